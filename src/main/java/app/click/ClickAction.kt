package app.click

import android.view.View
import app.dialog2.ProgressDialog2
import app.dialog2.SessionDialog
import com.google.android.play.core.appupdate.AppUpdateManager
import com.fennetra.viewer.dialog.CommentDialog
import com.fennetra.viewer.dialog.DismissListener
import com.fennetra.viewer.dialog.LoginDialog
import com.fennetra.viewer.dialog.MessageDialog
import com.fennetra.viewer.dialog.RefreshListener
import com.fennetra.viewer.dialog.SingleButtonDialogFragment
import com.fennetra.viewer.utils.InAppUpdateManager
import source.account.view.activity.WebViewActivity
import com.fennetra.viewer.broker.model.HostDetail
import com.fennetra.viewer.utils.ActionCallback
import app.fileaccess.adapter.HostOptionClickListener
import fragment.ActionDialogFragment
import source.home.model.GroupData
import source.home.model.HostOptionsData
import source.home.model.KeyValueData
import source.home.view.activity.GroupActionListener
import source.home.view.dialog.HostListDialog
import source.home.view.dialog.KeyValueListDialog
import source.home.view.dialog.MoveComputerDialog

/**
 * The kind chosen at construction decides how targetObj is cast. Pairing a kind with the wrong
 * object type throws ClassCastException on the first click. (Kinds 0, 1, 2 and 4, library click
 * handlers of Material's text field end icons and date picker, are left out: no app code builds
 * them.)
 */
class ClickAction : View.OnClickListener {
    override fun onClick(view: View) {

        when(kind)
        {
            5 -> {
                val dialog = targetObj as LoginDialog
                // The listener is optional and runs before the dismiss. The dialog is dismissed
                // whether or not a listener is set.
                val listener = dialog.connectInfo as DismissListener?
                if (listener != null) {
                    listener.onDismiss()
                }
                dialog.dismiss()
            }
            8 -> {
                val dialog = targetObj as SingleButtonDialogFragment
                val function = dialog.onButtonClick
                if (function != null) {
                    function.invoke()
                }
                dialog.dismiss()
            }
            7 -> {
                val dialog = targetObj as CommentDialog
                val listener = dialog.commentBinding
                if (listener != null) {
                    listener.onRefresh()
                }
                dialog.dismiss()
            }
            6 -> {
                val dialog = targetObj as MessageDialog
                val listener = dialog.callback
                if (listener != null) {
                    listener.onRefresh()
                }
                dialog.dismiss()
            }
            9 -> (targetObj as SessionDialog).submitNote()
            10 -> {
                val h = targetObj as InAppUpdateManager
                // Installs the update that has been downloaded.
                (h.appUpdateManager as AppUpdateManager?)?.completeUpdate()
            }

            11 -> run {
                val WEBVIEW_REQ = WebViewActivity.requestCode
                (targetObj as WebViewActivity).onBackPressed()
                (targetObj as WebViewActivity).finish()
            }

            3 -> {
                (targetObj as ProgressDialog2).controller?.showCancelConfirmation()
            }
            else -> (targetObj as SessionDialog).dismiss()
        }

    }

    @JvmField
    val kind : Int
    @JvmField
    val targetObj: Any

    constructor(obj: Any, i: Int ){
        this.targetObj = obj
        this.kind = i
    }
}

/**
 * Row click of the bottom-sheet menus; [kind] names the menu that [dialog] is:
 * - 22: KeyValueListDialog, the picked filter becomes its selection and the menu closes.
 * - 23: StringListDialog, the picked group option goes to the menu's GroupActionListener.
 * - 24: HostListDialog, the picked host option goes to its HostMenuHandler and the menu closes.
 * - 25: MoveComputerDialog, the picked group becomes the move target; its header, which moves the
 *   computer, appears.
 */
class ItemClickListener(private val dialog: ActionDialogFragment, private val kind: Int) : ActionCallback<Any?>, HostOptionClickListener {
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
