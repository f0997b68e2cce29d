/*
 * Routes touches by kind to one of two targets. Kind 0 treats target as the SessionActivity and
 * turns touches on its arrow-key pad into either dragging the pad or relative cursor moves with
 * arrow highlighting. Any other kind treats target as a ListPopup and starts or cancels that
 * popup's delayed runnable. All tracking state (down point, last point, drag offsets, isMovingPad)
 * lives on the activity, so an ACTION_DOWN must come first to seed the values that ACTION_MOVE
 * subtracts from.
 */
package com.fennetra.viewer.session.view.activity

import android.view.MotionEvent
import android.view.View
import androidx.core.content.res.ResourcesCompat
import kotlin.math.absoluteValue
import popup.ListPopup

/**
 * The cast of target depends on kind, so pairing a kind with the wrong object type throws
 * ClassCastException on the first touch.
 */
class SessionTouchListener(val target: Any, val kind: Int) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (kind) {
            0 -> {
                v.performClick();
                val action = event.action
                val activity = target as SessionActivity

                when (action) {
                    MotionEvent.ACTION_DOWN -> {
                        if (!activity.pointerController().keepToolbar) {
                            activity.hideToolbar()
                        }
                        // The long press fires 400 ms after touch-down unless ACTION_UP or ACTION_CANCEL removes it
                        // first; moving does not cancel it.
                        activity.longPressHandler.postDelayed(activity.longPressRunnable, 400L);
                        // downX/downY anchor the pad drag for the whole gesture, while
                        // lastTouchX/lastTouchY are the base for per-move cursor deltas.
                        activity.touchDownPoint.set(event.x, event.y)
                        activity.lastTouchX = event.x;
                        activity.downX = event.x;
                        activity.lastTouchY = event.y;
                        activity.downY = event.y
                        return true
                    }
                    MotionEvent.ACTION_MOVE -> {
                        // The offset is measured from the down point, not the previous move, and
                        // is added to the pad's current position; e.g. downX 100 and event.x 130
                        // give an X offset of 30 on every such move.
                        if (activity.isMovingPad) {
                            activity.dragOffsetX = (event.x - activity.downX).toInt();
                            activity.dragOffsetY = event.y - activity.downY
                            activity.movePad((activity.binding.layoutArrowKeys.root.x + activity.dragOffsetX), (activity.binding.layoutArrowKeys.root.y + activity.dragOffsetY))
                        }
                        else {
                            // Deltas are against the previous event, e.g. lastTouchX 50 and
                            // event.x 53 give xCord 3.
                            val xCord = event.x - activity.lastTouchX
                            val yCord = event.y - activity.lastTouchY

                            activity.pointerController().moveCursor(xCord, yCord, 0.0035)

                            /* Highlight the arrows of the direction moved. */
                            if (xCord.absoluteValue > yCord.absoluteValue) {
                                if (xCord.absoluteValue > 1) {
                                    if (xCord > 0) {
                                        activity.binding.layoutArrowKeys.btnArrowLeft.setImageResource(2131231106)
                                        activity.binding.layoutArrowKeys.btnArrowRight.setImageResource(2131231105)
                                    } else {
                                        activity.binding.layoutArrowKeys.btnArrowLeft.setImageResource(2131231105)
                                        activity.binding.layoutArrowKeys.btnArrowRight.setImageResource(2131231106)
                                    }
                                }
                            } else {
                                if (yCord.absoluteValue > 1) {
                                    if (yCord > 0) {
                                        activity.binding.layoutArrowKeys.btnArrowUp.setImageResource(2131231105)
                                        activity.binding.layoutArrowKeys.btnArrowDown.setImageResource(2131231106)
                                    } else {
                                        activity.binding.layoutArrowKeys.btnArrowUp.setImageResource(2131231106)
                                        activity.binding.layoutArrowKeys.btnArrowDown.setImageResource(2131231105)
                                    }
                                }
                            }

                            // Storing the current point keeps the next delta incremental rather
                            // than cumulative.
                            activity.lastTouchX = event.x;
                            activity.lastTouchY = event.y;
                        }
                    }
                    // Cancel is handled like up, so an interrupted gesture still clears the
                    // pending long press, stores a dragged pad's position and resets all four
                    // arrows to the same image.
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        activity.longPressHandler.removeCallbacks(activity.longPressRunnable)
                        if (activity.isMovingPad) {
                            activity.savePadPosition(activity.binding.layoutArrowKeys.root.x + activity.dragOffsetX, activity.binding.layoutArrowKeys.root.y + activity.dragOffsetY)
                            activity.binding.layoutArrowKeys.root.background.clearColorFilter()
                            activity.isMovingPad = false
                        }
                        activity.binding.layoutArrowKeys.root.background = ResourcesCompat.getDrawable(activity.resources, 2131230990, null)

                        activity.binding.layoutArrowKeys.btnArrowLeft.setImageResource(2131231105)
                        activity.binding.layoutArrowKeys.btnArrowRight.setImageResource(2131231105)
                        activity.binding.layoutArrowKeys.btnArrowUp.setImageResource(2131231105)
                        activity.binding.layoutArrowKeys.btnArrowDown.setImageResource(2131231105)
                    }
                }
                // Kind 0 consumes every event, including actions not matched above.
                return true
            }
            else -> {
                val action = event.action
                val x = event.x.toInt()
                val y = event.y.toInt()
                val dummy = target as ListPopup

                if (action == MotionEvent.ACTION_DOWN) {
                    // The bounds check uses the event's view-local coordinates against the popup
                    // window's width and height.
                    if(dummy.popupWindow!=null && dummy.popupWindow!!.isShowing && x>=0 && x<dummy.popupWindow!!.width && y>=0 && y<dummy.popupWindow!!.height){
                        //you have clicked inside your custom popup:
                        dummy.handler.postDelayed(dummy.popupRunnable, 250);
                        // Returning false leaves the down event unconsumed even when the runnable
                        // is scheduled.
                        return false;
                    }
                }

                if (action == MotionEvent.ACTION_UP) {
                    // Removing the runnable on up means a press released within 250 ms never runs
                    // it.
                    dummy.handler.removeCallbacks(dummy.popupRunnable)
                }
                return false
            }
        }
    }
}
