package com.fennetra.viewer.filetransfer.view.activity

import android.Manifest
import android.app.NotificationManager
import android.app.ProgressDialog
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.net.toUri
import androidx.databinding.DataBindingUtil
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.google.gson.Gson
import com.fennetra.viewer.R
import com.fennetra.viewer.base.model.EventBusData
import com.fennetra.viewer.base.model.HostListData
import com.fennetra.viewer.broker.model.HostDetail
import com.fennetra.viewer.broker.model.ResourceData
import com.fennetra.viewer.broker.model.SchedulerData
import com.fennetra.viewer.dialog.CredentialsDialog
import com.fennetra.viewer.dialog.LoginDialog
import com.fennetra.viewer.filetransfer.model.AuthResultData
import com.fennetra.viewer.filetransfer.model.FTBreadcrumbData
import com.fennetra.viewer.filetransfer.model.FTData
import com.fennetra.viewer.filetransfer.utils.FTBackgroundService
import com.fennetra.viewer.filetransfer.utils.FTUtils
import com.fennetra.viewer.filetransfer.utils.FileTransferListener
import com.fennetra.viewer.filetransfer.utils.UploadLogsWorker
import com.fennetra.viewer.filetransfer.utils.socket.FTSocket
import com.fennetra.viewer.filetransfer.utils.socket.FTUDPSocket
import com.fennetra.viewer.filetransfer.view.fragment.LocalFTFragment
import com.fennetra.viewer.filetransfer.view.fragment.LocalFTFragmentRunnable
import com.fennetra.viewer.filetransfer.view.fragment.RemoteFTFragment
import com.fennetra.viewer.session.utils.BestProxyManager
import com.fennetra.viewer.session.utils.SessionEndScheduler
import com.fennetra.viewer.session.utils.StatusListener
import com.fennetra.viewer.filetransfer.utils.CredentialsOwner
import com.fennetra.viewer.session.utils.socket.SessionSocket
import com.fennetra.viewer.utils.ViewerUtils
import com.fennetra.viewer.utils.KeyUtils
import java.util.concurrent.ScheduledExecutorService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import source.home.utils.ScheduleSessionType
import app.base.BaseActivity
import app.base.BaseDialogFragment
import androidx.core.content.ContextCompat
import connection.ServiceConnectionHandler
import app.ui.binding.TabLayoutBaseBinding
import app.dispatch.ActionRunnable
import app.dispatch.ConnectionLoaderHost
import app.bridge.MultiAdapter
import filetransfer.logs.FTTransferLogsEntity
import filetransfer.logs.HostCredentialEntity
import app.notification.TransferNotifier
import app.dialog2.ProgressDialog2
import app.receiver.MediaReceiver
import app.broker.BrokerSocketListener
import database.AppComponentProvider
import com.google.android.material.tabs.TabLayout.Tab
import com.google.android.material.tabs.TabLayout.OnTabSelectedListener

/**
 * Acts as the proxy listener (onStatus, onError), the tab listener, the credentials owner for
 * retryWithCredentials and closeWithoutCredentials, and the host for the connecting loader.
 */
class FileTransferActivity : BaseActivity(), StatusListener, OnTabSelectedListener, CredentialsOwner, ConnectionLoaderHost {
    companion object {
        /**
         * Starting value of connectionState; it is also passed to HostDetailDialogTask when the
         * personal key dialog is needed.
         */
        const val INITIAL_STATE = 0

        /**
         * Passes the message as the dialog title and the contact-support text as its body, because
         * showDialog takes the title first.
         */
        fun showDefaultDialog(activity: FileTransferActivity, message: String, dialogType: DialogType) {
            activity.showDialog(message, activity.getString(R.string.contact_support_team), dialogType)
        }

        /**
         * Every log line gets the "FT Activity-> " prefix under the "FileTransferActivity" tag.
         */
        fun logMessage(message: String) {
            ViewerUtils.logDebug("FT Activity-> $message", "FileTransferActivity")
        }
    }

    lateinit var binding : TabLayoutBaseBinding

    /**
     * Parsed with Gson from the "hostDetailsData" extra in onCreate; it stays uninitialized when
     * the intent has no extras, so startFileTransfer and scheduleUploadLogs check isInitialized
     * before they use it.
     */
    lateinit var hostDetail: HostDetail
    /**
     * Read-only alias of hostDetail; retryWithCredentials writes the credentials into this same
     * object.
     */
    val mHostDetail: HostDetail
        get() = hostDetail
    /**
     * Created in onCreate only when hostDetail was parsed; finishTransfer and onDestroy release
     * it, and logTransferEvent does nothing while it is null.
     */
    var transferHelper: FileTransferListener? = null
    /**
     * Replaced on every proxy lookup in startConnectionFlow, after the previous manager's proxy
     * check timers are stopped.
     */
    var sessionConnection: BestProxyManager? = null
    /**
     * Copied into isReconnecting of each new BestProxyManager and cleared by finishTransfer.
     */
    var sessionFlag = false

    var isTransferActive = false
    /**
     * Property view of isTransferActive; both names read and write the same flag, which
     * showCancelTransferDialog clears.
     */
    var isFileTransferEnabled: Boolean
        get() = isTransferActive
        set(value) {
            isTransferActive = value
        }
    /**
     * While false, startConnectionFlow posts the "connecting" message every time it runs; nothing
     * in this class sets it.
     */
    var connectingMessageShown = false
    // Set when the connection loader is cancelled (MultiAdapter kind 24).
    private var connectionState = INITIAL_STATE
    var isConnectionCancelled = false

    /**
     * The only writer of connectionState apart from its INITIAL_STATE start value.
     */
    fun setConnectionState(state: Int) {
        connectionState = state
    }

    /**
     * showProgressDialog checks whether this older dialog is showing before it opens a new
     * transfer progress dialog.
     */
    var progressDialog2: ProgressDialog? = null
    /**
     * Created in showCancelTransferDialog only while this field is null.
     */
    var cancelProgressDialog: ProgressDialog? = null
    var pendingCount: Int = 0

