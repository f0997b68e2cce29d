/*
 * Keeps one shared broker WebSocket session for the viewer app. OkHttp delivers text or
 * gzip-compressed binary frames to the listener callbacks, which drop frames from any socket other
 * than the current one and pass the rest to handleMessage. handleMessage branches on the message's
 * type field: it merges or replaces the shared host and schedule lists, reworks the active
 * schedule's timer, or hands the work to HomeActivity through mListener. sendConnectMessage and
 * sendCloseInSession build outgoing JSON requests and send them over the same socket. mListener
 * must hold the activity before messages arrive, and webSocket must be set to the live socket for
 * its frames to be handled.
 */
package app.broker

import android.os.Build
import android.util.Log
import androidx.privacysandbox.ads.adservices.java.internal.a_2
import com.bumptech.glide.c_2
import com.google.gson.Gson
import com.fennetra.viewer.base.model.EventBusData
import com.fennetra.viewer.base.model.HostListData
import com.fennetra.viewer.broker.model.HostDetail
import com.fennetra.viewer.broker.model.HostDetailObject
import com.fennetra.viewer.broker.model.LoggedInState
import com.fennetra.viewer.broker.model.ResourceData
import com.fennetra.viewer.broker.model.ScheduleHostDetails
import com.fennetra.viewer.broker.model.SchedulerData
import com.fennetra.viewer.broker.model.SchedulerSettings
import com.fennetra.viewer.broker.model.UserTimeZone
import com.fennetra.viewer.filetransfer.utils.FTUtils
import com.fennetra.viewer.filetransfer.utils.socket.FTSocket
import com.fennetra.viewer.utils.ViewerUtils
import com.fennetra.viewer.utils.KeyUtils
import org.greenrobot.eventbus.EventBus
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import org.json.JSONObject
import source.home.utils.HostLoggedInState
import source.home.utils.ScheduleUtils
import source.home.view.activity.ActivityActionRunnable
import source.home.view.activity.HomeActivity
import source.home.view.activity.HomeEventRunnable
import source.home.view.activity.HomeUiRunnable
import java.net.URLDecoder
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLPeerUnverifiedException
import okhttp3.Dispatcher

/** The client's dispatcher and its cancelAll, under the names this file calls them by. */
private val OkHttpClient.d: Dispatcher get() = dispatcher

private fun Dispatcher.e() = cancelAll()

/**
 * A single process-wide instance, so every field below is shared by all callers and by every
 * socket that is given this listener.
 */
object BrokerSocketListener : WebSocketListener() {
    private val tag = javaClass.simpleName
    // Read here only inside runCatching, so disconnect and the broker-update path tolerate a
    // client that was never assigned.
    lateinit var mClient: OkHttpClient
    // The socket whose frames count. Callbacks compare against it, and close, failure and
    // disconnect set it to null, after which sendMessage does nothing.
    var webSocket: WebSocket? = null
    // Every use casts it to HomeActivity, so it must hold that activity before any message is
    // handled.
    lateinit var mListener: WebSocketListenerHandlers

    // host_details replaces it whole and incremental_host_details merges into it. @JvmField
    // exposes it to Java as a plain field.
    @JvmField
    var hostDetailList: MutableList<HostDetail> = arrayListOf()
    // Handled like hostDetailList: host_details replaces it, incremental_host_details merges into
    // it, with matching done by the entries' equals.
    var scheduleHostList: MutableList<ScheduleHostDetails> = arrayListOf()
    // Any parsed frame turns it on at the start of handleMessage. Close, failure, disconnect and a
    // broker server update turn it off, and sendCloseInSession sends nothing while it is off.
    var sessionActive = false
    fun isSessionActive(): Boolean = sessionActive
    var reconnecting = false
    // Checked first in onFailure and reset there, so the next failure after it is set posts code
    // 318 instead of running the activity's failure action.
    var retrying = false
    // Set by disconnect so that onFailure ignores the next failure once, without the activity's
    // failure action.
    var cancelledByUser = false

    // Only logs; the session counts as active from the first handled message, not from the open.
    override fun onOpen(webSocket: WebSocket, response: Response) {
        log("onOpen")
    }

    @Throws(ParseException::class)
    override fun onMessage(webSocket: WebSocket, text: String) {
        // Frames from a socket other than the one stored in this.webSocket are ignored.
        if(this.webSocket == webSocket) {
            Log.e(tag, "BROKER -> onMessage Received [string]: $text")
            handleMessage(text)
        }
    }

