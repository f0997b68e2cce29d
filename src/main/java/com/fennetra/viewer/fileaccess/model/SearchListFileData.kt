package com.fennetra.viewer.fileaccess.model

import com.google.gson.annotations.SerializedName

/**
 * Every field is mutable with a default, so an empty instance can be built and filled in
 * afterwards.
 */
data class SearchListFileData(
    @SerializedName("index")
    var index: Int? = null,
    @SerializedName("status")
    var status: String? = null,
    @SerializedName("fileslist")
    var fileslist: MutableList<FileAccessData> = ArrayList()
)
