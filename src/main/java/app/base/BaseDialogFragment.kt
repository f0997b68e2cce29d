/*
 * Base fragment that opens confirm, rename, add-folder and list dialogs and registers itself as
 * each dialog's listener, so results come back through the callback interfaces it implements. The
 * confirm, rename and add-folder dialogs are kept in fields so later code can dismiss them; the
 * list dialog is not kept. The callbacks at the end are empty defaults for subclasses to override,
 * except onCancel, which is final.
 */
package app.base

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.action.TaskRunnable
import app.dialog2.FolderListener
import app.dialog2.SessionDialog
import app.dialog2.SubmitDialog
import app.tasks2.TaskRunnable as ContextRunnable
import com.fennetra.viewer.dialog.ActionCallback
import com.fennetra.viewer.dialog.ChoiceDialog
import com.fennetra.viewer.dialog.ConfirmDialog
import com.fennetra.viewer.dialog.OnItemPickedListener
import com.fennetra.viewer.dialog.OnNameEnteredListener
import com.fennetra.viewer.dialog.RefreshListener
import com.fennetra.viewer.dialog.RenameDialog

abstract class BaseDialogFragment : Fragment(), ActionCallback,
    OnItemPickedListener, OnNameEnteredListener, RefreshListener,
    FolderListener {

    var renameDialog: RenameDialog? = null
    var dialog: ConfirmDialog? = null
    var addFolderDialog: SubmitDialog? = null
    /**
     * Nothing in this class assigns listener.
     */
    var listener: SessionDialog? = null
    fun dismissDialog() {
        // A null dialog is skipped, and any exception from dismiss is swallowed.
        runCatching {
            dialog?.dismiss()
        }
    }
    fun refreshOnUiThread() {
        // Posts a TaskRunnable with code 10; if no activity is attached, nothing is posted.
        activity?.runOnUiThread(TaskRunnable(this, 10))
    }

    fun showAddFolderDialog() {
        // Each call creates a new SubmitDialog and replaces the held reference; the tag names it
        // in the parent fragment manager.
        addFolderDialog = SubmitDialog().apply {
            listener = this@BaseDialogFragment
            show(this@BaseDialogFragment.parentFragmentManager, "Add New Folder Dialog")
        }
    }

    fun showMessageDialog(
        title: String?,
        message: String,
        positiveBtnText: String,
        negativeBtnText: String
    ) {
        // If requireActivity throws because the fragment is detached, dialog keeps its old value;
        // if show throws, dialog already holds the new one. In both cases only the stack trace is
        // printed.
        try {
            dialog = ConfirmDialog(requireActivity()).apply {
                setContent(title, message, positiveBtnText, negativeBtnText,false)
                listener = this@BaseDialogFragment
            }
            dialog?.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun showListDialog(title: String?, items: Array<String>?) {
        ChoiceDialog().apply {
            // Title and items travel as fragment arguments, which the framework restores if the
            // dialog is recreated.
            arguments = Bundle().apply {
                putString("title", title)
                putStringArray("arrayData", items)
            }
            listener = this@BaseDialogFragment
            show(this@BaseDialogFragment.parentFragmentManager, "List Dialog")
        }
    }

    fun showMessageOnUi(context: Context?, message: String?) {
        // The refresh is posted first, even when context is null and the message is then skipped.
        refreshOnUiThread()
        context ?: return
        activity?.runOnUiThread(ContextRunnable(this, 2, context, message))
    }

    fun showRenameDialog(name: String?, isDirectory: Boolean) {
        renameDialog = RenameDialog().apply {
            arguments = Bundle().apply {
                putString("edtValue", name)
                putBoolean("isDir", isDirectory)
                // Dialogs opened from here always get false for both the host-machine rename flag
                // and the unicode flag.
                putBoolean("isHostMachineRename", false)
                putBoolean("isUnicodeSupport", false)
            }
            listener = this@BaseDialogFragment
            show(this@BaseDialogFragment.parentFragmentManager, "Rename Dialog")
        }
    }

    override fun onItemPicked(selectedValue: String) {}
    override fun onNameEntered(renamedValue: String) {}
    /**
     * final, so subclasses cannot react to a cancel from any of these dialogs.
     */
    final override fun onCancel() {}
    override fun onConfirm() {}
    override fun onFolderCreated(folderName: String) {}
    override fun onRefresh() {}
}
