/*
 * Handles the result of a folder picker for SD card access. On success it takes the returned tree
 * URI, stores its volume name as the "sdCardName" preference, and grants and persists read/write
 * access to that URI. It then checks whether the URI is the root of the volume. If not, it shows a
 * dialog asking the user to select the SD card folder. Cancelled results, null URIs, other URI
 * shapes and primary-storage trees are ignored.
 */
package com.fennetra.viewer.filetransfer.view.fragment

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.dialog2.SessionDialog
import com.fennetra.viewer.R
import com.fennetra.viewer.filetransfer.utils.DelegatingCallbacks
import com.fennetra.viewer.filetransfer.utils.socket.FTSocket
import com.fennetra.viewer.utils.ViewerUtils
import com.fennetra.viewer.utils.KeyUtils
import java.net.URLDecoder

internal class SdCardPermissionCallback(private val fragment: LocalFTFragment) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            val sdCardUri = result.data?.data
            ViewerUtils.logDebug("FT -> SD card permission granted. URI = $sdCardUri", fragment.TAG)
            if (sdCardUri != null) {
                // Both checks are needed so that the two splits below find a volume name before
                // the encoded colon.
                if (sdCardUri.toString().contains("%3A") && sdCardUri.toString().contains("content://com.android.externalstorage.documents/tree/")) {
                    val strArr = sdCardUri.toString().split("content://com.android.externalstorage.documents/tree/".toRegex()).toTypedArray()
                    val strArr2 = strArr[1].split("%3A".toRegex()).toTypedArray()
                    if (!strArr2[0].contains("primary")) {
                        KeyUtils.putStringPref("sdCardName", strArr2[0])

                        fragment.activity?.grantUriPermission(
                            fragment.requireActivity().packageName,
                            sdCardUri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        )

                        // A persistable grant keeps access to the tree after the app restarts.
                        fragment.activity?.contentResolver?.takePersistableUriPermission(
                            sdCardUri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        )

                        // For a current path of "/storage/1A2B-3C4D/x", splitting on "/" gives "",
                        // "storage", "1A2B-3C4D", so this builds the tree root for that volume.
                        val str = "content://com.android.externalstorage.documents/tree/" + LocalFTFragment.getCurrentPath().split("/".toRegex()).toTypedArray()[2] + ":"
                        val decode = URLDecoder.decode(sdCardUri.toString(), "UTF-8")
                        // The decoded URI matches only when nothing follows the ":", which means
                        // the user picked the volume root and not a subfolder.
                        if (str == decode || "content://com.android.externalstorage.documents/tree/" + KeyUtils.getStringPref(
                                "sdCardName",
                                ""
                            ) + ":" == decode
                        ) {
                            FTSocket
                        } else {
                            val requestStoragePermissionDialog = SessionDialog(
                                fragment.requireContext(),
                                fragment.getString(R.string.ft_requestSelectSDCardFolder_msg)
                            )
                            requestStoragePermissionDialog.target = DelegatingCallbacks(fragment, 2)
                            requestStoragePermissionDialog.show()
                        }
                    }
                }
            }
        }
    }
}
