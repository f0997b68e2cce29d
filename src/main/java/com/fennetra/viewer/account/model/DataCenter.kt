/*
 * Maps the JSON keys dc_name and url onto nullable fields, which stay null when a key is absent.
 */
package com.fennetra.viewer.account.model

import com.google.gson.annotations.SerializedName as JsonFieldName

data class DataCenter(
    @field:JsonFieldName("dc_name")
    var dcName: String? = null,
    @field:JsonFieldName("url")
    var url: String? = null
)
