/*
 * Carries a reply's status, numeric code and Message, bound to JSON keys by b_2.
 */
package com.fennetra.viewer.account.model

import com.google.gson.annotations.SerializedName as b_2

data class UserTypeResponse(
    @b_2("status")
    var status: String? = null,
    @b_2("code")
    var code: Int? = null,
    @b_2("message")
    val message: Message? = Message()
)
