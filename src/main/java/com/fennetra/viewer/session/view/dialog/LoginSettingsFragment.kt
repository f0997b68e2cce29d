/*
 * Touch listener for the view whose id is edtChat. It asks the parent not to intercept touches
 * while a gesture is on that view and lets the parent intercept again on ACTION_UP, so the input
 * itself receives drags inside a scrolling container. Views with any other id are left alone. Both
 * mode branches do the same thing.
 */
package com.fennetra.viewer.session.view.dialog

import android.view.MotionEvent
import android.view.View
import com.fennetra.viewer.R

class LoginSettingsFragment(private val mode: Int) : View.OnTouchListener {

    override fun onTouch(v: View, event: MotionEvent): Boolean {

        when (mode) {
            0 -> {
                if (v.id == R.id.edtChat) {
                    v.parent.requestDisallowInterceptTouchEvent(true)
                    when (event.action and MotionEvent.ACTION_MASK) {
                        MotionEvent.ACTION_UP -> {
                            v.parent.requestDisallowInterceptTouchEvent(false)
                        }
                    }
                }
            }

            else -> {
                if (v.id == R.id.edtChat) {
                    v.parent.requestDisallowInterceptTouchEvent(true)
                    when (event.action and MotionEvent.ACTION_MASK) {
                        MotionEvent.ACTION_UP -> {
                            v.parent.requestDisallowInterceptTouchEvent(false)
                        }
                    }
                }
            }
        }
        // Returning false lets the view's own touch handling run as well, such as cursor placement
        // and scrolling.
        return false
    }
}
