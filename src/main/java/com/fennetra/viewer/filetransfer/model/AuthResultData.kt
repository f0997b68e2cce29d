/*
 * Pairs a host's details with whether the personal key dialog should show.
 */
package com.fennetra.viewer.filetransfer.model

import com.fennetra.viewer.broker.model.HostDetail

data class AuthResultData(
    val showPersonalKeyDialog: Boolean,
    val hostDetail: HostDetail
)
