package com.fennetra.viewer.fileaccess

import android.content.Intent
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import api.ApiClient
import app.broker.BrokerSocketListener
import com.fennetra.viewer.fileaccess.utils.socket.FileAccessSocket
import com.fennetra.viewer.fileaccess.view.activities.FileAccessActivity
import com.fennetra.viewer.fileaccess.view.fragments.DownloadFragment
import com.fennetra.viewer.utils.KeyUtils
import java.io.File
import java.nio.file.Files
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowEnvironment
import source.account.view.fragment.LoginFragment
import source.home.view.activity.HomeActivity
import start.AppStart
import stubs.AccountServiceStandIn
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
        broker = "127.0.0.1:7001",
    )
    private val folder: File = Files.createTempDirectory("fileaccess-host").toFile()
    private var host: FileAccessHostStandIn? = null

    @Before
    fun startOnThisMachine() {
        AppStart.prepare(accountService)
        LoginFragment.screenState = LoginFragment.LoginScreenState.WELCOME
        // All-files access, granted by the user in the system settings.
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).setPackagesForUid(android.os.Process.myUid(), app.packageName)
        shadowOf(app).grantPermissions("android.permission.MANAGE_EXTERNAL_STORAGE")
        ShadowEnvironment.addExternalDir("emulated-0")
        // The phone is on a Wi-Fi network.
        val wifi = app.getSystemService(android.net.wifi.WifiManager::class.java)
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
        ApiClient.baseUrl = null
        accountService.close()
        host?.close()
        folder.deleteRecursively()
    }

    /** Signs in from the launcher and waits for Home, as SignInTest does. */
    private fun signIn() {
        val activity = AppStart.launch() as FragmentActivity
        val login = activity.supportFragmentManager.findFragmentById(2131296909) as LoginFragment
        login.binding.searchInput.setText("ann@example.com")
        login.binding.searchField.layoutLoadingBtn.performClick()
        AppStart.waitFor { LoginFragment.screenState == LoginFragment.LoginScreenState.LOGIN }
        shadowOf(Looper.getMainLooper()).idle()
        login.binding.queryField.setText("right-pass")
        login.binding.searchField.layoutLoadingBtn.performClick()
        val started = shadowOf(activity)
        AppStart.waitFor { started.peekNextStartedActivity() != null }
        assertEquals(HomeActivity::class.java.name, started.nextStartedActivity.component!!.className)
    }

    /**
     * Opens File Access for the user's own Mac behind [stand-in][host], with the Intent that the
     * host menu's "File Access" item gives (after its version and broker checks).
     * For now it stands in for the home screen's host menu and the broker session.
     */
    private fun openFileAccess(host: FileAccessHostStandIn): FileAccessActivity {
        this.host = host
        signIn()
        val owner = KeyUtils.getProxyTopic()!!
        host.hostKey = owner.take(4)
        BrokerSocketListener.sessionActive = true
        val hostJson = JSONObject()
            .put("machine_id", "mac-0042")
            .put("host_name", "studio-mac")
            .put("host_os", "MAC")
            .put("osName", "MAC")
            .put("host_os_version", "14.2")
            .put("version", "7.7.30")
            .put("host_status", "1")
            .put("username", owner)
            .put("proxy", host.address)
        val intent = Intent(RuntimeEnvironment.getApplication(), FileAccessActivity::class.java)
            .putExtra("hostDetailsData", hostJson.toString())
        return Robolectric.buildActivity(FileAccessActivity::class.java, intent).setup().visible().get()
    }

    private fun listing(activity: FileAccessActivity): DownloadFragment {
        AppStart.waitFor { (activity.getDownloadFragment()?.files?.size ?: 0) > 0 }
        return activity.getDownloadFragment()!!
    }

    @Test
    fun connectsThroughTheHandshakeAndListsTheComputersFolder() {
        val activity = openFileAccess(FileAccessHostStandIn(folder))
        val fragment = listing(activity)
        assertEquals(listOf("Documents", "Music"), fragment.files.map { it.fileName }.sorted())
    }
}
