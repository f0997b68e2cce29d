/*
 * Gson model of an email lookup reply, whose message key holds a LookUpEmailDetails object.
 */
package com.fennetra.viewer.account.model

import com.google.gson.annotations.SerializedName

/**
 * message defaults to an empty details object rather than null.
 */
data class LookUpEmail(
    @field:SerializedName("status")
    var status: String? = null,
    @field:SerializedName("code")
    var code: Int? = null,
    @field:SerializedName("message")
    var message: LookUpEmailDetails? = LookUpEmailDetails()
)
