/*
 * Handles the result of a credentials prompt for a session. Cancelling sends the socket an exit
 * message and closes the session. Submitting stores the key, user name and password on the
 * activity's host details and shows progress. It then either sends the key over the open stream or
 * restarts the connection, based on SessionSocket's stream and running flags and on
 * reconnectSocket.
 */
package com.fennetra.viewer.session.view.activity

import com.fennetra.viewer.R
import com.fennetra.viewer.dialog.CredentialsCallback
import com.fennetra.viewer.session.utils.socket.SessionSocket

class ConnectionAuthListener(val activity: SessionActivity, val reconnectSocket: Boolean) : CredentialsCallback {

    /** The flag as the hint dialog reads it: the mouse buttons may come back when it closes. */
    val reconnectOnFailure: Boolean
        get() = reconnectSocket

    /**
     * Takes the same two values in the opposite order and passes them to the primary constructor.
     */
    constructor(reconnectSocket: Boolean, activity: SessionActivity) : this(activity, reconnectSocket)

    override fun onCancel() {
        SessionSocket.sendExitMessage()
        activity.closeSession(true)
    }

    override fun onCredentials(key: String?, username: String?, password: String?) {
        // Counted on every submission, before any branch runs, so each path adds to the retry
        // total.
        activity.authRetryCount++
        activity.mHostDetail.authKey = key
        activity.mHostDetail.authUserName = username
        activity.mHostDetail.authPassword = password
        activity.showProgress(activity.getString(R.string.authenticate), true)
        val socket = SessionSocket
        // An active stream that is still running is fully restarted with the new details. An
        // active stream that is not running gets only the key; key must be non-null there or the
        // !! throws.
        if (socket.streamActive) {
            if (socket.isRunning) {
                activity.closeSession(false)
                activity.startConnection()
                return
            }
            SessionSocket.sendAuthKey(key!!)
            return
        } else if (!reconnectSocket) {
            activity.startConnection()
            return
        } else {
            activity.closeSession(false)
            activity.startConnection()
            return
        }
    }
}
