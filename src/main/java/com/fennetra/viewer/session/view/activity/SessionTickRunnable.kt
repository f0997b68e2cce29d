package com.fennetra.viewer.session.view.activity

import android.graphics.Bitmap
import app.base.BaseActivity
import app.base.ShowMessageTask
import app.bridge.MultiAdapter
import app.broker.AttendedSocketClient
import app.broker.BrokerSocketListener
import com.fennetra.viewer.R
import com.fennetra.viewer.session.utils.socket.CommandUtilitySocket
import com.fennetra.viewer.session.utils.socket.SessionSocket
import com.fennetra.viewer.utils.ViewerUtils
import com.fennetra.viewer.utils.KeyUtils
import org.greenrobot.eventbus.EventBus
import kotlin.jvm.internal.Ref
import app.tasks.ResultTask

/**
 * One tick of a repeating task, chosen by kind. 0 drives the command-line reconnect, 1 drives the
 * session reconnect, and any other value sets the title bitmap.
 */
class SessionTickRunnable(val target: BaseActivity, val payload: Any?, val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val activity = target as CommandUtilityActivity
                val startSeconds = payload as Ref.LongRef
                val isConnected = ViewerUtils.isNetworkConnected(activity)
                // The payload is the remaining time in milliseconds, shared across ticks through
                // Ref.LongRef. Each run takes off 1000, so 5000 becomes 4000 and the message shows
                // 4.
                startSeconds.element -= 1000
                val remainingSeconds = (startSeconds.element / 1_000).toInt()
                // Once the value reaches 0 or below, no retry message is posted.
                if (remainingSeconds > 0) {
                    val message = activity.getString(R.string.retry_msg, remainingSeconds)
                    activity.runOnUiThread(ShowMessageTask(activity, message, 2))
                }

                activity.apply {
                    // socketState counts runs. Nothing is attempted before the 8th run, and the
                    // attempt gives up at 180.
                    socketState++
                    if (socketState >= 8) {
                        // The isReconnecting guard makes sure the best proxy is requested only
                        // once per reconnect attempt.
                        if (isConnected && BrokerSocketListener.sessionActive && !isReconnecting) {
                            isAuthAvailable = true
                            proxyConnector?.isReconnecting = CommandUtilitySocket.sessionStarted
                            isReconnecting = true
                            cancelInactivityTimer()
                            isConnectingFlag = false
                            CommandUtilitySocket.credentialsRequired = true

                            proxyConnector?.requestBestProxy()
                        }

                        // Resetting socketState to 0 here also skips the 180 timeout check later
                        // in the same run.
                        if (CommandUtilitySocket.authenticated && isConnected) {
                            socketState = 0
                            socketExecutor?.shutdownNow()
                            closeSocket()
                            // The send button is enabled only while the search input holds text.
                            binding.sendButton.isEnabled = binding.searchInput.text.toString().length > 0
                            isReconnecting = false
                            CommandUtilityActivity.logMessage("Socket connected. Stopping reconnect thread")
                        }

                        if (socketState >= 180) {
                            CommandUtilityActivity.logMessage("Re-Connection time exceeded")
                            socketState = 0
                            socketExecutor?.shutdownNow()
                            closeSocket()
                            // On timeout the credentials dialog is shown and then the
                            // cancel-connection dialog (ActivityActionRunnable kind 0).
                            showCredentialsDialog()
                            isReconnecting = false
                            activity.runOnUiThread(ActivityActionRunnable(activity, 0))
                        }
                    }
                }
            }


            1 -> {
                val activity = target as SessionActivity
                val startSeconds = payload as Ref.LongRef

                //update UI in each second until the reconnection completed

                val isConnected = ViewerUtils.isNetworkConnected(activity)
                startSeconds.element -= 1000

                val remainingSeconds = (startSeconds.element / 1000).toInt()
                // Unlike kind 0, the countdown is posted on every run, including at zero and
                // below.
                activity.runOnUiThread(ResultTask(remainingSeconds, activity))

                // Rejoin Attended session when network restores
                if (activity.isAttendedSession && isConnected && !AttendedSocketClient.isConnecting) {
                    AttendedSocketClient.connect(activity.sessionCode, MultiAdapter(activity as Any, 28))
                }

                // Determine if session is connected via appropriate channel
                activity.reconnectCount += 1
                // reconnectCount counts runs, so this becomes true from the 12th run on.
                val is12SecPassed = activity.reconnectCount >= 12
                val sessionConnected = if (activity.isAttendedSession) AttendedSocketClient.isConnected
                else BrokerSocketListener.sessionActive

                // Refresh the host details from the broker's host list
                if (!activity.isAttendedSession && BrokerSocketListener.sessionActive && BrokerSocketListener.hostDetailList.isNotEmpty()) {
                    // The host is matched by machineId. If nothing matches, mHostDetail is kept.
                    // The current key and credentials are copied onto the fresh entry so the
                    // refresh does not drop them, and username and password only when a username
                    // is set.
                    var tempHost = BrokerSocketListener.hostDetailList.firstOrNull { it.machineId == activity.mHostDetail.machineId }
                    tempHost?.authKey = activity.mHostDetail.authKey

                    if (!activity.mHostDetail.authUserName.isNullOrEmpty()) {
                        tempHost?.authUserName = activity.mHostDetail.authUserName
                        tempHost?.authPassword = activity.mHostDetail.authPassword
                    }

                    tempHost?.let {
                        activity.mHostDetail = it
                        // A null authKey becomes an empty string.
                        it.authKey = it.authKey ?: ""
                        if (!it.authUserName.isNullOrEmpty()) {
                            activity.mHostDetail.authUserName = it.authUserName ?: ""
                            activity.mHostDetail.authPassword = it.authPassword ?: ""
                        }
                    }
                }

                // Stop reconnecting once connected
                if (SessionSocket.instance.streamActive && activity.isPreConnect) {
                    activity.reconnectCount = 0
                    activity.socketExecutor?.shutdownNow()
                    if (!activity.timeReported) {
                        androidx.privacysandbox.ads.adservices.java.internal.a_2.v(304, EventBus.getDefault())
                    }
                    activity.logMessage("Socket connected. Stopping reconnect thread")
                }

                // If reconnect pending and session active, ensure correct resolution and connect
                if (isConnected && is12SecPassed && sessionConnected && activity.isReconnectPending) {
                    val messageList = activity.messages
                    if (messageList.size > 0) {
                        activity.reportError("14", "VIEWER_NETWORK_ISSUE", messageList[0])
                    }
                    activity.logMessage("Re-connection started")
                    SessionSocket.hostFlag = activity.mHostDetail.flag3 ?: ""
                    activity.isReconnectPending = false

                    val data = activity.deploymentData
                    val width = data?.resolutionA ?: ""
                    val height = data?.resolutionB ?: ""
                    // "1920" and "" gives "1920", "" and "1080" gives "1080;", and both empty
                    // gives null. When both are set they go to a_2.C with ";".
                    activity.mHostDetail.savedResolutionData = when {
                        width.isNotEmpty() -> if (height.isNotEmpty()) androidx.privacysandbox.ads.adservices.java.internal.a_2.C(width, height, ";") else width
                        height.isNotEmpty() -> "$height;"
                        else -> null
                    }

                    // LAN is tried unless the preference is off, and a missing preference counts
                    // as on. Linux hosts always take the proxy path.
                    if (KeyUtils.getBooleanPrefWithDefault("EnableLAN", true) && !ViewerUtils.isLinuxHost(activity.mHostDetail.hostOs)) {
                        activity.startLanFlow()
                    } else {
                        activity.logMessage("TCP -> Flow invoked")
                        activity.proxyManager?.requestBestProxy()
                    }
                }

                // networkLossHandled makes disconnect handling run once per loss. It is cleared
                // again only at the 180-run timeout.
                if (!ViewerUtils.isNetworkConnected(activity) && !activity.networkLossHandled) {
                    activity.networkLossHandled = true
                    activity.handleDisconnect()
                    val canShowDialog = activity.getString(R.string.vntr_messge)
                    activity.isPreConnect = false
                    activity.runOnUiThread(SessionViewTask(activity, true, true, canShowDialog))
                }

                if (activity.reconnectCount >= 180) {
                    activity.logMessage("Re-Connection time exceeded")
                    activity.reconnectCount = 0
                    activity.socketExecutor?.shutdownNow()
                    activity.networkLossHandled = false
                    activity.onSessionClosed(null)
                }
            }

            else -> {
                val activity = target as SessionActivity
                // A null payload clears the image.
                activity.binding.titleText.setImageBitmap(payload as Bitmap?)
                activity.progressController().refresh()
            }
        }
    }
}
