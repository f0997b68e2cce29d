package help

import android.app.Activity
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.time.Duration
import androidx.fragment.app.FragmentActivity
import api.ApiClient
import app.adapter.ContentAdapter
import app.broker.BrokerSocketListener
import app.recording.dialog.RecordingSizeDialogFragment
import app.recording.dialog.StoragePathDialogFragment
import com.fennetra.viewer.R
import com.fennetra.viewer.settings.view.activity.SessionRecordingActivity
import com.fennetra.viewer.utils.InAppUpdateManager
import com.fennetra.viewer.utils.KeyUtils
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import source.account.view.fragment.LoginFragment
import source.home.model.NavigationDrawerData
import source.home.view.activity.HomeActivity
import source.home.view.activity.HomeCallbacks
import source.settings.view.SettingsActivity
import source.settings.view.SettingsAdapter
import source.settings.view.SettingsFragment
import start.AppStart
import stubs.AccountServiceStandIn

/** What the home screen starts or opens after a sign-in: the in-app update and the session-recording settings. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class HomePagesTest {
    private val accountService = AccountServiceStandIn(
        listOf(AccountServiceStandIn.User("ann@example.com", "right-pass")),
        broker = "127.0.0.1:7001",
    )
    // The store stand-in: no update unless a test offers one.
    private val store = FakeAppUpdateManager(RuntimeEnvironment.getApplication())

    @Before
    fun startOnThisMachine() {
        AppStart.prepare(accountService)
        InAppUpdateManager.sharedManager = store
        LoginFragment.screenState = LoginFragment.LoginScreenState.WELCOME
    }

    @After
    fun stop() {
        BrokerSocketListener.disconnect()
        InAppUpdateManager.sharedManager = null
        ApiClient.baseUrl = null
        accountService.close()
    }

    /** Launches the app, signs in and starts the home screen that the sign-in opens. */
    private fun signInToHome(): HomeActivity {
        val activity = AppStart.launch() as FragmentActivity
        val login = activity.supportFragmentManager.findFragmentById(2131296909) as LoginFragment
        login.binding.searchInput.setText("ann@example.com")
        login.binding.searchField.layoutLoadingBtn.performClick()
        AppStart.waitFor { LoginFragment.screenState == LoginFragment.LoginScreenState.LOGIN }
        shadowOf(Looper.getMainLooper()).idle()
        login.binding.queryField.setText("right-pass")
        login.binding.searchField.layoutLoadingBtn.performClick()
        AppStart.waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        return follow(activity, HomeActivity::class.java)
    }

    /** The screens that [follow] started, in order. */
    private val screens = ArrayList<ActivityController<*>>()

    /** Starts the activity that [from] started, after checking that it is a [type]. */
    private fun <T : Activity> follow(from: Activity, type: Class<T>): T {
        AppStart.waitFor { shadowOf(from).peekNextStartedActivity() != null }
        val next = shadowOf(from).nextStartedActivity
        assertEquals(type.name, next.component!!.className)
        return Robolectric.buildActivity(type, next).also { screens.add(it) }.setup().visible().get()
    }

    private fun findText(view: View, text: String): TextView? = when (view) {
        is TextView -> view.takeIf { it.text.toString() == text }
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findText(view.getChildAt(it), text) }
        else -> null
    }

    @Test
    fun homeOffersAnUpdateFromTheStoreAndInstallsItOnceDownloaded() {
        store.setUpdateAvailable(2)
        val home = signInToHome()
        AppStart.waitFor { store.isConfirmationDialogVisible }
        assertTrue(store.isConfirmationDialogVisible)
        assertEquals(1, KeyUtils.securePrefs!!.getInt("openScreenCount", 0))

        store.userAcceptsUpdate()
        store.downloadStarts()
        store.downloadCompletes()
        shadowOf(Looper.getMainLooper()).idle()
        val install = findText(home.window.decorView, "Install new Update")
        assertNotNull(install)
        install!!.performClick()
        assertTrue(store.isInstallSplashScreenVisible)
    }

    @Test
    fun anUpdateThatFinishesAfterHomeClosesIsNotOfferedOnTheClosedScreen() {
        store.setUpdateAvailable(2)
        val home = signInToHome()
        AppStart.waitFor { store.isConfirmationDialogVisible }
        store.userAcceptsUpdate()
        store.downloadStarts()
        screens.last().pause().stop().destroy()
        store.downloadCompletes()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(findText(home.window.decorView, "Install new Update"))
    }

    @Test
    fun withNoUpdateHomeAsksNothing() {
        signInToHome()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(store.isConfirmationDialogVisible)
        assertEquals(0, KeyUtils.securePrefs!!.getInt("openScreenCount", 0))
    }

    @Test
    fun recordingSettingsFromTheDrawerKeepTheFolderItsSizeAndAutoRecording() {
        val home = signInToHome()
        // The drawer's settings item, as a tap on it does (the adapter hands it to its listener).
        val drawer = home.binding.recyclerView.adapter as ContentAdapter
        val settingsItem = drawer.items.indexOfFirst { (it as NavigationDrawerData).content == home.getString(R.string.menu_settings) }
        (drawer.listener as HomeCallbacks).onItemClick(settingsItem, home.binding.recyclerView, drawer.items[settingsItem])
        // The drawer closes first: the settings start 100 ms later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val settings = follow(home, SettingsActivity::class.java)
        val list = (settings.supportFragmentManager.findFragmentById(R.id.frameContent) as SettingsFragment).binding.listView
        val rows = list.adapter as SettingsAdapter
        val row = rows.items.indexOfFirst { it.heading == settings.getString(R.string.rbs_recording_session) }
        rows.listener.onItemClick(row, list, rows.items[row])
        val recording = follow(settings, SessionRecordingActivity::class.java)

        recording.binding.storagePathLayout.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val path = recording.supportFragmentManager.fragments.single { it is StoragePathDialogFragment } as StoragePathDialogFragment
        path.binding.inputField.setText("Clips")
        path.binding.titleText.performClick()
        recording.binding.folderSizeLayout.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val size = recording.supportFragmentManager.fragments.single { it is RecordingSizeDialogFragment } as RecordingSizeDialogFragment
        size.binding.inputField.setText("0050")
        size.binding.positiveButton.performClick()
        recording.binding.autoRecordingLayout.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).absolutePath
        assertEquals("$dcim/Clips", recording.binding.storagePathText.text.toString())
        assertEquals("50", recording.binding.folderSizeText.text.toString())
        // ScreenRecorder reads the same encrypted preferences.
        assertEquals("Clips", KeyUtils.securePrefs!!.getString("recordingStoragePath", null))
        assertEquals("50", KeyUtils.securePrefs!!.getString("recordingFolderSize", null))
        assertTrue(KeyUtils.getBooleanPref("isAutoRecording"))
    }
}
