/*
 * Describes one row of a bottom-bar dialog: type holds one of the companion's TYPE_ codes, and
 * itemID identifies the row. Every other field has a default, so a row can be built from those two
 * values alone. The var fields can change after construction, and copy() shares the same
 * switchMonitorList between copies.
 */
package com.fennetra.viewer.session.model

data class BottomBarDialogData(
    val type: Int,
    val itemID: Int,
    val icon: Int = 0,
    val showIcon: Boolean = true,
    var sideText: String = "",
    var isClickable: Boolean = true,
    var isEnabled: Boolean = false,
    val showDivider: Boolean = false,
    var showSideArrow: Boolean = false,
    var showBackArrow: Boolean = false,
    var switchToMonitorNumber: Int = 1,
    val switchMonitorList: MutableList<SwitchMonitorData> = mutableListOf(),
    val resolutionData: ResolutionData? = null,
    /** The item belongs to the menu's "other settings" part. */
    val isOtherSettings: Boolean = false,
    /** The item shows a "new" mark. */
    val isNew: Boolean = false,
    /** A divider is drawn above the item. */
    val topSeparator: Boolean = false
) {
    /**
     * The type codes run consecutively from 1 to 11, and none of them is 0.
     */
    companion object {
        const val TYPE_HEADING: Int = 1
        const val TYPE_SIDE_ARROW: Int = 2
        const val TYPE_SWITCH: Int = 3
        const val TYPE_SIDE_TEXT: Int = 4
        const val TYPE_DIVIDER: Int = 5
        const val TYPE_TOUCH_MODE: Int = 6
        const val TYPE_RADIO_BUTTON: Int = 7
        const val TYPE_SWITCH_MONITOR = 8
        const val TYPE_RESOLUTION = 9
        const val TYPE_MONITOR_NAMES = 10
        const val TYPE_IMAGE = 11
    }
}
