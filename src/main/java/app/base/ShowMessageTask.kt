/*
 * Runnable that BaseActivity.showMessage posts to the UI thread. Mode 0 shows an untitled dialog
 * with a done button, and mode 1 shows the same dialog titled with the failed string. Any other
 * mode does not open a dialog. Instead it rewrites the footer of the owner's progressDialog when
 * that dialog is a ConfirmDialog.
 */
package app.base

import android.view.View
import com.fennetra.viewer.R
import com.fennetra.viewer.dialog.CommentDialog
import com.fennetra.viewer.dialog.ConfirmDialog
import app.transfer.ActionHandler

class ShowMessageTask(
    private val owner: BaseActivity,
    private val message: String?,
    private val mode: Int,
) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                try {
                    CommentDialog(owner).apply {
                        // A null message makes the !! throw; the exception is caught and logged,
                        // so no dialog appears.
                        setContent(null, message!!, owner.getString(R.string.done))
                        commentBinding = ActionHandler(this, 8)
                        show()
                    }
                } catch (exception: Exception) {
                    exception.printStackTrace()
                }
            }
            1 -> {
                try {
                    CommentDialog(owner).apply {
                        setContent(owner.getString(R.string.failed), message!!, owner.getString(R.string.done))
                        commentBinding = ActionHandler(this, 8)
                        show()
                    }
                } catch (exception: Exception) {
                    exception.printStackTrace()
                }
            }
            else -> {
                // Updates the footer of the open progress dialog, if any
                val activeProgressDialog = owner.progressDialog as? ConfirmDialog
                if (activeProgressDialog != null) {
                    activeProgressDialog.binding.valueText.visibility = View.GONE
                    // A null message clears the footer instead of failing.
                    activeProgressDialog.binding.footerText.text = message ?: ""
                }
            }
        }
    }
}
