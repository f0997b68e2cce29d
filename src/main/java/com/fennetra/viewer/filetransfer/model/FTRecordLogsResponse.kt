package com.fennetra.viewer.filetransfer.model

import com.google.gson.annotations.SerializedName

/**
 * Response for recording file transfer logs.
 * Contains the status and code of the request and a summary (total, failures, successful).
 */
data class FTRecordLogsResponse(
    @SerializedName("status") val status: String?,
    @SerializedName("code") val code: Int = 0,
    @SerializedName("message") val message: Message
)
