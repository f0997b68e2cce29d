/*
 * Maps a lookup response whose message key nests LookUpEmailDetails, and message falls back to an
 * empty details object when absent.
 */
package com.fennetra.viewer.account.model

import com.google.gson.annotations.SerializedName as JsonFieldName

data class LookUpEmail(
    @field:JsonFieldName("status")
    var status: String? = null,
    @field:JsonFieldName("code")
    var code: Int? = null,
    @field:JsonFieldName("message")
    var message: LookUpEmailDetails? = LookUpEmailDetails()
)
