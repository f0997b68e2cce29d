/*
 * Gson maps email, ssoToken and from into this class, and each of the three defaults to null.
 */
package source.account.model

import com.google.gson.annotations.SerializedName as JsonFieldName

data class SSOData (
    @JsonFieldName("email") var email: String? = null,
    @JsonFieldName("ssoToken") var ssoToken: String? = null,
    @JsonFieldName("from") var from: String? = null
)
