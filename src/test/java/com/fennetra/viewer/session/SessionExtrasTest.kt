package com.fennetra.viewer.session

import android.app.Notification
import android.app.NotificationManager
import android.Manifest
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView
import api.ApiClient
import app.broker.BrokerSocketListener
import com.fennetra.viewer.R
import com.fennetra.viewer.session.utils.socket.SessionSocket
import com.fennetra.viewer.session.view.activity.SessionActivity
import com.fennetra.viewer.session.utils.sound.SoundWebSocketListener
import com.fennetra.viewer.session.view.fragment.EnhancedWhiteBoardFragment
import com.fennetra.viewer.session.view.fragment.WhiteBoardFragment
import com.fennetra.viewer.broker.model.HostDetail
import com.fennetra.viewer.utils.KeyUtils
import com.fennetra.viewer.session.model.SessionConfig
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaCodec
import source.account.view.fragment.LoginFragment
import source.home.rows
import start.AppStart
import start.SessionStart
import stubs.AccountServiceStandIn
import stubs.PrintServiceStandIn
import stubs.SessionHostStandIn
import stubs.SessionHostStandIn.Received

/**
 * The session's extras (chat, whiteboard, sound, microphone, remote print, recording) in a
 * session with the computer stand-in, reached from the launcher through SessionStart.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", shadows = [PrintServiceStandIn::class])
class SessionExtrasTest {
    private val accountService = AccountServiceStandIn(
        listOf(AccountServiceStandIn.User("ann@example.com", "right-pass")),
        broker = "127.0.0.1:7001",
    )
    private val computer = SessionHostStandIn("m-1001", key = "Key2024")

    /** The AAC frames that reached the sound decoder (Robolectric's MediaCodec for audio/mp4a-latm). */
    private val sound = CopyOnWriteArrayList<ByteArray>()

    @Before
    fun startOnThisMachine() {
        AppStart.prepare(accountService)
        LoginFragment.screenState = LoginFragment.LoginScreenState.WELCOME
        ShadowMediaCodec.addDecoder("video/avc", ShadowMediaCodec.CodecConfig(64 * 1024, 64 * 1024) { _, _ -> })
        ShadowMediaCodec.addEncoder(
            "audio/mp4a-latm",
            ShadowMediaCodec.CodecConfig(16 * 1024, 1024) { input, output ->
                output.put("aac of ${input.remaining()} bytes".toByteArray())
                input.position(input.limit())
            },
        )
        ShadowMediaCodec.addDecoder(
            "audio/mp4a-latm",
            ShadowMediaCodec.CodecConfig(8 * 1024, 16 * 1024) { input, _ ->
                sound.add(ByteArray(input.remaining()).also { input.get(it) })
            },
        )
    }

    @After
    fun stop() {
        SessionSocket.instance.cancelSocket(101, "Exit")
        SessionStart.stop()
        SoundWebSocketListener.close()
        BrokerSocketListener.sessionActive = false
        ApiClient.baseUrl = null
        computer.close()
        accountService.close()
        ShadowMediaCodec.clearCodecs()
        PrintServiceStandIn.jobs.clear()
        ShadowAudioRecord.clearSource()
        // What a new process would start with: the sound switches and the hardware decoder path.
        SessionActivity.isSoundOn = false
        SessionActivity.isRemoteSoundOn = false
        SessionSocket.instance.canSendInput = true
        SessionSocket.pendingEventCount = Color.RED
        SessionSocket.pendingTouchCount = 1
        SessionSocket.pendingPointerCount = 1
        SessionSocket.sessionStopped = false
    }

    @Test
    fun chatLinesGoBothWaysAndTheWindowTellsWhenItOpensAndCloses() {
        val session = startSession()
        pickAction(session, R.string.text_chat)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
        val chat = session.chatDialog!!

        // Blank text leaves the send button off; a line goes out with its length.
        chat.binding.edtChat.setText("   ")
        assertFalse(chat.binding.headerImage.isEnabled)
        chat.binding.edtChat.setText("hello there")
        chat.binding.headerImage.performClick()
        computer.chat("Hi from the PC")
        AppStart.waitFor { chat.messages().toList().any { it.messageText == "Hi from the PC" } }
        // Both lines show as rows of the list, each with its time.
        AppStart.waitFor { rows(chat.binding.recyclerList).size == 2 }
        val shown = rows(chat.binding.recyclerList)
        assertTrue(shown.toString(), shown.size == 2 && shown[0].startsWith("hello there ") && shown[1].startsWith("Hi from the PC "))
        chat.binding.clearButton.performClick()
        AppStart.waitFor { computer.received.contains(Received.Chat(-2, "")) }

        assertEquals(
            listOf(
                Received.Chat(-1, ""), Received.Chat(-6, ""), Received.Chat(-5, ""),
                Received.Chat(12, "hello there\n"), Received.Chat(-6, ""), Received.Chat(-2, ""),
            ),
            computer.received.filterIsInstance<Received.Chat>(),
        )
        assertFalse(chat.isShowing)
    }

    @Test
    fun theWhiteboardOpensOverTheSessionSendsItsToolsAndCloses() {
        val session = startSession()
        pickAction(session, R.string.whiteboard_txt)
        val board = session.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_backup) as WhiteBoardFragment
        assertEquals(View.VISIBLE, session.binding.whiteBoardFrame.visibility)
        assertEquals(View.GONE, session.binding.layoutToolbar.root.visibility)

        // The cursor; the pen's panel (its size level 1, then the fourth colour); the eraser's
        // panel (its size level 1, then 3); clear from the three dots' list.
        board.binding.tvCursorWhiteboard.performClick()
        board.binding.tvPenWhiteboard.performClick()
        clickRow(board.toolPopup!!.contentView!!.findViewById<RecyclerView>(R.id.colorOptionsList)!!, 3)
        board.binding.tvEraserWhiteboard.performClick()
        board.toolPopup!!.contentView!!.findViewById<SeekBar>(R.id.seekBarScale)!!.progress = 3
        board.binding.ivThreeDotsWhiteboard.performClick()
        board.toolPopup!!.contentView!!.findViewById<ListView>(R.id.dropdownList)!!.performItemClick(null, 1, 1)
        board.binding.ivCloseWhiteboard.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        AppStart.waitFor { computer.received.contains(Received.Text(120, "5;0;0;0")) }

        val blue = 0xFF1E88E5.toInt()
        assertEquals(
            listOf("1;0;0;0", "1;0;0;1", "2;${Color.RED};4;1", "2;$blue;4;1", "3;$blue;20;1", "3;$blue;40;1", "4;0;0;1", "5;0;0;0")
                .map { Received.Text(120, it) },
            computer.received.filter { it is Received.Text && it.code == 120 },
        )
        assertNull(session.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_backup))
        assertEquals(View.GONE, session.binding.whiteBoardFrame.visibility)
        assertEquals(View.VISIBLE, session.binding.layoutToolbar.root.visibility)
    }

    @Test
    fun turningThePhoneLaysTheWhiteboardOutAgain() {
        val session = startSession()
        pickAction(session, R.string.whiteboard_txt)
        val board = session.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_backup) as WhiteBoardFragment
        board.binding.tvPenWhiteboard.performClick()
        assertTrue(board.toolPopup!!.popupWindow!!.isShowing)
        assertEquals(View.GONE, board.binding.tvClearWhiteboard.visibility)

        // Landscape: the popup closes and the toolbar shows its labelled buttons, not the three dots.
        SessionStart.turn("+land")
        assertFalse(board.toolPopup!!.popupWindow!!.isShowing)
        assertEquals(View.VISIBLE, board.binding.tvClearWhiteboard.visibility)
        assertEquals(View.GONE, board.binding.ivThreeDotsWhiteboard.visibility)
        assertEquals(session.getString(R.string.wb_cursor_touch), board.binding.tvCursorWhiteboard.text.toString())
        assertTrue(session.isSessionStarted)
    }

    /** A tablet (sw600dp and up) with a computer of version 7.6.83 or later gets the tablet whiteboard. */
    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land-mdpi")
    fun aTabletOpensTheTabletWhiteboardWhoseToolsColoursShapesAndTextReachTheComputer() {
        val session = SessionStart.connect(
            computer, "Key2024",
            host = HostDetail(
                machineId = "m-1001", hostName = "OFFICE-PC", hostOs = "1", hostOsVersion = "10.0",
                version = "7.6.90", hostStatus = "1", username = "ann@example.com",
            ),
        )
        AppStart.waitFor { session.isSessionStarted }
        pickAction(session, R.string.whiteboard_txt)
        val board = session.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_backup) as EnhancedWhiteBoardFragment

        // The cursor; the pen; a colour for it; the text panel, then bold; the shapes; close.
        board.binding.ivWbTabCursor.performClick()
        board.binding.layoutWbTabPen.performClick()
        board.binding.layoutWbTabColor.performClick()
        clickRow(board.toolPopup!!.contentView!!.findViewById<RecyclerView>(R.id.optionsList)!!, 3)
        board.binding.layoutWbTabText.performClick()
        board.toolPopup!!.contentView!!.findViewById<View>(R.id.option1Icon)!!.performClick()
        board.binding.layoutWbTabShape.performClick()
        board.binding.ivWbTabClose.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        AppStart.waitFor { computer.received.any { it is Received.Text && it.code == 121 && it.text.startsWith("5;") } }

        // Each message: tool type, touch, colour, ... bold (the ninth field).
        val blue = 0xFF1E88E5.toInt()
        assertEquals(
            listOf("1;0;0", "1;1;${Color.RED}", "2;1;${Color.RED}", "2;1;$blue", "7;1;$blue", "7;1;$blue", "8;1;$blue", "5;0;$blue"),
            computer.received.filter { it is Received.Text && it.code == 121 }.map { (it as Received.Text).text.split(";").take(3).joinToString(";") },
        )
        val text = computer.received.filter { it is Received.Text && it.code == 121 && it.text.startsWith("7;") }
        assertEquals(listOf("0", "1"), text.map { (it as Received.Text).text.split(";")[8] })
        assertEquals(View.GONE, session.binding.whiteBoardFrame.visibility)
        assertNull(session.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_backup))
    }

    @Test
    fun backClosesTheWhiteboardBeforeItAsksToEndTheSession() {
        val session = startSession()
        pickAction(session, R.string.whiteboard_txt)
        // Back closes one layer at a time: the side menu, then the whiteboard.
        session.onBackPressedDispatcher.onBackPressed()
        assertFalse(session.isPanelShown)
        assertTrue(session.sessionState().isWhiteBoardStarted)
        session.onBackPressedDispatcher.onBackPressed()
        AppStart.waitFor { computer.received.contains(Received.Text(120, "5;0;0;0")) }
        shadowOf(Looper.getMainLooper()).idle()

        assertNull(session.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_backup))
        assertEquals(View.GONE, session.binding.whiteBoardFrame.visibility)
        assertNotEquals(SessionActivity.DialogType.END_SESSION, session.dialogType)
        session.onBackPressedDispatcher.onBackPressed()
        assertEquals(SessionActivity.DialogType.END_SESSION, session.dialogType)
    }

    @Test
    fun aScreenshotAndARecordingGoIntoTheSettingsFolderAndResumingItTellsTheComputer() {
        val session = startSession()
        // The folder that the recording settings keep (SessionRecordingActivity).
        KeyUtils.putStringPref("recordingStoragePath", "Sessions")
        val folder = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Sessions")
        pickAction(session, R.string.take_screenshot)
        val screenshot = folder.listFiles()!!.single()
        assertTrue(screenshot.name.matches(Regex("Screenshot_\\d{8}_\\d{6}\\.png")))
        assertEquals(session.canvasView().width, BitmapFactory.decodeFile(screenshot.path).width)
        pickAction(session, R.string.take_video)
        assertTrue(session.recordingActive)
        assertEquals(View.VISIBLE, session.binding.recordingTimer.visibility)
        val recording = folder.listFiles()!!.single { it != screenshot }
        assertTrue(recording.name.matches(Regex("DeskLink_Recording_\\d{8}_\\d{6}_video\\.mp4")))

        // The video item opens the recording's menu: pause, resume (126), stop.
        pickAction(session, R.string.take_video)
        pickRow(session, R.string.text_pause)
        assertTrue(session.isRecordingPaused)
        pickAction(session, R.string.take_video)
        pickRow(session, R.string.text_pause)
        AppStart.waitFor { computer.received.contains(Received.Code(126)) }
        assertFalse(session.isRecordingPaused)
        pickAction(session, R.string.take_video)
        pickRow(session, R.string.stop_recording)

        assertFalse(session.recordingActive)
        assertEquals(View.GONE, session.binding.recordingTimer.visibility)
        assertEquals(1, computer.received.count { it == Received.Code(126) })
        assertEquals(setOf(screenshot, recording), folder.listFiles()!!.toSet())
    }

    @Test
    fun theComputersSoundReachesTheDecoderAndFollowsItsSoundState() {
        val session = startSession()
        pickAction(session, R.string.sound_txt)
        AppStart.waitFor { computer.soundOpen && SoundWebSocketListener.connected }
        assertTrue(computer.received.contains(Received.Setting(66, 1)))

        computer.pingSound()
        computer.playSound("aac frame 1".toByteArray(), 1024)
        computer.playSound("aac frame 2".toByteArray(), 2048)
        AppStart.waitFor { sound.size == 2 && computer.soundReceived.size == 2 }
        assertEquals(listOf("aac frame 1", "aac frame 2"), sound.map { String(it) })
        assertEquals(listOf(listOf(0x3c), listOf(0x3c, 0x72)), computer.soundReceived.map { it.map(Byte::toInt) })

        // The computer's sound state (message 66) turns the session's sound off and on.
        computer.soundState(on = false)
        AppStart.waitFor { !SessionActivity.isSoundOn }
        assertFalse(SessionActivity.isRemoteSoundOn)
        computer.soundState(on = true)
        AppStart.waitFor { SessionActivity.isSoundOn }
        assertTrue(SessionActivity.isRemoteSoundOn)
    }

    @Test
    fun theMicrophoneGoesToTheComputerAsAacUntilTheComputerTurnsItOff() {
        // A session saved with the microphone on; the microphone may record (12 ms of sound per read).
        SessionConfig("m-1001").apply { isRedirectMicEnabled = true }.save()
        var recorder: Thread? = null
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInByteArray(audioData: ByteArray, offsetInBytes: Int, sizeInBytes: Int, isBlocking: Boolean): Int {
                recorder = Thread.currentThread()
                Thread.sleep(12)
                return sizeInBytes
            }
        })
        val session = startSession()
        AppStart.waitFor { computer.received.contains(Received.Setting(15, '1'.code)) }
        assertTrue(session.isMicRedirectEnabled)
        // The sound channel carries the microphone: 'c', the length (LE4), the AAC frame.
        pickAction(session, R.string.sound_txt)
        AppStart.waitFor { computer.soundReceived.size >= 3 }
        val (marker, length, frame) = computer.soundReceived.take(3)
        assertEquals(listOf('c'.code.toByte()), marker.toList())
        assertEquals(frame.size, ByteBuffer.wrap(length).order(ByteOrder.LITTLE_ENDIAN).int)
        assertEquals("aac of 2048 bytes", String(frame))

        computer.micState(on = false)
        AppStart.waitFor { session.isMicStopped }
        assertFalse(session.isMicRedirectEnabled)
        // The thread that records and sends the microphone's sound ends.
        recorder!!.join(10_000)
        assertFalse(recorder!!.isAlive)
    }

    @Test
    fun aPrintJobOfTheComputerArrivesInChunksWithItsProgressAndOpensThePrintDialog() {
        val session = startSession()
        AppStart.waitFor { computer.printReady }
        val document = (("%PDF-1.4\n" + "page text ".repeat(98)).padEnd(994) + "\n%%EOF").toByteArray()
        computer.startPrint("report.pdf", document.size.toLong())
        computer.printChunk(document.copyOfRange(0, document.size / 4))
        val notifications = shadowOf(session.getSystemService(NotificationManager::class.java))
        AppStart.waitFor { notifications.getNotification(222) != null }
        assertEquals("25%", notifications.getNotification(222).extras.getCharSequence(Notification.EXTRA_SUB_TEXT).toString())

        computer.printChunk(document.copyOfRange(document.size / 4, document.size))
        computer.printChunk(ByteArray(0))
        AppStart.waitFor { PrintServiceStandIn.jobs.isNotEmpty() && computer.printsDone == 1 }
        assertArrayEquals(document, File(session.cacheDir, "print.pdf").readBytes())
        val job = PrintServiceStandIn.jobs.single()
        assertEquals("FenneTra", job.name)
        assertEquals("print.pdf", job.info!!.name)
        assertArrayEquals(document, job.written)
        assertNull(notifications.getNotification(222))
    }

    @Test
    fun theHintsShowAtSessionStartUntilTheUserTurnsThemOff() {
        val session = startSession()
        val hints = session.hintDialog!!
        assertTrue(hints.isShowing)
        hints.binding.checkBox.isChecked = false
        hints.binding.button.performClick()

        assertFalse(hints.isShowing)
        assertFalse(KeyUtils.getBooleanPrefWithDefault("isShowHintChecked", true))
    }

    @Test
    fun noHintsShowAtSessionStartWhileTheyAreOff() {
        KeyUtils.putBooleanPref("isShowHintChecked", false)
        val session = startSession()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(session.hintDialog)
    }

    private fun startSession(): SessionActivity {
        val session = SessionStart.connect(computer, "Key2024")
        AppStart.waitFor { session.isSessionStarted }
        return session
    }

    /** Opens the toolbar's actions menu and picks the row of [item]. */
    private fun pickAction(session: SessionActivity, item: Int) {
        session.binding.layoutToolbar.btnClose.performClick()
        pickRow(session, item)
    }

    /** Picks the row of [item] in the menu that is showing. */
    private fun pickRow(session: SessionActivity, item: Int) {
        shadowOf(Looper.getMainLooper()).idle()
        val position = session.bottomBarDialogAdapter!!.mList.indexOfFirst { it.itemID == item }
        assertTrue("no menu row for ${session.getString(item)}", position >= 0)
        clickRow(findList(ShadowDialog.getLatestDialog().window!!.decorView)!!, position)
    }

    /** Clicks the row at [position] of [list]. */
    private fun clickRow(list: RecyclerView, position: Int) {
        shadowOf(Looper.getMainLooper()).idle()
        list.scrollToPosition(position)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 2400)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun findList(view: View): RecyclerView? = when (view) {
        is RecyclerView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findList(view.getChildAt(it)) }
        else -> null
    }
}
