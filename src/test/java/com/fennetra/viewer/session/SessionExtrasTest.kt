package com.fennetra.viewer.session

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import api.ApiClient
import app.broker.BrokerSocketListener
import com.fennetra.viewer.R
import com.fennetra.viewer.session.utils.socket.SessionSocket
import com.fennetra.viewer.session.view.activity.SessionActivity
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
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
import stubs.SessionHostStandIn.Received

/**
 * The session's extras (chat, whiteboard, sound, microphone, remote print, recording) in a
 * session with the computer stand-in, reached from the launcher through SessionStart.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class SessionExtrasTest {
    private val accountService = AccountServiceStandIn(
        listOf(AccountServiceStandIn.User("ann@example.com", "right-pass")),
        broker = "127.0.0.1:7001",
    )
    private val computer = SessionHostStandIn("m-1001", key = "Key2024")

    @Before
    fun startOnThisMachine() {
        AppStart.prepare(accountService)
        LoginFragment.screenState = LoginFragment.LoginScreenState.WELCOME
        ShadowMediaCodec.addDecoder("video/avc", ShadowMediaCodec.CodecConfig(64 * 1024, 64 * 1024) { _, _ -> })
    }

    @After
    fun stop() {
        SessionSocket.instance.cancelSocket(101, "Exit")
        BrokerSocketListener.sessionActive = false
        ApiClient.baseUrl = null
        computer.close()
        accountService.close()
        ShadowMediaCodec.clearCodecs()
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
        AppStart.waitFor { chat.messages().any { it.messageText == "Hi from the PC" } }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, chat.binding.recyclerList.adapter!!.itemCount)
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

    private fun startSession(): SessionActivity {
        val session = SessionStart.connect(computer, "Key2024")
        AppStart.waitFor { session.isSessionStarted }
        return session
    }

    /** Opens the toolbar's actions menu and picks the row of [item]. */
    private fun pickAction(session: SessionActivity, item: Int) {
        session.binding.layoutToolbar.btnClose.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val position = session.bottomBarDialogAdapter!!.mList.indexOfFirst { it.itemID == item }
        assertTrue("no menu row for ${session.getString(item)}", position >= 0)
        val list = findList(ShadowDialog.getLatestDialog().window!!.decorView)!!
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        list.scrollToPosition(position)
        list.layout(0, 0, 1080, list.measuredHeight)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun findList(view: View): RecyclerView? = when (view) {
        is RecyclerView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findList(view.getChildAt(it)) }
        else -> null
    }
}
