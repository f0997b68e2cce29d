package com.fennetra.viewer.session

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.util.Base64
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import api.ApiClient
import app.broker.BrokerSocketListener
import com.fennetra.viewer.R
import com.fennetra.viewer.broker.model.HostDetail
import com.fennetra.viewer.dialog.ConfirmDialog
import com.fennetra.viewer.dialog.CredentialsDialog
import com.fennetra.viewer.session.utils.socket.SessionSocket
import com.fennetra.viewer.session.view.activity.SessionActivity
import com.fennetra.viewer.utils.KeyUtils
import com.google.gson.Gson
import database.AppComponentProvider
import filetransfer.logs.HostCredentialEntity
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaCodec
import source.account.view.fragment.LoginFragment
import start.AppStart
import start.SessionStart
import stubs.AccountServiceStandIn
import stubs.SessionHostStandIn

/**
 * A remote-control session with a computer of the signed-in account, through the proxy and
 * computer stand-in (SessionHostStandIn): the handshake, the frames and what the viewer sends.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class RemoteSessionTest {
    private val accountService = AccountServiceStandIn(
        listOf(AccountServiceStandIn.User("ann@example.com", "right-pass")),
        broker = "127.0.0.1:7001",
    )
    private var computer: SessionHostStandIn? = null

    /** The encoded pictures that reached the decoder (Robolectric's MediaCodec for H.264). */
    private val decoded = CopyOnWriteArrayList<ByteArray>()

    @Before
    fun startOnThisMachine() {
        AppStart.prepare(accountService)
        LoginFragment.screenState = LoginFragment.LoginScreenState.WELCOME
        ShadowMediaCodec.addDecoder(
            "video/avc",
            ShadowMediaCodec.CodecConfig(64 * 1024, 64 * 1024) { input, _ ->
                decoded.add(ByteArray(input.remaining()).also { input.get(it) })
            },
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
    }

    private fun connect(computer: SessionHostStandIn, savedKey: String): SessionActivity {
        this.computer = computer
        return SessionStart.connect(computer, savedKey)
    }

    @Test
    fun theComputerIsShownWithItsResolutionAndItsFramesReachTheDecoder() {
        val computer = SessionHostStandIn("m-1001", key = "Key2024")
        val session = connect(computer, "Key2024")
        AppStart.waitFor { decoded.isNotEmpty() && session.isSessionStarted }

        assertEquals(listOf("RFB 003.038"), computer.versions)
        assertEquals(listOf("Key2024"), computer.keysTried)
        assertEquals(1280, session.canvasView().frameWidth)
        assertEquals(800, session.canvasView().frameHeight)
        assertTrue(session.isSessionStarted)
        assertTrue(String(decoded[0]).matches(Regex("(?s).*frame \\d+ of OFFICE-PC")))
    }

    @Test
    fun anOlderComputerIsSentTheFirstSixteenLettersOfALongerSavedKey() {
        // Before 7.6.49 a Windows computer is reached by its name and takes a 16-letter key field.
        val computer = SessionHostStandIn("OFFICE-PC", key = "Key2024-Office-P").also { this.computer = it }
        val session = SessionStart.connect(
            computer, "Key2024-Office-PC1",
            host = HostDetail(
                machineId = "m-1001", hostName = "OFFICE-PC", hostOs = "1", hostOsVersion = "10.0",
                version = "7.6.40", hostStatus = "1", username = "ann@example.com",
            ),
        )
        AppStart.waitFor { session.isSessionStarted }

        assertEquals(listOf("Key2024-Office-P"), computer.keysTried)
        assertTrue(session.isSessionStarted)
    }

    @Test
    fun aRefusedKeyEndsTheSessionWithTheDisconnectMessage() {
        val computer = SessionHostStandIn("m-1001", key = "Key2024")
        val session = connect(computer, "OldKey1")
        AppStart.waitFor { (session.progressDialog as? ConfirmDialog)?.isShowing == true }

        assertEquals(listOf("OldKey1"), computer.keysTried)
        val dialog = session.progressDialog as ConfirmDialog
        assertEquals(session.getString(R.string.vntr_messge), dialog.binding.footerText.text.toString())
        assertEquals(SessionActivity.DialogType.DISCONNECT, session.dialogType)
        assertFalse(session.isSessionStarted)
        assertEquals(0, computer.framesSent)
    }

    @Test
    fun theViewerWaitsForTheComputersUserToAllowIt() {
        val computer = SessionHostStandIn("m-1001", key = "Key2024", access = SessionHostStandIn.Access.ASK_USER)
        val session = connect(computer, "Key2024")
        AppStart.waitFor { session.activeDialog?.isShowing == true }
        assertFalse(session.isSessionStarted)

        computer.answer(allow = true)
        AppStart.waitFor { session.isSessionStarted && decoded.isNotEmpty() }
        assertTrue(session.isSessionStarted)
        assertEquals(1280, session.canvasView().frameWidth)
    }

    @Test
    fun aWindowsLogonFromTheCredentialsDialogLetsTheViewerIn() {
        val computer = SessionHostStandIn(
            "m-1001", key = "Key2024", access = SessionHostStandIn.Access.WINDOWS_LOGON, windowsAccount = "ann" to "win-pass",
        )
        this.computer = computer
        // The computer asks for a Windows logon (flag3 "1") and none is saved: the dialog asks first.
        val host = HostDetail(
            machineId = "m-1001", hostName = "OFFICE-PC", hostOs = "1", hostOsVersion = "10.0",
            version = "7.6.80", hostStatus = "1", username = "ann@example.com", flag3 = "1",
        )
        val session = SessionStart.connect(computer, "Key2024", host = host)
        val broker = SessionStart.broker!!
        broker.connectAnswerDelay = 1500
        val first = credentialsDialog()!!
        logOn(first, "ann", "wrong")
        // The computer answers 3: the logon was wrong, and the dialog asks again with the code's message.
        AppStart.waitFor { credentialsDialog().let { it != null && it !== first } }
        // The broker's late answer names the proxy that this connect opened and closed: it opens nothing.
        AppStart.waitFor { broker.connectsAnswered.get() == 1 }
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(SessionSocket.instance.webSocket)
        val again = credentialsDialog()!!
        assertEquals(
            session.getString(R.string.authentication_credentials_are_invalid_please_use_valid_credentials),
            again.binding.statusText.text.toString(),
        )
        assertFalse(session.isSessionStarted)

        logOn(again, "ann", "win-pass")
        AppStart.waitFor { session.isSessionStarted && decoded.isNotEmpty() }
        assertTrue(session.isSessionStarted)
        assertEquals("ann" to "win-pass", computer.logonGiven)
        AppStart.waitFor { broker.connectsAnswered.get() == 2 }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("Key2024", "Key2024"), computer.keysTried)
    }

    private fun credentialsDialog() = ShadowDialog.getShownDialogs().filterIsInstance<CredentialsDialog>().lastOrNull { it.isShowing }

    private fun logOn(dialog: CredentialsDialog, user: String, password: String) {
        dialog.binding.usernameInput.setText(user)
        dialog.binding.passwordInput.setText(password)
        dialog.binding.confirmButton.performClick()
    }

    @Test
    fun touchMouseButtonsAndKeysReachTheComputer() {
        val context = org.robolectric.RuntimeEnvironment.getApplication()
        context.getSystemService(ClipboardManager::class.java)!!.setPrimaryClip(ClipData.newPlainText("copied", "dir C:"))
        val computer = SessionHostStandIn("m-1001", key = "Key2024")
        val session = connect(computer, "Key2024")
        AppStart.waitFor { session.isSessionStarted }
        val canvas = session.canvasView()

        // A tap on the picture clicks there (touch mode), then the mouse bar's right button.
        touch(canvas, MotionEvent.ACTION_DOWN, 400f, 1200f)
        touch(canvas, MotionEvent.ACTION_UP, 400f, 1200f)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 50L))
        val tapped = SessionHostStandIn.Received.Pointer(canvas.touchX, canvas.touchY, 0)
        session.binding.layoutMouseButtons.btnRightClick.performClick()
        // The toolbar's Ctrl latches (down, then up), the arrow pad's up key, the shortcut row's
        // Ctrl+Alt+Del, and the menu's clipboard typed as key strokes.
        session.binding.layoutKeys.btnCtrl.performClick()
        session.binding.layoutKeys.btnCtrl.performClick()
        touch(session.binding.layoutArrowKeys.btnArrowUp, MotionEvent.ACTION_DOWN, 5f, 5f)
        session.binding.layoutShortcuts.tvCtrlAltDel.performClick()
        session.binding.layoutToolbar.btnClose.performClick()
        pickMenuItem(session, R.string.clipboard_sync)
        pickMenuItem(session, R.string.send_clipboard_text)
        AppStart.waitFor { computer.received.any { it is SessionHostStandIn.Received.Text && it.code == 141 } }

        val input = computer.received.filter {
            it is SessionHostStandIn.Received.Pointer || it is SessionHostStandIn.Received.Key ||
                it == SessionHostStandIn.Received.Code(80) || (it is SessionHostStandIn.Received.Text && it.code == 141)
        }
        assertEquals(
            listOf(
                tapped.copy(buttons = 1), tapped,
                tapped.copy(buttons = 4), tapped,
                SessionHostStandIn.Received.Key(65507, true), SessionHostStandIn.Received.Key(65507, false),
                SessionHostStandIn.Received.Key(0xff52, true), SessionHostStandIn.Received.Key(0xff52, false),
                SessionHostStandIn.Received.Code(80),
                SessionHostStandIn.Received.Text(141, "dir C:"),
            ),
            input,
        )
        assertTrue(tapped.x in 0 until computer.width && tapped.y in 0 until computer.height)
    }

    private fun touch(view: View, action: Int, x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        val event = MotionEvent.obtain(now, now, action, x, y, 0)
        view.dispatchTouchEvent(event)
        event.recycle()
    }

    /** Picks the row of [item] in the bottom bar menu that is showing. */
    private fun pickMenuItem(session: SessionActivity, item: Int) {
        shadowOf(Looper.getMainLooper()).idle()
        val position = session.bottomBarDialogAdapter!!.mList.indexOfFirst { it.itemID == item }
        val list = findList(ShadowDialog.getLatestDialog().window!!.decorView)!!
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
