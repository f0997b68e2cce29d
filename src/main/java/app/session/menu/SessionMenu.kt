package app.session.menu

import androidx.recyclerview.widget.RecyclerView
import app.adapter.OptionsAdapter
import com.fennetra.viewer.R
import com.fennetra.viewer.session.utils.socket.SessionSocket
import com.google.android.material.imageview.ShapeableImageView

/** The whiteboard's tool-options popup is menu.SettingsDialog. */
typealias SessionMenu = menu.SettingsDialog

/**
 * Row choices of the whiteboard options popup [menuView]. The colour rows report through
 * [onItemSelected]; the shape and font rows read the popup from [menuView] and [menu] themselves.
 * [kind] is the panel: 1 the phone pen's colours, 2 the tablet's colour tab, 0 the other lists.
 */
class SelectionListener(val menuView: SessionMenu, val kind: Int) {

    /** The same popup, under the name the font rows use. */
    val menu: SessionMenu
        get() = menuView

    /** The colour [value] at row [position] was picked. */
    fun onItemSelected(value: Int, position: Int) {
        SessionSocket.accentColor = value
        SessionSocket.pendingEventCount = value
        menuView.level = value
        when (kind) {
            1 -> {
                // The pen's panel stays open: its preview and list show the new colour, and the pen
                // goes to the host again in it.
                val content = menuView.contentView
                content?.findViewById<ShapeableImageView>(R.id.sliderProgress)?.setBackgroundColor(value)
                val list = content?.findViewById<RecyclerView>(R.id.colorOptionsList)?.adapter as OptionsAdapter?
                if (list != null) {
                    list.selectedPosition = position
                    list.notifyDataSetChanged()
                }
                menuView.callback?.setToolColor(value)
                menuView.callback?.sendWhiteboardMessage(
                    "2", value, SessionSocket.computeHeaderSize(SessionSocket.pendingTouchCount), true
                )
            }
            2 -> {
                // The colour tab applies to the current tool, then closes.
                menuView.callback?.setToolColor(value)
                menuView.callback?.let { menuView.notifyChanged(it.getToolType()) }
                menuView.popupWindow?.dismiss()
            }
        }
    }
}
