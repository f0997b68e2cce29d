/*
 * Acts as both the swipe-to-refresh listener and the activity-result callback for a file-browsing
 * fragment, picked by `type`: 0 treats the fragment as an UploadFragment, any other value as a
 * DownloadFragment. A refresh reloads the current listing unless the upload fragment shows its
 * default heading or the download fragment is in search mode, then stops the spinner. A successful
 * activity result reads the returned document-tree URI and, for a non-primary volume, saves the
 * volume name and takes persistable read and write access.
 */
package com.fennetra.viewer.fileaccess.view.fragments

import android.app.Activity
import android.content.Intent
import app.base.BaseDialogFragment
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.fennetra.viewer.utils.KeyUtils
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener

class RefreshCallback(val fragment: BaseDialogFragment, val type: Int) : OnRefreshListener, ActivityResultCallback<ActivityResult> {
    override fun onRefresh() {
        when(type) {
            0 -> {
                (fragment as UploadFragment).apply {
                    if (!hasDefaultHeading()) {
                        loadFileList(currentPath)
                    }
                    // Cleared whether or not a reload ran, so the spinner never stays on.
                    binding.refreshLayout.isRefreshing = false
                }
            }

            else -> {
                (fragment as DownloadFragment).apply {
                    if (isSearchMode.not()) {
                        loadCurrentDirectory(true)
                    }
                    binding.swipeRefresh.isRefreshing = false
                }
            }
        }
    }

    /**
     * Always casts to UploadFragment, whatever `type` is.
     */
    override fun onActivityResult(result: ActivityResult) {
        result as ActivityResult
        (fragment as UploadFragment).apply {
            if (result.resultCode == Activity.RESULT_OK) {
                val data = result.data
                val uri = data?.data
                logDebug("SD card permission granted. URI = $uri")
                uri?.let { it ->
                    val path = it.toString()
                    if (path.contains("%3A") && path.contains("content://com.android.externalstorage.documents/tree/")) {
                        val part = it.toString().split("content://com.android.externalstorage.documents/tree/".toRegex())
                            .toTypedArray()[1]
                        val realPathEncoded = part.split("%3A")
                            .toTypedArray()
                        // Example: .../tree/1234-ABCD%3ADCIM splits into [1234-ABCD, DCIM] and
                        // saves 1234-ABCD; prefixes containing primary are skipped.
                        if (!realPathEncoded[0].contains("primary")) {
                            KeyUtils.putStringPref("sdCardName", realPathEncoded[0])
                            activity?.grantUriPermission(requireActivity().packageName, it, Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            activity?.contentResolver?.takePersistableUriPermission(it, Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        }
                    }
                }
            }
        }
    }

}
