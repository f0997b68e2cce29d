// Stand-in for the broker: the server that relays commands between the app and the user's computers.
// A wss websocket on loopback (LoopbackTls) at the path that HomeActivity.connectBroker opens,
// /proxy/remotehosts?action=connect&username=<topic id>&token=<access token>&machine_id=<device id>.
// It keeps the computers of the account, sends them as host_details when the app connects, records
// what the app sends and answers the messages meant for a computer from the computer's state
// (a viewer's connect is answered with the computer's proxy, as bestproxy).
// At the same path it serves attended access (AttendedSocketClient): username is then the 9-digit
// key that a computer's user gave out, with the token that registerAttendedDevice issued for it.
package stubs

import com.fennetra.viewer.broker.model.HostDetail
import com.fennetra.viewer.broker.model.ScheduleHostDetails
import com.fennetra.viewer.broker.model.SchedulerData
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.InetAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

/**
 * Keeps [computers] (each a host detail as the app parses `host_details`), the computers that each
 * schedule of the user's scheduled access covers ([scheduleHosts]), the open sockets and the
 * messages received. With [accountService] set, a connection is accepted only with an access token
 * that the account service issued to the topic id that the connection names.
 */
class BrokerStandIn(
    computers: List<HostDetail>,
    private val scheduleHosts: List<ScheduleHostDetails> = emptyList(),
) : AutoCloseable {
    private val gson = Gson()
    private val server = MockWebServer()
    private val hosts = ArrayList(computers)
    private val sockets = CopyOnWriteArrayList<WebSocket>()

    /** The computers that share their screen for attended access, by the 9-digit key their user gave out. */
    val attended = ConcurrentHashMap<String, HostDetail>()

    /** The state of each computer's user, by machine id: "0" signed in (unless set), "1" locked, "2" signed out. */
    val userStates = ConcurrentHashMap<String, String>()

    /** Checks the tokens of new connections when set; its group changes go to the apps as UPDATE_GROUP_DETAILS. */
    @Volatile
    var accountService: AccountServiceStandIn? = null
        set(value) {
            field = value
            value?.onGroupChange = { change -> push(change + ("type" to "UPDATE_GROUP_DETAILS")) }
            value?.onMove = { machineId, groupId -> move(machineId, groupId) }
        }

    /** Told of each viewer's connect to a computer (its machine id and the message details), as the computer hears of it. */
    @Volatile
    var onViewerConnect: ((String, JsonObject) -> Unit)? = null

    /** How long (ms) the computer takes to answer a viewer's connect; the answers sent so far. */
    @Volatile
    var connectAnswerDelay = 0L
    val connectsAnswered = AtomicInteger()

    /** The text of every message the app sent, oldest first. */
    val received = CopyOnWriteArrayList<String>()

    /** The "host:port" to give the account service as the broker's address. */
    val address: String get() = "127.0.0.1:${server.port}"

    init {
        LoopbackTls.serve(server)
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = connect(request)
        }
        server.start(InetAddress.getByName("127.0.0.1"), 0)
    }

    override fun close() {
        sockets.forEach { it.close(1000, null) }
        server.shutdown()
    }

    /** The computers as they stand now. */
    @Synchronized
    fun computers(): List<HostDetail> = ArrayList(hosts)

    /** The computer [machineId] goes online ("1") or offline ("0"): every viewer gets it as an incremental update. */
    @Synchronized
    fun setStatus(machineId: String, status: String) {
        val index = hosts.indexOfFirst { it.machineId == machineId }
        changeHost(index) { it.copy(hostStatus = status) }
    }

    /**
     * Tells every viewer that [schedule] was added, updated or deleted ([op]: ADD_SCHEDULE,
     * UPDATE_SCHEDULE, DELETE_SCHEDULE), as the broker does when an administrator changes it.
     */
    fun scheduleChanged(op: String, schedule: SchedulerData) {
        val message = gson.toJsonTree(schedule).asJsonObject
        message.addProperty("type", "UPDATE_SCHEDULE_ACCESS_DETAILS")
        message.addProperty("op", op)
        push(message)
    }

    /** Tells every viewer that the user's scheduled access changed: the app asks for it again. */
    fun scheduleClientsChanged() {
        push(mapOf("type" to "UPDATE_SCHEDULE_ACCESS_CLIENT"))
    }

    /** Sends [message] (as JSON) to every open connection, as the broker pushes an update. */
    fun push(message: Any) {
        sockets.forEach { send(it, message) }
    }

    /** How many connections are open. */
    val connections: Int get() = sockets.size

    /** The computer [machineId] is now in the group [groupId]; the apps get it as incremental_host_details. */
    @Synchronized
    private fun move(machineId: String, groupId: String) {
        val host = hosts.indexOfFirst { it.machineId == machineId }
        if (host == -1) return
        changeHost(host) { it.copy(groupInfo = groupId) }
    }

    /** Changes the computer at [index] of [hosts] and sends it to every viewer as incremental_host_details. */
    private fun changeHost(index: Int, change: (HostDetail) -> HostDetail) {
        hosts[index] = change(hosts[index])
        push(mapOf("type" to "incremental_host_details", "host_details" to listOf(hosts[index])))
    }

    /** The received messages whose message_details type is [type], parsed. */
    fun receivedOfType(type: String): List<JsonObject> = received.map { JsonParser.parseString(it).asJsonObject }
        .filter { it.getAsJsonObject("message_details")?.get("type")?.asString == type }

    private fun connect(request: RecordedRequest): MockResponse {
        val url = request.requestUrl
        if (url == null || url.encodedPath != "/proxy/remotehosts" || url.queryParameter("action") != "connect") {
            return MockResponse().setResponseCode(404)
        }
        val user = url.queryParameter("username").orEmpty()
        val token = url.queryParameter("token").orEmpty()
        val accounts = accountService
        val shared = attended[user]
        if (shared != null) {
            if (accounts != null && !accounts.isAttendedSession(token, user)) return MockResponse().setResponseCode(401)
            return MockResponse().withWebSocketUpgrade(AttendedConnection(shared))
        }
        if (user.isEmpty() || (accounts != null && !accounts.isSession(token, user))) {
            return MockResponse().setResponseCode(401)
        }
        return MockResponse().withWebSocketUpgrade(Connection(user))
    }

    /** An app connection: open in [sockets] until it closes; every message it sends is [received]. */
    private abstract inner class AppConnection : WebSocketListener() {
        override fun onMessage(webSocket: WebSocket, text: String) {
            received.add(text)
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            sockets.remove(webSocket)
            webSocket.close(1000, null)
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            sockets.remove(webSocket)
        }
    }

    /** One app connection, signed in as [user] (the topic id). */
    private inner class Connection(private val user: String) : AppConnection() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            sockets.add(webSocket)
            synchronized(this@BrokerStandIn) {
                // The computers of the account belong to the user who connects.
                hosts.replaceAll { if (it.username == null) it.copy(username = user) else it }
                hosts.removeAll { accountService?.isHostRemoved(user, it.machineId) == true }
                hosts.replaceAll { host -> accountService?.hostNotes(user, host.machineId)?.let { host.copy(comments = it) } ?: host }
                send(
                    webSocket,
                    mapOf(
                        "type" to "host_details", "requested_user" to user, "host_details" to hosts,
                        "schedule_hostdetails" to scheduleHosts,
                    )
                )
            }
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            super.onMessage(webSocket, text)
            val message = JsonParser.parseString(text).asJsonObject
            val details = message.getAsJsonObject("message_details") ?: return
            synchronized(this@BrokerStandIn) {
                val host = hosts.indexOfFirst { it.machineId == message.get("to_machine_id")?.asString }
                when (details.get("type")?.asString) {
                    // The computer answers whether a user is signed in on it (userStates).
                    "get_logged_in_state" -> if (host != -1) send(
                        webSocket, mapOf(
                            "type" to "get_logged_in_state",
                            "state" to (userStates[hosts[host].machineId] ?: "0"),
                            "idle_time" to "0",
                            "from_machine_id" to hosts[host].machineId,
                            "from_username" to hosts[host].username,
                            "scheduler_uid" to details.get("scheduler_uid")?.asString,
                        )
                    )
                    // The computer answers a viewer's connect with the proxy it meets the viewer on:
                    // the one the viewer named (vproxy), else the first of its own list.
                    "connect" -> if (host != -1) {
                        onViewerConnect?.invoke(hosts[host].machineId.orEmpty(), details)
                        val answer = mapOf(
                            "type" to "connect",
                            "ack" to "1",
                            "bestproxy" to (details.get("vproxy")?.asString
                                ?: hosts[host].proxy.orEmpty().substringBefore(',')),
                            "from_machine_id" to hosts[host].machineId,
                            "from_username" to hosts[host].username,
                            "conntype" to details.get("conntype")?.asString,
                        )
                        Thread {
                            Thread.sleep(connectAnswerDelay)
                            send(webSocket, answer)
                            connectsAnswered.incrementAndGet()
                        }.start()
                    }
                    // The computer takes its new name (sent as text unless flag5 is "1") and the
                    // broker tells the user's apps.
                    "updatename" -> if (host != -1 && details.get("flag5")?.asString != "1") {
                        changeHost(host) { it.copy(hostName = details.get("newname").asString) }
                    }
                    // A viewer tells the others that it removed computers from the account: those the
                    // account service removed leave the list, and every viewer is told.
                    "MachineRemoved" -> {
                        val ids = details.getAsJsonArray("host_details")
                            ?.map { it.asJsonObject.get("machine_id")?.asString }.orEmpty()
                        val removed = hosts.filter { it.machineId in ids && accountService?.isHostRemoved(user, it.machineId) != false }
                        hosts.removeAll(removed.toSet())
                        if (removed.isNotEmpty()) push(mapOf("type" to "MachineRemoved", "host_details" to removed))
                    }
                }
            }
        }
    }

    /** A viewer joining the attended session of [host]: it gets the computer as host_details. */
    private inner class AttendedConnection(private val host: HostDetail) : AppConnection() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            sockets.add(webSocket)
            send(webSocket, mapOf("type" to "host_details", "host_details" to listOf(host)))
        }
    }

    private fun send(webSocket: WebSocket, message: Any) {
        webSocket.send(gson.toJson(message))
    }
}
