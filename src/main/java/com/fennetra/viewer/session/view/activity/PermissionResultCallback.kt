/*
 * Handles the results of three activity-result launchers, with the mode selecting the expected
 * result type. A storage permission map either grants storage or chooses between a rationale
 * dialog and a settings dialog. A microphone permission boolean either starts mic capture or shows
 * a redirect dialog. An all-files-access result rechecks external storage manager status. Each
 * dialog path sets the activity's dialogType before calling showConfirmDialog.
 */
package com.fennetra.viewer.session.view.activity

import android.Manifest
import android.os.Build
import android.os.Environment
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.core.app.ActivityCompat

// Mode 0 handles the storage permission map, mode 1 the microphone permission, other modes the all-files access result.
class PermissionResultCallback internal constructor(private val mode: Int, private val activity: SessionActivity) : ActivityResultCallback<Any?> {
    /**
     * The casts below assume the launcher matches the mode, and a mismatched result type throws
     * ClassCastException.
     */
    override fun onActivityResult(result: Any?) {
        when (mode) {
            0 -> {
                val permissions = result as Map<String, Boolean>
                // Only the READ_EXTERNAL_STORAGE entry is acted on. If it is missing from the map,
                // nothing happens.
                for ((key1, value) in permissions) {
                    if (key1 == Manifest.permission.READ_EXTERNAL_STORAGE) {
                        if (value) {
                            activity.onStoragePermissionGranted()
                        } else {
                            // Both denial dialogs share the title, message and first button text.
                            // They differ only in dialogType and the last string.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(
                                    activity,
                                    Manifest.permission.READ_EXTERNAL_STORAGE
                                )
                            ) {
                                activity.dialogType = SessionActivity.DialogType.STORAGE_PERMISSION
                                activity.showConfirmDialog(
                                    activity.getString(2131821118),
                                    activity.getString(2131820682),
                                    activity.getString(2131820946),
                                    activity.getString(2131820911)
                                )
                            } else {
                                activity.dialogType = SessionActivity.DialogType.OPEN_SETTINGS
                                activity.showConfirmDialog(
                                    activity.getString(2131821118),
                                    activity.getString(2131820682),
                                    activity.getString(2131820946),
                                    activity.getString(2131820595)
                                )
                            }
                        }
                    }
                }
            }

            1 -> {
                val isGranted = result as Boolean
                // On grant, the flag and mic state are set before capture starts.
                if (isGranted) {
                    activity.micPermissionGranted = true
                    activity.updateMicState(true)
                    activity.startMicCapture()
                    activity.logMessage("Record Audio permission is granted")
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.RECORD_AUDIO)) {
                    activity.dialogType = SessionActivity.DialogType.REDIRECT_MIC_INPUT_PERMISSION
                    activity.showConfirmDialog(
                        activity.getString(2131821118),
                        activity.getString(2131821132),
                        activity.getString(2131820825),
                        activity.getString(2131820910)
                    )
                } else {
                    activity.logMessage("Record Audio permission is NOT granted")
                    activity.dialogType = SessionActivity.DialogType.REDIRECT_MIC_INPUT_PERMISSION
                    activity.showConfirmDialog(
                        activity.getString(2131821118),
                        activity.getString(2131821132),
                        activity.getString(2131820825),
                        activity.getString(2131820910)
                    )
                }
            }

            else -> {
                // The ActivityResult's content is not read; only the current storage manager state
                // is. Below API 30, or when access is still missing, nothing happens.
                result as ActivityResult
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (Environment.isExternalStorageManager()) {
                        activity.onStoragePermissionGranted()
                    }
                }
            }
        }
    }
}
