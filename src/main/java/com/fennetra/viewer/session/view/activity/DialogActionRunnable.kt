/*
 * Performs one session step on a CommandUtilityActivity, chosen by kind, with invalidCredentials
 * steering the message and dialog setup. Kind 0 schedules session-end notifications, and kind 1
 * tears the session down and shows a session-ended dialog. Any other kind either blocks the host
 * after too many retries or asks for credentials again. The blocking path hands the block to
 * ActivityActionRunnable kind 3 on the main looper. The credentials path stores its dialog in
 * activity.activeDialog, where ActivityActionRunnable kind 4 can later dismiss it.
 */
package com.fennetra.viewer.session.view.activity

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.fennetra.viewer.R
import com.fennetra.viewer.dialog.CommentDialog
import com.fennetra.viewer.dialog.CredentialsDialog
import com.fennetra.viewer.filetransfer.utils.DelegatingCallbacks
import com.fennetra.viewer.session.utils.SessionEndScheduler
import com.fennetra.viewer.session.utils.socket.CommandUtilitySocket
import source.home.utils.ScheduleSessionType

class DialogActionRunnable(val activity: CommandUtilityActivity, val invalidCredentials: Boolean, val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                activity.dialogType = CommandUtilityActivity.DialogType.SCHEDULE_START

                // The schedule-start type is recorded first. The scheduler then gets the schedule
                // data, true, and invalidCredentials for a command-line session.
                SessionEndScheduler.scheduleEndNotifications(activity, activity.scheduleData, true, invalidCredentials, ScheduleSessionType.COMMAND_LINE, activity.mHostDetail.hostName)
            }

            1 -> {
                try {
                    CommandUtilitySocket.sessionLogsUpdated = false

                    // Socket, proxy timers, inactivity timer and background service are stopped
                    // before the dialog appears. A failure at any step is printed and skips the
                    // remaining steps, the dialog included.
                    activity.closeSocket()
                    activity.proxyConnector?.stopProxyCheckTimers()
                    activity.cancelInactivityTimer()
                    activity.stopSessionBackgroundService2()
                    activity.messageDialog2 = CommentDialog(activity)

                    // invalidCredentials selects the reconnect message; otherwise the
                    // inactive-session text is shown.
                    val message = if (invalidCredentials) activity.getString(R.string.recon_dialog_message) else activity.getString(R.string.inactive_session_message)

                    val title = activity.getString(R.string.SessionEndedReason)
                    val ok = activity.getString(R.string.recon_dialog_ok)
                    activity.messageDialog2?.setContent(title, message, ok)
                    activity.messageDialog2?.commentBinding = ProxyDelegate(activity)
                    activity.messageDialog2?.show()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

            else -> {
                // savedState 3 takes the retry-exhausted path; any other value shows the
                // credentials dialog again.
                if (activity.savedState == 3) {
                    val logMessage = "Retry limit exceeded for machine (${activity.mHostDetail.machineId}). " + "Blocking machine."
                    CommandUtilityActivity.logMessage(logMessage)
                    activity.hideDialogs()
                    // The block, which also exits the command line, waits 4000 ms. The two
                    // messages appended below are therefore visible for about four seconds first.
                    Handler(Looper.getMainLooper()).postDelayed(ActivityActionRunnable(activity, 3), 4000)

                    var retryErrorMessage = activity.getString(R.string.retry_count_exceeded, 2)
                    activity.appendCommandOutput(retryErrorMessage, true)

                    retryErrorMessage = activity.getString(R.string.retry_timeout)
                    activity.appendCommandOutput(retryErrorMessage, true)
                } else {
                    CommandUtilitySocket.credentialsRequired = true
                    activity.showCredentialsDialog()
                    CommandUtilityActivity.logMessage("Showing Auth Credentials dialog. Is " + "isInvalidCredentials ? $invalidCredentials")
                    val activeDialog = CredentialsDialog(activity, R.style.LoginDialogStyle)
                    activity.activeDialog = activeDialog
                    // The dialog gets the retry count, the host detail serialized to JSON with
                    // Gson, and whether the last attempt was rejected.
                    activeDialog.setup(activity.retryCount, Gson().toJson(activity.mHostDetail), invalidCredentials)
                    activity.activeDialog?.listener = DelegatingCallbacks(activity, 4)
                    // Showing is skipped for a finishing or destroyed activity, since a dialog
                    // cannot attach to a window that is going away.
                    if (!activity.isFinishing && !activity.isDestroyed) activity.activeDialog?.show()
                }
            }
        }
    }
}
