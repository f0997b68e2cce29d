/*
 * Opens pages from the settings screen reached through the login toolbar before any sign-in, and
 * checks the help FAQ with its web answer, the three-page hint dialog, and the feedback form's
 * success, failure and empty cases. pickFromSettings launches the app, follows the start of
 * SettingsActivity and taps a row by its heading; follow then brings up whatever that row started.
 * Feedback reports are uploaded to a local storage object whose url is written into the static
 * feedbackUploadEndpoint before each test, while the form itself is posted to the account service.
 * Both are cleared or closed in stop.
 */
package help

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import api.ApiClient
import app.help.HelpListFragment
import app.help.ProgressChromeClient
import app.help.WebHelpFragment
import com.fennetra.viewer.R
import com.fennetra.viewer.dialog.HintDialog
import com.fennetra.viewer.settings.view.activity.FeedbackActivity
import com.fennetra.viewer.settings.view.activity.HelpActivity
import com.fennetra.viewer.settings.view.activity.feedbackUploadEndpoint
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import source.account.view.activity.LoginActivity
import source.account.view.fragment.LoginFragment
import source.settings.view.SettingsActivity
import source.settings.view.SettingsAdapter
import source.settings.view.SettingsListFragment
import start.AppStart
import stubs.AccountServiceStandIn
import stubs.StorageStandIn

