/*
 * Runs a file-access session with a remote host over one OkHttp WebSocket, and acts as the
 * listener for that socket. Each outgoing request is written as separate binary frames: a type
 * byte, often a 4-byte little-endian length, then a UTF-8 payload. pendingRequest records which
 * reply is expected, so onMessage(bytes) knows how to read the next frame, and each handler sets
 * the state for the step after it. A text "success" result starts the chain: host key, auth
 * result, acknowledgement, version check, viewer type, then viewer name, which revives transfer
 * sockets and loads the directory. Listings, search results and delete results are then parsed
 * into fileList or passed to the activity, and getInstance hands out one shared object until
 * disconnect clears it.
 */
package com.fennetra.viewer.fileaccess.utils.socket

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.fennetra.viewer.R
import com.fennetra.viewer.broker.model.HostDetail
import com.fennetra.viewer.fileaccess.model.FileAccessData
import com.fennetra.viewer.fileaccess.model.ProgressData
import com.fennetra.viewer.fileaccess.model.SearchListFileData
import com.fennetra.viewer.fileaccess.utils.FileAccessService
import com.fennetra.viewer.fileaccess.view.activities.ActivityTaskRunner
import com.fennetra.viewer.fileaccess.view.activities.FileAccessActivity
import com.fennetra.viewer.filetransfer.utils.FTUtils
import com.fennetra.viewer.utils.ViewerUtils
import com.fennetra.viewer.utils.KeyUtils
import okhttp3.OkHttpClient
import okhttp3.Request.Builder as C_2
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.TlsVersion
import okhttp3.WebSocketListener
import okhttp3.OkHttpClient.Builder as z_2
import okio.ByteString
import org.json.JSONObject
import app.service.FileServiceConnection
import app.tasks.ResultTask
import okhttp3.ConnectionSpec
import okhttp3.ConnectionSpec.Builder as ConnectionSpecBuilder
import java.io.UnsupportedEncodingException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlin.text.Charsets.UTF_8

/**
 * OkHttp calls these listener methods on its own threads, so UI work is posted through
 * runOnUiThread or the main-looper handlers.
 */
class FileAccessSocket : WebSocketListener() {

    /**
     * Set by connect(url, hostDetail). The text onMessage drops frames from any socket other than
     * this one.
     */
    var webSocket: WebSocket? = null
    /**
     * mActivity is never assigned in this class and must be set before connect, because every
     * callback reads it. mHostDetail and mClient are set by connect(url, hostDetail).
     */
    lateinit var mActivity: FileAccessActivity
    lateinit var mHostDetail: HostDetail
    lateinit var mClient: OkHttpClient

    /**
     * Set by requestFileList. notifyFileList sorts the list only when this is false.
     */
    var isRootPath = false
    /**
     * Becomes true on a text "success" result and false on close, failure or disconnect.
     * resetTimeout arms its watchdog only while this is true.
     */
    var connected = false
    /**
     * Set once a non-success result arrives before the session is connected. After that, a later
     * "success" marks the session connected but sends no host key.
     */
    var failed = false
    /**
     * Set from the version-check reply. It chooses the list request byte (238 or 6) and how
     * replies are parsed: gzip JSON chunks, or fixed 792-byte records.
     */
    var newProtocol = false
    /**
     * True after a search result frame arrives; notifyFileList clears it.
     */
    var searchPending = false
    var searchPaused = false

    /**
     * Holds the last decoded auth or allow/deny result.
     */
    var allowDenyResult = 0
    /**
     * First the version this viewer offers in sendVersionCheck (6 or 3). The host's version-check
     * reply then overwrites it.
     */
    var hostProtocolVersion = 0
    var supportsChunks = false

    /**
     * Works as a state machine. It is set before or right after each request, and onMessage(bytes)
     * reads it to pick the parser for the next binary frame.
     */
    var pendingRequest: SocketRequest = SocketRequest.DEFAULT
    /**
     * Filled by connect and possibly re-encoded in sendHostKey before it is sent.
     */
    var hostKey: String = ""
    /**
     * Used when requestFileList gets a null path, and to decide isRootPath.
     */
    var rootPath: String = ""
    /**
     * requestFileList clears both lists, so each listing collects only the frames that arrive
     * after its own request.
     */
    val fileList = ArrayList<FileAccessData>()
    val listChunks = ArrayList<ByteArray>()

    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Holds only the access-denied watchdog. removeCallbacksAndMessages(null) drops everything
     * posted to a handler.
     */
    val timeoutHandler = Handler(Looper.getMainLooper())

    var currentPath: String = ""
    var ftRemotePath: String = ""
    var fileExistMode: FileExistEnum = FileExistEnum.DEFAULT

    /**
     * sendViewerName walks both socket lists. It announces each socket's index with
     * sendIndexNumber before reconnecting or connecting it.
     */
    val uploadSockets = mutableListOf(
        UploadDownloadSocket(3),
        UploadDownloadSocket(4)
    )

    val downloadSockets = mutableListOf(
        UploadDownloadSocket(5),
        UploadDownloadSocket(6)
    )

    /**
     * sendViewerName checks only whether uploadQueue and downloadQueue are empty, to decide
     * whether to start sockets that have not begun a transfer.
     */
    val uploadQueue = LinkedBlockingQueue<FileAccessData>()
    val downloadQueue = LinkedBlockingQueue<FileAccessData>()
    val pendingQueue = LinkedBlockingQueue<FileAccessData>()

