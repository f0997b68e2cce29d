/*
 * Maps a login response made of a status, a numeric code, message text, an error count and an
 * optional list of Error items.
 */
package com.fennetra.viewer.account.model

import com.google.gson.annotations.SerializedName as JsonFieldName

data class LoginObject(
    @field:JsonFieldName("status")
    var status: String?,
    @field:JsonFieldName("code")
    var code: Int,
    @field:JsonFieldName("message")
    var message: String?,
    @field:JsonFieldName("errorsCount")
    var errorsCount: Int,
    @field:JsonFieldName("errors")
    var errors: List<Error>?
)
