package app.recording.dialog

import com.fennetra.viewer.utils.BaseTextWatcher
import com.google.android.material.textfield.TextInputLayout

/**
 * Watches the text of a form field. Kind 1, the one the forms use, clears the error shown on
 * [layout] as soon as the text is edited.
 */
class MultiTextWatcher(private val layout: TextInputLayout, private val kind: Int) : BaseTextWatcher() {
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (kind == 1) {
            layout.error = null
        }
    }
}
