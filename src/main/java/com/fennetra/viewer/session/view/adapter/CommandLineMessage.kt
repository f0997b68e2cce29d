/*
 * One console line: its text, a standard flag, and a type used for coloring and merging.
 */
package com.fennetra.viewer.session.view.adapter

data class CommandLineMessage(
    val text: String,
    val isStandardMessage: Boolean,
    val type: Int
)
