/*
 * Gson-mapped IP control reply; the whitelisted IP list arrives under the JSON key message.
 */
package source.home.model

import com.google.gson.annotations.SerializedName as JsonFieldName

data class IPControlResponse(
    @JsonFieldName("status") var status: String? = null,
    @JsonFieldName("code") var code: Int? = null,
    @JsonFieldName("message") var message: WhiteListedIPList? = WhiteListedIPList()
)
