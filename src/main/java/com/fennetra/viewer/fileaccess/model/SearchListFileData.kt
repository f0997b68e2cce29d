/*
 * Holds one Gson-mapped search result: an index, a status string and a mutable list of file
 * entries.
 */
package com.fennetra.viewer.fileaccess.model

import com.google.gson.annotations.SerializedName as b_2

data class SearchListFileData(
    @b_2("index")
    var index: Int? = null,
    @b_2("status")
    var status: String? = null,
    @b_2("fileslist")
    var fileslist: MutableList<FileAccessData> = ArrayList()
)
