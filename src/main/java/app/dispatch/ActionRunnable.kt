package app.dispatch

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

/**
 * One UI action, run on the main thread; [kind] decides how [target] and [arg] are read:
 * - 17, 19: target is a breadcrumb RecyclerView that has just got its adapter; it scrolls to the
 *   last crumb, the current folder.
 * - 18: target is a Fragment, arg a message shown as a toast.
 * - 20: target is the FileTransferActivity (a [ConnectionLoaderHost]), arg the connecting message;
 *   it shows the connection loader.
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
            18 -> showToast((target as Fragment).requireContext(), arg as String)
            20 -> (target as ConnectionLoaderHost).showConnectionLoader(arg as String)
            28 -> {
                val activity = target as Activity
                activity.startActivity(Intent(activity, arg as Class<*>))
            }
            else -> showToast(target as Context, arg as String)
        }
    }

    private fun showToast(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}

/**
 * A screen that shows a "connecting" loader: a message with a cancel button that cancels the
 * connection (for FileTransferActivity, a LoginDialog whose connectInfo is MultiAdapter kind 24).
 * An earlier loader is closed first, so only one is open.
 */
interface ConnectionLoaderHost {
    fun showConnectionLoader(message: String)
}
