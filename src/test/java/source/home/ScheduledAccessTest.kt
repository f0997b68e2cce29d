package source.home

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.fennetra.viewer.broker.model.HostDetail
import com.fennetra.viewer.broker.model.ResourceData
import com.fennetra.viewer.broker.model.ScheduleHostDetails
import com.fennetra.viewer.broker.model.SchedulerData
import com.fennetra.viewer.R
import com.fennetra.viewer.session.view.activity.SessionActivity
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import source.home.view.activity.HomeActivity
import start.AppStart
import stubs.AccountServiceStandIn
import stubs.BrokerStandIn
import java.util.TimeZone

/** Scheduled access on the home screen of an Enterprise user, after a sign-in from the launcher. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class ScheduledAccessTest {
    private val broker = BrokerStandIn(
        listOf(
            HostDetail(machineId = "m1", hostName = "Office PC", hostStatus = "1", hostOs = "Windows", version = "7.8.1"),
            HostDetail(machineId = "m2", hostName = "Lab PC", hostStatus = "1", hostOs = "Windows", version = "7.8.1"),
        ),
        scheduleHosts = listOf(
            ScheduleHostDetails(resourceUid = "r1", machineId = "m2", hostName = "Lab PC", schedulerUid = "s1"),
            ScheduleHostDetails(resourceUid = "r1", machineId = "m2", hostName = "Lab PC", schedulerUid = "s2"),
            ScheduleHostDetails(resourceUid = "r1", machineId = "m2", hostName = "Lab PC", schedulerUid = "s3"),
        ),
    )
    private val accountService = AccountServiceStandIn(
        listOf(
            AccountServiceStandIn.User(
                "ann@example.com", "right-pass",
                plan = AccountServiceStandIn.Plan("YES", "ENTERPRISE", null, "Enterprise"),
                resources = listOf(ResourceData(scheduleUniqueIds = arrayListOf("s1"), resourceUniqueId = "r1", resourceName = "Lab", resourceStatus = true)),
                schedules = listOf(schedule("s1", "Mornings", "09:00", "12:00")),
                timeZone = TimeZone.getDefault().id,
            )
        ),
        broker = broker.address,
    )

    private fun schedule(id: String, name: String, start: String, end: String) = SchedulerData(
        resourceUniqueId = "r1", schedulerUniqueId = id, schedulerName = name,
        scheduledStartTime = start, scheduledEndTime = end, scheduleStatus = true,
    )

    private val homeStart = HomeStart(broker, accountService)

    @Before
    fun startOnThisMachine() = homeStart.start()

    @After
    fun stop() = homeStart.stop()

    /** Signs in from the launcher and opens the home screen once it lists the computers. */
    private fun signInToHome(): HomeActivity = homeStart.signInToHome { rows(it.binding.contentLayout.recyclerView).isNotEmpty() }

    /** The visible texts of each row of [list], joined; unlike the shared [rows], also those under a hidden parent. */
    private fun rows(list: android.view.ViewGroup): List<String> = (0 until list.childCount).map { list.getChildAt(it) }.map { row ->
        val texts = ArrayList<String>()
        fun collect(v: View) {
            if (v is TextView && v.visibility == View.VISIBLE && v.text.isNotEmpty()) texts.add(v.text.toString())
            if (v is android.view.ViewGroup) (0 until v.childCount).forEach { collect(v.getChildAt(it)) }
        }
        collect(row)
        texts.joinToString(" ")
    }

    /** Opens the drawer with the toolbar's menu button and picks [item]. */
    private fun pickFromDrawer(home: HomeActivity, item: String) {
        val toolbar = home.binding.bannerInclude.toolbar
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is android.widget.ImageButton }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val drawer = home.binding.recyclerView
        drawer.getChildAt(rows(drawer).indexOf(item)).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theScheduledAccessListFollowsTheBroker() {
        val home = signInToHome()
        val list = home.binding.contentLayout.recyclerView

        // The attended list shows one group per schedule: its resource, the computers the broker
        // assigned to it, and its times (the user's zone is the device's here).
        pickFromDrawer(home, "Attended access")
        AppStart.waitFor { rows(list).any { it.startsWith("Lab (1)") } }
        assertEquals(1, rows(list).size)
        assertTrue(rows(list)[0], rows(list)[0].startsWith("Lab (1) Mornings | 09:00 - 12:00"))

        // The broker's DELETE_SCHEDULE removes it: no scheduled access is left.
        broker.scheduleChanged("DELETE_SCHEDULE", accountService.deleteSchedule("ann@example.com", "s1")!!)
        AppStart.waitFor { list.visibility != View.VISIBLE }
        val message = home.binding.contentLayout.messageLayout as TextView
        assertEquals(View.VISIBLE, message.visibility)
        assertEquals("You have no scheduled access.", message.text.toString())

        // A schedule added on the service: UPDATE_SCHEDULE_ACCESS_CLIENT makes the app load the list again.
        accountService.putSchedule("ann@example.com", schedule("s2", "Evenings", "18:00", "20:00"))
        broker.scheduleClientsChanged()
        AppStart.waitFor { list.visibility == View.VISIBLE && rows(list).isNotEmpty() }
        assertTrue(rows(list)[0], rows(list)[0].startsWith("Lab (1) Evenings | 18:00 - 20:00"))

        // UPDATE_SCHEDULE changes the schedule the user has; ADD_SCHEDULE adds one on a resource of theirs.
        val later = schedule("s2", "Late shift", "19:00", "21:00")
        accountService.putSchedule("ann@example.com", later)
        broker.scheduleChanged("UPDATE_SCHEDULE", later)
        AppStart.waitFor { rows(list).any { it.startsWith("Lab (1) Late shift | 19:00 - 21:00") } }
        val nights = schedule("s3", "Nights", "22:00", "23:00")
        accountService.putSchedule("ann@example.com", nights)
        broker.scheduleChanged("ADD_SCHEDULE", nights)
        AppStart.waitFor { rows(list).size == 2 }
        assertEquals(listOf("Lab (1) Late shift | 19:00 - 21:00", "Lab (1) Nights | 22:00 - 23:00"), rows(list).map { it.substringBeforeLast(" (") })
    }

    @Test
    fun aScheduledComputerIsAskedWhetherItsUserIsSignedInBeforeTheSessionStarts() {
        broker.userStates["m2"] = "2"
        val home = signInToHome()
        val list = home.binding.contentLayout.recyclerView
        pickFromDrawer(home, "Attended access")
        AppStart.waitFor { rows(list).any { it.startsWith("Lab (1)") } }
        list.getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        list.getChildAt(rows(list).indexOfFirst { it.startsWith("Lab PC") }).findViewById<View>(R.id.view_0194)!!.performClick()

        // The connect asks the computer over the broker; signed out, it lets the session screen start.
        AppStart.waitFor { shadowOf(home).peekNextStartedActivity() != null }
        assertEquals("s1", broker.receivedOfType("get_logged_in_state").single().getAsJsonObject("message_details").get("scheduler_uid").asString)
        val session = shadowOf(home).nextStartedActivity
        assertEquals(SessionActivity::class.java.name, session.component!!.className)
        assertEquals("m2", Gson().fromJson(session.getStringExtra("hostDetailsData"), HostDetail::class.java).machineId)
        assertEquals("s1", (session.getSerializableExtra("schedulerData") as SchedulerData).schedulerUniqueId)
        assertEquals("r1", (session.getSerializableExtra("resourceData") as ResourceData).resourceUniqueId)
    }
}
