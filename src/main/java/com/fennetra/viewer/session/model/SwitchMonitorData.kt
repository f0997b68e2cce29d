/*
 * Pairs a monitor's display name with its number; neither can change.
 */
package com.fennetra.viewer.session.model

data class SwitchMonitorData(
    val monitorName: String,
    val monitorNumber: Int,
)
