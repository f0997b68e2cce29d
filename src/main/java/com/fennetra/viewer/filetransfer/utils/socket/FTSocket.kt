package com.fennetra.viewer.filetransfer.utils.socket

import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.profileinstaller.a_2
import com.fennetra.viewer.R
import com.fennetra.viewer.broker.model.HostDetail
import com.fennetra.viewer.filetransfer.model.FTData
import com.fennetra.viewer.filetransfer.model.FTEnumerationH2VData
import com.fennetra.viewer.filetransfer.model.FTEnumerationListData
import com.fennetra.viewer.filetransfer.utils.FTUtils
import com.fennetra.viewer.filetransfer.view.activity.FileOperationAckTask
import com.fennetra.viewer.filetransfer.view.activity.FileTransferActivity
import com.fennetra.viewer.filetransfer.view.activity.FileTransferTask
import com.fennetra.viewer.filetransfer.view.activity.HostDetailDialogTask
import com.fennetra.viewer.filetransfer.view.activity.TransferProgressRunnable
import com.fennetra.viewer.filetransfer.view.fragment.LocalFTFragment
import com.fennetra.viewer.filetransfer.view.fragment.RemoteFtTask
import com.fennetra.viewer.utils.KeyUtils
import com.fennetra.viewer.utils.ViewerUtils
import com.google.gson.Gson
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.TlsVersion
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import okio.ByteString.Companion.toByteString
import org.json.JSONObject

/**
 * The file-transfer websocket to the host, through the proxy. One field goes in each binary frame;
 * ints and lengths are 4-byte little-endian, sizes 8-byte little-endian, strings UTF-8 after their
 * length. Binary frames carry no type of their own: each is read according to ftStatus, which the
 * last request set.
 *
 * The object also holds the state both file screens share: the local and remote selections, the
 * local breadcrumb stacks, the remote path and the flags of the running transfer.
 */
object FTSocket : WebSocketListener() {

    const val TAG = "FTSocket"

    /** Binary requests of the viewer. */
    private const val CREATE_FOLDER = 1
    private const val DELETE_FILE = 4
    private const val DELETE_FOLDER = 5
    private const val LIST_OLD = 6
    private const val H2V_START = 0x11
    private const val H2V_FILE_REQUEST = 21
    private const val CHUNK_ACK = 68
    private const val H2V_FINISHED = 52
    private const val LIST_JSON = 238
    private const val KEEP_ALIVE = 171
    private const val HOST_KEY = 0xDE
    private const val AUTH_ACK = 0xDF
    private const val VERSION_CHECK = 94
    private const val VIEWER_TYPE = 0xE0

    /** Replies of the host. */
    private const val FILE_EXISTS_LIST = 18
    private const val START_SENDING = 19
    private const val FILE_FOLLOWS = 22
    private const val WAIT = 48
    private const val STOP = -5
    private const val SKIP_NO_READ = -6
    private const val SKIP_MISSING = 46

    /** Proxy reason of a close that starts the connection again. */
    private const val CONNECT_AGAIN = "connect-again"
    private const val FORCE_RECONNECTION = "force-reconnection"

    enum class FTStatus {
        DEFAULT, VALIDATE_HOST_KEY, ALLOW_DENY, AUTH_BLOCKED_TIME, REQUEST_ACK, VERSION_CHECK, HOST_OS_INFO,
        LIST_FILES, CREATE_FOLDER, RENAME, DELETE,
        V2H_INIT, V2H_EXIST_CHECK, V2H_DUPLICATES, V2H_TRANSFER, FT_ACK,
        H2V_ENUMERATION, H2V_TOTAL_SIZE, H2V_FILE_STATUS, H2V_META, H2V_DATA, H2V_ACK
    }

    private enum class FieldState { LENGTH, PATH, SIZE, LMD_LENGTH, LMD }

    private enum class ChunkState { CHUNK_LENGTH, COMPRESSED_LENGTH, DATA }

    @JvmField
    val ftSocket: FTSocket = this

    @JvmStatic
    fun getInstance(): FTSocket = this

    // ---------- connection ----------

    lateinit var hostDetail: HostDetail
    lateinit var activity: FileTransferActivity
    val mActivity: FileTransferActivity
        get() = activity

    /** The personal key sent to the host, and the host's path separator. */
    var authWindow: String = ""
    var authSlash: String = "/"

    var fileTransferSender: FileTransferSender = FileTransferSender()
    val mFTFunctions: FileTransferSender
        get() = fileTransferSender

    var webSocket: WebSocket? = null
    val cancellableTask: WebSocket?
        get() = webSocket
    private var client: OkHttpClient? = null

    @Volatile
    var ftStatus: FTStatus = FTStatus.DEFAULT

    @Volatile
    var connecting = false
    @Volatile
    var isConnected = false
    var isHandshakeCompleted = false
    var isClosing = false
    var isConnectionClosed = false
    var activityDestroyed = false
    val isAlive: Boolean
        get() = isConnected && webSocket != null

    /** Set by the broker message builder: 2 when the host takes unicode names, else 1. */
    var W = 1
    var connectionMode = 0

    /** Whether the host answers listings and name lists with gzip JSON. */
    var newProtocol = false
    var hostVersion = 0

    var chunkSize = 51200
    var maxPendingChunks = 10
    val hostOsMajorVersion: Int
        get() = hostDetail.hostOsVersion?.trim()?.substringBefore('.')?.toIntOrNull() ?: 0

    /** Binary frames of the websocket and of the UDP path, handled one at a time in arrival order. */
    private val inbound = QueueProcessor { handleFrame(it) }
    private var inboundJob: Job? = null

    private val mainHandler = Handler(Looper.getMainLooper())
    private const val KEEP_ALIVE_INTERVAL = 20000L

    // ---------- shared screen state ----------

    /** The remote folder shown; the names the screens use for it all read this one path. */
    var currentPath: String = ""
    var remotePath: String
        get() = currentPath
        set(value) {
            currentPath = value
        }
    var remoteCurrentPath: String
        get() = currentPath
        set(value) {
            currentPath = value
        }
    var currentRemotePath: String
        get() = currentPath
        set(value) {
            currentPath = value
        }
    /** The remote folder to list again once a stopped transfer is reset. */
    var pendingRemotePath: String = ""

    /** Local breadcrumbs: pathStack holds one entry more than nameStack (the root heading's path). */
    val pathStack = ArrayList<String>()
    val nameStack = ArrayList<String>()
    val localPathStack: ArrayList<String>
        get() = pathStack
    val localHistoryStack: ArrayList<String>
        get() = nameStack
    var rootName: String = ""
    var showHiddenFiles = false

