package app.click

import android.view.View
import com.fennetra.viewer.broker.model.HostDetail
import com.fennetra.viewer.utils.ActionCallback
import fragment.ActionDialogFragment
import source.home.model.GroupData
import source.home.model.HostOptionsData
import source.home.model.KeyValueData
import source.home.view.activity.GroupActionListener
import source.home.view.dialog.HostListDialog
import source.home.view.dialog.KeyValueListDialog
import source.home.view.dialog.MoveComputerDialog

/**
 * Row click of the bottom-sheet menus; [kind] names the menu that [dialog] is:
 * - 22: KeyValueListDialog, the picked filter becomes its selection and the menu closes.
 * - 23: StringListDialog, the picked group option goes to the menu's GroupActionListener.
 * - 24: HostListDialog, the picked host option goes to its HostMenuHandler and the menu closes.
 * - 25: MoveComputerDialog, the picked group becomes the move target; its header, which moves the
 *   computer, appears.
 */
class ItemClickListener(private val dialog: ActionDialogFragment, private val kind: Int) : ActionCallback<Any?> {
    override fun onItemClick(position: Int, view: View, item: Any?) {
        when (kind) {
            22 -> {
                val filters = dialog as KeyValueListDialog
                filters.selectedIndex = (item as KeyValueData).key
                filters.dismiss()
            }
            23 -> (dialog.listener as GroupActionListener?)?.onItemSelected(item as String)
            24 -> {
                val hostMenu = dialog as HostListDialog
                val host: HostDetail = hostMenu.hostDetail ?: return
                hostMenu.dismiss()
                hostMenu.activityRef?.handleMenuAction((item as HostOptionsData).content, host)
            }
            25 -> {
                val move = dialog as MoveComputerDialog
                move.selectedGroup = item as GroupData
                move.binding.header.visibility = View.VISIBLE
            }
        }
    }
}
