package com.fennetra.viewer.session

import android.content.ClipData
import android.content.ClipboardManager
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import api.ApiClient
import app.broker.BrokerSocketListener
import com.fennetra.viewer.R
import com.fennetra.viewer.broker.model.HostDetail
import com.fennetra.viewer.dialog.ConfirmDialog
import com.fennetra.viewer.session.model.BottomBarDialogData
import com.fennetra.viewer.session.utils.socket.SessionSocket
import com.fennetra.viewer.session.view.activity.SessionActivity
import java.time.Duration
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.concurrent.thread
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaCodec
import source.account.view.fragment.LoginFragment
import start.AppStart
import start.SessionStart
import stubs.AccountServiceStandIn
import stubs.SessionHostStandIn
import stubs.SessionHostStandIn.Received

/**
 * Controlling the computer from a session (SessionHostStandIn plays it): monitors, resolution,
 * quality and colour from the bottom bar, and host control (lock, restart, blank screen and block
 * input, clipboard, view-only, UAC, auto-login, keep-alive).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class SessionControlTest {
    private val accountService = AccountServiceStandIn(
        listOf(AccountServiceStandIn.User("ann@example.com", "right-pass")),
        broker = "127.0.0.1:7001",
    )
    private var computer: SessionHostStandIn? = null

    @Before
    fun startOnThisMachine() {
        AppStart.prepare(accountService)
        LoginFragment.screenState = LoginFragment.LoginScreenState.WELCOME
        ShadowMediaCodec.addDecoder("video/avc", ShadowMediaCodec.CodecConfig(64 * 1024, 64 * 1024) { _, _ -> })
    }

    @After
    fun stop() {
        val reader = SessionSocket.instance.mainReader
        SessionSocket.instance.cancelSocket(101, "Exit")
        reader?.join(2000)
        SessionStart.stop()
        BrokerSocketListener.sessionActive = false
        ApiClient.baseUrl = null
        computer?.close()
        accountService.close()
        ShadowMediaCodec.clearCodecs()
    }

    private fun start(computer: SessionHostStandIn): SessionActivity {
        this.computer = computer
        val session = SessionStart.connect(computer, "Key2024")
        AppStart.waitFor { session.isSessionStarted && session.canvasView().frameWidth > 0 }
        return session
    }

    @Test
    fun theMonitorButtonSwitchesToTheComputersSecondMonitor() {
        val computer = SessionHostStandIn("m-1001", key = "Key2024", moreMonitors = listOf("1920*1080"))
        val session = start(computer)
        assertEquals(1280, session.canvasView().frameWidth)

        session.binding.layoutToolbar.btnMonitor.performClick()
        val monitors = row(session) { it.type == BottomBarDialogData.TYPE_SWITCH_MONITOR } as ViewGroup
        (0 until monitors.childCount).map { monitors.getChildAt(it) as TextView }.first { it.text == "2" }.performClick()
        AppStart.waitFor { session.canvasView().frameWidth == 1920 }

        assertEquals(Received.Setting(17, 2), computer.received.last { it is Received.Setting })
        assertEquals(2, computer.monitorShown)
        assertEquals(1080, session.canvasView().frameHeight)
    }

    @Test
    fun aResolutionPickedInTheMenuIsSetOnTheComputer() {
        val computer = SessionHostStandIn("m-1001", key = "Key2024")
        val session = start(computer)

        session.binding.layoutToolbar.btnMenu.performClick()
        pick(session) { it.itemID == R.string.resolution }
        val resolution = row(session) { it.resolutionData?.resolutionBeforeSplit == "1920*1080" }
        // Frame requests go out from two other threads, as the frame reader sends them while the picture streams.
        val streaming = AtomicBoolean(true)
        val requestsSent = AtomicInteger()
        val requests = List(2) {
            thread {
                while (streaming.get()) {
                    SessionSocket.sendProtocolCode(68)
                    requestsSent.incrementAndGet()
                    Thread.yield()
                }
            }
        }
        AppStart.waitFor { requestsSent.get() > 0 }
        resolution.performClick()
        streaming.set(false)
        requests.forEach { it.join() }
        AppStart.waitFor { session.canvasView().frameWidth == 1920 }

        assertEquals(Received.Text(200, "1920*1080"), computer.received.single { it is Received.Text })
        assertEquals("1920*1080", computer.resolution)
        assertEquals(1080, session.canvasView().frameHeight)
    }

    @Test
    fun qualityAndColourFormatReachTheComputer() {
        val computer = SessionHostStandIn("m-1001", key = "Key2024")
        val session = start(computer)

        session.binding.layoutToolbar.btnMenu.performClick()
        pick(session) { it.itemID == R.string.quality_options }
        pick(session) { it.itemID == R.string.high }
        pick(session) { it.itemID == R.string.low }
        pick(session) { it.itemID == R.string.quality_hd_colour }
        AppStart.waitFor { computer.received.any { it is Received.Setting && it.code == 13 } }

        assertEquals(
            listOf(Received.Setting(12, '0'.code), Received.Setting(12, '6'.code), Received.Setting(13, 2)),
            computer.received.filter { it is Received.Setting && it.code in 12..13 },
        )
    }

    @Test
    fun lockAndRestartOptionsReachTheComputer() {
        val computer = SessionHostStandIn("m-1001", key = "Key2024")
        val session = start(computer)

        session.binding.layoutToolbar.btnHome.performClick()
        pick(session) { it.itemID == R.string.lock_host }
        AppStart.waitFor { computer.locked }
        session.binding.layoutToolbar.btnHome.performClick()
        pick(session) { it.itemID == R.string.restart_options }
        pick(session) { it.itemID == R.string.restart_in_safe_mode }
        AppStart.waitFor { computer.received.any { it is Received.Setting && it.code == 16 } }

        assertTrue(computer.locked)
        assertEquals(Received.Setting(16, '3'.code), computer.received.last { it is Received.Setting })
    }

    @Test
    fun theRemoteCursorIsShownOnceTurnedOn() {
        val computer = SessionHostStandIn("m-1001", key = "Key2024")
        val session = start(computer)

        session.binding.layoutToolbar.btnHome.performClick()
        pick(session) { it.itemID == R.string.show_remote_cursor }
        AppStart.waitFor { session.binding.titleText.drawable is BitmapDrawable }

        assertEquals(Received.Setting(58, 1), computer.received.last { it is Received.Setting })
        val cursor = (session.binding.titleText.drawable as BitmapDrawable).bitmap
        assertEquals(SessionHostStandIn.CURSOR_SIZE, cursor.width)
    }

    @Test
    fun aComputerGivingItsWholeWindowsVersionConnectsAndOffersTheRemoteCursor() {
        val computer = SessionHostStandIn("m-1001", key = "Key2024")
        this.computer = computer
        val host = HostDetail(
            machineId = "m-1001", hostName = "OFFICE-PC", hostOs = "1", hostOsVersion = "10.0.19045",
            version = "7.6.80", hostStatus = "1", username = "ann@example.com",
        )
        val session = SessionStart.connect(computer, "Key2024", host = host)
        AppStart.waitFor { session.isSessionStarted && session.canvasView().frameWidth > 0 }

        session.binding.layoutToolbar.btnHome.performClick()
        pick(session) { it.itemID == R.string.show_remote_cursor }
        AppStart.waitFor { Received.Setting(58, 1) in computer.received }
        assertEquals(Received.Setting(58, 1), computer.received.last { it is Received.Setting })
    }

    @Test
    fun blankScreenAndBlockInputFollowTheComputersStates() {
        val computer = SessionHostStandIn("m-1001", key = "Key2024")
        val session = start(computer)

        session.binding.layoutToolbar.btnHome.performClick()
        pick(session) { it.itemID == R.string.privacy_features }
        pick(session) { it.itemID == R.string.blank_screen_blocker }
        pick(session) { it.itemID == R.string.block_remote_input }
        AppStart.waitFor { computer.screenBlank && computer.inputBlocked }
        assertTrue(session.isBlankHostScreenEnabled && session.isRemoteInputBlocked)

        // The computer's side ends both (msgs 9 and 128): the viewer follows.
        computer.changeScreenStates(blank = false, blocked = false)
        AppStart.waitFor { !session.isBlankHostScreenEnabled && !session.isRemoteInputBlocked }
        assertFalse(session.isBlankHostScreenEnabled)
        assertFalse(session.isRemoteInputBlocked)
    }

    @Test
    fun theClipboardIsSyncedBothWaysUntilTurnedOff() {
        val computer = SessionHostStandIn("m-1001", key = "Key2024")
        val session = start(computer)
        val clipboard = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager::class.java)!!

        clipboard.setPrimaryClip(ClipData.newPlainText("copied", "from the phone"))
        AppStart.waitFor { computer.clipboard == "from the phone" }
        computer.copy("from the computer")
        AppStart.waitFor { clipboard.primaryClip?.getItemAt(0)?.text == "from the computer" }
        assertEquals("from the computer", clipboard.primaryClip!!.getItemAt(0).text)

        // Remote to local off: the computer's next copy stays there.
        session.binding.layoutToolbar.btnClose.performClick()
        pick(session) { it.itemID == R.string.clipboard_sync }
        pick(session) { it.itemID == R.string.remote_to_local_copy_paste }
        computer.copy("secret")
        readOn(computer)
        assertEquals("from the computer", clipboard.primaryClip!!.getItemAt(0).text)
        assertEquals("from the phone", computer.received.filterIsInstance<Received.Text>().single { it.code == 20 }.text)
    }

    @Test
    fun viewOnlyModeSendsNoInput() {
        val computer = SessionHostStandIn("m-1001", key = "Key2024")
        val session = start(computer)

        session.binding.layoutToolbar.btnMenu.performClick()
        pick(session) { it.itemID == R.string.multiselect_main_activity_title }
        assertTrue(session.isViewOnlyMode)
        tap(session.canvasView())
        session.binding.layoutToolbar.btnMenu.performClick()
        pick(session) { it.itemID == R.string.multiselect_main_activity_title }
        assertFalse(session.isViewOnlyMode)
        tap(session.canvasView())
        AppStart.waitFor { computer.received.count { it is Received.Pointer } >= 2 }

        // Only the tap after view-only was turned off (press and release).
        assertEquals(2, computer.received.count { it is Received.Pointer })
    }

    @Test
    fun uacPromptsAndAutoLoginAreAnswered() {
        val computer = SessionHostStandIn("m-1001", key = "Key2024")
        val session = start(computer)

        computer.uacPrompt()
        AppStart.waitFor { session.dialogType == SessionActivity.DialogType.UAC_PROMPT && ShadowDialog.getLatestDialog()?.isShowing == true }
        val prompt = ShadowDialog.getLatestDialog()
        assertTrue(prompt.isShowing)
        computer.uacClosed(endViewer = false)
        AppStart.waitFor { !prompt.isShowing }
        assertFalse(prompt.isShowing)

        computer.lockWithAutoLogin("ann")
        AppStart.waitFor { session.dialogType == SessionActivity.DialogType.AUTO_LOGIN }
        val ask = session.progressDialog as ConfirmDialog
        assertEquals("ann", ask.binding.unitText.text.toString())
        ask.binding.valueText.performClick()
        AppStart.waitFor { !computer.locked }
        assertFalse(computer.locked)
    }

    @Test
    fun keepAlivesGoBothWays() {
        val computer = SessionHostStandIn("m-1001", key = "Key2024")
        val session = start(computer)

        computer.keepAlive()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        AppStart.waitFor { computer.received.contains(Received.Code(60)) }
        readOn(computer)

        assertTrue(computer.received.contains(Received.Code(60)))
        assertTrue(session.isSessionStarted)
    }

    /**
     * Waits until the viewer has read what the computer sent so far: the frame after the next
     * one is only sent once the viewer acknowledged a frame sent after it.
     */
    private fun readOn(computer: SessionHostStandIn) {
        val frames = computer.framesSent
        AppStart.waitFor { computer.framesSent > frames + 1 }
        assertTrue(computer.framesSent > frames + 1)
    }

    private fun tap(view: View) {
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val now = SystemClock.uptimeMillis()
            val event = MotionEvent.obtain(now, now, action, 400f, 1200f, 0)
            view.dispatchTouchEvent(event)
            event.recycle()
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
    }

    /** Taps the row of the bottom bar menu showing now that [which] picks. */
    private fun pick(session: SessionActivity, which: (BottomBarDialogData) -> Boolean) {
        row(session, which).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun row(session: SessionActivity, which: (BottomBarDialogData) -> Boolean): View {
        shadowOf(Looper.getMainLooper()).idle()
        val position = session.bottomBarDialogAdapter!!.mList.indexOfFirst(which)
        assertTrue("no such row", position >= 0)
        val list = findList(ShadowDialog.getShownDialogs().last { it.isShowing && findList(it.window!!.decorView) != null }.window!!.decorView)!!
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun findList(view: View): RecyclerView? = when (view) {
        is RecyclerView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findList(view.getChildAt(it)) }
        else -> null
    }
}
