// Stand-in for a proxy and the remote computer behind it, for file access without a session: the
// proxy's wss "proxy/connect" answers {"result":"success"} and joins the socket to the computer's
// file service, which serves a real folder of this machine (a Mac host: "/" is [root]). The control
// socket (machine id ..._ftfa1) does the handshake, listing, search, delete and path retention; the
// sub-sockets (..._ftfa3 to ..._ftfa6) take uploads and give downloads, in the framing the app
// uses: one WebSocket frame per field, ints and lengths 4-byte little-endian, sizes 8-byte.
package stubs

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.zip.Deflater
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
 * [hostKey] is the key the computer accepts (0); any other key gets [refusedKeyResult] (1, 3 or
 * 4). With [askUser] set the computer answers 5 and then its user's choice: true allows (0),
 * false denies (1). [version] is the file-transfer version it answers to 94; a Mac sends chunks
 * in sets of 25 from version 8 on, and is sent one chunk per 68 below it. With [holdAfterChunks]
 * set, a download sends that many chunks, then waits for the viewer's stop. With [dropAfterChunks]
 * set, the first download drops its sub-socket after that many chunks, as a lost link does. With
 * [refusal] set, the download sub-sockets' connect is answered with that failure ("desc").
 */
class FileAccessHostStandIn(
    val root: File,
    @Volatile var hostKey: String = "",
    private val refusedKeyResult: Int = 1,
    private val askUser: Boolean? = null,
    private val version: Int = 8,
    private val holdAfterChunks: Int = 0,
    @Volatile private var dropAfterChunks: Int = 0,
    private val refusal: String? = null,
) : AutoCloseable {
    private val server = MockWebServer()
    private val dateFormat get() = SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.ENGLISH)
    private val chunkSets get() = version >= 8

    /** The sub-socket indexes announced on the control socket (75), in order. */
    val announced: MutableList<Int> = java.util.Collections.synchronizedList(ArrayList())

    /** The paths the viewer asked the computer to keep (91), in order. */
    val retainedPaths: MutableList<String> = java.util.Collections.synchronizedList(ArrayList())

    /** How many upload chunks arrived compressed. */
    @Volatile var compressedChunks = 0

    init {
        LoopbackTls.serve(server)
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val url = request.requestUrl
                val machineId = url?.queryParameter("machine_id").orEmpty()
                if (url?.encodedPath != "/proxy/connect" || url.queryParameter("action") != "connect_to_host_machine" ||
                    !machineId.contains("_ftfa")
                ) {
                    return MockResponse().setResponseCode(404)
                }
                val index = machineId.substringAfterLast("_ftfa").toIntOrNull() ?: 0
                return MockResponse().withWebSocketUpgrade(Peer(index))
            }
        }
        server.start()
    }

    /** The proxy's address as the broker names it: "127.0.0.1:<port>". */
    val address: String get() = "127.0.0.1:${server.port}"

    override fun close() = server.shutdown()

    /** The computer's own file for a path it showed: "/" is [root]. */
    fun fileOf(hostPath: String): File = File(root, hostPath.trimStart('/'))

    private fun hostPathOf(file: File): String = "/" + file.relativeTo(root).path

    /** One socket to the computer, read field by field on its own thread. */
    private inner class Peer(private val index: Int) : WebSocketListener() {
        private val frames = LinkedBlockingQueue<Any>()
        private lateinit var socket: WebSocket
        @Volatile private var stopped = false

        override fun onOpen(webSocket: WebSocket, response: Response) {
            socket = webSocket
            if (refusal != null && index > 4) {
                webSocket.send(JSONObject().put("result", "failure").put("desc", refusal).toString())
                return
            }
            // A sub-socket's file service greets the viewer with "44" before the proxy's answer: the
            // app starts a download on a socket only once it has had it.
            if (index != 1) webSocket.send("44")
            webSocket.send("{\"result\":\"success\"}")
            Thread({
                try {
                    if (index == 1) control() else if (index <= 4) uploads() else downloads()
                } catch (_: Closed) {
                }
            }, "fa-host-$index").start()
        }

        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            frames.put(bytes.toByteArray())
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            // "45": the viewer stops the transfer.
            if (text == "45") stopped = true
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            // The close is answered with the viewer's own code and reason.
            webSocket.close(code, reason)
            frames.put(Closed())
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            frames.put(Closed())
        }

        private fun next(): ByteArray = when (val frame = frames.take()) {
            is Closed -> throw frame
            else -> frame as ByteArray
        }

        private fun readInt() = le(next()).int
        private fun readLong() = le(next()).long
        private fun readText(bytes: Int) = if (bytes == 0) "" else String(next(), Charsets.UTF_8)

        private fun sendInt(value: Int) = send(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array())
        private fun sendLong(value: Long) = send(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(value).array())
        private fun send(bytes: ByteArray) {
            socket.send(bytes.toByteString())
        }

        /** A length and the UTF-8 bytes, as the host sends its paths and dates. */
        private fun sendText(value: String) {
            val bytes = value.toByteArray(Charsets.UTF_8)
            sendInt(bytes.size)
            if (bytes.isNotEmpty()) send(bytes)
        }

        // ---- control socket ----

        private fun control() {
            while (true) {
                val op = next()
                when (op[0].toInt() and 0xFF) {
                    0xDE -> checkKey(readPathField())
                    0xDF -> {
                        readInt()
                        sendInt(1)
                    }
                    94 -> {
                        readInt()
                        sendInt(version)
                    }
                    0xE0 -> {
                        next()
                        sendInt(0)
                    }
                    238 -> list(readPathField())
                    78 -> {
                        val length = readInt()
                        // 78 with no pattern ends the search.
                        if (length > 0) search(JSONObject(String(next(), Charsets.UTF_8)))
                    }
                    4, 5 -> delete(readPathField())
                    91 -> {
                        val path = readPathField()
                        retainedPaths.add(path)
                        sendInt(if (fileOf(path).isDirectory) 0 else -8)
                    }
                    75 -> announced.add(readInt())
                    47 -> {}
                }
            }
        }

        /** A length frame and the bytes frame the control socket always sends, empty or not. */
        private fun readPathField(): String {
            readInt()
            return String(next(), Charsets.UTF_8)
        }

        private fun checkKey(key: String) {
            if (key != hostKey) {
                sendInt(refusedKeyResult)
                return
            }
            if (askUser == null) {
                sendInt(0)
                return
            }
            sendInt(5)
            Thread.sleep(300)
            sendInt(if (askUser) 0 else 1)
        }

        private fun entry(file: File) = JSONObject()
            .put("m_name", file.name)
            .put("m_FullPath", hostPathOf(file))
            .put("m_lmd", dateFormat.format(Date(file.lastModified())))
            .put("lsize", if (file.isDirectory) 0 else file.length())
            .put("nType", if (file.isDirectory) 1 else 0)

        /** 238: the folder as gzip JSON in chunks, closed by 0; or the error code. */
        private fun list(path: String) {
            val folder = fileOf(path)
            val code = when {
                !folder.exists() -> -8
                !folder.isDirectory -> 59
                !folder.canRead() -> -6
                else -> null
            }
            if (code != null) {
                sendInt(code)
                return
            }
            val entries = JSONArray()
            folder.listFiles()?.sortedBy { it.name }?.forEach { entries.put(entry(it)) }
            var bytes = gzip(entries.toString())
            // A 4-byte frame would be read as a code, so no chunk is 4 bytes long.
            while (bytes.isNotEmpty()) {
                var size = minOf(1000, bytes.size)
                if (size == 4 || bytes.size - size == 4) size -= 1
                send(bytes.copyOf(size))
                bytes = bytes.copyOfRange(size, bytes.size)
            }
            sendInt(0)
        }

        /** 78: 'O', the names under the folder that contain the pattern ("inprogress"), "completed", then 0. */
        private fun search(request: JSONObject) {
            val folder = fileOf(request.getString("folderpath"))
            val pattern = request.getString("searchpattern").lowercase()
            send(byteArrayOf(0x4F))
            val found = folder.walkTopDown().drop(1).filter { it.name.lowercase().contains(pattern) }.toList()
            val list = JSONArray()
            found.forEach { list.put(entry(it)) }
            if (found.isNotEmpty()) {
                send(gzip(JSONObject().put("index", 1).put("status", "inprogress").put("fileslist", list).toString()))
            }
            send(gzip(JSONObject().put("index", 1).put("status", "completed").put("fileslist", JSONArray()).toString()))
            sendInt(0)
        }

        /** 4 (file) or 5 (folder): 9 when deleted, -8 when the path is not there. */
        private fun delete(path: String) {
            val file = fileOf(path)
            val result = when {
                path.isEmpty() || !file.exists() || file == root -> -8
                file.deleteRecursively() -> 9
                else -> -1
            }
            sendInt(result)
        }

        // ---- upload sub-socket (3, 4) ----

        private fun uploads() {
            var lastFile: File? = null
            while (true) {
                val op = next()
                if (op.size != 1) continue
                when (op[0].toInt()) {
                    0x10 -> {
                        readText(readInt())
                        val folder = fileOf(readText(readInt()))
                        sendInt(if (folder.isDirectory && folder.canWrite()) 0 else -1)
                        if (!folder.isDirectory) continue
                        val entries = ArrayList<Triple<String, Long, String>>()
                        while (true) {
                            val length = readInt()
                            if (length == 0) break
                            entries.add(Triple(readText(length), readLong(), readText(readInt())))
                        }
                        val existing = entries.filter { !it.first.endsWith("/") && fileOf(it.first).isFile }
                        if (existing.isNotEmpty()) {
                            sendInt(18)
                            for (entry in existing) {
                                val file = fileOf(entry.first)
                                sendText(entry.first)
                                sendLong(file.length())
                                sendText(dateFormat.format(Date(file.lastModified())))
                            }
                            sendInt(0)
                        }
                        sendInt(19)
                        lastFile = receiveFiles({ lastFile = it })
                    }
                    36 -> {
                        // The viewer reconnected: the file being written and how much of it is here.
                        val file = lastFile
                        sendText(if (file == null) "" else hostPathOf(file))
                        sendLong(file?.length() ?: 0)
                        lastFile = receiveFiles({ lastFile = it }, file)
                    }
                }
            }
        }

        /** Headers and chunks until 41 (answered 0) or a stop; the file being written goes to [writing]. */
        private fun receiveFiles(writing: (File?) -> Unit, resumed: File? = null): File? {
            // After a resume the chunks of the file being written come first, with no header.
            if (resumed != null && !receiveChunks(resumed, true)) return resumed
            while (true) {
                val field = next()
                if (field.size == 1 && field[0].toInt() == 41) {
                    sendInt(0)
                    return null
                }
                val length = le(field).int
                if (length <= 0) return null
                val path = readText(length)
                readLong()
                val date = readText(readInt())
                val file = fileOf(path)
                if (path.endsWith("/")) {
                    file.mkdirs()
                    readInt()
                    continue
                }
                file.parentFile.mkdirs()
                writing(file)
                if (!receiveChunks(file, false)) return file
                runCatching { dateFormat.parse(date)?.time }.getOrNull()?.let { file.setLastModified(it) }
                writing(null)
            }
        }

        /** One file's chunks: raw length, compressed length (0: raw, else zlib), bytes; 0 ends it, -5 stops. */
        private fun receiveChunks(file: File, append: Boolean): Boolean {
            var chunks = 0
            RandomAccessFile(file, "rw").use { out ->
                if (append) out.seek(out.length()) else out.setLength(0)
                while (true) {
                    val raw = readInt()
                    if (raw == 0) return true
                    if (raw < 0) return false
                    val compressed = readInt()
                    val data = next()
                    if (compressed != 0) compressedChunks++
                    out.write(if (compressed != 0) inflate(data) else data)
                    chunks++
                    if (!chunkSets || chunks % 25 == 0) sendInt(68)
                }
            }
        }

        // ---- download sub-socket (5, 6) ----

        private fun downloads() {
            while (true) {
                val op = next()
                if (op.size != 1) continue
                when (op[0].toInt()) {
                    0x11 -> {
                        val asked = ArrayList<String>()
                        while (true) {
                            val length = readInt()
                            if (length == 0) break
                            asked.add(readText(length))
                        }
                        var total = 0L
                        for (path in asked) {
                            fileOf(path).walkTopDown().forEach { file ->
                                val hostPath = hostPathOf(file) + if (file.isDirectory) "/" else ""
                                sendText(hostPath)
                                sendLong(if (file.isDirectory) 0 else file.length())
                                sendText(if (file.isDirectory) "0" else dateFormat.format(Date(file.lastModified())))
                                if (file.isFile) total += file.length()
                            }
                        }
                        sendInt(0)
                        sendLong(total)
                    }
                    21 -> {
                        val file = fileOf(readText(readInt()))
                        when {
                            !file.isFile -> sendInt(46)
                            !file.canRead() -> sendInt(-6)
                            else -> {
                                sendInt(22)
                                sendFile(file, 0)
                            }
                        }
                    }
                    36 -> {
                        val file = fileOf(readText(readInt()))
                        sendInt(36)
                        val from = le(nextAfterSize(file)).long
                        sendChunks(file, from)
                    }
                    52 -> sendInt(0)
                }
            }
        }

        /** Size and date of a file; answers the next frame (the resume point). */
        private fun nextAfterSize(file: File): ByteArray {
            sendLong(file.length())
            sendText(dateFormat.format(Date(file.lastModified())))
            return next()
        }

        private fun sendFile(file: File, from: Long) {
            sendLong(file.length())
            sendText(dateFormat.format(Date(file.lastModified())))
            sendChunks(file, from)
        }

        /** Chunks of 51,200 bytes (zlib when that is smaller), closed by 0; -5 when stopped. */
        private fun sendChunks(file: File, from: Long) {
            stopped = false
            RandomAccessFile(file, "r").use { input ->
                input.seek(from)
                val buffer = ByteArray(51200)
                var sent = 0
                while (true) {
                    drainStops()
                    if (stopped) {
                        sendInt(-5)
                        return
                    }
                    val read = input.read(buffer)
                    if (read <= 0) break
                    val raw = buffer.copyOf(read)
                    val packed = deflate(raw)
                    sendInt(read)
                    if (packed.size < read) {
                        sendInt(packed.size)
                        send(packed)
                    } else {
                        sendInt(0)
                        send(raw)
                    }
                    if (++sent == holdAfterChunks) while (!stopped) {
                        drainStops()
                        Thread.sleep(5)
                    }
                    if (dropAfterChunks > 0 && --dropAfterChunks == 0) {
                        // The link is lost: its connection ends with no close frame (once the
                        // writer has sent every queued frame, so the close races no write).
                        while (socket.queueSize() > 0) Thread.sleep(5)
                        val streams = okhttp3.internal.ws.RealWebSocket::class.java.getDeclaredField("streams")
                            .apply { isAccessible = true }.get(socket) as okhttp3.internal.ws.RealWebSocket.Streams
                        streams.sink.close()
                        throw Closed()
                    }
                }
            }
            sendInt(0)
        }

        /** While sending, the viewer only acknowledges (68) or stops (-5). */
        private fun drainStops() {
            while (true) {
                val frame = frames.poll() ?: return
                if (frame is Closed) throw frame
                val bytes = frame as ByteArray
                if (bytes.size == 4 && le(bytes).int == -5) stopped = true
            }
        }
    }

    private class Closed : RuntimeException()

    private fun le(bytes: ByteArray) = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)

    private fun gzip(text: String): ByteArray {
        val out = ByteArrayOutputStream()
        GZIPOutputStream(out).use { it.write(text.toByteArray(Charsets.UTF_8)) }
        return out.toByteArray()
    }

    private fun deflate(data: ByteArray): ByteArray {
        val deflater = Deflater(Deflater.BEST_SPEED)
        deflater.setInput(data)
        deflater.finish()
        val out = ByteArrayOutputStream()
        val buffer = ByteArray(8192)
        while (!deflater.finished()) out.write(buffer, 0, deflater.deflate(buffer))
        deflater.end()
        return out.toByteArray()
    }

    private fun inflate(data: ByteArray): ByteArray {
        val inflater = Inflater()
        inflater.setInput(data)
        val out = ByteArrayOutputStream()
        val buffer = ByteArray(8192)
        while (!inflater.finished()) {
            val count = inflater.inflate(buffer)
            if (count == 0 && (inflater.needsInput() || inflater.needsDictionary())) break
            out.write(buffer, 0, count)
        }
        inflater.end()
        return out.toByteArray()
    }
}
