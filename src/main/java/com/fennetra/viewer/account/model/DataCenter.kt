/*
 * Holds one data center's name and URL, mapped by Gson from dc_name and url.
 */
package com.fennetra.viewer.account.model

import com.google.gson.annotations.SerializedName

data class DataCenter(
    @field:SerializedName("dc_name")
    var dcName: String? = null,
    @field:SerializedName("url")
    var url: String? = null
)
