package com.fennetra.viewer.filetransfer.model

import com.google.gson.annotations.SerializedName as JsonFieldName

/**
 * Represents the details of a specific file transfer log entry.
 * Includes metadata about the file, transfer status, and participants.
 */
data class FTTransferLogData(
    @JsonFieldName("file_name") val fileName: String?,
    @JsonFieldName("file_size") val fileSize: String?,
    @JsonFieldName("transferred_size") val transferredSize: String?,
    @JsonFieldName("transfer_type") val transferType: String?,
    @JsonFieldName("transfer_status") val transferStatus: String?,
    @JsonFieldName("viewer_type") val viewerType: Int = 0,
    @JsonFieldName("machine_id") val machineId: String?,
    @JsonFieldName("host_name") val hostName: String?,
    @JsonFieldName("host_ip") val hostIp: String?,
    @JsonFieldName("viewer_name") val viewerName: String?,
    val fileSizeLong: Long = 0
)
