package app.recording.dialog

import com.fennetra.viewer.utils.BaseTextWatcher
import com.google.android.material.textfield.TextInputLayout

/**
 * Watches the edit text of an input layout. Kind 1 clears the layout's error as soon as the text
 * changes, so an error shown for a refused submit goes away while the user corrects the field.
 */
class MultiTextWatcher(private val layout: TextInputLayout, private val kind: Int) : BaseTextWatcher() {
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        when (kind) {
            1 -> layout.error = null
        }
    }
}
