package com.fennetra.viewer.filetransfer.model

import com.google.gson.annotations.SerializedName as JsonFieldName

/**
 * Response for recording file transfer logs.
 * Contains the status and code of the request and a summary (total, failures, successful).
 */
data class FTRecordLogsResponse(
    @JsonFieldName("status") val status: String?,
    @JsonFieldName("code") val code: Int = 0,
    @JsonFieldName("message") val message: Message
)
