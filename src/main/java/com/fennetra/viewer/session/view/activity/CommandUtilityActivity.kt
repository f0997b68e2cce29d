package com.fennetra.viewer.session.view.activity

import android.Manifest
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.IBinder
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseActivity
import app.ui.binding.MainScreenBinding
import com.fennetra.viewer.R
import com.fennetra.viewer.broker.model.HostDetail
import com.fennetra.viewer.broker.model.ResourceData
import com.fennetra.viewer.broker.model.SchedulerData
import com.fennetra.viewer.dialog.CommentDialog
import com.fennetra.viewer.dialog.CredentialsDialog
import com.fennetra.viewer.fileaccess.view.fragments.InputTextWatcher
import com.fennetra.viewer.filetransfer.utils.CredentialsOwner
import com.fennetra.viewer.session.utils.BestProxyManager
import com.fennetra.viewer.session.utils.ServiceBinder
import com.fennetra.viewer.session.utils.SessionBackgroundService
import com.fennetra.viewer.session.utils.StatusListener
import com.fennetra.viewer.session.utils.socket.CommandUtilitySocket
import com.fennetra.viewer.session.view.adapter.CommandLineAdapter
import com.fennetra.viewer.session.view.adapter.CommandLineMessage
import com.fennetra.viewer.session.view.adapter.SavedMessageText
import com.fennetra.viewer.utils.ViewerUtils
import com.fennetra.viewer.utils.KeyUtils
import com.google.gson.Gson
import java.io.File
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

/**
 * The remote command line: a console of the host's output and an input line. Commands and the
 * host's answers go over CommandUtilitySocket, opened to the proxy the broker names
 * (BestProxyManager), as the session screen does.
 *
 * Extras: hostDetailsData (HostDetail as Gson JSON), resourceData, schedulerData.
 */
class CommandUtilityActivity : BaseActivity(), StatusListener, CredentialsOwner {

    /** What the open dialog asks, so its buttons know what to do. */
    enum class DialogType {
        EXIT_CMD, SPECIAL_ACCESS, STORAGE_PERMISSION, OPEN_SETTINGS, CANCEL_CONNECTION, SCHEDULE_END,
        SCHEDULE_START
    }

    /** The range of the command history the up and down keys walk through. */
    class CommandHelper {
        var startIndex = 0
        var endIndex = 0
    }

    lateinit var binding: MainScreenBinding
    lateinit var mHostDetail: HostDetail
    lateinit var mCommandLineAdapter: CommandLineAdapter
    private val consoleLines = ArrayList<CommandLineMessage>()
    var scheduleData: SchedulerData? = null
    private var resourceData: ResourceData? = null

    var proxyConnector: BestProxyManager? = null
    var proxyToConnect = ""
    var socketExecutor: ExecutorService? = null
    var executorService: ExecutorService? = null
    var socketState = 0
    var retryCount = 3
    var savedState = 0
    var isAuthAvailable = false
    var isBlockedFlag = false
    var isConnecting = false
    var isConnectingFlag = false
    var isInForeground = false
    var isReconnecting = false
    var commandCount = 0
    var commandRunning = false
    var commandHelper: CommandHelper? = CommandHelper()
    private val commandHistory = ArrayList<String>()

    var dialogType: DialogType? = null
    var activeDialog: CredentialsDialog? = null
    var messageDialog2: CommentDialog? = null
    var sessionService: SessionBackgroundService? = null
    private var serviceBound = false
    private var inactivityTimer: SessionTimer? = null
    private lateinit var storagePermissionLauncher: ActivityResultLauncher<Array<String>>
    private lateinit var allFilesLauncher: ActivityResultLauncher<Intent>

    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            sessionService = (binder as? ServiceBinder)?.service
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            sessionService = null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val hostJson = intent.getStringExtra("hostDetailsData")
        val host = if (hostJson.isNullOrEmpty()) null else Gson().fromJson(hostJson, HostDetail::class.java)
        if (host == null) {
            finish()
            return
        }
        mHostDetail = host
        @Suppress("DEPRECATION")
        resourceData = intent.getSerializableExtra("resourceData") as? ResourceData
        @Suppress("DEPRECATION")
        scheduleData = intent.getSerializableExtra("schedulerData") as? SchedulerData

