package popup

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow

/**
 * State of a popup list shown under [anchor]: its content view, its window and the position
 * chosen in it. [listener] is told the choice; [settings] is the owner's settings object.
 */
class AnchoredPopup(
    val context: Context,
    val anchor: View,
    val listener: Any?,
    val settings: Any?
) {
    val inflater: LayoutInflater? =
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater?
    var contentView: View? = null
    var popupWindow: PopupWindow? = null
    var selectedPosition: Int = 0

    /** The list position shown first when the popup opens: the chosen one. */
    val scrollPosition: Int
        get() = selectedPosition
}
