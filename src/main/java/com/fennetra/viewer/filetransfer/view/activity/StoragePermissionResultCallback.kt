/*
 * Handles the result of a multi-permission request by checking each entry for the storage and
 * media read permissions and telling the owning FileTransferActivity what to show. A grant clears
 * the activity's permissionRequested flag, hides the permission layout and opens the transfer UI.
 * A denial either records the dialog type and shows a retry dialog, or marks the request and shows
 * the layout. Entries for any other permission fall through the when and are ignored.
 */
package com.fennetra.viewer.filetransfer.view.activity

import android.Manifest
import android.view.View
import androidx.activity.result.ActivityResultCallback
import androidx.core.app.ActivityCompat
import com.fennetra.viewer.R

class StoragePermissionResultCallback(val activity: FileTransferActivity) : ActivityResultCallback<Map<String, Boolean>> {
    override fun onActivityResult(result: Map<String, Boolean>) {
        // Handle permission results
        result.entries.forEach { (permission, isGranted) ->
            when (permission) {
                // Each matching entry runs its branch separately, so a result with two granted
                // media permissions calls showTransferUi twice.
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.READ_MEDIA_VIDEO -> {
                    if (isGranted) {
                        // Permission granted
                        activity.permissionRequested=false
                        activity.setLayoutVisibility(View.GONE)
                        activity.showTransferUi()
                    }
                    else {
                        // Handle permission denied
                        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                            // The user denied the permission, but did not select "Don't ask again"
                            activity.currentDialogType = FileTransferActivity.DialogType.STORAGE_PERMISSION
                            val title = activity.getString(R.string.err_continue_transfer)
                            val message = activity.getString(R.string.err_external_storage_read_permission)
                            val okButton  = activity.getString(R.string.internal_backup_running_ok)
                            val cancelButton = activity.getString(R.string.cancel)
                            activity.showDialog(title, message,okButton,cancelButton)
                        } else {
                            // The user selected "Don't ask again" or the permission is permanently denied
                            activity.permissionRequested = true
                            activity.setLayoutVisibility(View.VISIBLE)
                        }
                    }
                }
            }
        }
    }
}
