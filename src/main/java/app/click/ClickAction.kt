package app.click

import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.View
import app.dialog2.ProgressDialog2
import app.dialog2.SessionDialog
import app.play.PlayLogger
import app.update.AppUpdateTask
import app.update.PrefsUtil
import app.update.UpdateService
import app.update.UpdateStep
import tasks.CompletionSource
import com.google.android.material.datepicker.m_2
import com.google.android.play.core.install.InstallException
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
 * object type throws ClassCastException on the first click.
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
                dialog.t0(false, false)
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
            10 ->{
                val h = targetObj as InAppUpdateManager
                val appUpdateManager = h.appUpdateManager
                if (appUpdateManager != null) {
                    val f2 = appUpdateManager as AppUpdateTask
                    val packageName = f2.context.packageName
                    val service = f2.service
                    val connection = service.connection
                    // Without a connection no update step is posted. The error is logged and the
                    // task fails with InstallException(-9).
                    if (connection == null) {
                        val args = arrayOf<Any>(-9)
                        val logger = UpdateService.logger
                        // Priority 6 is Log.ERROR; the message is formatted only when that level
                        // is loggable.
                        if (Log.isLoggable("PlayCore", 6)) {
                            Log.e("PlayCore", PlayLogger.format(logger.tag, "onError(%d)", args))
                        }
                        PrefsUtil.failedTask(InstallException(-9))
                    } else {
                        UpdateService.logger.info(
                            "completeUpdate(%s)",
                            arrayOf<Any?>(packageName)
                        )
                        // One source is passed in both source positions of each step. The outer
                        // step wraps the complete step and runs on the connection's handler
                        // thread.
                        val source = CompletionSource()
                        val completeStep = UpdateStep(
                            service,
                            source,
                            source,
                            packageName,
                            1
                        )
                        val postStep = UpdateStep(connection, source, source, completeStep, 2)
                        connection.handler().post(postStep)
                    }
                }

            }

            11 -> run {
                val WEBVIEW_REQ = WebViewActivity.requestCode
                (targetObj as WebViewActivity).onBackPressed()
                (targetObj as WebViewActivity).finish()
            }

            4 -> {
                (targetObj as m_2).x0()
                throw NullPointerException()
            }
            3 -> {
                (targetObj as ProgressDialog2).controller?.showCancelConfirmation()
            }
            2 -> {
                val toggle = targetObj as HttpClientBuilder
                val field = toggle.textField
                if (field != null) {
                    // The cursor position is read before the transformation method is swapped and
                    // restored afterwards, so the toggle does not move the cursor. A negative
                    // value means there is no selection, and restoring it is skipped.
                    val selectionEnd = field.selectionEnd
                    val current = toggle.textField
                    if (current != null && current.transformationMethod is PasswordTransformationMethod) {
                        toggle.textField.transformationMethod = null
                    } else {
                        toggle.textField.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    if (selectionEnd >= 0) {
                        toggle.textField.setSelection(selectionEnd)
                    }
                    toggle.refreshToggleState()
                }
            }
            1 ->  (targetObj as ToastRunnable).togglePopup()
            0 -> {
                val watcher = targetObj as ChatInputWatcher
                val editText = watcher.editText
                if (editText != null) {
                    // The text is cleared in place on the existing Editable, then the watcher
                    // refreshes its state.
                    val text = editText.text
                    if (text != null) {
                        text.clear()
                    }
                    watcher.refreshState()
                }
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
