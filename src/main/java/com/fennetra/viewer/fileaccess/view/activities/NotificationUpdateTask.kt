/*
 * Runs one of four jobs picked by taskType on the FileAccessActivity it holds. Case 0 re-prompts
 * for credentials, or shows the session-expired dialog once the retry count passes three. Cases 1
 * and 2 update or cancel the download or upload notification, and any other value logs completion
 * and schedules the upload worker. Both notification cases write into the one builder held by the
 * service's notificationHelper, so whichever runs last sets the shown text.
 */
package com.fennetra.viewer.fileaccess.view.activities

import android.annotation.SuppressLint
import android.app.NotificationManager
import app.bridge.MultiAdapter
import com.google.gson.Gson
import com.fennetra.viewer.R
import com.fennetra.viewer.dialog.CredentialsDialog

class NotificationUpdateTask(private val activity: FileAccessActivity, private val isDownload: Boolean,private val taskType:Int) : Runnable {

    /**
     * Passes taskType 3, which no numbered branch matches, so run always takes the else path for
     * this constructor.
     */
    constructor(
        isDownload: Boolean,
        activity: FileAccessActivity
    ) : this(activity, isDownload, 3)

    @SuppressLint("RestrictedApi")
    override fun run() {
        when (taskType) {
            0 -> {
                // Only counts of four or more reach the session-expired dialog; the counter is
                // reset to 0 first, so a later prompt starts counting again.
                if (activity.permissionRetryCount > 3) {
                    activity.permissionRetryCount = 0
                    activity.showDialog(
                        activity.getString(R.string.session_expired),
                        activity.getString(R.string.personal_key_error),
                        FileAccessActivity.DialogType.PERSONAL_KEY_ERROR
                    )
                } else {
                    // A new CredentialsDialog replaces any previous dialogHelper before it is set
                    // up, given its listener and shown.
                    activity.dialogHelper =
                        CredentialsDialog(activity, R.style.FullScreenDialogStyle)
                    // The host detail goes to the dialog as a JSON string rather than as an
                    // object.
                    val pcDetail = Gson().toJson(activity.mHostDetail)
                    activity.dialogHelper?.setup(0, pcDetail, isDownload)
                    activity.dialogHelper?.listener =
                        MultiAdapter(
                            activity,
                            23
                        )
                    activity.dialogHelper?.show()
                }
            }

            1 -> {
                // The count shown is downloadState minus one. For example, downloadState 3 with
                // pendingDownloadCount 5 shows "(2/5)".
                val text =
                    "Download complete (" + (activity.downloadState - 1) + "/" + activity.pendingDownloadCount + ")"
                // If the service or its notificationHelper is null, this case does nothing.
                if (activity.fileAccessService != null && activity.fileAccessService!!.notificationHelper != null) {
                    val notificationManager = activity.fileAccessService!!.notificationHelper!!.mNotificationManager as NotificationManager?
                    if (isDownload) {
                        if (notificationManager == null) {
                            return
                        }
                        try {
                            notificationManager.cancel(777)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else {
                        try {
                            activity.fileAccessService!!.notificationHelper!!.mBuilder
                                .setContentText(text)
                            // Setting the time to now and turning showWhen on makes the
                            // notification display when this update was posted.
                            activity.fileAccessService!!.notificationHelper!!.mBuilder.notification.`when` =
                                System.currentTimeMillis()
                            activity.fileAccessService!!.notificationHelper!!.mBuilder.showWhen = true
                            // The safe call skips posting when the manager is null, while the
                            // builder changes above are still kept.
                            notificationManager?.notify(
                                777,
                                activity.fileAccessService!!.notificationHelper!!.mBuilder
                                    .build()
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }

            // Mirrors case 1 with the upload counters and notification id 666.
            2 -> {
                // For example, uploadState 4 with pendingUploadCount 4 shows "(3/4)".
                val text2 =
                    "Upload complete (" + (activity.uploadState - 1) + "/" + activity.pendingUploadCount + ")"
                if (activity.fileAccessService != null && activity.fileAccessService!!.notificationHelper != null) {
                    val notificationManager2 = activity.fileAccessService!!.notificationHelper!!.mNotificationManager as NotificationManager?
                    if (isDownload) {
                        if (notificationManager2 == null) {
                            return
                        }
                        try {
                            // Exceptions from cancel or notify are only printed, so a notification
                            // failure never stops the task.
                            notificationManager2.cancel(666)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else {
                        try {
                            activity.fileAccessService!!.notificationHelper!!.mBuilder
                                .setContentText(text2)
                            activity.fileAccessService!!.notificationHelper!!.mBuilder.notification.`when` =
                                System.currentTimeMillis()
                            activity.fileAccessService!!.notificationHelper!!.mBuilder.showWhen = true
                            notificationManager2?.notify(
                                666,
                                activity.fileAccessService!!.notificationHelper!!.mBuilder
                                    .build()
                            )
                        } catch (e2: Exception) {
                            e2.printStackTrace()
                        }
                    }
                }
            }

            else -> {
                // Only an upload refreshes the upload fragment's selection bar, and only when that
                // fragment is present.
                if (!isDownload) {
                    activity.logMessage("Upload completed")
                    val uploadFragment = activity.getUploadFragment()
                    if (uploadFragment != null) {
                        uploadFragment.updateSelectionBar()
                    }
                } else {
                    activity.logMessage("Download completed")
                }
                // Runs for both uploads and downloads, after the completion message is logged.
                activity.scheduleUploadWorker()
            }
        }
    }
}
