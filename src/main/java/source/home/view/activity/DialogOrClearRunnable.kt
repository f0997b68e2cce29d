/*
 * Runs one of two actions on an AttendedAccessActivity, chosen by kind. Kind 0 replaces the
 * current progress indicator with a LoginDialog showing the joining and connecting messages. Any
 * other value empties the input field and removes its focus.
 */
package source.home.view.activity

import com.fennetra.viewer.R
import com.fennetra.viewer.dialog.LoginDialog

class DialogOrClearRunnable(private val activity : AttendedAccessActivity, private val kind
: Int) : Runnable {

    override fun run() {

        when(kind){
            0 -> {
                activity.dismissProgress()
                activity.progressDialog4 = LoginDialog(activity)
                val title = activity.getString(R.string.joining_session)
                val status = activity.getString(R.string.connecting)
                activity.progressDialog4!!.setMessage(title, status)
                // The listener is given both the activity and the newly created dialog.
                activity.progressDialog4!!.connectInfo = GroupActionListener(activity, activity
                    .progressDialog4!!)
                activity.progressDialog4!!.show()
            }

            else -> {
                activity.binding.inputField.setText(null)
                activity.binding.inputField.clearFocus()
            }

        }

    }
}
