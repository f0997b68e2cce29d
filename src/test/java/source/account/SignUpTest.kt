package source.account

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import api.ApiClient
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
import source.account.view.fragment.SignUpFragment
import source.home.view.activity.HomeActivity
import start.AppStart
import stubs.AccountServiceStandIn

/** Creating an account from the launcher: an email the service does not know goes on to sign-up. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class SignUpTest {
    private val accountService = AccountServiceStandIn(
        listOf(AccountServiceStandIn.User("ann@example.com", "right-pass")),
        broker = "127.0.0.1:7001",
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
    fun anUnknownEmailSignsUpAndTheNewAccountSignsInLater() {
        val activity = AppStart.launch() as FragmentActivity
        val login = activity.supportFragmentManager.findFragmentById(2131296909) as LoginFragment
        login.binding.searchInput.setText("new@example.com")
        login.binding.searchField.layoutLoadingBtn.performClick()
        AppStart.waitFor { activity.supportFragmentManager.findFragmentById(2131296909) is SignUpFragment }
        shadowOf(Looper.getMainLooper()).idle()

        // The sign-up form takes the looked-up email as given and asks for a password.
        val signUp = activity.supportFragmentManager.findFragmentById(2131296909) as SignUpFragment
        assertEquals(LoginFragment.LoginScreenState.SIGN_UP, LoginFragment.screenState)
        assertEquals("new@example.com", signUp.binding.autoCompleteView.text.toString())
        // A password over 20 characters is refused before the service is asked; the field stays open to correct it.
        signUp.binding.editText.setText("a-password-of-22-chars")
        signUp.binding.inputLayout.layoutLoadingBtn.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(signUp.binding.editText.isEnabled)
        assertTrue(KeyUtils.getAccessToken().orEmpty().isEmpty())
        signUp.binding.editText.setText("new-pass1")
        assertTrue(signUp.binding.inputLayout.layoutLoadingBtn.isClickable)
        signUp.binding.inputLayout.layoutLoadingBtn.performClick()
        AppStart.waitFor { KeyUtils.getAccessToken().orEmpty().isNotEmpty() }
        shadowOf(Looper.getMainLooper()).idle()

        // The service's answer is kept: the account details (saveLoginDetails) and the session (saveUserToken).
        assertEquals("new@example.com", KeyUtils.getStringPref("userName", ""))
        assertEquals("new-pass1", KeyUtils.getStringPref("password", ""))
        assertEquals("127.0.0.1:7001", KeyUtils.getStringPref("brokerName", ""))
        assertEquals("Free Trial", KeyUtils.getStringPref("planName", ""))
        assertTrue(KeyUtils.getProxyTopic().orEmpty().startsWith("pt-"))
        assertTrue(KeyUtils.getAccessToken().orEmpty().isNotEmpty())

        // The service kept the account: the next start of the app signs in with it and opens Home.
        LoginFragment.screenState = LoginFragment.LoginScreenState.WELCOME
        val again = AppStart.launch() as FragmentActivity
        val email = again.supportFragmentManager.findFragmentById(2131296909) as LoginFragment
        email.binding.searchInput.setText("new@example.com")
        email.binding.searchField.layoutLoadingBtn.performClick()
        AppStart.waitFor { LoginFragment.screenState == LoginFragment.LoginScreenState.LOGIN }
        assertEquals(LoginFragment.LoginScreenState.LOGIN, LoginFragment.screenState)
        shadowOf(Looper.getMainLooper()).idle()
        email.binding.queryField.setText("new-pass1")
        email.binding.searchField.layoutLoadingBtn.performClick()
        val started = shadowOf(again)
        AppStart.waitFor { started.peekNextStartedActivity() != null }
        assertTrue(KeyUtils.getBooleanPref("isLoggedIn"))
        val next = started.nextStartedActivity
        assertNotNull(next)
        assertEquals(HomeActivity::class.java.name, next.component!!.className)
    }
}
