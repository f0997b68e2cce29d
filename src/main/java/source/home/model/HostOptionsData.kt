package source.home.model

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.IntDef

data class HostOptionsData(

    @Type val type: Int = TYPE_CONTENT,
    @DrawableRes val icon : Int = 0,
    val content: String = "",
    var removeItem: Boolean = false,
    val showSideArrow: Boolean = false,

    // color resource id
    @ColorInt val contentTextColor: Int = 2131100527
) {

    /**
     * The names HostListUtils builds the host menu with: iconRes is [icon], shouldShowPartOnRight
     * is [showSideArrow] and colorDimLight is [contentTextColor]. Every argument is given.
     */
    constructor(
        content: String,
        type: Int,
        iconRes: Int,
        removeItem: Boolean,
        shouldShowPartOnRight: Boolean,
        colorDimLight: Int
    ) : this(type, iconRes, content, removeItem, shouldShowPartOnRight, colorDimLight)

    companion object {
        /**
         * TYPE_DIVIDER entries still carry the content defaults.
         */
        const val TYPE_CONTENT = 0; const val TYPE_DIVIDER = 1
    }

    /**
     * SOURCE retention means only lint checks the allowed values; any Int is accepted at runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(value = [TYPE_CONTENT, TYPE_DIVIDER])
    annotation class Type

}
