// Stand-in for the remote computer's file-transfer peer, reached through its proxy: a wss server on
// loopback that answers the file-transfer socket of the app (FTSocket) at /proxy/connect for the
// machine id "<machineId>_ft" (or "<device>_<machineId>_ft"), and serves a folder of this machine
// for real in the framing the app reads and writes (one field a frame, ints 4-byte little-endian,
// sizes 8-byte little-endian).
package stubs

import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import java.util.zip.Inflater
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.ByteString
import okio.ByteString.Companion.toByteString
import org.json.JSONArray
import org.json.JSONObject

/**
 * Serves [root] as the host's file system: host path "/a/b" is root/a/b. [machineId] is the host's
 * id; [version] the file-transfer version the host reports (6 and up: gzip JSON listings on a Mac
 * host), [macOsVersion] the macOS version the tests announce for it. [undeletable] names host paths whose
 * deletion the host user does not allow. The host acks every [chunksPerAck] chunks of a file it receives
 * with 68 (as that Mac does: 5 from macOS 11, else 10), and sends files in [chunkSize] chunks.
 * With [dropAfterChunks] set, the next file it receives drops the connection after that many chunks,
 * as a lost link does ([drops] counts them).
 */
class FileTransferHostStandIn(
    val root: File,
    private val machineId: String,
    private val version: Int = 6,
    private val undeletable: Set<String> = emptySet(),
    val macOsVersion: String = "10.15",
    private val chunksPerAck: Int = if (macOsVersion.substringBefore('.').toInt() >= 11) 5 else 10,
    private val chunkSize: Int = 51200,
) : AutoCloseable {

    private val server = MockWebServer()
    private val frames = LinkedBlockingQueue<ByteArray>()
    @Volatile
    private var socket: WebSocket? = null
    private var worker: Thread? = null

    /** The host paths of the files received completely, in order. */
    val received = ArrayList<String>()

    /** How often the viewer stopped a transfer (-5 or '/'). */
    @Volatile
    var stops = 0

    @Volatile
    var dropAfterChunks = 0

    @Volatile
    var drops = 0

    init {
        LoopbackTls.serve(server)
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val url = request.requestUrl
                if (url == null || url.encodedPath != "/proxy/connect") return MockResponse().setResponseCode(404)
                val asked = url.queryParameter("machine_id").orEmpty()
                return MockResponse().withWebSocketUpgrade(Peer(asked == "${machineId}_ft" || asked.endsWith("_${machineId}_ft")))
            }
        }
        server.start()
    }

    /** The address the app is given as its best proxy. */
    val address: String get() = "127.0.0.1:${server.port}"

    /** Its answers, for a session's proxy stand-in that passes it the file-transfer connections. */
    val dispatcher: Dispatcher get() = server.dispatcher

    /** The host side of the connection goes away (the computer's network drops). */
    fun drop() {
        worker?.interrupt()
        socket?.close(1001, "host gone")
    }

    /** The link is lost: the connection ends with no close frame, once the writer has sent what it queued. */
    private fun cut() {
        val socket = socket ?: return
        while (socket.queueSize() > 0) Thread.sleep(5)
        val streams = okhttp3.internal.ws.RealWebSocket::class.java.getDeclaredField("streams")
            .apply { isAccessible = true }.get(socket) as okhttp3.internal.ws.RealWebSocket.Streams
        streams.sink.close()
        drops++
    }

    override fun close() {
        worker?.interrupt()
        runCatching { socket?.close(1001, null) }
        server.shutdown()
    }

    private inner class Peer(private val known: Boolean) : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            if (!known) {
                webSocket.send(JSONObject().put("result", "error").put("desc", "Machine is not online").toString())
                return
            }
            worker?.interrupt()
            frames.clear()
            socket = webSocket
            worker = Thread({ runCatching { serve() } }, "ft-host").apply { isDaemon = true; start() }
            webSocket.send(JSONObject().put("result", "success").toString())
        }

        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            if (webSocket === socket) frames.put(bytes.toByteArray())
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            webSocket.close(1000, null)
        }
    }

    // ---------- framing ----------

    private fun next(): ByteArray = frames.poll(30, TimeUnit.SECONDS) ?: throw InterruptedException("no frame")

    private fun nextInt(): Int {
        val frame = next()
        return if (frame.size == 1) frame[0].toInt() else ByteBuffer.wrap(frame).order(ByteOrder.LITTLE_ENDIAN).int
    }

    private fun nextString(): String {
        nextInt()
        return String(next(), Charsets.UTF_8)
    }

    private fun send(bytes: ByteArray) {
        socket?.send(bytes.toByteString())
    }

    private fun sendInt(value: Int) = send(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array())

    private fun sendLong(value: Long) = send(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(value).array())

    private fun sendString(value: String) {
        val bytes = value.toByteArray(Charsets.UTF_8)
        sendInt(bytes.size)
        send(bytes)
    }

    private fun gzip(text: String): ByteArray {
        val out = ByteArrayOutputStream()
        GZIPOutputStream(out).use { it.write(text.toByteArray()) }
        return out.toByteArray()
    }

    private fun gunzip(bytes: ByteArray): String = GZIPInputStream(bytes.inputStream()).use { String(it.readBytes()) }

    private fun file(hostPath: String) = File(root, hostPath.replace("//", "/").trimStart('/'))

    private fun hostPath(file: File) = "/" + file.relativeTo(root).path

    private fun lmd(file: File) = SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.ENGLISH).format(Date(file.lastModified()))

    // ---------- requests ----------

    private fun serve() {
        // Handshake: host key, request ack, version check, viewer type.
        if (next()[0] != 0xDE.toByte()) return
        nextString()
        sendInt(0)
        next(); nextInt()
        sendInt(1)
        next(); nextInt()
        sendInt(version)
        next(); next()
        sendInt(0)
        while (true) {
            val request = next()
            when (request[0].toInt() and 0xFF) {
                238 -> list(nextString())
                1 -> createFolder(nextString())
                2, 3 -> rename(nextString(), nextString())
                4, 5 -> delete(nextString())
                0x10 -> receiveFiles()
                0x11 -> sendFiles()
                171 -> {}
            }
        }
    }

    private fun list(path: String) {
        val folder = file(path)
        val entries = folder.listFiles()
        if (entries == null) {
            sendInt(-8)
            return
        }
        val items = JSONArray()
        for (entry in entries.sortedBy { it.name }) {
            items.put(
                JSONObject().put("m_name", entry.name).put("m_FullPath", hostPath(entry))
                    .put("m_lmd", lmd(entry)).put("lsize", if (entry.isFile) entry.length() else 0)
                    .put("nType", if (entry.isDirectory) 1 else 0)
            )
        }
        send(gzip(items.toString()))
        sendInt(0)
    }

    /** 7 created, 13 already there, -8 not allowed. */
    private fun createFolder(path: String) {
        val folder = file(path)
        sendInt(
            when {
                folder.exists() -> 13
                folder.parentFile?.isDirectory != true -> -8
                folder.mkdir() -> 7
                else -> -8
            }
        )
    }

    /** 7 a file renamed, 13 a folder renamed, 0 failed. */
    private fun rename(oldPath: String, newPath: String) {
        val from = file(oldPath)
        val to = file(newPath)
        val folder = from.isDirectory
        sendInt(if (!to.exists() && from.renameTo(to)) (if (folder) 13 else 7) else 0)
    }

    /** 9 deleted, -8 not allowed, 0 failed. */
    private fun delete(path: String) {
        val target = file(path)
        sendInt(
            when {
                hostPath(target) in undeletable -> -8
                target.exists() && target.deleteRecursively() -> 9
                else -> 0
            }
        )
    }

    /**
     * Viewer to host: source and destination folders, the batches of paths to check, then the
     * chunks of each file in order, then 41.
     */
    private fun receiveFiles() {
        nextString()
        val destination = file(nextString())
        if (!destination.isDirectory) {
            sendInt(-1)
            return
        }
        sendInt(0)
        val items = ArrayList<Pair<String, Int>>()
        while (true) {
            val batch = JSONObject(gunzip(next()))
            nextInt()
            val list = batch.getJSONArray("v2h_items_details_for_existence_check")
            for (i in 0 until list.length()) {
                items.add(list.getJSONObject(i).getString("filepath") to list.getJSONObject(i).getInt("type"))
            }
            if (batch.getString("status") != "inprogress") break
        }
        val existing = items.filter { it.second != 1 && file(it.first).isFile }
        if (existing.isNotEmpty()) {
            sendInt(18)
            for ((path, _) in existing) {
                sendString(path)
                sendLong(file(path).length())
                sendString(lmd(file(path)))
            }
            sendInt(0)
        }
        sendInt(19)
        var chunks = 0
        for ((path, type) in items) {
            val target = file(path)
            if (type == 1) {
                target.mkdirs()
                continue
            }
            val data = ByteArrayOutputStream()
            while (true) {
                val frame = next()
                if (frame.size == 1) continue
                if (frame.size == 2 && frame[0] == '/'.code.toByte() || frame.size == 4 && int(frame) == -5) {
                    stops++
                    return
                }
                val length = int(frame)
                if (length == 0) break
                val compressed = nextInt()
                val payload = next()
                data.write(if (compressed == 0) payload else inflate(payload))
                if (++chunks % chunksPerAck == 0) sendInt(68)
                if (dropAfterChunks > 0 && --dropAfterChunks == 0) {
                    cut()
                    return
                }
            }
            target.parentFile?.mkdirs()
            target.writeBytes(data.toByteArray())
            received.add(path)
        }
        if (next()[0].toInt() == 41) sendInt(0)
    }

    private fun int(frame: ByteArray) = ByteBuffer.wrap(frame).order(ByteOrder.LITTLE_ENDIAN).int

    private fun inflate(bytes: ByteArray): ByteArray {
        val inflater = Inflater()
        inflater.setInput(bytes)
        val out = ByteArrayOutputStream()
        val buffer = ByteArray(8192)
        while (!inflater.finished()) out.write(buffer, 0, inflater.inflate(buffer))
        return out.toByteArray()
    }

    /**
     * Host to viewer: the picked paths (folders end in "/") are enumerated into one gzip JSON
     * batch; then each file the viewer asks for (21 + path) follows as 22, size, date and chunks,
     * each chunk's length waiting for the viewer's 68; 52 ends the transfer.
     */
    private fun sendFiles() {
        val count = nextInt()
        val picked = (0 until count).map { nextString() }
        val items = JSONArray()
        for (path in picked) {
            val top = file(path)
            top.walkTopDown().forEach { entry ->
                items.put(
                    JSONObject().put("filepath", hostPath(entry)).put("size", if (entry.isFile) entry.length() else 0)
                        .put("lmd", lmd(entry)).put("type", if (entry.isDirectory) 1 else 0)
                )
            }
        }
        send(gzip(JSONObject().put("status", "completed").put("h2v_items_details", items).toString()))
        sendInt(0)
        while (true) {
            val request = next()
            when (request[0].toInt()) {
                21 -> if (!sendFile(file(nextString()))) return
                52 -> {
                    sendInt(0)
                    return
                }
                else -> if (request.size == 4 && int(request) == -5 || request[0] == '/'.code.toByte()) {
                    stops++
                    return
                }
            }
        }
    }

    /** false when the viewer stopped the transfer. */
    private fun sendFile(source: File): Boolean {
        if (!source.isFile) {
            sendInt(46)
            return true
        }
        sendInt(22)
        sendLong(source.length())
        sendString(lmd(source))
        source.inputStream().use { input ->
            val buffer = ByteArray(chunkSize)
            while (true) {
                val read = input.read(buffer)
                if (read <= 0) break
                sendInt(read)
                val answer = next()
                if (answer.size != 1 || answer[0].toInt() != 68) {
                    stops++
                    return false
                }
                sendInt(0)
                send(buffer.copyOf(read))
            }
        }
        sendInt(0)
        return true
    }
}
