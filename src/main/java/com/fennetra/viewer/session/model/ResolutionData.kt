/*
 * Holds three immutable resolution strings: before split, after split, and selected.
 */
package com.fennetra.viewer.session.model

data class ResolutionData(
    val resolutionBeforeSplit: String,
    val resolutionAfterSplit: String,
    val selectedResolution: String
)
