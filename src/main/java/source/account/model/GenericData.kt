/*
 * Gson maps a JSON reply's status, code and nullable message into this class.
 */
package source.account.model

import com.google.gson.annotations.SerializedName as JsonFieldName

data class GenericData(
    @JsonFieldName("status")var status: String,
    @JsonFieldName("code")var code: Int,
    @JsonFieldName("message")var message: String?
)
