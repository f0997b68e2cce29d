/*
 * Handles button clicks on a CommentDialog: action 0 submits the comment, and every other action
 * code only dismisses the dialog.
 */
package source.home.view.dialog

import android.view.View
import com.fennetra.viewer.dialog.CommentDialog

class DialogClickListener(private val target: CommentDialog, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> target.submitComment()
            else -> target.dismiss()
        }
    }
}
