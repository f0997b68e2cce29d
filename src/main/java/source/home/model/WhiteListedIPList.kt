/*
 * Gson-mapped list of whitelisted IP address strings, empty by default.
 */
package source.home.model

import com.google.gson.annotations.SerializedName as JsonFieldName

data class WhiteListedIPList(
    @JsonFieldName("whitelisted_ipaddress") var whitelistedIpaddress: ArrayList<String> = arrayListOf()
)
