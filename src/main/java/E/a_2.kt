package E

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.DrawableCompat

/** DrawableCompat under its shrunk name: h sets a drawable's tint list, i its tint mode. */
object a_2 {
    @JvmStatic
    fun h(drawable: Drawable, tint: ColorStateList?) = DrawableCompat.setTintList(drawable, tint)

    @JvmStatic
    fun i(drawable: Drawable, mode: PorterDuff.Mode) = DrawableCompat.setTintMode(drawable, mode)
}
