/*
 * Holds a parsed response's status, code and message; absent status or code stays null.
 */
package com.fennetra.viewer.account.model

import com.google.gson.annotations.SerializedName

data class UserTypeResponse(
    @SerializedName("status")
    var status: String? = null,
    @SerializedName("code")
    var code: Int? = null,
    @SerializedName("message")
    val message: Message? = Message()
)
