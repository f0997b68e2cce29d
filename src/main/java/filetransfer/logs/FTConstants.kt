package filetransfer.logs

/**
 * Table and column names of the file-transfer log tables. The session table holds one row per
 * file-transfer connection and the transfer table one row per file sent or received in it.
 */
object FTConstants {
    const val TABLE_FILE_TRANSFER = "ft_session_data"
    const val TABLE_FILE_TRANSFER_LOGS = "ft_transfer_data"

    const val MACHINE_LOG_ENTRY_ID = "entry_id"
    const val SESSION_ID = "session_id"
    const val MACHINE_ID = "machine_id"
    const val HOST_NAME = "host_name"
    const val HOST_IP = "host_ip"
    const val VIEWER_NAME = "viewer_name"
    const val SESSION_END_TIME = "session_end_time"

    const val ID = "id"
    const val FILE_NAME = "file_name"
    const val FILE_SIZE = "file_size"
    const val TRANSFERRED_SIZE = "transferred_size"
    const val TRANSFER_TYPE = "transfer_type"
}
