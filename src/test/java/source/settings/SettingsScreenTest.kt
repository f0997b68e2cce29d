/*
 * Exercises the settings screen, opened from the home drawer after a full sign-in and from the
 * login toolbar before sign-in. settingsFromHome types the email, waits for the password step,
 * types the password, builds HomeActivity from the started intent, fires the drawer's settings
 * item through HomeCallbacks and builds SettingsActivity from what that starts. The tests then tap
 * rows by their heading text through the RecyclerView's view holders. They check the effects in
 * KeyUtils preferences, in the fragment's items, in the database DAOs and in the intents the
 * activity starts. Dialogs are read from ShadowDialog's latest dialog or found in the fragment
 * manager by tag.
 */
package source.settings

import android.app.Activity
import android.content.Intent
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.os.Looper
import android.os.PowerManager
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import api.ApiClient
import com.fennetra.viewer.R
import com.fennetra.viewer.dialog.ConfirmDialog
import com.fennetra.viewer.dialog.InteractionSettingsDialog
import com.fennetra.viewer.dialog.ListDialog
import com.fennetra.viewer.settings.view.activity.FeedbackActivity
import com.fennetra.viewer.settings.view.activity.HelpActivity
import com.fennetra.viewer.settings.view.activity.SessionRecordingActivity
import com.fennetra.viewer.utils.KeyUtils
import database.AppComponentProvider
import filetransfer.logs.FTSessionLogsEntity
import filetransfer.logs.FTTransferLogsEntity
import filetransfer.logs.HostCredentialEntity
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaCodecList
import source.account.view.activity.LoginActivity
import source.account.view.fragment.LoginFragment
import source.home.model.NavigationDrawerData
import source.home.view.activity.HomeActivity
import source.home.view.activity.HomeCallbacks
import source.settings.view.SettingsActivity
import source.settings.view.SettingsFragment
import source.settings.view.SettingsListFragment
import start.AppStart
import stubs.AccountServiceStandIn

