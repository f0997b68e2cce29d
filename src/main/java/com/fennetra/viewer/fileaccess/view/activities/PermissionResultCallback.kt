/*
 * Handles the result of a storage permission request by checking each entry for the storage and
 * media read permissions and ignoring any other key. A grant clears pendingPermissionReturn and
 * opens the transfer screen. A denial either shows a rationale choice dialog or sets
 * pendingPermissionReturn, so the next tap on the click listener opens the app details settings.
 */
package com.fennetra.viewer.fileaccess.view.activities

import android.view.View
import androidx.activity.result.ActivityResultCallback
import com.fennetra.viewer.R
import androidx.core.app.ActivityCompat as PermissionUtils

/**
 * Permission result handler for storage access.
 */
class PermissionResultCallback(
    private val activity: FileAccessActivity
) : ActivityResultCallback<Map<String, Boolean>> {

    /**
     * Entries are handled one after another in map order. With one media permission granted and
     * another denied, the same result can both open the transfer screen and react to the denial.
     */
    override fun onActivityResult(result: Map<String, Boolean>) {
        @Suppress("UNCHECKED_CAST")
        val isGranted = result as Map<String, Boolean>
        for ((permission, value) in isGranted) {
            when (permission) {
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.READ_MEDIA_IMAGES",
                "android.permission.READ_MEDIA_AUDIO",
                "android.permission.READ_MEDIA_VIDEO" -> if (value) {
                    activity.pendingPermissionReturn = false
                    activity.showTransferScreen()
                } else {
                    // The rationale check always asks about READ_EXTERNAL_STORAGE, whichever
                    // permission in the map was denied.
                    val shouldShow = PermissionUtils.shouldShowRequestPermissionRationale(
                        activity, "android.permission.READ_EXTERNAL_STORAGE")
                    if (shouldShow) {
                        activity.dialogType = FileAccessActivity.DialogType.STORAGE_PERMISSION
                        val title = activity.getString(R.string.Error)
                        val msg = activity.getString(R.string.storage_permission_msg_str)
                        val ok = activity.getString(R.string.ok_str)
                        val settings = activity.getString(R.string.app_details_settings_str)
                        activity.showChoiceDialog(title, msg, ok, settings)
                    } else {
                        activity.pendingPermissionReturn = true
                        activity.setTransferVisibility(View.VISIBLE)
                    }
                }
            }
        }
    }
}
