/*
 * Bundles an ID token with device details, and every field except os accepts null.
 */
package com.fennetra.viewer.account.model

data class GoogleLoginRequest(
    var idToken: String?,
    var machineId: String?,
    var deviceName: String?,
    var os: Int,
    var dc: String?
)
