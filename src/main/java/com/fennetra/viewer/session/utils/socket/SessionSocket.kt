package com.fennetra.viewer.session.utils.socket

import android.graphics.Color
import android.media.MediaCodec
import android.media.MediaFormat
import android.os.Handler
import android.os.Looper
import android.view.Surface
import com.fennetra.viewer.broker.model.HostDetail
import com.fennetra.viewer.filetransfer.utils.socket.FTSocketStateTask
import com.fennetra.viewer.session.model.ChatData
import com.fennetra.viewer.session.utils.FrameReader
import com.fennetra.viewer.session.utils.KeySymMap
import com.fennetra.viewer.session.utils.VideoDecoder
import com.fennetra.viewer.session.view.activity.ActivityActionTask
import com.fennetra.viewer.session.view.activity.SessionActionTask
import com.fennetra.viewer.session.view.activity.SessionActivity
import com.fennetra.viewer.utils.ViewerUtils
import com.fennetra.viewer.utils.KeyUtils
import com.fennetra.viewer.base.model.EventBusData
import app.recording.RecordingData
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.TlsVersion
import okhttp3.WebSocket
import okio.ByteString
import okio.ByteString.Companion.toByteString
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import java.io.DataInputStream
import java.io.InputStream
import java.nio.ByteBuffer
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * The session connection. Over the proxy it is the websocket listener: the first text frame is the
 * proxy's JSON answer, and the binary frames that follow carry the host's byte stream. Over the LAN
 * the same stream comes from a TCP socket (see [LanConnection] and SocketWorkerThread). Either way
 * one reader thread runs the handshake (RfbHandshakeSocket) and then [LanConnection.readLoop].
 *
 * Bytes this class writes (viewer to host), besides the codes other classes send through
 * [sendProtocolCode]:
 * - key: 4, down (1/0), 0, 0, keysym BE4 (an X11 keysym; RFB KeyEvent)
 * - pointer: 5, button mask, x BE2, y BE2 (RFB PointerEvent; 1 left, 2 middle, 4 right, 8 wheel
 *   up, 16 wheel down)
 * - chat status: 11, then 11 0 0 0 and the status as BE4 in place of a length (-1 open, -2 closed,
 *   -5 typing, -6 stopped typing); the host's chat header carries non-positive lengths the same way
 * - quality 12 + char, colour format 13 + byte, microphone redirect 15 + char, restart 16 + char,
 *   remote cursor 58 + byte, lock on session end 82 + byte, close host 48 + byte, exit 47
 * - whiteboard tool 120 and whiteboard text 121: length BE4, then the fields as ASCII text joined
 *   by ';'
 * - frame request 68 (also the answer to every frame)
 */
class SessionSocket : LanConnection() {
    /**
     * One state for each field of the session stream the reader may be waiting on, from the
     * handshake through the individual message types.
     */
    enum class SocketRequest {
        INIT_CONNECTION, VERSION_MSG, WRITE_AUTH_SCHEME,
        READ_DESKTOP_NAME_LENGTH, READ_DESKTOP_NAME, MULTIPLE_MONITOR_DATA1, MULTIPLE_MONITOR_DATA2,
        MULTIPLE_MONITOR_DATA3, MULTIPLE_MONITOR_DATA4, READ_SCREEN_DIMENSION, MSG_TYPE, FRAME,
        DEFAULT, CHAT, SESSION_ALIVE, COPY_PASTE_H2V, REMOTE_CURSOR,
        MULTIPLE_WRONG_KEY_ATTEMPT, ALLOW_DENY_VALIDATION, ADD_OR_REMOVE_MONITOR,
        HOST_RESOLUTION_CHANGE, PROTOCOL_ERROR, LOCK_SCREEN, GET_MONITOR_NAMES_LIST,
        REMOTE_INPUT, BLANK_HOST, LOCK_ON_SESSION_END_MSG, HOST_LOCK_STATUS,
        SESSION_ID_LENGTH, SESSION_ID_DATA, GET_MONITOR_NAMES_ALL_MONITOR, UAC_CLOSE_VIEWER_CONN,
        UDP_PAIR_INFO, UDP_PAIR_INFO_LENGTH, HD_SESSION_RECORDING, H265SUPPORT,MIC_SOUND_STATE,
            REMOTE_SOUND_STATE
    }


