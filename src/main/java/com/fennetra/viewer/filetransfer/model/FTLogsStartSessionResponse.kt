/*
 * Status, code and message of a start-session logs reply; message starts as an empty FTMessage.
 */
package com.fennetra.viewer.filetransfer.model

import com.google.gson.annotations.SerializedName as b_2

data class FTLogsStartSessionResponse (
    @b_2("status")
    var status : String? = null,
    @b_2("code")
    var code : Int? = null,
    @b_2("message")
    var message : FTMessage? = FTMessage()
)
