package com.fennetra.viewer.filetransfer.model

import com.google.gson.annotations.SerializedName

/**
 * Represents the message object containing the operation summary.
 */
data class Message(
    @SerializedName("total") val total: Int = 0,
    @SerializedName("failures") val failures: Int = 0,
    @SerializedName("successfull") val successful: Int = 0
)
