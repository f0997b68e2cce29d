package source.home

import android.os.Looper
import android.view.View
import com.fennetra.viewer.broker.model.HostDetail
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.fennetra.viewer.dialog.CommentDialog
import com.fennetra.viewer.dialog.ConfirmDialog
import database.AppComponentProvider
import details.HostDetailsDialog
import filetransfer.logs.HostCredentialEntity
import org.junit.After
import org.junit.Assert.assertEquals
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
import org.robolectric.shadows.ShadowDialog
import source.home.view.activity.CommentsActivity
import source.home.view.activity.HomeActivity
import start.AppStart
import stubs.AccountServiceStandIn
import stubs.BrokerStandIn

/** The host menu's actions on one computer, from the home screen after a sign-in from the launcher. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class HostActionsTest {
    private val broker = BrokerStandIn(
        listOf(
            HostDetail(
                machineId = "m1", hostName = "Office PC", hostStatus = "1", hostOs = "Windows", version = "7.8.1",
                groupInfo = "g1", viewerLastSessionTime = "2026-12-01 10:00:00",
            ),
            HostDetail(machineId = "m2", hostName = "Home Mac", hostStatus = "0", hostOs = "Mac", version = "7.8.1"),
        )
    )
    private val accountService = AccountServiceStandIn(
        listOf(AccountServiceStandIn.User("ann@example.com", "right-pass", groups = listOf("g1" to "Office"))),
        broker = broker.address,
    )

    private val homeStart = HomeStart(broker, accountService)

    @Before
    fun startOnThisMachine() = homeStart.start()

    @After
    fun stop() = homeStart.stop()

    /** Signs in from the launcher and opens the home screen once it lists the groups. */
    private fun signInToHome(): HomeActivity = homeStart.signInToHome { rows(it).size >= 3 }

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** Opens [group], taps [host]'s row and picks [item] in the host menu that it opens. */
    private fun pickFromHostMenu(home: HomeActivity, group: String, host: String, item: String) {
        if (rows(home).none { it == host }) tap(home, group)
        tap(home, host)
        pickInHostMenu(home, item)
    }

    /** Presses the confirm button of the dialog that the action opened. */
    private fun confirm(home: HomeActivity) {
        (home.progressDialog as ConfirmDialog).binding.valueText.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun removingAComputerTakesItOffTheList() {
        val home = signInToHome()
        pickFromHostMenu(home, "All (1)", "Home Mac", "Remove Computer")
        confirm(home)

        // The service removes it, the app tells the broker, whose MachineRemoved takes it off the list.
        AppStart.waitFor { rows(home).none { it == "Home Mac" } }
        assertEquals(listOf("m1"), broker.computers().map { it.machineId })
        assertTrue(rows(home).none { it.contains("Home Mac") })

        // It stays removed when the broker's next incremental update comes.
        broker.setStatus("m1", "0")
        AppStart.waitFor { home.mHostList.any { it.machineId == "m1" && it.hostStatus == "0" } }
        assertEquals(listOf("m1"), home.mHostList.map { it.machineId })
    }

    @Test
    fun detailsShowTheComputer() {
        val home = signInToHome()
        pickFromHostMenu(home, "Office (1)", "Office PC", "Details")

        val details = ShadowDialog.getLatestDialog() as HostDetailsDialog
        assertTrue(details.isShowing)
        // Name, address (none known: "- -"), last session (local time) and status.
        val shown = texts(details.window!!.decorView)
        assertTrue(shown, shown.startsWith("Office PC - - Dec 01, 2026 ") && shown.endsWith(" Online"))
    }

    @Test
    fun commentsArePostedAndNotesSaved() {
        val home = signInToHome()
        pickFromHostMenu(home, "Office (1)", "Office PC", "Comments")
        val intent = shadowOf(home).nextStartedActivity
        val screen = Robolectric.buildActivity(CommentsActivity::class.java, intent).setup().visible().get()
        AppStart.waitFor { screen.binding.tabBar.visibility == View.VISIBLE }

        // A comment is posted and shown first.
        screen.binding.queryInput.setText("Printer fixed")
        screen.binding.btnSend.performClick()
        AppStart.waitFor { screen.binding.recyclerList.childCount == 1 }
        assertTrue(texts(screen.binding.recyclerList.getChildAt(0)).contains("Printer fixed"))

        // The notes dialog saves the computer's notes, which the screen then shows.
        screen.binding.notesIcon.performClick()
        val notes = ShadowDialog.getLatestDialog() as CommentDialog
        val edit = views(notes.window!!.decorView).filterIsInstance<EditText>().single()
        edit.setText("Back-up on Fridays")
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE)
        AppStart.waitFor { screen.binding.notes.text.toString() == "Back-up on Fridays" }
        assertEquals("Back-up on Fridays", screen.binding.notes.text.toString())

        // The comments screen opened again lists the comment from the service.
        val again = Robolectric.buildActivity(CommentsActivity::class.java, intent).setup().visible().get()
        AppStart.waitFor { again.binding.recyclerList.childCount == 1 }
        assertTrue(texts(again.binding.recyclerList.getChildAt(0)).contains("Printer fixed"))
    }

    @Test
    fun restartsAndClearsTheSavedCredentials() {
        val credentials = AppComponentProvider.getInstance(RuntimeEnvironment.getApplication()).database.hostCredentialDao()
        credentials.insert(HostCredentialEntity().apply { machineId = "m1"; encodedUserName = "admin" })
        val home = signInToHome()

        // Each restart asks the computer over the broker once confirmed: "1" normally, "3" in safe mode.
        pickFromHostMenu(home, "Office (1)", "Office PC", "Restart")
        confirm(home)
        pickFromHostMenu(home, "Office (1)", "Office PC", "Restart in Safe Mode")
        confirm(home)
        AppStart.waitFor { broker.receivedOfType("restart").size == 2 }
        val restarts = broker.receivedOfType("restart")
        assertEquals(listOf("m1", "m1"), restarts.map { it.get("to_machine_id").asString })
        assertEquals(listOf("1", "3"), restarts.map { it.getAsJsonObject("message_details").get("restart_type").asString })

        pickFromHostMenu(home, "Office (1)", "Office PC", "Clear Credentials")
        confirm(home)
        AppStart.waitFor { credentials.findByMachineId("m1") == null }
        assertNull(credentials.findByMachineId("m1"))
    }
}
