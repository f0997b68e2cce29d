package source.home.view.activity

import android.view.View
import android.view.ViewTreeObserver
import com.fennetra.viewer.utils.ViewerUtils

class ScrollLayoutListener(private val activity : AttendedAccessActivity ) : ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * This runs on every layout pass, so the divider and the scroll position follow each keyboard
     * open and close.
     */
    override fun onGlobalLayout() {
        val scrollLayout = activity.binding.scrollContainer

        if (ViewerUtils.isKeyboardVisible(activity)) {
            activity.binding.bottomDivider.visibility = View.VISIBLE
            // Scroll down only if the keyboard is open
            scrollLayout.post(ScrollFocusRunnable(scrollLayout, activity, 0))
        } else {
            activity.binding.bottomDivider.visibility = View.GONE
            // Scroll back to top when keyboard is closed
            scrollLayout.post(ScrollFocusRunnable(scrollLayout, activity, 1))
        }
    }
}
