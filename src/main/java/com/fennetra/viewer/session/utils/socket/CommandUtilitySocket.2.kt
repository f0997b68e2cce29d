/*
 * Runs a byte-level command-line protocol with a remote host over an OkHttp WebSocket, on behalf
 * of a CommandUtilityActivity. connect stores the activity and host, resets the protocol state and
 * opens the socket. The first ordinary text message triggers a 222 marker and the length-prefixed
 * username, and the parser then expects an authentication result. Binary frames are read according
 * to requestType, a small state machine: MSG_TYPE reads one command byte, and the other states
 * consume the frame that an earlier command announced. handleHostKeyResult acts on the result
 * code, updating the activity, preferences and database, and on success starts the version
 * exchange.
 */
package com.fennetra.viewer.session.utils.socket

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.gson.Gson
import com.fennetra.viewer.R
import com.fennetra.viewer.broker.model.HostDetail
import com.fennetra.viewer.filetransfer.utils.FileTransferListener
import com.fennetra.viewer.filetransfer.utils.socket.FTSocketStateTask
import com.fennetra.viewer.session.model.SessionSocketData
import com.fennetra.viewer.session.view.activity.ActivityActionRunnable
import com.fennetra.viewer.session.view.activity.CommandUtilityActivity
import com.fennetra.viewer.session.view.activity.DialogActionRunnable
import com.fennetra.viewer.utils.KeyUtils
import com.fennetra.viewer.utils.ViewerUtils
import dao.FtSessionDao
import database.AppComponentProvider
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.TlsVersion
import okio.ByteString
import java.util.concurrent.TimeUnit
import java.nio.ByteBuffer

/**
 * As an object, one socket, client and set of flags exist per process. A second connect replaces
 * mActivity, mHostDetail, mClient and webSocket without closing the earlier socket.
 */
object CommandUtilitySocket : WebSocketListener() {
    /**
     * Set only by connect. Any callback or method that reads it before connect throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mActivity: CommandUtilityActivity
    @JvmField
    var validationFailed : Boolean = false

    /**
     * Null until connect runs. While it is null, sendBytes drops its data without any error.
     */
    var webSocket: WebSocket? = null
    /**
     * Set true only by result 0. It gates sendVersionInfo, the 20 s task and the reaction to a
     * host-disconnect notice.
     */
    var authenticated: Boolean = false
    lateinit var mHostDetail: HostDetail
    lateinit var mClient: OkHttpClient

    var sessionStarted: Boolean = false
    private var exitRequested: Boolean = false
    @JvmField
    var credentialsRequired: Boolean = false
    /**
     * connect never resets this, so session logs and the instructions text are written once per
     * process, not once per connection.
     */
    var sessionLogsUpdated: Boolean = false


    private val TAG: String = CommandUtilitySocket::class.java.simpleName
    /**
     * Tells the binary onMessage how to read the next frame. connect resets it to MSG_TYPE.
     */
    private var requestType: CommandLineSocketRequest = CommandLineSocketRequest.MSG_TYPE

    private enum class CommandLineSocketRequest {
        MSG_TYPE, AUTHENTICATION_DATA, VERSION_MSG_DATA, READ_COMMAND_DATA_LENGTH, READ_COMMAND_DATA
    }

    /**
     * Runs the delayed FTSocketStateTask(3). removeCallbacksAndMessages(null) clears every pending
     * message on this handler, not only that task.
     */
    val mainHandler = Handler(Looper.getMainLooper())


