package source.filetransfer

import android.app.Notification
import android.app.NotificationManager
import android.content.ComponentName
import androidx.work.impl.WorkManagerImpl
import com.fennetra.viewer.R
import com.fennetra.viewer.broker.model.HostDetail
import com.fennetra.viewer.filetransfer.utils.FTBackgroundBinder
import com.fennetra.viewer.filetransfer.utils.FTBackgroundService
import com.fennetra.viewer.filetransfer.utils.socket.FTSocket
import com.fennetra.viewer.filetransfer.view.activity.FileTransferActivity
import com.fennetra.viewer.filetransfer.view.fragment.LocalFTFragment
import com.fennetra.viewer.filetransfer.view.fragment.RemoteFTFragment
import java.io.File
import kotlin.random.Random
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import source.home.HomeStart
import source.home.pickInHostMenu
import source.home.rows
import source.home.tap
import source.home.texts
import start.AppStart
import stubs.AccountServiceStandIn
import stubs.BrokerStandIn
import stubs.FileTransferHostStandIn

/**
 * File transfer opened from the home screen's host menu, outside a remote session: the screen
 * reaches the computer through the broker (connect, bestproxy) and the computer's proxy, where the
 * host stand-in serves a temporary folder.
 */
@RunWith(RobolectricTestRunner::class)
// The UDP path's native library is not part of the build: instrumenting FTUDPSocket makes its
// native methods (close on a reconnect, init) do nothing, as with no UDP path open.
@Config(
    qualifiers = "w411dp-h891dp-xxhdpi",
    instrumentedPackages = ["com.fennetra.viewer.filetransfer.utils.socket.FTUDPSocket"],
)
class FileTransferOutsideSessionTest {
    @get:Rule
    val folders = TemporaryFolder()

    private lateinit var storage: File
    private lateinit var host: FileTransferHostStandIn
    private lateinit var homeStart: HomeStart
    private var service: FTBackgroundService? = null

