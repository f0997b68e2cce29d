/*
 * Runs a remote file-access session: it checks the host's agent version and credentials, asks
 * BestProxyManager for a proxy, connects through it, and then drives separate upload and download
 * sockets whose URLs it builds from the host details and the stored token. Transfers queue up in
 * the shared FileAccessSocket object; startNextUpload and startDownload each take one queued item
 * for one socket, and the status methods turn the per-file ProgressData maps and the state
 * counters into toasts and notification updates. Socket and host errors become dialogs tagged with
 * a DialogType, and onConfirm, onCancel and onRefresh act on the last tag set. View work goes to
 * the UI thread through small task objects that carry numeric codes. disconnectAndFinish and
 * onDestroy tear down the proxy timers, sockets, bound service, executor, media receiver and
 * queues.
 */
package com.fennetra.viewer.fileaccess.view.activities

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.SystemClock
import android.provider.Settings
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import android.widget.CheckBox
import androidx.work.OneTimeWorkRequest
import androidx.work.ExistingWorkPolicy
import androidx.work.impl.WorkContinuationImpl
import androidx.work.impl.WorkManagerImpl
import app.base.BaseActivity
import app.base.BaseDialogFragment
import app.broker.BrokerSocketListener
import database.AppComponentProvider
import app.receiver.MediaReceiver
import app.service.FileServiceConnection
import app.ui.binding.DialogBinding
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.fennetra.viewer.R
import com.fennetra.viewer.base.model.EventBusData
import com.fennetra.viewer.base.model.HostListData
import com.fennetra.viewer.broker.model.HostDetail
import com.fennetra.viewer.dialog.CredentialsDialog
import com.fennetra.viewer.dialog.LoginDialog
import com.fennetra.viewer.fileaccess.model.FileAccessData
import com.fennetra.viewer.fileaccess.model.ProgressData
import com.fennetra.viewer.fileaccess.model.ProgressStatus
import com.fennetra.viewer.fileaccess.utils.FileAccessService
import com.fennetra.viewer.fileaccess.utils.socket.FileAccessSocket
import com.fennetra.viewer.fileaccess.utils.socket.UploadDownloadSocket
import com.fennetra.viewer.fileaccess.view.fragments.DownloadFragment
import com.fennetra.viewer.fileaccess.view.fragments.UploadFragment
import com.fennetra.viewer.fileaccess.view.fragments.UploadRunnable
import com.fennetra.viewer.filetransfer.model.AuthResultData
import com.fennetra.viewer.filetransfer.utils.FileTransferListener
import com.fennetra.viewer.filetransfer.utils.UploadLogsWorker
import com.fennetra.viewer.session.utils.BestProxyManager
import com.fennetra.viewer.session.utils.StatusListener
import com.fennetra.viewer.utils.ViewerUtils
import com.fennetra.viewer.utils.KeyUtils
import filetransfer.logs.FTTransferLogsEntity
import filetransfer.logs.HostCredentialEntity
import java.io.File
import java.net.URLEncoder
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ScheduledExecutorService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.isActive
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Also the StatusListener handed to BestProxyManager in startConnection: onStatus receives the
 * chosen proxy and onError receives connection failures.
 */
class FileAccessActivity : BaseActivity(), StatusListener {
    lateinit var binding: DialogBinding
    /**
     * Created in showTransferScreen and released on teardown; saveTransferRecord writes nothing
     * while it is null.
     */
    var fileTransferManager: FileTransferListener? = null
    val tag: String = "FileAccessActivity"
    /**
     * Stored on the host's credential record by saveRecentPath during onDestroy, and only when
     * longer than two characters.
     */
    var savedPath: String = ""
    /**
     * Null while no service is bound, after unbindFileService clears serviceConnection, or when
     * the bound service is not a FileAccessService, so every use goes through safe calls.
     */
    val fileAccessService: FileAccessService? get() = serviceConnection?.service as? FileAccessService
    var serviceConnection: FileServiceConnection? = null
    var fileServiceConnection: FileServiceConnection?
        get() = serviceConnection
        set(value) {
            serviceConnection = value
        }
    /**
     * Parsed from the intent's JSON extra in onCreate and then replaced by checkHostVersion with
     * the resolved auth result. If the extra is missing it stays unset, which is why
     * checkHostVersion tests isInitialized first.
     */
    lateinit var hostDetail: HostDetail
    val mHostDetail: HostDetail get() = hostDetail
    /**
     * Resolved from FileAccessSocket.getInstance() on the first getSocketManager() call; all the
     * queues, progress maps and socket lists used below are read from that one object.
     */
    val fileAccessSocketLazy: Lazy<FileAccessSocket> = lazy {
        FileAccessSocket.getInstance()
    }
    /**
     * Empty until onStatus or event 306 sets it. Both URL builders return an empty string while it
     * is empty, and event 306 is taken only if it is still empty.
     */
    var proxyAddress: String = ""
    var mediaReceiver: MediaReceiver? = null
    /**
     * Replaced on every startConnection, after the previous manager's timers are stopped.
     */
    var sessionConnection: BestProxyManager? = null
    /**
     * While set, the toolbar home button clears selections in both fragments instead of going
     * back.
     */
    var isSelectionMode: Boolean = false
    var connectionListener: AlertDialog? = null
    var dialog: LoginDialog? = null
    val pendingQueue = LinkedBlockingQueue<FileAccessData>()
    var dialogHelper: CredentialsDialog? = null

    // The credentials prompt's callback (MultiAdapter) counts its tries here and retries through
    // goAuthAttempt; cancelling it ends the session.
    var authInfoCount: Int
        get() = permissionRetryCount
        set(value) {
            permissionRetryCount = value
        }
    var showHostAlert = false

    fun goAuthAttempt() = connectProxy()

    fun hideProgressDialog() = dismissProgressDialog()

    /**
     * Only stops the proxy timers and the listing socket's pending callbacks; the socket itself is
     * left open.
     */
    fun cancelAuthentication() = cancelPendingOperations()

    fun closeScreen(finishActivity: Boolean) = disconnectAndFinish(finishActivity)
    var useProxy = false
    var executor: ScheduledExecutorService? = null
    /**
     * While a pending count is above zero, showUploadStatus and showDownloadStatus report progress
     * instead of a final result; both cancel methods reset the counts to 0.
     */
    var pendingDownloadCount = 0
    var pendingUploadCount = 0
    var downloadSuccessCount = 0
    var uploadSuccessCount = 0

