/*
 * Lets the user drag two overlay panels, the arrows and the scroll bar, around the session screen
 * and remembers where they were left, separately for each orientation. A panel's position is its
 * left and top margin. startDrag records where the finger sits inside the panel, dragLayout moves
 * the margins with the finger and clamps them to the screen size, and endDrag saves the final
 * margins through KeyUtils. loadLayoutPositions must run before endDrag because it sets the
 * orientation used to pick the keys, and the three lateinit views must be assigned before any
 * call.
 */
package com.fennetra.viewer.session.utils

import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup.MarginLayoutParams
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.fennetra.viewer.session.view.activity.SessionActivity
import com.fennetra.viewer.utils.KeyUtils

class SessionLayoutPositionManager(private val sessionActivity: SessionActivity) {
    lateinit var mArrowView: LinearLayout
    lateinit var mScrollView: LinearLayout
    /**
     * Shown only between startDrag and endDrag, and invalidated on every move.
     */
    lateinit var mMainContainer: FrameLayout

    /**
     * The finger's distance from the panel's top-left corner at drag start, so the corner does not
     * jump under the finger; leftMargin 100 with touch x 130 gives 30.
     */
    private var touchOffsetX: Int = 0
    private var touchOffsetY: Int = 0
    /**
     * Stays -1 until loadLayoutPositions runs; any value other than portrait saves under the
     * landscape keys.
     */
    private var orientation = -1


    companion object {
        /**
         * Only the left and top margins are changed; the right and bottom margins keep their
         * values.
         */
        private fun setMargins(v: LinearLayout, l: Int, t: Int) {
            val p = v.layoutParams as MarginLayoutParams
            p.leftMargin = l
            p.topMargin = t
            v.layoutParams = p
        }
    }

    fun startDrag(target: LinearLayout, x: Int, y: Int) {
        mMainContainer.visibility = View.VISIBLE
        val params = target.layoutParams as MarginLayoutParams
        touchOffsetX = x - params.leftMargin
        touchOffsetY = y - params.topMargin
        // The arrow panel's children are dimmed to half opacity while it is dragged; the panels
        // are matched by view id.
        if (target.id == mArrowView.id) {
            // This is the last child index, which is negative when the layout has no children.
            val childCount = mArrowView.childCount - 1
            if (childCount >= 0) {
                for (i in 0..childCount) mArrowView.getChildAt(i).alpha = 0.5F
            }
        }
    }

    fun dragLayout(target: LinearLayout, x: Int, y: Int) {
        // Keep the dragged view inside the screen bounds
        var left = x - touchOffsetX
        val right = left + target.width
        val width = sessionActivity.screenWidth
        // A panel that would cross either edge snaps to the nearer one. With a 1080 screen, a
        // 200-wide panel and offset 30, x 1000 gives left 970 and right 1170, so left becomes 880;
        // x 20 gives left -10, so left becomes 0.
        if (right > width || left <= 0) {
            left = if(x - touchOffsetX > 0) width - target.width
            else 0
        }

        var top = y - touchOffsetY
        val bottom = top + target.height
        val height = sessionActivity.screenHeight
        // The same clamp is applied against the screen height.
        if (bottom > height || top <= 0) {
            top = if(y - touchOffsetY > 0) height - target.height
            else 0
        }
        val layoutParams = target.layoutParams as MarginLayoutParams
        layoutParams.setMargins(
            left,
            top,
            0,
            0
        )

        target.layoutParams = layoutParams
        mMainContainer.invalidate()
    }

    fun endDrag(target: LinearLayout, type: ViewType) {
        val params = target.layoutParams as MarginLayoutParams
        val left = params.leftMargin
        val top = params.topMargin
        if (target.id == mArrowView.id) {
            val childCount = mArrowView.childCount - 1
            if (childCount >= 0) {
                for (i in 0..childCount) mArrowView.getChildAt(i).alpha = 1F
            }
        }
        // The keys are chosen by orientation and panel type, so portrait and landscape each keep
        // their own saved positions.
        if(orientation == Configuration.ORIENTATION_PORTRAIT) {
            when(type) {
                ViewType.ARROWS -> {
                    KeyUtils.putIntPref(left, "arrowLayoutPortraitX")
                    KeyUtils.putIntPref(top, "arrowLayoutPortraitY")
                }
                ViewType.SCROLL_BAR -> {
                    KeyUtils.putIntPref(left, "scrollLayoutPortraitX")
                    KeyUtils.putIntPref(top, "scrollLayoutPortraitY")
                }
            }
        } else {
            when(type) {
                ViewType.ARROWS -> {
                    KeyUtils.putIntPref(left, "arrowLayoutLandscapeX")
                    KeyUtils.putIntPref(top, "arrowLayoutLandscapeY")
                }
                ViewType.SCROLL_BAR -> {
                    KeyUtils.putIntPref(left, "scrollLayoutLandscapeX")
                    KeyUtils.putIntPref(top, "scrollLayoutLandscapeY")
                }
            }
        }
        mMainContainer.visibility = View.GONE
    }

    fun loadLayoutPositions() {
        // This is stored so that endDrag saves under the same orientation that was loaded.
        orientation = sessionActivity.resources.configuration.orientation
        if(orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 0 is the default, so a panel with no saved position starts at the top-left corner.
            var left = KeyUtils.getIntPref(0, "arrowLayoutPortraitX")
            var top = KeyUtils.getIntPref(0, "arrowLayoutPortraitY")
            setMargins(mArrowView, left!!, top!!)
            left = KeyUtils.getIntPref(0, "scrollLayoutPortraitX")
            top = KeyUtils.getIntPref(0, "scrollLayoutPortraitY")
            setMargins(mScrollView, left!!, top!!)
        } else {
            var left = KeyUtils.getIntPref(0, "arrowLayoutLandscapeX")
            var top = KeyUtils.getIntPref(0, "arrowLayoutLandscapeY")
            setMargins(mArrowView, left!!, top!!)
            left = KeyUtils.getIntPref(0, "scrollLayoutLandscapeX")
            top = KeyUtils.getIntPref(0, "scrollLayoutLandscapeY")
            setMargins(mScrollView, left!!, top!!)
        }

    }

    enum class ViewType {
        ARROWS,
        SCROLL_BAR
    }

}
