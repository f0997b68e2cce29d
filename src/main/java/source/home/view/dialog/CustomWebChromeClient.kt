package source.home.view.dialog

import app.ui.binding.InputFieldBaseBinding
import com.fennetra.viewer.utils.BaseTextWatcher
import com.google.android.material.textfield.TextInputLayout

/** Watches the group name input of NameInputDialog: an edit clears the error shown on [layout]. */
class CustomWebChromeClient(
    private val binding: InputFieldBaseBinding,
    private val dialog: NameInputDialog,
    private val layout: TextInputLayout
) : BaseTextWatcher() {
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        layout.error = null
    }
}
