// Stand-in for a session proxy and the remote computer behind it (a plain stand-in that lets the
// session code run): a wss server on loopback that takes the viewer's proxy URL
// (/proxy/connect?action=connect_to_host_machine...), answers as the proxy, then speaks the host's
// side of the session stream: version, auth type, key check, result, desktop name, resolution,
// codec and frames. Everything the viewer sends after the handshake is decoded into [received].
// It keeps the computer's state that the viewer controls (monitor shown, resolution, blank screen,
// blocked input, lock, clipboard, remote cursor) and sends the host's messages about it.
package stubs

import java.io.DataInputStream
import java.io.OutputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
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
 * One computer, [machineId], reached through this proxy. [key] is its personal key; [access] how
 * its user lets a viewer in. After the handshake it shows a [width] x [height] desktop named
 * [desktopName], announces [codec] (1 H.264, 2 H.265, 3 both) and streams its screen: the
 * viewer's frame request (68, also its acknowledgement of each frame) is answered with the next
 * frame, at most one every [frameInterval] ms. [moreMonitors] ("width*height") are its further
 * monitors. With [lanPort] it also serves the LAN variant on
 * this machine: the session over TCP on that port and its sound on the port + 10.
 */
class SessionHostStandIn(
    private val machineId: String,
    private val key: String,
    private val access: Access = Access.KEY,
    private val desktopName: String = "OFFICE-PC",
    val width: Int = 1280,
    val height: Int = 800,
    private val codec: Int = 1,
    private val frameInterval: Long = 100,
    private val moreMonitors: List<String> = emptyList(),
    lanPort: Int? = null,
    private val windowsAccount: Pair<String, String>? = null,
) : AutoCloseable {

    /**
     * KEY: the right key lets the viewer in (result 0). WINDOWS_LOGON: the right key lets the
     * viewer in only when its connect (through the broker, [viewerConnecting]) named the Windows
     * user and password of [windowsAccount]; otherwise it is answered with 3 and the time the logon
     * is blocked, 0 (LE4).
     * ASK_USER: the right key is answered with 5 and the computer's user decides with [answer].
     * A wrong key is answered with 1 (refused) in every case.
     */
    enum class Access { KEY, WINDOWS_LOGON, ASK_USER }

    /** What the viewer sent after the handshake, decoded. */
    sealed class Received {
        /** An X11 keysym pressed or released (4, down, 0, 0, keysym BE4). */
        data class Key(val keySym: Int, val down: Boolean) : Received()

        /** The pointer at (x, y) of the desktop with the button mask (5, mask, x BE2, y BE2). */
        data class Pointer(val x: Int, val y: Int, val buttons: Int) : Received()

        /** A code with no body: 68 frame request, 80 Ctrl+Alt+Del, 60 keep-alive, 47 exit ... */
        data class Code(val code: Int) : Received()

        /** A code with a one-byte value: quality, colour format, blank screen, remote cursor ... */
        data class Setting(val code: Int, val value: Int) : Received()

        /** A code with a text: clipboard (20), clipboard typed as keys (141), ping time (158) ... */
        data class Text(val code: Int, val text: String) : Received()

        /** A chat status (non-positive) or a chat line (11). */
        data class Chat(val status: Int, val text: String) : Received()

        /** A code this computer does not know; the bytes that came with it are dropped. */
        data class Unknown(val code: Int) : Received()
    }

    private val server = MockWebServer()
    private val screen = Executors.newSingleThreadScheduledExecutor()

    /** The viewer's messages, oldest first. */
    val received: MutableList<Received> = CopyOnWriteArrayList()

    /** The versions the viewers answered with ("RFB 003.038"), and the keys they sent, in order. */
    val versions: MutableList<String> = CopyOnWriteArrayList()
    val keysTried: MutableList<String> = CopyOnWriteArrayList()

    /** The monitors ("width*height"); 0 shows them all side by side. */
    private val monitors = mutableListOf("$width*$height").apply { addAll(moreMonitors) }

    /** The monitor shown (1-based, 0 all) and its resolution now. */
    @Volatile
    var monitorShown = 1
        private set
    val resolution: String get() = if (monitorShown == 0) allMonitors() else monitors[monitorShown - 1]

    /** The computer's screen is blanked, its input blocked, its session locked (host states). */
    @Volatile
    var screenBlank = false
        private set
    @Volatile
    var inputBlocked = false
        private set
    @Volatile
    var locked = false
        private set

    /** The viewer asked for the remote cursor (58 and 1): the cursor's picture is sent (59). */
    @Volatile
    var cursorShown = false
        private set

    /** The computer's clipboard; the viewer's copies (20) land here. */
    @Volatile
    var clipboard = ""
        private set

    /** Frames sent so far. */
    @Volatile
    var framesSent = 0
        private set

    @Volatile
    private var waitingPeer: HostPeer? = null

    /** The websockets the viewers opened, ended when the stand-in stops. */
    private val sockets: MutableList<WebSocket> = CopyOnWriteArrayList()

    /** The LAN listeners (session, sound) and the connections they took. */
    private val lanServers = lanPort?.let { port -> listOf(port, port + 10).map { ServerSocket(it, 4, InetAddress.getLoopbackAddress()) } }
    private val lanSockets: MutableList<Socket> = CopyOnWriteArrayList()

    /** The proxy topics that LAN viewers named in their init data, and their sound connections. */
    val lanViewers: MutableList<String> = CopyOnWriteArrayList()

    @Volatile
    var lanSoundConnections = 0
        private set

    init {
        LoopbackTls.serve(server)
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = answer(request)
        }
        server.start()
        lanServers?.let { (session, sound) ->
            thread(isDaemon = true, name = "LanHost") { accept(session) { thread(isDaemon = true) { serveLan(it) } } }
            thread(isDaemon = true, name = "LanHostSound") { accept(sound) { lanSoundConnections++ } }
        }
    }

    private fun accept(server: ServerSocket, take: (Socket) -> Unit) {
        runCatching {
            while (true) take(server.accept().also { lanSockets.add(it) })
        }
    }

    /**
     * One LAN viewer: its protocol digit ("5" for protocol 14), its init data (2038 bytes from a
     * viewer of a Windows computer: the proxy, the user's first name and proxy topic ...) and "4";
     * then the same session as through the proxy. The viewer waits for each answer of the
     * handshake, so each of its sends arrives as one read.
     */
    private fun serveLan(client: Socket) {
        runCatching {
            val input = DataInputStream(client.getInputStream())
            if (input.readUnsignedByte() != '5'.code) return
            val init = ByteArray(2038)
            input.readFully(init)
            lanViewers.add(String(init, 261, 128).trimEnd('\u0000'))
            input.readUnsignedByte()
            val peer = HostPeer()
            peer.output = client.getOutputStream()
            peer.send("RFB 003.008\n".toByteArray())
            val buffer = ByteArray(8192)
            while (true) {
                val count = input.read(buffer)
                if (count < 0) break
                peer.receive(buffer.copyOf(count))
            }
        }
    }

    /** The Windows user and password of the viewer's last connect, as the broker passed them on. */
    @Volatile
    var logonGiven: Pair<String, String> = "" to ""
        private set

    /** The broker hands on a viewer's connect: its hostOsname and hostOspass are the Windows logon. */
    fun viewerConnecting(user: String, password: String) {
        logonGiven = user to password
    }

    /** The proxy's address as the broker names it. */
    val address: String get() = "127.0.0.1:${server.port}"

    /** The computer's file-transfer peer (FileTransferHostStandIn.dispatcher): this proxy passes it the "_ft" connections. */
    var fileTransfer: Dispatcher? = null

    /** The computer's user allows ([allow]) or denies the viewer waiting under ASK_USER. */
    fun answer(allow: Boolean) {
        val peer = waitingPeer ?: error("No viewer is waiting for the user's answer")
        waitingPeer = null
        if (allow) peer.letIn() else peer.send(int(1))
    }

    /** The computer's side changes its screen states (its user or its policy): msgs 9 and 128. */
    fun changeScreenStates(blank: Boolean, blocked: Boolean) {
        val peer = this.peer ?: error("No session")
        screenBlank = blank
        inputBlocked = blocked
        peer.send(peer.blankState() + peer.inputState())
    }

    /** Something is copied on the computer: msg 111, its length LE4, then the text. */
    fun copy(text: String) {
        clipboard = text
        val bytes = text.toByteArray()
        peer!!.send(byteArrayOf(111) + intLe(bytes.size) + bytes)
    }

    /** The host's keep-alive (60 with two bytes, as hosts below protocol 13 send it). */
    fun keepAlive() {
        peer!!.send(byteArrayOf(60, 0, 0))
    }

    /**
     * The computer's session locks with a user who may sign in by itself (msg 140: locked, auth
     * check, username length BE4, username); the viewer's 140 answers it and unlocks.
     */
    fun lockWithAutoLogin(user: String) {
        locked = true
        val name = user.toByteArray()
        peer!!.send(byteArrayOf(140.toByte(), 1, 1) + int(name.size) + name)
    }

    /**
     * Windows asks for administrator rights: the secure desktop comes up (132), then the prompt
     * (133). [uacClosed] ends it (135: 0, or 1 when the viewer must leave).
     */
    fun uacPrompt() {
        peer!!.send(byteArrayOf(132.toByte(), 133.toByte()))
    }

    fun uacClosed(endViewer: Boolean) {
        peer!!.send(byteArrayOf(135.toByte(), if (endViewer) 1 else 0))
    }

    private fun allMonitors(): String {
        val sizes = monitors.map { it.split('*').map(String::toInt) }
        return "${sizes.sumOf { it[0] }}*${sizes.maxOf { it[1] }}"
    }

    /** The session of the last viewer let in. */
    @Volatile
    private var peer: HostPeer? = null

    /** The computer's user writes [text] in the chat: 11, 11 0 0 0, its length BE4, the text. */
    fun chat(text: String) {
        val bytes = text.toByteArray()
        peer!!.send(byteArrayOf(11, 11, 0, 0, 0) + int(bytes.size) + bytes)
    }

    override fun close() {
        screen.shutdownNow()
        sockets.forEach { it.close(1001, "Host stopped") }
        lanServers?.forEach { it.close() }
        lanSockets.forEach { runCatching { it.close() } }
        server.shutdown()
    }

    private fun answer(request: RecordedRequest): MockResponse {
        val url = request.requestUrl ?: return MockResponse().setResponseCode(400)
        if (url.queryParameter("machine_id").orEmpty().endsWith("_ft")) fileTransfer?.let { return it.dispatch(request) }
        if (url.encodedPath != "/proxy/connect" || url.queryParameter("action") != "connect_to_host_machine") {
            return MockResponse().setResponseCode(404)
        }
        val asked = url.queryParameter("machine_id").orEmpty()
        val known = asked == machineId || asked.endsWith("_$machineId")
        val listener = when {
            url.queryParameter("token").isNullOrEmpty() -> ProxyRefusal("Invalid token", "401")
            url.queryParameter("ping") == "yes" -> ProxyRefusal(null, null)
            asked.endsWith("_${machineId}_sound") -> SoundSource()
            asked.endsWith("_${machineId}_print") -> PrintSource()
            !known -> ProxyRefusal("Host not connected", "404")
            else -> HostPeer()
        }
        return MockResponse().withWebSocketUpgrade(listener)
    }

    /** The proxy's success answer on a websocket that reaches the computer, kept to be ended when the stand-in stops. */
    private fun connected(webSocket: WebSocket) {
        sockets.add(webSocket)
        webSocket.send("""{"result":"success","desc":"Connected to host","error_code":"0"}""")
    }

    /** The proxy's own answer without a host: an error, or (ping) only the success answer. */
    private inner class ProxyRefusal(private val desc: String?, private val code: String?) : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            sockets.add(webSocket)
            if (desc == null) webSocket.send("""{"result":"success","desc":"ping","error_code":"0"}""")
            else webSocket.send("""{"result":"error","desc":"$desc","error_code":"$code"}""")
        }
    }

    /** The binary frames the viewer sent on its sound websocket (ping answers, microphone). */
    val soundReceived: MutableList<ByteArray> = CopyOnWriteArrayList()

    @Volatile
    private var soundSocket: WebSocket? = null

    /** Whether a viewer's sound websocket is open. */
    val soundOpen: Boolean get() = soundSocket != null

    /**
     * The computer's sound plays: one AAC frame [aac] as the sound channel carries it, 0x41, a
     * 16-byte struct with the sample time [pts] (LE8 at offset 8), then the frame.
     */
    fun playSound(aac: ByteArray, pts: Long) {
        val socket = soundSocket!!
        socket.send(byteArrayOf(0x41).toByteString())
        socket.send(ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN).putLong(8, pts).array().toByteString())
        socket.send(aac.toByteString())
    }

    /** The sound channel's ping (0x3c), which the viewer answers. */
    fun pingSound() {
        soundSocket!!.send(byteArrayOf(0x3c).toByteString())
    }

    /** The computer turns its sound on or off for the viewer: message 66 and the state. */
    fun soundState(on: Boolean) {
        peer!!.send(byteArrayOf(66, if (on) 1 else 0))
    }

    /** The computer turns the viewer's microphone on or off: message 97 and the state. */
    fun micState(on: Boolean) {
        peer!!.send(byteArrayOf(97, if (on) 1 else 0))
    }

    /** The sound source of the computer, on its own websocket (machine id with "_sound"). */
    private inner class SoundSource : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            connected(webSocket)
            soundSocket = webSocket
        }

        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            soundReceived.add(bytes.toByteArray())
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            soundSocket = null
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            soundSocket = null
        }
    }

    @Volatile
    private var printSocket: WebSocket? = null

    /** The viewer asked for print jobs (0x36) and has not yet said that one is done. */
    @Volatile
    var printReady = false
        private set

    /** Print jobs the viewer took in full (it sent 0x37). */
    @Volatile
    var printsDone = 0
        private set

    /**
     * The computer prints [name] of [size] bytes to the viewer: one frame per field, the name's
     * length (LE4), the name, the size (LE8), the last-modified date's length and the date.
     */
    fun startPrint(name: String, size: Long) {
        val socket = printSocket!!
        val date = "2026-12-16 01:00:00".toByteArray()
        socket.send(intLe(name.toByteArray().size).toByteString())
        socket.send(name.toByteArray().toByteString())
        socket.send(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(size).array().toByteString())
        socket.send(intLe(date.size).toByteString())
        socket.send(date.toByteString())
    }

    /** One chunk of the printed file: its length (LE4), then the bytes; an empty one ends it. */
    fun printChunk(chunk: ByteArray) {
        val socket = printSocket!!
        socket.send(intLe(chunk.size).toByteString())
        if (chunk.isNotEmpty()) socket.send(chunk.toByteString())
    }

    /** The computer's print spooler, on its own websocket (machine id with "_print"). */
    private inner class PrintSource : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            printSocket = webSocket
            connected(webSocket)
        }

        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            when (bytes.toByteArray().singleOrNull()?.toInt()) {
                0x36 -> printReady = true
                0x37 -> {
                    printReady = false
                    printsDone++
                }
            }
        }
    }

    private enum class Stage { VERSION, KEY, WAITING, SESSION }

    /** The host's side of one session stream. */
    private inner class HostPeer : WebSocketListener() {
        private lateinit var socket: WebSocket

        /** The TCP connection of a LAN viewer, instead of the proxy's websocket. */
        var output: OutputStream? = null
        private var stage = Stage.VERSION
        private val authType = 7

        override fun onOpen(webSocket: WebSocket, response: Response) {
            socket = webSocket
            connected(webSocket)
            send("RFB 003.008\n".toByteArray())
        }

        override fun onMessage(webSocket: WebSocket, bytes: ByteString) = receive(bytes.toByteArray())

        @Synchronized
        fun receive(data: ByteArray) {
            when (stage) {
                Stage.VERSION -> {
                    versions.add(String(data).trim())
                    stage = Stage.KEY
                    send(int(authType))
                }
                Stage.KEY -> checkKey(data)
                Stage.WAITING -> {}
                Stage.SESSION -> read(data)
            }
        }

        /** The key comes as its characters plus the auth type, zero-padded. */
        private fun checkKey(data: ByteArray) {
            val sent = String(data.takeWhile { it != 0.toByte() }.map { ((it.toInt() and 0xFF) - authType).toChar() }.toCharArray())
            keysTried.add(sent)
            when {
                sent != key -> send(int(1))
                access == Access.WINDOWS_LOGON && logonGiven != windowsAccount -> send(int(3) + intLe(0))
                access == Access.ASK_USER -> {
                    stage = Stage.WAITING
                    waitingPeer = this
                    send(int(5))
                }
                else -> letIn()
            }
        }

        @Synchronized
        fun letIn() {
            stage = Stage.SESSION
            peer = this
            val name = desktopName.toByteArray()
            val resolution = (
                if (monitors.size == 1) "$width*$height*$desktopName"
                else monitors.mapIndexed { i, size -> "$size*Display ${i + 1}" }.joinToString(";")
                ).toByteArray()
            send(int(0) + int(name.size) + name + int(resolution.size) + resolution)
            send(byteArrayOf(69, codec.toByte()))
        }

        fun send(data: ByteArray) {
            val lan = output ?: return run { socket.send(data.toByteString()) }
            synchronized(lan) {
                lan.write(data)
                lan.flush()
            }
        }

        /**
         * The viewer's bytes not yet decoded: some senders put a code, its length and its body in
         * separate frames, so a message may end in a later frame.
         */
        private var unread = ByteArray(0)

        /** Decodes the viewer's complete messages. */
        private fun read(data: ByteArray) {
            unread += data
            while (unread.isNotEmpty()) {
                val buffer = ByteBuffer.wrap(unread)
                val code = buffer.get().toInt() and 0xFF
                val message = try {
                    decode(code, buffer)
                } catch (e: java.nio.BufferUnderflowException) {
                    return
                }
                unread = unread.copyOfRange(if (message is Received.Unknown) unread.size else buffer.position(), unread.size)
                received.add(message)
                if (code == 68) requestFrame()
                control(message)
            }
        }

        /** What the viewer's control messages change on the computer, and the host's answers. */
        private fun control(message: Received) {
            when {
                message is Received.Setting && message.code == 17 -> {
                    monitorShown = message.value
                    send(byteArrayOf(17) + resolutionPacket())
                }
                message is Received.Text && message.code == 200 -> {
                    monitors[maxOf(monitorShown, 1) - 1] = message.text
                    send(byteArrayOf(18) + resolutionPacket())
                }
                message is Received.Setting && message.code == 9 -> {
                    screenBlank = message.value == 1
                    send(blankState())
                }
                message is Received.Setting && message.code == 128 -> {
                    inputBlocked = message.value == 1
                    send(inputState())
                }
                message is Received.Setting && message.code == 58 -> {
                    cursorShown = message.value == 1
                    if (cursorShown) send(cursor())
                }
                message == Received.Code(81) -> locked = true
                message == Received.Code(140) -> locked = false
                message is Received.Text && message.code == 20 -> clipboard = message.text
                // The lock state asked before a file transfer: 1, not locked.
                message == Received.Code(251) -> send(byteArrayOf(251.toByte(), 1))
            }
        }

        /** The shown monitor's resolution: length BE4, then "width*height*name". */
        private fun resolutionPacket(): ByteArray {
            val name = if (monitorShown == 0) "All" else if (monitors.size == 1) desktopName else "Display $monitorShown"
            val text = "$resolution*$name".toByteArray()
            return int(text.size) + text
        }

        /**
         * Msg 59: a 20-byte header (x, y, height, width as LE shorts from byte 2, the cursor type
         * at byte 10, the picture's length BE4 at byte 12), then the cursor's picture (PNG).
         */
        private fun cursor(): ByteArray {
            val image = java.awt.image.BufferedImage(CURSOR_SIZE, CURSOR_SIZE, java.awt.image.BufferedImage.TYPE_INT_ARGB)
            for (i in 0 until CURSOR_SIZE) image.setRGB(i, i, 0xFF000000.toInt())
            val png = java.io.ByteArrayOutputStream().also { javax.imageio.ImageIO.write(image, "png", it) }.toByteArray()
            val header = ByteBuffer.allocate(20).order(ByteOrder.LITTLE_ENDIAN)
            header.position(2)
            header.putShort((width / 2).toShort()).putShort((height / 2).toShort())
            header.putShort(CURSOR_SIZE.toShort()).putShort(CURSOR_SIZE.toShort())
            header.put(10, 1)
            header.order(ByteOrder.BIG_ENDIAN).putInt(12, png.size)
            return byteArrayOf(59) + header.array() + png
        }

        /** Msg 9: blank screen state in the second of four bytes; msg 128: input block in the second of two. */
        fun blankState() = byteArrayOf(9, 0, if (screenBlank) 1 else 0, 0, 0)

        fun inputState() = byteArrayOf(128.toByte(), 0, if (inputBlocked) 1 else 0)

        private fun decode(code: Int, buffer: ByteBuffer): Received = when (code) {
            4 -> {
                val down = buffer.get().toInt() == 1
                buffer.short
                Received.Key(buffer.int, down)
            }
            5 -> {
                val mask = buffer.get().toInt() and 0xFF
                Received.Pointer(buffer.short.toInt() and 0xFFFF, buffer.short.toInt() and 0xFFFF, mask)
            }
            9, 12, 13, 15, 16, 17, 48, 58, 66, 82, 128 -> Received.Setting(code, buffer.get().toInt() and 0xFF)
            11 -> {
                buffer.int
                val length = buffer.int
                Received.Chat(length, if (length <= 0) "" else String(take(buffer, length)))
            }
            // Their length is little-endian (a big-endian int sent reversed).
            20, 141 -> Received.Text(code, String(take(buffer, Integer.reverseBytes(buffer.int))))
            120, 121, 137, 158 -> Received.Text(code, String(take(buffer, buffer.int)))
            // Resolution: length BE4, 0xC8 and three zero bytes, then "width*height".
            200 -> {
                val length = buffer.int
                buffer.int
                Received.Text(code, String(take(buffer, length)))
            }
            // 60 keep-alive, also sent as 60 'r' (114).
            47, 60, 68, 80, 81, 113, 114, 126, 138, 139, 140, 251 -> Received.Code(code)
            else -> Received.Unknown(code)
        }

        private fun take(buffer: ByteBuffer, length: Int): ByteArray {
            val bytes = ByteArray(length)
            buffer.get(bytes)
            return bytes
        }

        private var frameDue = false
        private var lastFrameAt = 0L

        private fun requestFrame() {
            if (frameDue) return
            frameDue = true
            val wait = lastFrameAt + frameInterval - System.currentTimeMillis()
            screen.schedule({ sendFrame() }, maxOf(0L, wait), TimeUnit.MILLISECONDS)
        }

        /** One frame: 64, its length and the host's time (LE8 each), then the encoded picture. */
        @Synchronized
        private fun sendFrame() {
            frameDue = false
            lastFrameAt = System.currentTimeMillis()
            framesSent++
            val picture = byteArrayOf(0, 0, 0, 1, 0x65) + "frame $framesSent of $desktopName".toByteArray()
            val header = ByteBuffer.allocate(17).order(ByteOrder.LITTLE_ENDIAN)
            header.put(64.toByte())
            header.putLong(picture.size.toLong())
            header.putLong(System.currentTimeMillis())
            send(header.array() + picture)
        }
    }

    companion object {
        /** The remote cursor's picture is this many pixels square. */
        const val CURSOR_SIZE = 32
    }

    private fun int(value: Int): ByteArray = ByteBuffer.allocate(4).putInt(value).array()

    private fun intLe(value: Int): ByteArray = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array()
}