    val uploadList = ArrayList<FileAccessData>()
    val downloadList = ArrayList<String>()
    val uploadMap = ConcurrentHashMap<String?, ProgressData?>()
    val downloadMap = ConcurrentHashMap<String?, ProgressData?>()

    /**
     * Either "none" or the status of the last search frame. While it is "inprogress",
     * requestFileList leaves pendingRequest as it is, so replies keep going to the search
     * handlers.
     */
    var listStatus = "none"

    fun requestFileList(path: String?) {
        // A null path means the root, so isRootPath becomes true.
        currentPath = path ?: rootPath
        isRootPath = currentPath == rootPath
        listChunks.clear()
        fileList.clear()

        if (listStatus != "inprogress") {
            pendingRequest = SocketRequest.LIST_ROOT_FILES
        }

        log("Remote file list request : $currentPath")

        // The request type depends on the protocol found in the version check. The reply parser in
        // onMessage makes the same choice.
        val type = if (newProtocol) 238 else 6

        // Type byte, length and path go out as three separate frames in this order.
        sendBytes(byteArrayOf(type.toByte()))
        // putInt writes big-endian and the reversal makes it little-endian. For example, the path
        // "docs" is 4 UTF-8 bytes: 00 00 00 04 becomes 04 00 00 00. The length counts UTF-8 bytes,
        // not characters.
        val buffer = ByteBuffer.allocate(4)
        try {
            val bytes = currentPath.toByteArray(UTF_8)
            buffer.putInt(bytes.size)
            val reversed = buffer.array().reversedArray()
            sendBytes(reversed)
            sendBytes(bytes)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Does nothing while webSocket is null. The boolean that OkHttp's send returns is ignored, so
     * a closed or full socket drops the frame silently.
     */
    fun sendBytes(bytes: ByteArray) {
        webSocket?.send(ByteString.of(*bytes))
    }

    /**
     * Uses the same framing as sendIndexNumber, but with type byte 78, the byte sendSearchRequest
     * also starts with.
     */
    fun sendZeroIndex() {
        var buffer = ByteBuffer.allocate(1)
        buffer.put(78.toByte())
        sendBytes(buffer.array())
        buffer = ByteBuffer.allocate(4)
        buffer.put(ViewerUtils.intToBytes(0))
        val reversed = buffer.array().reversedArray()
        sendBytes(reversed)
    }

    fun sendHostKey() {
        log("Sending Host Key method called")
        val buffer: ByteBuffer
        try {
            // The key is re-encoded only for hosts that ViewerUtils reports as supported. Other
            // hosts get hostKey exactly as connect set it.
            if (ViewerUtils.isPlatformSupported(mHostDetail.osName, mHostDetail.version, mHostDetail.hostOsVersion)) {
                val containsSpecialChars = KeyUtils.containsSpecialChars(hostKey)
                log("Does HOST key contains special chars ?  $containsSpecialChars")
                // A key with special characters or "|" is replaced by its encoded form, and any
                // newlines are stripped after that.
                if (containsSpecialChars || hostKey.contains("|"))
                    hostKey = KeyUtils.getEncodedPersonalKey(hostKey)
                if (hostKey.contains("\n")) hostKey = hostKey.replace("\n", "")
                log("Sending unicode HOST Key length : ${hostKey.length}")
            }
            sendBytes(byteArrayOf((-34).toByte()))
            // A LITTLE_ENDIAN buffer gives the same byte layout that other senders get by
            // reversing a big-endian int. For example, length 12 gives 0C 00 00 00.
            buffer = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN)
            buffer.putInt(hostKey.length)
            sendBytes(buffer.array())
            val bytes = hostKey.toByteArray(UTF_8)
            sendBytes(bytes)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Set even if sending threw, so the next binary frame is always read as the auth result.
        pendingRequest = SocketRequest.VALIDATE_HOST_KEY
    }

    /**
     * Sends type byte 75 and then the reversed output of intToBytes for the index. sendViewerName
     * calls this before it connects or reconnects a transfer socket.
     */
    fun sendIndexNumber(index: Int) {
        var buffer = ByteBuffer.allocate(1)
        buffer.put(75.toByte())
        sendBytes(buffer.array())
        buffer = ByteBuffer.allocate(4)
        buffer.put(ViewerUtils.intToBytes(index))
        sendBytes(buffer.array().reversedArray())
        log("sendIndexNumberToHost: After $index")
    }

    // A transfer socket about to reconnect is announced again by its index.
    fun connect(index: Int) {
        sendIndexNumber(index)
    }

    /**
     * Asks the host to restore a saved remote path. The length is the UTF-8 byte count, reversed
     * like the other length fields.
     */
    fun sendRetainPath(path: String) {
        sendBytes(byteArrayOf(91.toByte()))
        sendBytes(ViewerUtils.reverseBytes(ViewerUtils.intToBytes(path.toByteArray(UTF_8).size)))
        val fileDataToBytes = path.toByteArray(UTF_8)
        sendBytes(fileDataToBytes)
        // The host's reply goes to RETAIN_PATH_ACK, and that branch loads the current directory
        // whatever value it carries.
        pendingRequest = SocketRequest.RETAIN_PATH_ACK
        Log.e("FileAccessSocket", "Previous path retain proto 91 sent ")
    }

    /**
     * Sends type byte 78, the little-endian length of the JSON in UTF-8 bytes, then the JSON
     * itself, for example {"index":1,"folderpath":"/a","searchpattern":"*.txt"}.
     */
    fun sendSearchRequest(folderPath: String, searchPattern: String) {
        var buffer = ByteBuffer.allocate(1)
        buffer.put(78.toByte())
        sendBytes(buffer.array())

        val json = JSONObject().apply {
            put("index", 1)
            put("folderpath", folderPath)
            put("searchpattern", searchPattern)
        }

        val jsonString = json.toString()
        // Set before the frames go out. The next frame goes to handleSearchMarker, and only a
        // first byte of 0x4F switches to SEARCH_LIST_FILES.
        pendingRequest = SocketRequest.SEARCH_LIST_MSG_TYPE
        buffer = ByteBuffer.allocate(4)
        buffer.put(ViewerUtils.intToBytes(jsonString.toByteArray(UTF_8).size))
        sendBytes(ViewerUtils.reverseBytes(buffer.array()))
        sendBytes(jsonString.toByteArray(UTF_8))
    }

    /**
     * Restarts an 8-second watchdog. If no list frame calls this again and notifyFileList does not
     * clear it within 8 seconds, the access-denied error is shown. When the session is not
     * connected, any timer already posted is left untouched.
     */
    fun resetTimeout() {
        if (connected) {
            timeoutHandler.removeCallbacksAndMessages(null)
            timeoutHandler.postDelayed({
                mActivity.runOnUiThread { mActivity.showAccessDeniedError() }
            }, 8000L)
        }
    }

    /**
     * Only the reasons "connect-again" and "force-reconnection" trigger a reconnect. connectAgain
     * runs on the socket thread, while connectProxy is posted to the UI thread. Any other reason
     * only marks the session disconnected.
     */
    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        log("Socket onClosed. Reason = $reason")
        connected = false
        if (reason == "connect-again") {
            mActivity.connectAgain()
        } else if (reason == "force-reconnection") {
            mActivity.runOnUiThread { mActivity.connectProxy() }
        }
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        log("onFailure : ${t.message}")
        connected = false
        // Pooled connections are evicted so a reconnect does not reuse a broken one. Throwable is
        // caught because mClient may still be uninitialised if connect never ran.
        try {
            mClient.connectionPool.evictAll()
        } catch (_: Throwable) {
        }

        // Both handlers are cleared, so no watchdog or queued work fires after the failure.
        mainHandler.removeCallbacksAndMessages(null)
        timeoutHandler.removeCallbacksAndMessages(null)

        // A failure during exit is consumed: the flag is reset and no reconnect follows.
        if (mActivity.isExiting) {
            mActivity.isExiting = false
            return
        }

        var errorMsg = t.message ?: ""
        // A hostname-verification failure is only logged and never reconnects. Every other failure
        // reconnects through the proxy.
        if (errorMsg.contains("not verified")
            && errorMsg.contains("Hostname")
        ) {
            log("Error Validating Proxy. Host Name seems to be invalid")
        } else {
            mActivity.runOnUiThread { mActivity.connectProxy() }
        }
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        if (webSocket != this.webSocket) return
        Log.e("FileAccessSocket", "onMessage - [String] - value = $text")
        // Only valid JSON that has a "result" field is acted on. Other text is logged or ignored.
        if (ViewerUtils.isValidJsonText(text)) {
            try {
                val json = JSONObject(text)
                if (json.has("result")) {
                    if (json.getString("result")
                            .equals("success", true)
                    ) {
                        connected = true
                        // A "success" that follows an earlier failure marks the session connected
                        // but does not restart the handshake.
                        if (!failed) {
                            log("Connection established")
                            sendHostKey()
                        }
                    } else {
                        // A non-success result on a live session triggers a reconnect. Before the
                        // session is connected, the proxy's "desc" text goes to DialogMessageTask,
                        // which reconnects on "Remote machine is not available." and otherwise ends
                        // the session.
                        if (connected && !failed) {
                            mActivity.runOnUiThread { mActivity.connectProxy() }
                        } else {
                            var desc = ""
                            if (json.has("desc")) {
                                desc = json.getString("desc")
                            }
                            failed = true
                            webSocket.cancel()
                            mActivity.runOnUiThread {
                                mActivity.showDialogMessages(desc)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            log("OnMessage unknown type. Message = $text")
        }
    }

    override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
        try {
            // Every binary reply is read by the current pendingRequest. Any exception is caught
            // below, so a malformed frame leaves the state as it was, and the next frame is read
            // the same way.
            val data = bytes.toByteArray()
            when (pendingRequest) {
                SocketRequest.VALIDATE_HOST_KEY -> {
                    // Decoded with the same bytesToInt(data, true) call used for every 4-byte
                    // reply. The result is sent to handleAuthResult.
                    allowDenyResult = ViewerUtils.bytesToInt(data, true)
                    log("Host Key validation AUTH result = $allowDenyResult")
                    handleAuthResult(allowDenyResult)
                }

                SocketRequest.REQUEST_ACKNOWLEDGEMENT -> {
                    val ack = ViewerUtils.bytesToInt(data, true)
                    log("AUTH Acknowledgment = $ack")
                    // Any positive acknowledgement moves on to the version check. Zero or a
                    // negative value closes the activity.
                    if (ack > 0) {
                        sendVersionCheck()
                    } else {
                        log("Error request Ack is not in range")
                        ViewerUtils.showToastMessage(mActivity, mActivity.getString(R.string.unable_to_connect))
                        mActivity.closeActivity(true)
                    }
                }

                SocketRequest.ALLOW_DENY_VALIDATION -> handleAllowDeny(data)

                SocketRequest.GET_AUTH_BLOCKED_TIME -> {
                    val time = ViewerUtils.bytesToInt(data, true)
                    log("AUTH blocked time = $time")
                    // A non-zero value is a block duration in seconds, shown formatted. Zero shows
                    // the error with an empty message.
                    if (time != 0) {
                        log("AUTH blocked for = $time seconds")
                        mActivity.showPersonalKeyError(ViewerUtils.formatDuration(mActivity, time))
                    } else {
                        log("AUTH blocked. Invalid username/password")
                        mActivity.showPersonalKeyError("")
                    }
                }

                SocketRequest.FT_VERSION_CHECK -> {
                    val versionAck = ViewerUtils.bytesToInt(data, true)
                    log("HOST version check Ack = $versionAck")
                    // Example: a Mac host acking 5 keeps the old protocol, while acking 6 switches
                    // to the new one. A Windows or Linux host needs 2. A host whose OS matches
                    // none of the four checks keeps the previous value.
                    newProtocol = when {
                        ViewerUtils.isWindowsHost(mHostDetail.hostOs) -> versionAck >= 2
                        ViewerUtils.isMacHost(mHostDetail.hostOs) -> versionAck >= 6
                        ViewerUtils.isLinuxHost(mHostDetail.hostOs) -> versionAck >= 2
                        ViewerUtils.isAndroidHost(mHostDetail.hostOs) -> versionAck >= 1
                        else -> newProtocol
                    }

                    // Example: Windows acking 6 sets newProtocol and supportsChunks. Mac acking 7
                    // sets newProtocol but not supportsChunks, since Mac needs 8. Linux never gets
                    // chunks. An ack below 1 closes the activity.
                    if (versionAck >= 1) {
                        hostProtocolVersion = versionAck
                        supportsChunks = when {
                            ViewerUtils.isMacHost(mHostDetail.hostOs) -> hostProtocolVersion >= 8
                            ViewerUtils.isLinuxHost(mHostDetail.hostOs) -> false
                            else -> hostProtocolVersion >= 6
                        }
                        sendViewerType()
                    } else {
                        log("Error : HOST version is INVALID")
                        ViewerUtils.showToastMessage(mActivity, mActivity.getString(R.string.unable_to_connect))
                        mActivity.closeActivity(true)
                    }
                }

                // The reply content is not read. The file service is bound and the viewer name
                // step follows.
                SocketRequest.HOST_OS_INFO -> {
                    // The connection is stored on the activity before bindService, which reads it
                    // back with !!.
                    mActivity.fileServiceConnection = FileServiceConnection(mActivity, 2)
                    mActivity.bindService(
                        Intent(mActivity, FileAccessService::class.java),
                        mActivity.fileServiceConnection!!,
                        Context.BIND_AUTO_CREATE
                    )
                    sendViewerName()
                }

                SocketRequest.LIST_ROOT_FILES -> {
                    // A single 'O' byte announces search results instead of a listing
                    if (data.size == 1 && data[0] == 79.toByte()) {
                        handleSearchMarker(data)
                    } else {
                        // Every non-search list frame restarts the 8-second watchdog. A chunked
                        // listing therefore stays alive as long as each chunk arrives within 8
                        // seconds of the previous one.
                        listStatus = "none"
                        resetTimeout()
                        if (newProtocol) convertJsonToFileListing(data) else handleFileList(data)
                    }
                }

                SocketRequest.SEARCH_LIST_FILES -> handleSearchList(data)
                SocketRequest.SEARCH_LIST_MSG_TYPE -> handleSearchMarker(data)
                // The acknowledged value is only logged. The directory reload happens whatever the
                // value is.
                SocketRequest.RETAIN_PATH_ACK -> {
                    val dataLength = ViewerUtils.bytesToInt(data, true)
                    log("Path retain ACK received = $dataLength")
                    mActivity.getDownloadFragment()?.loadCurrentDirectory(true)
                }

                SocketRequest.DELETE_FILE -> {
                    // The host's int result is passed to ResultTask on the UI thread.
                    val result = ViewerUtils.bytesToInt(data, true)
                    mActivity.runOnUiThread(
                        ResultTask(
                            result,
                            2,
                            mActivity
                        )
                    )
                }

                else -> handleSearchMarker(data)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onOpen(webSocket: WebSocket, response: Response) {
        log("onOpen")
    }

    /**
     * Tears down the session: clears the remote path, drops pending work on both handlers, cancels
     * the socket and evicts pooled connections.
     */
    fun disconnect() {
        ftRemotePath = ""
        resetTimeout()
        pendingRequest = SocketRequest.DEFAULT
        mainHandler.removeCallbacksAndMessages(null)
        timeoutHandler.removeCallbacksAndMessages(null)
        connected = false
        // cancel() closes the socket at once without a close handshake.
        webSocket?.cancel()

        try {
            mClient.connectionPool.evictAll()
        } catch (_: Throwable) {
        }

        // Clears the shared instance, so the next getInstance creates a fresh socket object.
        instance = null
    }

    /**
     * pendingRequest is set before the bytes go out, so the host's reply is read by the
     * HOST_OS_INFO branch.
     */
    fun sendViewerType() {
        log("Sending Viewer Type")
        pendingRequest = SocketRequest.HOST_OS_INFO
        sendBytes(byteArrayOf((-32).toByte()))
        sendBytes(byteArrayOf(4.toByte()))
    }

    /**
     * Runs once the handshake ends. It restores the activity's UI state, revives or starts
     * transfer sockets, then either restores the saved path or loads the directory at once.
     */
    fun sendViewerName() {
        log("Sending Viewer Name")
        listStatus = "none"

        with(mActivity) {
            isReserved = false
            sessionConnection?.stopProxyCheckTimers()
            hideLoading()
        }

        // The session log is updated only if the connection message has not been shown yet.
        if (!mActivity.connectionMessageShown) {
            mActivity.fileTransferManager?.updateSessionLogs(
                mActivity.proxyAddress,
                false,
                false,
                false
            )
        }

        mActivity.getSocketManager().uploadSockets.forEach { socket ->
            mActivity.logMessage(
                "Upload Socket Index = ${socket.socketIndex} | isDead = ${socket.isInactive()} | TransferStarted = ${socket.transferStarted} | isActualTransferStarted = ${socket.actualTransfer}"
            )
            // An upload socket that has started a transfer is reconnected only if it is inactive,
            // and a live one is left alone. A socket that has not started is connected only when
            // uploads are queued. Each one is announced by index before it is reconnected or
            // connected.
            if (socket.transferStarted) {
                if (socket.isInactive()) {
                    val index = socket.socketIndex
                    mActivity.getSocketManager().sendIndexNumber(index)
                    socket.reconnect(
                        mActivity.buildUploadUrl(index),
                        mActivity.mHostDetail
                    )
                }
            } else if (mActivity.getSocketManager().uploadQueue.isEmpty().not()) {
                val index = socket.socketIndex
                mActivity.getSocketManager().sendIndexNumber(index)
                mActivity.connectUploadSocket(socket)
            }
        }

        mActivity.getSocketManager().downloadSockets.forEach { socket ->
            mActivity.logMessage(
                "Download Socket Index = ${socket.socketIndex} | isDead = ${socket.isInactive()} | TransferStarted ${socket.transferStarted} | isActualTransferStarted ${socket.actualTransfer}"
            )
            // Unlike uploads, a download socket that has started a transfer is reconnected
            // whenever the control socket is connected, whether or not it is inactive.
            if (socket.transferStarted) {
                if (mActivity.getSocketManager().connected) {
                    val index = socket.socketIndex
                    mActivity.getSocketManager().sendIndexNumber(index)
                    socket.reconnect(mActivity.buildUploadUrl(index), mActivity.mHostDetail)
                }
            } else if (mActivity.getSocketManager().downloadQueue.isEmpty().not()) {
                val index = socket.socketIndex
                mActivity.getSocketManager().sendIndexNumber(index)
                mActivity.connectDownloadSocket(socket)
            }
        }

        // A null machineId is looked up as "". When the saved machine has a recent path, the
        // directory loads later, after RETAIN_PATH_ACK. Otherwise it loads now.
        val savedHost = ViewerUtils.findMachineById(mActivity, mActivity.mHostDetail.machineId ?: "")
        if (savedHost?.recentPath.isNullOrEmpty().not()) {
            with(mActivity.getSocketManager()) {
                ftRemotePath = savedHost!!.recentPath!!
                sendRetainPath(ftRemotePath)
            }
        } else {
            mActivity.getDownloadFragment()?.loadCurrentDirectory(true)
        }
    }

    /**
     * 0 continues to the acknowledgement step. 1, 3 and 4 report an auth failure. 5 waits for the
     * host user's allow/deny answer. Any other value opens the download fragment. On the failure
     * codes pendingRequest stays VALIDATE_HOST_KEY.
     */
    fun handleAuthResult(result: Int) {
        when (result) {
            0 -> {
                log("AUTH success")
                mActivity.runOnUiThread { mActivity.showToast(mActivity.getString(R.string.powering_on_host)) }
                sendAuthAcknowledgement()
            }

            1, 3, 4 -> {
                log("AUTH failed. Value = $result")
                mActivity.onAuthFailed()
                mActivity.runOnUiThread { mActivity.resetViews() }
            }

            5 -> {
                log("AUTH type = Allow/Deny")
                with(mActivity) {
                    sessionConnection?.stopProxyCheckTimers()
                    hideLoading()
                    showStatusMessage(getString(R.string.allow_deny_wait_message))
                }
                // Set so the host user's answer, which arrives as the next frame, goes to
                // handleAllowDeny.
                pendingRequest = SocketRequest.ALLOW_DENY_VALIDATION
            }

            else -> {
                log("ERROR! AUTH failed. Value = $result")
                mActivity.showDownloadFragment(true)
            }
        }
    }

    /**
     * Reached after auth succeeds or the host user allows access. It sends type byte -33 and then
     * the int 2 as 02 00 00 00.
     */
    fun sendAuthAcknowledgement() {
        log("Requesting AUTH Acknowledgement")
        mActivity.useProxy = true
        sendBytes(byteArrayOf((-33).toByte()))
        val buffer = ByteBuffer.allocate(4)
        buffer.putInt(2)
        sendBytes(buffer.array().reversedArray())
        // The reply is read by REQUEST_ACKNOWLEDGEMENT, which moves on to sendVersionCheck when it
        // is positive.
        pendingRequest = SocketRequest.REQUEST_ACKNOWLEDGEMENT
    }

    /**
     * Two separate version thresholds per host OS are used here. The first decides which protocol
     * version to offer, 6 or 3. The second decides whether to continue at all. Android always
     * offers 6, and an OS matching none of the checks uses "4.5.0" for both.
     */
    fun sendVersionCheck() {
        val iS_FT_SUPPORTED = if (ViewerUtils.isMacHost(mHostDetail.osName))
            ViewerUtils.isVersionAtLeast(mHostDetail.version, "7.6.17")
        else if (
            ViewerUtils.isWindowsHost(mHostDetail.osName)
        )
            ViewerUtils.isVersionAtLeast(mHostDetail.version, "7.6.24")
        else if (
            ViewerUtils.isAndroidHost(mHostDetail.osName)
        )
            true
        else ViewerUtils.isVersionAtLeast(mHostDetail.version, "4.5.0")

        // For example, a Windows host that passes the "7.6.12" check but not "7.6.24" is allowed
        // to continue but is offered version 3.
        hostProtocolVersion = if (iS_FT_SUPPORTED) 6 else 3

        val isPlatformSupported = if (ViewerUtils.isMacHost(mHostDetail.osName))
            ViewerUtils.isVersionAtLeast(mHostDetail.version, "7.6.5")
        else if (
            ViewerUtils.isWindowsHost(mHostDetail.osName)
        )
            ViewerUtils.isVersionAtLeast(mHostDetail.version, "7.6.12")
        else if (
            ViewerUtils.isAndroidHost(mHostDetail.osName)
        )
            ViewerUtils.isVersionAtLeast(mHostDetail.version, "1.0.6")
        else ViewerUtils.isVersionAtLeast(mHostDetail.version, "4.5.0")

        log("Is HOST supported ? = $isPlatformSupported")
        if (isPlatformSupported) {
            // The offered version goes out little-endian. The host's reply is read by
            // FT_VERSION_CHECK, which overwrites hostProtocolVersion.
            sendBytes(byteArrayOf(94.toByte()))
            var buffer = ByteBuffer.allocate(4)
            buffer.putInt(hostProtocolVersion)
            val reversed = buffer.array().reversedArray()
            sendBytes(reversed)
            pendingRequest = SocketRequest.FT_VERSION_CHECK
        } else {
            log("Error HOST not supported")
            ViewerUtils.showToastMessage(mActivity, "Host not supported.")
            mActivity.closeActivity(true)
        }
    }

    /**
     * Builds a new OkHttpClient for each call and opens the control socket, with this object as
     * its listener. mActivity must already be set, because the callbacks use it at once.
     */
    fun connect(url: String, hostDetail: HostDetail) {
        this.mHostDetail = hostDetail

        // Hosts with stored credentials authenticate with a key taken from the user name
        hostKey = if (hostDetail.authUserName != null && hostDetail.authPassword != null) {
            hostDetail.username?.take(4) ?: ""
        } else {
            mHostDetail.authKey.orEmpty()
        }

        // Uses the MODERN_TLS spec, limited to TLS 1.2 with all enabled cipher suites.
        val specBuilder = ConnectionSpecBuilder(ConnectionSpec.MODERN_TLS)
        specBuilder.tlsVersions(TlsVersion.TLS_1_2)
        specBuilder.allEnabledCipherSuites()
        val connectionSpec = specBuilder.build()

        val clientBuilder = z_2()
        clientBuilder.connectionSpecs(listOf(connectionSpec))
        // Connect, read and write each time out after 20 seconds.
        clientBuilder.connectTimeout(20, TimeUnit.SECONDS)
        clientBuilder.readTimeout(20, TimeUnit.SECONDS)
        clientBuilder.writeTimeout(
            20,
            TimeUnit.SECONDS
        )
        mClient = clientBuilder.build()

        val requestBuilder = C_2()
        requestBuilder.url(url)
        val request = requestBuilder.build()
        // newWebSocket connects asynchronously. The handshake starts only when the proxy's text
        // "success" result arrives in onMessage.
        webSocket = mClient.newWebSocket(request, this)
        (mClient.dispatcher.executorService as ThreadPoolExecutor).shutdown()
    }

    /**
     * 0 (allow) goes down the same acknowledgement path as a successful auth, and 1 (deny) runs
     * ActivityTaskRunner. Any other value is only logged and pendingRequest stays
     * ALLOW_DENY_VALIDATION, so the next frame is read as an allow/deny answer again.
     */
    fun handleAllowDeny(data: ByteArray) {
        allowDenyResult = ViewerUtils.bytesToInt(data, true)
        log("Allow/Deny auth result =  $allowDenyResult")
        if (allowDenyResult == 0) {
            log("ALLOW Clicked")
            sendAuthAcknowledgement()
        }
        else if (allowDenyResult == 1) {
            log("DENY Clicked")
            mActivity.runOnUiThread(ActivityTaskRunner(mActivity, 10))
        }
    }

    /**
     * Reads only the first byte. A 0x4F moves the state to SEARCH_LIST_FILES, and any other value
     * leaves the state unchanged. An empty array throws, and the caller's catch absorbs it.
     */
    fun handleSearchMarker(data: ByteArray) {
        val type = data[0].toUByte().toInt()
        if (type == 0x4F) {
            pendingRequest = SocketRequest.SEARCH_LIST_FILES
        }
    }

    fun convertJsonToFileListing(response: ByteArray) {
        // A 4-byte frame is read as a status code, and every other frame is stored as a chunk.
        // Codes not listed here are ignored and the stored chunks are kept.
        if (response.size == 4) {
            val code = ViewerUtils.bytesToInt(response, true)
            when (code) {
                59, -8 -> mActivity.showPathNotExistError()
                -6 -> mActivity.showAccessDeniedError()
                -7 -> mActivity.showPermissionRequiredError()
                -10 -> mActivity.showListFailedError()
                -4 -> {
                    mActivity.logMessage("Waiting for HOST to provide read permission")
                    mActivity.getDownloadFragment()?.reloadFiles()
                    mActivity.showStatusMessage(mActivity.getString(R.string.waiting_for_permission))
                }

                0 -> {
                    // The listing arrives in chunks; a 4-byte 0 code marks its end
                    var length = 0
                    // Chunks are joined in arrival order. For example, chunks of 1000 and 300
                    // bytes give a 1300-byte buffer.
                    for (i in listChunks.indices) {
                        length += listChunks[i].size
                    }
                    val buffer = ByteBuffer.allocate(length)
                    for (i in listChunks.indices) {
                        buffer.put(listChunks[i])
                    }
                    // The joined buffer is gzip data. If decompressGzip returns null, !! throws,
                    // onMessage catches it, and no list is delivered.
                    val listBytes = FTUtils.decompressGzip(buffer.array())!!
                    val listType = object : TypeToken<List<FileAccessData>>() {}.type
                    val files: List<FileAccessData> = Gson().fromJson(listBytes, listType)
                    fileList.addAll(files)
                    notifyFileList()
                }
            }
        } else {
            listChunks.add(response)
        }
    }

    /**
     * Reads the old protocol's replies. A 4-byte frame is a status code. Other frames must hold
     * whole 792-byte records, and frames of any other size are ignored.
     */
    fun handleFileList(response: ByteArray) {
        if (response.size == 4) {
            val errorCode = ViewerUtils.bytesToInt(response, true)
            when (errorCode) {
                -8 -> {
                    mActivity.showPathNotExistError()
                    return
                }

                -7 -> {
                    mActivity.showPermissionRequiredError()
                    return
                }

                -6 -> {
                    mActivity.showAccessDeniedError()
                    return
                }

                // A 0 code delivers an empty listing.
                0 -> {
                    fileList.clear()
                    notifyFileList()
                    return
                }

                59 -> mActivity.showPathNotExistError()
            }
        } else if (response.size == 792) {
            // Each file entry is a fixed 792-byte record
            val buffer = ByteBuffer.allocate(792).apply {
                order(ByteOrder.LITTLE_ENDIAN)
                put(response)
            }
            parseFileEntry(buffer.array())
        } else if (response.size % 792 == 0) {
            // For example, a 2376-byte frame is split into three records, at offsets 0, 792 and
            // 1584.
            for (i in 0 until response.size step 792) {
                val part = ByteArray(792)
                System.arraycopy(response, i, part, 0, 792)
                parseFileEntry(part)
            }
        }
    }

    /**
     * Ends a listing: stops the watchdog, clears the search flag, resets pendingRequest to
     * DEFAULT, and hands fileList to the download fragment.
     */
    fun notifyFileList() {
        timeoutHandler.removeCallbacksAndMessages(null)
        searchPending = false
        pendingRequest = SocketRequest.DEFAULT
        if (!isRootPath && fileList.size > 1)
            // Outside the root, directories come first, then entries sorted by name. The root
            // listing keeps the order it arrived in.
            fileList.sortWith(compareByDescending<FileAccessData> { it.isDir }.thenBy { it.fileName }.thenByDescending { it.fileName })
        mActivity.getDownloadFragment()?.loadNewData(fileList)
    }

    /**
     * A 4-byte frame holding 0 hands control back to list parsing, and any other 4-byte value
     * keeps reading search frames. Larger frames are gzip JSON results.
     */
    fun handleSearchList(response: ByteArray) {
        if (response.size == 4) {
            pendingRequest = if (ViewerUtils.bytesToInt(response, true) == 0) {
                SocketRequest.LIST_ROOT_FILES
            } else {
                SocketRequest.SEARCH_LIST_FILES
            }
        } else {
            val data = Gson().fromJson(
                FTUtils.decompressGzip(response), SearchListFileData::class.java
            )
            listStatus = data.status ?: "none"

            searchPending = true
            // An "inprogress" status passes 100 to the fragment, and any other status passes 101.
            val resId: Int = when (listStatus) {
                "inprogress" -> 100
                else -> 101
            }
            val items = data.fileslist
            mActivity.getDownloadFragment()?.showSearchProgress(resId, items)
        }
    }

    /**
     * Parses one 792-byte record. The first 4 bytes give the entry type. A record of type 3 ends
     * the listing. Any other record is split into name, size, date and path fields, and the entry
     * is added to fileList.
     */
    fun parseFileEntry(buffer: ByteArray) {
        try {
            val tmpNldt: ByteArray = ByteArray(4)
            val tmpUname: ByteArray = ByteArray(256)
            val tmpSize: ByteArray = ByteArray(20)
            val tmpLmd: ByteArray = ByteArray(256)
            val tmpPath: ByteArray = ByteArray(256)

            // The fields are pre-filled with spaces, so the trim below removes padding that the
            // native split leaves unwritten.
            tmpNldt.fill(' '.code.toByte(), 0, tmpNldt.size)
            tmpUname.fill(' '.code.toByte(), 0, tmpUname.size)
            tmpSize.fill(' '.code.toByte(), 0, tmpSize.size)
            tmpLmd.fill(' '.code.toByte(), 0, tmpLmd.size)
            tmpPath.fill(' '.code.toByte(), 0, tmpPath.size)

            System.arraycopy(buffer, 0, tmpNldt, 0, tmpNldt.size)
            val nldt = ViewerUtils.bytesToInt(tmpNldt, true)

            if (nldt == 3) {
                notifyFileList()
            } else {
                splitFTDataBytes(buffer.size, buffer, tmpUname, tmpSize, tmpLmd, tmpPath)

                var uname = String(tmpUname, UTF_8).trim()
                // The name check is skipped for type 4 entries. Any other entry whose name fails
                // the check is dropped silently.
                if (nldt != 4 && !KeyUtils.hasOnlyAllowedChars(uname)) {
                    return
                }

                val sizeStr = String(tmpSize, UTF_8).trim()
                val lmdStr = String(tmpLmd, UTF_8).trim()
                val pathStr = String(tmpPath, UTF_8).trim()

                // A blank or non-numeric size field becomes 0 rather than dropping the entry.
                var size = 0L
                try {
                    if (sizeStr.isNotEmpty()) {
                        size = sizeStr.toLong()
                    }
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                }

                val lmd = KeyUtils.parseDateTime(lmdStr)
                val file = FileAccessData(
                    fileName = uname,
                    filePath = pathStr,
                    remoteFileLMD = lmdStr,
                    fileSize = size,
                    type = nldt,
                    fileLMD = lmd
                )
                fileList.add(file)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sends type byte 5 for a file whose fileType is 1 and 4 otherwise, followed by the path's
     * little-endian length and its UTF-8 bytes.
     */
    fun sendDeleteFile(fileItem: FileAccessData) {
        val nldt = if (fileItem.fileType == 1) 5 else 4
        sendBytes(byteArrayOf(nldt.toByte()))
        var pathData = ByteArray(0)

        try {
            pathData = fileItem.filePath.toByteArray(UTF_8)
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

        val buffer = ByteBuffer.allocate(4)
        buffer.putInt(pathData.size)
        val reversed = buffer.array().reversedArray()
        sendBytes(reversed)
        sendBytes(pathData)

        // The host's int reply is read by the DELETE_FILE branch and shown through ResultTask.
        pendingRequest = SocketRequest.DELETE_FILE
    }

    /**
     * One value per expected reply. Each is set around the request whose reply it selects, and
     * DEFAULT after a listing completes or on disconnect.
     */
    enum class SocketRequest {
        DEFAULT, VALIDATE_HOST_KEY, REQUEST_ACKNOWLEDGEMENT, FT_VERSION_CHECK, HOST_OS_INFO, LIST_ROOT_FILES, DELETE_FILE, ALLOW_DENY_VALIDATION, GET_AUTH_BLOCKED_TIME, RETAIN_PATH_ACK, SEARCH_LIST_FILES, SEARCH_LIST_MSG_TYPE
    }

    /**
     * In this class the value is only stored in fileExistMode.
     */
    enum class FileExistEnum {
        DEFAULT, OVERWRITE, SKIP
    }

    companion object {

        /**
         * Prefixes each message so socket logs can be told apart in the shared debug log.
         */
        fun log(msg: String) {
            val formattedMsg = "FILE ACCESS -> Socket-> $msg"
            ViewerUtils.logDebug(formattedMsg, "FileAccessSocket")
        }

        @Volatile
        var instance: FileAccessSocket? = null

        // One control socket at a time: disconnect() clears instance, and the next call makes a
        // fresh one.
        @JvmStatic
        @Synchronized
        @JvmName("instanceOrCreate")
        fun getInstance(): FileAccessSocket =
            instance ?: FileAccessSocket().also { instance = it }
    }

    /**
     * A native method from the library loaded in init. parseFileEntry uses it to fill the name,
     * size, date and path buffers from one raw record.
     */
    private external fun splitFTDataBytes(
        dataLength: Int, data: ByteArray?, name: ByteArray?, size: ByteArray?, lmd: ByteArray?, path: ByteArray?
    )

    /**
     * Runs for each new instance. The JVM ignores repeat loads of the same library, and a load
     * failure is swallowed here.
     */
    init {
        try {
            System.loadLibrary("FileTransferWebSocket")
        } catch (_: Throwable) {
        }
    }
}
