/*
 * Click handler that opens this app's system settings page once StoragePermissionResultCallback
 * has set permissionRequested after a permanent denial. Until then, it asks for the storage
 * permission again.
 */
package com.fennetra.viewer.filetransfer.view.activity

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View

class PermissionSettingsClickListener(val activity: FileTransferActivity) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        if (activity.permissionRequested) {
            // Permission was previously denied, show Settings
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                data = Uri.fromParts("package", activity.packageName, null)
            }
            activity.startActivity(intent)
        } else {
            // Request the storage permission
            activity.requestStoragePermission()
        }
    }

}
