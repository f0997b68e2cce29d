/*
 * Holds a groups listing reply; Gson fills groups from the JSON key message, so the group array
 * must arrive under that name.
 */
package source.home.model

import com.google.gson.annotations.SerializedName
import com.fennetra.viewer.account.model.Error

data class GroupsResponse(
        @SerializedName("status") val status: String?,
        @SerializedName("code") val code: Int,
        @SerializedName("message") val groups: List<GroupData>?,
        @SerializedName("errorsCount") val errorsCount: Int,
        @SerializedName("errors") val errors: List<Error>?
)