    /** Items picked on the local tab, to be sent to the host. */
    val selectedItems = ArrayList<FTData>()
    val fileQueue: ArrayList<FTData>
        get() = selectedItems
    val queuedFiles: ArrayList<FTData>
        get() = selectedItems
    val otherSelectedFiles: ArrayList<FTData>
        get() = selectedItems

    /** Items picked on the remote tab, to be received. */
    val selectedFiles = ArrayList<FTData>()
    val pendingPaths: ArrayList<FTData>
        get() = selectedFiles

    /** Folder paths among the remote picks on hosts whose paths do not mark folders. */
    val selectedPaths = ArrayList<String>()
    val dataList: ArrayList<String>
        get() = selectedPaths
    val selectedFolders: ArrayList<String>
        get() = selectedPaths
    /** The folder paths of the receive being started, copied from dataList. */
    val transferQueue = ArrayList<String>()

    var sdCardUnmounted = false
    val sdCardPaths = ArrayList<String>()
    val sdCardEntries: ArrayList<String>
        get() = sdCardPaths

    // ---------- transfer state ----------

    @Volatile
    var transferInProgress = false
    @set:JvmName("assignTransferInProgress")
    var isTransferInProgress: Boolean
        get() = transferInProgress
        set(value) {
            transferInProgress = value
        }
    var isTransferRunning: Boolean
        get() = transferInProgress
        set(value) {
            transferInProgress = value
        }
    val activeTransfers: List<FTData>
        get() = if (transferInProgress) transferFiles else emptyList()
    val pendingFiles: List<FTData>
        get() = activeTransfers

    /** true while sending to the host, false while receiving; the last direction stays set. */
    var isUploading = false
    val isRemoteTarget: Boolean
        get() = isUploading
    var isRemoteTransferPending = false
    var isLocalTransferPending = false
    var isTransferStarted = false
    var isBulkTransfer = false
    var isSyncTransfer = false
    var transferPaused = false
    var transferSucceeded = false
    var completionMessageSent = false
    var isSendingFile = false
    var isReceiving = false
    var isProcessing = false
    var isRemoteListingPending = false
    var isListingRequested: Boolean
        get() = isRemoteListingPending
        set(value) {
            isRemoteListingPending = value
        }

    @Volatile
    var stopRequested = false
    val isStopped: Boolean
        get() = stopRequested
    @Volatile
    var cancelRequested = false
    @set:JvmName("assignCancelRequested")
    var isCancelRequested: Boolean
        get() = cancelRequested
        set(value) {
            cancelRequested = value
        }
    var isCancelled = false
    var cancelledByUser = false
    var pendingCancel = false
    var hasError = false
    var reconnectEnabled = true
    var pendingSessionEnd = false
    var awaitingPermission = false
    var canRetryReadPermission = false
    var suppressDialogs = false
    var suppressSend = false
    var isStoragePromptPending = false
    var isTransferEnabled = true
    val isTransferReady: Boolean
        get() = isConnected && !transferInProgress
    var isExternalStorageTransfer = false

    /** Bytes of the running transfer, and the bytes sent since the last progress reset. */
    @Volatile
    var transferredBytes = 0L
    @Volatile
    var totalBytesSent = 0L
    var totalSize = 0L
    var chunksSent = 0
    var chunkCount = 0
    var progressCount = 0
    var progressIndex = 0
    var pendingUpdate = false
    private var lastProgressTime = 0L

    /** The files of the running transfer, in order, and the one being sent or received. */
    val transferFiles = ArrayList<FTData>()
    val transferList: ArrayList<FTData>
        get() = transferFiles
    private var fileIndex = 0
    var sourceFolderPath: String = ""
    var destinationPath: String = ""
    private var destinationFolder: String = ""
    private var sdCardDestination = false

    /** Files the host reported as already present on its side. */
    private val duplicateFiles = ArrayList<FTData>()
    private var fieldState = FieldState.LENGTH
    private var pendingEntry: FTData? = null

    /** Receiving: the folders and files the host enumerated, and the sizes of repeated entries. */
    val folderPaths = ArrayList<String>()
    val fileList = ArrayList<FTData>()
    var totalFileSize = 0L
    val requiredBytes: Long
        get() = fileList.sumOf { it.fileSize }
    val pendingJobs = ArrayList<Deferred<Unit>>()
    private val enumerationChunks = ArrayList<ByteArray>()
    private var chunkState = ChunkState.CHUNK_LENGTH
    private var compressedLength = 0
    val listingEntries: ArrayList<FTData>
        get() = fileList
    val listedFiles: ArrayList<FTData>
        get() = fileList

    /** FTSocketTask(0) hands transfers[currentKey] to processData. */
    @JvmField
    val transfers = HashMap<String, FTData>()
    @JvmField
    var currentKey: String = ""

    /** Listing in progress. */
    private val listChunks = ArrayList<ByteArray>()
    private val listedItems = ArrayList<FTData>()
    private var pendingFolderName = ""
    private var permissionWaitStart = 0L

    // ---------- connection ----------

    fun writeLog(message: String) {
        ViewerUtils.logDebug("FT Socket-> $message", TAG)
    }

    /** Opens the websocket to url over TLS 1.2, with 20 s timeouts. */
    fun connectTask(url: String, hostDetail: HostDetail) {
        this.hostDetail = hostDetail
        // A screen that connects is not destroyed, even when an earlier one was.
        activityDestroyed = false
        connecting = true
        isClosing = false
        isConnected = false
        isHandshakeCompleted = false
        ftStatus = FTStatus.DEFAULT
        startInbound()
        // A socket left from an earlier connect is dropped; its late frames no longer match webSocket.
        webSocket?.cancel()
        val spec = ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
            .tlsVersions(TlsVersion.TLS_1_2)
            .allEnabledCipherSuites()
            .build()
        val newClient = OkHttpClient.Builder()
            .connectionSpecs(listOf(spec))
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .pingInterval(20, TimeUnit.SECONDS)
            .build()
        client = newClient
        webSocket = newClient.newWebSocket(Request.Builder().url(url).build(), this)
        newClient.dispatcher.executorService.shutdown()
    }

    /** A connect under way is being replaced by a new one; its socket is dropped without notice. */
    fun resetConnection() {
        connecting = false
        isHandshakeCompleted = false
        ftStatus = FTStatus.DEFAULT
    }

    /** Closes the connection for good, as the screen leaves. */
    fun disconnect() {
        isClosing = true
        stopSessionAliveTimer()
        isConnected = false
        connecting = false
        isHandshakeCompleted = false
        ftStatus = FTStatus.DEFAULT
        closeStreams()
        webSocket?.close(1000, "disconnect")
        webSocket = null
        runCatching { client?.connectionPool?.evictAll() }
        client = null
        inboundJob?.cancel()
        inboundJob = null
    }

    /** Opens a new connection for a transfer that lost its socket. */
    fun reconnect() {
        activity.runOnUiThread(FileTransferTask(activity, 8))
    }

