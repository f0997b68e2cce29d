/*
 * On each timer tick, computes the time elapsed since SessionSocket.lastFrameTimestamp and formats
 * it as days, hours, minutes and seconds. It writes the text into the third entry of the shared
 * list, then posts a SessionActionTask with argument 16 to the UI thread.
 */
package com.fennetra.viewer.session.view.activity;

import com.fennetra.viewer.session.model.BottomBarDialogData;
import com.fennetra.viewer.session.utils.socket.SessionSocket;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

// Refreshes the elapsed session time shown in the session info entry of the bottom bar.
public final class SessionDurationTask extends TimerTask {
    /**
     * This is the same list object the caller passed, not a copy, and it needs at least three
     * entries or get(2) throws IndexOutOfBoundsException.
     */
    public final List<BottomBarDialogData> bottomBarDialogData;
    public final SessionActivity activity;

    public SessionDurationTask(ArrayList<BottomBarDialogData> dataList, SessionActivity context) {
        bottomBarDialogData = dataList;
        activity = context;
    }

    @Override
    public void run() {
        long sessionDuration = new Date().getTime() - SessionSocket.lastFrameTimestamp;
        long days = TimeUnit.MILLISECONDS.toDays(sessionDuration);
        // Each unit subtracts the whole larger units already counted. For example, 90061000 ms
        // gives 1 day, 25 hours minus 24 = 1, 1501 minutes minus 1500 = 1, and 1 second.
        long hours = TimeUnit.MILLISECONDS.toHours(sessionDuration) - TimeUnit.DAYS.toHours(days);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(sessionDuration) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(sessionDuration));
        long seconds = TimeUnit.MILLISECONDS.toSeconds(sessionDuration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(sessionDuration));
        String durationString;
        // Leading zero units are dropped but inner ones are kept, so 3600000 ms prints "1hr 0min
        // 0sec".
        if (days > 0) {
            durationString = new StringBuilder().append(days).append("day ").append(hours).append("hr ").append(minutes).append("min ")
                    .append(seconds).append("sec").toString();
        } else if (hours > 0) {
            durationString = hours + "hr " + minutes + "min " + seconds + "sec";
        } else if (minutes > 0) {
            durationString = minutes + "min " + seconds + "sec";
        } else {
            durationString = seconds + "sec";
        }
        bottomBarDialogData.get(2).setSideText(durationString);
        activity.runOnUiThread(new SessionActionTask(16, activity));
    }
}
