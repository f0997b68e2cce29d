/*
 * Gson-mapped sign-on details, with email, token and origin fields that all default to null.
 */
package source.account.model

import com.google.gson.annotations.SerializedName

data class SSOData (
    @SerializedName("email") var email: String? = null,
    @SerializedName("ssoToken") var ssoToken: String? = null,
    @SerializedName("from") var from: String? = null
)
