/*
 * Covers sign-in through Google, Apple and a company SSO account, each ending at HomeActivity with
 * isLoggedIn set, plus a cancelled Google picker. The Google flows tap a view on the email step
 * and feed the picker's result back through Robolectric's receiveResult. The page flows take the
 * intent that was started for WebViewActivity and build that activity. They post the page's form
 * directly to AccountServiceStandIn with HttpURLConnection and call the WebViewClient's start and
 * finish callbacks by hand. Setup points the static WebViewActivity.ssoTokenPageUrl at this test's
 * service, and teardown nulls it together with ApiClient.baseUrl.
 */
package source.account

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import api.ApiClient
import com.fennetra.viewer.R
import com.fennetra.viewer.utils.KeyUtils
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import source.account.view.ConsentScreenDialog
import source.account.view.activity.LoginActivity
import source.account.view.activity.WebViewActivity
import source.account.view.fragment.LoginFragment
import source.home.view.activity.HomeActivity
import start.AppStart
import stubs.AccountServiceStandIn
import stubs.GoogleSignInStandIn

/**
 * Signing in from the launcher through others: Google (with the consent to a new account),
 * Apple / Microsoft and the company's SSO, whose pages the app shows in WebViewActivity.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class ThirdPartySignInTest {
    private val google = GoogleSignInStandIn(listOf("ann@example.com", "neo@example.com"))
    /**
     * The service is given google::emailOf as its google function, so both sides work from the
     * same picker. sso = true marks sam's account as the one signed in on the company page.
     */
    private val accountService = AccountServiceStandIn(
        listOf(
            AccountServiceStandIn.User("ann@example.com", "right-pass"),
            AccountServiceStandIn.User("sam@corp.example.com", "sso-pass", sso = true),
        ),
        broker = "127.0.0.1:7001",
        google = google::emailOf,
    )

    @Before
    fun startOnThisMachine() {
        AppStart.prepare(accountService)
        // This is set after prepare so that WebViewActivity in this test uses this service's page.
        // stop() nulls it because the field is static and would otherwise reach the next test.
        WebViewActivity.ssoTokenPageUrl = accountService.ssoPageUrl
        LoginFragment.screenState = LoginFragment.LoginScreenState.WELCOME
    }

    @After
    fun stop() {
        ApiClient.baseUrl = null
        WebViewActivity.ssoTokenPageUrl = null
        accountService.close()
    }

    private fun emailStep(activity: LoginActivity) = activity.supportFragmentManager.findFragmentById(2131296909) as LoginFragment

    /** Taps the email step's Google button; the account picker answers with [choose]'s result. */
    private fun signInWithGoogle(choose: (Intent) -> Pair<Int, Intent>): LoginActivity {
        val activity = AppStart.launch() as LoginActivity
        // resultsLayout is the view this flow uses as the Google button. Its click starts the
        // picker for a result.
        emailStep(activity).binding.resultsLayout.performClick()
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertNotNull(picker)
        // Reading nextStartedActivity also removes the picker from the queue of started screens,
        // so later nextScreen calls see what the sign-in starts and not the picker.
        assertEquals(picker.intent, shadowOf(activity).nextStartedActivity)
        val (resultCode, data) = choose(picker.intent)
        // The chosen result code and data go back to the activity as if the picker had finished
        // with them.
        shadowOf(activity).receiveResult(picker.intent, resultCode, data)
        return activity
    }

    /**
     * This overload is for a picker that returns an account. The cancel test passes its own lambda
     * instead.
     */
    private fun signInWithGoogle(email: String) = signInWithGoogle { google.pick(it, email) }

    /** Waits for [from] to start the next screen and returns its intent. */
    private fun nextScreen(from: Activity): Intent {
        // peek leaves the intent in the queue, so the nextStartedActivity call below still returns
        // it and removes it.
        AppStart.waitFor { shadowOf(from).peekNextStartedActivity() != null }
        val next = shadowOf(from).nextStartedActivity
        assertNotNull(next)
        return next
    }

    private fun assertSignedInAtHome(from: Activity, email: String) {
        assertEquals(HomeActivity::class.java.name, nextScreen(from).component!!.className)
        assertTrue(KeyUtils.getBooleanPref("isLoggedIn"))
        assertEquals(email, KeyUtils.getStringPref("userName", ""))
    }

    /**
     * Opens the page that [from] asked WebViewActivity for, and does what the user does there: the
     * page's form is sent with [field] = [value], as the browser would, and the page finishes.
     */
    private fun signInOnPage(from: Activity, field: String, value: String): WebViewActivity {
        val intent = nextScreen(from)
        assertEquals(WebViewActivity::class.java.name, intent.component!!.className)
        // setup() takes the activity through create, start, postCreate, resume and visible before
        // the WebView's last loaded URL is read.
        val web = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        val webView = web.binding.webView
        val page = shadowOf(webView).lastLoadedUrl
        // The form below is posted to this same URL, so the page must belong to this test's
        // service.
        assertTrue(page.startsWith(accountService.url))
        val client = shadowOf(webView).webViewClient
        // Robolectric's WebView runs no page, so the client's start and finish callbacks are
        // called by hand, and the progress view is checked between them.
        client.onPageStarted(webView, page, null)
        assertEquals(View.VISIBLE, web.binding.progress.visibility)

        // This POST does what submitting the page's form would do: the service receives one
        // URL-encoded field and answers 200.
        val form = URL(page).openConnection() as HttpURLConnection
        form.requestMethod = "POST"
        form.doOutput = true
        // For the Apple test this writes email=ann%40example.com, because URLEncoder encodes the
        // @. For the SSO test it writes password=sso-pass.
        form.outputStream.use { it.write("$field=${URLEncoder.encode(value, "UTF-8")}".toByteArray()) }
        assertEquals(200, form.responseCode)
        // The finish callback runs only after the service has answered. The callers then expect
        // HomeActivity to be started from WebViewActivity, not from LoginActivity.
        client.onPageFinished(webView, page)
        assertEquals(View.GONE, web.binding.progress.visibility)
        return web
    }

    @Test
    fun googleSignsInItsAccountAndOpensHome() {
        val activity = signInWithGoogle("ann@example.com")
        assertSignedInAtHome(activity, "ann@example.com")
    }

    @Test
    fun aNewGoogleAccountIsCreatedOnceTheUserConsents() {
        val activity = signInWithGoogle("neo@example.com")
        // The dialog is looked up by its tag, ConsentDialog, and the looper is idled before its
        // fields are read.
        AppStart.waitFor { activity.supportFragmentManager.findFragmentByTag("ConsentDialog") != null }
        val consent = activity.supportFragmentManager.findFragmentByTag("ConsentDialog") as ConsentScreenDialog
        shadowOf(Looper.getMainLooper()).idle()
        // The consent dialog is filled in with the email the picker chose.
        assertEquals("neo@example.com", consent.binding.inputField.text.toString())

        consent.binding.errorText.performClick()
        assertSignedInAtHome(activity, "neo@example.com")
    }

    @Test
    fun appleSignsInOnItsPageAndOpensHome() {
        val activity = AppStart.launch() as LoginActivity
        // contentLayout is the control on the email step that this test uses to reach the sign-in
        // page.
        emailStep(activity).binding.contentLayout.performClick()
        val page = signInOnPage(activity, "email", "ann@example.com")
        assertSignedInAtHome(page, "ann@example.com")
    }

    @Test
    fun anSsoAccountSignsInOnTheCompanyPageAndOpensHome() {
        val activity = AppStart.launch() as LoginActivity
        val email = emailStep(activity)
        email.binding.searchInput.setText("sam@corp.example.com")
        email.binding.searchField.layoutLoadingBtn.performClick()
        // The company sign-in (LoginFragment2) sends the looked-up email by itself.
        val page = signInOnPage(activity, "password", "sso-pass")
        assertSignedInAtHome(page, "sam@corp.example.com")
        // The ssoLogin preference sets this path apart from the other sign-ins, and only this test
        // checks it.
        assertTrue(KeyUtils.getBooleanPref("ssoLogin"))
    }

    @Test
    fun backingOutOfTheGooglePickerShowsTheAppsMessage() {
        // google.cancel() supplies the backed-out result. The app must show its own message, start
        // no screen and leave isLoggedIn false.
        val activity = signInWithGoogle { google.cancel() }
        assertEquals(activity.getString(R.string.google_sign_in_failed), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)
        assertFalse(KeyUtils.getBooleanPref("isLoggedIn"))
    }
}
