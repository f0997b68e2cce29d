package source.home.view.activity

import android.view.MotionEvent
import android.view.View

class InviteTouchListener(val activity: InviteUserActivity) : View.OnTouchListener {

    override fun onTouch(v: View, event: MotionEvent): Boolean {

        // While the input field has focus, keep the parent from intercepting its touches
        if (activity.binding.inputField.hasFocus()) {
            v.parent.requestDisallowInterceptTouchEvent(true)

            // A scroll hands interception back to the parent and consumes the event. Returning
            // false otherwise leaves the touch to the view itself.
            if ((event.action and MotionEvent.ACTION_MASK) == MotionEvent.ACTION_SCROLL) {
                v.parent.requestDisallowInterceptTouchEvent(false)
                return true
            }
        }

        return false
    }
}
