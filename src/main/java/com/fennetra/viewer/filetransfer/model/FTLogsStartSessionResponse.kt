/*
 * Gson model for a session-start response; every field is nullable, and message defaults to a new
 * FTMessage.
 */
package com.fennetra.viewer.filetransfer.model

import com.google.gson.annotations.SerializedName

data class FTLogsStartSessionResponse (
    @SerializedName("status")
    var status : String? = null,
    @SerializedName("code")
    var code : Int? = null,
    @SerializedName("message")
    var message : FTMessage? = FTMessage()
)
