/*
 * Turns touch events into SessionLayoutPositionManager drag calls. A target of ARROWS moves
 * mArrowView, and any other value moves mScrollView; down, move and up map to startDrag,
 * dragLayout and endDrag.
 */
package com.fennetra.viewer.session.utils

import android.view.MotionEvent
import android.view.View

class ViewTouchListener(val manager: SessionLayoutPositionManager, val target: Int) : View.OnTouchListener {
    companion object {
        const val ARROWS = 0
    }
    override fun onTouch(
        v: View?,
        event: MotionEvent
    ): Boolean {
        when(target) {
            ARROWS -> {
                // Raw coordinates are screen-relative, which matches the screen size dragLayout
                // clamps against, and they do not change as the panel moves under the finger.
                val x = event.rawX.toInt()
                val y = event.rawY.toInt()
                // Masking strips the pointer-index bits so multi-touch actions compare correctly.
                when (event.action and MotionEvent.ACTION_MASK) {
                    MotionEvent.ACTION_DOWN -> manager.startDrag(manager.mArrowView, x, y)
                    MotionEvent.ACTION_MOVE -> manager.dragLayout(manager.mArrowView, x, y)
                    MotionEvent.ACTION_UP -> manager.endDrag(manager.mArrowView, SessionLayoutPositionManager.ViewType.ARROWS)
                }
            }
            else -> {
                val x = event.rawX.toInt()
                val y = event.rawY.toInt()
                when (event.action and MotionEvent.ACTION_MASK) {
                    MotionEvent.ACTION_DOWN -> manager.startDrag(manager.mScrollView, x, y)
                    MotionEvent.ACTION_MOVE -> manager.dragLayout(manager.mScrollView, x, y)
                    MotionEvent.ACTION_UP -> manager.endDrag(manager.mScrollView, SessionLayoutPositionManager.ViewType.SCROLL_BAR)
                }
            }
        }
        // Consuming every event keeps this listener receiving the move and up events that follow a
        // down.
        return true
    }
}
