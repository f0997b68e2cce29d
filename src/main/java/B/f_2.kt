package B

import android.content.Context
import androidx.core.content.ContextCompat

/** ContextCompat under its shrunk name: a tells whether a permission is granted. */
object f_2 {
    @JvmStatic
    fun a(context: Context, permission: String): Int = ContextCompat.checkSelfPermission(context, permission)
}
