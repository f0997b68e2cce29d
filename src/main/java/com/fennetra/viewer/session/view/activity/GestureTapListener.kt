/*
 * Gesture listener that reports every single tap-up as handled and passes long presses to the
 * default handler, whatever its type value.
 */
package com.fennetra.viewer.session.view.activity

import android.view.GestureDetector
import android.view.MotionEvent

class GestureTapListener(val type: Int) : GestureDetector.SimpleOnGestureListener() {
    override fun onSingleTapUp(motionEvent: MotionEvent): Boolean {
        return true
    }

    override fun onLongPress(motionEvent: MotionEvent) {
        when(type) {
            1 -> super.onLongPress(motionEvent)
            2 -> super.onLongPress(motionEvent)
            else -> super.onLongPress(motionEvent)
        }
    }
}
