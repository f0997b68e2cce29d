/*
 * Handles a tap on one of the dialog's text buttons according to the mode given at construction: 0
 * submits the typed name through renameHost, and any other value hides the keyboard and closes the
 * dialog without saving.
 */
package source.home.view.dialog

import android.view.View
import com.fennetra.viewer.utils.ViewerUtils
import app.ui.binding.InputFieldBaseBinding

class NameInputClickListener(
    private val dialog: NameInputDialog,
    private val binding: InputFieldBaseBinding,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                dialog.renameHost(binding)
                return
            }

            else -> {
                ViewerUtils.hideKeyboard(dialog.context, binding.inputField)
                dialog.dismiss()
                return
            }
        }
    }
}
