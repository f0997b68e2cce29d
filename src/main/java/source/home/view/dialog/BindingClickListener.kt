/*
 * Routes clicks in a NameInputDialog by action code: 0 saves the group name typed into the bound
 * field, and any other code hides the keyboard for that field and dismisses the dialog.
 */
package source.home.view.dialog

import android.view.View
import app.ui.binding.InputFieldBaseBinding
import com.fennetra.viewer.utils.ViewerUtils

class BindingClickListener(private val owner: NameInputDialog, private val binding: InputFieldBaseBinding, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> owner.saveGroupName(binding)
            else -> {
                ViewerUtils.hideKeyboard(owner.context, binding.inputField)
                owner.dismiss()
            }
        }
    }
}
