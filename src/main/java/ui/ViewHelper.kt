package ui

import android.view.View
import androidx.appcompat.widget.TooltipCompat

/** View helpers of the comments screen. */
object ViewHelper {
    /** Gives the icon [view] its description, shown as its tooltip on long press. */
    @JvmStatic
    fun setImage(view: View, description: String) {
        TooltipCompat.setTooltipText(view, description)
    }
}
