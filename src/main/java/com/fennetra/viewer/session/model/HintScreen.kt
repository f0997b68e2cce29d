/*
 * A titled, subtitled list of HintItem rows; spanCount defaults to two.
 */
package com.fennetra.viewer.session.model

data class HintScreen(
    var title: String,
    var subTitle: String,
    var items: List<HintItem>,
    var spanCount : Int = 2

)
