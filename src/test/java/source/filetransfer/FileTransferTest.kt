package source.filetransfer

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.work.WorkManager
import androidx.recyclerview.widget.RecyclerView
import androidx.work.impl.WorkManagerImpl
import api.ApiClient
import app.broker.BrokerSocketListener
import app.ui.binding.SettingsItemBinding
import com.fennetra.viewer.R
import com.fennetra.viewer.broker.model.HostDetail
import com.fennetra.viewer.filetransfer.utils.socket.FTSocket
import com.fennetra.viewer.filetransfer.view.activity.FileTransferActivity
import com.fennetra.viewer.filetransfer.view.fragment.LocalFTFragment
import com.fennetra.viewer.filetransfer.view.fragment.RemoteFTFragment
import com.fennetra.viewer.session.utils.ServiceBinder
import com.fennetra.viewer.session.utils.SessionBackgroundService
import com.fennetra.viewer.session.utils.socket.SessionSocket
import com.fennetra.viewer.session.view.activity.SessionActivity
import com.fennetra.viewer.utils.BindingViewHolder
import database.AppComponentProvider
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
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowToast
import source.account.view.fragment.LoginFragment
import start.AppStart
import start.SessionStart
import stubs.AccountServiceStandIn
import stubs.FileTransferHostStandIn
import stubs.SessionHostStandIn
import stubs.SessionHostStandIn.Received

