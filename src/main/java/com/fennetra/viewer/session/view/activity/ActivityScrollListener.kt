/*
 * Converts RecyclerView scrolling into remote scroll steps. It compares the layout manager's M0()
 * value with a baseline stored on SessionActivity, and once the value moves past a threshold it
 * sends at most one pointer-controller scroll per callback.
 */
package com.fennetra.viewer.session.view.activity

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fennetra.viewer.utils.ViewerUtils
import list.ScrollListener

class ActivityScrollListener(val layoutManager: LinearLayoutManager, val activity: SessionActivity) : ScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val isScrollingDown = dy > 0

        val lastUpScrollPos = layoutManager.M0()
        if (!activity.scrollStarted) {
            activity.scrollStarted = true
            activity.lastScrollPosition = lastUpScrollPos
        }

        // Step threshold is 1 for a Mac host and 5 otherwise. With a baseline of 10 on a non-Mac
        // host, scrolling down sends sendScroll(false) only once M0() reaches 15, and that value
        // becomes the new baseline.
        val yChange = if (ViewerUtils.isMac(activity.mHostDetail.getHostOs())) 1 else 5

        if (isScrollingDown) {
            if (lastUpScrollPos >= activity.lastScrollPosition + yChange) {
                activity.pointerController().sendScroll(false)
                activity.lastScrollPosition = lastUpScrollPos
            }
        } else {
            if (lastUpScrollPos <= activity.lastScrollPosition - yChange) {
                activity.pointerController().sendScroll(true)
                activity.lastScrollPosition = lastUpScrollPos
            }
        }
    }
}
