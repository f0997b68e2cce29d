/*
 * Gson reads whitelisted_ipaddress as a string list, which stays empty when the key is absent.
 */
package source.home.model

import com.google.gson.annotations.SerializedName

data class WhiteListedIPList(
    @SerializedName("whitelisted_ipaddress") var whitelistedIpaddress: ArrayList<String> = arrayListOf()
)
