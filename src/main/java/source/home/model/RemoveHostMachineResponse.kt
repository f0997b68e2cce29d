/*
 * Gson-mapped response holding a status, a numeric code and a nested RemoveHostMachine message.
 */
package source.home.model

import com.google.gson.annotations.SerializedName as JsonFieldName

data class RemoveHostMachineResponse(
    @JsonFieldName("status") var status: String? = null,
    @JsonFieldName("code") var code: Int = 0,
    @JsonFieldName("message") var message: RemoveHostMachine? = null
)
