/*
 * Keeps per-file transfer records in ft_transfer_data until an upload accepts them. insert adds a
 * record while a file moves, updateTransferredSize advances its progress, and getTransferLogList
 * and getRecordCount read one session's records. After an upload, deleteUploaded removes each
 * accepted record, and deleteSessionDataById then removes the matching row of ft_session_data, the
 * table the session DAO writes. Updates and deletes go through the shared execute extension, one
 * transaction per call.
 */
package dao

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement
import filetransfer.logs.FTConstants
import filetransfer.logs.FTTransferLogsEntity

/**
 * Files sent or received in a file-transfer session (table ft_transfer_data), kept until they are
 * uploaded.
 */
class FtTransferDao(val database: RoomDatabase) {

    private val insertionAdapter = object : EntityInsertionAdapter<FTTransferLogsEntity>(database) {
        // OR ABORT with nullif: an entryId of 0 gets a fresh AUTOINCREMENT id, while a nonzero id
        // that already exists makes the insert throw, and insert then rolls back its transaction.
        override fun createQuery() = "INSERT OR ABORT INTO `${FTConstants.TABLE_FILE_TRANSFER_LOGS}` " +
            "(`${FTConstants.ID}`,`${FTConstants.SESSION_ID}`,`${FTConstants.FILE_NAME}`,`${FTConstants.FILE_SIZE}`," +
            "`${FTConstants.TRANSFERRED_SIZE}`,`${FTConstants.TRANSFER_TYPE}`) VALUES (nullif(?, 0),?,?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: FTTransferLogsEntity) {
            // The id is bound first because the id column comes first in this table, unlike the
            // session table where the entry id is last.
            statement.bindLong(1, entity.entryId.toLong())
            statement.bindStringOrNull(2, entity.sessionId)
            statement.bindStringOrNull(3, entity.fileName)
            statement.bindLong(4, entity.fileSize)
            statement.bindLong(5, entity.transferredSize)
            statement.bindStringOrNull(6, entity.transferType)
        }
    }

    /**
     * Removes one uploaded record: bind 1 is the session id, 2 the file name and 3 the file size.
     * The upload callback runs it for every record the service accepted.
     */
    val insertStatement = object : SharedSQLiteStatement(database) {
        // Matches on all three values, so two records of one session with the same name and size
        // are both removed.
        override fun createQuery() = "DELETE FROM ${FTConstants.TABLE_FILE_TRANSFER_LOGS} WHERE " +
            "${FTConstants.SESSION_ID} = ? AND ${FTConstants.FILE_NAME} = ? AND ${FTConstants.FILE_SIZE} = ?"
    }

    private val updateTransferredSizeStatement = object : SharedSQLiteStatement(database) {
        // Keyed by session id and file name only, so every record of that session with that name
        // gets the new size.
        override fun createQuery() = "UPDATE ${FTConstants.TABLE_FILE_TRANSFER_LOGS} SET " +
            "${FTConstants.TRANSFERRED_SIZE} = ? WHERE ${FTConstants.SESSION_ID} = ? AND ${FTConstants.FILE_NAME} = ?"
    }

    private val deleteSessionStatement = object : SharedSQLiteStatement(database) {
        // Targets ft_session_data, not this DAO's own table; the session id keys the session row.
        override fun createQuery() =
            "DELETE FROM ${FTConstants.TABLE_FILE_TRANSFER} WHERE ${FTConstants.SESSION_ID} = ?"
    }

    private val deleteAllStatement = object : SharedSQLiteStatement(database) {
        // Clears every transfer record of every session; the session table is left as it is.
        override fun createQuery() = "DELETE FROM ${FTConstants.TABLE_FILE_TRANSFER_LOGS}"
    }

    fun insert(entity: FTTransferLogsEntity) {
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            insertionAdapter.insert(entity)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    /**
     * Writes the running byte count of a file; the size passed replaces the stored one rather than
     * adding to it.
     */
    fun updateTransferredSize(sessionId: String?, fileName: String?, transferredSize: Long) {
        database.execute(updateTransferredSizeStatement) {
            it.bindLong(1, transferredSize)
            it.bindStringOrNull(2, sessionId)
            it.bindStringOrNull(3, fileName)
        }
    }

    /** Removes one record that the service accepted (insertStatement). */
    fun deleteUploaded(sessionId: String?, fileName: String?, fileSize: Long) {
        database.execute(insertStatement) {
            it.bindStringOrNull(1, sessionId)
            it.bindStringOrNull(2, fileName)
            it.bindLong(3, fileSize)
        }
    }

    /** Deletes the session row itself, once it has no transfer records left to upload. */
    fun deleteSessionDataById(sessionId: String?) {
        database.execute(deleteSessionStatement) { it.bindStringOrNull(1, sessionId) }
    }

    fun deleteAllTransferData() {
        database.execute(deleteAllStatement) {}
    }

    fun getRecordCount(sessionId: String?): Int {
        val query = RoomSQLiteQuery.acquire(
            "SELECT COUNT(*) FROM ${FTConstants.TABLE_FILE_TRANSFER_LOGS} WHERE ${FTConstants.SESSION_ID} = ?", 1
        )
        // A null session id binds NULL, and since session_id = NULL is never true in SQL, the
        // count comes back 0.
        if (sessionId == null) query.bindNull(1) else query.bindString(1, sessionId)
        database.assertNotSuspendingTransaction()
        val cursor = database.query(query, null)
        try {
            // COUNT(*) always yields one row, so the 0 branch only covers an empty cursor.
            return if (cursor.moveToFirst()) cursor.getInt(0) else 0
        } finally {
            cursor.close()
            query.release()
        }
    }

    fun getTransferLogList(sessionId: String?): List<FTTransferLogsEntity> {
        val query = RoomSQLiteQuery.acquire(
            "SELECT * FROM ${FTConstants.TABLE_FILE_TRANSFER_LOGS} WHERE ${FTConstants.SESSION_ID} = ? " +
                "ORDER BY ${FTConstants.ID}", 1
        )
        if (sessionId == null) query.bindNull(1) else query.bindString(1, sessionId)
        database.assertNotSuspendingTransaction()
        val cursor = database.query(query, null)
        try {
            // Records come back in id order, the order they were inserted; getColumnIndexOrThrow
            // fails fast if a column is missing.
            val list = ArrayList<FTTransferLogsEntity>(cursor.count)
            while (cursor.moveToNext()) {
                list.add(
                    FTTransferLogsEntity(
                        cursor.getInt(cursor.getColumnIndexOrThrow(FTConstants.ID)),
                        cursor.stringOrNull(FTConstants.SESSION_ID),
                        cursor.stringOrNull(FTConstants.FILE_NAME),
                        cursor.getLong(cursor.getColumnIndexOrThrow(FTConstants.FILE_SIZE)),
                        cursor.getLong(cursor.getColumnIndexOrThrow(FTConstants.TRANSFERRED_SIZE)),
                        cursor.stringOrNull(FTConstants.TRANSFER_TYPE)
                    )
                )
            }
            return list
        } finally {
            // The query goes back to Room's pool even when a row fails to read.
            cursor.close()
            query.release()
        }
    }

    companion object {
        /**
         * FILE_SIZE and TRANSFERRED_SIZE are NOT NULL, which the Long values bound by bindLong
         * always satisfy.
         */
        const val CREATE_TABLE = "CREATE TABLE IF NOT EXISTS `${FTConstants.TABLE_FILE_TRANSFER_LOGS}` " +
            "(`${FTConstants.ID}` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `${FTConstants.SESSION_ID}` TEXT, " +
            "`${FTConstants.FILE_NAME}` TEXT, `${FTConstants.FILE_SIZE}` INTEGER NOT NULL, " +
            "`${FTConstants.TRANSFERRED_SIZE}` INTEGER NOT NULL, `${FTConstants.TRANSFER_TYPE}` TEXT)"
    }
}
