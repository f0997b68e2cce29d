/*
 * Carries the server's reply to a group update as Gson maps it: code, status, error count and
 * list, plus the machine_desc and desc texts.
 */
package source.home.model

import com.google.gson.annotations.SerializedName
import com.fennetra.viewer.account.model.Error

data class GroupUpdateResponse(
    @SerializedName("code") val code: Int,
    @SerializedName("status") val status: String?,
    @SerializedName("errorsCount") val errorsCount: Int,
    @SerializedName("machine_desc") val machineDesc: String?,
    @SerializedName("desc") val desc: String?,
    @SerializedName("errors") val errors: List<Error>?
)
