package source.home.view.activity

import android.util.Log
import app.base.BaseActivity
import app.broker.AttendedSocketClient
import com.fennetra.viewer.dialog.DismissListener
import com.fennetra.viewer.dialog.LoginDialog
import okhttp3.WebSocket

/**
 * Serves two screens. On HomeActivity, payload is a String and item selection is used. On
 * AttendedAccessActivity, payload is the LoginDialog and dismissal is used. Any other host or
 * payload type makes the cast throw ClassCastException.
 */
/** Cancels the socket: the close after which the client reports no failure (isManualClose). */
private fun WebSocket.a() = cancel()

class GroupActionListener(val host: BaseActivity, val payload: Any) : DismissListener {

    // Called when the user picks an option from the group options list
    fun onItemSelected(selectedItem: String) {
        val activity = host as HomeActivity
        // Items are compared with localized strings, so matching follows the device language. An
        // unmatched item is ignored.
        when {
            selectedItem == activity.getString(2131821007) -> {
                val title = activity.getString(2131821007)
                activity.performGroupAction(
                    title,
                    payload as String,
                    true
                )
            }

            // Delete group confirmation
            selectedItem == activity.getString(2131821005) -> {
                activity.dialogType = HomeActivity.DialogType.DELETE_GROUP
                val title = activity.getString(2131821005)
                val description = activity.getString(2131820649)
                val option1 = activity.getString(2131821099)
                val option2 = activity.getString(2131820853)
                activity.showDialog(title, description, option1, option2)
            }

            // Cancel
            selectedItem == activity.getString(2131820853) -> {
                activity.actionDialog?.x0()
            }
        }
    }

    override fun onDismiss() {
        val activity = host as AttendedAccessActivity
        // The flag is set and the connection state reset before socket?.a() runs. A null socket
        // only skips that call.
        activity.cancelRequested = true

        // Clean up socket & reset connection states
        AttendedSocketClient.apply {
            Log.e(TAG, "Attended Broker Socket cancel called")
            isManualClose = true
            isConnected = false
            isConnecting = false
            socket?.a()
        }

        // Dismiss the login dialog
        (payload as LoginDialog).dismiss()
    }
}
