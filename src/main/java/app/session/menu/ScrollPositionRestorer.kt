package app.session.menu

import android.view.ViewTreeObserver
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import popup.AnchoredPopup

/**
 * Restores a saved scroll position after the RecyclerView has been laid out,
 * then removes itself from the ViewTreeObserver.
 */

class ScrollPositionRestorer(
    val recyclerView: RecyclerView,
    val pendingState: AnchoredPopup
) : ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Runs once: the listener removes itself at the end, so later layouts keep the user's scroll.
     * A manager other than LinearLayoutManager fails the cast.
     */
    override fun onGlobalLayout() {
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        layoutManager.scrollToPositionWithOffset(pendingState.scrollPosition, 0)

        recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }
}
