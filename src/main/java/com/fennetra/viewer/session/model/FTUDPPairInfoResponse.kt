/*
 * Groups nullable protocol, information and con values in one immutable record.
 */
package com.fennetra.viewer.session.model

data class FTUDPPairInfoResponse(
    val protocol: Int?,
    val information: String?,
   val con: Int?,
)