/** The pages that the settings screen opens from the login toolbar: help, feedback and the hints. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class SettingsPagesTest {
    private val accountService = AccountServiceStandIn(
        listOf(AccountServiceStandIn.User("ann@example.com", "right-pass")),
        broker = "127.0.0.1:7001",
    )
    /**
     * Receives the report uploads; paths and get let the tests read what arrived.
     */
    private val storage = StorageStandIn()

    @Before
    fun startOnThisMachine() {
        AppStart.prepare(accountService)
        // Set before launch so that FeedbackActivity uploads here; stop sets it back to null so
        // that no later test sends here.
        feedbackUploadEndpoint = storage.url
        // Reset because screenState is static and an earlier test may have left it in another
        // state.
        LoginFragment.screenState = LoginFragment.LoginScreenState.WELCOME
    }

    @After
    fun stop() {
        // The API base url and the upload endpoint are static and are cleared first; the service
        // and the storage close after them.
        ApiClient.baseUrl = null
        feedbackUploadEndpoint = null
        accountService.close()
        storage.close()
    }

    /** Launches the app, opens the settings from the login toolbar and picks the row headed [heading]. */
    private fun pickFromSettings(heading: Int): SettingsActivity {
        // No sign-in happens: the login screen's toolbar menu opens settings directly.
        val login = AppStart.launch() as LoginActivity
        login.binding.toolbar.menu.performIdentifierAction(R.id.settingsMenuItem, 0)
        // follow takes the started intent at once, which works because performIdentifierAction
        // records the start before returning.
        val settings = follow(login, SettingsActivity::class.java)
        // As a tap on the row does: the adapter hands the row to its listener, the fragment.
        val list = (settings.supportFragmentManager.findFragmentById(R.id.frameContent) as SettingsListFragment).binding.listView
        val adapter = list.adapter as SettingsAdapter
        // heading is a string resource; if no row carries it, row is -1 and the item lookup on the
        // next line throws.
        val row = adapter.items.indexOfFirst { it.heading == settings.getString(heading) }
        adapter.listener.onItemClick(row, list, adapter.items[row])
        // Idling lets the row's action run, whether it starts an activity or shows a dialog,
        // before callers look for the result.
        shadowOf(Looper.getMainLooper()).idle()
        return settings
    }

    /** Starts the activity that [from] started, after checking that it is a [type]. */
    private fun <T : Activity> follow(from: Activity, type: Class<T>): T {
        // There is no polling here: nextStartedActivity is null if nothing was started, and the
        // next line then throws and fails the test.
        val next = shadowOf(from).nextStartedActivity
        assertEquals(type.name, next.component!!.className)
        return Robolectric.buildActivity(type, next).setup().visible().get()
    }

    /**
     * Both steps are needed: the Feedback row starts FeedbackActivity, and follow then brings it
     * up.
     */
    private fun openFeedback(): FeedbackActivity = follow(pickFromSettings(R.string.feedback), FeedbackActivity::class.java)

    /**
     * Same depth-first match as in HomePagesTest, but it returns View, and callers use the match's
     * parent as the row.
     */
    private fun findText(view: View, text: String): View? = when (view) {
        is TextView -> view.takeIf { it.text.toString() == text }
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findText(view.getChildAt(it), text) }
        else -> null
    }

    @Test
    fun tutorialsListTheDownloadedFaqAndOpenAnAnswer() {
        val help = follow(pickFromSettings(R.string.tutorials), HelpActivity::class.java)
        // The list fragment appears only after the FAQ has been fetched, so the test polls for it
        // rather than idling once.
        AppStart.waitFor { help.supportFragmentManager.fragments.any { it is HelpListFragment } }
        // The question list is the first child of the fragment's root view; single fails if any
        // other fragment is still attached.
        val questions = ((help.supportFragmentManager.fragments.single() as HelpListFragment).view as ViewGroup).getChildAt(0) as RecyclerView
        shadowOf(Looper.getMainLooper()).idle()
        // The tap goes to the matched text's parent, the row view that carries the click.
        findText(questions, "How do I connect to a computer?")!!.let { (it.parent as View).performClick() }
        shadowOf(Looper.getMainLooper()).idle()

        // After the tap the list has been replaced, leaving the answer fragment as the only one.
        val answer = help.supportFragmentManager.fragments.single() as WebHelpFragment
        val web = shadowOf(answer.binding.webView)
        // The answer page is the service's own url with this path appended, so help content comes
        // from the same server as sign-in.
        assertEquals(accountService.url + "android-help/connect.html", web.lastLoadedUrl)
        assertTrue(web.webChromeClient is ProgressChromeClient)
    }

    @Test
    fun theHintsShowTheirThreePagesAndClose() {
        // The hints row opens a dialog rather than an activity, so the result is read from the
        // latest dialog.
        pickFromSettings(R.string.help_understanding_data)
        val hints = ShadowDialog.getLatestDialog() as HintDialog
        assertTrue(hints.isShowing)
        // The pager's page count and the number of dots must agree, at three.
        assertEquals(3, hints.binding.pager.adapter!!.count)
        assertEquals(3, hints.pageDots.size)
        // The first page lists its hints (HintAdapter) under its heading.
        val page = hints.binding.pager.getChildAt(0) as ViewGroup
        assertTrue(findText(page, hints.context.getString(R.string.hint_screen_settings_heading)) != null)
        assertTrue(findText(page, hints.context.getString(R.string.hint_item_switch_mode_description)) != null)

        // The image view is the close control; a tap dismisses the dialog.
        hints.binding.imageView.performClick()
        assertFalse(hints.isShowing)
    }

    @Test
    fun feedbackIsUploadedWithItsReportAndSubmitted() {
        val feedback = openFeedback()
        // nameInput takes the email and emailInput takes the comments, as the form fields asserted
        // below show.
        feedback.binding.nameInput.setText("ann@example.com")
        feedback.binding.emailInput.setText("The host list is slow")
        // With both fields filled the submit button is enabled, unlike in
        // anEmptyFeedbackIsRefused.
        assertTrue(feedback.binding.waveLoaderBinding.container.isEnabled)
        feedback.binding.waveLoaderBinding.container.performClick()
        // The finish and the upload are polled together, since each arrives on its own.
        AppStart.waitFor { feedback.isFinishing && storage.paths().isNotEmpty() }

        assertEquals(feedback.getString(R.string.feedback_sent), ShadowToast.getTextOfLatestToast())
        val form = accountService.feedback.single()
        assertEquals("ann@example.com", form["email"])
        assertEquals("The host list is slow", form["comments"])
        // The submitted text names where the report went; the report is there, with the user's words.
        val path = form["feedback"]!!.substringAfter("Error Report Path :/")
        assertEquals(setOf(path), storage.paths())
        // The uploaded report must hold the user's comments under their own label.
        assertTrue(storage.get(path)!!.toString(Charsets.UTF_8).contains("comments/suggestions : The host list is slow"))
    }

    @Test
    fun aFailedSubmitUnlocksTheFormWithTheAppsMessage() {
        val feedback = openFeedback()
        feedback.binding.nameInput.setText("ann@example.com")
        feedback.binding.emailInput.setText("The host list is slow")
        // Closing the service before the tap makes the submit fail, which drives the app into its
        // failure path.
        accountService.close()
        feedback.binding.waveLoaderBinding.container.performClick()
        val message = feedback.getString(R.string.feedback_api_failure)
        AppStart.waitFor { findText(feedback.window.decorView, message) != null }

        assertTrue(findText(feedback.window.decorView, message) != null)
        // Still clickable and not finishing: a failed submit leaves the form ready to be sent
        // again.
        assertTrue(feedback.binding.waveLoaderBinding.container.isClickable)
        assertFalse(feedback.isFinishing)
    }

    @Test
    fun anEmptyFeedbackIsRefused() {
        val feedback = openFeedback()
        feedback.binding.nameInput.setText("ann@example.com")
        // The submit button stays off; a tap on it names the empty field and sends nothing.
        assertFalse(feedback.binding.waveLoaderBinding.container.isEnabled)
        feedback.binding.waveLoaderBinding.container.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The error is on emailLayout, the layout of the comments field that was left empty.
        assertEquals(feedback.getString(R.string.feedback_desc_error), feedback.binding.emailLayout.error)
        assertTrue(accountService.feedback.isEmpty())
        // Neither the form nor a report reached either server.
        assertTrue(storage.paths().isEmpty())
    }
}
