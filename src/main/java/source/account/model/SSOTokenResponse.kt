/*
 * Gson-mapped reply that nests SSOData under the JSON "message" key, beside a status, code and
 * error list.
 */
package source.account.model

import com.fennetra.viewer.account.model.Error
import com.google.gson.annotations.SerializedName

/**
 * Only code has no default; errorsCount starts at zero and errors at null.
 */
data class SSOTokenResponse(
    @SerializedName("status") var status: String? = null,
    @SerializedName("code") var code: Int,
    @SerializedName("message") var message: SSOData? = null,
    @SerializedName("errorsCount") var errorsCount: Int = 0,
    @SerializedName("errors") var errors: List<Error>? = null
)
