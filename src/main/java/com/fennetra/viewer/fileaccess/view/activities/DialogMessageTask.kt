/*
 * Carries out one of two host-driven actions chosen by taskType: 0 shows the message in a
 * cancellable dialog, and any other value ends the file access session unless the message reports
 * an unavailable remote machine.
 */
package com.fennetra.viewer.fileaccess.view.activities

import com.fennetra.viewer.dialog.DismissListener
import com.fennetra.viewer.R
import com.fennetra.viewer.dialog.LoginDialog

class DialogMessageTask(private val activity: FileAccessActivity, private val message: String?, private val taskType: Int) : Runnable {

    override fun run() {
        when (taskType) {
            0 -> {
                activity.hideLoading()
                val dialog = LoginDialog(activity)
                // The dialog is stored on the activity before the listener is set, because the
                // listener is attached through that field; dismissing it disconnects and finishes.
                activity.dialog = dialog
                dialog.setMessage(message.orEmpty(), activity.getString(R.string.cancel))
                activity.dialog?.listener = StatusCancelListener(activity, message)
                // A finishing or destroyed activity keeps the dialog stored but never shows it.
                if (!activity.isFinishing && !activity.isDestroyed) {
                    activity.dialog?.show()
                }
            }

            else -> {
                activity.useProxy = false
                // Only this exact text, compared case-insensitively, hands off to task 14; any
                // other message, including null, disconnects and finishes.
                if (message != null && message.equals("Remote machine is not available.", ignoreCase = true)) {
                    activity.runOnUiThread(ActivityTaskRunner(activity, 14))
                } else {
                    activity.logMessage("File access cancelled from HOST machine")
                    activity.disconnectAndFinish(true)
                }
            }
        }
    }
}

/**
 * The cancel button of a status message (waiting for the host, for its user's approval, or for a
 * reconnect) gives up the file access session.
 */
class StatusCancelListener(private val activity: FileAccessActivity, private val message: String?) : DismissListener {
    override fun onDismiss() {
        activity.logMessage("Cancelled while showing: $message")
        activity.disconnectAndFinish(true)
    }
}
