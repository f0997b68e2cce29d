package com.fennetra.viewer.filetransfer.model

import com.google.gson.annotations.SerializedName as JsonFieldName

/**
 * Holds the log session id used for file transfer logs.
 */
data class FTMessage(
    @JsonFieldName("log_session_id") var logSessionId: String? = null
)
