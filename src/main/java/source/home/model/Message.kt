/*
 * Holds a Gson-mapped payload of host description, access token and broker server, each nullable.
 */
package source.home.model

import com.google.gson.annotations.SerializedName as JsonFieldName

data class Message(
    @JsonFieldName("host_desc") var hostDesc: String? = null,
    @JsonFieldName("access_token") var accessToken: String? = null,
    @JsonFieldName("broker_server") var brokerServer: String? = null
)
