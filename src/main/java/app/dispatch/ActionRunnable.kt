package app.dispatch

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.bridge.MultiAdapter
import com.fennetra.viewer.R
import com.fennetra.viewer.dialog.LoginDialog
import com.fennetra.viewer.filetransfer.view.activity.FileTransferActivity
import com.fennetra.viewer.utils.ViewerUtils

/**
 * One UI action, run on the main thread; [kind] decides how [target] and [arg] are read:
 * - 17, 19: target is a breadcrumb RecyclerView that has just got its adapter; it scrolls to the
 *   last crumb, the current folder.
 * - 18: target is a Fragment, arg a message shown as a toast.
 * - 20: target is the FileTransferActivity, arg the connecting message; it shows the connection
 *   loader, whose cancel button cancels the connection (MultiAdapter kind 24).
 * - 24, 25, 26: target is an Activity, arg a message shown as a toast.
 * - 28: target is an Activity, arg the class of the activity it starts.
 */
class ActionRunnable(private val kind: Int, private val target: Any, private val arg: Any?) : Runnable {
    override fun run() {
        when (kind) {
            17, 19 -> {
                val list = target as RecyclerView
                val count = list.adapter?.itemCount ?: 0
                if (count > 0) {
                    list.scrollToPosition(count - 1)
                }
            }
            18 -> ViewerUtils.showToastMessage((target as Fragment).requireContext(), arg as String)
            20 -> {
                val activity = target as FileTransferActivity
                // Only one loader is open: an earlier one is closed first.
                activity.connectionDialog?.dismiss()
                activity.connectionDialog = LoginDialog(activity).apply {
                    setMessage(arg as String, activity.getString(R.string.btn_cancel))
                    connectInfo = MultiAdapter(activity, 24)
                    show()
                }
            }
            28 -> {
                val activity = target as Activity
                activity.startActivity(Intent(activity, arg as Class<*>))
            }
            else -> ViewerUtils.showToastMessage(target as Context, arg as String)
        }
    }
}