    /**
     * Nested states used while reading the payload of a frame or other message.
     */
    private enum class FrameDataRequest {
        AV_PACKET_LENGTH, FRAME_LENGTH, FRAME_DATA, COPY_PASTE_LENGTH, DATA_LENGTH,
        CHAT_DATA_LENGTH, CHAT_DATA, SESSION_ALIVE_LENGTH, MONITOR_COUNT_LENGTH,
        MONITOR_COUNT_DATA, MONITOR_NAMES_ALL_MONITOR_LENGTH, MONITOR_NAMES_ALL_MONITOR_DATA, MONITOR_NAMES_LENGTH,
        MONITOR_NAMES_DATA
    }

    /**
     * States for reading a remote cursor message.
     */
    private enum class RemoteCursorRequest {
        CURSOR_STRUCT, CURSOR_DATA
    }

    /**
     * States for reading a host screen lock message.
     */
    private enum class HostScreenLockRequest {
        LOCK_STATE, WIN_AUTH_STATE, USER_NAME_LENGTH, READ_USER_NAME
    }

    /**
     * The stream the reader thread reads. Websocket and UDP data are appended as they arrive; the
     * reader blocks until enough bytes are there. close() ends the stream.
     */
    private class ByteQueueStream : InputStream() {
        private val queue = LinkedBlockingQueue<ByteArray>()
        private var current: ByteArray? = null
        private var position = 0

        @Volatile
        private var closed = false

        fun feed(data: ByteArray) {
            if (data.isNotEmpty() && !closed) queue.put(data)
        }

        override fun close() {
            closed = true
            queue.put(END)
        }

        override fun read(): Int {
            val one = ByteArray(1)
            return if (read(one, 0, 1) == -1) -1 else one[0].toInt() and 0xFF
        }

        override fun read(b: ByteArray, off: Int, len: Int): Int {
            if (len == 0) return 0
            var chunk = current
            while (chunk == null || position >= chunk.size) {
                val next = queue.take()
                if (next === END) {
                    queue.put(END)
                    return -1
                }
                chunk = next
                current = next
                position = 0
            }
            val count = minOf(len, chunk.size - position)
            System.arraycopy(chunk, position, b, off, count)
            position += count
            return count
        }

        override fun available(): Int = (current?.size ?: 0) - position

        companion object {
            private val END = ByteArray(0)
        }
    }

    /** This object; FTSocketTask reaches the frame request through it. */
    @JvmField
    val connection: SessionSocket = this

    private val handshake = RfbHandshakeSocket()
    override val authHandler: RfbHandshakeSocket
        get() = handshake

    /** The activity this socket reports to; set by [connect] or the LAN start before any use. */
    val mSessionActivity: SessionActivity
        get() = activity!!

    var webSocket: WebSocket? = null
    var client: OkHttpClient? = null
    private var stream: ByteQueueStream? = null

    var isLanConnection = false
    var isScheduledSession = false
    var isReverseConnectionSupportedInFT = false
    var isResolutionChanged = false
    var colorMode = 0

    /** The size of the desktop shown (LanConnection's screenWidth and screenHeight are the remote cursor's, msg 59). */
    var desktopWidth = 0
    var desktopHeight = 0

    @JvmField
    var recordingMode = 0
    var videoDecoder: VideoDecoder? = null
    var lockOnSessionEnd = false

    /** The last auth type the host asked for, answered again when new credentials come in. */
    private var lastAuthType = ByteArray(4)

    /** True while the session socket is in use, so file transfer leaves UDP alone. */
    val isBusy: Boolean
        get() = streamActive

    val isStreamActive: Boolean
        get() = streamActive

    val isConnected: Boolean
        get() = streamActive && (webSocket != null || socket?.isConnected == true)

    /**
     * Opens the proxy websocket for [host]. The handshake starts when the proxy answers with a
     * success text frame.
     */
    fun connect(url: String, sessionActivity: SessionActivity, host: HostDetail) {
        activity = sessionActivity
        hostDetail = host
        isLanConnection = false
        isRunning = false
        webSocket?.cancel()
        webSocket = null
        stream?.close()
        stream = null
        prepareConnection()
        val spec = ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
            .tlsVersions(TlsVersion.TLS_1_2)
            .supportsTlsExtensions(true)
            .build()
        val httpClient = OkHttpClient.Builder()
            .connectionSpecs(listOf(spec))
            .connectTimeout(20L, TimeUnit.SECONDS)
            .writeTimeout(20L, TimeUnit.SECONDS)
            .readTimeout(30L, TimeUnit.SECONDS)
            .build()
        client = httpClient
        log("Session socket connecting to " + url.substringBefore('?'))
        webSocket = httpClient.newWebSocket(Request.Builder().url(url).build(), this)
    }

