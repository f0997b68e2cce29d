package com.fennetra.viewer.filetransfer.model

import com.google.gson.annotations.SerializedName

/**
 * Represents the details of a specific file transfer log entry.
 * Includes metadata about the file, transfer status, and participants.
 */
data class FTTransferLogData(
    @SerializedName("file_name") val fileName: String?,
    @SerializedName("file_size") val fileSize: String?,
    @SerializedName("transferred_size") val transferredSize: String?,
    @SerializedName("transfer_type") val transferType: String?,
    @SerializedName("transfer_status") val transferStatus: String?,
    @SerializedName("viewer_type") val viewerType: Int = 0,
    @SerializedName("machine_id") val machineId: String?,
    @SerializedName("host_name") val hostName: String?,
    @SerializedName("host_ip") val hostIp: String?,
    @SerializedName("viewer_name") val viewerName: String?,
    val fileSizeLong: Long = 0
)
