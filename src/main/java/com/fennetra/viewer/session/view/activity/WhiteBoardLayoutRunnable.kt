/*
 * Applies a deferred whiteboard state change to whichever whiteboard fragment sits in the
 * nav_host_fragment_backup container. The mode selects the fragment class. ORIENTATION_CHANGE
 * dismisses tool popups and relays out the fragment. It then stores the current screen width on
 * the fragment and repositions an icon from a stored percentage. RESET_AND_CLOSE dismisses popups
 * before closing. Any other state, or an empty container, does nothing.
 */
package com.fennetra.viewer.session.view.activity

import android.widget.RelativeLayout
import com.fennetra.viewer.R
import com.fennetra.viewer.session.view.fragment.EnhancedWhiteBoardFragment
import com.fennetra.viewer.session.view.fragment.WhiteBoardFragment

/**
 * Mode 0 expects a WhiteBoardFragment and other modes an EnhancedWhiteBoardFragment, both in the
 * same container.
 */
internal class WhiteBoardLayoutRunnable(private val sessionContext: SessionActivity, private val sessionActivity: SessionActivity.WhiteBoardState, private val completionMode: Int) : Runnable {
    override fun run() {
        when (this.completionMode) {
            0 -> {
                // An empty container returns early. A fragment of another class there makes this
                // cast throw.
                val win = sessionContext!!.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_backup) as WhiteBoardFragment? ?: return
                when (sessionActivity) {
                    SessionActivity.WhiteBoardState.ORIENTATION_CHANGE -> {
                        if (win.toolPopup != null) {
                            win.toolPopup!!.dismissPopups()
                        }
                        win.updateLayoutForOrientation()
                        // The fragment must be attached to a SessionActivity, or this cast throws.
                        win.sessionMode = (win.activity as SessionActivity).screenWidth
                        val binding = win.binding
                        val iconParams = binding!!.iconThree.layoutParams as RelativeLayout.LayoutParams
                        // The stored value is treated as a percent of screen width. For example,
                        // 50 with width 1080 gives margin 540. A value of 100 with a 100 px icon
                        // gives 1080, which clamps to 980.
                        iconParams.leftMargin = (win.sweepDelay / 100.0 * win.sessionMode).toInt()
                        val maxLeftMargin = win.sessionMode - binding.iconThree.width
                        if (iconParams.leftMargin < 0) {
                            iconParams.leftMargin = 0
                        } else if (iconParams.leftMargin >= maxLeftMargin) {
                            iconParams.leftMargin = maxLeftMargin
                        }

                        binding.iconThree.layoutParams = iconParams
                    }

                    SessionActivity.WhiteBoardState.RESET_AND_CLOSE -> {
                        if (win.toolPopup != null) {
                            win.toolPopup!!.dismissPopups()
                        }
                        // Popups are dismissed first, so none stay open after the whiteboard
                        // closes.
                        win.closeWhiteboard()
                    }

                    else -> {}
                }
            }

            else -> {
                // This mirrors mode 0 for the enhanced fragment, using defaultOpacity as the
                // percent and firstIcon as the positioned view.
                val enhancedWin = sessionContext!!.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_backup) as EnhancedWhiteBoardFragment? ?: return
                when (sessionActivity) {
                    SessionActivity.WhiteBoardState.ORIENTATION_CHANGE -> {
                        if (enhancedWin.toolPopup != null) {
                            enhancedWin.toolPopup!!.dismissPopups()
                        }
                        enhancedWin.updateLayoutForWindow()
                        enhancedWin.sessionType = (enhancedWin.activity as SessionActivity).screenWidth
                        val binding = enhancedWin.binding
                        val toolbarParams = binding!!.firstIcon.layoutParams as RelativeLayout.LayoutParams
                        // For example, 25 with width 1200 gives margin 300, which is then clamped
                        // to [0, width - firstIcon width].
                        toolbarParams.leftMargin = (enhancedWin.defaultOpacity / 100.0 * enhancedWin.sessionType).toInt()
                        val maxLeftMargin = enhancedWin.sessionType - binding.firstIcon.width
                        if (toolbarParams.leftMargin < 0) {
                            toolbarParams.leftMargin = 0
                        } else if (toolbarParams.leftMargin >= maxLeftMargin) {
                            toolbarParams.leftMargin = maxLeftMargin
                        }
                        binding.firstIcon.layoutParams = toolbarParams
                    }

                    SessionActivity.WhiteBoardState.RESET_AND_CLOSE -> {
                        if (enhancedWin.toolPopup != null) {
                            enhancedWin.toolPopup!!.dismissPopups()
                        }
                        // As in mode 0, popups close before the whiteboard exits.
                        enhancedWin.exitWhiteBoard()
                    }

                    else -> {}
                }
            }
        }
    }
}
