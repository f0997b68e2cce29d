package source.account

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import api.ApiClient
import com.fennetra.viewer.R
import com.fennetra.viewer.utils.KeyUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import source.account.view.fragment.LoginFragment
import source.settings.view.SettingsActivity
import start.AppStart
import stubs.AccountServiceStandIn

/** The launcher's extras: the data-centre ranking at start and the toolbar's settings. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class LoginExtrasTest {
    // Both data centres are urls of the stand-in itself; "slow" answers its ping 600 ms late.
    private val accountService = AccountServiceStandIn(
        listOf(AccountServiceStandIn.User("ann@example.com", "right-pass")),
        broker = "127.0.0.1:7001",
        dataCentres = linkedMapOf("slow" to 600L, "fast" to 0L),
    )

    @Before
    fun startOnThisMachine() {
        AppStart.prepare(accountService)
        LoginFragment.screenState = LoginFragment.LoginScreenState.WELCOME
    }

    @After
    fun stop() {
        ApiClient.baseUrl = null
        accountService.close()
    }

    @Test
    fun theDataCentresFetchedAtStartAreRankedByTheirPing() {
        AppStart.launch()
        AppStart.waitFor { !KeyUtils.getStringPref("dcList", "").isNullOrEmpty() }

        assertEquals("fast:0 slow:1", KeyUtils.getStringPref("dcList", ""))
    }

    @Test
    fun theToolbarsSettingsOpenSettingsFromLogin() {
        val activity = AppStart.launch() as AppCompatActivity
        assertTrue(shadowOf(activity).clickMenuItem(R.id.settingsMenuItem))

        val next: Intent? = shadowOf(activity).nextStartedActivity
        assertNotNull(next)
        assertEquals(SettingsActivity::class.java.name, next!!.component!!.className)
        assertTrue(next.getBooleanExtra("IS_FROM_LOGIN", false))
    }
}
