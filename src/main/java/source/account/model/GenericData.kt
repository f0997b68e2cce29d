/*
 * Gson-mapped response envelope carrying a status string, numeric code and optional message text.
 */
package source.account.model

import com.google.gson.annotations.SerializedName

data class GenericData(
    @SerializedName("status")var status: String,
    @SerializedName("code")var code: Int,
    @SerializedName("message")var message: String?
)
