/*
 * Stores file-transfer session rows in ft_session_data through Room's low-level statement classes
 * instead of generated code. insert adds or replaces a row, updateSessionEndTime later stamps a
 * row's end time by session id, getSessionLogList reads every row back, and deleteByMachineId
 * drops all rows of one machine. Each update or delete runs in its own transaction through the
 * execute extension at the foot of this file, which the other DAOs of the package share.
 * CREATE_TABLE is the schema these statements expect.
 */
package dao

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement
import filetransfer.logs.FTConstants
import filetransfer.logs.FTSessionLogsEntity

/**
 * File-transfer sessions waiting to be reported (table ft_session_data): one row per connection,
 * with its end time once the connection is closed.
 */
class FtSessionDao(val database: RoomDatabase) {

    private val insertionAdapter = object : EntityInsertionAdapter<FTSessionLogsEntity>(database) {
        // The entry id goes through nullif, so an entity whose entryId is 0 gets a fresh
        // AUTOINCREMENT id, while a nonzero id replaces the row already holding that id (OR
        // REPLACE).
        override fun createQuery() = "INSERT OR REPLACE INTO `${FTConstants.TABLE_FILE_TRANSFER}` " +
            "(`${FTConstants.SESSION_ID}`,`${FTConstants.MACHINE_ID}`,`${FTConstants.HOST_NAME}`," +
            "`${FTConstants.HOST_IP}`,`${FTConstants.VIEWER_NAME}`,`${FTConstants.SESSION_END_TIME}`," +
            "`${FTConstants.MACHINE_LOG_ENTRY_ID}`) VALUES (?,?,?,?,?,?,nullif(?, 0))"

        override fun bind(statement: SupportSQLiteStatement, entity: FTSessionLogsEntity) {
            statement.bindStringOrNull(1, entity.sessionId)
            statement.bindStringOrNull(2, entity.machineId)
            statement.bindStringOrNull(3, entity.hostName)
            statement.bindStringOrNull(4, entity.hostIp)
            statement.bindStringOrNull(5, entity.viewerName)
            statement.bindStringOrNull(6, entity.sessionEndTime)
            // Bound last to match the nullif(?, 0) placeholder: entryId 0 inserts a new row,
            // entryId 5 overwrites row 5.
            statement.bindLong(7, entity.entryId.toLong())
        }
    }

    private val deleteByMachineIdStatement = object : SharedSQLiteStatement(database) {
        override fun createQuery() =
            "DELETE FROM ${FTConstants.TABLE_FILE_TRANSFER} WHERE ${FTConstants.MACHINE_ID} = ?"
    }

    /**
     * Matches by session id alone, so every row of that session gets the same end time; a null
     * session id matches nothing, since = NULL is never true in SQL.
     */
    private val updateEndTimeStatement = object : SharedSQLiteStatement(database) {
        override fun createQuery() = "UPDATE ${FTConstants.TABLE_FILE_TRANSFER} SET " +
            "${FTConstants.SESSION_END_TIME} = ? WHERE ${FTConstants.SESSION_ID} = ?"
    }

    fun insert(entity: FTSessionLogsEntity) {
        database.assertNotSuspendingTransaction()
        // Without setTransactionSuccessful, endTransaction rolls back, so an insert that throws
        // leaves the table unchanged.
        database.beginTransaction()
        try {
            insertionAdapter.insert(entity)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    fun deleteByMachineId(machineId: String?) {
        database.execute(deleteByMachineIdStatement) { it.bindStringOrNull(1, machineId) }
    }

    fun updateSessionEndTime(sessionId: String?, endTime: String?) {
        database.execute(updateEndTimeStatement) {
            it.bindStringOrNull(1, endTime)
            it.bindStringOrNull(2, sessionId)
        }
    }

    /** Oldest first. */
    fun getSessionLogList(): List<FTSessionLogsEntity> {
        val query = RoomSQLiteQuery.acquire(
            "SELECT * FROM ${FTConstants.TABLE_FILE_TRANSFER} ORDER BY ${FTConstants.MACHINE_LOG_ENTRY_ID}", 0
        )
        database.assertNotSuspendingTransaction()
        val cursor = database.query(query, null)
        try {
            // cursor.count sizes the list up front; rows come in entry_id order, which follows
            // insertion because AUTOINCREMENT never reuses ids.
            val list = ArrayList<FTSessionLogsEntity>(cursor.count)
            while (cursor.moveToNext()) {
                list.add(
                    FTSessionLogsEntity(
                        cursor.stringOrNull(FTConstants.SESSION_ID),
                        cursor.stringOrNull(FTConstants.MACHINE_ID),
                        cursor.stringOrNull(FTConstants.HOST_NAME),
                        cursor.stringOrNull(FTConstants.HOST_IP),
                        cursor.stringOrNull(FTConstants.VIEWER_NAME),
                        cursor.stringOrNull(FTConstants.SESSION_END_TIME),
                        cursor.getInt(cursor.getColumnIndexOrThrow(FTConstants.MACHINE_LOG_ENTRY_ID))
                    )
                )
            }
            return list
        } finally {
            // The cursor is closed and the query returned to Room's shared pool even when reading
            // a row throws.
            cursor.close()
            query.release()
        }
    }

    companion object {
        const val CREATE_TABLE = "CREATE TABLE IF NOT EXISTS `${FTConstants.TABLE_FILE_TRANSFER}` " +
            "(`${FTConstants.SESSION_ID}` TEXT, `${FTConstants.MACHINE_ID}` TEXT, `${FTConstants.HOST_NAME}` TEXT, " +
            "`${FTConstants.HOST_IP}` TEXT, `${FTConstants.VIEWER_NAME}` TEXT, `${FTConstants.SESSION_END_TIME}` TEXT, " +
            "`${FTConstants.MACHINE_LOG_ENTRY_ID}` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)"
    }
}

/** Runs one update or delete statement in its own transaction. */
internal fun RoomDatabase.execute(statement: SharedSQLiteStatement, bind: (SupportSQLiteStatement) -> Unit) {
    // Binds before the transaction, runs executeUpdateDelete inside it, and always releases the
    // statement so the next caller can reuse the compiled SQL; if executeUpdateDelete throws, the
    // transaction rolls back.
    assertNotSuspendingTransaction()
    val acquired = statement.acquire()
    bind(acquired)
    try {
        beginTransaction()
        try {
            acquired.executeUpdateDelete()
            setTransactionSuccessful()
        } finally {
            endTransaction()
        }
    } finally {
        statement.release(acquired)
    }
}
