package com.fennetra.viewer.account.model

import com.google.gson.annotations.SerializedName

/**
 * One entry of an answer's "errors" list.
 */
data class Error(
    @field:SerializedName("description")
    val description: String? = null
)
