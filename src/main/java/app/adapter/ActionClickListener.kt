/*
 * Handles a click on a row, reading `owner` and `payload` according to `kind`. Kinds 0 and 1 treat
 * the owner as a HostGroupAdapter and the payload as a HostDetail, and ask the adapter's activity
 * to connect to that host with the resource and scheduler data of the group at `position`. Any
 * other kind treats the owner as a WbTabSpinnerAdapter and the payload as the chosen text. It
 * writes that text into one of the menu's two spinner labels, records `position` in the matching
 * SessionSocket index, applies the option and closes the popup.
 */
package app.adapter

import android.view.View
import android.widget.PopupWindow
import com.fennetra.viewer.broker.model.HostDetail
import com.fennetra.viewer.session.utils.socket.SessionSocket
import com.fennetra.viewer.session.view.adapter.WbTabSpinnerAdapter
import source.home.model.GroupData
import util.ActionModeController

class ActionClickListener(
    val owner: ActionModeController,
    val payload: Any?,
    val position: Int,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        // `kind` alone decides the casts below, so an owner or payload of another type throws
        // ClassCastException.
        when (kind) {
            0 -> {
                val adapter = owner as HostGroupAdapter
                val hostDetail = payload as HostDetail
                val listener = adapter.activity
                // Without an activity the click does nothing.
                if (listener != null) {
                    val groups = adapter.groups
                    // `position` indexes `groups` as given, so the item there must be a GroupData
                    // or the cast throws.
                    listener.connectToHost(
                        hostDetail,
                        (groups[position] as GroupData).resourceData,
                        (groups[position] as GroupData).schedulerData
                    )
                }
            }
            // Kind 1 takes exactly the same path as kind 0.
            1 -> {
                val adapter = owner as HostGroupAdapter
                val hostDetail = payload as HostDetail
                val listener = adapter.activity
                if (listener != null) {
                    val groups = adapter.groups
                    listener.connectToHost(
                        hostDetail,
                        (groups[position] as GroupData).resourceData,
                        (groups[position] as GroupData).schedulerData
                    )
                }
            }
            else -> {
                val adapter = owner as WbTabSpinnerAdapter
                val listener = adapter.listener
                // The !! throws NullPointerException when the payload is null.
                val text = (payload as String?)!!
                val menu = listener.menu
                // Each spinner has its own label and its own SessionSocket index, so one choice
                // never overwrites the other.
                if (adapter.isFirstSpinner) {
                    menu.firstSpinnerText.text = text
                    SessionSocket.firstSpinnerIndex = position
                } else {
                    menu.secondSpinnerText.text = text
                    SessionSocket.secondSpinnerIndex = position
                }
                // Runs after the label and index are set. The safe-call cast then skips the
                // dismissal when `popupWindow` is null.
                menu.applyOption("7")
                (menu.popupMenu.popupWindow as PopupWindow?)?.dismiss()
            }
        }
    }
}
