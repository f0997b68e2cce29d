// Stand-in for the S3-compatible storage that the feedback upload (FeedbackUpload.kt, through
// aws-android-sdk-s3) puts its report into: a small path-style endpoint on loopback that stores
// each PUT object and takes any access key. Tests point feedbackUploadEndpoint at [StorageStandIn.url].
package stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.net.InetSocketAddress
import java.security.MessageDigest

/** Keeps the objects put into it, by "bucket/key"; a GET of one answers it, anything else 404. */
class StorageStandIn : AutoCloseable {
    private val objects = HashMap<String, ByteArray>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    init {
        server.createContext("/") { exchange -> exchange.use { answer(it) } }
        server.start()
    }

    /** The endpoint to give the S3 client. */
    val url: String get() = "http://127.0.0.1:${server.address.port}"

    /** The object stored under "bucket/key", if any. */
    @Synchronized
    fun get(path: String): ByteArray? = objects[path]

    /** The paths ("bucket/key") of the stored objects. */
    @Synchronized
    fun paths(): Set<String> = HashSet(objects.keys)

    override fun close() = server.stop(0)

    @Synchronized
    private fun answer(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trimStart('/')
        when (exchange.requestMethod) {
            "PUT" -> {
                val sent = exchange.requestBody.readBytes()
                // Signature V4 streams the payload in signed chunks ("aws-chunked").
                val streamed = exchange.requestHeaders.getFirst("x-amz-content-sha256")?.startsWith("STREAMING-") == true
                val content = if (streamed) unchunk(ByteArrayInputStream(sent)) else sent
                objects[path] = content
                val md5 = MessageDigest.getInstance("MD5").digest(content).joinToString("") { "%02x".format(it) }
                // The client checks the ETag against the MD5 of what it sent.
                exchange.responseHeaders.add("ETag", "\"$md5\"")
                exchange.sendResponseHeaders(200, -1)
            }
            "GET" -> {
                val content = objects[path]
                if (content == null) {
                    exchange.sendResponseHeaders(404, -1)
                } else {
                    exchange.sendResponseHeaders(200, content.size.toLong())
                    exchange.responseBody.write(content)
                }
            }
            else -> exchange.sendResponseHeaders(404, -1)
        }
    }

    /** The payload of an aws-chunked body: "<hex size>;chunk-signature=...\r\n<data>\r\n", ending with size 0. */
    private fun unchunk(body: InputStream): ByteArray {
        val out = ByteArrayOutputStream()
        while (true) {
            val header = readLine(body) ?: break
            val size = header.substringBefore(';').trim().toInt(16)
            if (size == 0) break
            out.write(body.readNBytes(size))
            readLine(body)
        }
        return out.toByteArray()
    }

    private fun readLine(input: InputStream): String? {
        val line = StringBuilder()
        while (true) {
            val c = input.read()
            if (c < 0) return if (line.isEmpty()) null else line.toString()
            if (c == '\n'.code) return line.toString().trimEnd('\r')
            line.append(c.toChar())
        }
    }
}
