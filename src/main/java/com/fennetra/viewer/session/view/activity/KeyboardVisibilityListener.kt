/*
 * On each global layout pass, compares the window's visible frame with the root view's height and,
 * when the keyboard seems open, posts an ActivityActionRunnable with SCROLL_RECYCLER onto the
 * suggestions list.
 */
package com.fennetra.viewer.session.view.activity

import android.graphics.Rect
import android.view.ViewTreeObserver

class KeyboardVisibilityListener(val activity: CommandUtilityActivity) :
    ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        val rect = Rect()
        activity.binding.root.getWindowVisibleDisplayFrame(rect)
        val screenHeight = activity.binding.root.rootView.height
        // Height hidden below the visible frame: a 2000 px root with frame bottom 1200 gives 800,
        // above the 200 threshold, so the keyboard counts as shown.
        val keypadHeight = screenHeight - rect.bottom

        if (keypadHeight > NON_EXISTENT_VALUE) {
            activity.binding.suggestionsList.post(
                ActivityActionRunnable(
                    activity,
                    SCROLL_RECYCLER
                )
            )
        }
    }
    companion object {
        private const val NON_EXISTENT_VALUE = 200
        private const val SCROLL_RECYCLER = 7
    }
}
