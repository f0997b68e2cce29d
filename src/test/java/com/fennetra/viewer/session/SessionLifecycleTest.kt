package com.fennetra.viewer.session

import android.app.AlarmManager
import android.app.AppOpsManager
import android.app.Notification
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import api.ApiClient
import app.broker.BrokerSocketListener
import app.ui.binding.InputFieldBinding2
import com.fennetra.viewer.R
import com.fennetra.viewer.base.model.EventBusData
import com.fennetra.viewer.broker.model.HostDetail
import com.fennetra.viewer.broker.model.SchedulerData
import com.fennetra.viewer.broker.model.SchedulerSettings
import com.fennetra.viewer.dialog.ConfirmDialog
import com.fennetra.viewer.filetransfer.view.activity.FileTransferActivity
import com.fennetra.viewer.session.utils.ServiceBinder
import com.fennetra.viewer.session.utils.SessionBackgroundService
import com.fennetra.viewer.session.utils.socket.SessionSocket
import com.fennetra.viewer.session.view.activity.SessionActivity
import com.fennetra.viewer.session.view.activity.SessionSummaryActivity
import com.fennetra.viewer.utils.KeyUtils
import com.google.gson.Gson
import database.AppComponentProvider
import filetransfer.logs.HostCredentialEntity
import java.net.ServerSocket
import java.time.Duration
import java.util.Calendar
import java.util.TimeZone
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowToast
import source.account.view.fragment.LoginFragment
import start.AppStart
import start.SessionStart
import stubs.AccountServiceStandIn
import stubs.SessionHostStandIn
import stubs.SessionHostStandIn.Received

