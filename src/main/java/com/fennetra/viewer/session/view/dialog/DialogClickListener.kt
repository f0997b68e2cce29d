/*
 * Turns a click on a session dialog button into an action picked by the integer type. Types 0 and
 * 1 work on the SessionActivity behind the dialog's target: 0 runs AdminLoginDialogRunnable, which
 * swaps any open login form for a new LoginDialog, and 1 sets SessionSocket.adminModeInstall and
 * sends a request via AttendedSocketClient. Other types only dismiss the session dialog.
 */
package com.fennetra.viewer.session.view.dialog

import android.view.View
import com.fennetra.viewer.R
import com.fennetra.viewer.dialog.LoginDialog
import app.broker.AttendedSocketClient
import com.bumptech.glide.c_2
import com.fennetra.viewer.session.view.dialog.AdminLoginDialogRunnable as y_2
import com.fennetra.viewer.filetransfer.utils.DelegatingCallbacks
import com.fennetra.viewer.session.utils.socket.SessionSocket
import com.fennetra.viewer.session.view.activity.SessionActivity
import com.fennetra.viewer.utils.ViewerUtils
import app.dialog2.SessionDialog

internal class DialogClickListener(
    private val sessionDialog: SessionDialog,
    private val type: Int,
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                (sessionDialog.target as DelegatingCallbacks?)?.let {
                    // Through with, mHostDetail and dialog resolve on the activity, so the dismiss
                    // closes its dialog, not sessionDialog.
                    with(it.delegate as SessionActivity) {
                        val connectionId = mHostDetail.machineId
                        ViewerUtils.ensureInitialized()
                        // Null host name or machine id become empty strings, and cancelable is
                        // false.
                        var builder = y_2(
                            this,
                            mHostDetail.hostName ?: "",
                            false,
                            connectionId ?: ""
                        )
                        // From onClick this is the UI thread, so the runnable runs at once, before
                        // the dismiss.
                        runOnUiThread(builder)
                        dialog?.dismiss()
                    }
                }
            }

            1 -> {
                (sessionDialog.target as DelegatingCallbacks?)?.let {
                    with(it.delegate as SessionActivity) {
                        val connectionId = mHostDetail.machineId ?: return@let
                        ViewerUtils.ensureInitialized()
                        SessionSocket.adminModeInstall = true
                        // A null machineId skips the action and leaves the dialog open. Type 0
                        // substitutes an empty string instead.
                        val auth = c_2.k(
                            mHostDetail.hostName ?: "",
                            connectionId, "", ""
                        )
                        ViewerUtils.ensureInitialized()
                        AttendedSocketClient.sendRequest(
                            auth
                        )
                        dialog?.dismiss()
                    }
                }
            }

            else -> {
                sessionDialog.dismiss()
            }
        }
    }

}

/**
 * Asks for an administrator's user name and password for the host [hostName] ([machineId]); the
 * form (LoginDialog in its credentials mode) sends them to the host through the attended broker.
 * [cancelable] shows the hint that the form can be closed.
 */
internal class AdminLoginDialogRunnable(
    private val activity: SessionActivity,
    private val hostName: String,
    private val cancelable: Boolean,
    private val machineId: String
) : Runnable {

    override fun run() {
        // A dialog cannot be shown on a finishing or destroyed activity, so the run stops.
        if (activity.isFinishing || activity.isDestroyed) return
        // Errors closing the old form are swallowed so the new one still shows.
        runCatching { activity.loginDialog?.dismiss() }
        val dialog = LoginDialog(activity, R.style.LoginDialogStyle)
        dialog.connectInfo = activity
        dialog.cancelable = cancelable
        // Stored so the next run dismisses it first.
        activity.loginDialog = dialog
        dialog.show()
    }
}
