/*
 * Runnable that handles file transfer credentials for the host in activity.mHostDetail. Type 0
 * shows a CredentialsDialog, or an error once too many permission reads have been retried. Any
 * other type chooses between type 0 and an authentication-failure error, depending on whether
 * credentials are stored. It then deletes the saved file transfer session for that machine.
 */
package com.fennetra.viewer.filetransfer.view.activity

import database.AppComponentProvider
import com.google.gson.Gson
import com.fennetra.viewer.R
import com.fennetra.viewer.dialog.CredentialsDialog
import com.fennetra.viewer.filetransfer.utils.DelegatingCallbacks
import com.fennetra.viewer.filetransfer.utils.socket.FTSocket

class HostDetailDialogTask(val taskType: Int, val activity: FileTransferActivity, val reconnect: Boolean) :
    Runnable {
    override fun run() {
        when (taskType) {
            0 -> {
                // The error path starts once readPermissionRetries exceeds 3, meaning at 4 or
                // more; this task resets the counter and the awaiting flag but never increments
                // it.
                if (activity.readPermissionRetries > 3) {
                    activity.readPermissionRetries = 0
                    FTSocket.awaitingPermission = false
                    val title = activity.getString(R.string.err_title_dektop_scan_error)
                    activity.showErrorDialog(
                        title = title,
                        message = activity.getString(R.string.smth_went_wrong),
                        dialogType = FileTransferActivity.DialogType.PERSONAL_KEY_ERROR
                    )
                } else {
                    // The host detail is passed as JSON built by Gson, and reconnect is passed
                    // through unchanged.
                    activity.permissionDialog =
                        CredentialsDialog(activity, R.style.RemotClSessionAuthDialog).apply {
                            setup(
                                0,
                                Gson().toJson(activity.mHostDetail),
                                reconnect
                            )
                            listener = DelegatingCallbacks(activity, 1)
                        }
                    activity.permissionDialog?.show()
                }
                return
            }
            else -> {
                val hostDetail = activity.mHostDetail
                // A missing user name or password reopens the dialog through a type 0 task on the
                // UI thread; when both exist, the local authentication failure error is shown.
                if (hostDetail.authUserName == null || hostDetail.authPassword == null) activity.runOnUiThread(
                    HostDetailDialogTask(
                        0, activity, reconnect
                    )
                ) else {
                    activity.showErrorDialog(
                        message = activity.getString(R.string.local_authentication_failed),
                        dialogType = FileTransferActivity.DialogType.PERSONAL_KEY_ERROR
                    )

                }
                // Runs on both paths, after the dialog task is queued or the error shown, on
                // whichever thread runs this task.
                val app = AppComponentProvider.getInstance(activity).component
                app.ftSessionDao().deleteByMachineId(activity.mHostDetail.machineId)
            }
        }
    }
}
