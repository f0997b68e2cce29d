/*
 * Gson-mapped reply to a group update, carrying a numeric code, status text, machine and general
 * descriptions, and an optional error list with its count.
 */
package source.home.model

import com.google.gson.annotations.SerializedName as JsonFieldName
import com.fennetra.viewer.account.model.Error

data class GroupUpdateResponse(
    @JsonFieldName("code") val code: Int,
    @JsonFieldName("status") val status: String?,
    @JsonFieldName("errorsCount") val errorsCount: Int,
    @JsonFieldName("machine_desc") val machineDesc: String?,
    @JsonFieldName("desc") val desc: String?,
    @JsonFieldName("errors") val errors: List<Error>?
)
