/*
 * Wraps a single mutable isShowing flag in a data class.
 */
package com.fennetra.viewer.session.model

data class PipData(
    var isShowing: Boolean
)
