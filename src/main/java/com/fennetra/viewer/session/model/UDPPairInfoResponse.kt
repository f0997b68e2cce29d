/*
 * Holds nullable Frag, PairInfo and Pwd values, with PairInfo as a list of strings.
 */
package com.fennetra.viewer.session.model

data class UDPPairInfoResponse(val Frag:String?,val PairInfo:List<String>?,val Pwd:String?) {
}