/**
 * File transfer from a signed-in app: the local pane on a temporary folder as the device's
 * storage, and the remote pane against the host stand-in, which serves another temporary folder.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class FileTransferTest {
    @get:Rule
    val folders = TemporaryFolder()

    private val accountService = AccountServiceStandIn(
        listOf(AccountServiceStandIn.User("ann@example.com", "right-pass")),
        broker = "127.0.0.1:7001",
    )
    private lateinit var storage: File
    private lateinit var host: FileTransferHostStandIn
    private var computer: SessionHostStandIn? = null
    private val hostRoot by lazy { folders.newFolder("host") }

    @Before
    fun startOnThisMachine() {
        AppStart.prepare(accountService)
        LoginFragment.screenState = LoginFragment.LoginScreenState.WELCOME
        storage = folders.newFolder("storage")
        TransferDevice.prepare(storage)
        val app = RuntimeEnvironment.getApplication()
        WorkManager.getInstance(app).cancelAllWork().result.get()
        WorkManager.getInstance(app).pruneWork().result.get()
        // The app's database outlives a test (a static of AppComponentProvider): a new device has no logs.
        val logs = AppComponentProvider.getInstance(app).database
        logs.transferLogsDao().deleteAllTransferData()
        logs.sessionLogsDao().getSessionLogList().forEach { logs.transferLogsDao().deleteSessionDataById(it.sessionId) }
        host = FileTransferHostStandIn(hostRoot, machineId = "m-1001", undeletable = setOf("/Work/Locked"))
    }

    @After
    fun stop() {
        // A new start of the app has no folder open, nothing selected and hidden files hidden.
        FTSocket.pathStack.clear()
        FTSocket.nameStack.clear()
        FTSocket.selectedItems.clear()
        FTSocket.selectedFiles.clear()
        FTSocket.selectedPaths.clear()
        FTSocket.showHiddenFiles = false
        FTSocket.currentPath = ""
        // A send whose last ack has not come yet leaves its flag up, which holds back every listing.
        FTSocket.resetTransferState()
        FTSocket.disconnect()
        WorkManagerImpl.setDelegate(null)
        SessionSocket.instance.cancelSocket(101, "Exit")
        SessionStart.stop()
        BrokerSocketListener.sessionActive = false
        computer?.close()
        ShadowMediaCodec.clearCodecs()
        host.close()
        ApiClient.baseUrl = null
        accountService.close()
    }

    /**
     * Signs in from the launcher, connects to the Mac "Build box" (SessionStart, its session
     * through the SessionHostStandIn's proxy, which passes the file-transfer connection on to the
     * host stand-in) and opens file transfer from the session's menu, as the user does.
     */
    private fun openFileTransfer(): FileTransferActivity {
        ShadowMediaCodec.addDecoder("video/avc", ShadowMediaCodec.CodecConfig(64 * 1024, 64 * 1024) { _, _ -> })
        // The system binds the app's own background service as a device would.
        val app = RuntimeEnvironment.getApplication()
        val service = Robolectric.setupService(SessionBackgroundService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, SessionBackgroundService::class.java), ServiceBinder(service),
        )
        val computer = SessionHostStandIn("m-1001", key = "Key2024").also { it.fileTransfer = host.dispatcher }
        this.computer = computer
        val mac = HostDetail(
            hostName = "Build box", machineId = "m-1001", hostOs = "2", version = "7.7.15",
            hostOsVersion = host.macOsVersion, hostStatus = "1", username = "ann@example.com",
        )
        val session = SessionStart.connect(computer, "Key2024", host = mac)
        AppStart.waitFor { session.isSessionStarted }
        shadowOf(Looper.getMainLooper()).idle()
        session.binding.layoutToolbar.btnClose.performClick()
        pickMenuItem(session, R.string.file_transfer_main_activity_title)
        AppStart.waitFor { Received.Code(251) in computer.received }
        val started = shadowOf(session).nextStartedActivity
        assertEquals(FileTransferActivity::class.java.name, started.component!!.className)
        return Robolectric.buildActivity(FileTransferActivity::class.java, started).setup().visible().get()
    }

    /** Picks the row of [item] in the session's bottom bar menu that is showing. */
    private fun pickMenuItem(session: SessionActivity, item: Int) {
        shadowOf(Looper.getMainLooper()).idle()
        val position = session.bottomBarDialogAdapter!!.mList.indexOfFirst { it.itemID == item }
        val list = findList(ShadowDialog.getLatestDialog().window!!.decorView)!!
        list.scrollToPosition(position)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    private fun findList(view: View): RecyclerView? = when (view) {
        is RecyclerView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findList(view.getChildAt(it)) }
        else -> null
    }

    private fun localPane(activity: FileTransferActivity): LocalFTFragment {
        activity.binding.tabbedContent.getTabAt(0)!!.select()
        AppStart.waitFor { activity.getLocalFragment()?.isResumed == true }
        return activity.getLocalFragment()!!
    }

    /** The remote pane once the host's root is listed. */
    private fun remotePane(activity: FileTransferActivity): RemoteFTFragment {
        AppStart.waitFor { activity.getRemoteFragment()?.takeIf { it.isResumed }?.names()?.isNotEmpty() == true }
        return activity.getRemoteFragment()!!
    }

    private fun LocalFTFragment.names() = shownNames(binding.primaryList)

    private fun LocalFTFragment.open(name: String) {
        val before = names()
        tapRow(binding.primaryList, name)
        AppStart.waitFor { names().isNotEmpty() && names() != before }
    }

    private fun RemoteFTFragment.names() = shownNames(binding.primaryList)

    /** Taps the crumb that the local pane's crumb row shows for [name], as the user does. */
    private fun LocalFTFragment.tapCrumb(name: String) {
        val crumbs = binding.secondaryList
        fun shown() = (0 until crumbs.childCount).map {
            (crumbs.getChildViewHolder(crumbs.getChildAt(it)) as BindingViewHolder).binding as SettingsItemBinding
        }
        AppStart.waitFor { crumbs.isShown && shown().any { "${it.titleView.text}" == name } }
        val crumb = shown().first { "${it.titleView.text}" == name }.root
        assertTrue(crumb.isShown && crumb.width > 0 && crumb.height > 0)
        crumb.performClick()
    }

    private fun latestToast() = ShadowToast.getTextOfLatestToast()?.toString()

    @Test
    fun localBrowseShowsFoldersBreadcrumbsAndHiddenFilesAndOpensAFile() {
        File(storage, "Docs/Reports").mkdirs()
        File(storage, "Docs/notes.txt").writeText("notes")
        File(storage, "Docs/.secret").writeText("hidden")
        val local = localPane(openFileTransfer())

        assertEquals("Internal Storage", local.fileItems[0].fileName)
        local.open("Internal Storage")
        assertEquals(listOf("Docs"), local.names())
        local.open("Docs")
        assertEquals(listOf("Reports", "notes.txt"), local.names())
        assertEquals(
            listOf("Internal Storage" to storage.path, "Docs" to File(storage, "Docs").path),
            LocalFTFragment.getBreadcrumbs().map { it.mFolderName to it.mFilePath },
        )

        local.onOptionsItemSelected(RoboMenuItem(R.id.menuShowHiddenFile))
        AppStart.waitFor { local.names().size == 3 }
        assertEquals(listOf("Reports", ".secret", "notes.txt"), local.names())

        tapRow(local.binding.primaryList, "notes.txt")
        val opened = shadowOf(local.requireActivity()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)

        // The crumbs above the list lead back up.
        local.tapCrumb("Internal Storage")
        AppStart.waitFor { local.names() == listOf("Docs") }
        assertEquals(listOf("Docs"), local.names())
        assertEquals(listOf(storage.path), FTSocket.pathStack)
    }

    @Test
    fun localNewFolderRenameAndDeleteRefuseNamesThatExist() {
        File(storage, "Docs").mkdirs()
        File(storage, "Docs/a.txt").writeText("a")
        File(storage, "Docs/b.txt").writeText("b")
        val local = localPane(openFileTransfer())
        local.open("Internal Storage")
        local.open("Docs")

        local.onFolderCreated("Photos")
        AppStart.waitFor { local.names().contains("Photos") }
        assertTrue(File(storage, "Docs/Photos").isDirectory)
        local.onFolderCreated("Photos")
        assertEquals(local.getString(R.string.folder_already_exist), latestToast())

        local.onItemLongClick(local.names().indexOf("a.txt"))
        local.onNameEntered("b.txt")
        assertEquals(local.getString(R.string.rename_already_exist), latestToast())
        local.onNameEntered("c.txt")
        AppStart.waitFor { local.names().contains("c.txt") }
        assertEquals("a", File(storage, "Docs/c.txt").readText())

        local.onItemLongClick(local.names().indexOf("Photos"))
        local.onItemPicked(local.getString(R.string.delete_item))
        local.onConfirm()
        AppStart.waitFor { !local.names().contains("Photos") }
        assertFalse(File(storage, "Docs/Photos").exists())
    }

    @Test
    fun selectAllAndDeselectAllInEachPane() {
        File(storage, "Docs").mkdirs()
        File(storage, "Docs/a.txt").writeText("a")
        File(storage, "Docs/b.txt").writeText("b")
        File(host.root, "One").mkdirs()
        File(host.root, "One/x.txt").writeText("x")
        File(host.root, "One/y.txt").writeText("y")
        val activity = openFileTransfer()
        val remote = remotePane(activity)
        remote.open("One")
        remote.onOptionsItemSelected(RoboMenuItem(R.id.action_select_all))
        AppStart.waitFor { FTSocket.selectedFiles.size == 2 }
        assertEquals(listOf("x.txt", "y.txt"), FTSocket.selectedFiles.map { it.fileName })
        remote.onOptionsItemSelected(RoboMenuItem(R.id.action_deselect_all))
        AppStart.waitFor { FTSocket.selectedFiles.isEmpty() }
        assertTrue(FTSocket.selectedFiles.isEmpty())

        val local = localPane(activity)
        local.open("Internal Storage")
        local.open("Docs")
        local.onOptionsItemSelected(RoboMenuItem(R.id.selectAllFiles))
        AppStart.waitFor { FTSocket.selectedItems.size == 2 }
        assertEquals(listOf("a.txt", "b.txt"), FTSocket.selectedItems.map { it.fileName })
        local.onOptionsItemSelected(RoboMenuItem(R.id.deselectAllFiles))
        AppStart.waitFor { FTSocket.selectedItems.isEmpty() }
        assertTrue(FTSocket.selectedItems.isEmpty())
    }

    private fun RemoteFTFragment.open(name: String) {
        val before = names()
        tapRow(binding.primaryList, name)
        // The old rows are cleared first; the folder's own follow.
        AppStart.waitFor { names() != before && names().size == File(hostRoot, FTSocket.currentPath).list()!!.size }
    }

    @Test
    fun remoteBrowseListsTheHostsFoldersWithTheirPath() {
        File(host.root, "Projects/Site").mkdirs()
        File(host.root, "Projects/plan.txt").writeText("plan")
        File(host.root, "todo.txt").writeText("todo")
        File(host.root, "Agenda.txt").writeText("agenda")
        val remote = remotePane(openFileTransfer())

        // Folders first, then by name, whatever order the host lists them in.
        assertEquals(listOf("Projects", "Agenda.txt", "todo.txt"), remote.names())
        remote.open("Projects")
        assertEquals(listOf("Site", "plan.txt"), remote.names())
        assertEquals("/Projects", FTSocket.currentPath)
        assertEquals("/Projects", remote.binding.titleText.text.toString())
    }

    @Test
    fun remoteNewFolderRenameAndDeleteFollowTheHostsAcks() {
        File(host.root, "Work/Locked").mkdirs()
        File(host.root, "Work/a.txt").writeText("a")
        val remote = remotePane(openFileTransfer())
        // Items at the root are headings, which have no options: the folder's items do.
        remote.open("Work")

        remote.onFolderCreated("Drafts")
        AppStart.waitFor { remote.names().contains("Drafts") }
        assertTrue(File(host.root, "Work/Drafts").isDirectory)
        assertEquals(remote.getString(R.string.remote_folder_created, "Drafts"), latestToast())
        remote.onFolderCreated("drafts")
        AppStart.waitFor { latestToast() == remote.getString(R.string.folder_already_exists) }
        assertEquals(remote.getString(R.string.folder_already_exists), latestToast())

        remote.onItemLongClick(remote.names().indexOf("a.txt"))
        remote.onNameEntered("b.txt")
        AppStart.waitFor { remote.names().contains("b.txt") }
        assertEquals(remote.getString(R.string.file_rename), latestToast())
        assertEquals("a", File(host.root, "Work/b.txt").readText())

        remote.onItemLongClick(remote.names().indexOf("Locked"))
        remote.onItemPicked(remote.getString(R.string.delete))
        remote.onConfirm()
        AppStart.waitFor { latestToast() == remote.getString(R.string.file_deletion_not_allow) }
        assertTrue(File(host.root, "Work/Locked").exists())
        remote.onItemLongClick(remote.names().indexOf("Drafts"))
        remote.onItemPicked(remote.getString(R.string.delete))
        remote.onConfirm()
        AppStart.waitFor { !remote.names().contains("Drafts") }
        assertEquals(remote.getString(R.string.finalActivity_item_deleted), latestToast())
        assertFalse(File(host.root, "Work/Drafts").exists())
    }

    @Test
    fun filesSentToTheComputerArriveByteForByte() {
        val big = Random(7).nextBytes(120_000)
        File(storage, "Out").mkdirs()
        File(storage, "Out/big.bin").writeBytes(big)
        File(storage, "Out/small.txt").writeText("small")
        File(host.root, "Inbox").mkdirs()
        // A file the computer already has: the host lists it (18) and the send replaces it.
        File(host.root, "Inbox/small.txt").writeText("older")
        val activity = openFileTransfer()
        remotePane(activity)
        val local = localPane(activity)
        local.open("Internal Storage")
        local.open("Out")
        local.fileItems.forEachIndexed { index, item -> local.onItemSelectionChanged(index, item) }

        activity.binding.tabbedContent.getTabAt(1)!!.select()
        val remote = remotePane(activity)
        remote.open("Inbox")
        remote.binding.emptyStateInclude.root.performClick()
        AppStart.waitFor { host.received.size == 2 && !FTSocket.transferInProgress }

        assertEquals(listOf("/Inbox/big.bin", "/Inbox/small.txt"), host.received)
        assertArrayEquals(big, File(host.root, "Inbox/big.bin").readBytes())
        assertEquals("small", File(host.root, "Inbox/small.txt").readText())

        // The transfer's log goes to the account service once it ends (UploadLogsWorker).
        AppStart.waitFor { accountService.uploadedTransferLogs().size == 2 }
        assertEquals(
            listOf("big.bin" to "SUCCESS", "small.txt" to "SUCCESS"),
            accountService.uploadedTransferLogs().map { "${it["file_name"]}" to "${it["transfer_status"]}" }.sortedBy { it.first },
        )
    }

    @Test
    fun aFileReceivedFromTheComputerArrivesByteForByte() {
        val report = Random(11).nextBytes(130_000)
        File(host.root, "report.bin").writeBytes(report)
        val activity = openFileTransfer()
        val remote = remotePane(activity)
        val index = remote.names().indexOf("report.bin")
        remote.onItemSelectionChanged(index, remote.displayedFiles[index])

        val local = localPane(activity)
        tapRow(local.binding.primaryList, "Internal Storage")
        // The strip shows the computer's pick in the open folder (empty here), with its start icon to tap.
        val start = local.binding.emptyStateInclude.startButton
        AppStart.waitFor { start.isShown }
        assertTrue(start.isShown && start.height > 0)
        start.performClick()
        val received = File(storage, "report.bin")
        AppStart.waitFor { received.length() == report.size.toLong() && !FTSocket.transferInProgress }

        assertArrayEquals(report, received.readBytes())
    }

    @Test
    fun cancellingASendStopsTheHostAndEndsTheTransfer() {
        // This host asks for no further chunks, so the transfer is under way when it is cancelled.
        host.close()
        host = FileTransferHostStandIn(hostRoot, machineId = "m-1001", chunksPerAck = 1000)
        File(storage, "Out").mkdirs()
        File(storage, "Out/large.bin").writeBytes(Random(3).nextBytes(1_000_000))
        val activity = openFileTransfer()
        remotePane(activity)
        val local = localPane(activity)
        local.open("Internal Storage")
        local.open("Out")
        local.onItemSelectionChanged(0, local.fileItems[0])
        activity.binding.tabbedContent.getTabAt(1)!!.select()
        remotePane(activity).binding.emptyStateInclude.root.performClick()
        AppStart.waitFor { FTSocket.chunksSent == 10 }

        activity.transferProgressDialog!!.binding.titleText.performClick()
        assertEquals(FileTransferActivity.DialogType.CANCEL_FT_PROGRESS, activity.currentDialogType)
        activity.onConfirm()
        AppStart.waitFor { host.stops == 1 }

        assertEquals(1, host.stops)
        assertFalse(FTSocket.transferInProgress)
        assertTrue(host.received.isEmpty())
        assertFalse(File(hostRoot, "large.bin").exists())
    }

    @Test
    fun aConnectionLostDuringASessionClosesTheScreen() {
        val activity = openFileTransfer()
        remotePane(activity)
        host.drop()
        AppStart.waitFor { activity.isFinishing }

        assertTrue(activity.isFinishing)
        assertEquals(activity.getString(R.string.cannotReconnectWhenInSession), latestToast())
    }
}
