package source.home

import android.content.Intent
import android.os.Looper
import android.view.View
import app.broker.BrokerSocketListener
import com.fennetra.viewer.R
import com.fennetra.viewer.broker.model.HostDetail
import com.fennetra.viewer.utils.KeyUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import source.account.view.activity.LoginActivity
import source.home.view.activity.HomeActivity
import start.AppStart
import stubs.AccountServiceStandIn
import stubs.BrokerStandIn

/** What the home screen does with the broker's pushed updates, and the free-trial banner. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class BrokerUpdatesTest {
    private val broker = BrokerStandIn(
        listOf(HostDetail(machineId = "m1", hostName = "Office PC", hostStatus = "1", hostOs = "Windows", version = "7.8.1"))
    )
    private val accountService = AccountServiceStandIn(
        listOf(
            AccountServiceStandIn.User("ann@example.com", "right-pass"),
            // This machine (127.0.0.1) is inside the second block of Kim's allow list, outside Lee's.
            AccountServiceStandIn.User("kim@example.com", "right-pass", allowedIps = listOf("10.0.0.8/30", "127.0.0.0/30")),
            AccountServiceStandIn.User("lee@example.com", "right-pass", allowedIps = listOf("10.0.0.8/30")),
        ),
        broker = broker.address,
    )

    private val homeStart = HomeStart(broker, accountService)

    @Before
    fun startOnThisMachine() {
        // As in a new process: no user cancel of the broker socket pending from an earlier test.
        BrokerSocketListener.cancelledByUser = false
        homeStart.start()
    }

    @After
    fun stop() = homeStart.stop()

    /** Signs [email] in from the launcher and opens the home screen, once the broker has sent its computers. */
    private fun signInToHome(email: String = "ann@example.com"): HomeActivity =
        homeStart.signInToHome(email) { it.mHostList.isNotEmpty() }

    /** The broker pushes [message]; returns what the home screen started in answer, if anything. */
    private fun push(home: HomeActivity, message: Map<String, Any>, done: () -> Boolean): Intent? {
        broker.push(message)
        AppStart.waitFor(done)
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(home).nextStartedActivity
    }

    @Test
    fun aNewBrokerServerIsConnectedTo() {
        BrokerStandIn(
            listOf(
                HostDetail(machineId = "m8", hostName = "Lab PC", hostStatus = "1", hostOs = "Windows", version = "7.8.1"),
                HostDetail(machineId = "m9", hostName = "Lab Mac", hostStatus = "0", hostOs = "Mac", version = "7.8.1"),
            )
        ).use { next ->
            next.accountService = accountService
            val home = signInToHome()
            push(home, mapOf("type" to "UPDATE_BROKER_SERVER_DETAILS", "new_broker_server" to next.address)) {
                home.mHostList.size == 2
            }
            assertEquals(next.address, KeyUtils.getStringPref("brokerName", null))
            assertEquals(listOf("m8", "m9"), home.mHostList.map { it.machineId })
            assertEquals(0, broker.connections)
        }
    }

    @Test
    fun computerSettingsAreStoredAsPolicies() {
        val home = signInToHome()
        push(
            home,
            mapOf(
                "type" to "UPDATE_USER_COMPUTER_SETTINGS", "file_transfer" to "0", "blank_host_screen" to "1",
                "block_remote_input" to "0", "remote_reboot" to "1", "sys_auth" to "1", "remote_print" to "0",
                "concurrent_remote_sessions" to "1", "session_recording" to "0", "remote_sound" to "1",
                "in_session_indicator" to "0",
            )
        ) { KeyUtils.getStringPref("disable_session_indicator", null) != null }

        // File transfer went from allowed to off: the user is told.
        assertFalse(KeyUtils.getBooleanPrefWithDefault("ft_enable_flag", true))
        assertEquals(home.getString(2131821494), ShadowToast.getTextOfLatestToast())
        assertEquals("1", KeyUtils.getStringPref("blank_host_screen_flag", null))
        assertEquals("1", KeyUtils.getStringPref("remote_reboot_flag", null))
        assertEquals("0", KeyUtils.getStringPref("disable_session_recording", null))
        assertEquals("1", KeyUtils.getStringPref("disable_remote_sound", null))
    }

    @Test
    fun anInvalidTokenSignsOut() {
        val home = signInToHome()
        val login = push(home, mapOf("type" to "Error", "desc" to "invalid token")) { shadowOf(home).peekNextStartedActivity() != null }
        assertEquals(LoginActivity::class.java.name, login!!.component!!.className)
        assertFalse(KeyUtils.getBooleanPref("isLoggedIn"))
        assertNull(KeyUtils.getStringPref("accessToken", null))
    }

    /** Waits until the sign-in's public-IP look-up is saved, then the broker turns IP control on. */
    private fun ipControlOn(home: HomeActivity, done: () -> Boolean): Intent? {
        AppStart.waitFor { KeyUtils.getStringPref("remotePublicIP", null) != null }
        assertEquals("127.0.0.1", KeyUtils.getStringPref("remotePublicIP", null))
        return push(home, mapOf("type" to "APP_REMOTE_ACCESS_IP_CONTROL", "isEnabled" to true), done)
    }

    @Test
    fun anAllowedIpStaysSignedIn() {
        val home = signInToHome("kim@example.com")
        assertNull(ipControlOn(home) { runCatching { home.mHomeViewModel.subtitle.get() != null }.getOrDefault(false) })
        assertFalse(home.isFinishing)
    }

    @Test
    fun aBlockedIpIsToldSoAndSignedOut() {
        val home = signInToHome("lee@example.com")
        val login = ipControlOn(home) { shadowOf(home).peekNextStartedActivity() != null }
        assertEquals(LoginActivity::class.java.name, login!!.component!!.className)
        assertEquals(home.getString(R.string.ip_address_blocked, "127.0.0.1"), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theFreeTrialBannerLinksToTheUpgrade() {
        val home = signInToHome()
        val banner = home.binding.toolbarInclude
        assertEquals(View.VISIBLE, banner.root.visibility)
        assertEquals(home.getString(R.string.free_trial_days_left, "14"), banner.error_message.text.toString())

        banner.btnOkClose.performClick()
        val upgrade = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, upgrade.action)
        assertEquals("login.vendor.example", upgrade.data!!.host)
        assertEquals("upgrade", upgrade.data!!.getQueryParameter("op"))
        assertEquals(KeyUtils.getAccessToken(), upgrade.data!!.getQueryParameter("token"))
    }
}