    /** Prepares the LAN flow; SocketWorkerThread(0) then connects and runs the same reader. */
    fun connectLan(sessionActivity: SessionActivity, host: HostDetail, address: String, port: Int, proxy: String?) {
        activity = sessionActivity
        hostDetail = host
        isLanConnection = true
        prepareConnection()
        serverAddress = address
        pendingFlag = port
        proxyHost = proxy ?: ""
        soundEnabled = true
        resolutionIndex = 30000
        protocolVersion = 14
        val reader = SocketWorkerThread(this, 0)
        mainReader = reader
        reader.start()
    }

    private fun prepareConnection() {
        closing = false
        errorCode = -1
        authSucceeded = false
        reconnectRequested = false
        sessionClosedByHost = false
        resetConnectionFlags()
        socketRequest = SocketRequest.INIT_CONNECTION
    }

    override fun onOpen(webSocket: WebSocket, response: Response) {
        log("Session socket opened : " + response.message)
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        log("Proxy response : $text")
        val json = runCatching { JSONObject(text) }.getOrNull() ?: return
        val result = json.optString("result")
        val desc = json.optString("desc")
        if (desc.equals("Host disconnected..", ignoreCase = true)) {
            log("Host disconnected from proxy")
            sessionClosedByHost = streamActive
            onHandshakeFailed()
            return
        }
        if (result.isNotEmpty() && !result.equals("error", ignoreCase = true)) {
            if (stream == null) startReader()
        } else {
            log("Proxy refused the connection : $desc ${json.optString("error_code")}")
            errorCode = json.optString("error_code").toIntOrNull() ?: -1
            activity?.let { it.runOnUiThread { it.onProxyError(desc) } }
            onHandshakeFailed()
        }
    }

