package com.fennetra.viewer.account.model

import com.google.gson.annotations.SerializedName as JsonFieldName

/**
 * One entry of an answer's "errors" list.
 */
data class Error(
    @field:JsonFieldName("description")
    val description: String? = null
)
