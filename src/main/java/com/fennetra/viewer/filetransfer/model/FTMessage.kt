package com.fennetra.viewer.filetransfer.model

import com.google.gson.annotations.SerializedName

/**
 * Holds the log session id used for file transfer logs.
 */
data class FTMessage(
    @SerializedName("log_session_id") var logSessionId: String? = null
)
