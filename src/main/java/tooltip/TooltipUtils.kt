package tooltip

import android.view.View
import androidx.appcompat.widget.TooltipCompat

/** Long-press and hover tooltips, through appcompat's TooltipCompat. */
object TooltipUtils {
    @JvmStatic
    fun setTooltip(view: View, text: CharSequence?) {
        TooltipCompat.setTooltipText(view, text)
    }
}
