/*
 * Pairs a title string with an Int image value, both immutable.
 */
package com.fennetra.viewer.session.model

data class Hint(
    val title: String,
    val image: Int
)