/**
 * The settings screen, opened as a user reaches it: from the login toolbar before sign-in, and
 * after sign-in from the home drawer's settings item.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class SettingsScreenTest {
    // The broker is named without a port: home's socket to it fails quietly, which these tests leave be.
    private val accountService = AccountServiceStandIn(
        listOf(AccountServiceStandIn.User("ann@example.com", "right-pass")),
        broker = "127.0.0.1",
    )

    @Before
    fun startOnThisMachine() {
        AppStart.prepare(accountService)
        // The screen state is a shared field, so it is set back to WELCOME to make each test begin
        // at the email step.
        LoginFragment.screenState = LoginFragment.LoginScreenState.WELCOME
    }

    @After
    fun stop() {
        // baseUrl is shared, so it is cleared to keep the next test from starting with this
        // service's address.
        ApiClient.baseUrl = null
        accountService.close()
    }

    /**
     * Runs every task now queued on the paused main looper, such as clicks posted by views and
     * dialog callbacks.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Signs in from the launcher, picks the home drawer's settings item and opens what it starts. */
    private fun settingsFromHome(): SettingsFragment {
        val activity = AppStart.launch() as FragmentActivity
        val login = activity.supportFragmentManager.findFragmentById(2131296909) as LoginFragment
        // The first click submits the email; the password field is used only once the fragment
        // reports the LOGIN state.
        login.binding.searchInput.setText("ann@example.com")
        login.binding.searchField.layoutLoadingBtn.performClick()
        AppStart.waitFor { LoginFragment.screenState == LoginFragment.LoginScreenState.LOGIN }
        // The state changes before the password step's views have settled, so queued work is run
        // before the password is typed.
        idle()
        login.binding.queryField.setText("right-pass")
        login.binding.searchField.layoutLoadingBtn.performClick()
        // The second click signs in, and the test waits until the login activity has started its
        // next activity, which is taken as home.
        AppStart.waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        // Home is set up but not made visible, because the settings item is fired through the
        // drawer callback and no drawer row is tapped.
        val home = Robolectric.buildActivity(HomeActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()

        val item = NavigationDrawerData(R.drawable.ic_settings, home.getString(R.string.menu_settings))
        // The callback gets position 3, a throwaway View and an item carrying the settings text;
        // the activity it starts is read from the shadow.
        HomeCallbacks(home, 0).onItemClick(3, View(home), item)
        // idleFor moves the looper clock forward 100 ms, so tasks posted with a delay up to that
        // time also run; plain idle runs only tasks due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val toSettings = shadowOf(home).nextStartedActivity
        assertEquals(SettingsActivity::class.java.name, toSettings.component!!.className)
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, toSettings).setup().visible().get()
        return settings.supportFragmentManager.findFragmentById(R.id.frameContent) as SettingsFragment
    }

    /** Taps the row headed [heading] (a string resource) through the row's own click handler. */
    private fun tapRow(list: RecyclerView, headings: List<String>, heading: Int) {
        // The row is found by the text of its heading, so the string resource must match an item's
        // heading exactly; the assert turns a missing row into a failure here.
        val position = headings.indexOf(list.context.getString(heading))
        assertTrue(position >= 0)
        // Scrolling binds the row: findViewHolderForAdapterPosition returns null for a position
        // with no view holder on screen.
        list.scrollToPosition(position)
        idle()
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
    }

    private fun tapRow(fragment: SettingsFragment, heading: Int) =
        tapRow(fragment.binding.listView, fragment.items.map { it.heading }, heading)

    /**
     * first throws NoSuchElementException when no item carries the heading, e.g. when a row is
     * hidden on this device.
     */
    private fun row(fragment: SettingsFragment, heading: Int) =
        fragment.items.first { it.heading == fragment.getString(heading) }

    /**
     * Depth first, and the view itself is tested before its children, so the outermost match in
     * layout order is returned.
     */
    private fun <T : View> find(view: View, type: Class<T>): T? = when {
        type.isInstance(view) -> type.cast(view)
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), type) }
        else -> null
    }

    @Test
    fun eachToggleRowFlipsItsPreference() {
        // A device with an H.265 decoder shows the H.265 row.
        ShadowMediaCodecList.addCodec(
            MediaCodecInfoBuilder.newBuilder().setName("c2.android.hevc.decoder").setIsEncoder(false)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                    .setMediaFormat(MediaFormat.createVideoFormat("video/hevc", 1920, 1080))
                    .setColorFormats(intArrayOf(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible)).build())
                .build(),
        )
        // The codec is added before the screen opens, because the H.265 row shows only when a
        // decoder is present while the list is built.
        val fragment = settingsFromHome()
        // Each heading is paired with the preference key its toggle writes.
        val toggles = mapOf(
            R.string.show_hint to "isShowHintChecked",
            R.string.enable_lan to "EnableLAN",
            R.string.enable_udp to "EnableUDP",
            R.string.enable_h265 to "EnableH265",
            R.string.lock_on_session to "isLockOnSessionChecked",
            R.string.remember_me to "isRememberMeChecked",
            R.string.show_remote_cursor to "isShowRemoteCursorChecked",
            R.string.show_notification to "isShowNotificationChecked",
        )
        for ((heading, key) in toggles) {
            val shown = row(fragment, heading).isChecked
            tapRow(fragment, heading)
            // The default passed is the shown value, so an unsaved key reads as unchanged and
            // fails; e.g. shown false expects true after the tap, both in the preference and in
            // the row's item.
            assertEquals(key, !shown, KeyUtils.getBooleanPrefWithDefault(key, shown))
            assertEquals(key, !shown, row(fragment, heading).isChecked)
        }
    }

    @Test
    fun theChoiceDialogsSaveTheirChoice() {
        val fragment = settingsFromHome()
        for ((heading, choice) in listOf(R.string.session_quality to R.string.low, R.string.run_in_background to R.string.never)) {
            tapRow(fragment, heading)
            // Each choice row opens a ListDialog whose RecyclerView is found in its window and
            // tapped by the content of each list item.
            val dialog = ShadowDialog.getLatestDialog() as ListDialog
            val choices = find(dialog.window!!.decorView, RecyclerView::class.java)!!
            tapRow(choices, dialog.items!!.map { (it as app.recording.dialog.ListData).content }, choice)

            // A pick closes the dialog at once, and the chosen text becomes the row's side
            // heading.
            assertFalse(dialog.isShowing)
            assertEquals(fragment.getString(choice), row(fragment, heading).sideHeading)
        }
        // KeyUtils keeps the chosen string resource ids themselves, not their texts.
        assertEquals(R.string.low, KeyUtils.sessionQuality)
        assertEquals(R.string.never, KeyUtils.runInBackground)
    }

    @Test
    fun interactionIsPickedInItsDialog() {
        val fragment = settingsFromHome()
        tapRow(fragment, R.string.rbs_interaction)
        val dialog = fragment.parentFragmentManager.findFragmentByTag("Interaction Dialog") as InteractionSettingsDialog
        // The second option is chosen by a click on its layout and on its check box; the click on
        // the title text is followed by the checks that the choice was saved and shown.
        dialog.binding.secondLayout.performClick()
        dialog.binding.secondCheckBox.isChecked = true
        dialog.binding.titleText.performClick()
        idle()

        val trackpad = fragment.getString(R.string.settings_item_trackpad)
        // The interaction choice is saved as the trackpad text, and single_pan_mode is turned on
        // with it.
        assertEquals(trackpad, KeyUtils.getStringPref("settingsInteraction", ""))
        assertTrue(KeyUtils.getBooleanPref("single_pan_mode"))
        assertEquals(trackpad, row(fragment, R.string.rbs_interaction).sideHeading)
    }

    @Test
    fun batteryOptimisationAsksTheSystemAndItsRowGoes() {
        val fragment = settingsFromHome()
        tapRow(fragment, R.string.disable_battery_optimization_heading)
        val activity = fragment.requireActivity()
        // The row asks the system through startActivityForResult, with the app's own package as a
        // "package:" URI.
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, request.intent.action)
        assertEquals("package:" + activity.packageName, request.intent.dataString)

        // The user allows it; the system's answer reaches the screen.
        val power = activity.getSystemService(PowerManager::class.java)
        shadowOf(power).setIgnoringBatteryOptimizations(activity.packageName, true)
        // The power manager is set to ignore optimisations before the result arrives, so when the
        // screen checks again on the result, the row is gone from its items.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null)
        idle()
        assertTrue(fragment.items.none { it.heading == fragment.getString(R.string.disable_battery_optimization_heading) })
    }

    /** Whether the page at [url] is served. */
    private fun served(url: String) = (URL(url).openConnection() as HttpURLConnection).responseCode == 200

    @Test
    fun theAboutRowsOpenTheirPagesAndScreens() {
        val fragment = settingsFromHome()
        val activity = shadowOf(fragment.requireActivity())
        for ((heading, page) in listOf(R.string.take_survey to R.string.survey_page, R.string.help to R.string.support_page)) {
            tapRow(fragment, heading)
            val opened = activity.nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, opened.action)
            assertEquals(accountService.url + fragment.getString(page), opened.dataString)
            assertTrue(served(opened.dataString!!))
        }
        // Tutorials, feedback and session recording open screens inside the app, checked by the
        // class name in each started intent.
        val screens = listOf(R.string.tutorials to HelpActivity::class.java, R.string.feedback to FeedbackActivity::class.java,
            R.string.rbs_recording_session to SessionRecordingActivity::class.java)
        for ((heading, screen) in screens) {
            tapRow(fragment, heading)
            assertEquals(screen.name, activity.nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun clearAllCredentialsEmptiesTheSavedHostsAfterConfirming() {
        val dao = AppComponentProvider.getInstance(RuntimeEnvironment.getApplication()).database.hostMachineDao()
        // One saved credential is stored first, so a count of zero shows the confirm cleared it.
        dao.insert(HostCredentialEntity().apply { machineId = "m1"; encodedUserName = "dXNlcg==" })
        val fragment = settingsFromHome()
        tapRow(fragment, R.string.clear_all_credentials)
        val confirm = ShadowDialog.getLatestDialog() as ConfirmDialog
        assertEquals(fragment.getString(R.string.clear_all_msg), confirm.binding.footerText.text.toString())
        // No idle follows the confirm click, so the clear and the dismiss must both be done by the
        // time the click returns.
        confirm.binding.valueText.performClick()

        assertEquals(0, dao.getHostMachineCount())
        assertFalse(confirm.isShowing)
    }

    @Test
    fun logOutClearsTheSessionAndReturnsToSignIn() {
        val db = AppComponentProvider.getInstance(RuntimeEnvironment.getApplication()).database
        val fragment = settingsFromHome()
        // The file-transfer logs are inserted after sign-in, so logging out is what has to remove
        // them.
        db.sessionLogsDao().insert(FTSessionLogsEntity("s1", "m1", "host", "10.0.0.2", "phone", null))
        db.transferLogsDao().insert(FTTransferLogsEntity(100L, "s1", "a.txt", "UPLOAD"))
        assertTrue(KeyUtils.getBooleanPref("isLoggedIn"))

        tapRow(fragment, R.string.logout)
        (ShadowDialog.getLatestDialog() as ConfirmDialog).binding.valueText.performClick()

        val next = shadowOf(fragment.requireActivity()).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        assertFalse(KeyUtils.getBooleanPref("isLoggedIn"))
        assertNull(KeyUtils.getStringPref("accessToken", null))
        // Logging out starts the login screen, clears the logged-in flag and the access token, and
        // deletes the transfer logs of session s1.
        assertEquals(0, db.transferLogsDao().getRecordCount("s1"))
    }

    @Test
    fun beforeSignInTheListHasTheAboutRowsAndAsksThePublicIp() {
        val login = AppStart.launch() as LoginActivity
        // Before sign-in the settings screen is opened from the login toolbar's menu item and
        // shows SettingsListFragment, not SettingsFragment.
        login.binding.toolbar.menu.performIdentifierAction(R.id.settingsMenuItem, 0)
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, shadowOf(login).nextStartedActivity).setup().visible().get()
        val fragment = settings.supportFragmentManager.findFragmentById(R.id.frameContent) as SettingsListFragment
        val list = fragment.binding.listView
        val adapter = list.adapter as source.settings.view.SettingsAdapter
        val headings = adapter.items.map { it.heading }
        // Only the about rows and their section headings are listed, in this order, with no
        // toggles.
        val rows = listOf(R.string.setting, R.string.help_understanding_data, R.string.about_caps, R.string.version,
            R.string.feedback, R.string.take_survey, R.string.help, R.string.tutorials)
        assertEquals(rows.map { settings.getString(it) }, headings)

        // Opening this list starts a public-IP lookup; the empty default keeps waitFor polling
        // until the answer is stored in remotePublicIP.
        AppStart.waitFor { KeyUtils.getStringPref("remotePublicIP", "") == "127.0.0.1" }
        assertEquals("127.0.0.1", KeyUtils.getStringPref("remotePublicIP", ""))

        tapRow(list, headings, R.string.take_survey)
        val opened = shadowOf(settings).nextStartedActivity
        // Before sign-in the survey row opens the service's login_page path, not the survey_page
        // path it opens after sign-in.
        assertEquals(accountService.url + settings.getString(R.string.login_page), opened.dataString)
    }
}
