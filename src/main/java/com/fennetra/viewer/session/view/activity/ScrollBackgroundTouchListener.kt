/*
 * Gives touch feedback on a scroll background: while a finger is down or moving, it leaves
 * immersive mode and shows a line background, and it clears that background when the touch ends or
 * is cancelled.
 */
package com.fennetra.viewer.session.view.activity

import android.view.MotionEvent
import android.view.View

class ScrollBackgroundTouchListener(private val activity: SessionActivity, val scrollBgView: View) :
    View.OnTouchListener {
    override fun onTouch(view: View?, motionEvent: MotionEvent): Boolean {
        when (motionEvent.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                activity.disableImmersiveMode()
                scrollBgView.setBackgroundResource(com.fennetra.viewer.R.drawable.ic_bg_bottombar_line)
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // A resource ID of 0 removes the background.
                scrollBgView.setBackgroundResource(0)
            }

            else -> return false
        }
        // Returning false leaves the event unconsumed, so the touched view still handles it.
        return false
    }
}
