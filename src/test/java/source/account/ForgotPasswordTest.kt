/*
 * Follows the reset path from the password step. The email is looked up until the screen reaches
 * LOGIN, the trouble-signing-in label is handed to LoginFragment, and the ForgotPasswordActivity
 * that starts is then driven twice on the same screen. An email the service does not know must end
 * in the account-not-exist toast. The known one must end in a SingleButtonDialogFragment whose
 * message argument says the email was sent.
 */
package source.account

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import api.ApiClient
import com.fennetra.viewer.R
import com.fennetra.viewer.dialog.SingleButtonDialogFragment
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
import source.account.view.activity.ForgotPasswordActivity
import source.account.view.fragment.LoginFragment
import start.AppStart
import stubs.AccountServiceStandIn

/** Asking for a password-reset email from the sign-in screen's trouble-signing-in item. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class ForgotPasswordTest {
    /**
     * The only known account, and its email is also the one that reaches the sent dialog.
     */
    private val accountService = AccountServiceStandIn(
        listOf(AccountServiceStandIn.User("cat@example.com", "right-pass")),
        broker = "127.0.0.1:7001",
    )

    @Before
    fun startOnThisMachine() {
        AppStart.prepare(accountService)
        // Reset because screenState is static and the wait below depends on it changing to LOGIN.
        LoginFragment.screenState = LoginFragment.LoginScreenState.WELCOME
    }

    @After
    fun stop() {
        ApiClient.baseUrl = null
        accountService.close()
    }

    @Test
    fun anUnknownEmailShowsItsToastAndAKnownOneGetsTheEmailSent() {
        val activity = AppStart.launch() as FragmentActivity
        val login = activity.supportFragmentManager.findFragmentById(2131296909) as LoginFragment
        login.binding.searchInput.setText("cat@example.com")
        login.binding.searchField.layoutLoadingBtn.performClick()
        // The trouble item belongs to the password step, so the lookup must finish first.
        AppStart.waitFor { LoginFragment.screenState == LoginFragment.LoginScreenState.LOGIN }
        shadowOf(Looper.getMainLooper()).idle()

        // The trouble-signing-in list hands the picked label to the sign-in screen.
        login.onItemPicked(activity.getString(R.string.trouble_sign_in))
        shadowOf(Looper.getMainLooper()).idle()
        // nextStartedActivity consumes the recorded start; it is null if onItemPicked started
        // nothing, which the next assertion catches.
        val intent = shadowOf(activity).nextStartedActivity
        assertNotNull(intent)
        assertEquals(ForgotPasswordActivity::class.java.name, intent.component!!.className)
        val forgot = Robolectric.buildActivity(ForgotPasswordActivity::class.java, intent).setup().visible().get()

        // An unknown address comes first, so the same screen is reused for the known one
        // afterwards.
        forgot.binding.inputField.setText("nobody@example.com")
        forgot.binding.layoutLoadingBtn.performClick()
        val unknown = forgot.getString(R.string.error_account_not_exist)
        // The toast follows the service's answer from another thread, so the test polls for its
        // text.
        AppStart.waitFor { ShadowToast.getTextOfLatestToast() == unknown }
        assertEquals(unknown, ShadowToast.getTextOfLatestToast())

        forgot.binding.inputField.setText("cat@example.com")
        forgot.binding.layoutLoadingBtn.performClick()
        // The dialog is found by its tag and polled for, because the request is asynchronous.
        AppStart.waitFor { forgot.supportFragmentManager.findFragmentByTag("SingleButtonDialogFragment") != null }
        val dialog = forgot.supportFragmentManager.findFragmentByTag("SingleButtonDialogFragment") as SingleButtonDialogFragment?
        assertNotNull(dialog)
        // The message is read from the fragment's arguments under arg_message, not from its views.
        assertEquals(
            forgot.getString(R.string.an_email_has_been_sent_with_instructions),
            dialog!!.requireArguments().getString("arg_message"),
        )
    }
}
