/*
 * Lets the keyboard's done action or an Enter key press start a connection, the same as tapping
 * the confirm button.
 */
package source.home.view.activity

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView

class SubmitEditorActionListener(private val activity :
                                 AttendedAccessActivity) : TextView.OnEditorActionListener {
    override fun onEditorAction(view: TextView,
                                actionId: Int, event: KeyEvent?): Boolean {
        // && binds tighter than ||, so the key event is checked only when actionId is not
        // IME_ACTION_DONE, and a null event never counts as Enter.
        if (activity.binding.confirmButton.isClickable &&
            (actionId ==
                    EditorInfo.IME_ACTION_DONE || event != null &&
                    event.action == KeyEvent.ACTION_DOWN &&
                    event.keyCode ==
                    KeyEvent.KEYCODE_ENTER)) {
            activity.onConnectButtonClick()
            return true
        }
        // Returning false leaves the action to the default editor handling.
        return false
    }
}
