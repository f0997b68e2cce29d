/*
 * Gson shape of an enumeration reply: a status string and an item list that stays null when
 * missing.
 */
package com.fennetra.viewer.filetransfer.model

import com.google.gson.annotations.SerializedName as b_2

data class FTEnumerationH2VData(
    @b_2("status") var status: String = "",
    @b_2("h2v_items_details") var filesList: MutableList<FTEnumerationListData>? = null
)
