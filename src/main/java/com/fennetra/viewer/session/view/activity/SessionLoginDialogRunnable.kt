/*
 * Runs one of two login dialogs on the session activity. Kind 0 stops the session's transfers,
 * frame callbacks, timers, frame polling and executor, then shows a message dialog with the given
 * text or a default error. Any other kind sets an auto-login dialog type and shows an alert asking
 * the user to confirm.
 */
package com.fennetra.viewer.session.view.activity

import com.fennetra.viewer.R
import com.fennetra.viewer.session.utils.socket.SessionSocket

class SessionLoginDialogRunnable(private val activity: SessionActivity, private var username: String?, private val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                activity.isMultiSessionDetected = true

                // Clearing dialogType first means only the suspended-account case below can set it
                // on this path.
                activity.dialogType = null

                if (activity.isFolderTransferStarted) {
                    activity.cancelFolderTransfer()
                }

                activity.cancelFileTransfer()
                SessionSocket.removeFrameCallbacks()
                activity.stopTimerConnectingFailedConnection()
                activity.stopLookForNewFrame(isSessionStopping = false)
                // The counter is reset only when an executor exists; shutdownNow tries to
                // interrupt running tasks.
                activity.miSessionExecutorService?.let {
                    activity.miSessionCounter = 0
                    it.shutdownNow()
                }
                if (username.isNullOrEmpty()) {
                    username = activity.getString(R.string.error_login)
                } else if (username.equals("There is some problem. Try to login again", ignoreCase = true)) {
                    activity.report("Error - Received invalid response from proxy")
                    activity.dialogType = SessionActivity.DialogType.ACCOUNT_SUSPENDED
                }
                // Closes any open dialog without finishing the activity before the message dialog
                // appears.
                activity.closeActivityDialog("", isToFinishActivity = false)
                activity.showMessageDialog(
                    activity,
                    activity.getString(2131820967),
                    username,
                    activity.getString(2131821099),
                )
            }

            else -> {
                activity.dialogType = SessionActivity.DialogType.AUTO_LOGIN
                activity.showAlertDialog(
                    username,
                    activity.getString(R.string.bg_request),
                    activity.getString(R.string.ok),
                    activity.getString(R.string.cancel),
                )
            }
        }
    }
}
