package source.home

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.fennetra.viewer.broker.model.HostDetail
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import com.fennetra.viewer.R
import com.fennetra.viewer.utils.ViewerUtils
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import source.home.view.activity.HomeActivity
import source.home.view.dialog.HostListDialog
import source.home.view.dialog.KeyValueListDialog
import source.home.view.dialog.StringListDialog
import start.AppStart
import stubs.AccountServiceStandIn
import stubs.BrokerStandIn

/** The home screen after a sign-in from the launcher: the account's computers by group, from the broker stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class HomeListTest {
    private val broker = BrokerStandIn(
        listOf(
            HostDetail(
                machineId = "m1", hostName = "Office PC", hostStatus = "1", hostOs = "1", version = "7.8.12",
                groupInfo = "g1", viewerLastSessionTime = "2026-12-01 10:00:00",
            ),
            HostDetail(machineId = "m2", hostName = "Home Mac", hostStatus = "0", hostOs = "2", version = "7.8.12"),
            HostDetail(machineId = "m3", hostName = "Attic PC", hostStatus = "1", hostOs = "6", version = "4.16.1"),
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

    /** Signs in from the launcher and opens the home screen that the sign-in starts. */
    private fun signInToHome(): HomeActivity = homeStart.signInToHome()

    /** Waits until the home screen lists the groups, then returns the rows' texts. */
    private fun listed(home: HomeActivity): List<String> {
        AppStart.waitFor { rows(home).size >= 3 }
        return rows(home)
    }

    @Test
    fun homeListsTheComputersByGroup() {
        val home = signInToHome()

        // The groups call names "Office"; the broker's computers fill it, All (no group) and the
        // local Recently Accessed group (a computer with a last session). Groups start collapsed.
        assertEquals(listOf("Recently accessed (1)", "All (2)", "Office (1)"), listed(home))
    }

    @Test
    fun aGroupExpandsAndCollapses() {
        val home = signInToHome()
        listed(home)

        tap(home, "Office (1)")
        assertEquals(listOf("Recently accessed (1)", "All (2)", "Office (1)", "Office PC"), rows(home))
        tap(home, "All (2)")
        assertEquals(listOf("Recently accessed (1)", "All (2)", "Home Mac", "Attic PC", "Office (1)", "Office PC"), rows(home))

        tap(home, "Office (1)")
        assertEquals(listOf("Recently accessed (1)", "All (2)", "Home Mac", "Attic PC", "Office (1)"), rows(home))
    }

    @Test
    fun aSearchListsTheMatchingComputersOrSaysNoneMatch() {
        val home = signInToHome()
        listed(home)
        val search = home.binding.navigationInclude.searchInput

        // Computers whose name holds the text, in any case; Recently accessed is left out.
        search.setText("pc")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("All (1)", "Office (1)"), rows(home))

        search.setText("printer")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, home.binding.contentLayout.noResultLayout.visibility)
        assertEquals(View.GONE, home.binding.contentLayout.recyclerView.visibility)
    }

    /** Opens the filter menu from the search bar and picks [option]. */
    private fun pickFilter(home: HomeActivity, option: String) {
        home.binding.navigationInclude.backButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val menu = home.supportFragmentManager.findFragmentByTag("Filter Dialog") as KeyValueListDialog
        tap(menu.binding.recyclerView, option)
    }

    @Test
    fun theFilterShowsOneStatusOrSortsByName() {
        val home = signInToHome()
        listed(home)

        // A status filter lists the groups with such computers, opened; Recently accessed is left out.
        pickFilter(home, "Online")
        assertEquals(listOf("All (1)", "Attic PC", "Office (1)", "Office PC"), rows(home))

        pickFilter(home, "Sort by name")
        assertEquals(listOf("All (2)", "Attic PC", "Home Mac", "Office (1)", "Office PC"), rows(home))
    }

    /** Taps the computer [name] and returns the items of the options menu it opens, then closes the menu. */
    private fun menuOf(home: HomeActivity, name: String): List<String> {
        tap(home, name)
        val menu = home.supportFragmentManager.findFragmentByTag("Host List Dialog") as HostListDialog
        val shown = rows(menu.binding.recyclerView).filter { it.isNotEmpty() }
        menu.dismiss()
        shadowOf(Looper.getMainLooper()).idle()
        return shown
    }

    /** Taps the computer [name] and picks [item] from its options menu. */
    private fun pick(home: HomeActivity, name: String, item: String) {
        tap(home, name)
        pickInHostMenu(home, item)
    }

    @Test
    fun aComputersMenuOffersWhatItsSystemVersionAndStatusAllow() {
        val home = signInToHome()
        listed(home)
        tap(home, "All (2)")
        tap(home, "Office (1)")

        // On the trial plan (no Move): an online Windows host of 7.8.12 has every item.
        assertEquals(
            listOf(
                "Connect", "File Access", "File Transfer", "Command Line Utility", "Comments", "Rename", "Restart",
                "Restart in Safe Mode", "Details", "Remove Computer",
            ),
            menuOf(home, "Office PC"),
        )
        // Linux: no safe mode, and version 4.16.1 is below the command line's 4.18.9.
        assertEquals(
            listOf("Connect", "File Access", "File Transfer", "Comments", "Rename", "Restart", "Details", "Remove Computer"),
            menuOf(home, "Attic PC"),
        )
        // Offline: nothing that needs the computer to answer.
        assertEquals(listOf("Comments", "Details", "Remove Computer"), menuOf(home, "Home Mac"))
    }

    @Test
    fun hostVersionsCompareByTheirParts() {
        assertTrue(ViewerUtils.isVersionAtLeast("7.10.0", "7.6.78"))
        assertTrue(ViewerUtils.isVersionAtLeast("5.1.0", "4.18.9"))
        assertFalse(ViewerUtils.isVersionAtLeast("4.16.1", "4.18.9"))
        assertTrue(ViewerUtils.isVersionAtLeast("7.8.1-pi", "7.6.78"))
    }

    @Test
    fun aComputerRenamedOverTheBrokerShowsItsNewName() {
        val home = signInToHome()
        listed(home)
        tap(home, "Office (1)")
        pick(home, "Office PC", "Rename")
        val dialog = home.activeDialog!!
        val name = dialog.findViewById<TextInputEditText>(R.id.view_0136)!!
        val save = dialog.findViewById<View>(R.id.view_00b6)!!

        // An empty name is refused in the dialog; nothing goes to the broker.
        name.setText("  ")
        save.performClick()
        val layout = dialog.findViewById<TextInputLayout>(R.id.view_0232)!!
        assertEquals(home.getString(2131820744), layout.error)
        assertTrue(broker.receivedOfType("updatename").isEmpty())

        name.setText("Front Desk PC")
        save.performClick()
        AppStart.waitFor { rows(home).contains("Front Desk PC") }
        assertEquals(listOf("Recently accessed (1)", "All (2)", "Office (1)", "Front Desk PC"), rows(home))
        assertEquals("Front Desk PC", broker.computers().first { it.machineId == "m1" }.hostName)
    }

    /** Expands the group [name] and picks [item] from its options menu. */
    private fun pickForGroup(home: HomeActivity, name: String, item: String) {
        tap(home, name)
        val list = home.binding.contentLayout.recyclerView
        // An expanded group of the account (not Recently accessed or All) shows its options button.
        (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it) == name }
            .findViewById<View>(R.id.view_01c6)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val menu = home.supportFragmentManager.findFragmentByTag("Group More Options Dialog") as StringListDialog
        tap(menu.binding.recyclerView, item)
    }

    @Test
    fun aGroupRenamedFromItsMenuFollowsTheBrokersUpdate() {
        val home = signInToHome()
        listed(home)
        pickForGroup(home, "Office (1)", "Rename group")

        val dialog = home.activeDialog!!
        dialog.findViewById<TextInputEditText>(R.id.view_0136)!!.setText("Front Office")
        dialog.findViewById<View>(R.id.view_00b6)!!.performClick()
        AppStart.waitFor { rows(home).contains("Front Office (1)") }
        assertEquals(listOf("Recently accessed (1)", "All (2)", "Front Office (1)", "Office PC"), rows(home))
    }

    @Test
    fun aGroupDeletedAfterTheConfirmLeavesItsComputerInAll() {
        val home = signInToHome()
        listed(home)
        pickForGroup(home, "Office (1)", "Delete group")

        val confirm = ShadowDialog.getLatestDialog().window!!.decorView
        fun find(v: View): View? = if (v is TextView && v.text == home.getString(2131821099)) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        find(confirm)!!.performClick()
        AppStart.waitFor { rows(home).none { it.startsWith("Office") } }
        assertEquals(listOf("Recently accessed (1)", "All (3)"), rows(home))
    }
}
