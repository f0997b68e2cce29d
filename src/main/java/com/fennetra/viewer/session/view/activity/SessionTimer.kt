/*
 * Counts down a run-in-background period in one-second ticks for either a command-line or a full
 * session, chosen by timableEnum. During the last minute each tick writes the remaining time into
 * the session service notification. On finish the command-line activity exits, while the session
 * activity ends its session unless a file transfer is running, in which case
 * FTSocket.pendingSessionEnd is set instead. The activity must be the type its branch casts to.
 */
package com.fennetra.viewer.session.view.activity

import android.os.CountDownTimer
import app.base.BaseActivity
import com.fennetra.viewer.R
import com.fennetra.viewer.filetransfer.utils.socket.FTSocket
import com.fennetra.viewer.utils.ViewerUtils
import java.util.Locale
import java.util.concurrent.TimeUnit

 class SessionTimer(
    timeInMillis: Long,
    val activity: BaseActivity,
    val timableEnum: Int
) : CountDownTimer(timeInMillis, 1000) {

    override fun onFinish() {
        when (timableEnum) {
            COMMANDLINE_SESSION -> {
                val commandLineActivity = activity as CommandUtilityActivity
                commandLineActivity.logMessage("Run In Background timer completed.")
                ViewerUtils.showToastMessage(commandLineActivity, commandLineActivity.getString(R.string.ended_session))
                commandLineActivity.exitCommandLine(true)
            }

            else -> {
                val sessionActivity = activity as SessionActivity
                sessionActivity.logMessage("Run In Background timer completed.")

                // Ending now would cut off the transfer, so the end is left flagged on FTSocket.
                if (FTSocket.isTransferInProgress) {
                    FTSocket.pendingSessionEnd = true
                } else {
                    sessionActivity.endSession()
                }
            }
        }
    }

    override fun onTick(milliSecToFinish: Long) {
        when (timableEnum) {
            COMMANDLINE_SESSION -> {
                // Only the final minute is shown: 59500 ms gives 0 minutes and 59 seconds,
                // "0m:59s"; exactly 60000 gives 1 minute and 60 - 60 = 0 seconds, "1m:0s".
                if (milliSecToFinish <= 60000) {
                    val text = String.format(
                        Locale.getDefault(), "%dm:%ds",
                        TimeUnit.MILLISECONDS.toMinutes(milliSecToFinish),
                        TimeUnit.MILLISECONDS.toSeconds(milliSecToFinish) - TimeUnit.MINUTES.toSeconds(
                            TimeUnit.MILLISECONDS.toMinutes(milliSecToFinish)
                        )
                    )
                    val commandLineActivity = activity as CommandUtilityActivity
                    // With no sessionService the update is skipped without error.
                    commandLineActivity.sessionService?.updateNotificationText("${commandLineActivity.getString(2131820872)} $text")
                }
            }

            else -> {
                // While a transfer is running, the notification is left unchanged.
                if (milliSecToFinish <= 60000 && !FTSocket.isTransferInProgress) {
                    val text = String.format(
                        Locale.getDefault(), "%dm:%ds",
                        TimeUnit.MILLISECONDS.toMinutes(milliSecToFinish),
                        TimeUnit.MILLISECONDS.toSeconds(milliSecToFinish) - TimeUnit.MINUTES.toSeconds(
                            TimeUnit.MILLISECONDS.toMinutes(milliSecToFinish)
                        )
                    )
                    val sessionActivity = activity as SessionActivity
                    sessionActivity.sessionService?.updateNotificationText("${sessionActivity.getString(R.string.expires_in)} $text")
                }
            }
        }
    }

    companion object {
        private const val COMMANDLINE_SESSION = 0
    }
}
