package filetransfer.logs

import androidx.annotation.Nullable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = FTConstants.TABLE_FILE_TRANSFER)
data class FTSessionLogsEntity(
    @Nullable
    @ColumnInfo(name = FTConstants.SESSION_ID)
    val sessionId: String?,

    @Nullable
    @ColumnInfo(name = FTConstants.MACHINE_ID)
    val machineId: String?,

    @Nullable
    @ColumnInfo(name = FTConstants.HOST_NAME)
    val hostName: String?,

    @Nullable
    @ColumnInfo(name = FTConstants.HOST_IP)
    val hostIp: String?,

    @Nullable
    @ColumnInfo(name = FTConstants.VIEWER_NAME)
    val viewerName: String?,

    @Nullable
    @ColumnInfo(name = FTConstants.SESSION_END_TIME)
    val sessionEndTime: String?,

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = FTConstants.MACHINE_LOG_ENTRY_ID)
    val entryId: Int = 0
) {
    // The hash starts with the entry id, followed by the remaining columns in order.
    override fun hashCode(): Int {
        // The hash starts from entryId and folds in each column with a factor of 31, with null
        // counting as 0; an unsaved row with every column null hashes to 0. It agrees with the
        // generated equals, which also compares every property, entryId included.
        var result = entryId.hashCode()
        result = 31 * result + (sessionId?.hashCode() ?: 0)
        result = 31 * result + (machineId?.hashCode() ?: 0)
        result = 31 * result + (hostName?.hashCode() ?: 0)
        result = 31 * result + (hostIp?.hashCode() ?: 0)
        result = 31 * result + (viewerName?.hashCode() ?: 0)
        result = 31 * result + (sessionEndTime?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "FTSessionLogsEntity(id=$entryId, sessionID=$sessionId, " +
                "machineID=$machineId, hostName=$hostName, hostIP=$hostIp," +
                " viewerName=${viewerName}, sessionEndTime=$sessionEndTime" +
                ")"
    }
}
