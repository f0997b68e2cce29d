/*
 * Runs a session-screen update for a LanConnection, choosing one of two actions by the int given
 * at construction. Mode 0 resets and refreshes the session view, then passes showLanStatus the
 * negation of SessionSocket.relayActive. Any other value passes false.
 */
package com.fennetra.viewer.session.utils.socket;

import com.fennetra.viewer.session.view.activity.SessionActivity;

public final class SessionStartRunnable implements Runnable {
    public final int switching_field;
    public final LanConnection connection;

    @Override
    public final void run() {
        switch (this.switching_field) {
            case 0: {
                LanConnection connection = this.connection;
                connection.activity.resetSessionView();
                connection.activity.refreshSessionState();
                SessionActivity activity = connection.activity;
                activity.showLanStatus(activity, !SessionSocket.relayActive);
                return;
            }
            default:
                this.connection.activity.showLanStatus(this.connection.activity, false);
                return;
        }
    }

    public SessionStartRunnable(LanConnection lanConnection, int i) {
        this.switching_field = i;
        this.connection = lanConnection;
    }
}