    /** Opens the command-line websocket to the host through the proxy (TLS 1.2). */
    fun connect(url: String, activity: CommandUtilityActivity, hostDetail: HostDetail) {
        mActivity = activity
        mHostDetail = hostDetail
        authenticated = false
        exitRequested = false
        // A frame left half-handled by an earlier connection must not be read in the wrong state.
        requestType = CommandLineSocketRequest.MSG_TYPE
        // Keeps the MODERN_TLS cipher suites but allows only TLS 1.2.
        val spec = ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS).tlsVersions(TlsVersion.TLS_1_2).build()
        // A read timeout of 0 disables it, so a quiet shell can wait for output indefinitely.
        // Connecting fails after 20 s.
        mClient = OkHttpClient.Builder()
            .connectionSpecs(listOf(spec))
            .connectTimeout(20L, TimeUnit.SECONDS)
            .readTimeout(0L, TimeUnit.SECONDS)
            .build()
        // newWebSocket returns at once. The listener callbacks below then run on OkHttp's
        // background thread.
        webSocket = mClient.newWebSocket(Request.Builder().url(url).build(), this)
    }

     fun showHostName() {
      // For a hostName of "srv01" the prompt appended is "srv01 $  ".
      val hostName = mHostDetail.hostName + " $  "
      mActivity.appendCommandOutput(hostName, false)
    }

    fun closeConnection() {
        // Clearing pending messages first keeps the 20 s task from firing after the socket is
        // closed.
        mainHandler.removeCallbacksAndMessages(null)
        webSocket?.close(1000, "Exit")
        // If connect never ran, reading mClient throws. The catch swallows that, as it does any
        // eviction error.
        try {
            mClient.connectionPool.evictAll()
        } catch (e: Throwable) {
        }
    }

    /**
     * Does not reconnect or notify the activity. It only clears the authenticated flag and the
     * pending handler messages.
     */
    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        ViewerUtils.logDebug("CommandLine -> OnFailure called : ${response?.message}", TAG)
        authenticated = false
        mainHandler.removeCallbacksAndMessages(null)
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        ViewerUtils.logDebug("CommandLine -> On Message Text Response : $text", TAG)
        // If Gson returns null, for example on empty text, the message is ignored.
        val data: SessionSocketData? = Gson().fromJson(text, SessionSocketData::class.java)
        if (data == null) return

        // The match ignores case but must equal the whole string, including both dots. A null desc
        // counts as empty, so it takes the handshake branch.
        if ((data.desc ?: "").equals("Host disconnected..", true)) {
            // A disconnect notice that arrives before authentication is ignored.
            if (authenticated) {
                ViewerUtils.logDebug(
                    "CommandLine Host disconnected. Initiating reconnection : $text",
                    TAG
                )
                cancelConnection()
                mActivity.runOnUiThread(FTSocketStateTask(1))
            }
        } else {
            ViewerUtils.logDebug("CommandLine -> Success ", TAG)
            // Any other text message is taken as the go-ahead for the authentication handshake.
            validationFailed = false
            // The marker is sent even when no username follows.
            sendBytes(byteArrayOf(222.toByte()))

            // A null username becomes an empty string, so nothing follows the 222 marker.
            val uName:String = mHostDetail.username ?:""

            if (uName.isNotEmpty()) {
                // The length counts UTF-8 bytes, not characters, because Kotlin's toByteArray
                // defaults to UTF-8. So "bob" gives 3, but "é" alone gives 2.
                val byteBuffer: ByteBuffer = ByteBuffer.allocate(Int.SIZE_BYTES)
                // The 4-byte length goes out in the reverse of intToBytes order, then the raw name
                // bytes.
                byteBuffer.put(ViewerUtils.intToBytes(uName.toByteArray().size).reversedArray())
                sendBytes(byteBuffer.array())
                sendBytes(uName.toByteArray())
                ViewerUtils.logDebug("Validating Auth credentials.", TAG)
            } else {
                ViewerUtils.logDebug("Auth credentials empty", TAG)
            }
            // The next binary frame is read as the authentication result, even if no username was
            // sent.
            requestType = CommandLineSocketRequest.AUTHENTICATION_DATA
        }
    }

    override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
        val byteArray: ByteArray = bytes.toByteArray()

        // An exception from any branch, such as an empty frame or an uninitialised lateinit, is
        // only logged. The socket stays open, and requestType keeps whatever value it had when the
        // error was thrown.
        try {
            when (requestType) {
                CommandLineSocketRequest.MSG_TYPE -> {
                    // toUByte maps the signed byte back to 0–255, so a 222 that arrives as -34
                    // matches the 222 case.
                    val command = byteArray[0].toUByte().toInt()
                    handleCommandByte(command)
                }

                CommandLineSocketRequest.AUTHENTICATION_DATA -> {
                    // The frame is reversed before bytesToInt, mirroring the reversed lengths this
                    // client sends.
                    handleHostKeyResult(SessionSocket.bytesToInt(byteArray.reversedArray()))
                }

                CommandLineSocketRequest.VERSION_MSG_DATA -> {
                    // The frame's contents are not read. Its arrival alone triggers the reply, and
                    // sendVersionInfo sends nothing unless authenticated.
                    sendVersionInfo()
                    if (ViewerUtils.isWindowsHost(mHostDetail.hostOs)) {
                        ViewerUtils.logDebug("CommandLine -> Sending 111 to windows host ", TAG)
                        sendBytes(byteArrayOf(111))
                    }
                    requestType = CommandLineSocketRequest.MSG_TYPE
                }

                // The length frame is consumed, but its value is not used. The whole next frame is
                // taken as the output.
                CommandLineSocketRequest.READ_COMMAND_DATA_LENGTH -> {
                    requestType = CommandLineSocketRequest.READ_COMMAND_DATA
                }

                CommandLineSocketRequest.READ_COMMAND_DATA -> {
                    // The state is reset before the UI calls, so the parser returns to MSG_TYPE
                    // even if those calls throw.
                    requestType = CommandLineSocketRequest.MSG_TYPE
                    mActivity.refreshUi()
                    // trim removes leading and trailing whitespace, including newlines, before the
                    // output is appended.
                    val msg = String(byteArray, Charsets.UTF_8).trim()
                    mActivity.appendCommandOutput(msg, false)
                }

                else -> {}
            }
        } catch (e: Exception) {
            Log.e(TAG, "CommandLine -> onMessage bytes Exception : $e")
        }
    }


    override fun onOpen(webSocket: WebSocket, response: Response) {
        ViewerUtils.logDebug("CommandUtilitySocket -> socket Opened : ${response.message}", TAG)
    }


    /**
     * Called only in the MSG_TYPE state. An unlisted code is ignored and leaves requestType
     * unchanged.
     */
    private fun handleCommandByte(command: Int) {
        when (command) {
            105 -> { // Command execution finished, Now ready for new request
                requestType = CommandLineSocketRequest.MSG_TYPE
                // On Windows hosts no prompt is appended when a command finishes.
                if (!ViewerUtils.isWindowsHost(mHostDetail.hostOs)) {
                    showHostName()
                    mActivity.scrollToLastItem()
                }
            }
            106 -> {
                mActivity.runOnUiThread(ActivityActionRunnable(mActivity, 5))
                showHostName()
            }
            113 -> {  // Length of the command output follows
                requestType = CommandLineSocketRequest.READ_COMMAND_DATA_LENGTH
            }
            47 -> { // Exit request from host manager
                // On Linux hosts the exit code is ignored while isConnectingFlag is set, which
                // result 1 does.
                if (ViewerUtils.isLinuxHost(mHostDetail.hostOs)) {
                    if (mActivity.isConnectingFlag) {
                        return
                    }
                }
                exitRequested = true
                mActivity.exitCommandLine(true)
            }
            94 -> { // Request for Version Information
                requestType = CommandLineSocketRequest.VERSION_MSG_DATA
            }
            // A 222 from the host makes the next frame be read as an authentication result again.
            222 -> {
                requestType = CommandLineSocketRequest.AUTHENTICATION_DATA
            }
            // Acts like 47 but skips the Linux isConnectingFlag check.
            114 -> {
                exitRequested = true
                mActivity.exitCommandLine(true)
            }
        }
    }

    /**
     * ByteString.of copies the array. The Boolean returned by send is ignored, so a send on a
     * closing socket fails without notice.
     */
    fun sendBytes(byteArray: ByteArray) {
        webSocket?.let {
            val byteString = ByteString.of(*byteArray)
            it.send(byteString)
        }
    }

     /**
      * Sends in order: the 90 marker, a 4-byte reversed length, then the model-name bytes. The
      * length uses modelName.length, which counts characters.
      */
     fun sendVersionInfo() {
        if (authenticated) {
            sendBytes(byteArrayOf(90))
            val modelName = ViewerUtils.getDeviceModelName(true)

            val byteBuffer: ByteBuffer = ByteBuffer.allocate(Int.SIZE_BYTES)
            // Sent reversed (LE4), as the username length.
            byteBuffer.put(ViewerUtils.intToBytes(modelName.length).reversedArray())
            sendBytes(byteBuffer.array())
            sendBytes(modelName.toByteArray())
        }
    }

    /**
     * Clears the authenticated and credentialsRequired flags before closing, so a later disconnect
     * notice or failure finds no live session.
     */
    private fun cancelConnection() {
        ViewerUtils.logDebug("Cancel the connection. ", TAG)
        authenticated = false
        credentialsRequired = false
        closeConnection()
    }

    /**
     * The lock only orders calls with other synchronized blocks on this object. The byte 47 is the
     * same code the host uses to request an exit.
     */
    fun exitCommandUtility() {
        synchronized(this) {
            ViewerUtils.logDebug("exitCommandUtility() ", TAG)
            sendBytes(byteArrayOf(47))
            //Ends the command line
        }
    }

     /**
      * Every result code first runs the same steps: the activity's socket executor is shut down,
      * the UI is refreshed and reset, and the proxy check timers are stopped. An unlisted code
      * gets only these steps.
      */
     fun handleHostKeyResult(hostKeyResult: Int) {
        ViewerUtils.logDebug("CommandLine -> validateHostKey result is $hostKeyResult ", TAG)

        // shutdownNow interrupts running tasks. This is skipped if the executor is already shut
        // down.
        mActivity.socketExecutor?.let {
            if (!it.isShutdown) {
                it.shutdownNow()
                mActivity.socketExecutor = null
                mActivity.isConnecting = false
            }
        }

        mActivity.refreshUi()
        mActivity.resetUi()
        mActivity.proxyConnector?.stopProxyCheckTimers()


        when (hostKeyResult) {
            0 -> { // Connection success, Send message type
                authenticated = true
                mActivity.isBlockedFlag=false
                // Writes 0L under the machine-id key. This is skipped when the encrypted
                // preferences are null.
                val machineIdKey = mHostDetail.machineId.toString()
                KeyUtils.encryptedPreferences?.let {
                    val editor = it.edit()
                    editor.putLong(machineIdKey, 0L)
                    editor.apply()
                }
                mActivity.savedState = 0
                mActivity.retryCount = 3
                sessionStarted = true
                if (mActivity.isAuthAvailable) {
                    val consoleMessage = mActivity.getString(R.string.session_started)
                    mActivity.appendCommandOutput(consoleMessage, true, true)
                    mActivity.isAuthAvailable = false
                    if (!mActivity.isInForeground) {
                        mActivity.runOnUiThread(FTSocketStateTask(2))
                    }
                }
                if (!sessionLogsUpdated) {
                    sessionLogsUpdated = true
                    CommandUtilityActivity.logMessage("calling updateCommandLineSessionLogs().")
                      val fileTransferListener =
                        FileTransferListener(mActivity, mActivity.mHostDetail)
                    fileTransferListener.updateSessionLogs(
                        mActivity.proxyToConnect,
                        false,
                        true,
                        mActivity.scheduleData != null
                    )
                    val consoleMessage = mActivity.getString(R.string.command_instructions)
                    mActivity.appendCommandOutput(consoleMessage, true, true, 1)
                }

                // Hosts other than Mac get 94 followed by a reversed 4-byte 1, and the parser then
                // waits for the version frame. On Mac hosts the prompt is shown straight away.
                if (!ViewerUtils.isMacHost(mHostDetail.hostOs)) {
                    sendBytes(byteArrayOf(94)) //For Version messages
                    sendBytes(ViewerUtils.intToBytes(1).reversedArray())
                    requestType = CommandLineSocketRequest.VERSION_MSG_DATA

                } else {
                    showHostName()
                    requestType = CommandLineSocketRequest.MSG_TYPE
                }
                // Replaces any pending handler message with FTSocketStateTask(3), due in 20 s.
                if (authenticated) {
                    mainHandler.removeCallbacksAndMessages(null)
                    mainHandler.postDelayed(FTSocketStateTask(3), 20000L)
                }

                mActivity.runOnUiThread(DialogActionRunnable(mActivity,true, 0))
                ViewerUtils.logDebug("CommandLine -> Authentication is success ", TAG)
            }
            // The socket stays open here. The stored session for this machine is deleted through
            // the DAO on the OkHttp callback thread.
            6 -> {
                credentialsRequired = true
                validationFailed = true
                mActivity.retryCount = 3
                mActivity.runOnUiThread(DialogActionRunnable(mActivity,true, 2))
                mainHandler.removeCallbacksAndMessages(null)
                val ftSessionDao: FtSessionDao = AppComponentProvider.get(mActivity).database.ftSessionDao()
                ftSessionDao.deleteByMachineId(mHostDetail.machineId)
            }
            // The exit byte 47 is queued before the close frame, because exitCommandUtility runs
            // before cancelConnection.
            1 -> {
                ViewerUtils.logDebug("CommandLine -> Showing connection denied alert ", TAG)
                credentialsRequired = false
                mActivity.isConnectingFlag=true
                mActivity.isBlockedFlag = true
                mActivity.runOnUiThread(ActivityActionRunnable(mActivity, 4))
                exitCommandUtility()
                cancelConnection()
                CommandUtilityActivity.logMessage("showConnectionDeniedDialog() :")
                mActivity.runOnUiThread(DialogActionRunnable(mActivity,false,1))
            }
            // requestType stays AUTHENTICATION_DATA, so the host's next frame is read as another
            // authentication result.
            5 -> {
                ViewerUtils.logDebug("CommandLine -> Waiting for remote user respond ", TAG)
                mActivity.runOnUiThread(ActivityActionRunnable(mActivity, 4))
                mActivity.showAlert(mActivity, mActivity.getString(R.string.waiting_for_approval))
            }
            // Unlike 6, this closes the connection before asking for credentials and deleting the
            // stored session.
            3 -> {
                ViewerUtils.logDebug("CommandLine -> Invalid credentials. show the Credentials dialog again ", TAG)
                cancelConnection()
                credentialsRequired = true
                mActivity.runOnUiThread(DialogActionRunnable(mActivity,true, 2))
                val ftSessionDao: FtSessionDao = AppComponentProvider.get(mActivity).database.ftSessionDao()
                ftSessionDao.deleteByMachineId(mHostDetail.machineId)
            }
        }
    }

}
