/*
 * Runs one of two follow-up actions, chosen by the constructor used. The CommentsActivity
 * constructor sets mode 0, which schedules the comments session end notifications with the given
 * flag. The HomeActivity constructor sets mode 1 with flag fixed to true, which either logs the
 * user out or reconnects and refreshes.
 */
package source.home.view.activity

import app.base.BaseActivity
import com.fennetra.viewer.session.utils.SessionEndScheduler
import com.fennetra.viewer.utils.KeyUtils
import com.fennetra.viewer.utils.ViewerUtils
import app.broker.BrokerSocketListener
import source.home.utils.ScheduleSessionType

/**
 * The constructor is private, so mode always matches the activity type passed in; run relies on
 * this pairing when it casts activity.
 */
class ActivityActionRunnable private constructor(private val activity: BaseActivity, private val mode: Int, private val flag: Boolean) : Runnable {
    constructor(commentsActivity: CommentsActivity, flag2: Boolean) : this(commentsActivity, 0, flag2)

    constructor(homeActivity: HomeActivity) : this(homeActivity, 1, true)

    override fun run() {
        when (mode) {
            0 -> {
                (activity as CommentsActivity).dialogType = CommentsActivity.DialogType.SCHEDULE_START
                SessionEndScheduler.scheduleEndNotifications(
                    activity as CommentsActivity,
                    (activity as CommentsActivity).schedulerData,
                    true,
                    flag,
                    ScheduleSessionType.COMMENTS,
                    (activity as CommentsActivity).mHostDetail.hostName,
                    false
                )
            }
            else -> {
                // When the isLoggedIn preference is false, the broker socket is disconnected
                // before logout and the refresh path is skipped entirely. Otherwise nothing
                // happens unless flag is true and the network is connected.
                if (!KeyUtils.getBooleanPref("isLoggedIn")) {
                    BrokerSocketListener.disconnect()
                    ViewerUtils.logoutUser(activity)
                } else if (flag && ViewerUtils.isNetworkConnected(activity)) {
                    // Reconnect only when no session is currently active
                    if (!BrokerSocketListener.sessionActive) {
                        (activity as HomeActivity).connectBroker()
                    }
                    (activity as HomeActivity).refreshData(true)
                }
            }
        }
    }
}