/**
 * A session's life after it started (SessionHostStandIn): in the background, its end and summary,
 * on the LAN, and the file transfer it opens.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class SessionLifecycleTest {
    private val accountService = AccountServiceStandIn(
        listOf(AccountServiceStandIn.User("ann@example.com", "right-pass")),
        broker = "127.0.0.1:7001",
    )
    private var computer: SessionHostStandIn? = null

    @get:Rule
    val folders = TemporaryFolder()
    private val app get() = RuntimeEnvironment.getApplication()
    private val main get() = shadowOf(Looper.getMainLooper())

    @Before
    fun startOnThisMachine() {
        AppStart.prepare(accountService)
        LoginFragment.screenState = LoginFragment.LoginScreenState.WELCOME
        ShadowMediaCodec.addDecoder("video/avc", ShadowMediaCodec.CodecConfig(64 * 1024, 64 * 1024) { _, _ -> })
        // The system binds the app's own background service as a device would.
        val service = Robolectric.setupService(SessionBackgroundService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, SessionBackgroundService::class.java), ServiceBinder(service),
        )
    }

    @After
    fun stop() {
        SessionSocket.instance.cancelSocket(101, "Exit")
        SessionStart.stop()
        BrokerSocketListener.sessionActive = false
        ApiClient.baseUrl = null
        computer?.close()
        accountService.close()
        ShadowMediaCodec.clearCodecs()
        SessionBackgroundService.isLocalSession = false
        TimeZone.setDefault(null)
    }

    private fun connect(computer: SessionHostStandIn = SessionHostStandIn("m-1001", key = "Key2024")): SessionActivity {
        this.computer = computer
        val session = SessionStart.connect(computer, "Key2024")
        AppStart.waitFor { session.isSessionStarted }
        main.idle()
        return session
    }

    @Test
    fun inTheBackgroundTheSessionCountsDownThenEnds() {
        val session = connect()
        val instrumentation = InstrumentationRegistry.getInstrumentation()
        instrumentation.callActivityOnPause(session)
        instrumentation.callActivityOnStop(session)

        main.idleFor(Duration.ofMinutes(9).plusSeconds(30))
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(111)!!
        assertEquals(
            "${session.getString(R.string.expires_in)} 0m:30s",
            notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString(),
        )
        assertFalse(session.isFinishing)

        // Minutes of the looper's clock with no frame read outlast the stream (no 47 goes out): the
        // screen ends.
        main.idleFor(Duration.ofSeconds(31))
        AppStart.waitFor { session.isFinishing }
        assertTrue(session.isFinishing)
        assertEquals(SessionSummaryActivity::class.java.name, shadowOf(session).nextStartedActivity.component!!.className)
    }

    @Test
    fun aScheduledEndCountsDownFromItsReminderThenEndsTheSession() {
        val session = connect()
        // The broker's schedule update (event 516): the schedule ends three to four minutes from now
        // (its time keeps no seconds) and reminds two minutes before, so the reminder is a minute or
        // more ahead of the device's clock whatever the second. The device's zone puts that clock near
        // noon, so neither time passes midnight.
        val utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY)
        TimeZone.setDefault(TimeZone.getTimeZone("GMT%+d".format(12 - utcHour)))
        val end = Calendar.getInstance().apply { add(Calendar.MINUTE, 4) }
        val schedule = SchedulerData(
            scheduledEndTime = "%d:%02d".format(end.get(Calendar.HOUR_OF_DAY), end.get(Calendar.MINUTE)),
            localScheduleEndTime = "%d:%02d".format(end.get(Calendar.HOUR_OF_DAY), end.get(Calendar.MINUTE)),
            schedulerSettings = SchedulerSettings(true, "2", false, false, false, 0, false, false, 0, false, 0),
            scheduleStatus = true,
        )
        EventBus.getDefault().post(EventBusData(516, schedule, false))
        main.idle()

        // The reminder's alarm goes off: the countdown shows, and at its end the session ends.
        val alarm = shadowOf(app.getSystemService(AlarmManager::class.java)).peekNextScheduledAlarm()!!
        main.idleFor(Duration.ofMillis(alarm.triggerAtMs - System.currentTimeMillis()))
        alarm.operation!!.send()
        main.idleFor(Duration.ofSeconds(1))
        assertEquals(SessionActivity.DialogType.SCHEDULE_END, session.dialogType)
        assertTrue(session.messageDialog!!.binding!!.labelView.text.toString().contains("m:"))
        assertFalse(Received.Code(47) in computer!!.received)

        main.idleFor(Duration.ofMinutes(2))
        AppStart.waitFor { session.isFinishing }
        assertTrue(session.isFinishing)
    }

    @Test
    fun quickNotesThenTheEndShowsTheSummaryWhoseNoteIsSaved() {
        val session = connect()
        session.binding.layoutToolbar.btnClose.performClick()
        pickMenuItem(session, R.string.quick_notes)
        AppStart.waitFor { Received.Code(113) in computer!!.received }
        assertTrue(Received.Code(113) in computer!!.received)

        // Back closes what is open, one layer a time, then asks; End tells the computer and
        // shows the summary.
        repeat(3) { if (session.progressDialog == null) session.onBackPressedDispatcher.onBackPressed() }
        (session.progressDialog as ConfirmDialog).binding.valueText.performClick()
        AppStart.waitFor { Received.Code(47) in computer!!.received }
        val started = shadowOf(session).nextStartedActivity
        assertEquals("OFFICE-PC", started.getStringExtra("CUSTOMER_NAME"))
        assertEquals("m-1001", started.getStringExtra("SESSION_ID"))

        val summary = Robolectric.buildActivity(SessionSummaryActivity::class.java, started).setup().get()
        assertTrue(summary.binding.titleView.text.toString().contains("OFFICE-PC"))
        summary.binding.container.performClick()
        val notes = summary.sessionDialog!!.content as InputFieldBinding2
        notes.inputEditText.setText("Printer driver updated")
        notes.headerLayout.container.performClick()
        AppStart.waitFor { summary.isFinishing }

        val saved = accountService.sessionNotes.single()
        assertEquals("Printer driver updated", saved.noteText)
        assertEquals("m-1001", saved.sessionID)
        assertEquals(summary.getString(R.string.note_saved), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aComputerOnTheLanIsReachedOverTcpWithItsSoundPort() {
        val port = ServerSocket(0).use { it.localPort }
        val computer = SessionHostStandIn("m-1001", key = "Key2024", lanPort = port)
        this.computer = computer
        SessionStart.signIn()
        KeyUtils.putIntPref(port, "lanPort")
        val session = openOnLan(computer, "Key2024")
        AppStart.waitFor { session.isSessionStarted && computer.framesSent > 0 }
        main.idle()

        assertTrue(SessionSocket.instance.isLanConnection)
        assertEquals(listOf(KeyUtils.getProxyTopic()), computer.lanViewers)
        assertEquals(1, computer.lanSoundConnections)
        assertEquals(1280, session.canvasView().frameWidth)
        // The LAN badge, also the label of the session's notification.
        assertEquals(1, session.connectionMode)
        assertTrue(SessionBackgroundService.isLocalSession)
    }

    /**
     * The session screen as Home starts it for a computer whose address on this network it knows
     * (hostIp; SessionStart.connect names none), with the key saved for it.
     */
    private fun openOnLan(computer: SessionHostStandIn, savedKey: String): SessionActivity {
        val host = HostDetail(
            machineId = "m-1001", hostName = "OFFICE-PC", hostOs = "1", hostOsVersion = "10.0",
            version = "7.6.80", hostStatus = "1", username = "ann@example.com", proxy = computer.address,
            hostIp = "127.0.0.1",
        )
        AppComponentProvider.getInstance(app).database.hostCredentialDao().insert(
            HostCredentialEntity().apply {
                machineId = host.machineId
                hostKey = Base64.encodeToString(savedKey.toByteArray(), Base64.DEFAULT)
            },
        )
        val intent = Intent(app, SessionActivity::class.java).putExtra("hostDetailsData", Gson().toJson(host))
        val session = Robolectric.buildActivity(SessionActivity::class.java, intent).setup().visible().get()
        session.canvasView().mediaRenderer!!.onSurfaceCreated(null, null)
        session.canvasView().mediaRenderer!!.onSurfaceChanged(null, 1080, 2400)
        return session
    }

    @Test
    fun fileTransferFromTheSessionOpensItsScreen() {
        // All-files access, as granted in the system settings (Environment.isExternalStorageManager).
        ShadowEnvironment.setExternalStorageDirectory(folders.newFolder("storage").toPath())
        ShadowEnvironment.addExternalDir("emulated")
        val uid = android.os.Process.myUid()
        shadowOf(app.packageManager).setPackagesForUid(uid, app.packageName)
        shadowOf(app.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, uid, app.packageName, AppOpsManager.MODE_ALLOWED)
        val session = connect()
        session.binding.layoutToolbar.btnClose.performClick()
        pickMenuItem(session, R.string.file_transfer_main_activity_title)
        AppStart.waitFor { Received.Code(251) in computer!!.received }

        val started = shadowOf(session).nextStartedActivity
        assertEquals(FileTransferActivity::class.java.name, started.component!!.className)
        assertTrue(started.getBooleanExtra("IS_INSESSION_FT", false))
        assertEquals(computer!!.address, started.getStringExtra("BEST_PROXY"))
        // The screen takes the session's computer and proxy (its connection is the file transfer issue's).
        val screen = Robolectric.buildActivity(FileTransferActivity::class.java, started).setup().get()
        assertFalse(screen.isFinishing)
        assertEquals("OFFICE-PC", screen.hostDetail.hostName)
        assertTrue(screen.isInSession)
        assertEquals(computer!!.address, screen.bestProxy)
    }

    /** Picks the row of [item] in the bottom bar menu that is showing. */
    private fun pickMenuItem(session: SessionActivity, item: Int) {
        main.idle()
        val position = session.bottomBarDialogAdapter!!.mList.indexOfFirst { it.itemID == item }
        assertTrue("${session.getString(item)} is in the menu", position >= 0)
        val list = findList(ShadowDialog.getLatestDialog().window!!.decorView)!!
        list.scrollToPosition(position)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    private fun findList(view: View): RecyclerView? = when (view) {
        is RecyclerView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findList(view.getChildAt(it)) }
        else -> null
    }
}
