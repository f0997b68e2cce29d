package filetransfer.logs

import androidx.annotation.Nullable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = FTConstants.TABLE_FILE_TRANSFER_LOGS)
data class FTTransferLogsEntity(

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = FTConstants.ID)
    val entryId: Int = 0,

    @Nullable
    @ColumnInfo(name = FTConstants.SESSION_ID)
    val sessionId: String?,

    @Nullable
    @ColumnInfo(name = FTConstants.FILE_NAME)
    val fileName: String?,

    @ColumnInfo(name = FTConstants.FILE_SIZE)
    val fileSize: Long,

    @ColumnInfo(name = FTConstants.TRANSFERRED_SIZE)
    val transferredSize: Long,

    @Nullable
    @ColumnInfo(name = FTConstants.TRANSFER_TYPE)
    val transferType: String?,
) {
    /**
     * Builds a new row before any bytes move: entryId 0 lets Room assign the key, and
     * transferredSize starts at 0. fileSize comes first here but fourth in the primary
     * constructor.
     */
    constructor(
        fileSize: Long,
        sessionId: String?,
        fileName: String?,
        transferType: String?
    ) : this(0, sessionId, fileName, fileSize, 0, transferType)

    override fun toString(): String {
        return "FTTransferLogsEntity(id=$entryId, sessionID=$sessionId, " +
                "fileName=$fileName, fileSize=$fileSize, transferredSize=$transferredSize, " +
                "transferType=$transferType)"
    }
}
