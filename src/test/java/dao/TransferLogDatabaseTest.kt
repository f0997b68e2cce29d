/*
 * Exercises the generated Room database in memory across its credential, machine, session-log and
 * transfer-log DAOs. Each test gets a fresh database that is closed afterwards. The first test
 * shows that update replaces a credential row by machine id and that deleting by machine id
 * removes it. The second test follows two transfer logs through a size update, a removal through a
 * prepared statement, and deletion with their session.
 */
package dao

import androidx.room.Room
import org.robolectric.RuntimeEnvironment
import com.fennetra.viewer.utils.database.AppDatabase
import filetransfer.logs.FTSessionLogsEntity
import filetransfer.logs.FTTransferLogsEntity
import filetransfer.logs.HostCredentialEntity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The transfer-log database on the real Room runtime: AppDatabase_Impl and its four DAOs. */
@RunWith(RobolectricTestRunner::class)
class TransferLogDatabaseTest {
    private lateinit var db: AppDatabase

    @Before
    fun open() {
        // allowMainThreadQueries lets the DAOs run on the test thread, which Room otherwise
        // rejects.
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase::class.java)
            .allowMainThreadQueries()
            .build()
    }

    @After
    fun close() {
        db.close()
    }

    @Test
    fun hostCredentialsAreKeyedByMachineId() {
        val dao = db.hostCredentialDao()
        dao.insert(HostCredentialEntity().apply {
            machineId = "m1"
            encodedKey = "a2V5"
            winAuth = true
        })
        // Update writes the whole entity, so winAuth, left unset here, reads back as null.
        dao.update(HostCredentialEntity().apply {
            machineId = "m1"
            encodedKey = "bmV3"
            lastSessionId = "C:\\Users"
        })
        val found = dao.findByMachineId("m1")!!
        assertEquals("bmV3", found.hostKey)
        assertEquals("C:\\Users", found.lastSessionId)
        assertNull(found.winAuth)
        // The update changed the existing row instead of adding one, so the count stays at 1.
        assertEquals(1, db.hostMachineDao().getHostMachineCount())
        db.machineDao().deleteByMachineId("m1")
        assertNull(dao.findByMachineId("m1"))
    }

    @Test
    fun transferLogsFollowTheirSession() {
        db.sessionLogsDao().insert(FTSessionLogsEntity("s1", "m1", "host", "10.0.0.2", "phone", null))
        val logs = db.transferLogsDao()
        logs.insert(FTTransferLogsEntity(100L, "s1", "a.txt", "UPLOAD"))
        logs.insert(FTTransferLogsEntity(50L, "s1", "b.txt", "DOWNLOAD"))
        // Sets a.txt's transferred size to 100, its full size, which the list read-back then
        // shows.
        logs.updateTransferredSize("s1", "a.txt", 100L)
        assertEquals(2, logs.getRecordCount("s1"))
        val list = logs.getTransferLogList("s1")
        assertEquals(listOf("a.txt", "b.txt"), list.map { it.fileName })
        assertEquals(100L, list[0].transferredSize)

        // The upload callback removes each record the service accepted.
        val statement = logs.insertStatement.acquire()
        statement.bindString(1, "s1")
        statement.bindString(2, "a.txt")
        statement.bindLong(3, 100L)
        statement.executeUpdateDelete()
        logs.insertStatement.release(statement)
        assertEquals(1, logs.getRecordCount("s1"))

        db.sessionLogsDao().updateSessionEndTime("s1", "01/02/2026 10:00:00")
        assertEquals("01/02/2026 10:00:00", db.sessionLogsDao().getSessionLogList().single().sessionEndTime)
        // Deleting by session id also removes the session's own log row, so the list ends up
        // empty.
        logs.deleteSessionDataById("s1")
        assertEquals(0, db.sessionLogsDao().getSessionLogList().size)
    }
}
