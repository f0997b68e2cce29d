/*
 * Runnable for two CommentsActivity actions picked by mode. Mode 0 may show a session-end
 * countdown, and any other mode focuses the query input and opens the keyboard.
 */
package source.home.view.activity

import com.fennetra.viewer.session.utils.SessionEndScheduler
import com.fennetra.viewer.utils.ViewerUtils
import source.home.utils.ScheduleSessionType

class CommentsRunnable(private val activity: CommentsActivity, private val mode: Int) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                // A missing scheduler, settings object or minute value falls back to 0, and 0
                // skips the countdown. For example, a setting of 5 first sets the dialog type to
                // SCHEDULE_END, then shows a 5-minute countdown.
                val notifyMinutes =
                    activity.schedulerData?.schedulerSettings?.notifyUserBeforeSessionEndMinutes
                        ?.toInt() ?: 0
                if (notifyMinutes != 0) {
                    activity.dialogType = CommentsActivity.DialogType.SCHEDULE_END
                    SessionEndScheduler.showCountdownNotificationDefault(
                        activity,
                        notifyMinutes,
                        ScheduleSessionType.COMMENTS,
                        activity.mHostDetail.hostName,
                        false
                    )
                }
            }
            else -> {
                activity.binding.queryInput.requestFocus()
                ViewerUtils.showKeyboard(activity, activity.binding.queryInput)
            }
        }
    }
}
