/*
 * Places the floating bottom bar at fixed x and y coordinates when run.
 */
package com.fennetra.viewer.session.view.activity

class FloatingViewPositionRunnable(
    private val activity: SessionActivity,
    private val x: Float,
    private val y: Float,
) : Runnable {
    override fun run() {
        // Setting x and y changes the view's translation, not its left and top in layout.
        activity.binding.floatingBottomBar.x = x
        activity.binding.floatingBottomBar.y = y
        // reassigning the same layout params forces a relayout
        activity.binding.floatingBottomBar.layoutParams = activity.binding.floatingBottomBar.layoutParams
    }
}