    override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
        if(this.webSocket == webSocket) {
            try {
                // Binary frames are gzip-compressed text. A failed decompression, or a null result
                // reaching the !!, lands in the catch, which only resets reconnecting and drops
                // the frame.
                val message = FTUtils.decompressGzip(bytes.toByteArray())
                handleMessage(message!!)
            } catch (e: Exception) {
                reconnecting = false
                e.printStackTrace()
            }
        }
    }

    // Session state is reset before a path is chosen. Because retrying is checked first, a retry
    // wins when both flags are set, and each flag is cleared once it has been used.
    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        log("OnFailure called : " + t.message)
        sessionActive = false
        reconnecting = false
        this.webSocket = null

        if(retrying){
            retrying = false
            a_2.v(318, EventBus.getDefault())
            return
        }

        if(cancelledByUser){
            log("OnFailure called : CANCELLED by user")
            cancelledByUser = false
            return
        }

        // An SSL failure is only logged, then falls through to the same activity action as any
        // other failure.
        if (t is SSLPeerUnverifiedException || t is SSLHandshakeException) {
            log("ERROR : SSL exception")

        }
        (mListener as HomeActivity).runOnUiThread(ActivityActionRunnable(mListener as HomeActivity))
    }

    // A normal close clears the session and always posts code 318, without the flag checks that
    // onFailure makes.
    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        log("onClosed called. CODE =  $code")
        sessionActive = false
        reconnecting = false
        this.webSocket = null
        a_2.v(318, EventBus.getDefault())
    }

    // A null socket silently drops the message, and OkHttp's send result (false when the socket is
    // closing or its queue is full) is ignored.
    fun sendMessage(message: String) {
        webSocket?.send(message)
    }

    /** Posts [code] to the app's event bus (327: the user signed out with host notifications on). */
    fun sendMessageToIoT(code: Int) = a_2.v(code, EventBus.getDefault())

    // cancelledByUser is set before cancel so the following onFailure returns early. runCatching
    // keeps an unassigned lateinit mClient from throwing.
    fun disconnect() {
        sessionActive = false
        reconnecting = false
        cancelledByUser = true
        // Cancels every queued and running call of the client, not only this socket.
        runCatching { mClient.d.e() }
        webSocket?.cancel()
        webSocket = null
    }

    // The text is parsed once to read the type, and several branches parse it again into the type
    // they need. Any frame that parses turns sessionActive on, even one that ends in disconnect.
    @Throws(ParseException::class)
    private fun handleMessage(jsonString: String) {
        sessionActive = true
        reconnecting = false
        val msgObject = a_2.e(HostDetailObject::class.java, jsonString)
        if (msgObject != null) {
            var messageType = msgObject.type ?: ""
            Log.e(tag, "BROKER -> Message Type = $messageType")
            Log.e(tag, "BROKER -> Message = $jsonString")

            // A frame without a type ends the whole session.
            if (messageType.isEmpty()) {
                disconnect()
                return
            }

            if (messageType.equals("incremental_host_details", true)) {
                val msg = a_2.e(HostDetailObject::class.java, jsonString)!!
                val scheduleArrayList = msg.scheduleHostDetails
                if (scheduleArrayList != null) {
                    val newList: MutableList<ScheduleHostDetails> =
                        if (scheduleArrayList.isNotEmpty()) scheduleArrayList as MutableList<ScheduleHostDetails> else arrayListOf()
                    if (newList.isNotEmpty()) {
                        // Replace known entries and append new ones
                        for (i in newList.indices) {
                            // Example: stored [A, B] and delta [B', C], where B' equals B, give
                            // [A, B', C].
                            val findIndex = scheduleHostList.indexOf(newList[i])
                            if (findIndex == -1) scheduleHostList.add(newList[i])
                            else scheduleHostList[findIndex] = newList[i]
                        }
                        if (scheduleHostList.isEmpty()) scheduleHostList = newList
                    }
                    (mListener as HomeActivity).setScheduleHostDetails(scheduleHostList)
                }
                // The event bus and the notification see only the delta. updateViewerData below
                // gets the merged list, with true marking an incremental update.
                val msgArrayList = extractHostDetails(msg)
                ViewerUtils.ensureInitialized()
                EventBus.getDefault().post(HostListData(msgArrayList))

                // The notification is shown only when the stored preference is on.
                if (KeyUtils.getBoolean("isShowNotificationChecked")) {
                    (mListener as HomeActivity).showNotification(msgArrayList)
                }

                if (msgArrayList.isNotEmpty()) {
                    for (i in msgArrayList.indices) {
                        // The same equals-based merge, applied to hosts.
                        val findIndex = hostDetailList.indexOf(msgArrayList[i])
                        if (findIndex == -1) hostDetailList.add(msgArrayList[i])
                        else hostDetailList[findIndex] = msgArrayList[i]
                    }
                    if (hostDetailList.isEmpty()) hostDetailList = msgArrayList
                }
                (mListener as HomeActivity).updateViewerData(hostDetailList, true)
            } else if (messageType.equals("host_details", true)) {
                // A full snapshot is accepted only when requestedUser equals this viewer's topic
                // id. Any mismatch, including null on one side, disconnects.
                ViewerUtils.ensureInitialized()
                val selfTopic = KeyUtils.getTopicId()
                val requestedUser = msgObject.requestedUser
                if (selfTopic != requestedUser) {
                    disconnect()
                    return
                }
                val msg = a_2.e(HostDetailObject::class.java, jsonString)
                if (msg != null) {
                    val scheduleArrayList = msg.scheduleHostDetails
                    if(scheduleArrayList != null) {
                        // A null schedule list leaves the stored schedules untouched. An empty one
                        // replaces them with a fresh empty list.
                        scheduleHostList.clear()
                        val newList: MutableList<ScheduleHostDetails> =
                            if (scheduleArrayList.isNotEmpty()) scheduleArrayList as MutableList<ScheduleHostDetails> else arrayListOf()
                        scheduleHostList = newList
                        (mListener as HomeActivity).setScheduleHostDetails(scheduleHostList)
                    }
                }

                // clear() empties the earlier list object itself, so any holder of that reference
                // also sees it empty. A new list, possibly empty, is then stored and sent with
                // false, marking a full update.
                hostDetailList.clear()
                hostDetailList = extractHostDetails(msg)

                (mListener as HomeActivity).updateViewerData(hostDetailList, false)
            } else if (messageType.equals("UPDATE_BROKER_SERVER_DETAILS", true)) {
                (mListener as HomeActivity).updateBrokerName(jsonString)
                // After the activity receives the new server details, the session is dropped: all
                // client calls are cancelled and the socket is asked to close with code 1000 and
                // reason RETRY.
                sessionActive = false
                reconnecting = false
                runCatching { mClient.d.e() }
                webSocket?.close(1000, "RETRY")
            } else if (messageType.equals("ValidateCred", true)) {
                // For ValidateCred, only ViewerUtils is set up; nothing else is done with the
                // frame.
                ViewerUtils.ensureInitialized()
            } else if (messageType.equals("UPDATE_SCHEDULE_ACCESS_DETAILS", true)) {
                // The branch depends on op. UPDATE_SCHEDULE, DELETE_SCHEDULE and ADD_SCHEDULE each
                // end in a return. Any other op, a missing op or a failed parse falls through to
                // ScheduleUtils.setSchedule.
                val schedulerData = a_2.e(SchedulerData::class.java, jsonString)
                val isNewUpdate = schedulerData?.op?.let {
                    return@let it == "UPDATE_SCHEDULE"
                } ?: false
                if (isNewUpdate && schedulerData != null) {
                    val activity = mListener as HomeActivity
                    val propertyList = activity.resourceList
                    val scheduleList = activity.schedulerList
                    // Called with false here and with true in the add branch below. Without
                    // access, the activity's refreshListener runs instead.
                    val isUserHadRightUpdateSchedule = ScheduleUtils.hasScheduleAccess(schedulerData, propertyList, scheduleList, false)
                    if (isUserHadRightUpdateSchedule) {
                        val oldSchedule = activity.activeSchedulerData
                        // When the schedule the session runs under is switched off (status false),
                        // it is handled as a delete rather than an update.
                        if (oldSchedule != null && oldSchedule.schedulerUniqueId != null && oldSchedule.schedulerUniqueId == schedulerData.schedulerUniqueId
                            && schedulerData.scheduleStatus == false) {
                            activity.deleteSchedule(jsonString, schedulerData)
                        } else {
                            val timeZone = activity.userTimeZone
                            val oldScheduleResource = activity.activeSchedulerData
                            val userName = activity.scheduleSessionType?.value
                            val propertyResource = activity.selectedHost
                            val propertyName = propertyResource?.hostName
                            // The settings are read from the same JSON text by a separate Gson
                            // instance.
                            val schedulerSettings = Gson().fromJson<SchedulerSettings>(jsonString, SchedulerSettings::class.java)
                            // Only an entry already in the activity's schedule list with the same
                            // id is updated. Without one, neither the fields nor the timer below
                            // change.
                            val newScheduleResource = scheduleList.find {
                                return@find it.schedulerUniqueId == schedulerData.schedulerUniqueId
                            }
                            newScheduleResource?.also { scheduleResource ->
                                schedulerData.localScheduleStartTime = ScheduleUtils.toLocalTime(
                                    schedulerData.scheduledStartTime ?: "",
                                    timeZone?.regionName
                                )
                                schedulerData.localScheduleEndTime = ScheduleUtils.toLocalTime(
                                    schedulerData.scheduledEndTime ?: "",
                                    timeZone?.regionName
                                )
                                schedulerData.schedulerSettings = schedulerSettings
                                // The timer logic runs only when the updated schedule is the one
                                // the current session runs under.
                                oldScheduleResource?.also { oldScheduleResource->
                                    oldScheduleResource.schedulerUniqueId?.also { oldId->
                                        if (oldId == schedulerData.schedulerUniqueId) {
                                            // Update local pop timer' schedule
                                            val sdf = SimpleDateFormat("HH:mm", Locale.getDefault())
                                            // The window length comes from the server's HH:mm
                                            // times, with a missing time parsed as 00:00. For
                                            // example, 09:00 to 17:30 gives 510 minutes.
                                            var oldStartTime = sdf.parse(schedulerData.scheduledStartTime ?: "00:00")
                                            var oldEndTime = sdf.parse(schedulerData.scheduledEndTime ?: "00:00")
                                            var diffInMinutes = 0L
                                            if (oldStartTime != null && oldEndTime != null) {
                                                try {
                                                    val diffInMillis = oldEndTime.time - oldStartTime.time
                                                    diffInMinutes = TimeUnit.MILLISECONDS.toMinutes(diffInMillis)
                                                } catch (e: Exception) {
                                                }
                                            }

                                            // A local start of "23:15" splits into hour 23 and
                                            // minute 15. A missing local time gives 0 and 0.
                                            val localScheduleStartTimeArr = (schedulerData.localScheduleStartTime?.split(":")?.map { e->e.toInt() } ?: listOf(0,0))
                                            val localScheduleStartTimeHour = localScheduleStartTimeArr[0];
                                            val localScheduleStartTimeMin = localScheduleStartTimeArr[1]

                                            // Clock times become HHmm integers for comparison, so
                                            // 14:05 gives 1405.
                                            val currentTime = sdf.format(Date()).replace(":", "").toInt()

                                            val localStartTime = schedulerData.localScheduleStartTime?.replace(":", "")?.toInt() ?: 0
                                            // A local start later than now means the running window began yesterday
                                            val isTodaySchedule = currentTime < localStartTime

                                            // Example: now is 01:30 (130) and the local start is
                                            // 23:00 (2300). Since 130 < 2300, both calendars from
                                            // getCalendar move back one day, and adding 0 minutes
                                            // leaves the start as it is.
                                            val newScheduleStartTime: Long =  ScheduleUtils.getCalendar(localScheduleStartTimeHour, localScheduleStartTimeMin).apply {
                                                if (isTodaySchedule) add(Calendar.DATE, -1)
                                                add(Calendar.MINUTE, 0)
                                            }.timeInMillis
                                            val newScheduledEndTimeInMinutes = diffInMinutes.toInt()
                                            // The end is the same start moved on by the window
                                            // length, so it shares the same day shift.
                                            val newScheduledEndTime = ScheduleUtils.getCalendar(localScheduleStartTimeHour, localScheduleStartTimeMin).apply {
                                                if (isTodaySchedule) add(Calendar.DATE, -1)
                                                add(Calendar.MINUTE, newScheduledEndTimeInMinutes)
                                            }.timeInMillis
                                            val currentTimeMillis = System.currentTimeMillis()
                                            // When now lies outside the recomputed window, the
                                            // timer is removed, the active schedule id is cleared
                                            // and event 515 is posted.
                                            if (currentTimeMillis !in (newScheduleStartTime..newScheduledEndTime)) {
                                                ScheduleUtils.removeScheduleTimer(activity, userName)
                                                oldScheduleResource.schedulerUniqueId = null
                                                EventBus.getDefault().post(EventBusData(515, true))
                                            } else {
                                                // End times are compared as digit strings, for
                                                // example 17:30 (1730) against 18:00 (1800). Null or
                                                // unparseable on both sides counts as unchanged.
                                                val isUpdatedEndTime =
                                                    (oldScheduleResource.scheduledEndTime?.replace(":", "")?.toIntOrNull() != schedulerData.scheduledEndTime?.replace(":", "")?.toIntOrNull())
                                                // A changed end time takes priority. The end-warning
                                                // minutes are compared only when the end time is the
                                                // same, and the event's flag tells the two cases
                                                // apart. When neither changed, nothing is posted.
                                                if (isUpdatedEndTime) {
                                                    ScheduleUtils.updateScheduleTimer(oldScheduleResource, schedulerData)
                                                    EventBus.getDefault().post(EventBusData(516, schedulerData, true))
                                                } else if (oldScheduleResource.schedulerSettings?.notifyUserBeforeSessionEndMinutes != schedulerData.schedulerSettings?.notifyUserBeforeSessionEndMinutes) {
                                                    ScheduleUtils.updateScheduleTimer(oldScheduleResource, schedulerData)
                                                    EventBus.getDefault().post(EventBusData(516, schedulerData, false))
                                                }
                                            }
                                        }
                                    }

                                }
                                // Copies the update, including the local times computed above,
                                // into the stored list entry.
                                scheduleResource.schedulerSettings = schedulerSettings
                                scheduleResource.schedulerName = schedulerData.schedulerName
                                scheduleResource.startDate = schedulerData.startDate
                                scheduleResource.scheduledEndTime = schedulerData.scheduledEndTime
                                scheduleResource.scheduledStartTime = schedulerData.scheduledStartTime
                                scheduleResource.localScheduleStartTime = schedulerData.localScheduleStartTime
                                scheduleResource.localScheduleEndTime = schedulerData.localScheduleEndTime
                            }
                        }
                        // The list is redrawn only while it is shown, but the change notice is
                        // sent either way.
                        if (activity.isSchedulerListShown) {
                            activity.refreshSchedulerList();
                        }
                        activity.notifyScheduleChanged()
                        return
                    }
                    (mListener as HomeActivity).refreshListener()
                    return
                } else if (schedulerData?.op?.let {
                        return@let it == "DELETE_SCHEDULE"
                } == true) {
                    val activity = mListener as HomeActivity
                    // Deletion is handed to the activity with the raw JSON; this branch makes no
                    // access check.
                    activity.deleteSchedule(jsonString, schedulerData)
                    return
                } else if (schedulerData?.op?.let {
                        return@let it == "ADD_SCHEDULE"
                    } == true) {
                    val activity = mListener as HomeActivity
                    val activityList = activity.resourceList
                    val activityScheduleHostList = activity.schedulerList

                    // check is it has right of  ADD schedule
                    val isUserHadRightUpdateSchedule = ScheduleUtils.hasScheduleAccess(schedulerData, activityList, activityScheduleHostList, true)

                    if (isUserHadRightUpdateSchedule) {
                        if (schedulerData != null) {
                            schedulerData.schedulerSettings = a_2.e(SchedulerSettings::class.java, jsonString);
                            // The new schedule joins the activity's list, and its id is appended
                            // to the first resource with a matching id. A null schedule id leaves
                            // that resource's id list empty if it had none, otherwise unchanged.
                            activityScheduleHostList.add(schedulerData)
                            for (i in activityList.indices) {
                                if (activityList[i].resourceUniqueId == schedulerData.resourceUniqueId) {
                                    val scheduleIds: ArrayList<String> = activityList[i].scheduleUniqueIds ?: arrayListOf()
                                    val schedulerUniqueId = schedulerData.schedulerUniqueId
                                    if (schedulerUniqueId != null) {
                                        scheduleIds.add(schedulerUniqueId)
                                    }
                                    activityList[i].scheduleUniqueIds = scheduleIds
                                    break
                                }
                            }
                        }
                        activity.refreshSchedulerList()
                        activity.notifyScheduleChanged()
                        return
                    } else {
                        (mListener as HomeActivity).refreshListener()
                        return
                    }
                }
                // Fallback for any other op. It passes the raw JSON and the op, which may be null.
                val activity: HomeActivity = mListener as HomeActivity
                ScheduleUtils.setSchedule(
                    jsonString,
                    schedulerData?.op,
                    activity.resourceList,
                    activity.selectedResource,
                    activity,
                    activity.scheduleSessionType?.value
                )
                activity.refreshSchedulerList()
                activity.notifyScheduleChanged()
                (mListener as HomeActivity).refreshListener()
            }else if (messageType.equals("UPDATE_SCHEDULE_ACCESS_CLIENT", true)) {
                (mListener as HomeActivity).refreshListener()
            }else if (messageType.equals("UPDATE_SCHEDULE_ACCESS_TIMEZONE", true)) {
                val activity: HomeActivity = mListener as HomeActivity
                jsonString?.let {
                    // The stored time zone is replaced by the parsed one, or by null if parsing
                    // fails. Later schedule updates convert times with it.
                    activity.userTimeZone = a_2.e(UserTimeZone::class.java, jsonString)
                }
            }else if (messageType.equals("get_logged_in_state", true)||messageType.equals("hostlogin_state", true)){

                // Both login-state message types are handled alike, and the progress dialog is
                // hidden first.
                val loggedInState = a_2.e(LoggedInState::class.java, jsonString)
                val activity: HomeActivity = mListener as HomeActivity
                activity.hideProgressDialog()
                loggedInState?.let {
                    if (it.state !=HostLoggedInState.SIGNED_OUT.value) {
                        // A logged-in host may still be taken over once its user has been idle past the allowed timeout
                        val shouldForceLogout = activity.activeSchedulerData?.schedulerSettings?.allowAccessLoggedInUser ?.let {it == true}?:false &&
                                (loggedInState.idleTime?.toInt() ?: 0) > (activity.activeSchedulerData?.schedulerSettings?.allowAccessLoggedInUserTimeoutMinutes?:0)
                        // Example: with access allowed and a timeout of 10, an idle time of 15
                        // connects anyway. An idle time of 5, or access not allowed, runs
                        // HomeUiRunnable with 2 on the UI thread instead.
                        if (shouldForceLogout)activity.continueConnection()
                        else {
                            activity.runOnUiThread(HomeUiRunnable(activity,2))
                        }
                    } else {
                        // A signed-out host is connected to at once.
                        activity.continueConnection()
                    }
                }?:{
                    // Reached only when the state failed to parse, since the let block otherwise
                    // yields a non-null Unit.
                    activity.runOnUiThread(HomeUiRunnable(activity, 2))
                }()

                // Cleared in every outcome of this branch.
                activity.isCheckingLoggedInState = false
            }else {//other message types
                // Unlisted types are parsed with Gson and passed, together with the raw text, to
                // HomeEventRunnable on the UI thread.
                val activity: HomeActivity = mListener as HomeActivity
                val msg = Gson().fromJson(jsonString, HostDetailObject::class.java)
                if (msg == null) {
                    activity.logError("ERROR -> On Host Message Serialization Failed")
                } else activity.runOnUiThread(HomeEventRunnable(msg, activity, jsonString))
            }
        }
    }


    // Returns the parsed host list itself, cast to mutable, when it is non-empty. Otherwise, or
    // when msg is null, it returns a new empty list.
    private fun extractHostDetails(msg: HostDetailObject?): MutableList<HostDetail> {
        var msgArrayList: MutableList<HostDetail> = arrayListOf()
        if (msg != null) {
            val newList = msg.hostDetails.orEmpty()
            if (newList.isNotEmpty()) {
                msgArrayList = newList as MutableList<HostDetail>
            }
        }
        return msgArrayList
    }

    // Public name for the encoded-host-name test below.
    fun isLegacyHost(detail: HostDetail): Boolean = usesEncodedHostName(detail)

    // Hosts up to version 7.6.53 on these systems take the encoded host name
    private fun usesEncodedHostName(detail: HostDetail): Boolean {
        // Both OS checks must pass before the version limit applies, and a null or blank version
        // gives false. "7.6.54" or "8.0" fails the limit.
        if (ViewerUtils.requiresEncodedHostName(detail.hostOs) &&
            ViewerUtils.supportsEncodedHostName(detail.hostOs, detail.version, detail.hostOsVersion)
        ) {
            // Versions are compared part by part: "7.5.9" is below "7.6.53" and passes.
            val version = detail.version
            if (version != null && !version.isBlank() &&
                ViewerUtils.isVersionAtMost(version, "7.6.53")
            ) {
                return true
            }
        }
        return false
    }

    // Asks the host's user to end the in-session state. It is skipped when no broker session is
    // active, and any JSON error is logged rather than thrown.
    fun sendCloseInSession(hostDetail: HostDetail) {
        if (!sessionActive) return
        try {
            val `object` = JSONObject()
            // The device maker is sent as computerName.
            `object`.put("computerName", Build.MANUFACTURER)
            `object`.put("type", "EndInsession")
            // Hosts that pass the encoded-name test get the encoded name, trimmed and then
            // URL-decoded.
            if (usesEncodedHostName(hostDetail)) {
                ViewerUtils.ensureInitialized()
                val encodedhostname: String = KeyUtils.getEncodedString(hostDetail.hostName)
                `object`.put("hostdesc", URLDecoder.decode(encodedhostname.trim(), "UTF-8"))
            } else {
                `object`.put("hostdesc", hostDetail.hostName)
            }
            val nameObject = JSONObject()
            nameObject.put("message_type", "MESSAGE_TO")
            nameObject.put("to_username", hostDetail.username)
            nameObject.put("message_details", `object`)
            // Unicode-capable hosts are addressed by viewerMachineID and the rest by machineId.
            // false takes the place of the magic-client flag that the connect path passes.
            if (ViewerUtils.isUnicodeSupported(hostDetail.version, hostDetail.hostOs, false)) {
                ViewerUtils.ensureInitialized()
                nameObject.put("to_machine_id", hostDetail.viewerMachineID)
            } else {
                nameObject.put("to_machine_id", hostDetail.machineId)
            }
            sendMessage(nameObject.toString())
            log("Close in-session json data : $nameObject")
        } catch (e: Exception) {
            log("ERROR : Close in-session json exception : " + e.localizedMessage)
        }
    }


    // Builds one connect request, with every value a string, and sends it in a MESSAGE_TO envelope
    // addressed by machineId and username. An exception thrown while building, such as a null
    // topic id hitting !!, is caught and logged, and nothing is sent.
    fun sendConnectMessage(
        appVersion: String,
        hostDetail: HostDetail,
        deviceIP: String,
        vProxy: String?,
        proxyNumber: Int,
        connectionType: String,
        isProxy: Boolean,
        isReconnect: Boolean,
        deviceID: String,
        mSchedulerData: SchedulerData?,
        mResourceData: ResourceData?
    ) {
        try {
            val jBlast = JSONObject()

            jBlast.put("type", "connect")
            jBlast.put("ip", deviceIP)
            jBlast.put("conntype", connectionType)
            jBlast.put("blk", "1")
            jBlast.put("icon", "2")
            // icp is "2" for hosts that support it and "0" otherwise.
            if (ViewerUtils.isIcpSupported(hostDetail.hostOs)) jBlast.put(
                "icp",
                "2"
            ) else jBlast.put("icp", "0")

            jBlast.put("ver", appVersion)
            // enc is "1" only when the host supports H.265, the device flag isSupportsH265 is set,
            // EnableH265 is on (default true) and flag8 does not disable it. Every other case
            // sends "0".
            val isValidVersion = (ViewerUtils.isH265Supported(
                hostDetail.version,
                hostDetail.hostOs
            ) && KeyUtils.getBoolean("isSupportsH265") && KeyUtils.getBooleanWithDefault(
                "EnableH265",
                true
            ))
            if (isValidVersion) {
                if (ViewerUtils.isH265Disabled(hostDetail.flag8, hostDetail.hostOs)) {
                    jBlast.put("enc", "0")
                } else {
                    jBlast.put("enc", "1")
                }
            } else {
                jBlast.put("enc", "0")
            }

            /**Schedule*/
            val (licenseTypeCode, licenseSubTypeCode) = ScheduleUtils.getLicenseCodes(mResourceData, mSchedulerData)

            // A code of -1 from getLicenseCodes leaves that key out.
            if (licenseTypeCode != -1){
                jBlast.put("lut", licenseTypeCode.toString())
            }
            if (licenseSubTypeCode != -1) {
                jBlast.put("lst", licenseSubTypeCode.toString())
            }

            jBlast.put("firstname", KeyUtils.getString("first_name", ""))
            jBlast.put("allow_deny", "1")
            jBlast.put("reconnect", if (isReconnect) "1" else "0")
            jBlast.put("hostOsname", if (hostDetail.authUserName != null) hostDetail.authUserName else "")
            // Null credentials are sent as empty strings. The password is masked only in the log
            // copy below.
            jBlast.put("hostOspass", if (hostDetail.authPassword != null) hostDetail.authPassword else "")
            jBlast.put("emailid", KeyUtils.getString("userName", ""))
            // pri is "0" only when priority is both enabled and supported.
            if (KeyUtils.isPriorityEnabled() && KeyUtils.isPrioritySupported()) {
                jBlast.put("pri", "0")
            } else {
                jBlast.put("pri", "1")
            }
            // The same OS checks as usesEncodedHostName, but without its 7.6.53 version limit.
            if (ViewerUtils.supportsEncodedHostName(
                    hostDetail.hostOs,
                    hostDetail.version,
                    hostDetail.hostOsVersion
                ) && ViewerUtils.requiresEncodedHostName(hostDetail.hostOs)
            ) {
                val hostname: String = KeyUtils.getEncodedString(hostDetail.hostName)
                jBlast.put("hostdesc", URLDecoder.decode(hostname.trim(), "UTF-8"))
            } else {
                jBlast.put("hostdesc", hostDetail.hostName)
            }
            // Connection type "2" is passed to the unicode check as the magic-client flag.
            val isMagicClient = (connectionType == "2")

            if (ViewerUtils.isUnicodeSupported(
                    hostDetail.version,
                    hostDetail.hostOs,
                    isMagicClient
                )
            ) {
                // FTSocket.W is set to match the unicode value sent, either 2 or 1.
                FTSocket.W = 2
                jBlast.put("unicode", "2")
                jBlast.put("viewer_u_desc", deviceID)
            } else {
                FTSocket.W = 1
                jBlast.put("unicode", "1")
            }

            // Restricted hosts get none of the WinL, mn, issoundenabled, rscp or video_fmt keys.
            if (!ViewerUtils.isRestrictedHost(hostDetail.hostOs, hostDetail.hostOsVersion)) {
                if (c_2.a(
                        hostDetail.hostOsVersion ?: "",
                        if (hostDetail.version != null) hostDetail.version else "",
                        hostDetail.hostOs
                    ) || ViewerUtils.requiresEncodedHostName(hostDetail.hostOs)
                    || ViewerUtils.isWinLSupported(
                        hostDetail.hostOs
                    )
                ) jBlast.put("WinL", "1")
                jBlast.put("mn", "1")
                jBlast.put("issoundenabled", "0")
                jBlast.put("rscp", "1")

                // video_fmt is "2" only when both video-format checks pass.
                if (ViewerUtils.isVideoFormatOs(hostDetail.hostOs) && ViewerUtils.isVideoFormatSupported(
                        hostDetail
                    )
                ) jBlast.put("video_fmt", "2") else jBlast.put("video_fmt", "1")
            }
            // Without a usable proxy, pno is "1" for an odd proxyNumber and "2" for an even one: 3
            // gives "1", while 4 or 0 give "2". With a proxy, vProxy and the raw number are sent.
            if (!isProxy || hostDetail.proxy.isNullOrEmpty()) {
                jBlast.put("pno", if (proxyNumber % 2 != 0) "1" else "2")
            } else {
                jBlast.put("vproxy", vProxy)
                jBlast.put("pno", proxyNumber.toString())
            }

            if (!hostDetail.savedResolutionData.isNullOrEmpty()) jBlast.put(
                "res",
                hostDetail.savedResolutionData
            )

            val topicId = KeyUtils.getTopicId()
            val userName = KeyUtils.getString("userName", "")
            // The topic id is sent when it is non-empty. The user name is added only when the
            // topic id differs from the host's username and the name is non-empty.
            if (topicId!!.isNotEmpty()) {
                jBlast.put("viewer_topicid", topicId)
                if (topicId != hostDetail.username && userName!!.isNotEmpty()) jBlast.put(
                    "viewer_username",
                    userName
                )
            }
            val nameObject = JSONObject()
            nameObject.put("message_details", jBlast)
            nameObject.put("to_machine_id", hostDetail.machineId)
            nameObject.put("message_type", "MESSAGE_TO")
            nameObject.put("to_username", hostDetail.username)

            sendMessage(nameObject.toString())
            // The log copy is a fresh parse of the sent text, so masking hostOspass there leaves
            // the message already sent unchanged.
            val logObject = JSONObject(nameObject.toString())
            logObject.optJSONObject("message_details")?.put("hostOspass", "****")
            log("Best proxy json data sent : $logObject")
        } catch (e: Exception) {
            log(" ERROR : Best proxy json exception : " + e.localizedMessage)
        }
    }

    // Each log line gets a prefix and goes through ViewerUtils.logDebug, with this object's class
    // name as the tag.
    fun log(log: String) {
        ViewerUtils.logDebug("BROKER Socket -> $log", tag)
    }
}
