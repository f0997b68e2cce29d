package B

import android.content.Context
import androidx.core.content.ContextCompat

/** ContextCompat under its shrunk name: a reads a colour resource. */
object b_2 {
    @JvmStatic
    fun a(context: Context, colorRes: Int): Int = ContextCompat.getColor(context, colorRes)
}
