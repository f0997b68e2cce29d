/*
 * Gson maps the host_desc, access_token and broker_server JSON keys onto nullable fields that
 * default to null.
 */
package source.home.model

import com.google.gson.annotations.SerializedName

data class Message(
    @SerializedName("host_desc") var hostDesc: String? = null,
    @SerializedName("access_token") var accessToken: String? = null,
    @SerializedName("broker_server") var brokerServer: String? = null
)