    /**
     * cleanupConnection calls shutdown, which lets already submitted tasks finish, while
     * finishTransfer calls shutdownNow, which also interrupts running tasks.
     */
    var executorService: ScheduledExecutorService? = null
    /**
     * Set in showTransferUi and unregistered in finishTransfer.
     */
    var mediaReceiver: MediaReceiver? = null

    /**
     * Holds the 15 s connection timeout from startConnectionFlow; cleanupConnection and
     * finishTransfer remove all of its callbacks at once.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Separate from mainHandler so that clearing connection callbacks does not drop a pending UDP
     * retry, and the reverse; retryUdpConnection and onDestroy clear it.
     */
    val delayHandler = Handler(Looper.getMainLooper())
    /**
     * Obtained once when the activity is constructed and used by checkUdpSupport,
     * retryUdpConnection and finishTransfer.
     */
    val udpSocket: FTUDPSocket = FTUDPSocket.getInstance()

    /**
     * onConfirm, onRefresh and onCancel switch on this; confirmExit and onCreate set it directly.
     */
    var currentDialogType: DialogType? = null
    /**
     * Set by showFragment; onConfigurationChanged uses it to rebuild the visible list, and event
     * 500 uses it to choose which fragment hears about an unmount.
     */
    var currentFragmentType: FragmentType? = null
    /**
     * Set when the all-files-access dialog is cancelled, so onStart re-checks permission on return
     * and clears it once access is granted.
     */
    var permissionRequested = false
    /**
     * True between onStop and the next onStart, cleanupConnection or finishTransfer.
     */
    var stoppedInBackground = false
    /**
     * From the "IS_INSESSION_FT" extra; when true, startFileTransfer skips the disabled check and
     * credential resolution, onCreate binds no service, finishTransfer keeps session alerts, and
     * event 515 is ignored.
     */
    var isInSession = false
    /**
     * From the "BEST_PROXY" extra, onStatus or event 306; event 306 only fills it while it is
     * empty.
     */
    var bestProxy: String = ""
    /**
     * onDestroy saves it for the host only when it is longer than two characters.
     */
    var lastSessionId: String =""
    /**
     * Both read-permission error paths reset this to 0.
     */
    var readPermissionRetries = 0
    /**
     * Not read by the code in this class.
     */
    var transferPending = false

    var personalKeyDialog: LoginDialog? = null
    var permissionDialog: CredentialsDialog? = null
    /** The host's request to write here, while it is asked. */
    var storagePermissionLauncher: AlertDialog? = null
    var transferProgressDialog: ProgressDialog2? = null

    var serviceConnection: ServiceConnectionHandler? = null
    var backgroundService: FTBackgroundService? = null
    var notificationHolder: TransferNotifier? = null
    var lastConfiguration: Configuration? = null
    var schedulerData: SchedulerData? = null

