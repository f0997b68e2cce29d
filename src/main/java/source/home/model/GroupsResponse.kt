/*
 * Gson-mapped reply with the group list, status, code and errors.
 */
package source.home.model

import com.google.gson.annotations.SerializedName as JsonFieldName
import com.fennetra.viewer.account.model.Error

/**
 * The groups come from the JSON key message.
 */
data class GroupsResponse(
        @JsonFieldName("status") val status: String?,
        @JsonFieldName("code") val code: Int,
        @JsonFieldName("message") val groups: List<GroupData>?,
        @JsonFieldName("errorsCount") val errorsCount: Int,
        @JsonFieldName("errors") val errors: List<Error>?
)
