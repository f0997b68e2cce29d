package source.home

import android.content.Intent
import android.view.View
import api.ApiClient
import app.broker.BrokerSocketListener
import com.fennetra.viewer.broker.model.HostDetail
import com.fennetra.viewer.filetransfer.view.activity.FileTransferActivity
import com.fennetra.viewer.session.utils.socket.SessionSocket
import com.fennetra.viewer.session.view.activity.CommandUtilityActivity
import com.fennetra.viewer.session.view.activity.SessionActivity
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import source.account.view.fragment.LoginFragment
import source.home.view.activity.HomeActivity
import source.home.view.dialog.MoveComputerDialog
import start.AppStart
import start.SessionStart
import stubs.AccountServiceStandIn
import stubs.BrokerStandIn
import stubs.SessionHostStandIn

/** Connecting to a computer of the home list, and moving one to another group. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class HomeConnectTest {
    private var accountService: AccountServiceStandIn? = null
    private var broker: BrokerStandIn? = null
    private var computer: SessionHostStandIn? = null
    private var homeStart: HomeStart? = null

    @Before
    fun startOnThisMachine() {
        LoginFragment.screenState = LoginFragment.LoginScreenState.WELCOME
    }

    @After
    fun stop() {
        SessionSocket.instance.cancelSocket(101, "Exit")
        SessionStart.stop()
        BrokerSocketListener.disconnect()
        BrokerSocketListener.sessionActive = false
        ApiClient.baseUrl = null
        homeStart?.stop()
        computer?.close()
        accountService?.close()
    }

    /** Starts the stand-ins for [user] and a broker with [computers]. */
    private fun standIns(user: AccountServiceStandIn.User, computers: List<HostDetail>) {
        val broker = BrokerStandIn(computers).also { broker = it }
        homeStart = HomeStart(broker, AccountServiceStandIn(listOf(user), broker = broker.address)).also { it.start() }
    }

    /** Signs in from the launcher and opens the home screen that the sign-in starts. */
    private fun signInToHome(): HomeActivity = homeStart!!.signInToHome()

    /** Taps the computer [name] of the home list and picks [item] from its options menu. */
    private fun pick(home: HomeActivity, name: String, item: String) {
        tap(home.binding.contentLayout.recyclerView, name)
        pickInHostMenu(home, item)
    }

    /** The screen [home] started last, checked to be [screen], and the computer it was given. */
    private fun started(home: HomeActivity, screen: Class<*>): Pair<Intent, HostDetail> {
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(screen.name, intent.component!!.className)
        return intent to Gson().fromJson(intent.getStringExtra("hostDetailsData"), HostDetail::class.java)
    }

    @Test
    fun theConnectButtonOpensTheSessionThroughTheProxyTheBrokerNames() {
        val computer = SessionHostStandIn("m-1001", key = "Key2024").also { computer = it }
        // SessionStart starts the broker with the computer and points the account service at it.
        val accounts = AccountServiceStandIn(listOf(AccountServiceStandIn.User("ann@example.com", "right-pass")), broker = "")
        accountService = accounts
        AppStart.prepare(accounts)
        val session = SessionStart.connect(computer, "Key2024", accounts)
        AppStart.waitFor { session.isSessionStarted }

        // The session screen asks the computer over the broker, naming the computer's proxy; the
        // broker's answer (bestproxy) names the same proxy, and the viewer connects there once.
        val connect = SessionStart.broker!!.receivedOfType("connect").single()
        assertEquals("m-1001", connect.get("to_machine_id").asString)
        assertEquals(computer.address, connect.getAsJsonObject("message_details").get("vproxy").asString)
        assertEquals(listOf("RFB 003.038"), computer.versions)
        assertEquals(1280, session.canvasView().frameWidth)
    }

    @Test
    fun theMenuStartsTheSessionFileTransferAndCommandLineWithTheComputer() {
        standIns(
            AccountServiceStandIn.User("ann@example.com", "right-pass"),
            listOf(HostDetail(machineId = "m1", hostName = "Office PC", hostStatus = "1", hostOs = "1", version = "7.8.12")),
        )
        val home = signInToHome()
        AppStart.waitFor { rows(home).contains("All (1)") }
        tap(home.binding.contentLayout.recyclerView, "All (1)")

        pick(home, "Office PC", "Connect")
        val (session, host) = started(home, SessionActivity::class.java)
        assertEquals("m1", host.machineId)
        assertFalse(session.getBooleanExtra("isReconnect", true))
        assertFalse(session.getBooleanExtra("isFromConnectionPool", true))

        pick(home, "Office PC", "File Transfer")
        val (transfer, transferHost) = started(home, FileTransferActivity::class.java)
        assertEquals("m1", transferHost.machineId)
        assertFalse(transfer.getBooleanExtra("IS_INSESSION_FT", true))

        pick(home, "Office PC", "Command Line Utility")
        assertEquals("m1", started(home, CommandUtilityActivity::class.java).second.machineId)
    }

    @Test
    fun onTheEnterprisePlanAComputerMovesToAnotherGroup() {
        standIns(
            AccountServiceStandIn.User(
                "ann@example.com", "right-pass", groups = listOf("g1" to "Office", "g2" to "Lab"),
                plan = AccountServiceStandIn.Plan(
                    paidSubscription = "YES", subscriptionType = "PAID", trialDaysLeft = null,
                    planName = "Enterprise", planDescription = "Enterprise",
                ),
            ),
            listOf(HostDetail(machineId = "m1", hostName = "Office PC", hostStatus = "1", hostOs = "1", version = "7.8.12", groupInfo = "g1")),
        )
        val home = signInToHome()
        AppStart.waitFor { rows(home).contains("Office (1)") }
        tap(home.binding.contentLayout.recyclerView, "Office (1)")

        pick(home, "Office PC", "Move")
        val move = home.supportFragmentManager.findFragmentByTag("Move computer Dialog") as MoveComputerDialog
        // The sheet shows part of its list on the small test window: lay the list out whole.
        move.binding.list.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
        )
        move.binding.list.layout(0, 0, 1080, move.binding.list.measuredHeight)
        tap(move.binding.list, "Lab")
        move.binding.header.performClick()
        AppStart.waitFor { rows(home).contains("Lab (1)") }

        assertEquals("g2", broker!!.computers().single().groupInfo)
        assertEquals(listOf("All (0)", "Lab (1)", "Office (0)"), rows(home).filter { it.contains("(") })
    }
}
