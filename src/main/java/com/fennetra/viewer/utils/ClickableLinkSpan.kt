/*
 * Defines a clickable text span that runs the supplied callback when tapped and draws its text
 * underlined in the app's click colour.
 */
package com.fennetra.viewer.utils

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.fennetra.viewer.R
import androidx.core.content.ContextCompat

/**
 * Helper Span definition to get click callback for partial text color change
 */
class ClickableLinkSpan(val onClickAction:() -> Unit, val context: Context) : ClickableSpan() {
    override fun onClick(widget: View) {
        onClickAction()
    }

    override fun updateDrawState(ds: TextPaint) {
        // The superclass applies the default link colour and underline, so the lines below must
        // come after it to override them.
        super.updateDrawState(ds)
        ds.isUnderlineText = true
        ds.color = ContextCompat.getColor(context, R.color.primaryClickTxtColor)
    }
}
