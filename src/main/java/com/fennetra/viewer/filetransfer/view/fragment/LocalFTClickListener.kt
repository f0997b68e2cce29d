/*
 * Routes a tap to one of three fragment operations chosen by the action code fixed at
 * construction: 0 starts a file drop, 1 clears the selection, and any other value reloads the
 * directory. The drop path goes through a series of gates in order: a 500 ms debounce, a
 * loading-text check, a default-heading check and, on Android 11 and later, an all-files-access
 * check. A failed permission check shows a dialog instead of dropping.
 */
package com.fennetra.viewer.filetransfer.view.fragment

import android.os.Build
import android.os.Environment
import android.os.SystemClock
import android.view.View
import com.fennetra.viewer.filetransfer.model.FTData
import com.fennetra.viewer.filetransfer.view.activity.FileTransferActivity
import com.fennetra.viewer.utils.ViewerUtils

class LocalFTClickListener(
    val fragment: LocalFTFragment,
    val action: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                // Ignore repeated taps within 500 ms
                if (SystemClock.elapsedRealtime() - fragment.lastActionTime < 500) return
                // The time is stored only after a tap is accepted, so the window runs from the
                // last accepted tap: taps at 0, 300 and 600 ms accept the first and third.
                fragment.lastActionTime = SystemClock.elapsedRealtime()
                val binding = fragment.binding
                // If the loading label matches this string, ignoring case, no drop happens and the
                // host, which must be a FileTransferActivity, gets setProgressVisibility(1).
                if (binding.emptyStateInclude.loadingInclude.text.toString().equals(fragment.getString(2131820897), ignoreCase = true)) {
                    (fragment.activity as FileTransferActivity).setProgressVisibility(1)
                } else {
                    val selectedItems: ArrayList<FTData> = fragment.fileItems
                    // The size check keeps an empty list from being indexed; a leading
                    // default-heading item blocks the drop with a toast.
                    if (selectedItems.size > 0 && selectedItems[0].isDefaultHeading)
                        ViewerUtils.showToast(fragment.requireContext(), 2131821469)
                    else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) //Android 11+
                        {
                            // On Android 11 and later, the drop needs all-files access.
                            if (Environment.isExternalStorageManager()) {
                                fragment.dropFiles()
                            } else {
                                // dialogType is set before the dialog opens, so the fragment knows
                                // which dialog is showing.
                                fragment.dialogType = LocalFTFragment.DialogType.STORAGE_PERMISSION
                                fragment.showMessageDialog(
                                    fragment.getString(2131821118),
                                    fragment.getString(2131820682),
                                    fragment.getString(2131820946),
                                    fragment.getString(2131820808)
                                )
                            }
                        } else fragment.dropFiles()
                    }
                }
            }
            1 -> fragment.clearAllSelectedFiles()
            else -> fragment.loadDirectory(null, true, true)
        }
    }
}
