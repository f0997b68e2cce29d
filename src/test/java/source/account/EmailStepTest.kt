package source.account

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import api.ApiClient
import com.fennetra.viewer.R
import com.fennetra.viewer.utils.KeyUtils
import com.google.android.material.snackbar.Snackbar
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
import source.account.view.fragment.LoginFragment2
import source.home.view.activity.HomeActivity
import start.AppStart
import stubs.AccountServiceStandIn
import java.time.Duration

/**
 * The launcher's first step: a remembered session signs in by itself; an email is looked up
 * (an SSO account goes on to the company sign-in) or refused before any look-up.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class EmailStepTest {
    private val accountService = AccountServiceStandIn(
        listOf(
            AccountServiceStandIn.User("ann@example.com", "right-pass"),
            AccountServiceStandIn.User("sam@corp.example.com", "sso-pass", sso = true),
        ),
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

    private fun emailStep(activity: FragmentActivity) =
        activity.supportFragmentManager.findFragmentById(2131296909) as LoginFragment

    /** The messages of the snackbars shown in [view]. */
    private fun snackbarTexts(view: View, inSnackbar: Boolean = false): List<String> = when {
        view is TextView && inSnackbar && view.id == com.google.android.material.R.id.snackbar_text ->
            listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap {
            snackbarTexts(view.getChildAt(it), inSnackbar || view is Snackbar.SnackbarLayout)
        }
        else -> emptyList()
    }

    @Test
    fun aRememberedSessionSignsInByItselfAndOpensHome() {
        // What a sign-in with remember-me on left behind (handleLoginSuccess, then saveUserSession).
        val session = accountService.openSession("ann@example.com")
        KeyUtils.putBooleanPref("ssoLogin", false)
        KeyUtils.saveLoginInfo(session, "ann@example.com", null)
        KeyUtils.putBooleanPref("isRememberMeChecked", true)
        KeyUtils.putBooleanPref("isLoggedIn", true)

        val activity = AppStart.launch()
        val started = shadowOf(activity)
        AppStart.waitFor { started.peekNextStartedActivity() != null }

        val next = started.nextStartedActivity
        assertNotNull(next)
        assertEquals(HomeActivity::class.java.name, next.component!!.className)
        assertTrue(KeyUtils.getBooleanPref("isLoggedIn"))
    }

    @Test
    fun anSsoAccountGoesOnToTheCompanySignIn() {
        val activity = AppStart.launch() as FragmentActivity
        val email = emailStep(activity)

        email.binding.searchInput.setText("sam@corp.example.com")
        email.binding.searchField.layoutLoadingBtn.performClick()
        AppStart.waitFor { LoginFragment.screenState == LoginFragment.LoginScreenState.SSO }
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(LoginFragment.LoginScreenState.SSO, LoginFragment.screenState)
        assertTrue(activity.supportFragmentManager.findFragmentById(2131296909) is LoginFragment2)
    }

    @Test
    fun anEmptyOrMalformedEmailIsRefusedBeforeAnyLookUp() {
        val activity = AppStart.launch() as FragmentActivity
        val email = emailStep(activity)
        val root = activity.window.decorView

        // The continue button stays dimmed while the field is empty; the keyboard's Done still submits.
        email.binding.searchInput.setText("")
        email.binding.searchInput.onEditorAction(EditorInfo.IME_ACTION_DONE)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(activity.getString(R.string.enter_email)), snackbarTexts(root))

        // The next tap comes once the first message has gone: a snackbar that waits behind another is held only
        // weakly by Material's SnackbarManager, so a garbage collection in that wait could drop it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        email.binding.searchInput.setText("ann.example.com")
        email.binding.searchField.layoutLoadingBtn.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(activity.getString(R.string.invalid_email)), snackbarTexts(root))

        // No look-up was sent: given the stand-in's time to answer one, the email step stays on screen.
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(LoginFragment.LoginScreenState.WELCOME, LoginFragment.screenState)
        assertTrue(activity.supportFragmentManager.findFragmentById(2131296909) === email)
    }
}
