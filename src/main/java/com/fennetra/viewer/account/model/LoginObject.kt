/*
 * Login reply parsed by Gson: status, numeric code, message text, and an error count with its list
 * of errors.
 */
package com.fennetra.viewer.account.model

import com.google.gson.annotations.SerializedName

data class LoginObject(
    @field:SerializedName("status")
    var status: String?,
    @field:SerializedName("code")
    var code: Int,
    @field:SerializedName("message")
    var message: String?,
    @field:SerializedName("errorsCount")
    var errorsCount: Int,
    @field:SerializedName("errors")
    var errors: List<Error>?
)
