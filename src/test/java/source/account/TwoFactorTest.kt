package source.account

import android.content.Intent
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import api.ApiClient
import com.fennetra.viewer.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import source.account.view.activity.TwoFactorAuthActivity
import source.account.view.fragment.LoginFragment
import source.home.view.activity.HomeActivity
import start.AppStart
import stubs.AccountServiceStandIn

/** Signing in from the launcher as a user with two-factor sign-in on (email passcodes). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class TwoFactorTest {
    /**
     * twoFactorCode turns on two-factor sign-in for bob and sets the passcode the service accepts.
     * The test expects any other code, such as 111111, to be refused.
     */
    private val accountService = AccountServiceStandIn(
        listOf(AccountServiceStandIn.User("bob@example.com", "right-pass", twoFactorCode = "246810")),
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

    /** The launcher's email and password steps; the service's 2FA answer starts the passcode screen. */
    private fun signInToTwoFactor(): Intent {
        val activity = AppStart.launch() as FragmentActivity
        val login = activity.supportFragmentManager.findFragmentById(2131296909) as LoginFragment
        login.binding.searchInput.setText("bob@example.com")
        login.binding.searchField.layoutLoadingBtn.performClick()
        AppStart.waitFor { LoginFragment.screenState == LoginFragment.LoginScreenState.LOGIN }
        assertEquals(LoginFragment.LoginScreenState.LOGIN, LoginFragment.screenState)
        // Idling the main looper runs the work posted by the switch to LOGIN before the password
        // is typed into queryField.
        shadowOf(Looper.getMainLooper()).idle()
        login.binding.queryField.setText("right-pass")
        login.binding.searchField.layoutLoadingBtn.performClick()

        val started = shadowOf(activity)
        // For this user the password step must not open Home: the first screen started has to be
        // TwoFactorAuthActivity.
        AppStart.waitFor { started.peekNextStartedActivity() != null }
        val next = started.nextStartedActivity
        assertNotNull(next)
        assertEquals(TwoFactorAuthActivity::class.java.name, next.component!!.className)
        return next
    }

    @Test
    fun aWrongCodeShowsItsErrorResendWorksAndTheRightCodeGoesHome() {
        val intent = signInToTwoFactor()
        // The activity is built from the started intent, so its extras reach it as they would on a
        // device.
        val twoFactor = Robolectric.buildActivity(TwoFactorAuthActivity::class.java, intent).setup().visible().get()

        // A wrong passcode: the app's own message for the service's error.
        twoFactor.binding.inputField.setText("111111")
        // In this screen fourthButton submits the entered code and thirdButton asks for a resend.
        twoFactor.binding.fourthButton.performClick()
        val wrong = twoFactor.getString(R.string.invalid_2fa_passcode)
        AppStart.waitFor { ShadowToast.getTextOfLatestToast() == wrong }
        assertEquals(wrong, ShadowToast.getTextOfLatestToast())

        // Resend: the service sends the passcode again.
        twoFactor.binding.thirdButton.performClick()
        // The resend reaches the service asynchronously, so the count is awaited before it is
        // asserted.
        AppStart.waitFor { accountService.resendCount("bob@example.com") == 1 }
        assertEquals(1, accountService.resendCount("bob@example.com"))

        // The right passcode signs in and opens Home.
        twoFactor.binding.inputField.setText("246810")
        twoFactor.binding.fourthButton.performClick()
        val started = shadowOf(twoFactor)
        // Matching on the class name means that any other screen started first keeps the wait
        // going instead of letting it pass.
        AppStart.waitFor { started.peekNextStartedActivity()?.component?.className == HomeActivity::class.java.name }
        assertEquals(HomeActivity::class.java.name, started.nextStartedActivity?.component?.className)
    }
}
