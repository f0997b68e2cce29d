/*
 * Maps status, code and a message key that holds DataCenter entries, and message falls back to an
 * empty list when the key is absent.
 */
package com.fennetra.viewer.account.model

import com.google.gson.annotations.SerializedName as JsonFieldName
import java.util.ArrayList

data class GetDCListResponse(
    @field:JsonFieldName("status")
    var status: String? = null,
    @field:JsonFieldName("code")
    var code: Int? = null,
    @field:JsonFieldName("message")
    var message: ArrayList<DataCenter> = ArrayList()
)