    @Before
    fun startOnThisMachine() {
        host = FileTransferHostStandIn(folders.newFolder("host"), machineId = "m-1001", macOsVersion = "14.2")
        val mac = HostDetail(
            hostName = "Build box", machineId = "m-1001", hostOs = "2", version = "7.7.15",
            hostOsVersion = host.macOsVersion, hostStatus = "1", proxy = host.address,
        )
        val broker = BrokerStandIn(listOf(mac))
        val user = AccountServiceStandIn.User("ann@example.com", "right-pass")
        homeStart = HomeStart(broker, AccountServiceStandIn(listOf(user), broker = broker.address)).also { it.start() }
        storage = folders.newFolder("storage")
        TransferDevice.prepare(storage)
        val app = RuntimeEnvironment.getApplication()
        // The system binds the app's file-transfer service as a device would.
        val service = Robolectric.setupService(FTBackgroundService::class.java).also { service = it }
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, FTBackgroundService::class.java), FTBackgroundBinder(service),
        )
    }

    @After
    fun stop() {
        FTSocket.pathStack.clear()
        FTSocket.nameStack.clear()
        FTSocket.selectedItems.clear()
        FTSocket.currentPath = ""
        // A send whose last ack has not come yet leaves its flag up, which holds back every listing.
        FTSocket.resetTransferState()
        FTSocket.disconnect()
        WorkManagerImpl.setDelegate(null)
        homeStart.stop()
        host.close()
    }

    /** Signs in from the launcher and picks "File Transfer" in the Mac's host menu on the home screen. */
    private fun openFileTransfer(): FileTransferActivity {
        val home = homeStart.signInToHome()
        AppStart.waitFor { rows(home).contains("All (1)") }
        tap(home, "All (1)")
        tap(home, "Build box")
        pickInHostMenu(home, "File Transfer")
        val started = shadowOf(home).nextStartedActivity
        assertEquals(FileTransferActivity::class.java.name, started.component!!.className)
        return Robolectric.buildActivity(FileTransferActivity::class.java, started).setup().visible()
            .also { homeStart.opened.add(it) }.get()
    }

    private fun remotePane(activity: FileTransferActivity): RemoteFTFragment {
        AppStart.waitFor { activity.getRemoteFragment()?.takeIf { it.isResumed }?.names()?.isNotEmpty() == true }
        return activity.getRemoteFragment()!!
    }

    private fun RemoteFTFragment.names() = shownNames(binding.primaryList)

    private fun LocalFTFragment.open(name: String) {
        val before = shownNames(binding.primaryList)
        tapRow(binding.primaryList, name)
        AppStart.waitFor { shownNames(binding.primaryList).let { it.isNotEmpty() && it != before } }
    }

    @Test
    fun fromTheHostMenuTheScreenListsTheComputersFilesThroughTheBroker() {
        File(host.root, "Projects").mkdirs()
        File(host.root, "todo.txt").writeText("todo")
        val activity = openFileTransfer()
        val remote = remotePane(activity)

        assertEquals(listOf("Projects", "todo.txt"), remote.names())
        val connect = homeStart.broker.receivedOfType("connect").single()
        assertEquals("m-1001", connect.get("to_machine_id").asString)
        // Outside a session the file-transfer service keeps the connection in the foreground.
        assertEquals(333, shadowOf(service).lastForegroundNotificationId)
        val notification = shadowOf(service).lastForegroundNotification
        assertEquals("File Transfer connection is running", "${notification.extras.getCharSequence(Notification.EXTRA_TEXT)}")
        assertEquals(activity.backgroundService, service)
    }

    /** Starts sending Out/big.bin to the computer's Inbox and returns the screen and the file's bytes. */
    private fun startSending(): Pair<FileTransferActivity, ByteArray> {
        val big = Random(5).nextBytes(600_000)
        File(storage, "Out").mkdirs()
        File(storage, "Out/big.bin").writeBytes(big)
        File(host.root, "Inbox").mkdirs()
        val activity = openFileTransfer()
        remotePane(activity)
        activity.binding.tabbedContent.getTabAt(0)!!.select()
        AppStart.waitFor { activity.getLocalFragment()?.isResumed == true }
        val local = activity.getLocalFragment()!!
        local.open("Internal Storage")
        local.open("Out")
        local.onItemSelectionChanged(0, local.fileItems[0])
        activity.binding.tabbedContent.getTabAt(1)!!.select()
        val remote = remotePane(activity)
        tapRow(remote.binding.primaryList, "Inbox")
        AppStart.waitFor { FTSocket.currentPath == "/Inbox" && activity.getRemoteFragment()?.displayedFiles?.isEmpty() == true }
        activity.getRemoteFragment()!!.binding.emptyStateInclude.root.performClick()
        return activity to big
    }

    private fun progressNotification() = shadowOf(
        RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java),
    ).getNotification(333)

    @Test
    fun aSendWhoseConnectionDropsResumesOnceThePollingReconnects() {
        host.dropAfterChunks = 4
        val (activity, big) = startSending()
        // The link drops after four chunks; the polling (every second) reconnects from its eighth
        // tick on and the send starts again, so the file arrives whole.
        AppStart.waitFor { host.drops == 1 && activity.executorService != null }
        AppStart.waitFor { activity.pendingCount >= 7 || activity.executorService!!.isShutdown }
        AppStart.waitFor { activity.executorService!!.isShutdown && FTSocket.isConnected }
        AppStart.waitFor { host.received.isNotEmpty() }

        assertEquals(1, host.drops)
        // The file-transfer service's notification shows the send's progress, whole once it ends.
        AppStart.waitFor { progressNotification()?.extras?.getInt(Notification.EXTRA_PROGRESS) == 100 }
        val progress = progressNotification()!!.extras
        assertEquals(100, progress.getInt(Notification.EXTRA_PROGRESS))
        assertEquals(listOf("/Inbox/big.bin"), host.received)
        assertArrayEquals(big, File(host.root, "Inbox/big.bin").readBytes())
    }

    @Test
    fun withTheNetworkGoneThePollingGivesUpAfterNinetySeconds() {
        host.dropAfterChunks = 4
        val (activity, _) = startSending()
        AppStart.waitFor { host.drops == 1 }
        TransferDevice.network()
        AppStart.waitFor { activity.pendingCount > 0 }
        // The polling counts its seconds on its own thread in real time: the test lets it start
        // at its 85th second.
        activity.pendingCount = 85
        AppStart.waitFor { activity.currentDialogType == FileTransferActivity.DialogType.RE_CONNECTION_ERROR }

        val dialog = texts(ShadowDialog.getLatestDialog().window!!.decorView)
        assertTrue(dialog, dialog.contains(activity.getString(R.string.networkConnectionFailure)))
        assertTrue(dialog, dialog.contains(activity.getString(R.string.connectionLost)))
        assertTrue(activity.executorService!!.isShutdown)
        assertFalse(FTSocket.isConnected)
        assertTrue(host.received.isEmpty())
    }
}
