/*
 * Turns the result of a multi-permission request into one of three outcomes. It opens the transfer
 * screen, or shows a storage-permission dialog that offers app settings, or sets
 * pendingPermissionReturn and makes the transfer view visible. Only the four storage and media
 * permissions are considered.
 */
package com.fennetra.viewer.fileaccess.view.activities

import android.view.View
import androidx.activity.result.ActivityResultCallback
import com.fennetra.viewer.R
import androidx.core.app.ActivityCompat

/**
 * Permission result handler for storage access.
 */
class PermissionResultCallback(
    private val activity: FileAccessActivity
) : ActivityResultCallback<Map<String, Boolean>> {

    /**
     * The storage and media entries in the map are handled together. If any of them is granted,
     * showTransferScreen runs once. Otherwise the rationale check uses the denied permissions.
     */
    override fun onActivityResult(result: Map<String, Boolean>) {
        @Suppress("UNCHECKED_CAST")
        val isGranted = result as Map<String, Boolean>
        var grantedAny = false
        val denied = mutableListOf<String>()
        // Keys other than the four listed permissions are skipped, so a map holding none of them
        // leads to no action at all.
        for ((permission, value) in isGranted) {
            when (permission) {
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.READ_MEDIA_IMAGES",
                "android.permission.READ_MEDIA_AUDIO",
                "android.permission.READ_MEDIA_VIDEO" -> if (value) {
                    grantedAny = true
                } else {
                    denied.add(permission)
                }
            }
        }
        // A single grant is enough, even if other listed permissions were denied.
        if (grantedAny) {
            activity.pendingPermissionReturn = false
            activity.showTransferScreen()
        } else if (denied.isNotEmpty()) {
            val shouldShow = denied.any {
                ActivityCompat.shouldShowRequestPermissionRationale(activity, it)
            }
            // The dialog is chosen if the platform asks for a rationale for at least one denied
            // permission; dialogType is set first so the activity knows which prompt is open.
            if (shouldShow) {
                activity.dialogType = FileAccessActivity.DialogType.STORAGE_PERMISSION
                val title = activity.getString(R.string.Error)
                val msg = activity.getString(R.string.storage_permission_msg_str)
                val ok = activity.getString(R.string.ok_str)
                val settings = activity.getString(R.string.app_details_settings_str)
                activity.showChoiceDialog(title, msg, ok, settings)
            } else {
                // When no rationale is due, as after a permanent denial, no dialog is shown; the
                // flag is set and the transfer view is made visible.
                activity.pendingPermissionReturn = true
                activity.setTransferVisibility(View.VISIBLE)
            }
        }
    }
}
