/*
 * One mutable hint row: gesture and action texts, icon Ints and visibility.
 */
package com.fennetra.viewer.session.model

data class HintItem(
    var gestureText: String = "",
    var actionText: String = "",
    var gestureIcon: Int = 0,
    var actionIcon: Int = 0,
    var itemVisibility : Int = 0
)
