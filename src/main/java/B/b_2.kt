package B

import android.content.Context
import androidx.core.content.ContextCompat
import com.fennetra.viewer.R

/**
 * ContextCompat under its shrunk name: a reads a colour resource. A menu item built with no colour
 * (0, as File Access is) gets HostOptionsData's default, host_name_text.
 */
object b_2 {
    @JvmStatic
    fun a(context: Context, colorRes: Int): Int =
        ContextCompat.getColor(context, if (colorRes == 0) R.color.host_name_text else colorRes)
}