    override fun onOpen(webSocket: WebSocket, response: Response) {
        writeLog("onOpen")
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        if (webSocket != this.webSocket) return
        writeLog("onMessage - [String] - value = $text")
        when {
            text == "44" -> {
                writeLog("44 message received [HOST closed FT]")
                activity.runOnUiThread(FileTransferTask(activity, 21))
            }

            text == "45" -> {
                writeLog("45 message received [HOST stopped FT]")
                stopRequested = true
                closeStreams()
                resetTransferState()
                activity.runOnUiThread(FileTransferTask(activity, 18))
            }

            ViewerUtils.isValidJsonText(text) -> handleJson(JSONObject(text))

            else -> writeLog("OnMessage unknown type. Message = $text")
        }
    }

    private fun handleJson(json: JSONObject) {
        if (json.has("protocol")) {
            // UDP signalling of the host: its pair info, a retry request, or its peer state.
            when (json.optInt("protocol")) {
                137 -> FTUDPSocket.getInstance().onPairInfoReceived(json.optString("information"))
                138 -> activity.retryUdpConnection(false)
                else -> writeLog("UDP signal $json")
            }
            return
        }
        if (!json.has("result")) return
        if (json.getString("result").equals("success", true)) {
            writeLog("Connection established")
            sendHostKey()
        } else if (isHandshakeCompleted) {
            // A live connection that the proxy drops is connected again.
            webSocket?.close(1000, FORCE_RECONNECTION)
        } else {
            val desc = json.optString("desc", "")
            connecting = false
            isClosing = true
            webSocket?.cancel()
            FileTransferActivity.showDefaultDialog(
                activity, desc.ifEmpty { activity.getString(R.string.connection_error) },
                FileTransferActivity.DialogType.DEFAULT
            )
        }
    }

