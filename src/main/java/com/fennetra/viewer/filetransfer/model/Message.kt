package com.fennetra.viewer.filetransfer.model

import com.google.gson.annotations.SerializedName as JsonFieldName

/**
 * Represents the message object containing the operation summary.
 */
data class Message(
    @JsonFieldName("total") val total: Int = 0,
    @JsonFieldName("failures") val failures: Int = 0,
    @JsonFieldName("successfull") val successful: Int = 0
)
