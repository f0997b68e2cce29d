package com.fennetra.viewer.settings

import android.view.ContextThemeWrapper
import app.recording.dialog.MultiTextWatcher
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MultiTextWatcherTest {

    @Test
    fun editingTheFieldClearsTheErrorOfARefusedSubmit() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), com.fennetra.viewer.R.style.AppTheme)
        val layout = TextInputLayout(context)
        val input = TextInputEditText(context)
        layout.addView(input)
        input.addTextChangedListener(MultiTextWatcher(layout, 1))

        layout.error = "Enter a valid email address"
        assertEquals("Enter a valid email address", layout.error.toString())
        input.setText("ann@example.com")

        assertNull(layout.error)
    }
}
