/*
 * Intercepts back presses for two screens, chosen by type. It is constructed enabled, so it
 * handles every back press while registered. On the session screen each press peels one layer: an
 * open panel, then the overlay, then an end-session confirmation or an immediate close. On the
 * command utility screen it asks to confirm exit and clears command state, finishing at once only
 * when the command socket is not authenticated.
 */
package com.fennetra.viewer.session.view.activity

import android.view.View
import androidx.activity.OnBackPressedCallback
import app.base.BaseActivity
import com.fennetra.viewer.R
import com.fennetra.viewer.session.utils.socket.CommandUtilitySocket

// type 0 handles back presses of SessionActivity, any other value those of CommandUtilityActivity
class SessionBackCallback(val baseActivity: BaseActivity, val type: Int) :
    OnBackPressedCallback(true) {

    override fun handleOnBackPressed() {
        when (type) {
            0 -> {
                // The cast throws ClassCastException if type 0 is paired with any other activity
                // class.
                val sessionActivity = baseActivity as SessionActivity
                if (sessionActivity.hasOpenPanel()) {
                    sessionActivity.closeOpenPanel()
                } else if (sessionActivity.binding.overlayContainer.visibility == View.VISIBLE) {
                    sessionActivity.hideOverlayLayout()
                } else {
                    sessionActivity.binding.overlayContainer.visibility = View.GONE
                    if (sessionActivity.isSessionStarted) {
                        // The dialog type is set to END_SESSION before showDialog is called, so
                        // the open dialog carries that type.
                        sessionActivity.dialogType = SessionActivity.DialogType.END_SESSION
                        sessionActivity.showDialog(
                            sessionActivity.getString(R.string.end),
                            sessionActivity.getString(R.string.are_you_sure_end_session),
                            sessionActivity.getString(R.string.end),
                            sessionActivity.getString(R.string.cancel)
                        )
                    } else {
                        // A session that has not started closes with true and no confirmation.
                        sessionActivity.closeSession(true)
                    }
                }
            }

            else -> {
                val commandActivity = baseActivity as CommandUtilityActivity
                // The resets below run straight after confirmExit is called, without waiting for a
                // choice.
                commandActivity.confirmExit()
                commandActivity.commandCount = 0
                // shutdownNow interrupts running command tasks; a null executor is skipped.
                commandActivity.executorService?.shutdownNow()
                commandActivity.commandHelper?.startIndex = 0
                commandActivity.commandHelper?.endIndex = 0
                commandActivity.commandRunning = false
                CommandUtilitySocket.sessionLogsUpdated = false
                // When authenticated, the activity is not finished here.
                if (!CommandUtilitySocket.authenticated) {
                    commandActivity.finish()
                }
            }
        }
    }
}
