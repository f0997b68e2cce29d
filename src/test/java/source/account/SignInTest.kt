package source.account

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import api.ApiClient
import com.fennetra.viewer.R
import com.fennetra.viewer.utils.KeyUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import source.account.view.fragment.LoginFragment
import source.home.view.activity.HomeActivity
import start.AppStart
import stubs.AccountServiceStandIn

/**
 * Signing in from the launcher with an email and a password, against the account-service
 * stand-in (an unpaid trial account).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class SignInTest {
    private val accountService = AccountServiceStandIn(
        listOf(AccountServiceStandIn.User("ann@example.com", "right-pass")),
        broker = "127.0.0.1:7001",
    )

    @Before
    fun startOnThisMachine() {
        AppStart.prepare(accountService)
        // The screen state is a static of LoginFragment; a fresh start of the app has it at WELCOME.
        LoginFragment.screenState = LoginFragment.LoginScreenState.WELCOME
    }

    @After
    fun stop() {
        ApiClient.baseUrl = null
        accountService.close()
    }

    /** Launches the app, enters [email] and continues to the password step, then signs in with [password]. */
    private fun signIn(email: String, password: String): FragmentActivity {
        val activity = AppStart.launch() as FragmentActivity
        val login = activity.supportFragmentManager.findFragmentById(2131296909) as LoginFragment
        login.binding.searchInput.setText(email)
        login.binding.searchField.layoutLoadingBtn.performClick()
        AppStart.waitFor { LoginFragment.screenState == LoginFragment.LoginScreenState.LOGIN }
        assertEquals(LoginFragment.LoginScreenState.LOGIN, LoginFragment.screenState)
        shadowOf(Looper.getMainLooper()).idle()

        login.binding.queryField.setText(password)
        login.binding.searchField.layoutLoadingBtn.performClick()
        return activity
    }

    @Test
    fun theRightPasswordSavesTheSessionAndOpensHome() {
        val activity = signIn("ann@example.com", "right-pass")
        val started = shadowOf(activity)
        AppStart.waitFor { started.peekNextStartedActivity() != null }

        assertTrue(KeyUtils.getBooleanPref("isLoggedIn"))
        // An unpaid plan goes through the trial check (verifyUserType) first: the trial's days are kept.
        assertEquals("FREE_TRIAL", KeyUtils.getStringPref("subscription_type", ""))
        assertEquals("14", KeyUtils.getStringPref("trialDaysLeft", ""))
        val next = started.nextStartedActivity
        assertNotNull(next)
        assertEquals(HomeActivity::class.java.name, next.component!!.className)
    }

    @Test
    fun aWrongPasswordShowsTheServersErrorAndStaysOnSignIn() {
        val activity = signIn("ann@example.com", "wrong-pass")
        // The service answers "Invalid username or password"; the app shows its own text for it.
        val shown = activity.getString(R.string.invalid_credentials_message)
        AppStart.waitFor { ShadowToast.getTextOfLatestToast() == shown }

        assertEquals(shown, ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)
        assertFalse(KeyUtils.getBooleanPref("isLoggedIn"))
    }
}
