/*
 * Reads and writes saved host credentials through Room's statement classes, with each column named
 * directly in the SQL. insert and update both go through the OR REPLACE adapter, so saving a host
 * twice leaves one row; delete, deleteByMachineId and clearAllCredentials run the shared delete
 * statements through execute. findByMachineId rebuilds an entity from a cursor, mapping winAuth
 * back from a nullable integer. The two file-level extensions at the end handle nullable binds and
 * reads for all DAOs of the package.
 */
package dao

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement
import filetransfer.logs.HostCredentialEntity

/**
 * Saved host credentials (table host_machine_data), one row per machine id. AppDatabase_Impl sets
 * the database and the three statements before handing the DAO out.
 */
class HostDataDao {
    /**
     * Each lateinit field throws UninitializedPropertyAccessException if used before it is set, so
     * no method works until all four are assigned.
     */
    lateinit var database: RoomDatabase
    lateinit var insertionAdapter: EntityInsertionAdapter<HostCredentialEntity>

    /** Deletes the row of one machine id. */
    lateinit var firstStatement: SharedSQLiteStatement

    /** Deletes every row. */
    lateinit var secondStatement: SharedSQLiteStatement

    /** A row with the same machine id is replaced. */
    fun insert(entity: HostCredentialEntity) {
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            insertionAdapter.insert(entity)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    /** Rows are keyed by machine id, so an update writes the whole row again. */
    fun update(entity: HostCredentialEntity) {
        insert(entity)
    }

    fun delete(entity: HostCredentialEntity) {
        deleteByMachineId(entity.machineId)
    }

    fun deleteByMachineId(machineId: String?) {
        // A null machine id matches no row, since machineId = NULL is never true.
        database.execute(firstStatement) { it.bindStringOrNull(1, machineId) }
    }

    fun clearAllCredentials() {
        database.execute(secondStatement) {}
    }

    fun findById(machineId: String?): HostCredentialEntity? = findByMachineId(machineId)

    fun findByMachineId(machineId: String?): HostCredentialEntity? {
        // LIMIT 1 returns at most one row; machineId is the primary key, so there is never more
        // than one to find.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM host_machine_data WHERE machineId = ? LIMIT 1", 1)
        if (machineId == null) query.bindNull(1) else query.bindString(1, machineId)
        database.assertNotSuspendingTransaction()
        val cursor = database.query(query, null)
        try {
            if (!cursor.moveToFirst()) return null
            return HostCredentialEntity().apply {
                // machineId is NOT NULL in the schema, so it is read without the null check the
                // other columns need.
                this.machineId = cursor.getString(cursor.getColumnIndexOrThrow("machineId"))
                encodedUserName = cursor.stringOrNull("encodedUserName")
                encodedPassword = cursor.stringOrNull("encodedPassword")
                encodedKey = cursor.stringOrNull("encodedKey")
                val winAuthIndex = cursor.getColumnIndexOrThrow("winAuth")
                // winAuth is stored as NULL, 0 or 1 and comes back as null, false or true, keeping
                // the unset case apart from false.
                winAuth = if (cursor.isNull(winAuthIndex)) null else cursor.getInt(winAuthIndex) != 0
                lastSessionId = cursor.stringOrNull("lastSessionId")
                recentPath = cursor.stringOrNull("recentPath")
                ftRemotePath = cursor.stringOrNull("ftRemotePath")
            }
        } finally {
            cursor.close()
            query.release()
        }
    }

    fun getHostMachineCount(): Int {
        val query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM host_machine_data", 0)
        database.assertNotSuspendingTransaction()
        val cursor = database.query(query, null)
        try {
            // The count query returns a single row, so the 0 fallback is reached only on an empty
            // cursor.
            return if (cursor.moveToFirst()) cursor.getInt(0) else 0
        } finally {
            cursor.close()
            query.release()
        }
    }

    companion object {
        const val CREATE_TABLE = "CREATE TABLE IF NOT EXISTS `host_machine_data` (`machineId` TEXT NOT NULL, " +
            "`encodedUserName` TEXT, `encodedPassword` TEXT, `encodedKey` TEXT, `winAuth` INTEGER, " +
            "`lastSessionId` TEXT, `recentPath` TEXT, `ftRemotePath` TEXT, PRIMARY KEY(`machineId`))"

        fun insertionAdapter(database: RoomDatabase) = object : EntityInsertionAdapter<HostCredentialEntity>(database) {
            // OR REPLACE on the machineId primary key is what lets update reuse insert: the
            // conflicting row is deleted and the new one written.
            override fun createQuery() = "INSERT OR REPLACE INTO `host_machine_data` (`machineId`,`encodedUserName`," +
                "`encodedPassword`,`encodedKey`,`winAuth`,`lastSessionId`,`recentPath`,`ftRemotePath`) " +
                "VALUES (?,?,?,?,?,?,?,?)"

            override fun bind(statement: SupportSQLiteStatement, entity: HostCredentialEntity) {
                statement.bindStringOrNull(1, entity.machineId)
                statement.bindStringOrNull(2, entity.encodedUserName)
                statement.bindStringOrNull(3, entity.encodedPassword)
                statement.bindStringOrNull(4, entity.encodedKey)
                val winAuth = entity.winAuth
                // SQLite has no boolean type, so true binds 1, false 0, and null stays NULL.
                if (winAuth == null) statement.bindNull(5) else statement.bindLong(5, if (winAuth) 1L else 0L)
                statement.bindStringOrNull(6, entity.lastSessionId)
                statement.bindStringOrNull(7, entity.recentPath)
                statement.bindStringOrNull(8, entity.ftRemotePath)
            }
        }

        fun deleteByMachineIdStatement(database: RoomDatabase) = object : SharedSQLiteStatement(database) {
            override fun createQuery() = "DELETE FROM host_machine_data WHERE machineId = ?"
        }

        fun deleteAllStatement(database: RoomDatabase) = object : SharedSQLiteStatement(database) {
            override fun createQuery() = "DELETE FROM host_machine_data"
        }
    }
}

/**
 * bindString takes no null, so a null value is bound as SQL NULL instead.
 */
internal fun SupportSQLiteStatement.bindStringOrNull(index: Int, value: String?) {
    if (value == null) bindNull(index) else bindString(index, value)
}

internal fun android.database.Cursor.stringOrNull(column: String): String? {
    val index = getColumnIndexOrThrow(column)
    // Checks isNull first so a NULL column reads back as Kotlin null; a missing column name throws
    // IllegalArgumentException.
    return if (isNull(index)) null else getString(index)
}
