/*
 * Moves a ScrollView to one end and then refocuses the input field. ScrollLayoutListener posts
 * kind 0 when the keyboard opens and kind 1 when it closes.
 */
package source.home.view.activity

import android.widget.ScrollView

class ScrollFocusRunnable(private val view : ScrollView, private val activity :
AttendedAccessActivity, private val kind : Int) : Runnable {

    override fun run() {
        when(kind) {
            0 -> {
                view.isFocusableInTouchMode = true
                view.fullScroll(ScrollView.FOCUS_DOWN)
                activity.binding.inputField.requestFocus()
            }

            else -> {
                view.fullScroll(ScrollView.FOCUS_UP)
                // Focus in touch mode is turned off after the scroll, the reverse of the order
                // kind 0 uses.
                view.isFocusableInTouchMode = false
                activity.binding.inputField.requestFocus()
            }

        }
    }
}
