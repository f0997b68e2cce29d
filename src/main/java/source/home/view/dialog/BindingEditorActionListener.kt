/*
 * Reacts to the keyboard's Done action, or an Enter key press, in a NameInputDialog field: action
 * 0 saves a group name and any other action renames a host. Returning true marks the event as
 * consumed, and false leaves it for other handling.
 */
package source.home.view.dialog

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import app.base.BaseDialog
import app.ui.binding.InputFieldBaseBinding

class BindingEditorActionListener(private val owner: BaseDialog, private val binding: InputFieldBaseBinding, private val action: Int) : TextView.OnEditorActionListener {
    override fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        when (action) {
            0 -> {
                // The owner must be a NameInputDialog, because this unchecked cast throws
                // ClassCastException for any other BaseDialog.
                val dialog = owner as NameInputDialog
                // Enter counts only on ACTION_DOWN, so a key's down and up pair triggers one save,
                // not two. When the event is null, the IME action id alone decides.
                return if (actionId == EditorInfo.IME_ACTION_DONE ||
                    (event != null && event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_ENTER)
                ) {
                    dialog.saveGroupName(binding)
                    true
                } else {
                    false
                }
            }
            else -> {
                val dialog = owner as NameInputDialog
                return if (actionId == EditorInfo.IME_ACTION_DONE ||
                    (event != null && event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_ENTER)
                ) {
                    dialog.renameHost(binding)
                    true
                } else {
                    false
                }
            }
        }
    }
}
