package source.home

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageButton
import androidx.core.view.GravityCompat
import app.broker.AttendedSocketClient
import com.fennetra.viewer.R
import com.fennetra.viewer.broker.model.HostDetail
import com.fennetra.viewer.session.view.activity.SessionActivity
import com.fennetra.viewer.utils.KeyUtils
import com.google.gson.Gson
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
import org.robolectric.shadows.ShadowToast
import source.home.view.activity.AttendedAccessActivity
import source.home.view.activity.HomeActivity
import source.home.view.activity.InviteUserActivity
import source.settings.view.SettingsActivity
import start.AppStart
import stubs.AccountServiceStandIn
import stubs.BrokerStandIn

/** The home screen's drawer and toolbar, attended access with a session key, and the invite screen. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class HomeAccessTest {
    private val broker = BrokerStandIn(
        listOf(HostDetail(machineId = "m1", hostName = "Office PC", hostStatus = "1", hostOs = "Windows", version = "7.8.1"))
    )
    private val accountService = AccountServiceStandIn(
        listOf(AccountServiceStandIn.User("ann@example.com", "right-pass")),
        broker = broker.address,
    )

    private val homeStart = HomeStart(broker, accountService)

    @Before
    fun startOnThisMachine() {
        homeStart.start()
        // A phone has an Android id, which the app sends as its device id.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "3f2a9c7d1e5b8a40")
    }

    @After
    fun stop() {
        AttendedSocketClient.socket?.cancel()
        homeStart.stop()
    }

    /** Signs in from the launcher and opens the home screen that the sign-in starts, with its list. */
    private fun signInToHome(): HomeActivity = homeStart.signInToHome { it.mHostList.isNotEmpty() }

    /** Opens the drawer with the toolbar's menu button and taps its item [item]; returns what it started. */
    private fun pickDrawerItem(home: HomeActivity, item: Int): Intent? {
        val toolbar = home.binding.bannerInclude.toolbar
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        settle(home)
        assertTrue(home.binding.drawerLayout.isDrawerOpen(GravityCompat.START))
        val drawer = home.binding.recyclerView
        val row = (0 until drawer.childCount).map { drawer.getChildAt(it) }.first { texts(it).contains(home.getString(item)) }
        row.performClick()
        settle(home)
        assertFalse(home.binding.drawerLayout.isDrawerVisible(GravityCompat.START))
        return shadowOf(home).nextStartedActivity
    }

    /** Lets the drawer's slide run its course: it moves as the screen is drawn. */
    private fun settle(home: HomeActivity) {
        val screen = home.window.decorView
        val canvas = Canvas(Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888))
        repeat(30) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            screen.draw(canvas)
        }
    }

    /** The attended-access screen, from the home screen's drawer. */
    private fun openAttendedAccess(home: HomeActivity): AttendedAccessActivity {
        val intent = pickDrawerItem(home, R.string.attended_access)!!
        assertEquals(AttendedAccessActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(AttendedAccessActivity::class.java, intent).setup().visible().also { homeStart.opened.add(it) }.get()
    }

    @Test
    fun attendedAccessWithASessionKeyStartsTheSession() {
        broker.attended["123456789"] =
            HostDetail(machineId = "a1", hostName = "Bob's laptop", hostStatus = "1", hostOs = "Windows", version = "7.8.1")
        val attended = openAttendedAccess(signInToHome())

        // The key is typed in groups of three; a full key enables Connect.
        attended.binding.inputField.setText("123456789")
        assertEquals("123 456 789", attended.binding.inputField.text.toString())
        assertTrue(attended.binding.connectButton.isClickable)
        attended.binding.connectButton.performClick()

        // The service registers this device for the key; its token opens the broker's session of
        // the key, whose computer (online) is handed to the session screen.
        val started = shadowOf(attended)
        AppStart.waitFor { started.peekNextStartedActivity() != null }
        val session = started.nextStartedActivity
        assertEquals(SessionActivity::class.java.name, session.component!!.className)
        val host = Gson().fromJson(session.getStringExtra("hostDetailsData"), HostDetail::class.java)
        assertEquals("a1", host.machineId)
        assertEquals("123456789", host.attendedConnectionID)
        assertTrue(accountService.isAttendedSession(host.attendedAccessToken!!, "123456789"))
        val url = Uri.parse(session.getStringExtra("fromHostListActivity"))
        assertEquals("wss://${broker.address}/proxy/remotehosts", url.buildUpon().clearQuery().build().toString())
        assertEquals("123456789", url.getQueryParameter("username"))
        assertEquals(host.attendedAccessToken, url.getQueryParameter("token"))
    }

    @Test
    fun aKeyThatIsNotNineDigitsIsRefused() {
        val attended = openAttendedAccess(signInToHome())

        // Only digits are kept, and Connect stays off until nine are typed.
        attended.binding.inputField.setText("12345a")
        assertEquals("123 45", attended.binding.inputField.text.toString())
        assertFalse(attended.binding.connectButton.isClickable)

        // The keyboard's Done sends it anyway: the service refuses the key and no session starts.
        attended.binding.inputField.onEditorAction(EditorInfo.IME_ACTION_DONE)
        val refused = attended.getString(R.string.attended_register_failed)
        AppStart.waitFor { ShadowToast.getTextOfLatestToast() == refused }
        assertEquals(refused, ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(attended).peekNextStartedActivity())
    }

    @Test
    fun aSuspendedAccountIsRefusedAttendedAccess() {
        val home = signInToHome()

        // The service suspends the account and the broker says so: the account is read again and
        // the attended-access item is refused with the app's message.
        accountService.setAccountStatus("ann@example.com", "S", "FT")
        broker.push(mapOf("type" to "UPDATE_ACCOUNT_STATUS", "account_type" to "free_trial_user", "op" to "account_suspended"))
        AppStart.waitFor { runCatching { home.mHomeViewModel.errorMessage.get() != null }.getOrDefault(false) }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("S", KeyUtils.getStringPref("accountStatus", null))
        assertEquals("FT", KeyUtils.getStringPref("ecomFlag", null))
        assertNull(pickDrawerItem(home, R.string.attended_access))
        assertEquals(home.getString(R.string.unable_to_initiate_session_limited_account), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun inviteCopiesAndSharesTheInviteText() {
        val attended = openAttendedAccess(signInToHome())
        attended.binding.registerSection.performClick()
        val intent = shadowOf(attended).nextStartedActivity
        assertEquals(InviteUserActivity::class.java.name, intent.component!!.className)
        val invite = Robolectric.buildActivity(InviteUserActivity::class.java, intent).setup().visible().get()
        val text = invite.getString(R.string.invite_access_text)
        assertEquals(text, invite.binding.inputField.text.toString())

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        invite.findViewById<View>(R.id.positiveButton)!!.performClick()
        val clipboard = invite.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(text, clipboard.primaryClip!!.getItemAt(0).text.toString())

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        invite.findViewById<View>(R.id.negativeButton)!!.performClick()
        val chooser = shadowOf(invite).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT))

        // An empty text is neither copied nor shared.
        invite.binding.inputField.setText("")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        invite.findViewById<View>(R.id.negativeButton)!!.performClick()
        assertEquals(invite.getString(R.string.invite_error_2), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(invite).peekNextStartedActivity())
    }

    @Test
    fun drawerItemsAndToolbar() {
        val home = signInToHome()

        // The attended list, then the unattended list (the toolbar's title follows), then settings.
        assertNull(pickDrawerItem(home, R.string.menu_attended_access))
        assertFalse(home.isUnattendedMode)
        assertTrue(home.isMenuSelected)
        assertNull(pickDrawerItem(home, R.string.menu_unattended_access))
        assertTrue(home.isUnattendedMode)
        assertEquals(home.getString(R.string.menu_unattended_access), home.getTitleBar()!!.text.toString())
        val settings = pickDrawerItem(home, R.string.menu_settings)!!
        assertEquals(SettingsActivity::class.java.name, settings.component!!.className)

        // The search bar's clear button empties the search.
        home.binding.navigationInclude.searchInput.setText("Office")
        home.binding.navigationInclude.negativeButton.performClick()
        assertEquals("", home.binding.navigationInclude.searchInput.text.toString())
    }
}
