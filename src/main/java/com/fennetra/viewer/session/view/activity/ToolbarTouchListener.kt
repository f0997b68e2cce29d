/*
 * Routes touch events from the session toolbars to SessionActivity according to mode. In the drag
 * modes, the activity's gesture detector sees each event first, and only events it does not
 * recognize move a bar by its left margin. dragOffsetX is stored on the activity and shared by
 * both drag modes; it is set on ACTION_DOWN and read on every ACTION_MOVE. The margin is clamped
 * to the screen and mirrored as a percentage of screenWidth.
 */
package com.fennetra.viewer.session.view.activity

import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import com.fennetra.viewer.R
import com.fennetra.viewer.session.utils.socket.SessionSocket
import com.fennetra.viewer.utils.KeyUtils

// Mode 0 drags the floating toolbar, mode 1 sends arrow keys, other modes drag the secondary toolbar.
class ToolbarTouchListener(private val mode: Int, private val sessionContext: SessionActivity) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (mode) {
            0 -> {
                // A recognized gesture is treated as a tap, not a drag. The session-end view gets
                // its own handler, and any other view expands the toolbar and hides the handle.
                if (sessionContext!!.gestureDetector != null && sessionContext!!.gestureDetector!!.onTouchEvent(event)) {
                    if (v.id == R.id.afterDisconnectSessionEnd) {
                        sessionContext!!.onSessionEndToolbarDoubleTap()
                    } else {
                        sessionContext!!.expandToolbar()
                        sessionContext!!.binding.layoutToolbar.root.setVisibility(View.VISIBLE)
                        sessionContext!!.binding.toolbarHandle.setVisibility(View.GONE)
                    }
                } else {
                    // Raw screen X is used because view-relative X would shift as the handle
                    // itself moves.
                    val i2 = event.rawX.toInt()
                    val params = sessionContext!!.binding.toolbarHandle.layoutParams as RelativeLayout.LayoutParams
                    when (event.action and MotionEvent.ACTION_MASK) {
                        MotionEvent.ACTION_DOWN -> {
                            // Keeps the finger's distance from the left edge, so the handle does
                            // not jump to put its edge under the finger.
                            sessionContext!!.dragOffsetX = i2 - params.leftMargin
                        }

                        MotionEvent.ACTION_MOVE -> {
                            params.leftMargin = i2 - sessionContext!!.dragOffsetX
                            // Example: screenWidth 1000, handle 100, offset 50. Raw X 650 gives
                            // margin 600 and 60 percent, and raw X 1000 gives 950, clamped to 900
                            // and 100 percent.
                            val left1 = sessionContext!!.screenWidth - sessionContext!!.binding.toolbarHandle.width
                            if (params.leftMargin < 0) {
                                params.leftMargin = 0
                                sessionContext!!.toolbarPercentage = 0
                            } else if (params.leftMargin >= left1) {
                                params.leftMargin = left1
                                sessionContext!!.toolbarPercentage = 100
                            } else {
                                // Integer division by screenWidth, not by the track width, so
                                // interior values stay below 90 in the example until the clamp
                                // sets 100.
                                sessionContext!!.toolbarPercentage = params.leftMargin * 100 / sessionContext!!.screenWidth
                            }
                            sessionContext!!.binding.toolbarHandle.layoutParams = params
                            // Both values are written to preferences on every move event.
                            KeyUtils.putIntPref(params.leftMargin, "toolbarLeftMargin")
                            KeyUtils.putIntPref(sessionContext!!.toolbarPercentage, "toolbarPercentage")
                        }
                    }
                }
            }

            1 -> {
                // Only ACTION_DOWN acts, so each press sends exactly one key however long it is
                // held. onToolbarKeyDown runs before the send.
                if (event.action == MotionEvent.ACTION_DOWN) {
                    sessionContext!!.onToolbarKeyDown()
                    when (v.id) {
                        R.id.spaceBarInput -> SessionSocket.instance!!.sendKeyPress(20)
                        R.id.keyPad -> SessionSocket.instance!!.sendKeyPress(19)
                        // Any view other than the three listed sends 22.
                        R.id.fileTransferInput -> SessionSocket.instance!!.sendKeyPress(21)
                        else -> SessionSocket.instance!!.sendKeyPress(22)
                    }
                }
            }

            else -> {
                // A recognized gesture is consumed with no action. Only other events drag the
                // bottom bar.
                if (sessionContext!!.gestureDetector!!.onTouchEvent(event)) {
                } else {
                    val i2 = event.rawX.toInt()
                    // Same drag and clamp arithmetic as mode 0, applied to the bottom bar's root.
                    // It writes secondaryToolbarPercentage and saves nothing to preferences.
                    val params = sessionContext!!.binding.layoutBottomBar.root.layoutParams as RelativeLayout.LayoutParams
                    when (event.action and MotionEvent.ACTION_MASK) {
                        MotionEvent.ACTION_DOWN -> {
                            sessionContext!!.dragOffsetX = i2 - params.leftMargin
                        }

                        MotionEvent.ACTION_MOVE -> {
                            params.leftMargin = i2 - sessionContext!!.dragOffsetX
                            val left1 = sessionContext!!.screenWidth - sessionContext!!.binding.layoutBottomBar.root.width
                            if (params.leftMargin < 0) {
                                params.leftMargin = 0
                                sessionContext!!.secondaryToolbarPercentage = 0
                            } else if (params.leftMargin >= left1) {
                                params.leftMargin = left1
                                sessionContext!!.secondaryToolbarPercentage = 100
                            } else {
                                sessionContext!!.secondaryToolbarPercentage = params.leftMargin * 100 / sessionContext!!.screenWidth
                            }
                            sessionContext!!.binding.layoutBottomBar.root.layoutParams = params
                        }
                    }
                }
            }
        }
        // Returning true for every action, including unhandled ones, keeps this view receiving the
        // rest of each touch sequence.
        return true
    }
}