    override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
        if (webSocket != this.webSocket) return
        handlePeerData(bytes.toByteArray(), false)
    }

    /** Queues one binary frame from the websocket or the UDP path. */
    fun handlePeerData(data: ByteArray, fromUdp: Boolean): Int {
        if (inboundJob == null) startInbound()
        runBlocking { inbound.addValueToChannel(data) }
        return 0
    }

    private fun startInbound() {
        if (inboundJob?.isActive == true) return
        inbound.reset()
        inboundJob = CoroutineScope(Dispatchers.IO).launch { inbound.startQueueProcessing() }
    }

    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        webSocket.close(1000, null)
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        writeLog("Socket onClosed. Reason = $reason")
        if (webSocket != this.webSocket) return
        onConnectionEnded(reason)
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        writeLog("onFailure : ${t.message}")
        if (webSocket != this.webSocket) return
        val message = t.message ?: ""
        if (message.contains("Hostname") && message.contains("not verified")) {
            writeLog("Error Validating Proxy. Host Name seems to be invalid")
        }
        onConnectionEnded("failure")
    }

    private fun onConnectionEnded(reason: String) {
        val wasConnected = isHandshakeCompleted
        isConnected = false
        connecting = false
        isHandshakeCompleted = false
        stopSessionAliveTimer()
        if (activityDestroyed || !this::activity.isInitialized) return
        when {
            reason == CONNECT_AGAIN -> activity.runOnUiThread(FileTransferTask(activity, 1))
            reason == FORCE_RECONNECTION -> {
                isConnectionClosed = true
                activity.runOnUiThread(FileTransferTask(activity, 8))
            }
            isClosing -> {}
            wasConnected -> {
                // The connection dropped: a running transfer waits for the reconnect to resume it.
                isConnectionClosed = true
                activity.isTransferActive = false
                activity.runOnUiThread(FileTransferTask(activity, 8))
            }
            else -> activity.runOnUiThread(FileTransferTask(activity, 2))
        }
    }

    // ---------- sending ----------

    fun sendBytes(bytes: ByteArray, viaUdp: Boolean) {
        sendData(bytes, viaUdp)
    }

    fun sendMessage(bytes: ByteArray, viaUdp: Boolean) {
        sendData(bytes, viaUdp)
    }

    /** viaUdp lets the frame take the UDP path when it is up; the websocket carries it otherwise. */
    fun sendData(bytes: ByteArray, viaUdp: Boolean) {
        if (viaUdp && udpReady()) {
            FTUDPSocket.getInstance().sendUDPMessage(bytes)
        } else {
            webSocket?.send(bytes.toByteString())
        }
    }

    fun sendCompressed(bytes: ByteArray) {
        sendData(bytes, false)
    }

    private fun udpReady(): Boolean = try {
        FTUDPSocket.getInstance().isReadyToReceiveData()
    } catch (e: Throwable) {
        false
    }

    private fun sendByte(value: Int) = sendData(byteArrayOf(value.toByte()), false)

    private fun sendInt(value: Int) {
        sendData(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array(), false)
    }

    private fun sendString(value: String) {
        val bytes = value.toByteArray(Charsets.UTF_8)
        sendInt(bytes.size)
        sendData(bytes, false)
    }

    private fun readInt(data: ByteArray): Int = when (data.size) {
        1 -> data[0].toInt()
        else -> ViewerUtils.bytesToInt(data.copyOf(4), true)
    }

    private fun readLong(data: ByteArray): Long =
        if (data.size == 4) readInt(data).toLong() else ViewerUtils.bytesToLong(data.copyOf(8))

    // ---------- handshake ----------

    private fun sendHostKey() {
        var key = authWindow
        if (ViewerUtils.isPlatformSupported(hostDetail.osName, hostDetail.version, hostDetail.hostOsVersion)) {
            if (KeyUtils.containsSpecialChars(key) || key.contains("|")) key = KeyUtils.getEncodedPersonalKey(key)
            key = key.replace("\n", "")
        }
        writeLog("Sending HOST key, length ${key.length}")
        ftStatus = FTStatus.VALIDATE_HOST_KEY
        sendByte(HOST_KEY)
        sendString(key)
    }

    private fun sendAuthAcknowledgement() {
        ftStatus = FTStatus.REQUEST_ACK
        sendByte(AUTH_ACK)
        sendInt(2)
    }

    private fun sendVersionCheck() {
        ftStatus = FTStatus.VERSION_CHECK
        sendByte(VERSION_CHECK)
        sendInt(6)
    }

    private fun sendViewerType() {
        ftStatus = FTStatus.HOST_OS_INFO
        sendByte(VIEWER_TYPE)
        sendByte(4)
    }

    private fun handleAuthResult(result: Int) {
        writeLog("Host Key validation AUTH result = $result")
        when (result) {
            0 -> sendAuthAcknowledgement()
            3 -> ftStatus = FTStatus.AUTH_BLOCKED_TIME
            5 -> {
                writeLog("AUTH type = Allow/Deny")
                ftStatus = FTStatus.ALLOW_DENY
            }
            else -> onAuthFailed()
        }
    }

    private fun onAuthFailed() {
        writeLog("ERROR! AUTH failed")
        connecting = false
        isClosing = true
        ftStatus = FTStatus.DEFAULT
        webSocket?.close(1000, "auth-failed")
        activity.readPermissionRetries++
        activity.runOnUiThread(HostDetailDialogTask(1, activity, activity.isTransferActive))
    }

    private fun onHandshakeCompleted() {
        writeLog("Handshake completed. Host version = $hostVersion")
        ftStatus = FTStatus.DEFAULT
        connecting = false
        isConnected = true
        isHandshakeCompleted = true
        isConnectionClosed = false
        activity.readPermissionRetries = 0
        activity.mainHandler.removeCallbacksAndMessages(null)
        startSessionAliveTimer()
        activity.transferHelper?.updateSessionLogs(activity.bestProxy, false, false, activity.schedulerData != null)
        val resume = activity.isTransferActive && transferFiles.isNotEmpty() && transferInProgress
        activity.runOnUiThread {
            activity.isTransferActive = false
            activity.executorService?.shutdown()
            FileTransferTask(activity, 14).run()
            activity.runOnUiThread(FileTransferTask(activity, 7))
            if (!activity.isInSession) activity.checkUdpSupport(false)
            if (resume) {
                resumeTransfer()
            } else {
                activity.getRemoteFragment()?.reloadCurrentPath()
            }
        }
    }

    // ---------- keep-alive ----------

    fun startSessionAliveTimer() {
        mainHandler.removeCallbacksAndMessages(null)
        if (!isConnected) return
        mainHandler.postDelayed(FTSocketCallbackTask(byteArrayOf(KEEP_ALIVE.toByte()), 1), KEEP_ALIVE_INTERVAL)
    }

    private fun stopSessionAliveTimer() {
        mainHandler.removeCallbacksAndMessages(null)
    }

    // ---------- incoming frames ----------

    /** Reads one binary frame according to ftStatus. */
    private fun handleFrame(data: ByteArray) {
        try {
            when (ftStatus) {
                FTStatus.VALIDATE_HOST_KEY -> handleAuthResult(readInt(data))
                FTStatus.ALLOW_DENY -> when (readInt(data)) {
                    0 -> sendAuthAcknowledgement()
                    1 -> {
                        writeLog("DENY Clicked")
                        onAuthDenied()
                    }
                }
                FTStatus.AUTH_BLOCKED_TIME -> {
                    val time = readInt(data)
                    writeLog("AUTH blocked time = $time")
                    connecting = false
                    isClosing = true
                    webSocket?.close(1000, "auth-blocked")
                    activity.runOnUiThread {
                        activity.showPersonalKeyError(if (time != 0) ViewerUtils.formatDuration(activity, time) else "")
                    }
                }
                FTStatus.REQUEST_ACK -> {
                    if (readInt(data) > 0) sendVersionCheck() else onHandshakeFailed("Error request Ack is not in range")
                }
                FTStatus.VERSION_CHECK -> {
                    val versionAck = readInt(data)
                    writeLog("HOST version check Ack = $versionAck")
                    if (versionAck >= 1) {
                        hostVersion = versionAck
                        newProtocol = when {
                            ViewerUtils.isWindowsHost(hostDetail.hostOs) -> versionAck >= 2
                            ViewerUtils.isMacHost(hostDetail.hostOs) -> versionAck >= 6
                            ViewerUtils.isLinuxHost(hostDetail.hostOs) -> versionAck >= 2
                            ViewerUtils.isAndroidHost(hostDetail.hostOs) -> versionAck >= 1
                            else -> newProtocol
                        }
                        sendViewerType()
                    } else {
                        onHandshakeFailed("Error : HOST version is INVALID")
                    }
                }
                FTStatus.HOST_OS_INFO -> onHandshakeCompleted()
                FTStatus.LIST_FILES -> handleListing(data)
                FTStatus.CREATE_FOLDER -> {
                    ftStatus = FTStatus.DEFAULT
                    activity.runOnUiThread(a_2(activity, readInt(data), pendingFolderName, 2))
                }
                FTStatus.RENAME -> {
                    ftStatus = FTStatus.DEFAULT
                    activity.runOnUiThread(FileOperationAckTask(activity, readInt(data), 0))
                }
                FTStatus.DELETE -> {
                    ftStatus = FTStatus.DEFAULT
                    activity.runOnUiThread(FileOperationAckTask(activity, readInt(data), 1))
                }
                FTStatus.V2H_INIT -> handleV2HInit(readInt(data))
                FTStatus.V2H_EXIST_CHECK -> handleExistCheck(readInt(data))
                FTStatus.V2H_DUPLICATES -> handleDuplicateEntry(data)
                FTStatus.V2H_TRANSFER -> {
                    if (readInt(data) == CHUNK_ACK) {
                        CoroutineScope(Dispatchers.Default).launch { SendChunkSetTask(0).invoke(this) }
                    } else if (readInt(data) == STOP) {
                        handleCancel()
                    }
                }
                FTStatus.FT_ACK -> finishTransfer(readInt(data))
                FTStatus.H2V_ENUMERATION -> handleEnumeration(data)
                FTStatus.H2V_TOTAL_SIZE -> {
                    writeLog("H2V total size from host = ${readLong(data)}")
                    startReceiving()
                }
                FTStatus.H2V_FILE_STATUS -> handleFileStatus(readInt(data))
                FTStatus.H2V_META -> handleFileMeta(data)
                FTStatus.H2V_DATA -> handleChunk(data)
                FTStatus.H2V_ACK -> finishTransfer(readInt(data))
                FTStatus.DEFAULT -> writeLog("Frame of ${data.size} bytes with no request pending")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun onAuthDenied() {
        connecting = false
        isClosing = true
        ftStatus = FTStatus.DEFAULT
        webSocket?.close(1000, "auth-denied")
        activity.showDialog(
            activity.getString(R.string.access_denied), activity.getString(R.string.contact_support),
            FileTransferActivity.DialogType.HOST_SINGED_OUT
        )
    }

    private fun onHandshakeFailed(message: String) {
        writeLog(message)
        connecting = false
        isClosing = true
        ftStatus = FTStatus.DEFAULT
        webSocket?.close(1000, "handshake-failed")
        FileTransferActivity.showDefaultDialog(
            activity, activity.getString(R.string.unable_to_connect), FileTransferActivity.DialogType.DEFAULT
        )
    }

    // ---------- remote listing and folder operations ----------

    /**
     * Lists path on the host; the reply goes to the remote tab. While a transfer holds the socket
     * the path is only remembered: the screens list it again when the transfer ends.
     */
    fun listDirectory(path: String) {
        currentPath = path
        if (transferInProgress) {
            writeLog("Listing of $path waits for the running transfer")
            return
        }
        listChunks.clear()
        listedItems.clear()
        isRemoteListingPending = true
        ftStatus = FTStatus.LIST_FILES
        writeLog("Remote file list request : $path")
        sendByte(if (newProtocol) LIST_JSON else LIST_OLD)
        sendString(path)
    }

    /** Lists the current remote folder again. */
    fun startListing() {
        listDirectory(currentPath)
    }

    fun requestRefresh() {
        listDirectory(currentPath)
    }

    /**
     * A 4-byte frame is a status (0 ends the listing), any other frame a gzip chunk (new hosts) or
     * 792-byte records (older hosts).
     */
    private fun handleListing(data: ByteArray) {
        if (data.size == 4) {
            when (val code = readInt(data)) {
                0 -> {
                    if (newProtocol) {
                        val joined = joinChunks(listChunks)
                        listChunks.clear()
                        val json = if (joined.isEmpty()) null else FTUtils.decompressGzip(joined)
                        if (!json.isNullOrEmpty()) {
                            listedItems.addAll(Gson().fromJson<List<FTData>>(json, FileListType().type))
                        }
                    }
                    deliverListing()
                }
                59, -8 -> listingFailed { activity.showPathNotExistError() }
                -6 -> listingFailed { activity.showNoReadPermissionError() }
                -7 -> listingFailed { activity.showGrantAccessError() }
                -4 -> waitForReadPermission()
                else -> writeLog("Listing status $code")
            }
        } else if (newProtocol) {
            listChunks.add(data)
        } else if (data.size % RECORD_SIZE == 0) {
            var offset = 0
            while (offset < data.size) {
                if (parseRecord(data.copyOfRange(offset, offset + RECORD_SIZE))) {
                    deliverListing()
                    return
                }
                offset += RECORD_SIZE
            }
        }
    }

    private const val RECORD_SIZE = 792

    /**
     * An older host's entry: type (4 bytes), name (256), size as text (20), date as text (256) and
     * path (256), padded. Type 3 ends the listing. Returns true at the end.
     */
    private fun parseRecord(record: ByteArray): Boolean {
        val type = ByteBuffer.wrap(record, 0, 4).order(ByteOrder.LITTLE_ENDIAN).int
        if (type == 3) return true
        fun text(from: Int, length: Int) =
            String(record, from, length, Charsets.UTF_8).replace("\u0000", "").trim()
        val name = text(4, 256)
        if (type != 4 && !KeyUtils.hasOnlyAllowedChars(name)) return false
        listedItems.add(
            FTData(
                fileName = name,
                filePath = text(536, 256),
                remoteFileLMD = text(280, 256),
                fileSize = text(260, 20).toLongOrNull() ?: 0L,
                type = type
            )
        )
        return false
    }

    private fun deliverListing() {
        ftStatus = FTStatus.DEFAULT
        isRemoteListingPending = false
        awaitingPermission = false
        permissionWaitStart = 0L
        val items = ArrayList(listedItems)
        listedItems.clear()
        val fragment = activity.getRemoteFragment() ?: return
        activity.runOnUiThread(RemoteFtTask(0, fragment, items))
    }

    private fun listingFailed(showError: () -> Unit) {
        ftStatus = FTStatus.DEFAULT
        isRemoteListingPending = false
        awaitingPermission = false
        listChunks.clear()
        listedItems.clear()
        activity.runOnUiThread { showError() }
    }

    /** -4: the host user is being asked for read access; the listing is asked again every 5 s for up to 90 s. */
    private fun waitForReadPermission() {
        awaitingPermission = true
        canRetryReadPermission = true
        if (permissionWaitStart == 0L) permissionWaitStart = SystemClock.elapsedRealtime()
        if (SystemClock.elapsedRealtime() - permissionWaitStart > 90000L) {
            permissionWaitStart = 0L
            canRetryReadPermission = false
            listingFailed { activity.showPermissionTimeoutError() }
            return
        }
        val path = currentPath
        activity.mainHandler.postDelayed({ if (awaitingPermission && isConnected) listDirectory(path) }, 5000L)
    }

    fun createFolder(parentPath: String, folderName: String) {
        pendingFolderName = folderName
        val separator = if (ViewerUtils.isWindowsHost(hostDetail.hostOs)) "\\" else "/"
        val path = if (parentPath.endsWith(separator)) parentPath + folderName else parentPath + separator + folderName
        ftStatus = FTStatus.CREATE_FOLDER
        sendByte(CREATE_FOLDER)
        sendString(path)
    }

    fun sendNewFolder(parentPath: String, folderName: String) = createFolder(parentPath, folderName)

    /** Renames item (file or folder) within its folder; the ack is 7 or 13 on success. */
    fun renameRemote(oldPath: String, newName: String, isFolder: Boolean) {
        ftStatus = FTStatus.RENAME
        fileTransferSender.sendRenameRequest(oldPath, newName, isFolder)
    }

    /** Deletes a file (request 4) or folder (request 5); the ack is 9, or -8 when not allowed. */
    fun deleteRemote(item: FTData) {
        ftStatus = FTStatus.DELETE
        sendByte(if (item.fileType == 1) DELETE_FOLDER else DELETE_FILE)
        sendString(item.filePath)
    }

    // ---------- viewer to host ----------

    /**
     * Sends files (picked on the local tab) to destination on the host. Folders are expanded to
     * the files under them, keeping the picked folder's name at the top of each path.
     */
    fun prepareTransfer(destination: String, files: List<FTData>, resume: Boolean = false) {
        isUploading = true
        transferInProgress = true
        isRemoteTransferPending = true
        isTransferStarted = true
        transferSucceeded = false
        completionMessageSent = false
        duplicateFiles.clear()
        destinationFolder = destination
        chunksSent = 0
        chunkCount = 0
        if (resume) {
            startV2H(destination, true)
            return
        }
        // Folders are walked off the main thread. The remote tab's hasLoaded stops the walk; it is
        // cleared first so an earlier "loaded" does not cut this one short.
        CoroutineScope(Dispatchers.IO).launch {
            activity.getRemoteFragment()?.hasLoaded = false
            fileIndex = 0
            transferFiles.clear()
            for (item in files) {
                val file = File(item.filePath)
                if (file.isDirectory) {
                    val parentLength = (file.parent?.length ?: 0) + 1
                    val leaves = ArrayList<FTData>()
                    FTUtils.getLeaves(file.absolutePath, parentLength, leaves, hostDetail.hostOs, activity, item.localFolderPath)
                    transferFiles.addAll(leaves)
                } else {
                    transferFiles.add(
                        FTData(
                            fileName = file.name, filePath = file.absolutePath, fileSize = file.length(),
                            fileLMD = file.lastModified(), localFolderPath = item.localFolderPath
                        )
                    )
                }
            }
            totalSize = transferFiles.sumOf { it.fileSize }
            startV2H(destination, false)
        }
    }

    private fun startV2H(destination: String, resume: Boolean) {
        writeLog("V2H transfer of ${transferFiles.size} item(s) to $destination")
        ftStatus = FTStatus.V2H_INIT
        fileTransferSender.startTransfer(transferFiles, destination, resume)
    }

    private fun handleV2HInit(response: Int) {
        writeLog("V2H initial Ack : $response")
        when (response) {
            0 -> CoroutineScope(Dispatchers.Default).launch { SendMetaDataTask().invoke(this) }
            -1 -> {
                resetTransferState()
                activity.showNoWritePermissionError()
            }
        }
    }

    /** Sends the paths of the files on their way; the host answers with the ones it already has. */
    fun finishMetaData() {
        // The host answers only once the whole list is in, so its reply is read as the exist check.
        ftStatus = FTStatus.V2H_EXIST_CHECK
        val hostOs = hostDetail.hostOs
        if (newProtocol) {
            var index = 0
            allNamesSent = false
            fileTransferSender.hasMoreBatches = 1
            while (fileTransferSender.hasMoreBatches == 1 && !stopRequested && !cancelRequested) {
                fileTransferSender.sendFileNamesBatchJson(destinationFolder, hostOs, transferFiles, index)
                index += 2000
            }
            if (!allNamesSent) onAllFileNamesSent()
        } else {
            fileTransferSender.sendFileNames(transferFiles, destinationFolder, hostOs, true)
            onAllFileNamesSent()
        }
        activity.runOnUiThread(
            com.fennetra.viewer.filetransfer.view.activity.FileCountUpdateRunnable(activity, transferFiles.size)
        )
    }

    private var allNamesSent = false

    fun onAllFileNamesSent() {
        allNamesSent = true
        ftStatus = FTStatus.V2H_EXIST_CHECK
    }

    private fun handleExistCheck(response: Int) {
        writeLog("File Exist Check Ack : $response")
        when (response) {
            FILE_EXISTS_LIST -> {
                ftStatus = FTStatus.V2H_DUPLICATES
                fieldState = FieldState.LENGTH
            }
            START_SENDING -> {
                ftStatus = FTStatus.V2H_TRANSFER
                fileIndex = 0
                fileTransferSender.bytesSent = 0
                CoroutineScope(Dispatchers.Default).launch { SendFilesTask().invoke(this) }
            }
            WAIT -> writeLog("Ignore and Wait Ack")
            STOP -> handleCancel()
        }
    }

    /** One field of a file the host already has: length, path, size, date length, date. */
    private fun handleDuplicateEntry(data: ByteArray) = readEntryField(data, {
        writeLog("Host already has ${duplicateFiles.size} file(s)")
        ftStatus = FTStatus.V2H_EXIST_CHECK
    }) { entry, date ->
        entry.remoteFileLMD = date
        duplicateFiles.add(entry)
    }

    /** One field of a host's entry list: length (0 ends it: [onEnd]), path, size, date length, date ([onEntry]). */
    private fun readEntryField(data: ByteArray, onEnd: () -> Unit, onEntry: (FTData, String) -> Unit) {
        when (fieldState) {
            FieldState.LENGTH -> {
                if (readInt(data) == 0) {
                    onEnd()
                } else {
                    pendingEntry = FTData()
                    fieldState = FieldState.PATH
                }
            }
            FieldState.PATH -> {
                pendingEntry?.filePath = String(data, Charsets.UTF_8)
                fieldState = FieldState.SIZE
            }
            FieldState.SIZE -> {
                pendingEntry?.fileSize = readLong(data)
                fieldState = FieldState.LMD_LENGTH
            }
            FieldState.LMD_LENGTH -> fieldState = FieldState.LMD
            FieldState.LMD -> {
                pendingEntry?.let { onEntry(it, String(data, Charsets.UTF_8)) }
                fieldState = FieldState.LENGTH
            }
        }
    }

    /**
     * Sends up to maxPendingChunks chunks, carrying on from where the last call stopped; the host's
     * 68 asks for the next set. Folders carry no data.
     */
    @Synchronized
    fun sendFiles(resumeFrom: FTData?) {
        if (completionMessageSent) return
        if (resumeFrom != null) {
            val index = transferFiles.indexOf(resumeFrom)
            if (index >= 0) fileIndex = index
        }
        var sentInSet = 0
        while (fileIndex < transferFiles.size) {
            if (stopRequested || cancelRequested) {
                handleCancel()
                return
            }
            if (!transferInProgress) return
            val item = transferFiles[fileIndex]
            if (item.fileType == 1 || item.filePath.endsWith(File.separator)) {
                fileIndex++
                continue
            }
            if (ViewerUtils.isWindowsHost(hostDetail.hostOs) &&
                (currentPath + item.fileName).toByteArray().size >= 247
            ) {
                fileIndex++
                continue
            }
            val file = File(item.filePath)
            if (fileTransferSender.inputStream == null) {
                fileTransferSender.offsetSkipped = false
                activity.logTransferEvent(item, "UPLOAD")
            }
            when (fileTransferSender.sendFileChunk(file, false, transferFiles.size, fileIndex + 1, 0L, false, chunkSize)) {
                1 -> {
                    sentInSet++
                    if (sentInSet >= maxPendingChunks) return
                }
                0 -> {
                    activity.transferHelper?.updateProgress(item.fileSize, item.fileSize, item.fileName)
                    fileIndex++
                }
                else -> {
                    // -1 after a stop ends the loop; after a read error the next file follows.
                    if (!transferInProgress) return
                    fileIndex++
                }
            }
        }
        fileTransferSender.sendTransferCompleted()
    }

    /** 0 while files remain to be sent, -1 once they are all sent and the end was not yet announced. */
    fun getChunkIndex(resumePoint: Long): Int {
        return when {
            fileIndex < transferFiles.size -> 0
            !completionMessageSent -> -1
            else -> 1
        }
    }

    fun onChunkSent() {
        isSendingFile = false
    }

    /** The progress dialog and the service notification, at most every 300 ms and at each file's end. */
    fun updateProgress(current: Int, total: Int, fileBytes: Long, transferred: Long) {
        val now = SystemClock.elapsedRealtime()
        if (now - lastProgressTime < 300 && transferred < totalSize) return
        lastProgressTime = now
        activity.runOnUiThread(TransferProgressRunnable(activity, transferred, totalSize, current - 1, total))
    }

    // ---------- host to viewer ----------

    /**
     * Sets where the items picked on the remote tab are received: localPath on this device.
     * Folders on hosts whose paths do not mark folders are sent with a trailing separator.
     */
    fun setDestination(localPath: String, items: List<FTData>) {
        destinationPath = localPath
        sdCardDestination = !localPath.startsWith(Environment.getExternalStorageDirectory().absolutePath)
        isExternalStorageTransfer = sdCardDestination
        transferFiles.clear()
        transferFiles.addAll(items)
    }

    /** Asks the host for the picked items: their count, then each path. */
    fun sendFolderCount() {
        isUploading = false
        transferInProgress = true
        isLocalTransferPending = true
        isTransferStarted = true
        stopRequested = false
        cancelRequested = false
        isCancelled = false
        transferredBytes = 0
        fileIndex = 0
        fieldState = FieldState.LENGTH
        folderPaths.clear()
        fileList.clear()
        totalFileSize = 0
        pendingJobs.clear()
        enumerationChunks.clear()
        val separator = if (ViewerUtils.isWindowsHost(hostDetail.hostOs)) "\\" else "/"
        val paths = transferFiles.map { item ->
            if ((item.fileType == 1 || transferQueue.contains(item.filePath)) && !item.filePath.endsWith(separator)) {
                item.filePath + separator
            } else {
                item.filePath
            }
        }
        writeLog("H2V request of ${paths.size} item(s) into $destinationPath")
        ftStatus = FTStatus.H2V_ENUMERATION
        sendByte(H2V_START)
        sendInt(paths.size)
        for (path in paths) sendString(path)
    }

    fun startTransfer() = sendFolderCount()

    /** A receive started before a reconnect asks the host again for its items. */
    fun reconnectIfHandShakeOnly() {
        if (isHandshakeCompleted && isLocalTransferPending) sendFolderCount()
    }

    /**
     * New hosts send gzip JSON batches (FTEnumerationH2VData), each followed by a 4-byte 0; the
     * batch with status "completed" ends the list. Older hosts send each entry as length, path,
     * size, date length and date, ended by a 0 length and then the total size.
     */
    private fun handleEnumeration(data: ByteArray) {
        if (newProtocol) {
            if (data.size == 4 && readInt(data) == 0) {
                val batch = Gson().fromJson(FTUtils.decompressGzip(joinChunks(enumerationChunks)), FTEnumerationH2VData::class.java)
                enumerationChunks.clear()
                val items = batch?.filesList ?: mutableListOf()
                addDecompressJob(items)
                if (batch == null || batch.status != "inprogress") startReceiving()
            } else if (data.size == 4 && readInt(data) == STOP) {
                handleCancel()
            } else {
                enumerationChunks.add(data)
            }
            return
        }
        readEntryField(data, { ftStatus = FTStatus.H2V_TOTAL_SIZE }) { entry, date ->
            val isFolder = entry.filePath.endsWith("\\") || entry.filePath.endsWith("/")
            addDecompressJob(listOf(FTEnumerationListData(entry.filePath, entry.fileSize, date, if (isFolder) 1 else 0)))
        }
    }

    /** Entries are added in arrival order, one batch at a time, before the next frame is read. */
    private fun addDecompressJob(items: List<FTEnumerationListData>) {
        val done = CompletableDeferred<Unit>()
        runBlocking { DecompressJobTask(items).invoke(this) }
        done.complete(Unit)
        pendingJobs.add(done)
    }

    private fun joinChunks(chunks: List<ByteArray>): ByteArray {
        val joined = ByteArray(chunks.sumOf { it.size })
        var offset = 0
        for (chunk in chunks) {
            System.arraycopy(chunk, 0, joined, offset, chunk.size)
            offset += chunk.size
        }
        return joined
    }

    private fun startReceiving() {
        ftStatus = FTStatus.DEFAULT
        isReceiving = true
        isProcessing = true
        fileIndex = 0
        CoroutineScope(Dispatchers.Default).launch { Host2ViewerTask().invoke(this) }
    }

    /** Host paths with backslashes become local ones; ".." segments are dropped. */
    fun normalizePath(path: String): String {
        return path.split('\\', '/').filter { it != ".." }.joinToString(File.separator).let {
            if (path.startsWith("/") || path.startsWith("\\")) File.separator + it.trimStart(File.separatorChar) else it
        }
    }

    /** Called on Main after a low-disk stop, to tell the host it can drop the receive. */
    fun checkAvailableSpace() {
        sendInt(STOP)
        webSocket?.send("45")
    }

    /** Asks the host for the next file of the receive, or announces the end of it. */
    fun sendNextChunks() {
        if (stopRequested || cancelRequested) {
            handleCancel()
            return
        }
        if (fileIndex == 0) totalSize = requiredBytes
        if (fileIndex < fileList.size) {
            val item = fileList[fileIndex]
            currentKey = item.filePath
            transfers[currentKey] = item
            FTSocketTask(0).run()
        } else {
            createFolders()
            ftStatus = FTStatus.H2V_ACK
            sendByte(H2V_FINISHED)
        }
    }

    /** Requests the file: its path; the host answers with its status. */
    fun processData(item: FTData?) {
        if (item == null) return
        ftStatus = FTStatus.H2V_FILE_STATUS
        sendByte(H2V_FILE_REQUEST)
        sendString(item.filePath)
    }

    private fun handleFileStatus(status: Int) {
        when (status) {
            FILE_FOLLOWS -> {
                ftStatus = FTStatus.H2V_META
                fieldState = FieldState.SIZE
            }
            SKIP_NO_READ, SKIP_MISSING -> {
                writeLog("H2V file skipped by host ($status)")
                transferredBytes += fileList[fileIndex].fileSize
                fileIndex++
                sendNextChunks()
            }
            STOP -> handleCancel()
            else -> writeLog("H2V file status $status")
        }
    }

    /** The file's size, date length and date; then the file is opened and its chunks follow. */
    private fun handleFileMeta(data: ByteArray) {
        val item = fileList[fileIndex]
        when (fieldState) {
            FieldState.SIZE -> {
                item.fileSize = readLong(data)
                fieldState = FieldState.LMD_LENGTH
            }
            FieldState.LMD_LENGTH -> fieldState = FieldState.LMD
            else -> {
                item.fileLMD = parseDate(String(data, Charsets.UTF_8))
                openCurrentFile(item)
                activity.logTransferEvent(item, "DOWNLOAD")
                chunkState = ChunkState.CHUNK_LENGTH
                ftStatus = FTStatus.H2V_DATA
            }
        }
    }

    private fun openCurrentFile(item: FTData) {
        if (sdCardDestination) {
            fileTransferSender.openOutputDocument(activity, item, folderPaths, destinationPath)
        } else {
            fileTransferSender.openOutputFile(item, folderPaths, destinationPath)
        }
    }

    /** raw length (0 ends the file, -5 stops), compressed length (0 = raw), data. */
    private fun handleChunk(data: ByteArray) {
        when (chunkState) {
            ChunkState.CHUNK_LENGTH -> {
                when (val length = readInt(data)) {
                    0 -> {
                        val item = fileList[fileIndex]
                        fileTransferSender.finishOutputFile(item)
                        fileTransferSender.closeOutputStream()
                        activity.transferHelper?.updateProgress(item.fileSize, item.fileSize, item.fileName)
                        fileIndex++
                        updateProgress(fileIndex + 1, fileList.size, item.fileSize, transferredBytes)
                        sendNextChunks()
                    }
                    STOP -> handleCancel()
                    else -> {
                        // Every chunk header is answered with 68, which lets the host send the next one.
                        if (length > 0) {
                            sendByte(CHUNK_ACK)
                            chunkState = ChunkState.COMPRESSED_LENGTH
                        }
                    }
                }
            }
            ChunkState.COMPRESSED_LENGTH -> {
                compressedLength = readInt(data)
                chunkState = ChunkState.DATA
            }
            ChunkState.DATA -> {
                val bytes = if (compressedLength != 0) FTUtils.inflate(data) ?: data else data
                fileTransferSender.outputStream?.write(bytes)
                transferredBytes += bytes.size
                updateProgress(fileIndex + 1, fileList.size, bytes.size.toLong(), transferredBytes)
                chunkState = ChunkState.CHUNK_LENGTH
            }
        }
    }

    private fun createFolders() {
        for (folder in folderPaths) {
            if (sdCardDestination) continue
            val path = fileTransferSender.buildLocalFilePath(FTData(filePath = folder), folderPaths, destinationPath)
            File(path).mkdirs()
        }
    }

    private fun parseDate(value: String): Long {
        if (value.isEmpty() || value == "0") return 0L
        return try {
            SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.ENGLISH).parse(value)?.time ?: 0L
        } catch (e: ParseException) {
            0L
        }
    }

    // ---------- end of a transfer ----------

    /** The host's final answer: 0 when every file went through. */
    private fun finishTransfer(status: Int) {
        writeLog("Transfer Complete Ack: $status")
        ftStatus = FTStatus.DEFAULT
        if (status == 0) {
            KeyUtils.putBoolean(if (isUploading) "ftV2HSuccessOnce" else "ftH2VSuccessOnce", true)
        }
        val message = if (status == 0) R.string.all_files_transferred_successfully else R.string.action_failed
        FTUiUpdateTask(status, message, false).run()
        resetTransferState()
    }

    /**
     * The transfer stops at the user's or the host's request: the stop code goes to the host,
     * open files are closed and the screens are told.
     */
    fun handleCancel() {
        if (!transferInProgress) return
        writeLog("Transfer stopped. cancel=$cancelRequested stop=$stopRequested")
        sendInt(STOP)
        closeStreams()
        isCancelled = true
        resetTransferState()
        activity.hideProgressDialog()
    }

    /** Stops the running transfer without waiting for the host. */
    fun stopTransfer() {
        stopRequested = true
        handleCancel()
    }

    fun cancelTransfer() {
        if (transferInProgress) {
            cancelRequested = true
            if (!isUploading) handleCancel()
        }
    }

    /** The user confirmed the cancel: the host is told and the transfer ends here. */
    fun resetState() {
        pendingCancel = false
        if (transferInProgress) {
            cancelRequested = true
            cancelledByUser = true
            handleCancel()
        }
    }

    private fun closeStreams() {
        try {
            fileTransferSender.closeOutputStream()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        fileTransferSender.closeInputStream()
    }

    /** Clears the flags of the transfer that just ended. */
    fun resetTransferState() {
        transferInProgress = false
        isRemoteTransferPending = false
        isLocalTransferPending = false
        isTransferStarted = false
        isReceiving = false
        isProcessing = false
        isSendingFile = false
        stopRequested = false
        cancelRequested = false
        if (ftStatus != FTStatus.LIST_FILES) ftStatus = FTStatus.DEFAULT
        fileTransferSender.closeInputStream()
        if (pendingSessionEnd) {
            pendingSessionEnd = false
        }
    }

    fun clearTransferState() {
        resetTransferState()
        transferFiles.clear()
        fileList.clear()
        folderPaths.clear()
        transferQueue.clear()
    }

    fun resetLocalListing() {
        fileList.clear()
        folderPaths.clear()
    }

    fun notifyLocalChange() {
        activity.getLocalFragment()?.let { fragment ->
            activity.runOnUiThread { fragment.loadDirectory(LocalFTFragment.getCurrentPath(), false, false) }
        }
    }

    /** A transfer cut by a reconnect starts again from the file it was on. */
    private fun resumeTransfer() {
        writeLog("Resuming transfer after reconnect")
        if (isUploading) {
            fileTransferSender.closeInputStream()
            // The file under way is sent again from its start: progress counts the files sent whole.
            transferredBytes = transferFiles.take(fileIndex).sumOf { it.fileSize }
            val remaining = ArrayList(transferFiles.subList(fileIndex.coerceAtMost(transferFiles.size), transferFiles.size))
            transferFiles.clear()
            transferFiles.addAll(remaining)
            fileIndex = 0
            prepareTransfer(destinationFolder, remaining, true)
        } else {
            fileTransferSender.closeOutputStream()
            val items = ArrayList(transferFiles)
            setDestination(destinationPath, items)
            sendFolderCount()
        }
    }

    /** The answer to the host's request to write here: accepted, and whether to keep accepting. */
    fun sendPermissionResponse(accepted: Boolean, remember: Boolean) {
        sendByte(if (accepted) 0 else 1)
        sendInt(if (remember) 1 else 0)
        startSessionAliveTimer()
    }

    // ---------- the remote tab's transfer settings ----------

    @JvmName("updateProgressCount")
    fun setProgressCount(count: Int) {
        progressCount = count
    }

    @JvmName("updateProgressIndex")
    fun setProgressIndex(index: Int) {
        progressIndex = index
    }

    @JvmName("updatePendingUpdate")
    fun setPendingUpdate(pending: Boolean) {
        pendingUpdate = pending
    }

    @JvmName("updateHasError")
    fun setHasError(error: Boolean) {
        hasError = error
    }

    @JvmName("updateTotalSize")
    fun setTotalSize(size: Long) {
        totalSize = size
    }

    fun setTransferActive(active: Boolean) {
        transferInProgress = active
    }

    fun setIsCancelled(cancelled: Boolean) {
        isCancelled = cancelled
    }

    /** Sets the two transfer flags whose bits are in mask: 1 the running flag, 2 the cancelled flag. */
    fun setTransferState(socket: FTSocket, running: Boolean, cancelled: Boolean, mask: Int) {
        if (mask and 1 != 0) socket.transferInProgress = running
        if (mask and 2 != 0) socket.isCancelled = cancelled
    }
}