        binding = DataBindingUtil.setContentView(this, R.layout.activity_command_utility)
        setupToolbar(binding.toolbar, mHostDetail.hostName)
        mCommandLineAdapter = CommandLineAdapter(consoleLines)
        binding.suggestionsList.layoutManager = LinearLayoutManager(this)
        binding.suggestionsList.adapter = mCommandLineAdapter
        binding.searchInput.setOnEditorActionListener(CommandEditorActionListener(this))
        binding.searchInput.addTextChangedListener(InputTextWatcher(this, 1))
        binding.sendButton.setOnClickListener(ActivityClickListener(this, 0))
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(KeyboardVisibilityListener(this))
        onBackPressedDispatcher.addCallback(this, SessionBackCallback(this, 1))
        storagePermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            PermissionResultListener(this, 0).onActivityResult(result)
        }
        allFilesLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            PermissionResultListener(this, 1).onActivityResult(result)
        }

        CommandUtilitySocket.mActivity = this
        CommandUtilitySocket.mHostDetail = mHostDetail
        CommandUtilitySocket.sessionLogsUpdated = false
        isAuthAvailable = true
        appendCommandOutput(getString(R.string.connecting), true)
        connect()
    }

    /** Asks the broker for the host's best proxy; the answer arrives in [onStatus]. */
    private fun connect() {
        isConnecting = true
        val manager = proxyConnector ?: BestProxyManager(
            mHostDetail, this, this, false, false, false, scheduleData, resourceData
        ).also { proxyConnector = it }
        manager.requestBestProxy()
    }

    override fun onStatus(proxyToConnect: String) {
        runOnUiThread {
            this.proxyToConnect = proxyToConnect
            val url = buildUrl(proxyToConnect)
            if (url.isEmpty()) {
                onError(getString(R.string.networkConnectionFailure))
                return@runOnUiThread
            }
            CommandUtilitySocket.connect(url, this, mHostDetail)
        }
    }

    override fun onError(errorMessage: String?) {
        runOnUiThread {
            isConnecting = false
            logMessage("Best proxy error : ${errorMessage ?: ""}")
            dialogType = DialogType.CANCEL_CONNECTION
            showTitledDialog(this, getString(R.string.SessionEndedReason), errorMessage ?: getString(R.string.networkConnectionFailure), getString(R.string.ok))
        }
    }

    /**
     * The command line's websocket: as the session's, with "_cmd" after the machine id so the
     * proxy can tell the two channels apart.
     */
    private fun buildUrl(proxy: String): String {
        val accessToken = KeyUtils.getAccessToken() ?: ""
        val proxyTopic = KeyUtils.getProxyTopic() ?: ""
        if (proxy.isEmpty() || accessToken.isEmpty() || proxyTopic.isEmpty()) {
            logMessage("Parameter for URL is empty")
            return ""
        }
        val machineId = mHostDetail.machineId ?: ""
        val id = if (ViewerUtils.isSupportedHostVersion(mHostDetail.version, mHostDetail.hostOs, false))
            "${ViewerUtils.getDeviceName(this)}_${machineId}_cmd" else "${machineId}_cmd"
        val params = HashMap<String, String>()
        params["token"] = accessToken
        params["machine_id"] = id
        params["username"] = URLEncoder.encode(mHostDetail.username ?: "", "UTF-8")
        if (!(mHostDetail.username ?: "").equals(proxyTopic, ignoreCase = true)) params["token_owner"] = proxyTopic
        return KeyUtils.buildProxyUri(proxy, params)
    }

    override fun onResume() {
        super.onResume()
        isInForeground = true
        cancelInactivityTimer()
    }

    override fun onPause() {
        super.onPause()
        isInForeground = false
        if (CommandUtilitySocket.authenticated) startInactivityTimer()
    }

    override fun onDestroy() {
        cancelInactivityTimer()
        socketExecutor?.shutdownNow()
        executorService?.shutdownNow()
        proxyConnector?.stopProxyCheckTimers()
        if (CommandUtilitySocket.authenticated) CommandUtilitySocket.exitCommandUtility()
        closeSocket()
        stopSessionBackgroundService2()
        super.onDestroy()
    }

    // ---------------------------------------------------------------- Console

    /**
     * Adds a line to the console. [isStandard] lines are the app's own messages; [append] joins
     * the text to the last line of the same [type].
     */
    fun appendCommandOutput(text: String, isStandard: Boolean, append: Boolean = false, type: Int = 0) {
        runOnUiThread {
            mCommandLineAdapter.addMessage(text, isStandard, type, append)
            scrollToLastItem()
        }
    }

    fun scrollToLastItem() {
        runOnUiThread(ActivityActionRunnable(this, 7))
    }

    /** The socket answered: the console is ready for input; a "waiting for approval" alert closes. */
    fun resetUi() {
        runOnUiThread {
            isConnecting = false
            dismissLoading()
            binding.sendButton.isEnabled = binding.searchInput.text.toString().isNotEmpty()
            binding.searchInput.isEnabled = true
        }
    }

    /**
     * Sends the typed command: code 113, its length (LE4, as the handshake's lengths) and the
     * text, the same framing as the host's output.
     */
    fun sendCommand() {
        val command = binding.searchInput.text.toString().trim()
        if (command.isEmpty() || !CommandUtilitySocket.authenticated) return
        commandHistory.add(command)
        commandHelper?.endIndex = commandHistory.size
        commandCount++
        commandRunning = true
        appendCommandOutput(command, false, true)
        val bytes = command.toByteArray(Charsets.UTF_8)
        synchronized(CommandUtilitySocket) {
            CommandUtilitySocket.sendBytes(byteArrayOf(113))
            CommandUtilitySocket.sendBytes(ViewerUtils.intToBytes(bytes.size).reversedArray())
            CommandUtilitySocket.sendBytes(bytes)
        }
        binding.searchInput.setText("")
    }

    /** Leaves the command line; [notifyHost] sends the exit code first. */
    fun exitCommandLine(notifyHost: Boolean) {
        runOnUiThread {
            if (notifyHost && CommandUtilitySocket.authenticated) CommandUtilitySocket.exitCommandUtility()
            CommandUtilitySocket.sessionLogsUpdated = false
            closeSocket()
            hideDialogs()
            finish()
        }
    }

    fun confirmExit() {
        dialogType = DialogType.EXIT_CMD
        showDialog(getString(R.string.end), getString(R.string.are_you_sure_end_session), getString(R.string.end), getString(R.string.cancel))
    }

    fun closeSocket() {
        CommandUtilitySocket.authenticated = false
        CommandUtilitySocket.closeConnection()
    }

    // ---------------------------------------------------------------- Connection loss

    /** The host went away: reconnect attempts run once a second (SessionTickRunnable kind 0). */
    fun onConnectionLost() {
        appendCommandOutput(getString(R.string.vntr_messge), true)
        socketState = 0
        isReconnecting = false
        socketExecutor?.shutdownNow()
        val executor = Executors.newSingleThreadScheduledExecutor()
        socketExecutor = executor
        val remaining = Ref.LongRef()
        remaining.element = 180_000L
        executor.scheduleAtFixedRate(SessionTickRunnable(this, remaining, 0), 1L, 1L, TimeUnit.SECONDS)
    }

    /** In the background the command line ends after ten minutes. */
    fun startInactivityTimer() {
        cancelInactivityTimer()
        val timer = SessionTimer(INACTIVITY_MILLIS, this, 0)
        inactivityTimer = timer
        timer.start()
        startSessionService()
    }

    fun cancelInactivityTimer() {
        inactivityTimer?.cancel()
        inactivityTimer = null
    }

    fun showCredentialsDialog() {
        hideDialogs()
        ViewerUtils.hideKeyboard(this, binding.searchInput)
    }

    /**
     * The credentials dialog's answer: the host is asked again, with the key and Windows account
     * given, through the broker's connect message (which carries them) and a new connection.
     */
    override fun retryWithCredentials(authKey: String?, userName: String?, password: String?) {
        mHostDetail.authKey = authKey
        mHostDetail.authUserName = userName
        mHostDetail.authPassword = password
        CommandUtilitySocket.credentialsRequired = false
        isAuthAvailable = true
        // Each answer counts: after the third the host's next refusal blocks the machine
        // (DialogActionRunnable, savedState 3).
        savedState++
        retryCount--
        hideDialogs()
        appendCommandOutput(getString(R.string.authenticate), true)
        closeSocket()
        connect()
    }

    /** The credentials dialog was cancelled: the command line ends. */
    override fun closeWithoutCredentials() {
        exitCommandLine(false)
    }

    fun hideDialogs() {
        runCatching { activeDialog?.dismiss() }
        runCatching { messageDialog2?.dismiss() }
        dismissProgressDialog()
        dismissAlertDialog()
    }

    // ---------------------------------------------------------------- Saving the console

    /** Writes the console to a text file in Downloads. */
    fun saveCommandLineMessages() {
        try {
            val folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            if (!folder.exists()) folder.mkdirs()
            val stamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
            val file = File(folder, "CommandLine_${mHostDetail.hostName}_$stamp.txt")
            file.writeText(consoleLines.joinToString("\n", transform = SavedMessageText))
            ViewerUtils.showToastMessage(this, file.absolutePath)
        } catch (e: Exception) {
            logMessage("Saving the console failed : ${e.message}")
        }
    }

    fun requestSaveMessages() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) saveCommandLineMessages()
            else allFilesLauncher.launch(Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION))
        } else {
            storagePermissionLauncher.launch(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE))
        }
    }

    override fun onConfirm() {
        when (dialogType) {
            DialogType.EXIT_CMD -> exitCommandLine(true)
            DialogType.STORAGE_PERMISSION -> storagePermissionLauncher.launch(
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            )
            DialogType.OPEN_SETTINGS, DialogType.SPECIAL_ACCESS ->
                startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, android.net.Uri.parse("package:$packageName")))
            DialogType.CANCEL_CONNECTION -> exitCommandLine(false)
            else -> {}
        }
        dialogType = null
    }

    // ---------------------------------------------------------------- Background service

    private fun startSessionService() {
        if (serviceBound) return
        serviceBound = runCatching {
            bindService(Intent(this, SessionBackgroundService::class.java), serviceConnection, Context.BIND_AUTO_CREATE)
        }.getOrDefault(false)
    }

    fun stopSessionBackgroundService2() {
        if (serviceBound) runCatching { unbindService(serviceConnection) }
        serviceBound = false
        sessionService = null
    }

    fun logMessage(message: String) = Companion.logMessage(message)

    companion object {
        private const val INACTIVITY_MILLIS = 10 * 60 * 1000L

        fun logMessage(message: String) {
            ViewerUtils.logDebug("COMMAND LINE -> $message", "CommandUtilityActivity")
        }
    }
}