    override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
        handleMessage(bytes.toByteArray(), false)
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        log("Session socket failure : " + t.message)
        this.webSocket = null
        stream?.close()
        onHandshakeFailed()
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        log("Session socket closed : $code $reason")
        this.webSocket = null
        stream?.close()
        onHandshakeFailed()
    }

    /**
     * Appends bytes that arrived on the websocket or the UDP path to the stream. Returns the count
     * taken.
     */
    fun handleMessage(data: ByteArray, fromUdp: Boolean): Int {
        val target = stream ?: return 0
        target.feed(data)
        return data.size
    }

    private fun startReader() {
        val input = ByteQueueStream()
        stream = input
        inputStream = DataInputStream(input)
        val reader = Thread({ runHandshakeAndRead() }, "SessionSocketReader")
        mainReader = reader
        reader.start()
    }

    /** Proxy flow: version, authentication, desktop name and resolution, then the message loop. */
    private fun runHandshakeAndRead() {
        socketRequest = SocketRequest.VERSION_MSG
        val version = ByteArray(12)
        readFully(version)
        if (closing) return
        authHandler.handleServerVersion(version)
        if (socketRequest == SocketRequest.PROTOCOL_ERROR) {
            onHandshakeFailed()
            return
        }
        socketRequest = SocketRequest.WRITE_AUTH_SCHEME
        streamActive = true
        authenticate()
        if (closing) return
        if (!authSucceeded) {
            // The host let no one in (a wrong key, a Windows logon to give, a denial): this stream
            // ends, and new credentials go out with the next connect (ConnectionAuthListener).
            cancelSocket(101, "Authentication failed")
            return
        }
        onAuthenticated()
        readLoop(this)
    }

    /** Called once the handshake is through, on either path. */
    fun onAuthenticated() {
        socketRequest = SocketRequest.MSG_TYPE
        // Hosts from minor 36 on put a 16-byte header (length and server time, LE8 each) before
        // each frame; older ones a 4-byte one.
        extendedHeader = serverMinor >= 36
        headerLength = 16
        streamActive = true
        sessionReady = true
        lastFrameTimestamp = System.currentTimeMillis()
        val sessionActivity = activity ?: return
        // A LAN session shows its badge (and its notification's label) before the session starts.
        if (isLanConnection) sessionActivity.runOnUiThread(SessionStartRunnable(this, 0))
        sessionActivity.runOnUiThread(ActivityActionTask(12, sessionActivity))
        // The first frame must arrive within 30 s (FTSocketStateTask 5 checks frameRequested).
        frameHandler.postDelayed(FTSocketStateTask(5), 30000L)
        sendProtocolCode(68)
    }

    override fun parseAuthResult(authBytes: ByteArray?): Int {
        val result = if (authBytes == null) -1 else bytesToInt(authBytes)
        log("Allow/deny result = $result")
        activity?.let { it.runOnUiThread { it.hideMessageDialog() } }
        authHandler.handleAuthResult(result)
        return result
    }

    override fun onResolutionPacket(data: ByteArray?) {
        parseResolution(data, false)
    }

    override fun onResolutionPacketV2(data: ByteArray?) {
        parseResolution(data, true)
    }

    /**
     * The resolution packet is text: monitors separated by ';', each "width*height" optionally
     * followed by "*name". The first entry is the monitor being shown. After a monitor switch or a
     * resolution change (msgs 17/18) the host names only the monitor it shows now.
     */
    private fun parseResolution(data: ByteArray?, isV2: Boolean) {
        if (data == null || data.isEmpty()) return
        val text = String(data, Charsets.UTF_8).trim { it <= ' ' || it == '\u0000' }
        log("Resolution packet (v2=$isV2) : $text")
        val monitors = text.split(';').filter { it.isNotBlank() }
        if (monitors.isEmpty()) return
        val names = ArrayList<String>()
        monitors.forEachIndexed { index, entry ->
            val parts = entry.split('*', 'x', 'X')
            val width = parts.getOrNull(0)?.trim()?.toIntOrNull() ?: 0
            val height = parts.getOrNull(1)?.trim()?.toIntOrNull() ?: 0
            if (index == 0 && width > 0 && height > 0) {
                desktopWidth = width
                desktopHeight = height
                readScreenResolution = true
                KeyUtils.putStringPref(
                    if (currentMonitor > 1) "secondMonitorResolution" else "firstMonitorResolution",
                    RfbHandshakeSocket.truncateAtSecondStar("$width*$height*")
                )
            }
            names.add(parts.getOrNull(2)?.trim() ?: "")
        }
        val switched = isResolutionChanged || resolutionChanged
        if (!switched) monitorCount = monitors.size
        activity?.let { sessionActivity ->
            if (!switched) sessionActivity.monitorList = names.filter { it.isNotEmpty() }
            sessionActivity.runOnUiThread { sessionActivity.onScreenSize(desktopWidth, desktopHeight) }
        }
        if (videoDecoder == null || isResolutionChanged || resolutionChanged) {
            isResolutionChanged = false
            resolutionChanged = false
            startDecoder()
        }
    }

    /**
     * The 12- or 24-byte screen info of older hosts: width and height as BE2 at offsets 0 and 2,
     * the monitor count at offset 4 and the current monitor at offset 5.
     */
    override fun readScreenInfo(data: ByteArray?) {
        if (data == null || data.size < 4) return
        val width = ((data[0].toInt() and 0xFF) shl 8) or (data[1].toInt() and 0xFF)
        val height = ((data[2].toInt() and 0xFF) shl 8) or (data[3].toInt() and 0xFF)
        if (width > 0 && height > 0) {
            desktopWidth = width
            desktopHeight = height
            readScreenResolution = true
        }
        if (data.size > 5) {
            monitorCount = maxOf(1, data[4].toInt() and 0xFF)
            currentMonitor = data[5].toInt() and 0xFF
        }
        activity?.let { it.runOnUiThread { it.onScreenSize(desktopWidth, desktopHeight) } }
        if (videoDecoder == null || resolutionChanged) {
            resolutionChanged = false
            startDecoder()
        }
    }

    /** A chat header with a non-positive length carries the host's chat status. */
    override fun onEmptyPayload(length: Int) {
        EventBus.getDefault().post(EventBusData(310, length))
    }

    /** Msg 11: a chat line from the host. */
    override fun handlePayload(payload: ByteArray?) {
        if (payload == null) return
        val message = String(payload, Charsets.UTF_8).trimEnd('\n', '\r', '\u0000')
        pendingQueue.add(ChatData(message, ChatData.CHAT_RECEIVED_MESSAGE, System.currentTimeMillis()))
        activity?.let { it.runOnUiThread { it.onChatMessage(message) } }
    }

    /** Msg 64: one encoded frame, handed to the decoder and, while recording, to the recorder. */
    override fun handleFrameData(buffer: ByteArray?) {
        if (buffer == null || buffer.isEmpty()) return
        lastReceivedTime = System.currentTimeMillis()
        if (!frameRequested) {
            frameRequested = true
            lastFrameTimestamp = System.currentTimeMillis()
            activity?.let { it.runOnUiThread(ActivityActionTask(2, it)) }
        }
        if (canSendInput) {
            queueToCodec(buffer)
        } else {
            FrameReader.getInstance().decodeFrame(buffer)
            activity?.canvasView?.requestRender()
        }
        val sessionActivity = activity ?: return
        if (sessionActivity.recordingActive) {
            sessionActivity.recordingQueue?.add(RecordingData(buffer, true))
            sessionActivity.recordingExecutor.execute(SessionActionTask(10, sessionActivity))
        }
    }

    private fun queueToCodec(buffer: ByteArray) {
        val decoder = videoDecoder ?: return
        val codec = decoder.codec ?: return
        try {
            val index = messageQueue.poll(500L, TimeUnit.MILLISECONDS) as Int? ?: return
            val input = codec.getInputBuffer(index) ?: return
            input.clear()
            if (input.capacity() < buffer.size) {
                codec.queueInputBuffer(index, 0, 0, 0L, 0)
                return
            }
            input.put(buffer)
            decoder.lastTimestamp += 33333L
            codec.queueInputBuffer(index, 0, buffer.size, decoder.lastTimestamp, 0)
        } catch (e: Exception) {
            VideoDecoder.log("Queue input failed : " + e.message)
            // A codec released when the session closed or restarted the decoder is no failure.
            if (!closing && decoder === videoDecoder) decoder.switchToFfmpeg()
        }
    }

    /** Types the LAN table does not know are logged; their length is unknown, so none is read. */
    override fun handleUnknownMessage(flags: Int): Int? {
        log("Unknown message type $flags")
        return null
    }

    override fun handleAutoLogin(autoLoginUsername: String?, initState: Boolean, authCheck: Boolean) {
        isLoginWithUsername = !autoLoginUsername.isNullOrEmpty()
        hostLocked = initState
        hostLocked2 = initState
        val sessionActivity = activity ?: return
        if (initState && authCheck) {
            sessionActivity.runOnUiThread { sessionActivity.onAutoLogin(autoLoginUsername ?: "") }
        }
    }

    /** Msg 111: text copied on the host. */
    override fun handleClipboardData(data: ByteArray?) {
        if (data == null) return
        activity?.handleClipboardMessage(data)
    }

    /** Msgs 70 and 71: the host's remote access was turned off. */
    override fun onHostDisable(i: Int) {
        log("Host disabled ($i)")
        streamActive = false
        sessionClosedByHost = true
        removeFrameCallbacks()
        activity?.let { it.runOnUiThread { it.onHostDisabled(i) } }
    }

    /**
     * Windows authentication: [value] is the time in seconds the host blocks further attempts,
     * 0 when credentials may be sent now.
     */
    fun onAuthBlocked(value: Int) {
        log("Auth blocked value $value")
        val sessionActivity = activity ?: return
        if (value > 0) {
            sessionActivity.runOnUiThread { sessionActivity.onAuthBlocked(value) }
        } else {
            sessionActivity.runOnUiThread(ActivityActionTask(3, sessionActivity))
        }
    }

    fun rememberAuthType(payload: ByteArray) {
        lastAuthType = payload.copyOf()
    }

    // ---- Decoder ----

    /** Starts (or restarts) MediaCodec on the canvas surface for the current frame size. */
    fun startDecoder() {
        val sessionActivity = activity ?: return
        val width = if (desktopWidth > 0) desktopWidth else 1920
        val height = if (desktopHeight > 0) desktopHeight else 1080
        videoDecoder?.releaseCodec()
        val decoder = VideoDecoder()
        decoder.width = width
        decoder.height = height
        videoDecoder = decoder
        if (!canSendInput) {
            initDecoder(width, height, h264Enabled || !h265Enabled, true)
            return
        }
        val surfaceTexture = runCatching { sessionActivity.canvasView?.getSurfaceTexture() }.getOrNull()
        if (surfaceTexture == null) {
            VideoDecoder.log("No surface yet; the decoder starts when the canvas is ready")
            return
        }
        surfaceTexture.setDefaultBufferSize(width, height)
        val mime = if (h265Enabled && !h264Enabled) MediaFormat.MIMETYPE_VIDEO_HEVC else MediaFormat.MIMETYPE_VIDEO_AVC
        try {
            val format = MediaFormat.createVideoFormat(mime, width, height)
            val codec = MediaCodec.createDecoderByType(mime)
            codec.setCallback(decoder.callback)
            codec.configure(format, Surface(surfaceTexture), null, 0)
            decoder.codec = codec
            messageQueue.clear()
            codec.start()
            decoder.ready = true
            VideoDecoder.log("MediaCodec started $mime ${width}x$height")
        } catch (e: Exception) {
            VideoDecoder.log("MediaCodec start failed : " + e.message)
            decoder.switchToFfmpeg()
        }
        sessionActivity.runOnUiThread { sessionActivity.canvasView?.setFrameSize(width, height, true, false) }
    }

    /** The canvas surface exists now; a decoder that had to wait for it starts. */
    fun onSurfaceReady() {
        if (canSendInput && streamActive && videoDecoder?.codec == null) startDecoder()
    }

    /** Software decoding: frames go to FrameReader and the canvas is rebuilt to draw its output. */
    fun initDecoder(width: Int, height: Int, isH264: Boolean, resetCanvas: Boolean) {
        videoDecoder?.releaseCodec()
        FrameReader.getInstance().initDecoder(width, height, isH264)
        val sessionActivity = activity ?: return
        if (resetCanvas) sessionActivity.runOnUiThread(SessionActionTask(5, sessionActivity))
    }

    // ---- Frame watchdog ----

    /** After each frame: ask for the next one and restart the 6 s watchdog. */
    fun scheduleRetry() {
        missedFrameCount = 0
        frameHandler.removeCallbacksAndMessages(null)
        scheduleFrameTimeout(6000L)
    }

    fun scheduleFrameTimeout(delayMillis: Long) {
        frameHandler.postDelayed(FTSocketStateTask(8), delayMillis)
    }

    fun requestFrame(count: Int) {
        if (!streamActive) return
        log("Frame request after $count frames")
        sendProtocolCode(68)
    }

    fun resetConnectionFlags() {
        frameRequested = false
        missedFrameCount = 0
        monitorCheckPending = false
        unusedCounter = 0
        readScreenResolution = false
        resolutionChanged = false
        isResolutionChanged = false
        uacAlertShown = false
        receivedH26xValue = 0
        previousH26xValue = -1
        keyChar = '\u0000'
    }

    /**
     * Closes the connection. Code 100 starts a reconnection, 101 closes for good.
     */
    fun cancelSocket(code: Int, reason: String?) {
        log("Cancel socket $code ${reason ?: ""}")
        val wasActive = streamActive
        closing = true
        streamActive = false
        sessionReady = false
        removeFrameCallbacks()
        webSocket?.close(1000, reason ?: "Exit")
        webSocket = null
        stream?.close()
        stream = null
        if (isLanConnection) cancelConnection()
        mainReader?.interrupt()
        mainReader = null
        if (code == 100 && wasActive) {
            activity?.let {
                it.isReconnecting = true
                it.runOnUiThread { it.reconnect() }
            }
        }
    }

    // ---- Writing ----

    fun sendBytes(data: ByteArray) {
        if (isLanConnection) {
            writeMessage(data)
        } else {
            webSocket?.send(data.toByteString())
        }
    }

    /** An Android key code (or a character) pressed and released. */
    fun sendKeyPress(keyCode: Int) {
        val keySym = KeySymMap.fromKeyCode(keyCode).takeIf { it != 0 } ?: KeySymMap.fromCharacter(keyCode)
        sendKeyEvent(keySym, true)
        sendKeyEvent(keySym, false)
    }

    fun sendKeyEvent(keySym: Int, down: Boolean) {
        if (!canSendControl()) return
        val buffer = ByteBuffer.allocate(8)
        buffer.put(4.toByte())
        buffer.put((if (down) 1 else 0).toByte())
        buffer.put(0.toByte())
        buffer.put(0.toByte())
        buffer.putInt(keySym)
        synchronized(this) { sendBytes(buffer.array()) }
    }

    fun sendPointerEvent(x: Int, y: Int, mask: Int) {
        if (!canSendControl()) return
        val buffer = ByteBuffer.allocate(6)
        buffer.put(5.toByte())
        buffer.put(mask.toByte())
        buffer.putShort(x.coerceIn(0, 0xFFFF).toShort())
        buffer.putShort(y.coerceIn(0, 0xFFFF).toShort())
        synchronized(this) { sendBytes(buffer.array()) }
    }

    /** View-only sessions send no input. */
    private fun canSendControl(): Boolean = streamActive && !isViewOnlyMode

    fun sendQuality(quality: Char) {
        log("Quality $quality")
        synchronized(this) { sendBytes(byteArrayOf(12, quality.code.toByte())) }
    }

    fun sendYuv444Format(format: Int) {
        colorMode = if (format == 2) 1 else 0
        synchronized(this) { sendBytes(byteArrayOf(13, format.toByte())) }
    }

    /** Microphone redirection on ('1') or off ('0'). */
    fun sendDisplayMode(mode: Char) {
        synchronized(this) { sendBytes(byteArrayOf(15, mode.code.toByte())) }
    }

    /** The restart menu's entries: '0' restart now (or reboot), '1' restart, '3' restart in safe mode. */
    fun sendRestartClick(mode: Char) {
        log("Restart option $mode")
        synchronized(this) { sendBytes(byteArrayOf(16, mode.code.toByte())) }
    }

    fun sendRemoteCursor(state: Int) {
        synchronized(this) { sendBytes(byteArrayOf(58, state.toByte())) }
    }

    fun sendRemoteCursorState(state: Int) = sendRemoteCursor(state)

    fun sendChatStatus(status: Int) = Companion.sendChatStatus(status)

    @JvmName("updateLockOnSessionEnd")
    fun setLockOnSessionEnd(enabled: Boolean) {
        lockOnSessionEnd = enabled
        sendLockOnSessionEnd(if (enabled) 1 else 0)
    }

    fun sendCloseHostMessage(lockHost: Boolean) {
        synchronized(this) { sendBytes(byteArrayOf(48, (if (lockHost) 1 else 0).toByte())) }
    }

    fun sendWhiteBoardTool(type: String, dx: Int, dy: Int, flag: Boolean) {
        sendWhiteBoardMessage(120, listOf(type, dx.toString(), dy.toString(), if (flag) "1" else "0"))
    }

    fun sendWhiteBoardText(
        type: String, touchEnabled: Boolean, color: Int, width: Int, opacity: Int,
        fillColor: Int, fillEnabled: Boolean, textSize: Int, textBold: Boolean, textItalic: Boolean,
        textUnderline: Boolean, alignment: Int, font: String, fontSize: String
    ) {
        fun flag(value: Boolean) = if (value) "1" else "0"
        sendWhiteBoardMessage(
            121,
            listOf(
                type, flag(touchEnabled), color.toString(), width.toString(), opacity.toString(),
                fillColor.toString(), flag(fillEnabled), textSize.toString(), flag(textBold),
                flag(textItalic), flag(textUnderline), alignment.toString(), font, fontSize
            )
        )
    }

    private fun sendWhiteBoardMessage(code: Int, fields: List<String>) {
        val text = fields.joinToString(";").toByteArray(Charsets.US_ASCII)
        val buffer = ByteBuffer.allocate(5 + text.size)
        buffer.put(code.toByte())
        buffer.putInt(text.size)
        buffer.put(text)
        synchronized(this) { sendBytes(buffer.array()) }
    }

    companion object {
        @JvmField
        var instance: SessionSocket = SessionSocket()

        @JvmStatic
        fun getInstance(): SessionSocket = instance

        /** What the reader is waiting for; RfbHandshakeSocket sets the error and allow/deny states. */
        @JvmField
        var socketRequest: SocketRequest = SocketRequest.INIT_CONNECTION

        var serverMajor = 0
        var serverMinor = 0

        /** True when a major 3/4 host answered with minor 37. */
        var unusedFlag = false
        var allowDenyResult = -1

        /** A key entered for this session; empty means the personal or stored key is used. */
        var hostAuthKey = ""

        @JvmField
        var sessionClosedByHost = false
        var resolutionChanged = false
        var readScreenResolution = false
        var uacAlertShown = false
        var adminModeInstall = false

        /** flag3 of the host: "1" lets frames clear the UAC alert. */
        var hostFlag = ""

        /** True while the data of a LAN session is relayed rather than direct. */
        @JvmField
        var relayActive = false

        @JvmField
        var receivedFrameCount = 1

        /** When the session started streaming, in ms. */
        @JvmField
        var lastFrameTimestamp = 0L

        var backgroundAudioState: SessionActivity.BackgroundAudioState = SessionActivity.BackgroundAudioState.OFF
        var hostLocked2 = false
        var isSessionStopped = false
        var isViewOnlyMode = false
        var monitorCount = 1
        var currentMonitor = 1

        /** The name of the monitor picked last, or "ALL". */
        var pendingMessage = ""
        var lockScreenFlag = 0
        var whiteBoardUnsupported = false
        var isLoginWithUsername = false

        val frameHandler: Handler by lazy { Handler(Looper.getMainLooper()) }
        var frameRequested = false
        var missedFrameCount = 0
        var monitorCheckPending = false
        var unusedCounter = 0

        /** Senders lock this object to keep a code, its header and its body together. */
        val mSocketFunctions = Any()

        /** The chat of this session, received and sent. */
        val pendingQueue: ArrayList<ChatData> = ArrayList()

        /** Posts the session-alive ping (DeferredTask) on the main thread. */
        val sessionAliveHandler: Lazy<Handler> = lazy(SessionAliveHandlerProvider)

        // Whiteboard and drawing settings, edited by menu.SettingsDialog.
        var accentColor = Color.RED
        /** The pen colour. */
        var pendingEventCount = Color.RED
        /** The eraser size level. */
        var pendingTouchCount = 1
        /** The pen width level. */
        var pendingPointerCount = 1
        /** The pen width level used by the simple whiteboard. */
        var pendingPointerRefCount = 1
        var pendingSessionCode = 0
        var copyPasteActive = true
        var frameRateLimit = 0
        /** The whiteboard text's bold setting (SettingsDialog), not the session's [isSessionStopped]. */
        @JvmField var sessionStopped = false
        var authFailed = false
        var chatWindowOpen = false
        var isFirstFrame = true
        var sessionAliveSent = false
        var recordingActive = false
        var compressionLevel = 0
        var scaleFactor2 = 0
        var selectedMenuIndex = 0
        var firstSpinnerIndex = 0
        var secondSpinnerIndex = 0
        // The tablet whiteboard (EnhancedWhiteBoardFragment.sendToolSettings) reads the settings
        // that the options popup (SettingsDialog.notifyChanged) writes, under these names, in the
        // same order of the draw settings.
        var penColor by ::pendingEventCount
        var widthLevel by ::pendingTouchCount
        var opacityLevel by ::pendingPointerCount
        var fillColor by ::pendingSessionCode
        var fillEnabled by ::copyPasteActive
        var textSizeLevel by ::frameRateLimit
        var textBold by ::sessionStopped
        var textItalic by ::authFailed
        var textUnderline by ::chatWindowOpen
        var alignLeft by ::isFirstFrame
        var alignCenter by ::sessionAliveSent
        var fontIndex by ::scaleFactor2
        var fontSizeIndex by ::compressionLevel

        /** Pen width in pixels for a width level: 0 gives 2, 1 gives 4, 2 gives 6. */
        fun computeHeaderSize(level: Int): Int = 2 + level * 2

        /** Eraser width in pixels for a size level: 0 gives 10, 1 gives 20. */
        fun computeFrameHeaderSize(level: Int): Int = 10 + level * 10

        /** The tablet whiteboard's width and opacity for its levels, as the options popup reports them. */
        fun widthFromLevel(level: Int): Int = computeFrameHeaderSize(level)

        fun opacityFromLevel(level: Int): Int = computeHeaderSize(level)

        // ---- Members of the current connection ----

        val hostDetail: HostDetail
            get() = instance.hostDetail

        val streamActive: Boolean
            get() = instance.streamActive

        val isRunning: Boolean
            get() = instance.isRunning

        val serverTimestamp: Long
            get() = instance.serverTimestamp

        val lastReceivedTime: Long
            get() = instance.lastReceivedTime

        val isPaused: Boolean
            get() = instance.isPaused

        val isHostLocked: Boolean
            get() = instance.hostLocked

        val isSessionReady: Boolean
            get() = instance.sessionReady

        @JvmStatic
        fun log(message: String) {
            ViewerUtils.logDebug("TCP Socket-> $message", "SessionSocket")
        }

        @JvmStatic
        /** Under mSocketFunctions, so that a code never lands inside another sender's message. */
        fun sendProtocolCode(code: Int) {
            synchronized(mSocketFunctions) { instance.sendBytes(byteArrayOf(code.toByte())) }
        }

        fun sendBytes(data: ByteArray) {
            instance.sendBytes(data)
        }

        /** Sends straight on the websocket, for the session-alive ping. */
        @JvmStatic
        fun sendWebSocketBytes(data: ByteArray) {
            instance.webSocket?.send(data.toByteString())
        }

        fun sendChatStatus(status: Int) {
            synchronized(mSocketFunctions) {
                sendProtocolCode(11)
                val header = ByteBuffer.allocate(8)
                header.put(11.toByte())
                header.put(0.toByte())
                header.put(0.toByte())
                header.put(0.toByte())
                header.putInt(status)
                instance.sendBytes(header.array())
            }
        }

        @JvmStatic
        fun sendLockOnSessionEnd(value: Int) {
            synchronized(mSocketFunctions) {
                instance.sendBytes(byteArrayOf(82, value.toByte()))
            }
        }

        @JvmStatic
        fun sendExitMessage() {
            log("Exit message")
            sendProtocolCode(47)
        }

        /** Answers the pending authentication with a key entered by the user. */
        @JvmStatic
        fun sendAuthKey(key: String) {
            hostAuthKey = key
            instance.authHandler.sendHostKey(instance.lastAuthType)
        }

        /** The handshake passed: the desktop name and the screen info come next. */
        @JvmStatic
        fun requestScreenInfo() {
            socketRequest = if (serverMinor >= 37) SocketRequest.READ_DESKTOP_NAME_LENGTH else SocketRequest.READ_SCREEN_DIMENSION
            log("Requesting screen info, state $socketRequest")
        }

        @JvmStatic
        fun removeFrameCallbacks() {
            frameHandler.removeCallbacksAndMessages(null)
        }

        @JvmStatic
        fun bytesToInt(bytes: ByteArray): Int = LanConnection.bytesToInt(bytes)
    }
}
