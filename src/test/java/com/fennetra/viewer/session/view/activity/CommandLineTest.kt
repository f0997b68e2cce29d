package com.fennetra.viewer.session.view.activity

import android.app.Notification
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import api.ApiClient
import app.broker.BrokerSocketListener
import com.fennetra.viewer.R
import com.fennetra.viewer.broker.model.HostDetail
import com.fennetra.viewer.dialog.ConfirmDialog
import com.fennetra.viewer.session.utils.ServiceBinder
import com.fennetra.viewer.utils.KeyUtils
import com.fennetra.viewer.session.utils.SessionBackgroundService
import com.fennetra.viewer.session.utils.socket.CommandUtilitySocket
import java.net.InetAddress
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWifiInfo
import source.account.view.fragment.LoginFragment
import source.home.view.activity.HomeActivity
import source.home.view.dialog.HostListDialog
import start.AppStart
import stubs.AccountServiceStandIn
import stubs.BrokerStandIn
import stubs.CommandLineHostStandIn
import stubs.CommandLineHostStandIn.Access

/**
 * The command-line utility against the stand-in computer (proxy, command-line service and a plain
 * shell), after a real sign-in from the launcher.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class CommandLineTest {
    private val accountService = AccountServiceStandIn(
        listOf(AccountServiceStandIn.User("ann@example.com", "right-pass")),
        broker = "127.0.0.1:7001",
    )
    private var host: CommandLineHostStandIn? = null
    private var broker: BrokerStandIn? = null
    private var home: ActivityController<HomeActivity>? = null

    @Before
    fun startOnThisMachine() {
        AppStart.prepare(accountService)
        LoginFragment.screenState = LoginFragment.LoginScreenState.WELCOME
    }

    @After
    fun stop() {
        CommandUtilitySocket.closeConnection()
        home?.pause()?.stop()?.destroy()
        BrokerSocketListener.disconnect()
        BrokerSocketListener.sessionActive = false
        ApiClient.baseUrl = null
        host?.close()
        broker?.close()
        accountService.close()
    }

    @Test
    fun commandsRunOnTheComputerAndTheirOutputShowsUntilTheUserExits() {
        val computer = CommandLineHostStandIn("m-1", "build-box", mutableMapOf("ann@example.com" to Access.ALLOW))
        val screen = openCommandLine(computer).get()
        AppStart.waitFor { prompts(screen) == 1 }
        assertEquals(listOf("user ann@example.com", "result 0", "version Google_Pixel 6"), computer.events.toList())

        assertEquals(listOf("hello there"), run(screen, "echo hello there"))
        run(screen, "mkdir logs")
        run(screen, "cd logs")
        assertEquals(listOf("/logs"), run(screen, "pwd"))
        run(screen, "cd ..")
        assertEquals(listOf("logs"), run(screen, "ls"))
        assertEquals(listOf("whoami: command not found"), run(screen, "whoami"))

        // Back asks first; ending sends the exit code (47) and closes the screen.
        screen.onBackPressedDispatcher.onBackPressed()
        (screen.progressDialog as ConfirmDialog).binding.valueText.performClick()
        AppStart.waitFor { "exit" in computer.events }
        assertEquals("exit", computer.events.last())
        assertTrue(screen.isFinishing)
    }

    @Test
    fun theComputerDeniesHoldsForApprovalOrAsksForCredentials() {
        val user = "ann@example.com"
        val computer = CommandLineHostStandIn("m-1", "build-box", mutableMapOf(user to Access.DENY))

        // Denied (1): the viewer sends the exit code, and the session-ended message closes the screen.
        val denied = openCommandLine(computer).get()
        AppStart.waitFor { "exit" in computer.events && denied.messageDialog2?.isShowing == true }
        assertEquals(listOf("user $user", "result 1", "exit"), computer.events.toList())
        assertTrue(denied.isBlockedFlag)
        click(denied.messageDialog2!!, denied.getString(R.string.recon_dialog_ok))
        assertTrue(denied.isFinishing)

        // Waiting (5): an alert shows until the computer's user allows the connection.
        computer.events.clear()
        computer.access[user] = Access.ASK
        val asked = openCommandLine(computer).get()
        AppStart.waitFor { asked.statusHelper?.isShowing == true }
        assertEquals(asked.getString(R.string.waiting_for_approval), asked.statusHelper!!.content)
        computer.answerRequest(true)
        AppStart.waitFor { prompts(asked) == 1 }
        assertFalse(asked.statusHelper!!.isShowing)
        assertEquals(listOf("user $user", "result 5", "result 0", "version Google_Pixel 6"), computer.events.toList())
        asked.exitCommandLine(true)
        AppStart.waitFor { "exit" in computer.events }

        // Bad credentials (6, then 3): the credentials dialog asks, its answer connects again.
        computer.events.clear()
        computer.access.remove(user)
        val unknown = openCommandLine(computer).get()
        AppStart.waitFor { unknown.activeDialog?.isShowing == true }
        assertEquals(listOf("user $user", "result 6"), computer.events.toList())
        repeat(3) {
            val dialog = unknown.activeDialog!!
            dialog.binding.usernameInput.setText("admin")
            dialog.binding.passwordInput.setText("secret-$it")
            dialog.binding.confirmButton.performClick()
            AppStart.waitFor { computer.events.size == 4 + 2 * it }
            assertEquals(listOf("user $user", "result 3"), computer.events.takeLast(2))
            AppStart.waitFor { it == 2 || unknown.activeDialog !== dialog && unknown.activeDialog?.isShowing == true }
        }
        assertEquals("admin", unknown.mHostDetail.authUserName)
        // After the third wrong answer the machine is blocked for two minutes and the command line ends.
        val timeout = unknown.getString(R.string.retry_timeout)
        AppStart.waitFor { unknown.mCommandLineAdapter.items.any { it.text == timeout } }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertTrue(KeyUtils.encryptedPreferences!!.getLong("m-1", 0L) > System.currentTimeMillis())
        assertTrue(unknown.isFinishing)
    }

    @Test
    fun inTheBackgroundTheCommandLineCountsDownAndEnds() {
        val computer = CommandLineHostStandIn("m-1", "build-box", mutableMapOf("ann@example.com" to Access.ALLOW))
        val app = RuntimeEnvironment.getApplication()
        // The system binds the app's own background service as a device would.
        val service = Robolectric.setupService(SessionBackgroundService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, SessionBackgroundService::class.java), ServiceBinder(service)
        )
        val controller = openCommandLine(computer)
        val screen = controller.get()
        AppStart.waitFor { prompts(screen) == 1 }
        val main = shadowOf(Looper.getMainLooper())

        // Back in front before the ten minutes are up: the countdown stops.
        controller.pause().stop()
        main.idleFor(Duration.ofMinutes(9).plusSeconds(30))
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        val text = notifications.getNotification(111)!!.extras.getCharSequence(Notification.EXTRA_TEXT).toString()
        assertEquals("${screen.getString(R.string.session_ends_in)} 0m:30s", text)
        controller.start().resume()
        main.idleFor(Duration.ofMinutes(1))
        assertFalse("exit" in computer.events)

        // Left in the background: after ten minutes the command line ends and tells the computer.
        controller.pause().stop()
        main.idleFor(Duration.ofMinutes(10))
        AppStart.waitFor { "exit" in computer.events }
        assertEquals("exit", computer.events.last())
        assertEquals(screen.getString(R.string.ended_session), ShadowToast.getTextOfLatestToast())
        assertTrue(screen.isFinishing)
    }

    /** Clicks the view of [dialog] that shows [text]. */
    private fun click(dialog: android.app.Dialog, text: String) {
        fun find(view: View): View? = when {
            view is TextView && view.text.toString() == text -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        find(dialog.window!!.decorView)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The number of prompt lines ("<host> $  ") the console shows. */
    private fun prompts(screen: CommandUtilityActivity) =
        screen.mCommandLineAdapter.items.count { it.text.startsWith("build-box $") }

    /** Types [command], sends it and returns the console lines of its output, once the next prompt shows. */
    private fun run(screen: CommandUtilityActivity, command: String): List<String> {
        val before = prompts(screen)
        screen.binding.searchInput.setText(command)
        assertTrue(screen.binding.sendButton.isEnabled)
        screen.binding.sendButton.performClick()
        AppStart.waitFor { prompts(screen) == before + 1 }
        val lines = screen.mCommandLineAdapter.items.map { it.text }
        assertTrue(lines[lines.size - 1].startsWith("build-box $"))
        val sent = lines.indexOfLast { it.endsWith(command) }
        return lines.subList(sent + 1, lines.size - 1)
    }

    /**
     * The first time, starts a broker whose one computer (build-box, Linux, online) has [computer]
     * as its proxy, signs in from the launcher and opens home; then, with the device on Wi-Fi, picks
     * Command Line Utility from the computer's menu and opens the screen that home starts.
     */
    private fun openCommandLine(computer: CommandLineHostStandIn): ActivityController<CommandUtilityActivity> {
        if (host == null) {
            host = computer
            val broker = BrokerStandIn(
                listOf(
                    HostDetail(
                        machineId = "m-1", hostName = "build-box", username = "ann@example.com", hostOs = "6",
                        version = "4.19.2", hostStatus = "1", proxy = computer.address,
                    ),
                ),
            ).also { broker = it }
            broker.accountService = accountService
            accountService.broker = broker.address
            home = Robolectric.buildActivity(HomeActivity::class.java, signIn()).setup().visible()
            AppStart.waitFor { rowOf("All (1)") != null }
            rowOf("All (1)")!!.performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        val app = RuntimeEnvironment.getApplication()
        val wifi = ShadowWifiInfo.newInstance()
        shadowOf(wifi).setInetAddress(InetAddress.getByName("192.168.1.20"))
        shadowOf(app.getSystemService(WifiManager::class.java)).setConnectionInfo(wifi)

        val screen = home!!.get()
        rowOf("build-box")!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val menu = screen.supportFragmentManager.findFragmentByTag("Host List Dialog") as HostListDialog
        val items = menu.binding.recyclerView
        (0 until items.childCount).map { items.getChildAt(it) }.first { texts(it) == "Command Line Utility" }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val intent = shadowOf(screen).nextStartedActivity
        assertEquals(CommandUtilityActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(CommandUtilityActivity::class.java, intent).setup().visible()
    }

    /** The row of home's list whose texts are [text]. */
    private fun rowOf(text: String): View? {
        val list = home!!.get().binding.contentLayout.recyclerView
        return (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { texts(it) == text }
    }

    private fun texts(view: View): String {
        if (view.visibility != View.VISIBLE) return ""
        val own = if (view is TextView && view.text.isNotEmpty()) listOf(view.text.toString()) else emptyList()
        val children = if (view is ViewGroup) (0 until view.childCount).map { texts(view.getChildAt(it)) } else emptyList()
        return (own + children).filter { it.isNotEmpty() }.joinToString(" ")
    }

    /** Signs in from the launcher and returns the Intent that starts home. */
    private fun signIn(): Intent {
        val next = AppStart.signIn()
        return next
    }
}
