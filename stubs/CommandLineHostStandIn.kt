// Stand-in for the proxy and the remote computer's command-line service behind it: serves the
// command line's websocket (wss://127.0.0.1:<port>/proxy/connect?action=connect_to_host_machine...,
// machine_id "<...>_<machineId>_cmd") on loopback, speaks the host side of its handshake (222 and
// the user, the result, the version exchange) and runs the commands it is sent in a plain stand-in
// shell over a temporary folder.
package stubs

import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.file.Files
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.ByteString
import okio.ByteString.Companion.toByteString

/**
 * One computer, [machineId], named [hostName]. [access] (its settings, which a test may change
 * between connections) says what the computer answers each viewer user: ALLOW (0), DENY (1), ASK (5, then what the computer's user answers through
 * [answerRequest]); a user it does not know must give credentials: 6 the first time, then 3, as
 * none reach it here (the viewer gives them to the broker, which is not stood in for).
 * Ints go little-endian (LE4), as the viewer sends them.
 */
class CommandLineHostStandIn(
    private val machineId: String,
    private val hostName: String,
    val access: MutableMap<String, Access>,
) : AutoCloseable {

    enum class Access { ALLOW, DENY, ASK }

    private val server = MockWebServer()
    private val folder: File = Files.createTempDirectory("cmdline-host").toFile()
    private val credentialTries = HashMap<String, Int>()
    private var pending: Channel? = null
    private val channels = java.util.Collections.synchronizedList(ArrayList<Channel>())

    /** What each connection did, in order: "user ann", "version Pixel", "run echo x", "exit"... */
    val events: MutableList<String> = java.util.Collections.synchronizedList(ArrayList())

    init {
        LoopbackTls.serve(server)
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val url = request.requestUrl
                val known = url != null && url.encodedPath == "/proxy/connect" &&
                    url.queryParameter("action") == "connect_to_host_machine" &&
                    !url.queryParameter("token").isNullOrEmpty() &&
                    url.queryParameter("machine_id")?.endsWith("${machineId}_cmd") == true
                return if (known) MockResponse().withWebSocketUpgrade(Channel())
                else MockResponse().setResponseCode(404)
            }
        }
        server.start()
    }

    /** "127.0.0.1:<port>", the proxy the broker names. */
    val address: String get() = "127.0.0.1:${server.port}"

    /** The computer's user allows or denies the viewer waiting on an ASK answer. */
    fun answerRequest(allow: Boolean) {
        val channel = pending ?: error("no viewer is waiting")
        pending = null
        channel.result(if (allow) 0 else 1)
    }

    override fun close() {
        synchronized(channels) { channels.forEach { it.socket.close(1001, null) } }
        server.shutdown()
        folder.deleteRecursively()
    }

    /** One connection: the bytes the viewer sent so far, parsed as whole messages arrive. */
    private inner class Channel : WebSocketListener() {
        lateinit var socket: WebSocket
        private val input = ByteArrayOutputStream()
        private var user: String? = null
        private var authenticated = false
        private var cwd = folder

        override fun onOpen(webSocket: WebSocket, response: Response) {
            socket = webSocket
            channels.add(this)
            webSocket.send("""{"result":"success","desc":"Connected to host","error_code":""}""")
        }

        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            synchronized(this) {
                input.write(bytes.toByteArray())
                var data = input.toByteArray()
                while (data.isNotEmpty()) {
                    val used = consume(data)
                    if (used == 0) break
                    data = data.copyOfRange(used, data.size)
                }
                input.reset()
                input.write(data)
            }
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            webSocket.close(1000, null)
        }

        /** Handles the first whole message of [data]; returns its size, or 0 while it is incomplete. */
        private fun consume(data: ByteArray): Int {
            val code = data[0].toInt() and 0xFF
            if (!authenticated && user == null && code != 222) return 1
            return when (code) {
                222, 90, 113 -> {
                    if (data.size < 5) return 0
                    val length = le4(data, 1)
                    if (data.size < 5 + length) return 0
                    val text = String(data, 5, length, Charsets.UTF_8)
                    when (code) {
                        222 -> login(text)
                        90 -> { events.add("version $text"); send(105) }
                        else -> run(text)
                    }
                    5 + length
                }
                94 -> {
                    if (data.size < 5) return 0
                    // The viewer's version request: the host answers with its own (1).
                    send(le4Bytes(1))
                    5
                }
                47 -> { events.add("exit"); socket.close(1000, "Exit"); 1 }
                // 111 (a Windows viewer's marker) and 0xAB (keep-alive) need no answer.
                else -> 1
            }
        }

        private fun login(name: String) {
            user = name
            events.add("user $name")
            when (access[name]) {
                Access.ALLOW -> result(0)
                Access.DENY -> result(1)
                Access.ASK -> { pending = this; events.add("result 5"); send(le4Bytes(5)) }
                null -> result(if (credentialTries.merge(name, 1, Int::plus) == 1) 6 else 3)
            }
        }

        fun result(code: Int) {
            authenticated = code == 0
            events.add("result $code")
            send(le4Bytes(code))
        }

        /** The stand-in shell: echo, pwd, ls/dir, cd, mkdir and exit (the host ends the session: 47). */
        private fun run(command: String) {
            events.add("run $command")
            val words = command.trim().split(Regex("\\s+"))
            val arg = words.drop(1).joinToString(" ")
            val output = when (words[0]) {
                "echo" -> arg
                "pwd" -> "/" + cwd.relativeTo(folder).path
                "ls", "dir" -> cwd.list()!!.sorted().joinToString("\n")
                "mkdir" -> if (File(cwd, arg).mkdir()) "" else "mkdir: cannot create directory '$arg'"
                "cd" -> {
                    val target = if (arg == "..") cwd.parentFile!! else File(cwd, arg)
                    if (target.isDirectory && target.canonicalPath.startsWith(folder.canonicalPath)) {
                        cwd = target; ""
                    } else "cd: $arg: No such file or directory"
                }
                "exit" -> { send(47); return }
                else -> "${words[0]}: command not found"
            }
            if (output.isNotEmpty()) {
                val text = output.toByteArray(Charsets.UTF_8)
                send(113)
                send(le4Bytes(text.size))
                socket.send(text.toByteString())
            }
            send(105)
        }

        private fun send(code: Int) = socket.send(byteArrayOf(code.toByte()).toByteString())

        private fun send(bytes: ByteArray) = socket.send(bytes.toByteString())
    }

    private fun le4(data: ByteArray, offset: Int) =
        ByteBuffer.wrap(data, offset, 4).order(ByteOrder.LITTLE_ENDIAN).int

    private fun le4Bytes(value: Int) =
        ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array()
}
