/*
 * Serves as a touch listener whose kind picks the behaviour and how targetObj is cast. Kinds 1 and
 * 2 close a popup when a touch lands outside it. Kind 3 and every other kind drag a slider icon in
 * a whiteboard fragment. On ACTION_DOWN the fragment stores the finger's offset from the icon's
 * left margin. Each later ACTION_MOVE reads that offset to place the icon, keeps it on the track,
 * and stores its position as a value from 0 to 100 back in the fragment.
 */
package app.click

import android.view.MotionEvent
import android.view.View
import android.widget.PopupWindow
import android.widget.RelativeLayout
import app.session.menu.SessionMenu
import com.fennetra.viewer.session.view.fragment.EnhancedWhiteBoardFragment
import com.fennetra.viewer.session.view.fragment.WhiteBoardFragment

/**
 * The kind chosen at construction decides how targetObj is cast and which touch behaviour applies.
 * (Kind 0, the touch handler of Material's dropdown end icon, is left out: no app code builds it.)
 */
class TouchAction  : View.OnTouchListener {

    /**
     * Kind 1 needs a PopupWindow, kind 2 a SessionMenu, kind 3 an EnhancedWhiteBoardFragment, and
     * any other kind a WhiteBoardFragment; a mismatch throws ClassCastException on the first
     * touch.
     */
    @JvmField
    val targetObj:Any
    @JvmField
    val kind:Int

    constructor(obj:Any, i: Int )
    {
        targetObj = obj
        kind = i
    }
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when(kind)
        {
            3 -> {
                // A gesture the detector accepts hides the slider icon and shows rootLayout, and
                // no drag step runs for that event.
                if ((targetObj as EnhancedWhiteBoardFragment).mGestureDetector.onTouchEvent(event)) {
                    (targetObj as EnhancedWhiteBoardFragment).binding.firstIcon.visibility = View.GONE
                    (targetObj as EnhancedWhiteBoardFragment).binding.rootLayout.visibility = View.VISIBLE
                } else {
                    // Raw screen coordinates stay steady while the icon itself moves under the
                    // finger.
                    val rawX: Int = event.rawX.toInt()
                    val layoutParams: RelativeLayout.LayoutParams = (targetObj as EnhancedWhiteBoardFragment).binding.firstIcon.layoutParams as RelativeLayout.LayoutParams
                    when (event.action and MotionEvent.ACTION_MASK) {
                        // ACTION_DOWN saves the grab offset so the icon does not jump to the
                        // finger.
                        0 -> {
                            (targetObj as EnhancedWhiteBoardFragment).wbState = rawX - layoutParams.leftMargin
                        }
                        2 -> {
                            layoutParams.leftMargin = rawX - (targetObj as EnhancedWhiteBoardFragment).wbState
                            // sessionType minus the icon width is the largest left margin the icon
                            // may take.
                            val i: Int = (targetObj as EnhancedWhiteBoardFragment).sessionType - (targetObj as EnhancedWhiteBoardFragment).binding.firstIcon.width
                            if (layoutParams.leftMargin < 0) {
                                layoutParams.leftMargin = 0
                                (targetObj as EnhancedWhiteBoardFragment).defaultOpacity = 0
                            } else if (layoutParams.leftMargin >= i) {
                                layoutParams.leftMargin = i
                                (targetObj as EnhancedWhiteBoardFragment).defaultOpacity = 100
                            } else {
                                (targetObj as EnhancedWhiteBoardFragment).defaultOpacity = layoutParams.leftMargin * 100 / (targetObj as EnhancedWhiteBoardFragment).sessionType
                            }
                            (targetObj as EnhancedWhiteBoardFragment).binding.firstIcon.layoutParams = layoutParams
                        }
                    }
                }
                // Consuming every event keeps the later MOVE events of the drag coming to this
                // listener.
                return true
            }

            // popupWindow must be set by now, since the !! throws NullPointerException on null.
            2 -> {
                var exite = false
                if (event.action == MotionEvent.ACTION_OUTSIDE) {
                    (targetObj as SessionMenu).popupWindow!!.dismiss()
                    exite = true
                }
                // Returning false for touches inside lets the menu handle them itself.
                return exite
            }
            1 -> {
                var consume = false
                if (event.action == MotionEvent.ACTION_OUTSIDE) {
                    (targetObj as PopupWindow).dismiss()
                    consume = true
                }
                return consume
            }
            else -> {
                //WhiteBoardFragment
                if ((targetObj as WhiteBoardFragment).mGestureDetector.onTouchEvent(event)) {
                    (targetObj as WhiteBoardFragment).binding.iconThree.visibility = View.GONE
                    (targetObj as WhiteBoardFragment).binding.container.visibility = View.VISIBLE
                }
                else
                {
                    val rawX: Int = event.rawX.toInt()
                    val layoutParams: RelativeLayout.LayoutParams = (targetObj as WhiteBoardFragment).binding.iconThree.layoutParams as RelativeLayout.LayoutParams

                    val maskedAction: Int = event.action and MotionEvent.ACTION_MASK
                    if (maskedAction != MotionEvent.ACTION_DOWN) {
                        if (maskedAction == MotionEvent.ACTION_MOVE) {
                            // unusedCounter holds the offset saved on ACTION_DOWN, so a MOVE
                            // without a DOWN before it uses a stale offset.
                            layoutParams.leftMargin = rawX - (targetObj as WhiteBoardFragment).unusedCounter

                            // sessionMode serves as the track width here, and the clamp and the 0
                            // to 100 value work as in kind 3.
                            val maxXFrom: Int = (targetObj as WhiteBoardFragment).sessionMode - (targetObj as WhiteBoardFragment).binding.iconThree.width
                            if (layoutParams.leftMargin < 0) {
                                layoutParams.leftMargin = 0
                                (targetObj as WhiteBoardFragment).sweepDelay = 0
                            } else if (layoutParams.leftMargin >= maxXFrom) {
                                layoutParams.leftMargin = maxXFrom
                                (targetObj as WhiteBoardFragment).sweepDelay = 100
                            } else {
                                (targetObj as WhiteBoardFragment).sweepDelay = layoutParams.leftMargin * 100 / (targetObj as WhiteBoardFragment).sessionMode
                            }
                            (targetObj as WhiteBoardFragment).binding.iconThree.layoutParams = layoutParams
                        }

                    } else {
                        (targetObj as WhiteBoardFragment).unusedCounter = rawX - layoutParams.leftMargin



                    }
                }

                return true
            }
        }
    }


}
