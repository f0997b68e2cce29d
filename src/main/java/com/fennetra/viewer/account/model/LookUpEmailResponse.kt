/*
 * Maps a JSON reply's status, code and message keys onto nullable fields, each absent key leaving
 * null.
 */
package com.fennetra.viewer.account.model

import com.google.gson.annotations.SerializedName as JsonFieldName

data class LookUpEmailResponse(

    @JsonFieldName("status")
    var status: String? = null,

    @JsonFieldName("code")
    var code: Int? = null,

    @JsonFieldName("message")
    var message: LookUpEmailResponseMessage? = null

)
