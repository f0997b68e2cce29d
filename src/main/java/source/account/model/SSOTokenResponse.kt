/*
 * Gson maps a reply whose message holds SSOData, next to status, code, an error list and
 * errorsCount, which defaults to zero.
 */
package source.account.model

import com.fennetra.viewer.account.model.Error
import com.google.gson.annotations.SerializedName as JsonFieldName

data class SSOTokenResponse(
    @JsonFieldName("status") var status: String? = null,
    @JsonFieldName("code") var code: Int,
    @JsonFieldName("message") var message: SSOData? = null,
    @JsonFieldName("errorsCount") var errorsCount: Int = 0,
    @JsonFieldName("errors") var errors: List<Error>? = null
)
