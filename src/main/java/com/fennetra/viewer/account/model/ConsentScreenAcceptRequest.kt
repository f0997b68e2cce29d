/*
 * Bundles an access token with machine, device, numeric OS and dc values.
 */
package com.fennetra.viewer.account.model

data class ConsentScreenAcceptRequest(
    var accessToken: String,
    var machineId: String,
    var deviceName: String,
    var os: Int,
    var dc: String,
)
