/*
 * Picks the proxy a viewer session should connect through and announces that choice to the host
 * over one of two sockets. The constructor builds an ordered proxy list. Each requestBestProxy
 * call reads the entry at the 1-based proxyRetryCounter, moving the counter forward first when
 * isReconnecting is set. Past the end of the list no proxy is named and the host is asked for one.
 * The connect message goes through AttendedSocketClient when isAttended, else through
 * BrokerSocketListener. The outcome reaches mListener as onStatus with the proxy name or as
 * onError(null), and delayed tasks stay pending on two main-thread handlers until
 * stopProxyCheckTimers clears them.
 */
package com.fennetra.viewer.session.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.broker.AttendedSocketClient
import app.broker.BrokerSocketListener
import app.tasks.ResultTask
import com.fennetra.viewer.broker.model.HostDetail
import com.fennetra.viewer.broker.model.ResourceData
import com.fennetra.viewer.broker.model.SchedulerData
import com.fennetra.viewer.utils.ViewerUtils
import org.json.JSONException

class BestProxyManager(
    private val mHostDetail: HostDetail,
    private val mContext: Context,
    val mListener: StatusListener,
    private val isAttended: Boolean,
    val isDirect: Boolean,
    private val isAllowed: Boolean,
    private val schedulerData: SchedulerData? = null,
    private val resourceData: ResourceData? = null,
    val isPreConnect: Boolean = false
) {
    private val mTag = BestProxyManager::class.java.simpleName
    /**
     * When true, requestBestProxy moves proxyRetryCounter forward before choosing, so each
     * reconnect tries the next proxy.
     */
    var isReconnecting = false
    private var proxyList: ArrayList<String> = ArrayList()
    /**
     * 1-based position in proxyList; proxyList[proxyRetryCounter - 1] is the proxy to try, and a
     * value above the list size means none is named.
     */
    var proxyRetryCounter = 1
    /**
     * Set to 0 whenever the list holds exactly one proxy.
     */
    var proxyTryCount = 1
    /** The proxy that the last connect named (and onStatus opened); null when it asked the host for one. */
    var proxyNamed: String? = null
    /**
     * Holds the delayed proxy check task, kept apart from the host request task on requestHandler;
     * stopProxyCheckTimers clears both.
     */
    private val proxyCheckHandler = Handler(Looper.getMainLooper())
    private val requestHandler = Handler(Looper.getMainLooper())

    init {
        proxyList = com.bumptech.glide.c_2.d(mHostDetail.proxy, mHostDetail)
        // With a single proxy there is nothing to rotate through, so the try count drops to 0.
        if (proxyList.size == 1) {
            proxyTryCount = 0
        }
        logBestProxy("Best Proxy List : $proxyList")
    }

    fun requestBestProxy() {
        // With 3 proxies and a counter of 2 this picks proxyList[1]; a counter of 4 gives null.
        var proxyName: String? = if (proxyRetryCounter <= proxyList.size) {
            proxyList[proxyRetryCounter - 1]
        } else null

        if (isReconnecting) {
            ViewerUtils.verifyHelpdeskFlag()

            ViewerUtils.logDebug("proxyRetryCounter in reconnection = $proxyRetryCounter", mTag)
            // The counter wraps, so a counter of 5 becomes 0 and then 1 below, starting over at
            // proxyList[0].
            if (proxyRetryCounter >= 5) {
                proxyRetryCounter = 0
            }
            proxyRetryCounter++

            if (proxyList.isNotEmpty() && proxyList.size == 1) {
                ViewerUtils.logDebug("proxy List has one proxy.", mTag)
                proxyRetryCounter = 1
                proxyTryCount = 0
            }
            ViewerUtils.logDebug("proxyRetryCounter After increase in reconnection = $proxyRetryCounter", mTag)


            // Chosen again after the counter moved, replacing the pick made above. With 3 proxies,
            // a counter of 2 becomes 3 and gives proxyList[2], while 3 becomes 4 and gives null,
            // so the host is asked.
            proxyName = if (proxyRetryCounter <= proxyList.size) {
                proxyList[proxyRetryCounter - 1]
            } else null
        }
        // Set before the device IP check, so it holds the pick even when the call ends in onError.
        proxyNamed = proxyName

        if (proxyName != null) {
            ViewerUtils.logDebug("Best Proxy to connect = $proxyName", mTag)
            ViewerUtils.verifyHelpdeskFlag()
            logBestProxy("5 Best proxy check timer started")
            // Posted 12 seconds ahead; it stays pending until stopProxyCheckTimers removes it.
            proxyCheckHandler.postDelayed(
                ResultTask(proxyList.size, 3, this),
                12000L
            )
        }

        val deviceIP = ViewerUtils.getLocalIpAddress(mContext)
        // Without a local address no connect message can be built, so the listener gets an error
        // and nothing is sent.
        if (deviceIP == null || deviceIP.isEmpty()) {
            logBestProxy("ERROR -> Device IP is null")
            mListener.onError(null)
            return
        }

        if (isAttended) {
            if (AttendedSocketClient.isConnected) {
                val appVersion = ViewerUtils.getAppVersionName(mContext)
                val number = proxyRetryCounter
                val isProxyAvailable = proxyName != null
                val reconnectFlag = isReconnecting
                val deviceName = ViewerUtils.getDeviceName(mContext)

                try {
                    val newHost = AttendedSocketClient.getReConnectStringify(
                        appVersion,
                        mHostDetail,
                        deviceIP,
                        proxyName,
                        number,
                        isProxyAvailable,
                        reconnectFlag,
                        deviceName
                    )
                    // The payload carries the host credentials, so it is not logged
                    AttendedSocketClient.logMessage("Best Proxy Data Sent for Attended")
                    AttendedSocketClient.send(newHost)
                } catch (e: JSONException) {
                    // A JSON failure only prints the trace; the listener is still notified below
                    // as if the message had gone out.
                    e.printStackTrace()
                }
                // A named proxy is reported at once. With none, a retry task waits 12 seconds for
                // the host to supply one.
                if (proxyName != null) {
                    mListener.onStatus(proxyName)
                } else {
                    val proxyRequestTask = ProxyRequestRetryTask(this)
                    logBestProxy("Request Best proxy from HOST timer started")
                    requestHandler.postDelayed(
                        proxyRequestTask,
                        12000L
                    )
                }
            } else {
                logBestProxy("ERROR -> Attended broker socket is not connected. Cannot broadcast best proxy data")
                mListener.onError(null)
            }

        } else {
            if (BrokerSocketListener.isSessionActive()) {
                // First match wins: isDirect, then isAllowed, then isPreConnect. With isDirect
                // false and both isAllowed and isPreConnect true, the value is "8".
                val machineByte = if (isDirect) {
                    "0"
                } else if (isAllowed) {
                    "8"
                } else if (isPreConnect) {
                    "10"
                } else {
                    "2"
                }
                ViewerUtils.verifyHelpdeskFlag()

                val appVersion = ViewerUtils.getAppVersionName(mContext)
                val number = proxyRetryCounter
                val isProxyAvailable = proxyName != null
                val reconnectFlag = isReconnecting
                val deviceName = ViewerUtils.getDeviceName(mContext)

                BrokerSocketListener.sendConnectMessage(
                    appVersion,
                    mHostDetail,
                    deviceIP,
                    proxyName,
                    number,
                    machineByte,
                    isProxyAvailable,
                    reconnectFlag,
                    deviceName,
                    schedulerData,
                    resourceData
                )

                if (proxyName != null) {
                    mListener.onStatus(proxyName)
                } else {
                    val proxyRequestTask = ProxyRequestRetryTask(this)
                    logBestProxy("Request Best proxy from HOST timer started")
                    requestHandler.postDelayed(
                        proxyRequestTask,
                        12000L
                    )
                }

            } else {
                logBestProxy("ERROR -> Broker socket is not connected. Cannot broadcast best proxy data")
                // Outside pre-connect the counter goes back to 1, so the next attempt starts from
                // the head of the list.
                if (!isPreConnect) {
                    proxyRetryCounter = 1
                }
                mListener.onError(null)
            }
        }
    }

    fun stopProxyCheckTimers() {
        logBestProxy("Proxy check timers stopped")
        // A null token removes every pending callback and message on each handler.
        proxyCheckHandler.removeCallbacksAndMessages(null)
        requestHandler.removeCallbacksAndMessages(null)
    }

    fun logBestProxy(data: String) {
        ViewerUtils.logDebug("BEST PROXY -> $data", mTag)
    }
}
