/*
 * Handles mouse-style generic motion on the session view, but only while the overlay container is
 * hidden. Hover events pan the canvas near the screen edges and are forwarded as touches. Vertical
 * scroll becomes repeated clicks. Button press and release are rewritten into ACTION_DOWN and
 * ACTION_UP touches. State is shared with SessionActivity through lastHoverAction and
 * lastMotionX/Y/Action. Button events act only when the last recorded hover was a move or an exit,
 * so hover handling must already have run. Every path returns false, so the event is never
 * consumed.
 */
package com.fennetra.viewer.session.view.activity

import android.view.MotionEvent
import android.view.View
import com.fennetra.viewer.utils.AppFlags
import com.fennetra.viewer.utils.ViewerUtils

class GenericMotionListener(private val activity: SessionActivity) : View.OnGenericMotionListener {
    override fun onGenericMotion(v: View, e: MotionEvent): Boolean {
        // When the overlay is visible, nothing is handled and the last-motion fields are not
        // updated.
        if (activity.binding.overlayContainer.visibility != View.VISIBLE) {
            when (e.action) {
                MotionEvent.ACTION_HOVER_MOVE, MotionEvent.ACTION_HOVER_ENTER -> {
                    // This test matches the HOVER_EXIT branch: forward unless capture is on and
                    // the source check fails.
                    if (!AppFlags.captureEnabled || ViewerUtils.isPasswordInputType(e.source)) {
                        val cv = activity.canvasView()
                        val acv = cv.activity
                        if (acv != null) {
                            // Pan the canvas while the pointer is near a screen edge
                            val mX = e.rawX.toInt()
                            val mY = e.rawY.toInt()
                            val width = acv.screenWidth
                            val height = acv.screenHeight
                            // The edge band is 100 px, and x is tested before y, so a corner pans
                            // horizontally only. For example, with width 1080 a pointer at rawX
                            // 1000 gives panBy(-10, 0) whatever its y.
                            if (mX < 100) {
                                cv.panBy(10f, 0f, 0.0030)
                            } else if (mX >= width - 100) {
                                cv.panBy(-10f, 0f, 0.0030)
                            } else if (mY < 100) {
                                cv.panBy(0f, 10f, 0.0030)
                            } else if (mY >= height - 100) {
                                cv.panBy(0f, -10f, 0.0030)
                            }
                        }
                        // Forwarded even when the canvas has no activity and no panning happened.
                        activity.canvasView()
                            .handleTouch(e, true, false)
                    }
                    // A repeated hover with the same action and the same coordinates returns
                    // early. It skips the common bookkeeping at the end, and only lastMotionAction
                    // actually changes.
                    if (activity.lastHoverAction == e.action &&
                        activity.lastMotionX == e.x && activity.lastMotionY == e.y
                    ) {
                        activity.lastMotionAction = 10
                        activity.lastHoverAction = e.action
                        activity.lastMotionX = e.x
                        activity.lastMotionY = e.y
                        return false
                    }
                    activity.lastHoverAction = e.action
                }

                MotionEvent.ACTION_SCROLL -> if (ViewerUtils.isPasswordInputType(e.source)) {
                    val value = e.getAxisValue(MotionEvent.AXIS_VSCROLL)
                    val isUp = e.getAxisValue(MotionEvent.AXIS_VSCROLL) > 0
                    // The loop compares an Int counter to the float magnitude, so it sends
                    // ceil(|value|) clicks. For example, -2.5 sends 3 clicks with isUp false, and
                    // 0.5 sends one.
                    val rotationValue = if (value < 0) value * -1 else value
                    var i = 0
                    while (i < rotationValue) {
                        activity.canvasView().sendMouseClick(isUp)
                        i++
                    }
                }

                MotionEvent.ACTION_HOVER_EXIT -> {
                    activity.lastHoverAction = MotionEvent.ACTION_HOVER_EXIT
                    if (!(AppFlags.captureEnabled && !ViewerUtils.isPasswordInputType(e.source))) {
                        activity.canvasView()
                            .handleTouch(e, true, false)
                    }
                }

                MotionEvent.ACTION_BUTTON_PRESS -> if (activity.isMouseInputEnabled()) {
                    // The tertiary button is never forwarded. The secondary button marks the touch
                    // as a right click.
                    if ((activity.lastHoverAction == MotionEvent.ACTION_HOVER_EXIT || activity.lastHoverAction == MotionEvent.ACTION_HOVER_MOVE) && e.actionButton != MotionEvent.BUTTON_TERTIARY) {
                        val isRightClick = e.actionButton == MotionEvent.BUTTON_SECONDARY
                        if (AppFlags.captureEnabled) {
                            if (!ViewerUtils.isPasswordInputType(e.source)) {
                                // Under capture, the press is moved to the canvas's tracked touch
                                // point unless the source check passes.
                                e.setLocation(
                                    activity.canvasView().touchX.toFloat(),
                                    activity.canvasView().touchY.toFloat()
                                )
                            }
                        }
                        // The event is mutated in place, so lastMotionAction below records
                        // ACTION_DOWN, not BUTTON_PRESS.
                        e.action = MotionEvent.ACTION_DOWN
                        activity.canvasView().handleTouch(e, true, isRightClick)
                    }
                }

                MotionEvent.ACTION_BUTTON_RELEASE -> if (activity.isMouseInputEnabled()) {
                    if ((activity.lastHoverAction == MotionEvent.ACTION_HOVER_EXIT || activity.lastHoverAction == MotionEvent.ACTION_HOVER_MOVE) && e.actionButton != MotionEvent.BUTTON_TERTIARY) {
                        val isRightClick = e.actionButton == MotionEvent.BUTTON_SECONDARY
                        if (AppFlags.captureEnabled) {
                            // Unlike the press branch, the release is relocated whenever capture
                            // is on, with no source check.
                            e.setLocation(
                                activity.canvasView().touchX.toFloat(),
                                activity.canvasView().touchY.toFloat()
                            )
                        }
                        e.action = MotionEvent.ACTION_UP
                        activity.canvasView().handleTouch(e, false, isRightClick)
                    }
                }
            }
            // This runs for every handled action, including rewritten button events and unmatched
            // actions.
            activity.lastMotionX = e.x
            activity.lastMotionY = e.y
            activity.lastMotionAction = e.action
        }
        return false
    }
}
