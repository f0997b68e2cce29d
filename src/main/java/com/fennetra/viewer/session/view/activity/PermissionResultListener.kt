/*
 * Handles the two storage-permission results for CommandUtilityActivity, chosen by clickType. With
 * 0, the result is read as a map from permission name to grant flag, and only the
 * READ_EXTERNAL_STORAGE entry is acted on. Any other clickType treats the result as an
 * ActivityResult and checks all-files access directly. Either branch calls saveCommandLineMessages
 * once access is granted; otherwise it sets the activity's dialogType before showDialog, so the
 * dialog's buttons act on the right case.
 */
package com.fennetra.viewer.session.view.activity

import android.Manifest
import android.os.Build
import android.os.Environment
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.core.app.ActivityCompat
import com.fennetra.viewer.R

 class PermissionResultListener(
    val activity: CommandUtilityActivity,
    val clickType: Int
) : ActivityResultCallback<Any?> {

    override fun onActivityResult(result: Any?) {
        when (clickType) {
            // The cast is unchecked, so a result that is not a String-to-Boolean map fails when
            // its entries are read.
            CLICK_PERMISSION_RESULT1 -> {
                @Suppress("UNCHECKED_CAST")
                val permissionsGrantResult = result as Map<String, Boolean>

                for ((key, value) in permissionsGrantResult) {
                    // Other permissions in the map are ignored; a map without this key does
                    // nothing.
                    if (key == Manifest.permission.READ_EXTERNAL_STORAGE) {
                        if (value) {
                            activity.logMessage("Permission granted for saving commandline messages ")
                            activity.saveCommandLineMessages()
                        } else {
                            // Android returns false here once the user has chosen not to be asked
                            // again, so that case offers the settings route with a Cancel button
                            // instead of Deny.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(
                                    activity,
                                    Manifest.permission.READ_EXTERNAL_STORAGE
                                )
                            ) {
                                activity.logMessage("Permission alert in If block")
                                activity.dialogType = CommandUtilityActivity.DialogType.STORAGE_PERMISSION
                                activity.showDialog(
                                    activity.getString(R.string.permission_required),
                                    activity.getString(R.string.storage_access_required),
                                    activity.getString(R.string.allow),
                                    activity.getString(R.string.deny)
                                )
                            } else {
                                activity.logMessage("Permission alert in Else block")
                                activity.dialogType = CommandUtilityActivity.DialogType.OPEN_SETTINGS
                                activity.showDialog(
                                    activity.getString(R.string.permission_required),
                                    activity.getString(R.string.storage_access_required),
                                    activity.getString(R.string.allow),
                                    activity.getString(R.string.cancel)
                                )
                            }
                        }
                    }
                }
            }

            else -> {
                // The ActivityResult itself is not inspected; only the current all-files access
                // state decides.
                val resultReceived = result as ActivityResult?
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // Below Android 11, and when access is still refused, nothing is saved and no
                    // dialog is shown.
                    if (Environment.isExternalStorageManager()) {
                        activity.logMessage("Permission granted for 11 and above version")
                        activity.saveCommandLineMessages()
                    }
                }
            }
        }
    }

    companion object {
        private const val CLICK_PERMISSION_RESULT1 = 0
    }
}
