package popup

import android.os.Handler
import android.os.Looper
import android.widget.PopupWindow

/**
 * A popup whose content acts on a long hold: a touch held inside [popupWindow] for 250 ms runs
 * [popupRunnable] on [handler] (SessionTouchListener posts and cancels it).
 */
class ListPopup(val popupRunnable: Runnable) {
    var popupWindow: PopupWindow? = null
    val handler = Handler(Looper.getMainLooper())
}
