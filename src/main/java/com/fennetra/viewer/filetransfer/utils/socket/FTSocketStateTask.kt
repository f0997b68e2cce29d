/*
 * Runnable that dispatches on taskType to one of fourteen socket or session actions, numbered 0 to
 * 13, reading and changing shared state on FTSocket, CommandUtilitySocket and SessionSocket.
 * Branch 3 reposts itself on mainHandler and branch 8 schedules further frame timeouts, so both
 * form repeating loops that end when their conditions fail. Unknown taskType values do nothing.
 */
package com.fennetra.viewer.filetransfer.utils.socket

import com.fennetra.viewer.session.utils.socket.CommandUtilitySocket
import com.fennetra.viewer.session.utils.socket.SessionSocket
import com.fennetra.viewer.utils.ViewerUtils
import org.greenrobot.eventbus.EventBus
import java.nio.ByteBuffer

class FTSocketStateTask(val taskType: Int) : Runnable {
    override fun run() {
        when (taskType) {
            0 -> {

                // A forced reconnect is only attempted while connected; state is reset before the
                // web socket is closed with the normal-closure code 1000.
                if (FTSocket.isConnected) {
                    FTSocket.resetState()
                    FTSocket.resetState()
                    FTSocket.webSocket?.close(1000, "force-reconnection")
                }
                return
            }
            1 -> {
                CommandUtilitySocket.mActivity.onConnectionLost()
                return
            }
            2 -> {

                CommandUtilitySocket.mActivity.startInactivityTimer()
                return
            }
            3 -> {
                // Keep-alive byte, repeated every 20 seconds while authenticated
                val byteBuffer = ByteBuffer.allocate(1)
                byteBuffer.put(
                    (-85).toByte()
                )
                // The byte is sent on every run, even when not authenticated; only rescheduling
                // depends on authentication.
                CommandUtilitySocket.sendBytes(byteBuffer.array())
                if (CommandUtilitySocket.authenticated)
                {
                    // Clearing all pending callbacks first leaves a single keep-alive loop on
                    // mainHandler; this also drops any other message queued on that handler.
                    CommandUtilitySocket.mainHandler.removeCallbacksAndMessages(null);
                    CommandUtilitySocket.mainHandler.postDelayed(FTSocketStateTask(3), 20000);
                    return
                }

            }

            4 -> {
                SessionSocket.instance.mSessionActivity.refreshScreen()
                return
            }

            5 -> {
                val sessionSocket2: SessionSocket = SessionSocket.instance
                // Tears down when the stream is inactive or no frame was requested; if the stream
                // is active, the request flag must be false, so the host is told to close first.
                // Otherwise only the pending frame callbacks are removed.
                if (!sessionSocket2.streamActive || !SessionSocket.frameRequested) {
                    if (sessionSocket2.streamActive) {
                        sessionSocket2.sendCloseHostMessage(false)
                    }
                    SessionSocket.log("Did not receive the First frame")
                    sessionSocket2.cancelSocket(101, null)
                    sessionSocket2.mSessionActivity.finishSession(null)
                    SessionSocket.removeFrameCallbacks()
                } else {
                    SessionSocket.removeFrameCallbacks()
                }
            }


            6 -> {


                androidx.privacysandbox.ads.adservices.java.internal.a_2.v(502, EventBus.getDefault())
                return

            }

            // Same action as 4.
            7 -> {
                val sessionSocket3 = SessionSocket.instance
                sessionSocket3.mSessionActivity.refreshScreen()
            }
            8-> {
                // Retries while missedFrameCount is within 0..maxRetryCount: with the default 3,
                // counts 0, 1, 2 and 3 each send code 68 and schedule a 6000 ms timeout, and the
                // run that finds 4 gives up.
                val sessionSocket0 = SessionSocket.instance;
                if (sessionSocket0.streamActive) {
                    SessionSocket.log("Did not receive the frame " + SessionSocket.missedFrameCount)
                    // More frame requests are allowed while the UAC alert is shown
                    var maxRetryCount : Int = 3
                    // With the UAC alert shown the limit becomes 10, which allows 11 retries.
                    if(SessionSocket.uacAlertShown){
                        maxRetryCount =  10
                    }
                    if (SessionSocket.missedFrameCount in 0..maxRetryCount) {
                        SessionSocket.missedFrameCount++;
                        SessionSocket.sendProtocolCode(68)
                        SessionSocket.frameHandler.removeCallbacksAndMessages(null)
                        sessionSocket0.scheduleFrameTimeout(6000L)

                    } else {
                        // Giving up resets the counter and connection flags; with the UAC alert
                        // shown the socket is cancelled with 101 and the session finished,
                        // otherwise the error is reported and the socket is cancelled with 100,
                        // which the log calls a reconnection.
                        SessionSocket.frameHandler.removeCallbacksAndMessages(null)
                        SessionSocket.missedFrameCount = 0
                        sessionSocket0.resetConnectionFlags()
                        if(SessionSocket.uacAlertShown){
                            SessionSocket.log("Time out happened for 2 minutes. closing existing connection")
                            sessionSocket0.cancelSocket(101, null)
                            sessionSocket0.mSessionActivity.finishSession(null)
                        }else{
                            SessionSocket.log("Calling Session error codes API from else block")
                            sessionSocket0.mSessionActivity.callSessionErrorCodesApi(
                                "13",
                                "HOST_DATA_RECEIVE_TIMEOUT", ""
                            )
                            SessionSocket.log("Not getting frames - Going for reconnection")
                            sessionSocket0.cancelSocket(100, null)
                        }
                    }
                } else if (SessionSocket.missedFrameCount > 0) {
                    SessionSocket.log("Calling Session error codes API from else if block")
                    sessionSocket0.mSessionActivity.callSessionErrorCodesApi(
                        "13",
                        "HOST_DATA_RECEIVE_TIMEOUT", ""
                    )

                    SessionSocket.log("No frames - Socket not connected - Going for reconnection")
                    SessionSocket.frameHandler.removeCallbacksAndMessages(null)
                    SessionSocket.missedFrameCount = 0
                    sessionSocket0.resetConnectionFlags()
                    sessionSocket0.cancelSocket(100, null)
                }
            }

            9 -> {
                // Map the counter to a quality character ('0', '2', '4', '5', '6')
                var present = 48
                // The bands are contiguous: 8 or less gives 48, 9 to 18 gives 50, 19 to 29 gives
                // 52, 30 to 38 gives 53, and 39 or more gives 54. For example, a counter of 25
                // selects 52.
                if (SessionSocket.unusedCounter<= 8) {
                    present =  48
                }else
                    if(9 <= SessionSocket.unusedCounter && SessionSocket.unusedCounter < 19){
                        present = 50
                    }else
                        if(19 <= SessionSocket.unusedCounter && SessionSocket.unusedCounter < 30){
                            present = 52
                        }else
                            if(30 <= SessionSocket.unusedCounter && SessionSocket.unusedCounter < 39){
                                present = 53
                            }else{
                                present = 54
                            }
                val sessionSocket = SessionSocket.instance;
                // Quality is sent only when the mapped character differs from keyChar, so repeated
                // runs in the same band send nothing.
                if(sessionSocket.keyChar.code != (present))
                {
                    sessionSocket.keyChar = present.toChar()
                    sessionSocket.sendQuality(present.toChar())
                }
                // Counter and flag are reset on every run, changed or not, so the next run maps
                // only counts gathered after this one.
                SessionSocket.unusedCounter = 0
                SessionSocket.monitorCheckPending = false
            }

            10 ->{
                val sessionSocket5 = SessionSocket.instance
                sessionSocket5.mSessionActivity.hideKeyboard()
                sessionSocket5.mSessionActivity.hideMenu()
                ViewerUtils.dismissProgressDialog()
                val p = sessionSocket5.mSessionActivity
                // The dialog is shown only while the activity reports isActive; adminModeInstall
                // passes false as the second argument, otherwise true is passed.
                if(p.isActive) {
                    if(SessionSocket.adminModeInstall)
                        p.showDisconnectDialog(p, false)
                    else
                        p.showDisconnectDialog(p, true)
                }
            }

            11 -> {
                val sessionSocket6 = SessionSocket.instance
                sessionSocket6.mSessionActivity.showDisconnectDialog(sessionSocket6.mSessionActivity, false)

            }

            // Same as 13, except the progress dialog is dismissed first.
            12 ->{
                ViewerUtils.dismissProgressDialog()
                val sessionSocket7 = SessionSocket.instance
                val p2 = sessionSocket7.mSessionActivity
                p2.isHostDisabled = true
                p2.stopSession(true)
                sessionSocket7.onHostDisable(70)
            }

            13->{
                val sessionSocket3 = SessionSocket.instance
                val p3 = sessionSocket3.mSessionActivity
                p3.isHostDisabled = true
                p3.stopSession(true)
                sessionSocket3.onHostDisable(70)

            }

            else -> {}
        }
    }
}