    // The upload browser's folder stack (paths, and names of the levels below the first) and the
    // label of its first level. Kept here so they outlive a rebuilt UploadFragment.
    val pendingDownloads = ArrayList<String>()
    val pendingUploads = ArrayList<String>()
    var lastStatusText: String = ""
    /**
     * getProgressMessage reads 1 as nothing to report, 2 as one finished file named from the
     * progress map, and any higher value n as n - 1 files; cancelling resets both states to 1.
     */
    var uploadState: Int = 1
    var downloadState: Int = 1
    var retryCount = 0
    var permissionRetryCount = 0
    /**
     * Shared by two methods: showStatusMessage stamps it, and showNoWritePermissionError both
     * stamps it and drops calls that come within 3000 ms of it.
     */
    var lastErrorTime = 0L
    /**
     * Tag of the dialog last prepared; onConfirm, onCancel and onRefresh branch on it, so it must
     * be set before the dialog that uses those callbacks is shown.
     */
    var dialogType: DialogType? = null
    val selectedFiles = ArrayList<FileAccessData>()
    val selectedFolders = ArrayList<FileAccessData>()
    var currentPath: String = ""

    /**
     * Registered as a field initializer because the Activity Result API needs registration before
     * the activity starts. The callback acts only below Android R. If not every permission was
     * granted, storage access is checked again before giving up without a message. On R and later
     * the grant is picked up by onStart when the user returns from the settings screen.
     */
    val permissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
    ) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            if (it.values.all { granted -> granted }) {
                showTransferScreen()
            } else if (ViewerUtils.hasStoragePermission(this)) {
                showTransferScreen()
            }
        }
    }

    /**
     * The proxy chosen by BestProxyManager is stored before connectProxy runs, because the URL
     * builders read proxyAddress.
     */
    override fun onStatus(proxyToConnect: String) {
        this.proxyAddress = proxyToConnect
        connectProxy()
    }

    /**
     * Records the fragment type so onConfigurationChanged can rebuild the same screen. Any
     * fragment other than UploadFragment counts as DOWNLOAD.
     */
    fun showFragment(fragment: BaseDialogFragment) {
        fragmentType = if (fragment is UploadFragment) {
            FragmentType.UPLOAD
        } else {
            FragmentType.DOWNLOAD
        }
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.frameContainer, fragment)
        }.commit()
    }

    fun showPersonalKeyError(message: String)  {
        // A non-empty host message is appended to the key-error text; an empty one uses a fixed
        // string resource instead.
        val personalKeyMsg = if (message.isNotEmpty()) {
            "${getString(R.string.key_error_msg)} $message"
        } else {
            getString(2131820751)
        }
        showErrorDialog(this, personalKeyMsg, DialogType.PERSONAL_KEY_ERROR)
    }

    fun showLowDiskSpaceError()  {
        // Downloads are cancelled before the warning appears, so the queue, progress map and
        // download sockets are already stopped while the dialog is up.
        logMessage("Error low disk space")
        cancelDownloads()
        showDialog(getString(R.string.warning), getString(R.string.ok), DialogType.LOW_DISK_SPACE)
    }

    fun showPathNotExistError() {
        // Every host-side listing error below reloads the download fragment's files before its
        // dialog. NO_READ_PERMISSION and PATH_DOES_NOT_EXIST are the types that onRefresh answers
        // by moving that fragment up one folder.
        logMessage("Path does not exist at HOST")
        (getDownloadFragment())?.reloadFiles()
        showDialog(getString(R.string.path_not_exist), getString(R.string.ok), DialogType.PATH_DOES_NOT_EXIST)
    }

    fun showPermissionRequiredError() {
        logMessage("Grant Access. Permission required at HOST")
        (getDownloadFragment())?.reloadFiles()
        showDialog(getString(R.string.grant_access), getString(R.string.btnYes), DialogType.NO_READ_PERMISSION)
    }

    fun showPermissionTimeoutError() {
        logMessage("Permission wait timeout occurred")
        // Resets the counter behind authInfoCount, so the credentials prompt starts counting from
        // zero the next time.
        permissionRetryCount = 0
        (getDownloadFragment())?.reloadFiles()
        showDialog(getString(2131820645), getString(R.string.ok), DialogType.NO_READ_PERMISSION)
    }

    fun showListFailedError() {
        logMessage("Listing failed at HOST")
        (getDownloadFragment())?.reloadFiles()
        showDialog(getString(R.string.fa_list_failed), getString(R.string.ok), DialogType.PATH_DOES_NOT_EXIST)
    }

    fun showAccessDeniedError() {
        logMessage("Access Denied. No read permission")
        permissionRetryCount = 0
        (getDownloadFragment())?.reloadFiles()
        showDialog(getString(R.string.read_permission_required), getString(R.string.alert_ok_button), DialogType.NO_READ_PERMISSION)
    }

    fun showNoWritePermissionError() {
        // Errors within 3000 ms of lastErrorTime are dropped. With lastErrorTime at 10000 ms, a
        // call at 12500 returns early and a call at 13000 shows the dialog. A status message also
        // stamps lastErrorTime, so it mutes this error for the same window.
        if (SystemClock.elapsedRealtime() - lastErrorTime < 3000) {
            return
        }
        lastErrorTime = SystemClock.elapsedRealtime()
        logMessage("Error : V2H transfer no write permission")
        showDialog(getString(R.string.no_write_permission), getString(R.string.ok), DialogType.NO_WRITE_PERMISSION)
    }

    /**
     * Called from showTransferScreen only on Android Q and lower. The receiver is kept in
     * mediaReceiver so disconnectAndFinish can unregister it.
     */
    fun registerMediaReceiver() {
        // Listens for storage media mount and unmount events
        val intentFilter = IntentFilter().apply {
            addAction(Intent.ACTION_MEDIA_UNMOUNTED)
            addAction(Intent.ACTION_MEDIA_BAD_REMOVAL)
            addAction(Intent.ACTION_MEDIA_EJECT)
            addAction(Intent.ACTION_MEDIA_MOUNTED)
            // Media broadcasts carry a file: URI, so a filter without this data scheme would not
            // match them.
            addDataScheme("file")
        }
        mediaReceiver = MediaReceiver(5).also {
            registerReceiver(it, intentFilter)
        }
    }

    var isReserved = false

    // The listing socket closed with "connect-again": connect anew through task 3.
    fun connectAgain() {
        runOnUiThread(ActivityTaskRunner(this, 3))
    }

    // The proxy refused the listing socket before it was connected; desc is its reason.
    fun showDialogMessages(message: String?) {
        runOnUiThread(DialogMessageTask(this, message, 1))
    }

    fun closeActivity(finishActivity: Boolean) {
        disconnectAndFinish(finishActivity)
    }

    fun showToast(message: String) {
        ViewerUtils.showToastMessage(this, message)
    }

    // Rejected host credentials or personal key: task 1 prompts again or shows the error.
    fun onAuthFailed() {
        runOnUiThread(ActivityTaskRunner(this, 1))
    }

    fun resetViews() {
        // Stops the proxy retries and hides the loading view, but leaves the sockets and the bound
        // service as they are.
        sessionConnection?.stopProxyCheckTimers()
        hideLoading()
    }

    // Stops the proxy retries and the listing socket's pending callbacks before a reconnect or exit.
    fun cancelPendingOperations() {
        sessionConnection?.stopProxyCheckTimers()
        getSocketManager().mainHandler.removeCallbacksAndMessages(null)
    }

    fun showChoiceDialog(title: String?, message: String, positiveText: String, negativeText: String) {
        // Both wrappers call the same four-argument showDialog; the button results arrive in
        // onConfirm and onCancel.
        showDialog(title, message, positiveText, negativeText)
    }

    fun showMessageDialog(title: String?, message: String, positiveText: String, negativeText: String) {
        showDialog(title, message, positiveText, negativeText)
    }

    fun showProgressDialog(context: Context, message: String) {
        showAlert(context, message)
    }

    /**
     * Asks whether a downloaded file that already exists is replaced (choice 0) or skipped
     * (choice 1). The apply-to-all box is shown only when more files follow.
     */
    fun showFileExistDialog(hasOtherTransfers: Boolean, fileName: String, socket: UploadDownloadSocket) {
        // Sockets call this from their own threads, so the dialog is built on the UI thread, and
        // nothing is shown once the activity is finishing or destroyed. The dialog is not
        // cancelable, so one of the two choices must be made; each button's listener gets the
        // socket, the check box and its choice code.
        runOnUiThread {
            if (isFinishing || isDestroyed) return@runOnUiThread
            val checkBox = CheckBox(this)
            checkBox.setText(R.string.fa_apply_to_all)
            checkBox.visibility = if (hasOtherTransfers) View.VISIBLE else View.GONE
            AlertDialog.Builder(this)
                .setTitle(R.string.fa_file_exists_title)
                .setMessage(getString(R.string.fa_file_exists_message, fileName))
                .setView(checkBox)
                .setCancelable(false)
                .setPositiveButton(R.string.fa_replace, SocketDialogClickListener(socket, checkBox, this, 0))
                .setNegativeButton(R.string.skip, SocketDialogClickListener(socket, checkBox, this, 1))
                .show()
        }
    }

    // Records one file of a transfer in the transfer log and names it in the notification.
    fun showTransferNotification(fileData: FileAccessData, transferType: String) {
        saveTransferRecord(fileData, transferType)
        // The notification starts at 0 bytes of the file's size, under the file's name.
        fileTransferManager?.updateProgress(0, fileData.fileSize, fileData.fileName)
    }

    fun requestStoragePermission() {
        // Below Android R the two storage runtime permissions go through permissionLauncher. From
        // R on, all-files access can only be granted in settings, so the app's own
        // all-files-access screen is opened instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            permissionLauncher.launch(
                arrayOf("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
            )
        } else {
            val uri = Uri.parse("package:com.prosoftnet.rpcnew")
            // If the per-app screen can't be launched, the general all-files-access list is tried;
            // runCatching swallows a failure there as well.
            try {
                startActivity(
                    Intent(
                        Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                        uri
                    )
                )

            } catch (e: Exception) {
                e.printStackTrace()
                runCatching {
                    startActivity(
                        Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION)
                    )
                }
            }
        }


    }

    /**
     * Tags which dialog is up, so the shared confirm, cancel and refresh callbacks know what a
     * button press means.
     */
    enum class DialogType {
        STORAGE_PERMISSION,
        EXIT_FA,
        NO_WRITE_PERMISSION,
        LOW_DISK_SPACE,
        NO_READ_PERMISSION,
        PATH_DOES_NOT_EXIST,
        HOST_SINGED_OUT, DEFAULT,
        PERSONAL_KEY_ERROR,
        RE_CONNECTION_ERROR,
        STORAGE_PERMISSION_FILES,
        FA_PERMISSION
    }

    fun saveRecentPath() {
        // The path is written only when it is longer than two characters. An existing credential
        // record for the machine is updated in place; otherwise a new record with just the machine
        // id and path is inserted.
        if (savedPath.isNotEmpty() && savedPath.length > 2) {
            val hostCred = ViewerUtils.findMachineById(this, hostDetail.machineId ?: "")
            if (hostCred != null) {
                hostCred.recentPath = savedPath
                AppComponentProvider.getInstance(this).database.hostCredentialDao().update(hostCred)
            } else {
                val newEntity = HostCredentialEntity().apply {
                    machineId = hostDetail.machineId
                    recentPath = savedPath
                }
                AppComponentProvider.getInstance(this).database.hostCredentialDao().insert(newEntity)
            }
        }
    }

    fun showDefaultError() {
        // Also cancels the transfer notifications, because the session is treated as gone.
        showErrorDialog(this, getString(R.string.disconnected), DialogType.DEFAULT)
        stopFileServiceNotifications()
    }

    fun showStatusMessage(message: String?) {
        // Stamping lastErrorTime here keeps a no-write-permission error from stacking a second
        // dialog on this message within 3000 ms.
        lastErrorTime = SystemClock.elapsedRealtime()
        runOnUiThread(DialogMessageTask(this, message, 0))
    }

    fun confirmExit() {
        // An exit confirmation is asked for only while the listing socket is connected; its Yes
        // reaches onConfirm as EXIT_FA. With no connection the activity closes at once.
        if (getSocketManager().connected) {
            dialogType = DialogType.EXIT_FA
            showMessageDialog(
                getString(R.string.exit_title),
                getString(R.string.exit_message),
                getString(R.string.exit_yes),
                getString(R.string.exit_no)
            )
        } else {
            disconnectAndFinish(true)
        }
    }

    fun showUploadStatus() {
        // While uploads are pending, the toast comes from getProgressMessage for the current
        // state, and the notification is updated with a flag that is true only in state 1. Once
        // nothing is pending, a toast appears only when the state is still 1 and every file in the
        // upload map failed.
        if (pendingUploadCount > 0) {
            val message = getProgressMessage(uploadState, getSocketManager().uploadMap, false)
            if (!message.isNullOrEmpty()) {
                ViewerUtils.showToastMessage(this, message)
            }
            runOnUiThread(NotificationUpdateTask(this, uploadState == 1, 2))
        } else {
            // Example: state 1 with a map of two FAILED entries gives the all-failed toast; state
            // 1 with an empty map gives no toast, because allProgressFailed is false for an empty
            // map.
            val finalMessage = if (uploadState == 1 && allProgressFailed(getSocketManager().uploadMap)) {
                getString(R.string.upload_in_all_progress_failed)
            } else {
                null
            }
            if (!finalMessage.isNullOrEmpty()) {
                ViewerUtils.showToastMessage(this, finalMessage)
            }
            runOnUiThread(NotificationUpdateTask(this, true, 2))
        }
    }

    fun showDialog(message: String, buttonText: String, type: DialogType) {
        // Hides the loading view and the transfer notifications before the dialog is posted to the
        // UI thread, so none of them stays up behind it.
        hideLoading()
        stopFileServiceNotifications()
        runOnUiThread(ShowDialogTask(this, type, buttonText, message))
    }

    fun showDownloadStatus() {
        // Works like showUploadStatus, but uses the download map, downloadState and notification
        // code 1 instead of 2.
        if (pendingDownloadCount > 0) {
            val message = getProgressMessage(downloadState, getSocketManager().downloadMap, true)
            if (!message.isNullOrEmpty()) {
                ViewerUtils.showToastMessage(this, message)
            }
            runOnUiThread(NotificationUpdateTask(this, downloadState == 1, 1))
        } else {
            val finalMessage = if (downloadState == 1 && allProgressFailed(getSocketManager().downloadMap)) {
                getString(R.string.download_in_all_progress_failed)
            } else {
                null
            }
            if (!finalMessage.isNullOrEmpty()) {
                ViewerUtils.showToastMessage(this, finalMessage)
            }
            runOnUiThread(NotificationUpdateTask(this, true, 1))
        }
    }

    fun connectDownloadSocket(downloadSocket: UploadDownloadSocket) {

        val url: String = buildDownloadUrl(downloadSocket.socketIndex)
        // Only the text before the first '?' is logged. Because the log line comes before the
        // empty check, an empty URL logs an empty string and then posts task 6.
        logMessage("Download Socket URL : ${url.substringBefore('?')}")
        if (url.isEmpty()) {
            runOnUiThread(ActivityTaskRunner(this, 6))
            return
        }
        // Windows hosts get a backslash path separator; every other host gets a forward slash.
        val separator = if (ViewerUtils.isWindowsHost(hostDetail.osName)) "\\" else "/"
        downloadSocket.startConnection(url, hostDetail, separator, this, true)
    }

    /**
     * Synchronized so two sockets finishing together can't poll the shared upload queue at the
     * same time. Each socket takes one queued item; an empty queue closes that socket with
     * "queue-is-empty".
     */
    @Synchronized
    fun startNextUpload(uploadSocket: UploadDownloadSocket) {
        val uploadData = getSocketManager().uploadQueue.poll()
        if (uploadData != null) {
            // Queuing files runs on a background dispatcher. The job is stored on the socket as
            // its job.
            val uploadJob = CoroutineScope(Dispatchers.Default).launch {
                try {
                    uploadSocket.queueFiles(uploadData, uploadData.currentRemotePath)
                    // If the job was cancelled while files were being queued, the item is dropped
                    // and the next queued item is tried on the same socket; a thrown exception
                    // does the same.
                    if (isActive) {
                        uploadSocket.transferStarted = true
                        uploadSocket.sendUploadList()
                        getUploadFragment()?.updateProgressData(uploadData)
                    } else {
                        startNextUpload(uploadSocket)
                    }
                } catch (e: Exception) {
                    startNextUpload(uploadSocket)
                }
            }
            uploadSocket.job = uploadJob
        } else {
            uploadSocket.requestClose("queue-is-empty")
        }
    }

    fun connectUploadSocket(uploadSocket: UploadDownloadSocket) {

        val url: String = buildUploadUrl(uploadSocket.socketIndex)
        logMessage("Upload Socket URL : ${url.substringBefore('?')}")
        if (url.isEmpty()) {
            runOnUiThread(ActivityTaskRunner(this, 12))
            return
        }
        val separator = if (ViewerUtils.isWindowsHost(hostDetail.osName)) "\\" else "/"
        uploadSocket.startConnection(url, hostDetail, separator, this, false)
    }

    fun disconnectSession() {
        // Uses executor shutdown rather than shutdownNow, so tasks already queued still run;
        // disconnectAndFinish uses shutdownNow.
        hideLoading()
        unbindFileService()
        sessionConnection?.stopProxyCheckTimers()
        executor?.shutdown()
    }

    fun unbindFileService() {
        // Runs only while a connection is held, and clears it after unbinding. So when
        // disconnectSession and disconnectAndFinish run one after the other, unbindService is
        // called once.
        serviceConnection?.let {
            fileAccessService?.notificationHelper?.cancelNotification(555)
            fileAccessService?.notificationHelper?.cancelNotification(666)
            fileAccessService?.notificationHelper?.cancelNotification(777)
            unbindService(it)
            serviceConnection = null
        }
    }

    fun resetUploadState() {
        // The progress notification is updated with false only when transfers are still pending;
        // the task that resets the view is posted either way.
        if (pendingUploadCount > 0) {
            runOnUiThread(NotificationUpdateTask(this, false, 2))
        }
        runOnUiThread(ActivityTaskRunner(this, 4))
    }

    fun resetDownloadState() {
        if (pendingDownloadCount > 0) {
            runOnUiThread(NotificationUpdateTask(this, false, 1))
        }
        runOnUiThread(ActivityTaskRunner(this, 8))
    }

    fun setStatusBarStyle(color: Int, isDarkText: Boolean) {
        // The window must draw the system bar background and must not be translucent, or the
        // status bar colour has no effect.
        window?.apply {
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            statusBarColor = ContextCompat.getColor(this@FileAccessActivity, color)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.insetsController?.let {
                if (isDarkText) {
                    // setSystemBarsAppearance sets or clears the bits given in its second
                    // argument: (8, 8) turns that appearance on and (0, 8) turns it off.
                    it.setSystemBarsAppearance(8, 8)
                } else {
                    it.setSystemBarsAppearance(0, 8)
                }
            }
        } else {
            // Before Android R, the light-status-bar flag is added to or removed from the existing
            // visibility flags, so the other flags are kept.
            val decorView = window.decorView
            val flags = decorView.systemUiVisibility
            decorView.systemUiVisibility = if (isDarkText) {
                flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
        }
    }

    fun logMessage(message: String) {
        ViewerUtils.logDebug("FILE ACCESS (Activity) -> $message", tag)
    }

    override fun onError(error: String?) {
        // While the network is up, errors are ignored until the proxy manager has made five tries,
        // so its own retries can run. With no network, the first error is acted on.
        if (ViewerUtils.isNetworkConnected(this)) {
            if (sessionConnection!!.proxyTryCount < 5) {
                return
            }
        }
        logMessage("Could not connect to proxy")
        hideLoading()
        // Resets the proxy manager's counters so a later connection starts its retries from the
        // beginning.
        sessionConnection?.proxyRetryCounter = 1
        sessionConnection?.proxyTryCount = 0
        disconnectSession()
        showDefaultError()
    }

    fun applyDayNightColors(dayNightState: OnDayNightStateChanged?) {
        // Any state other than DAY, including null, gets the night colours.
        if (dayNightState == OnDayNightStateChanged.DAY) {
            binding.leftPanel.setBackgroundColor(ContextCompat.getColor(this,R.color.whiteTheme))
            binding.titleText.setTextColor(ContextCompat.getColor(this,R.color.black))
        } else {
            binding.leftPanel.setBackgroundColor(ContextCompat.getColor(this,R.color.transparent))
            binding.titleText.setTextColor(ContextCompat.getColor(this,R.color.whiteTheme))
        }
    }

    /**
     * The download queue, folder list and map are cleared, and the state is reset, before the
     * sockets are told to stop. A socket whose transfer has started and whose exitFlow is set is
     * cancelled; any other socket that is not inactive is closed with "cancelled-by-user". Then
     * the listing is reloaded and the selections are cleared.
     */
    fun cancelDownloads() {
        getSocketManager().downloadQueue.clear()
        getSocketManager().downloadList.clear()
        // Runs before the map is cleared and the count reset, so the final toast and notification
        // still reflect what was transferred.
        showDownloadStatus()
        getSocketManager().downloadMap.clear()
        pendingDownloadCount = 0
        downloadState = 1
        binding.downloadLayout.progressContainer.visibility = View.GONE
        for (downloadSocket in getSocketManager().downloadSockets) {
            if (downloadSocket.exitFlow && downloadSocket.transferStarted) {
                downloadSocket.cancel()
            } else if (!downloadSocket.isInactive()) {
                downloadSocket.requestClose("cancelled-by-user")
            }
        }
        // Lifts the pause and drops any file-exists questions still queued, so no replace-or-skip
        // dialog appears after the cancel.
        getSocketManager().searchPaused = false
        getSocketManager().pendingQueue.clear()
        getDownloadFragment()?.apply {
            loadCurrentDirectory(true)
            clearAllSelectedFiles()
        }
    }

    /**
     * Same order as cancelDownloads: the status is reported before the map is cleared. Here every
     * socket that is not cancelled gets a close request, without an inactivity check. Afterwards
     * the upload fragment's progress and selection bar are reset and it returns to currentPath.
     */
    fun cancelUploads() {
        logMessage("On going File Transfer cancelled by user")
        getSocketManager().uploadQueue.clear()
        showUploadStatus()
        getSocketManager().uploadMap.clear()
        binding.uploadLayout.progressContainer.visibility = View.GONE
        uploadState = 1
        pendingUploadCount = 0
        for (uploadSocket in getSocketManager().uploadSockets) {
            if (uploadSocket.exitFlow && uploadSocket.transferStarted) {
                uploadSocket.cancel()
            } else {
                uploadSocket.requestClose("cancelled-by-user")
            }
        }
        getUploadFragment()?.updateProgressData(null)
        getUploadFragment()?.updateSelectionBar()
        // Enqueues the log upload worker, so transfers logged before the cancel are sent.
        scheduleUploadWorker()
        getUploadFragment()?.run {
            navigateTo(currentPath)
        }
    }

    /**
     * Called after the user answers a file-exists dialog. The answered item is removed from the
     * head of the queue, and the next one, if any, is then handled.
     */
    fun processNextOverride(override: Boolean) {
        getSocketManager().pendingQueue.poll()
        if (!getSocketManager().pendingQueue.isEmpty()) {
            val pendingFile = getSocketManager().pendingQueue.peek()
            // Another thread can empty the queue between the isEmpty check and the peek, so a null
            // here is logged and the method returns without doing anything.
            if (pendingFile == null) {
                logMessage("ERROR -> Skip Override object NULL.")
                return
            }
            // Download socket indexes start at 5
            if (!getSocketManager().searchPaused) {
                val fileName = pendingFile.fileName
                val isFolderTransfer =
                    getSocketManager().downloadSockets[pendingFile.socketIndex - 5].isFolderTransfer()
                val runnable = Runnable {
                    showFileExistDialog(
                        isFolderTransfer,
                        fileName,
                        getSocketManager().downloadSockets[pendingFile.socketIndex - 5]
                    )
                }
                runOnUiThread(runnable)
            } else {
                getSocketManager().pendingQueue.clear()
                if (override) {
                    getSocketManager().downloadSockets[pendingFile.socketIndex - 5].applyFileExistChoice(
                        true, true
                    )
                } else {
                    getSocketManager().downloadSockets[pendingFile.socketIndex - 5].applyFileExistChoice(
                        false, true
                    )
                }
            }
        }
    }

    /**
     * Cancels two of the three notifications that unbindFileService cancels, and leaves the
     * service bound.
     */
    fun stopFileServiceNotifications() {
        fileAccessService?.notificationHelper?.cancelNotification(666)
        fileAccessService?.notificationHelper?.cancelNotification(777)
    }

    fun checkHostVersion() {
        if (!::hostDetail.isInitialized) {
            logMessage("ERROR : Host Details is empty")
            showDefaultError()
            return
        }
        val osName = hostDetail.osName ?: ""
        val version = hostDetail.version ?: ""

        // Minimum agent versions are 7.6.73 for Windows, 7.7.24 for Mac and 4.16.1 for every other
        // OS. Example: a Mac host on 7.7.20 gets the not-supported dialog.
        val isVersionNotSupported = if (ViewerUtils.isWindowsHost(osName)) {
            !ViewerUtils.isVersionSupported(version, "7.6.73")
        } else if (ViewerUtils.isMacHost(osName)) {
            !ViewerUtils.isVersionSupported(version, "7.7.24")
        } else {
            !ViewerUtils.isVersionSupported(version, "4.16.1")
        }
        if (isVersionNotSupported) {
            // The empty button text goes to ShowDialogTask unchanged.
            showDialog(getString(R.string.sorry_fa_not_supported), "", DialogType.DEFAULT)
        } else {
            val authData: AuthResultData = KeyUtils.resolveAuthResult(this, hostDetail)
            // From here on, hostDetail holds the version returned by KeyUtils.resolveAuthResult,
            // and URLs and the proxy request use it.
            hostDetail = authData.hostDetail

            if (authData.showPersonalKeyDialog) {
                // When a personal key must be entered first, the connection does not start here; a
                // notification task with code 0 is posted instead.
                runOnUiThread(NotificationUpdateTask(this, false, 0))
            } else {
                startConnection()
            }
        }
    }

    override fun onCancel() {
        // Cancelling the storage-permission prompt shows the grant panel and sets
        // pendingPermissionReturn, so onStart opens the transfer screen once access is granted.
        // Cancelling the files variant cancels the downloads.
        when (dialogType) {
            DialogType.STORAGE_PERMISSION -> {
                pendingPermissionReturn = true
                setTransferVisibility(View.VISIBLE)
            }
            DialogType.STORAGE_PERMISSION_FILES -> {
                cancelDownloads()
            }
            else -> {}
        }
    }

    var pendingPermissionReturn = false

    /**
     * Shows a disconnected toast, ends the session and puts a fresh DownloadFragment in the
     * container.
     */
    fun showDownloadFragment(isReconnect: Boolean) {
        ViewerUtils.showToast(this, R.string.disconnected)
        disconnectSession()
        showFragment(DownloadFragment())
    }

    fun hideLoading() {
        runOnUiThread(ActivityTaskRunner(this, 11))
    }

    /**
     * Set when teardown starts and cleared again by showTransferScreen.
     */
    var isExiting = false

    fun disconnectAndFinish(finishActivity: Boolean) {
        // Teardown order: release the notification manager, post task 13, stop the proxy timers,
        // disconnect the shared socket object, unbind the service, then stop the executor at once.
        // finishActivity is false when this is called from onDestroy, because the activity is
        // already finishing.
        fileTransferManager?.release()
        isExiting = true
        runOnUiThread(ActivityTaskRunner(this, 13))
        sessionConnection?.stopProxyCheckTimers()
        getSocketManager().disconnect()
        unbindFileService()
        executor?.shutdownNow()
        // Android throws if the receiver was never registered or was already removed, for example
        // above Android Q; runCatching absorbs that.
        runCatching { mediaReceiver?.let { unregisterReceiver(it) } }
        // Enqueues the log upload on every teardown; with the KEEP policy, a pending worker of the
        // same name stays and this request is dropped.
        scheduleUploadWorker()
        if (finishActivity) {
            finish()
        }
    }

    enum class FragmentType {
        UPLOAD,
        DOWNLOAD
    }

    /**
     * Baseline for configuration diffs; it is set in onResume and after each configuration change.
     */
    var lastConfiguration: Configuration? = null
    var fragmentType: FragmentType? = null

    /**
     * Handles the single-button dialogs. A write-permission error cancels uploads, low disk space
     * cancels downloads, read or path errors move the download listing up, and every other type,
     * including null, leaves the screen.
     */
    override fun onRefresh() {
        when (dialogType) {
            DialogType.NO_WRITE_PERMISSION -> cancelUploads()
            DialogType.LOW_DISK_SPACE -> cancelDownloads()
            DialogType.HOST_SINGED_OUT -> {
                disconnectSession()
                disconnectAndFinish(true)
            }
            DialogType.NO_READ_PERMISSION, DialogType.PATH_DOES_NOT_EXIST -> {
                (getDownloadFragment())?.navigateUp()
            }
            DialogType.RE_CONNECTION_ERROR -> disconnectAndFinish(true)
            else -> disconnectAndFinish(true)
        }
    }

    fun getDownloadFragment(): DownloadFragment? {
        // runCatching turns any fragment-manager failure into null, so callers see the same result
        // as when another fragment is shown.
        return runCatching {
            supportFragmentManager.findFragmentById(R.id.frameContainer) as? DownloadFragment
        }.getOrNull()
    }

    /**
     * Returns an empty string whenever the proxy, token or user name is missing, or anything
     * throws. A null token or user name throws at !! and ends in the catch, which also returns an
     * empty string.
     */
    fun buildDownloadUrl(socketIndex: Int): String {
        return try {
            val userName = KeyUtils.getUserName()
            val token = KeyUtils.getToken()
            // The machine id carries the socket index. With host name "pc1" and index 5 the
            // default is "pc1_ftfa5". Newer agents get the device name and machine id as a prefix,
            // and supported platforms get only the machine id.
            var machineId = "${hostDetail.hostName}_ftfa$socketIndex"
            if (ViewerUtils.isFeatureSupportedForVersion(hostDetail.version, hostDetail.hostOs, false)) {
                machineId = "${ViewerUtils.getDeviceName(this)}_${hostDetail.machineId}_ftfa$socketIndex"
            } else if (ViewerUtils.isPlatformSupported(
                    hostDetail.hostOs, hostDetail.version, hostDetail.hostOsVersion
                )
            ) {
                machineId = "${hostDetail.machineId}_ftfa$socketIndex"
            }
            if (proxyAddress.isNotEmpty() && token!!.isNotEmpty() && userName!!.isNotEmpty()) {
                val encodedUser = URLEncoder.encode(hostDetail.username, "UTF-8")
                val params = HashMap<String, String>().apply {
                    put("token", token)
                    put("machine_id", machineId)
                    put("username", encodedUser)
                    // token_owner is added only when the signed-in user differs from the host's
                    // user name, ignoring case.
                    if (!hostDetail.username.equals(userName, ignoreCase = true)) {
                        put("token_owner", userName)
                    }
                    put("ping", URLEncoder.encode("yes", "UTF-8"))
                }
                KeyUtils.buildUrl(proxyAddress, params)
            } else {
                logMessage("Parameter for URL is empty")
                ""
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    fun getSocketManager(): FileAccessSocket = fileAccessSocketLazy.value

    /**
     * Builds the progress toast text from a state value. State 1 gives null. State 2 names the
     * first COMPLETE file in the map, or gives null if there is none. Example: state 4 gives the
     * multi-file message with a count of 3.
     */
    @Synchronized
    fun getProgressMessage(state: Int, dataMap: ConcurrentHashMap<String?, ProgressData?>?, isDownload: Boolean): String? {
        val message: String?
        when (state) {
            1 -> message = null
            2 -> {
                // The map is a concurrent hash map, so "first" follows iteration order, not the
                // order in which the transfers finished.
                val firstSuccessData = dataMap?.values?.firstOrNull { it?.status == ProgressStatus.COMPLETE }
                val singleFileName = firstSuccessData?.fileName
                message = if (!singleFileName.isNullOrEmpty()) {
                    if (isDownload) {
                        getString(R.string.single_file_download_msg, singleFileName)
                    } else {
                        getString(R.string.single_file_upload_msg, singleFileName)
                    }
                } else {
                    null
                }
            }
            else -> {
                val successCount = state - 1
                message = if (isDownload) {
                    getString(R.string.multi_file_download_msg, successCount)
                } else {
                    getString(R.string.multi_file_upload_msg, successCount)
                }
            }
        }
        return message
    }

    fun getUploadFragment(): UploadFragment? {
        return runCatching {
            supportFragmentManager.findFragmentById(R.id.frameContainer) as? UploadFragment
        }.getOrNull()
    }

    /**
     * Same parameters and fallbacks as buildDownloadUrl; the two are kept as separate methods.
     */
    fun buildUploadUrl(socketIndex: Int): String {
        return try {
            val userName = KeyUtils.getUserName()
            val token = KeyUtils.getToken()
            var machineId = "${hostDetail.hostName}_ftfa$socketIndex"
            if (ViewerUtils.isFeatureSupportedForVersion(hostDetail.version, hostDetail.hostOs, false)) {
                machineId = "${ViewerUtils.getDeviceName(this)}_${hostDetail.machineId}_ftfa$socketIndex"
            } else if (ViewerUtils.isPlatformSupported(
                    hostDetail.hostOs, hostDetail.version, hostDetail.hostOsVersion
                )
            ) {
                machineId = "${hostDetail.machineId}_ftfa$socketIndex"
            }
            if (proxyAddress.isNotEmpty() && token!!.isNotEmpty() && userName!!.isNotEmpty()) {
                val encodedUser = URLEncoder.encode(hostDetail.username, "UTF-8")
                val params = HashMap<String, String>().apply {
                    put("token", token)
                    put("machine_id", machineId)
                    put("username", encodedUser)
                    if (!hostDetail.username.equals(userName, ignoreCase = true)) {
                        put("token_owner", userName)
                    }
                    put("ping", URLEncoder.encode("yes", "UTF-8"))
                }
                KeyUtils.buildUrl(proxyAddress, params)
            } else {
                logMessage("Parameter for URL is empty")
                ""
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * Unique work named "Upload Worker" with the KEEP policy: while one is queued or running, new
     * requests are ignored.
     */
    fun scheduleUploadWorker() {
        // Start a one-time upload worker
        val logRequest = OneTimeWorkRequest.Builder(UploadLogsWorker::class.java).build()
        WorkContinuationImpl(
            WorkManagerImpl.getInstance(this),
            "Upload Worker",
            ExistingWorkPolicy.KEEP,
            listOf(logRequest)
        ).enqueue()
    }

    /**
     * Writes go to the public Downloads directory. A download starts only if that directory can be
     * written and the socket's exitFlow is set; otherwise a toast is shown and the queue is left
     * as it is.
     */
    fun startDownload(downloadSocket: UploadDownloadSocket) {
        val root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).path
        if (!File(root).canWrite()) {
            logMessage("No write permission on device")
            ViewerUtils.showToast(this, 2131821516)
        } else if (downloadSocket.exitFlow) {
            // Locks on the activity, so two download sockets can't poll the same queued item.
            synchronized(this) {
                val downloadData = getSocketManager().downloadQueue.poll()
                logMessage("Starting H2V File Download:- $downloadData")
                val downloads = getSocketManager().downloadList
                // Gives the socket a copy of the shared download folder list, replacing whatever
                // it held before.
                downloadSocket.folders.clear()
                downloadSocket.folders.addAll(downloads)
                if (downloadData != null) {
                    val downloadPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).path
                    downloadSocket.queueSingleFile(downloadData, downloadPath)
                    downloadSocket.transferStarted = true
                    downloadSocket.sendDownloadList()
                    getDownloadFragment()?.updateDownloadProgress(downloadData)
                } else {
                    downloadSocket.requestClose("queue-is-empty")
                }
            }
        } else {
            ViewerUtils.showToastMessage(this, "Connection lost. Unable to download")
        }
    }

    fun setTransferVisibility(visibilityState: Int) {
        binding.footerPanel.visibility = visibilityState
        // The storage-permission panel (footerPanel) and the transfer content (leftPanel) are
        // always shown opposite to each other.
        if (visibilityState == View.VISIBLE) {
            binding.leftPanel.visibility = View.GONE
        } else {
            binding.leftPanel.visibility = View.VISIBLE
        }
    }

    /**
     * Runs once storage access is available, from onCreate, onStart or the permission callback. It
     * creates the transfer notification manager, registers for EventBus events, hides the
     * permission panel and opens the download screen first.
     */
    fun showTransferScreen() {
        DownloadFragment()
        fileTransferManager = FileTransferListener(this, hostDetail)
        isExiting = false
        EventBus.getDefault().register(this)
        setTransferVisibility(View.GONE)
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            // The media receiver is registered only on Android Q and lower.
            registerMediaReceiver()
        }
        showFragment(DownloadFragment())
        KeyUtils.putPreference(
            "host_name", hostDetail.hostName
        )
    }

    /**
     * The waiting-for-host message appears only until connectionMessageShown is set. The previous
     * proxy manager's timers are stopped before it is replaced, so its retries don't keep running.
     * The new manager reports back through onStatus or onError.
     */
    fun startConnection() {
        logMessage("Connection flow started")
        if (!connectionMessageShown) {
            showStatusMessage(getString(R.string.hey_waiting_for_host_upgradation))
        }
        sessionConnection?.stopProxyCheckTimers()
        sessionConnection = BestProxyManager(
            hostDetail,
            this,
            this,
            false,
            false,
            true
        )
        // The proxy manager is asked to reconnect when useProxy is set.
        sessionConnection?.isReconnecting = useProxy
        sessionConnection?.requestBestProxy()
    }

    /**
     * From Android R on, a download also needs all-files access. Without it, the
     * STORAGE_PERMISSION_FILES tag is set and task 9 is posted; confirming that dialog cancels
     * downloads and opens settings, and cancelling it only cancels downloads.
     */
    fun checkStoragePermissionAndDownload(downloadSocket: UploadDownloadSocket) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Environment.isExternalStorageManager()) {
                startDownload(downloadSocket)
            } else {
                dialogType = DialogType.STORAGE_PERMISSION_FILES
                runOnUiThread(ActivityTaskRunner(this, 9))
            }
        } else {
            startDownload(downloadSocket)
        }
    }

    /**
     * Both paths end in a fresh connection: with no connection, task 3 is posted directly. With a
     * live socket, pending callbacks are dropped and the socket is closed normally with code 1000
     * and the reason "connect-again", which leads to connectAgain.
     */
    fun connectProxy() {
        if (!getSocketManager().connected) {
            runOnUiThread(ActivityTaskRunner(this, 3))
        } else {
            getSocketManager().mainHandler.removeCallbacksAndMessages(null)
            getSocketManager().webSocket?.close(
                1000, "connect-again"
            )
        }
    }

    override fun onConfirm() {
        // Only exit, storage-permission and file-access-permission dialogs act on confirm; every
        // other type is ignored.
        when (dialogType) {
            DialogType.EXIT_FA -> {
                disconnectAndFinish(true)
            }
            DialogType.STORAGE_PERMISSION_FILES -> {
                cancelDownloads()
                requestStoragePermission()
            }
            DialogType.STORAGE_PERMISSION, DialogType.FA_PERMISSION -> requestStoragePermission()
            else -> {}
        }
    }

    fun saveTransferRecord(fileData: FileAccessData, transferType: String) {
        // Nothing is logged before showTransferScreen creates fileTransferManager. The session id
        // comes from a stored preference and falls back to an empty string.
        if (fileTransferManager != null) {
            val fileName = fileData.fileName
            val fileSize = fileData.fileSize
            val sessionId = KeyUtils.getPreference("ftSessionID", "")
            val logEntity = FTTransferLogsEntity(fileSize, sessionId, fileName, transferType)
            AppComponentProvider.getInstance(fileTransferManager!!.context as Context).database
                .transferLogsDao().insert(logEntity)
        }
    }

    /**
     * Events are handled on the main thread, one at a time.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Synchronized
    fun onEvent(event: EventBusData?) {
        if (event == null) {
            return
        }
        when (event.type) {
            501 -> {
                getUploadFragment()?.run {
                    showMessage("SD Card mounted")
                    // A size of 0 or less means the upload browser is at its root, so the empty
                    // view is shown.
                    if (pathStack.size <= 0) {
                        showNoFiles()
                    }
                }
            }

            502 -> {
                disconnectSession()
                showDialog(getString(R.string.default_signout_message), "", DialogType.HOST_SINGED_OUT)
            }

            // The first proxy address wins; a later 306 event is ignored once proxyAddress is set.
            // A null stringValue throws at !!.
            306 -> if (proxyAddress.isEmpty()) {
                proxyAddress = event.stringValue!!
                connectProxy()
            }

            503 -> disconnectAndFinish(true)
            // The fragment posts its own runnable, code 2, on the activity's UI thread.
            500 -> getUploadFragment()?.run {
                showMessage("SD Card Unmounted")
                requireActivity().runOnUiThread(UploadRunnable(this, 2))
            }

            else -> {}
        }
    }

    @Subscribe
    fun onEvent(event: HostListData) {
        CoroutineScope(Dispatchers.Default).launch {
            val updatedList = event.list
            // The host is found with indexOf, so the match depends on HostDetail's equals. A
            // status of "0" while connected posts task 14. flag1 is copied in any case when the
            // host is in the list.
            val targetIndex = updatedList.indexOf(hostDetail)
            if (targetIndex != -1) {
                if (updatedList[targetIndex].hostStatus == "0" && getSocketManager().connected) {
                    runOnUiThread(ActivityTaskRunner(this@FileAccessActivity, 14))
                }
                hostDetail.flag1 = updatedList[targetIndex].flag1
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar home button leaves selection mode when it is on, and otherwise goes through
        // the back dispatcher to the registered FileAccessBackCallback.
        if (item.itemId == android.R.id.home) {
            if (isSelectionMode) {
                isSelectionMode = false
                getDownloadFragment()?.clearAllSelectedFiles()
                getUploadFragment()?.clearAllSelectedFiles()
            } else {
                onBackPressedDispatcher.onBackPressed()
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val nightModeFlags = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        // Changes are compared with the last stored configuration. Only a UI-mode change, such as
        // switching between day and night, rebuilds the current fragment and recolours the header.
        val changedConfig: Int = newConfig.diff(lastConfiguration)
        if ((changedConfig and ActivityInfo.CONFIG_UI_MODE) != 0) {
            if (fragmentType == FragmentType.DOWNLOAD) {
                showFragment(DownloadFragment())
            } else if (fragmentType == FragmentType.UPLOAD) {
                showFragment(UploadFragment())
            }
            if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {
                applyDayNightColors(OnDayNightStateChanged.DAY)
            } else {
                applyDayNightColors(OnDayNightStateChanged.NIGHT)
            }
        }
        // The baseline is copied, because the system may reuse the passed object.
        lastConfiguration = Configuration(newConfig)
    }

    var connectionMessageShown = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // finish() does not return from onCreate, so the layout is still set; the session check
        // below stops the permission flow from starting.
        if (!BrokerSocketListener.sessionActive) {
            finish()
        }
        binding = DataBindingUtil.setContentView(this, R.layout.activity_file_access)
        onBackPressedDispatcher.addCallback(this, FileAccessBackCallback(this))
        intent.extras?.let { extras ->
            hostDetail = Gson().fromJson(
                extras.getString("hostDetailsData"),
                HostDetail::class.java
            )
            // Click listener codes: 0 for the upload confirm button, 1 for the download confirm
            // button and 2 for the grant button.
            binding.uploadLayout.confirmButton.setOnClickListener(FileAccessClickListener(this, 0))
            binding.downloadLayout.confirmButton.setOnClickListener(FileAccessClickListener(this, 1))
            binding.grantButton.setOnClickListener(FileAccessClickListener(this, 2))
            if (BrokerSocketListener.sessionActive) {
                when {
                    // With storage access the transfer screen opens at once. Below Android R the
                    // runtime permissions are requested. From R on, task 2 shows the file-access
                    // prompt, which is tagged FA_PERMISSION so that confirming it opens settings.
                    ViewerUtils.hasStoragePermission(this) -> {
                        showTransferScreen()
                    }

                    Build.VERSION.SDK_INT < Build.VERSION_CODES.R -> {
                        requestStoragePermission()
                    }
                    else -> {
                        dialogType = DialogType.FA_PERMISSION
                        runOnUiThread(ActivityTaskRunner(this, 2))
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The baseline is refreshed on every resume, so a diff in onConfigurationChanged covers
        // only changes since the screen came back.
        lastConfiguration = Configuration(resources.configuration)
    }

    override fun onStart() {
        super.onStart()
        // Returning from settings with access granted opens the transfer screen in two cases:
        // after the prompt was cancelled, or while the grant panel is still visible. Without
        // access the grant panel is shown.
        if (pendingPermissionReturn && ViewerUtils.hasStoragePermission(this)) {
            pendingPermissionReturn = false
            setTransferVisibility(View.GONE)
            showTransferScreen()
        } else if (ViewerUtils.hasStoragePermission(this) && binding.footerPanel.visibility == View.VISIBLE) {
            showTransferScreen()
        } else if (!ViewerUtils.hasStoragePermission(this)) {
            setTransferVisibility(View.VISIBLE)
        }
    }

    override fun onDestroy() {
        // The recent path is saved and EventBus unregistered before teardown. disconnectAndFinish
        // gets false because the activity is already being destroyed.
        fileTransferManager?.release()
        saveRecentPath()
        EventBus.getDefault().unregister(this)
        disconnectAndFinish(false)
        getSocketManager().uploadQueue.clear()
        getSocketManager().downloadQueue.clear()
        getSocketManager().uploadMap.clear()
        getSocketManager().downloadMap.clear()
        getSocketManager().downloadList.clear()
        // Every upload and download socket is force-closed after the queues and maps are cleared.
        for (uploadSocket in getSocketManager().uploadSockets) {
            uploadSocket.forceClose()
        }
        for (downloadSocket in getSocketManager().downloadSockets) {
            downloadSocket.forceClose()
        }
        super.onDestroy()
    }

    companion object {
        @JvmStatic
        fun showErrorDialog(activity: FileAccessActivity, errorMessage: String, type: DialogType) {
            activity.showDialog(
                errorMessage, activity.getString(2131820967), type
            )
        }

        @JvmStatic
        fun allProgressFailed(dataMap: ConcurrentHashMap<String?, ProgressData?>): Boolean {
            return dataMap.isNotEmpty() && dataMap.values.all { it?.status == ProgressStatus.FAILED }
        }

        const val INITIAL_CODE = 0
    }

    /**
     * Passed to applyDayNightColors; onConfigurationChanged picks DAY only when night mode is off.
     */
    enum class OnDayNightStateChanged {
        DAY,
        NIGHT
    }

}
