/*
 * Gson-mapped envelope for an email lookup reply; the message field holds the nested lookup
 * result.
 */
package com.fennetra.viewer.account.model

import com.google.gson.annotations.SerializedName

data class LookUpEmailResponse(

    @SerializedName("status")
    var status: String? = null,

    @SerializedName("code")
    var code: Int? = null,

    @SerializedName("message")
    var message: LookUpEmailResponseMessage? = null

)
