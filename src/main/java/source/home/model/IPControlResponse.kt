/*
 * Wraps an IP control reply whose message is a WhiteListedIPList, a fresh one by default.
 */
package source.home.model

import com.google.gson.annotations.SerializedName

data class IPControlResponse(
    @SerializedName("status") var status: String? = null,
    @SerializedName("code") var code: Int? = null,
    @SerializedName("message") var message: WhiteListedIPList? = WhiteListedIPList()
)