    /**
     * Registered as a field initializer because AndroidX requires registerForActivityResult to be
     * called before the activity reaches STARTED; results go to StoragePermissionResultCallback.
     */
    val permissionLauncher: ActivityResultLauncher<Array<String>> = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions(),
        StoragePermissionResultCallback(this)
    )

    /**
     * The tag a dialog carries; currentDialogType keeps it so the dialog callbacks know which
     * follow-up action to run.
     */
    enum class DialogType {
        STORAGE_PERMISSION, EXIT_FT, CANCEL_FT_PROGRESS, NO_WRITE_PERMISSION, LOW_DISK_SPACE, NO_READ_PERMISSION,
        HOST_SINGED_OUT, DEFAULT, PERSONAL_KEY_ERROR, RE_CONNECTION_ERROR, FA_PERMISSION, PATH_DOES_NOT_EXIST,
        PERMISSION_REQUEST_AT_HOST, SCHEDULE_END
    }

    /**
     * Refreshes the remote list and tears down the connection before the dialog; onRefresh for
     * NO_READ_PERMISSION then sends the remote list back to its root.
     */
    fun showNoReadPermissionError(){
        logMessage("Access Denied. No read permission")
        readPermissionRetries = 0
        getRemoteFragment()?.refreshAll()
        cleanupConnection()
        showDialog(getString(R.string.access_denied), getString(R.string.read_permission_denied_at_device), DialogType.NO_READ_PERMISSION)
    }

    /**
     * Proxy chosen by BestProxyManager. If a socket is already connecting, its state is reset and
     * the pending task is closed with code 1000 and reason "connect-again"; otherwise
     * FileTransferTask kind 1 is posted. Event 306 and startConnectionFlow repeat this block.
     */
    override fun onStatus(proxyToConnect: String) {
        bestProxy = proxyToConnect
            if (FTSocket.connecting) {
                FTSocket.resetConnection()
                FTSocket.cancellableTask?.close(1000, "connect-again")
            } else {
                runOnUiThread(FileTransferTask(this@FileTransferActivity, 1))
            }

    }

    fun showNoWritePermissionError(){
        logMessage("Error : V2H transfer no write permission")
        hideProgressDialog()
        showDialog(getString(R.string.write_permission_error), getString(R.string.contact_support), DialogType.NO_WRITE_PERMISSION)
    }

    /**
     * Called with isFirst true, it first sends the UDP protocol string built from 138 over the
     * current socket task. A reconnect-enabled, UDP-connected transfer is marked as a reconnection
     * flow and stopped. All delayHandler callbacks are then removed, so at most one retry is
     * pending.
     */
    fun retryUdpConnection(isFirst: Boolean){
        val udpInstance = udpSocket
        if (isFirst) {
            val fileTransferUDP = udpInstance.getUDPProtocolString(138)
            FTSocket.cancellableTask?.send(fileTransferUDP)
        }
        if (FTSocket.reconnectEnabled && udpInstance.isConnectedFlow) {
            udpInstance.isReconnectionFlow = true
            FTSocket.stopTransfer()
        }
        delayHandler.removeCallbacksAndMessages(null)
        val instance = FTUDPSocket.getInstance()
        // Retries are spaced 10 s apart: a counter of 5 still schedules FileTransferTask kind 15,
        // while 6 or more schedules nothing; onCreate resets the counter to 0.
        if (instance.mUDPRetryCounter < 6) {
            delayHandler.postDelayed(
                FileTransferTask(this, 15),
                10000L
            )
        }
    }

    /**
     * Does nothing while the local list is in the frame. At the root, remotePath is first set to
     * the fragment's path separator, so navigation starts from the top; otherwise the current
     * remotePath is reloaded.
     */
    fun refreshRemotePath() {
        val remoteFragment = getRemoteFragment()
        if (remoteFragment != null) {
            if (remoteFragment.atRootPath) {
                FTSocket.remotePath = remoteFragment.getPathSeparator()
            }
            remoteFragment.navigateTo(FTSocket.remotePath)
        }
    }

    /**
     * Below Android 11 the runtime read and write permissions are requested through
     * permissionLauncher. From Android 11 on, the app's all-files-access settings page opens; if
     * starting it throws, the general all-files-access list opens instead, and a failure there is
     * swallowed by runCatching. The settings result is picked up in onStart through
     * permissionRequested.
     */
    fun requestStoragePermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            permissionLauncher.launch(
                arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            )
        } else {
            val uri = "package:com.example.viewer".toUri()
            try {
                startActivity(Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, uri))
            } catch (e: Exception) {
                e.printStackTrace()
                runCatching {
                    startActivity(
                        Intent().apply {
                            action = Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION
                        }
                    )
                }
            }
        }
    }

    /**
     * While a socket is connecting the user must confirm, and EXIT_FT makes onConfirm call
     * finishTransfer(true); otherwise the screen closes at once.
     */
    fun confirmExit() {
        if (FTSocket.connecting) {
            currentDialogType = DialogType.EXIT_FT
            showDialog(
                getString(R.string.ft_is_in_progress),
                getString(R.string.do_you_want_to_exit),
                getString(R.string.yes), getString(R.string.no)
            )
        } else {
            finishTransfer(true)
        }
    }

    /**
     * Progress and the transfer notification are hidden first so the dialog is not left under
     * them; the dialog task receives tag, message and title in that order.
     */
    fun showDialog(title: String, message: String, tag: DialogType) {
        hideProgress()
        hideTransferNotification()
        runOnUiThread(ShowFileTransferDialogTask(this, tag, message, title))
    }

    fun showErrorDialog(title: String = "", message: String, dialogType: DialogType) {
        showDialog(title, message, dialogType)
    }

    /** Closes the "connecting" progress dialog. */
    fun dismissConnectingDialog() {
        runOnUiThread(FileTransferTask(this, 4))
        runOnUiThread { connectionLoader?.dismiss() }
    }

    /** The "connecting" loader: the message and a cancel button that cancels the connection. */
    var connectionLoader: LoginDialog? = null

    /**
     * Dismisses any earlier loader first, so at most one is on screen; the new one is kept for
     * dismissConnectingDialog.
     */
    override fun showConnectionLoader(message: String) {
        connectionLoader?.dismiss()
        connectionLoader = LoginDialog(this).apply {
            setMessage(message, getString(R.string.cancel))
            connectInfo = MultiAdapter(this@FileTransferActivity, 24)
            show()
        }
    }

    /**
     * A showing older progress dialog is handled by FileTransferTask kind 4, the same task
     * dismissConnectingDialog posts; otherwise a showing transfer dialog is dismissed. A new
     * ProgressDialog2 is always created, its cancel goes to CancelProgressListener, and it starts
     * at 0 with zero byte counts and the given cancelable value.
     */
    fun showProgressDialog(cancelable: Int) {
        if (progressDialog2 != null && (progressDialog2?.isShowing == true)) {
            runOnUiThread(FileTransferTask(this, 4))
        }
        else if (transferProgressDialog != null && (transferProgressDialog?.isShowing == true)) {
            transferProgressDialog?.dismiss()
        }
        transferProgressDialog = ProgressDialog2(this, R.style.DenyAccessDialogTheme)
        transferProgressDialog?.controller = CancelProgressListener(this)
        transferProgressDialog?.show()
        transferProgressDialog?.updateProgress(0, cancelable, 0L, 0L)
    }

    /**
     * onRefresh for PATH_DOES_NOT_EXIST later moves the remote list up one breadcrumb.
     */
    fun showPathNotExistError(){
        logMessage("Path doesnt exist")
        getRemoteFragment()?.refreshAll()
        showDialog(getString(R.string.path_not_exists), getString(R.string.contact_support), DialogType.PATH_DOES_NOT_EXIST)
    }

    /**
     * Android hosts whose version ViewerUtils.isVersionAtLeast does not place at 1.1.6 or later
     * are skipped, and so is a call made while the UDP socket is already connecting, which avoids
     * a second initialization.
     */
    fun checkUdpSupport(isFromNetworkChange: Boolean) {
        if(ViewerUtils.isAndroidOs(hostDetail.hostOs)) {
            if(!ViewerUtils.isVersionAtLeast(hostDetail.version, "1.1.6")){
                return
            }
        }
        val udpInstance = udpSocket
        if (udpInstance.isConnectingState) {
            return
        }
        val isDeviceSupports64BitMachine = ViewerUtils.isModern64BitDevice
        logMessage("Is UDP supported by device = $isDeviceSupports64BitMachine")
        val deviceArch = System.getProperty("os.arch")
        val deviceHas64BitAbi = ViewerUtils.has64BitAbi()
        logMessage("Device Arch = $deviceArch and Is 64 Bit Processor = $deviceHas64BitAbi")
        // UDP is tried only when the session socket is not busy and the device reports both a
        // modern 64-bit build and a 64-bit ABI; then the host check must return true and the retry
        // counter must be below 6.
        if (!SessionSocket.instance.isBusy && isDeviceSupports64BitMachine && deviceHas64BitAbi) {
            val isHostSupportsUDP = com.bumptech.glide.c_2.p(hostDetail)
            logMessage("Does HOST support UDP = $isHostSupportsUDP")
            if (isHostSupportsUDP) {
                val instance = FTUDPSocket.getInstance()
                if (instance.mUDPRetryCounter < 6) {
                    udpInstance.initialize(this, isFromNetworkChange, ViewerUtils.isLinuxOs(hostDetail.hostOs))
                }
            }
        }
    }

    /**
     * Stops the connection but keeps the activity. The service is unbound only once because
     * serviceConnection is nulled afterwards, and the 15 s timeout goes with the mainHandler
     * callbacks. Unlike finishTransfer, remotePath and the receivers are kept.
     */
    fun cleanupConnection() {
        hideProgress()
        serviceConnection?.let { connection ->
            backgroundService?.notificationHelper?.cancelNotification(333)
            hideTransferNotification()
            unbindService(connection)
            serviceConnection = null
        }
        stoppedInBackground = false
        sessionConnection?.stopProxyCheckTimers()
        hideTransferNotification()
        mainHandler.removeCallbacksAndMessages(null)
        executorService?.shutdown()
        FTSocket.disconnect()
    }

    /**
     * Values are passed through unchanged; callers here use 0 and 1, not View constants.
     */
    fun setProgressVisibility(visibility: Int) {
        runOnUiThread(FileOperationAckTask(this, visibility, 3))
    }

    /**
     * Example: with the network up and proxyTryCount at 4 the call returns; at 5 it goes on. The
     * connection is then torn down and both proxy counters are reset (retry 1, try 0) so a later
     * lookup starts fresh. Event 318 with 1001 is posted, which the log line ties to reconnecting
     * the broker socket, and a connection error is shown.
     */
    override fun onError(errorMessage: String?) {
        // Keeps retrying other proxies while the network is up and fewer than five attempts were made
        if (ViewerUtils.isNetworkConnected(this) && sessionConnection!!.proxyTryCount < 5) {
            return
        }
        logMessage("Could not connect to proxy")
        hideProgress()
        cleanupConnection()
        sessionConnection?.proxyRetryCounter = 1
        sessionConnection?.proxyTryCount = 0
        logMessage("Reconnecting broker socket")
        EventBus.getDefault().post(EventBusData(318, 1001))
        showDefaultDialog(this, getString(R.string.connection_error), DialogType.DEFAULT)
    }

    /**
     * Day mode uses the tab and status bar colours, night mode the selected section header and
     * dark background colours; header, toolbar and tab strip are recoloured together.
     */
    fun applyDayNightTheme(mode: OnDayNightStateChanged) {
        if (mode == OnDayNightStateChanged.DAY) {
            val headerBackground = ContextCompat.getColor(this, R.color.tab_background)
            val toolbarBackground = ContextCompat.getColor(this, R.color.status_bar)
            val background = ContextCompat.getColor(this, R.color.status_bar)
            this.binding.headerLayout.setBackgroundColor(headerBackground)
            this.binding.toolbar.setBackgroundColor(toolbarBackground)
            this.binding.tabLayout.setBackgroundColor(background)
        } else {
            val headerBackground = ContextCompat.getColor(this, R.color.section_header_selected)
            val toolbarBackground = ContextCompat.getColor(this, R.color.dark_mode_background)
            val background = ContextCompat.getColor(this, R.color.dark_mode_background)
            this.binding.headerLayout.setBackgroundColor(headerBackground)
            this.binding.toolbar.setBackgroundColor(toolbarBackground)
            this.binding.tabLayout.setBackgroundColor(background)
        }
    }

    /**
     * The indeterminate "Cancelling" dialog appears only once, and only when no transfer is
     * running and reconnect is enabled. The cancel flags and FTSocket state are then reset and a
     * log upload is queued.
     */
    fun showCancelTransferDialog() {
        logMessage("On going File Transfer cancelled by user from dialog")
        hideProgressDialog()
        if (cancelProgressDialog == null && !FTSocket.transferInProgress && FTSocket.reconnectEnabled) {
            cancelProgressDialog = ProgressDialog(this, R.style.DenyAccessDialogTheme)
            with(cancelProgressDialog!!) {
                setCancelable(true)
                setCanceledOnTouchOutside(false)
                setMessage("Cancelling File Transfer")
                isIndeterminate = true
                show()
            }
        }
        FTSocket.pendingCancel = false
        FTSocket.reconnectEnabled = false
        isTransferActive = false
        FTSocket.resetState()
        hideTransferNotification()
        scheduleUploadLogs()
        // While a transfer is still running, FileTransferTask kind 11 is reposted after 500 ms and
        // cancelledByUser is left set; only when no transfer is running is the local list
        // reloaded, its selection cleared and the flag reset.
        if (FTSocket.transferInProgress) {
            Handler(Looper.getMainLooper()).postDelayed(FileTransferTask(this, 11), 500L)
            return
        }
        getLocalFragment()?.let { localFragment ->
            localFragment.loadDirectory(LocalFTFragment.getCurrentPath(), false, false)
            localFragment.clearAllSelectedFiles()
        }
        FTSocket.cancelledByUser = false
    }

    /**
     * Does nothing while backgroundService is null, so it can be called before the service is
     * bound or after it is unbound.
     */
    fun hideTransferNotification() {
        backgroundService?.notificationHelper?.cancelNotification(101010)
    }

    /**
     * Cancels notification 999 through the holder's manager and drops the holder; onStart creates
     * a new TransferNotifier when returning from the background.
     */
    fun clearNotification() {
        if (notificationHolder != null) {
            val notificationManager = notificationHolder!!.mNotificationManager as NotificationManager?
            notificationManager?.cancel(999)
            notificationHolder = null
        }
    }

    /**
     * Checks run in order: disabled outside a session, host missing, then host OS and version
     * support. Each failure shows feedback and returns before any connection starts.
     */
    fun startFileTransfer() {
        if(!isInSession && ViewerUtils.isFileTransferDisabled()){
            ViewerUtils.showToastMessage(this, "File Transfer is disabled")
            setProgressVisibility(0)
            return
        }
        if (!this::hostDetail.isInitialized) {
            logMessage("Error : Host Object is empty")
            showDefaultDialog(this, getString(R.string.connection_error), DialogType.DEFAULT)
            return
        }

        if (!FTUtils.isSupportedVersion(hostDetail.hostOs ?: "", hostDetail.version ?: "")) {
            showDialog(getString(R.string.not_supported_file_transfer), "", DialogType.DEFAULT)
            return
        }

        if (isInSession) {
            startConnectionFlow()
        } else {
            // The resolved result can replace hostDetail; when it asks for the personal key, the
            // key dialog is shown instead of connecting.
            val data: AuthResultData = KeyUtils.helper.resolveAuthResult(this, hostDetail)
            hostDetail = data.hostDetail
            if (data.showPersonalKeyDialog) {
                runOnUiThread(HostDetailDialogTask(INITIAL_STATE, this, false))
            } else {
                startConnectionFlow()
            }
        }
    }

    override fun onTabUnselected(tab: Tab?) {}

    override fun onTabReselected(tab: Tab?) {}

    /**
     * Because checkNotNull's lambda runs only for null and is inlined, a null tab returns from
     * this method silently. Position 0 shows the local list; any other position needs a network
     * connection. Each selection creates a new fragment instance.
     */
    override fun onTabSelected(tab: Tab?) {
        checkNotNull(tab) {
            return
        }
        if (tab.position == 0) {
            showFragment(LocalFTFragment())
        } else {
            var isNetworkConnected: Boolean = ViewerUtils.isNetworkConnected(this@FileTransferActivity)

            if (isNetworkConnected) {
                showFragment(RemoteFTFragment())
            } else {
                ViewerUtils.showToast(this, R.string.no_internet_connection)
                setProgressVisibility(0)
            }
        }
    }

    /**
     * When the SD card was unmounted, FileTransferTask kind 20 is posted before the connection is
     * torn down and the selection and progress cleared.
     */
    fun resetTransfer(sdCardUnmounted: Boolean) {
        if (sdCardUnmounted) {
            runOnUiThread(FileTransferTask(this, 20))
        }
        cleanupConnection()
        setProgressVisibility(0)
        getRemoteFragment()?.clearAllSelectedFiles()
        hideProgressDialog()
        hideTransferNotification()
        hideLoading()
    }

    /**
     * Cancelling the all-files-access dialog shows the permission layout and sets
     * permissionRequested, so onStart re-checks access when the user returns.
     */
    override fun onCancel() {
        if (currentDialogType == DialogType.FA_PERMISSION) {
            permissionRequested = true
            setLayoutVisibility(View.VISIBLE)
        }
    }

    fun hideProgress() {
        runOnUiThread(FileTransferTask(this, 5))
    }

    fun hideLoading() {
        runOnUiThread(FileTransferTask(this, 22))
    }

    fun hideProgressDialog() {
        runOnUiThread(FileTransferTask(this, 3))
    }

    /**
     * Both permission dialog types lead to the same request; any other type is ignored here.
     */
    override fun onConfirm() {
        when (currentDialogType) {
            DialogType.FA_PERMISSION -> requestStoragePermission()
            DialogType.EXIT_FT -> finishTransfer(true)
            DialogType.CANCEL_FT_PROGRESS -> showCancelTransferDialog()
            DialogType.STORAGE_PERMISSION -> requestStoragePermission()
            else -> {}
        }
    }

    /**
     * Host-state dialogs close the screen once the broker session is gone, and otherwise only
     * reset progress. A low-disk dialog also tears down the connection. Any type not listed,
     * including a null currentDialogType, finishes the transfer.
     */
    override fun onRefresh() {
        when (currentDialogType) {
            DialogType.HOST_SINGED_OUT, DialogType.RE_CONNECTION_ERROR, DialogType.PERMISSION_REQUEST_AT_HOST -> {
                if(!BrokerSocketListener.sessionActive) {
                    finish()
                } else {
                    setProgressVisibility(0)
                }
            }
            DialogType.NO_WRITE_PERMISSION -> {
                setProgressVisibility(0)
            }
            DialogType.LOW_DISK_SPACE -> {
                hideProgressDialog()
                cleanupConnection()
                setProgressVisibility(0)
            }
            DialogType.NO_READ_PERMISSION -> {
                val remoteFragment = getRemoteFragment()
                if (remoteFragment != null) {
                    remoteFragment.atRootPath = true
                }
                refreshRemotePath()
            }
            DialogType.PATH_DOES_NOT_EXIST -> {
                val remoteFragment = getRemoteFragment()
                    if (remoteFragment != null) {
                        // Goes to the parent breadcrumb: for [root, A, B] the size is 3 and index
                        // 1 selects A. With a single entry, the root, nothing moves.
                        if (remoteFragment.tempFiles.size > 1) {
                            val filesList = remoteFragment.tempFiles
                            val folder = filesList[filesList.size - 2] as FTBreadcrumbData
                            FTSocket.remotePath = folder.mFilePath
                            remoteFragment.navigateTo(folder.mFilePath)
                        }
                    }
            }
            DialogType.SCHEDULE_END -> {
                // Passes the saved schedulerData to SessionEndScheduler.
                SessionEndScheduler.scheduleEndAlarm(this@FileTransferActivity, schedulerData, 515, -1L)
            }
            else -> finishTransfer(true)
        }
    }

    /**
     * Full teardown: helper, session alerts outside a session, proxy timers, socket state, service
     * binding, notifications, executor and media receiver, then a log upload. killActivity false
     * is used from onDestroy, where the activity is already closing, so the UDP socket is closed
     * and destroyed instead of calling finish.
     */
    fun finishTransfer(killActivity: Boolean) {
        transferHelper?.release()
        if (!isInSession) {
            cancelSessionAlerts(true)
        }
        runOnUiThread(FileTransferTask(this, 14))
        hideProgressDialog()
        hideLoading()
        sessionConnection?.stopProxyCheckTimers()
        mainHandler.removeCallbacksAndMessages(null)
        FTSocket.disconnect()
        FTSocket.remotePath = ""
        FTSocket.transferPaused = false
        sessionFlag = false
        serviceConnection?.let { connection ->
            backgroundService?.notificationHelper?.cancelNotification(333)
            hideTransferNotification()
            unbindService(connection)
            serviceConnection = null
        }
        stoppedInBackground = false
        clearNotification()
        hideTransferNotification()
        executorService?.shutdownNow()
        try {
            // Wrapped because unregistering a receiver that was never registered throws, which
            // happens when showTransferUi never ran.
            mediaReceiver?.let { unregisterReceiver(it) }
        } catch (_: Throwable) {}
        scheduleUploadLogs()
        if (killActivity) {
            finish()
        } else {
            udpSocket.closeUDPForcefully()
            udpSocket.destory()
        }
    }

    /**
     * The JvmName avoids a JVM signature clash with the getLocalFragment() function below, since
     * the property getter would get the same name.
     */
    @get:JvmName("localFragmentOrNull")
    val localFragment: LocalFTFragment?
        get() = getLocalFragment()

    @get:JvmName("remoteFragmentOrNull")
    val remoteFragment: RemoteFTFragment?
        get() = getRemoteFragment()

    /** Lays the local list out again for a new screen size. */
    fun updateItemSize() {
        getLocalFragment()?.view?.requestLayout()
    }

    fun exitFileTransfer() {
        confirmExit()
    }

    /**
     * The frame holds one fragment at a time. When it holds the remote list the cast throws and
     * the catch returns null, so null means "not the local list", not only "empty".
     */
    fun getLocalFragment(): LocalFTFragment? {
        return try {
            supportFragmentManager.findFragmentById(R.id.content_frame) as LocalFTFragment?
        } catch (_: Throwable) {
            null
        }
    }

    /**
     * Reacts only to a UI-mode change against lastConfiguration. The current list is rebuilt so it
     * picks up the new colours, the toolbar is themed and the status bar recoloured. A copy of the
     * configuration is stored so later changes are compared against a fixed snapshot.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val nightMode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        val diff = newConfig.diff(lastConfiguration)
        if ((diff and ActivityInfo.CONFIG_UI_MODE) != 0) {
            if (currentFragmentType == FragmentType.LOCAL_FT) {
                showFragment(LocalFTFragment())
            } else if (currentFragmentType == FragmentType.REMOTE_FT) {
                showFragment(RemoteFTFragment())
            }
            if (nightMode == Configuration.UI_MODE_NIGHT_NO) {
                applyDayNightTheme(OnDayNightStateChanged.DAY)
            } else {
                applyDayNightTheme(OnDayNightStateChanged.NIGHT)
            }
            val activityWindow = window
            activityWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            activityWindow.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            activityWindow.statusBarColor = ContextCompat.getColor(this, R.color.dark_mode_surface)
        }
        lastConfiguration = Configuration(newConfig)
    }

    /**
     * Finishes at once without an active broker session. Extras set hostDetail, isInSession,
     * bestProxy and schedulerData. The tab strip stays hidden until showTransferUi, and the UDP
     * retry counter restarts at 0 for this screen.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if(!BrokerSocketListener.sessionActive) {
            finish()
            return
        }

        binding = DataBindingUtil.setContentView(this, R.layout.tab_layout_base)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        onBackPressedDispatcher.addCallback(this, FileTransferBackCallback(this))
        binding.subtitleText.text = getString(R.string.app_subtitle)
        EventBus.getDefault().register(this)
        intent.extras?.also { extras ->
            val hostDetailsData = extras.getString("hostDetailsData")
            isInSession = extras.getBoolean("IS_INSESSION_FT")
            bestProxy = extras.getString("BEST_PROXY", "")
            hostDetail = Gson().fromJson(hostDetailsData, HostDetail::class.java)
            val resourceData = extras.getSerializable("resourceData") as ResourceData?
            schedulerData = extras.getSerializable("schedulerData") as SchedulerData?
        }

        if (this::hostDetail.isInitialized) {
            binding.titleText.text = hostDetail.hostName
            transferHelper = FileTransferListener(this, hostDetail)
        }
        // addOnTabSelectedListener skips a listener that is already added.
        binding.tabbedContent.addOnTabSelectedListener(this)
        binding.actionButton.setOnClickListener(PermissionSettingsClickListener(this))
        binding.tabLayout.visibility = View.GONE
        setLayoutVisibility(View.GONE)
        FTUDPSocket.getInstance().mUDPRetryCounter = 0
        if(BrokerSocketListener.sessionActive){
            // Without storage access, older Android asks at runtime; newer Android stores
            // FA_PERMISSION first so the dialog's confirm and cancel map correctly, then posts
            // FileTransferTask kind 9.
            if (ViewerUtils.hasStoragePermission(this)) {
                showTransferUi()
            } else {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    requestStoragePermission()
                } else {
                    currentDialogType = DialogType.FA_PERMISSION
                    runOnUiThread(FileTransferTask(this, 9))
                }
            }
        }
        // Outside a session FTBackgroundService is bound with BIND_AUTO_CREATE through
        // ServiceConnectionHandler kind 3; cleanupConnection or finishTransfer unbinds it.
        if(!isInSession) {
            serviceConnection = ServiceConnectionHandler(this, 3)
            val serviceIntent = Intent(this, FTBackgroundService::class.java)
            if(transferProgressDialog != null && transferProgressDialog?.isShowing==true) {
                serviceIntent.putExtra("NOTIFICATION_TXT", "${transferProgressDialog?.completedFiles} of ${transferProgressDialog?.totalFiles} file(s) transferred successfully.")
                serviceIntent.putExtra("PROGRESS_COUNT", transferProgressDialog?.percent)
            }
            serviceIntent.putExtra("IS_FT_PROGRESS", transferProgressDialog != null && transferProgressDialog?.isShowing == true)
            bindService(serviceIntent, serviceConnection!!, BIND_AUTO_CREATE)
        }
    }

    /**
     * The toolbar's up button goes through the back dispatcher, so FileTransferBackCallback
     * handles it the same way as the back key.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Sets the baseline that onConfigurationChanged compares against.
        lastConfiguration = Configuration(resources.configuration)
    }

    /**
     * On return from settings with access now granted, the permission layout is hidden and the
     * transfer UI shown, and a notifier is recreated if the screen had been stopped. Otherwise the
     * UI is shown again when access exists and the permission layout is visible, or that layout is
     * shown while access is still missing.
     */
    override fun onStart() {
        super.onStart()
        clearNotification()
        hideTransferNotification()
        if (permissionRequested && ViewerUtils.hasStoragePermission(this)) {
            permissionRequested = false
            setLayoutVisibility(View.GONE)
            showTransferUi()
            if(stoppedInBackground) {
                stoppedInBackground = false
                clearNotification()
                hideTransferNotification()
                if (notificationHolder == null) {
                    notificationHolder = TransferNotifier(this, 2)
                }
            }
        } else {
            if (ViewerUtils.hasStoragePermission(this) && binding.tabContainer.visibility == View.VISIBLE) {
                showTransferUi()
                return
            }
            if (!ViewerUtils.hasStoragePermission(this)) {
                setLayoutVisibility(View.VISIBLE)
            }
        }
    }

    override fun onStop() {
        // Set before super.onStop so the flag is already true during the stop callbacks.
        stoppedInBackground = true
        super.onStop()
    }

    /**
     * A saved session id updates the host's stored credential row found by machine id, or a new
     * row is inserted. EventBus is unregistered and activityDestroyed set before
     * finishTransfer(false), which does not call finish again.
     */
    override fun onDestroy() {
        transferHelper?.release()
        if(lastSessionId.isNotEmpty()) {
            if(lastSessionId.length > 2) {
                //store or update lastSessionId
                var host: HostCredentialEntity? = ViewerUtils.findMachineById(this, hostDetail.machineId ?: "")
                if(host!=null){
                    host.lastSessionId = lastSessionId
                    AppComponentProvider.getInstance(this).database.hostCredentialDao().update(host)
                }
                else{
                    host = HostCredentialEntity()
                    host.machineId = hostDetail.machineId
                    host.lastSessionId = lastSessionId
                    AppComponentProvider.getInstance(this).database.hostCredentialDao().insert(host)
                }
            }
        }
        EventBus.getDefault().unregister(this)
        FTSocket.activityDestroyed = true
        finishTransfer(false)
        delayHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    fun getRemoteFragment(): RemoteFTFragment? {
        return try {
            supportFragmentManager.findFragmentById(R.id.content_frame) as RemoteFTFragment?
        } catch (_: Throwable) {
            null
        }
    }

    /**
     * Runs on the main thread and is synchronized, so events are handled one at a time against the
     * shared socket and fragment state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Synchronized
    fun onEvent(data: EventBusData?) {
        if (data == null) return
        when (data.getType()) {
            // Per its log line a best-proxy event: the proxy is used only when none is known yet,
            // then connects or restarts the pending connection as in onStatus.
            306 -> {
                Log.e("FileTransferActivity", "Best proxy event received. Best Proxy = " + data.getStringValue())
                if (bestProxy.isEmpty()) {
                    bestProxy = data.getStringValue()
                    if (FTSocket.connecting) {
                        FTSocket.resetConnection()
                        FTSocket.cancellableTask?.close(1000, "connect-again")
                    } else {
                        runOnUiThread(FileTransferTask(this@FileTransferActivity, 1))
                    }
                }
            }
            // Marks the card as unmounted; during a transfer away from the local list the remote
            // fragment is told, otherwise the local fragment runs LocalFTFragmentRunnable kind 2.
            500 -> {
                FTSocket.sdCardUnmounted = true
                if (FTSocket.transferInProgress && currentFragmentType != FragmentType.LOCAL_FT) {
                    val remoteFragment = getRemoteFragment()
                    remoteFragment?.onSdCardUnmounted()
                } else {
                    val localFragment = getLocalFragment()
                    if (localFragment != null) {
                        ViewerUtils.logDebug("FT -> SD Card Unmounted", localFragment.TAG)
                        localFragment.requireActivity().runOnUiThread(LocalFTFragmentRunnable(localFragment, 2))
                    }
                }
            }
            // Handled only while the local list is shown: it clears the unmounted flag and reloads
            // the local list when no SD card paths are known.
            501 -> {
                val localFragment = getLocalFragment()
                if (localFragment != null) {
                    ViewerUtils.logDebug("FT -> SD Card mounted", localFragment.TAG)
                    FTSocket.sdCardUnmounted = false
                    if (FTSocket.sdCardPaths.size <= 0) {
                        localFragment.loadDirectory(null, true, false)
                    }
                }
            }
            502 -> {
                cleanupConnection()
                showDialog(getString(R.string.host_is_not_active), "", DialogType.HOST_SINGED_OUT)
            }

            503 -> finishTransfer(true)
            514 -> {
                runOnUiThread(FileTransferTask(this@FileTransferActivity, 0))
            }
            // Ignored during a session; otherwise it closes the transfer screen.
            515 -> {
                if(!isInSession) {
                    logMessage("FT Schedule timer completed.")
                    finishTransfer(true)
                }
            }
            // Stores the new schedule, cancels the current alerts and schedules end notifications
            // with the event's boolean as the five-minute flag.
            516 -> {
                schedulerData = data.getScheduleData()
                cancelSessionAlerts(data.getBooleanValue())
                SessionEndScheduler.scheduleEndNotifications(this@FileTransferActivity, schedulerData,
                    is5MinuteRemainTextAdded = data.getBooleanValue(), scheduleSessionType = ScheduleSessionType.FILE_TRANSFER,
                    machineName = hostDetail.hostName)
            }
        }
    }

    /**
     * The connecting message is shown unless already shown. In a session with a known proxy, a 15
     * s timeout task (FileTransferTask kind 6) is armed on mainHandler, then the connection starts
     * or restarts; otherwise a new BestProxyManager is made with this activity as listener, and
     * its answer arrives in onStatus or onError.
     */
    fun startConnectionFlow() {
        logMessage("Connection flow started")
        if (!connectingMessageShown) {
            val message = getString(R.string.connecting_please_wait)
            runOnUiThread(ActionRunnable(20, this, message))
        }
        if(isInSession && bestProxy.isNotEmpty()) {
            mainHandler.postDelayed(FileTransferTask(this, 6), 15000L)
            if (FTSocket.connecting) {
                FTSocket.resetConnection()
                FTSocket.cancellableTask?.close(1000, "connect-again")
            } else {
                runOnUiThread(FileTransferTask(this, 1))
            }
        }
        else {
            sessionConnection?.stopProxyCheckTimers()
            sessionConnection = BestProxyManager(hostDetail, this, this, false, false, false)
            sessionConnection?.isReconnecting = sessionFlag
            sessionConnection?.requestBestProxy()
        }
    }

    /** The host's credentials, entered after a failed handshake: they go on the host and the connection starts again. */
    override fun retryWithCredentials(authKey: String?, userName: String?, password: String?) {
        mHostDetail.authKey = authKey
        mHostDetail.authUserName = userName
        mHostDetail.authPassword = password
        startConnectionFlow()
    }

    /** Without credentials there is no connection, so the transfer screen closes. */
    override fun closeWithoutCredentials() = finishTransfer(true)

    /**
     * Inserts one transfer log row with the file size, the "ftSessionID" preference, the file name
     * and the transfer type; nothing is logged while transferHelper is null.
     */
    fun logTransferEvent(data: FTData, transferType: String) {
        transferHelper?.let { helper ->
            AppComponentProvider.getInstance(helper.context as Context).database.transferLogDao().insert(
                FTTransferLogsEntity(
                    data.fileSize, KeyUtils.getStringPref("ftSessionID", ""), data.fileName, transferType)
            )
        }
    }

    /**
     * Unique work with KEEP drops the new request while an upload under "Upload Worker" is still
     * pending or running, so repeated calls from cancel and finish do not queue duplicates.
     */
    fun scheduleUploadLogs() {
        if (!this::hostDetail.isInitialized) return
        val inputData = Data.Builder().putString("username", hostDetail.username).build()
        val request = OneTimeWorkRequest.Builder(UploadLogsWorker::class.java)
            .setInputData(inputData)
            .build()
        WorkManager.getInstance(this@FileTransferActivity)
            .enqueueUniqueWork("Upload Worker", ExistingWorkPolicy.KEEP, request)
    }

    /**
     * Any fragment that is not a LocalFTFragment counts as REMOTE_FT; replace keeps exactly one
     * fragment in the frame, which getLocalFragment and getRemoteFragment rely on.
     */
    fun showFragment(fragment: BaseDialogFragment) {
        currentFragmentType = if(fragment is LocalFTFragment) FragmentType.LOCAL_FT else FragmentType.REMOTE_FT
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.content_frame, fragment)
        }.commit()
    }

    fun showPersonalKeyError(value: String) {
        // An empty value gives the generic personal key error; otherwise the value is appended
        // after the failure text.
        val message = if (value.isEmpty()) getString(R.string.error_personal_key) else getString(R.string.personal_key_failed) + " " + value
        showDefaultDialog(this, message, DialogType.PERSONAL_KEY_ERROR)
    }

    /**
     * Progress and loading are hidden in every case, but the dialog appears only when the user did
     * not cancel the transfer.
     */
    fun showLowDiskSpaceError() {
        logMessage("Error low disk space")
        hideProgressDialog()
        hideLoading()
        logMessage("low disk space: IsCancelled By User " + FTSocket.cancelledByUser)
        if (!FTSocket.cancelledByUser) {
            logMessage("low disk space alert is displaying..")
            showDialog(
                getString(R.string.low_disk_space),
                getString(R.string.contact_support),
                DialogType.LOW_DISK_SPACE
            )
        }
    }

    /**
     * Asks the user to grant access on the host; onRefresh for PERMISSION_REQUEST_AT_HOST closes
     * the screen or resets progress depending on the broker session.
     */
    fun showGrantAccessError(){
        logMessage("Grant Access. Permission required at HOST")
        getRemoteFragment()?.refreshAll()
        showDialog(getString(R.string.unable_to_access_path), getString(R.string.grant_access_instruction), DialogType.PERMISSION_REQUEST_AT_HOST)
    }

    /**
     * Uses the NO_READ_PERMISSION type, so dismissing it returns the remote list to its root like
     * a read-permission error.
     */
    fun showPermissionTimeoutError() {
        logMessage("Permission wait timeout occurred")
        readPermissionRetries = 0
        getRemoteFragment()?.refreshAll()
        cleanupConnection()
        showDialog(getString(R.string.time_out), getString(R.string.contact_support), DialogType.NO_READ_PERMISSION)
    }

    /**
     * Delivered on the posting thread, and the search runs on the Default dispatcher. It stops at
     * the first entry whose host name and machine id both match; status "0" while connecting posts
     * FileTransferTask kind 8 on the UI thread, and flag1 is copied into hostDetail.
     */
    @Subscribe
    fun onEvent(data: HostListData) {
        CoroutineScope(Dispatchers.Default).launch {
            if (data.list.isNotEmpty()) {
                for (i in data.list.indices) {
                    val hostName = data.list[i].hostName
                    if(hostName == hostDetail.hostName && data.list[i].machineId == hostDetail.machineId) {
                        if (data.list[i].hostStatus == "0" && FTSocket.connecting) {
                            this@FileTransferActivity.runOnUiThread(FileTransferTask(this@FileTransferActivity, 8))
                        }
                        hostDetail.flag1=data.list[i].flag1
                        break
                    }
                }
            }
        }
    }

    /**
     * The content frame takes the opposite state: passing View.VISIBLE (0) hides the frame, while
     * View.GONE (8) shows it.
     */
    fun setLayoutVisibility(visibility: Int) {
        binding.tabContainer.visibility = visibility
        binding.contentFrame.visibility = if(visibility==0) View.GONE else View.VISIBLE
    }

    /**
     * The media actions are matched only with the file data scheme added, since these broadcasts
     * carry a file URI; without it the filter would not match them. The host name is saved to
     * preferences for later use.
     */
    fun showTransferUi(){
        binding.tabLayout.visibility = View.VISIBLE
        setLayoutVisibility(View.GONE)
        val filter = IntentFilter(Intent.ACTION_MEDIA_UNMOUNTED)
        filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL)
        filter.addAction(Intent.ACTION_MEDIA_EJECT)
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED)
        filter.addDataScheme(ContentResolver.SCHEME_FILE)
        val receiver = MediaReceiver(5)
        mediaReceiver = receiver
        registerReceiver(receiver, filter)
        setProgressVisibility(1)
        KeyUtils.putStringPref("host_name", hostDetail.hostName)
    }

    /**
     * Which list showFragment last put in the content frame.
     */
    enum class FragmentType {
        LOCAL_FT, REMOTE_FT
    }

    /**
     * Theme choice passed to applyDayNightTheme from the night-mode bits of the configuration.
     */
    enum class OnDayNightStateChanged {
        DAY, NIGHT
    }
}
