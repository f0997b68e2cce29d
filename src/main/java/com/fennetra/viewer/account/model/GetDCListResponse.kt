/*
 * Gson model of a data-center list reply, with status, code and a message array of DataCenter
 * entries.
 */
package com.fennetra.viewer.account.model

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

/**
 * message starts as an empty list, so a reply without that key leaves no entries rather than null.
 */
data class GetDCListResponse(
    @field:SerializedName("status")
    var status: String? = null,
    @field:SerializedName("code")
    var code: Int? = null,
    @field:SerializedName("message")
    var message: ArrayList<DataCenter> = ArrayList()
)
