/*
 * Gson model for a listing response: a status string and a nullable list of item details.
 */
package com.fennetra.viewer.filetransfer.model

import com.google.gson.annotations.SerializedName

data class FTEnumerationH2VData(
    @SerializedName("status") var status: String = "",
    @SerializedName("h2v_items_details") var filesList: MutableList<FTEnumerationListData>? = null
)
