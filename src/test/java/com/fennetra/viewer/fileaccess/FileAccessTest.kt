package com.fennetra.viewer.fileaccess

import android.app.NotificationManager
import android.content.DialogInterface
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.view.inputmethod.EditorInfo
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.work.Configuration
import androidx.work.WorkManager
import api.ApiClient
import app.broker.BrokerSocketListener
import com.fennetra.viewer.R
import com.fennetra.viewer.broker.model.HostDetail
import com.fennetra.viewer.dialog.ConfirmDialog
import com.fennetra.viewer.fileaccess.model.ProgressStatus
import com.fennetra.viewer.fileaccess.utils.FileAccessService
import com.fennetra.viewer.fileaccess.utils.socket.FileAccessSocket
import com.fennetra.viewer.fileaccess.view.activities.FileAccessActivity
import com.fennetra.viewer.fileaccess.view.fragments.DownloadFragment
import com.fennetra.viewer.utils.KeyUtils
import java.io.File
import java.nio.file.Files
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import source.account.view.fragment.LoginFragment
import source.home.view.activity.HomeActivity
import source.home.view.dialog.HostListDialog
import start.AppStart
import stubs.AccountServiceStandIn
import stubs.BrokerStandIn
import stubs.FileAccessHostStandIn

/**
 * File access without a session: a signed-in user opens a computer's files (a Mac host whose
 * proxy is the stand-in) and browses, searches, deletes, downloads and uploads them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class FileAccessTest {
    private val accountService = AccountServiceStandIn(
        listOf(AccountServiceStandIn.User("ann@example.com", "right-pass")),
        broker = "",
    )
    private val folder: File = Files.createTempDirectory("fileaccess-host").toFile()
    private var host: FileAccessHostStandIn? = null
    private var screen: ActivityController<FileAccessActivity>? = null
    private var broker: BrokerStandIn? = null
    private var homeScreen: ActivityController<HomeActivity>? = null
    // The app's database outlives a test in this JVM: each test has its own computer.
    private val machineId = "mac-" + System.nanoTime()

    @Before
    fun startOnThisMachine() {
        AppStart.prepare(accountService)
        LoginFragment.screenState = LoginFragment.LoginScreenState.WELCOME
        // All-files access, granted by the user in the system settings.
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).setPackagesForUid(android.os.Process.myUid(), app.packageName)
        shadowOf(app).grantPermissions("android.permission.MANAGE_EXTERNAL_STORAGE")
        ShadowEnvironment.addExternalDir("emulated-0")
        runCatching { WorkManager.initialize(app, Configuration.Builder().build()) }
        // The phone's storage has 1 GB free.
        ShadowStatFs.registerStats(downloads, 1 shl 18, 1 shl 18, 1 shl 18)
        // The phone is on a Wi-Fi network.
        val wifi = app.getSystemService(android.net.wifi.WifiManager::class.java)!!
        val info = wifi.connectionInfo
        shadowOf(info).setInetAddress(java.net.InetAddress.getByName("192.168.1.23"))
        shadowOf(wifi).setConnectionInfo(info)
        File(folder, "Documents/Reports").mkdirs()
        File(folder, "Documents/notes.txt").writeText("remember the milk\n")
        File(folder, "Documents/Reports/q1.csv").writeText("quarter,total\nq1,100\n")
        File(folder, "Music").mkdirs()
    }

    @After
    fun stop() {
        FileAccessSocket.instance?.disconnect()
        homeScreen?.pause()?.stop()?.destroy()
        BrokerSocketListener.disconnect()
        BrokerSocketListener.sessionActive = false
        broker?.close()
        ApiClient.baseUrl = null
        accountService.close()
        host?.close()
        folder.deleteRecursively()
    }

    /** Signs in from the launcher, as SignInTest does, and opens the Home that the sign-in starts. */
    private fun signInToHome(): HomeActivity {
        val next = AppStart.signIn()
        assertEquals(HomeActivity::class.java.name, next.component!!.className)
        homeScreen = Robolectric.buildActivity(HomeActivity::class.java, next).setup().visible()
        return homeScreen!!.get()
    }

    private fun texts(view: View): String {
        if (view.visibility != View.VISIBLE) return ""
        val own = if (view is TextView && view.text.isNotEmpty()) listOf(view.text.toString()) else emptyList()
        val children = if (view is ViewGroup) (0 until view.childCount).map { texts(view.getChildAt(it)) } else emptyList()
        return (own + children).filter { it.isNotEmpty() }.joinToString(" ")
    }

    /** Taps the row of [list] that shows [text]. */
    private fun tap(list: ViewGroup, text: String) {
        (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it) == text }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Opens File Access for the user's own Mac behind [stand-in][host] as the user does: the
     * broker stand-in holds the Mac with [host] as its proxy, the user signs in from the launcher,
     * opens the computer's menu in Home's list and picks "File Access" (after its version and
     * broker checks), and the screen is built from the Intent that Home starts. Once signed in,
     * a later call moves the Mac to the new [host] (the broker's update) and picks it again.
     */
    private fun openFileAccess(host: FileAccessHostStandIn, rightKey: Boolean = true): FileAccessActivity {
        this.host = host
        val mac = HostDetail(
            machineId = machineId, hostName = "studio-mac", hostOs = "MAC", hostOsVersion = "14.2",
            version = "7.7.30", hostStatus = "1", proxy = host.address,
        )
        val broker = broker ?: BrokerStandIn(listOf(mac)).also { broker = it }
        broker.accountService = accountService
        accountService.broker = broker.address
        val home = homeScreen?.get() ?: signInToHome()
        if (broker.computers().single().proxy != host.address) {
            broker.computers().single().proxy = host.address
            broker.push(mapOf("type" to "incremental_host_details", "host_details" to broker.computers()))
            AppStart.waitFor { home.hostList.singleOrNull()?.proxy == host.address }
        }
        val owner = KeyUtils.getProxyTopic()!!
        // The key an account's own computer takes: the first four letters of the owner's name.
        host.hostKey = if (rightKey) owner.take(4) else "other"
        val list = home.binding.contentLayout.recyclerView
        AppStart.waitFor { BrokerSocketListener.sessionActive && (0 until list.childCount).any { texts(list.getChildAt(it)) == "All (1)" } }
        if ((0 until list.childCount).none { texts(list.getChildAt(it)) == "studio-mac" }) tap(list, "All (1)")
        tap(list, "studio-mac")
        val menu = home.supportFragmentManager.findFragmentByTag("Host List Dialog") as HostListDialog
        tap(menu.binding.recyclerView, "File Access")
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(FileAccessActivity::class.java.name, intent.component!!.className)
        screen = Robolectric.buildActivity(FileAccessActivity::class.java, intent).setup().visible()
        return screen!!.get()
    }

    private fun listing(activity: FileAccessActivity, vararg names: String): DownloadFragment {
        AppStart.waitFor { activity.getDownloadFragment()?.files?.map { it.fileName }?.containsAll(names.toList()) == true }
        return activity.getDownloadFragment()!!
    }

    /** The shown row of [list] whose name is [name]. */
    private fun rowView(list: RecyclerView, name: String): View {
        AppStart.waitFor { list.isShown && (0 until list.childCount).any { texts(list.getChildAt(it)).startsWith(name) } }
        return (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).startsWith(name) }
    }

    /** Opens the listed folder [name] with a tap on its row. */
    private fun open(fragment: DownloadFragment, name: String, vararg expected: String) {
        rowView(fragment.binding.rvFilesList, name).performClick()
        listing(fragment.mActivity, *expected)
    }

    private val downloads: File get() = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)

    /** Selects [name]'s row with a long press and taps [button] of the selection bar that shows. */
    private fun onSelection(fragment: DownloadFragment, name: String, button: (DownloadFragment) -> View) {
        rowView(fragment.binding.rvFilesList, name).performLongClick()
        // The bar's download ignores taps within 500 ms of the last one (the clock starts near 0).
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        assertTrue(button(fragment).isShown)
        button(fragment).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Downloads [name] of the open folder: its row selected, the selection bar's download. */
    private fun download(fragment: DownloadFragment, name: String) =
        onSelection(fragment, name) { it.binding.uploadBinding.actionButton }

    @Test
    fun connectsThroughTheHandshakeAndListsTheComputersFolder() {
        val activity = openFileAccess(FileAccessHostStandIn(folder))
        val fragment = listing(activity, "Documents")
        assertEquals(listOf("Documents", "Music"), fragment.files.map { it.fileName }.sorted())
        open(fragment, "Documents", "Reports", "notes.txt")
        assertEquals(listOf("Reports", "notes.txt"), fragment.files.map { it.fileName })
        // A listing that came whole leaves no read-permission error behind (the watchdog waits 8 s).
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(9))
        assertNotEquals(FileAccessActivity.DialogType.NO_READ_PERMISSION, activity.dialogType)
    }

    @Test
    fun aRefusedKeyAsksForTheKeyAgain() {
        val activity = openFileAccess(FileAccessHostStandIn(folder), rightKey = false)
        AppStart.waitFor { activity.dialogHelper?.isShowing == true }
        assertTrue(activity.dialogHelper!!.isShowing)
        assertTrue(activity.getDownloadFragment()!!.files.isEmpty())
    }

    @Test
    fun theComputersUserIsAskedAndCanAllowOrDeny() {
        val allowed = openFileAccess(FileAccessHostStandIn(folder, askUser = true))
        listing(allowed, "Documents")
        screen!!.pause().stop().destroy()
        host!!.close()

        val denied = openFileAccess(FileAccessHostStandIn(folder, askUser = false))
        AppStart.waitFor { denied.isFinishing }
        assertTrue(denied.isFinishing)
        assertEquals(denied.getString(R.string.Session_finished_msg_str), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aFolderGoneFromTheComputerShowsTheHostsError() {
        val activity = openFileAccess(FileAccessHostStandIn(folder))
        val fragment = listing(activity, "Music")
        File(folder, "Music").delete()
        rowView(fragment.binding.rvFilesList, "Music").performClick()
        AppStart.waitFor { activity.dialogType == FileAccessActivity.DialogType.PATH_DOES_NOT_EXIST }
        assertEquals(FileAccessActivity.DialogType.PATH_DOES_NOT_EXIST, activity.dialogType)
    }

    @Test
    fun searchListsTheMatchesAndShowsTheEmptyViewForNone() {
        val activity = openFileAccess(FileAccessHostStandIn(folder))
        val fragment = listing(activity, "Documents")
        fragment.binding.edtSearch.setText("q1")
        fragment.binding.edtSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        AppStart.waitFor { fragment.files.any { it.fileName == "q1.csv" } }
        assertEquals(listOf("/Documents/Reports/q1.csv"), fragment.files.map { it.filePath })

        fragment.binding.edtSearch.setText("nothing-like-this")
        fragment.binding.edtSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        AppStart.waitFor { fragment.files.isEmpty() && fragment.binding.noDataView.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, fragment.binding.noDataView.visibility)
    }

    @Test
    fun deletesAFileAndReturnsToTheLastFolderNextTime() {
        val host = FileAccessHostStandIn(folder)
        val activity = openFileAccess(host)
        val fragment = listing(activity, "Documents")
        open(fragment, "Documents", "notes.txt")
        // The row selected, the selection bar's delete, then the confirm dialog's delete button.
        onSelection(fragment, "notes.txt") { it.binding.uploadBinding.cancelButton }
        (ShadowDialog.getLatestDialog() as ConfirmDialog).binding.valueText.performClick()
        AppStart.waitFor { !File(folder, "Documents/notes.txt").exists() && fragment.files.none { it.fileName == "notes.txt" } }
        assertFalse(File(folder, "Documents/notes.txt").exists())
        assertTrue(File(folder, "Documents/Reports").isDirectory)

        // Leaving keeps the folder; the next visit asks the computer for it (91) and lists it.
        screen!!.pause().stop().destroy()
        val again = openFileAccess(host)
        listing(again, "Reports")
        assertEquals(listOf("/Documents"), host.retainedPaths)
    }

    @Test
    fun downloadsAFileIntoTheDownloadsFolder() {
        val content = ByteArray(5 * 51200 + 777).also { java.util.Random(7).nextBytes(it) }
        File(folder, "Documents/scan.bin").writeBytes(content)
        // FileAccessService as the device runs it for the screen's bind (after the host's 0xE0 reply).
        val app = RuntimeEnvironment.getApplication()
        val service = Robolectric.buildService(FileAccessService::class.java).create().get()
        val intent = android.content.Intent(app, FileAccessService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindService(intent.component, service.onBind(intent))
        val host = FileAccessHostStandIn(folder)
        val activity = openFileAccess(host)
        val fragment = listing(activity, "Documents")
        open(fragment, "Documents", "scan.bin")
        download(fragment, "scan.bin")
        val saved = File(downloads, "scan.bin")
        AppStart.waitFor { saved.length() == content.size.toLong() && activity.getSocketManager().downloadSockets[0].isInactive() }
        assertArrayEquals(content, saved.readBytes())
        // Through download sub-socket 5 (announced once more when a slow connect is retried under load).
        assertTrue(host.announced.isNotEmpty() && host.announced.all { it == 5 })
        // The bound service shows its notification (555) while the transfer runs.
        assertTrue(activity.fileAccessService === service)
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(555)
        assertEquals("File Access connection is active", shadowOf(notification).contentText.toString())
    }

    @Test
    fun aDownloadWhoseLinkDropsReconnectsAndResumes() {
        val content = ByteArray(12 * 51200 + 99).also { java.util.Random(11).nextBytes(it) }
        File(folder, "Documents/big.bin").writeBytes(content)
        val host = FileAccessHostStandIn(folder, dropAfterChunks = 4)
        val activity = openFileAccess(host)
        val fragment = listing(activity, "Documents")
        open(fragment, "Documents", "big.bin")
        download(fragment, "big.bin")
        val saved = File(downloads, "big.bin")
        AppStart.waitFor { saved.length() == content.size.toLong() && activity.getSocketManager().downloadSockets[0].isInactive() }
        assertArrayEquals(content, saved.readBytes())
        // The sub-socket is announced again (75) for the reconnect (once more if a slow try is retried), which resumes with 36.
        assertTrue(host.announced.size >= 2 && host.announced.all { it == 5 })
    }

    @Test
    fun aDownloadSocketTheComputerRefusesEndsFileAccessWithoutReconnecting() {
        val host = FileAccessHostStandIn(folder, refusal = "The file service is busy.")
        val activity = openFileAccess(host)
        val fragment = listing(activity, "Documents")
        open(fragment, "Documents", "notes.txt")
        download(fragment, "notes.txt")
        val socket = activity.getSocketManager().downloadSockets[0]
        AppStart.waitFor { activity.isFinishing && socket.isFailed }
        assertTrue(activity.isFinishing)
        // The refused socket is not connected again: announced once, no reconnect counted.
        assertEquals(0, socket.reconnectCount)
        assertEquals(listOf(5), host.announced.toList())
    }

    @Test
    fun aFolderWhoseNameAFileTakesInDownloadsFailsItsDownload() {
        downloads.mkdirs()
        File(downloads, "Reports").writeText("not a folder")
        val activity = openFileAccess(FileAccessHostStandIn(folder))
        val fragment = listing(activity, "Documents")
        open(fragment, "Documents", "Reports")
        download(fragment, "Reports")
        val entry = { activity.getSocketManager().downloadMap["/Documents/Reports"]?.status }
        AppStart.waitFor { entry() == ProgressStatus.FAILED || entry() == ProgressStatus.COMPLETE }
        // q1.csv can't be written under the file: the download fails instead of being shown done.
        assertEquals(ProgressStatus.FAILED, entry())
        assertEquals("not a folder", File(downloads, "Reports").readText())
    }

    @Test
    fun aFileThatIsAlreadyThereIsReplacedWhenTheUserSaysSo() {
        downloads.mkdirs()
        File(downloads, "notes.txt").writeText("old notes")
        val activity = openFileAccess(FileAccessHostStandIn(folder))
        val fragment = listing(activity, "Documents")
        open(fragment, "Documents", "notes.txt")
        download(fragment, "notes.txt")
        AppStart.waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppStart.waitFor { File(downloads, "notes.txt").readText() == "remember the milk\n" }
        assertEquals("remember the milk\n", File(downloads, "notes.txt").readText())
    }

    @Test
    fun stoppingADownloadEndsItPartWay() {
        val content = ByteArray(40 * 51200).also { java.util.Random(3).nextBytes(it) }
        File(folder, "Documents/movie.bin").writeBytes(content)
        val activity = openFileAccess(FileAccessHostStandIn(folder, holdAfterChunks = 3))
        val fragment = listing(activity, "Documents")
        open(fragment, "Documents", "movie.bin")
        download(fragment, "movie.bin")
        val saved = File(downloads, "movie.bin")
        AppStart.waitFor { saved.length() > 0 }
        // The row shows the transfer under way (the list's refresh), and its cancel stops it.
        fragment.updateProgressStatuses(false)
        shadowOf(Looper.getMainLooper()).idle()
        val list = fragment.binding.rvFilesList
        val holder = list.getChildViewHolder(rowView(list, "movie.bin")) as com.fennetra.viewer.utils.BindingViewHolder
        (holder.binding as app.ui.binding.ProgressItemBinding).footerLayout.performClick()
        AppStart.waitFor { activity.getSocketManager().downloadSockets[0].isInactive() }
        assertTrue(saved.length() < content.size)
        assertEquals(ProgressStatus.CANCEL, activity.getSocketManager().downloadMap["/Documents/movie.bin"]?.status)
    }

    @Test
    fun uploadsDeviceFilesFromTheUploadScreenIntoTheOpenFolder() {
        val storage = Environment.getExternalStorageDirectory()
        val text = "line of a report\n".repeat(8000).toByteArray()
        val photo = ByteArray(70_000).also { java.util.Random(5).nextBytes(it) }
        File(storage, "report.txt").writeBytes(text)
        File(storage, "photo.jpg").writeBytes(photo)
        val host = FileAccessHostStandIn(folder)
        val activity = openFileAccess(host)
        val fragment = listing(activity, "Documents")
        open(fragment, "Documents", "notes.txt")

        // The upload screen is the options menu's upload item.
        shadowOf(activity).clickMenuItem(R.id.faMenuUpload)
        AppStart.waitFor { activity.getUploadFragment()?.fileList?.isNotEmpty() == true }
        val upload = activity.getUploadFragment()!!
        rowView(upload.binding.rvLocalFiles, upload.fileList[0].fileName).performClick()
        AppStart.waitFor { upload.fileList.any { it.fileName == "report.txt" } }
        for (name in listOf("report.txt", "photo.jpg")) {
            val item = upload.fileList.first { it.fileName == name }
            upload.onItemCheckChanged(upload.fileList.indexOf(item), item)
        }
        // The upload button ignores taps within 400 ms of the last one (the clock starts near 0).
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        upload.binding.uploadBar.btnUpload.performClick()
        AppStart.waitFor {
            File(folder, "Documents/report.txt").length() == text.size.toLong() &&
                File(folder, "Documents/photo.jpg").length() == photo.size.toLong()
        }
        assertArrayEquals(text, File(folder, "Documents/report.txt").readBytes())
        assertArrayEquals(photo, File(folder, "Documents/photo.jpg").readBytes())
        assertTrue(host.compressedChunks > 0)
    }
}
