/*
 * One settings row: its type, its texts and its display flags, with checked mirroring the mutable
 * isChecked.
 */
package settings

data class SettingsData(
    val type: Int,
    val heading: String = "",
    val subHeading: String = "",
    var sideHeading: String = "",
    val showDivider: Boolean = true,
    var isChecked: Boolean = false,
    val showArrow: Boolean = true
) {
    val checked: Boolean
        get() = isChecked
}
