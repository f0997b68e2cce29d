/*
 * Runs one file-transfer action on a FileTransferActivity, chosen by the integer taskId given at
 * construction: connecting, dismissing dialogs, tearing down, reconnecting or reacting to host
 * events. Tasks chain by creating further FileTransferTask instances and posting them through
 * runOnUiThread or a scheduled executor. For example, task 8 schedules task 13 once a second, and
 * task 13 either restarts the connection flow or posts task 2 to tear everything down. State is
 * shared through fields of the activity (isTransferActive, pendingCount, executorService, dialogs)
 * and of FTSocket (connection flags, transfer queue), so what a task does depends on which tasks
 * ran before it.
 */
package com.fennetra.viewer.filetransfer.view.activity

import android.util.Base64
import android.view.View
import com.fennetra.viewer.R
import com.fennetra.viewer.filetransfer.utils.socket.FTSocket
import com.fennetra.viewer.filetransfer.utils.socket.FTUDPSocket
import com.fennetra.viewer.filetransfer.utils.socket.FileTransferSender
import com.fennetra.viewer.filetransfer.view.fragment.LocalFTFragment
import com.fennetra.viewer.session.utils.SessionEndScheduler
import com.fennetra.viewer.session.utils.socket.SessionSocket
import com.fennetra.viewer.utils.KeyUtils
import com.fennetra.viewer.utils.ViewerUtils
import app.dispatch.ActionRunnable
import app.broker.BrokerSocketListener
import source.home.utils.ScheduleSessionType
import java.net.URLEncoder
import java.nio.ByteBuffer
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Each instance carries one action id; the same class is reused for every id, so the meaning of a
 * posted task is set only by the number passed here.
 */
class FileTransferTask(val activity: FileTransferActivity, val taskId: Int) : Runnable {
    /**
     * Dispatches on taskId; any id not listed below, including negative ones, runs the final else
     * branch.
     */
    override fun run() {
        when (taskId) {
            0 -> {
                // A missing scheduler, missing settings or missing field all become 0, which turns
                // the countdown off.
                val minutes = activity.schedulerData?.schedulerSettings?.notifyUserBeforeSessionEndMinutes
                    ?.toInt() ?: 0
                if (minutes != 0 && FTSocket.isConnected) {
                    // The dialog type is set before the notification is shown, so the activity can
                    // tell which dialog is current when it handles the result.
                    activity.currentDialogType = FileTransferActivity.DialogType.SCHEDULE_END
                    SessionEndScheduler.showCountdownNotificationDefault(
                        context = activity,
                        minutes = minutes,
                        scheduleSessionType = ScheduleSessionType.FILE_TRANSFER,
                        machineName = activity.hostDetail.hostName)
                }
            }
            1 -> {
                // Stays empty if any step below fails or a parameter is missing; the empty value
                // then selects the network-failure dialog further down.
                var url = ""

                ViewerUtils.verifyAndResetHelpdeskFlag()

                try {
                    val proxyTopic = KeyUtils.getProxyTopic()
                    val accessToken = KeyUtils.getAccessToken()
                    // Default device name, e.g. host name "lab" gives "lab_ft"; the two checks
                    // below may replace it with a name built from the machine id.
                    var deviceName = activity.hostDetail.hostName + "_ft"
                    // The newer naming is requested only outside a session and when
                    // FTSocket.connectionMode is 2.
                    val shouldUseNewConvention = !activity.isInSession && (FTSocket.connectionMode == 2)

                    if (ViewerUtils.isFeatureSupportedForVersion(
                            activity.hostDetail.version,
                            activity.hostDetail.hostOs,
                            shouldUseNewConvention
                        )
                    ) {
                        deviceName = "${ViewerUtils.getDeviceName(activity)}_${activity.hostDetail.machineId}_ft"
                    } else if (ViewerUtils.isPlatformSupported(
                            activity.hostDetail.hostOs,
                            activity.hostDetail.version,
                            activity.hostDetail.hostOsVersion
                        )
                    ) {
                        deviceName = "${activity.hostDetail.machineId}_ft"
                    }


                    // A null token or topic makes the !! throw; the catch below swallows it,
                    // leaving url empty.
                    if (activity.bestProxy.isNotEmpty() && accessToken!!.isNotEmpty() && proxyTopic!!.isNotEmpty()) {
                        val username = URLEncoder.encode(activity.hostDetail.username, "UTF-8")

                        val params = HashMap<String, String>().apply {
                            put("token", accessToken)
                            put("machine_id", deviceName)
                            put("username", username)
                            put("ping", URLEncoder.encode("yes", "UTF-8"))

                            // The comparison ignores case, so username "ADMIN" against topic
                            // "admin" leaves token_owner out of the query.
                            if (!activity.hostDetail.username.equals(proxyTopic, ignoreCase = true)) {
                                put("token_owner", proxyTopic)
                            }
                        }

                        url = KeyUtils.buildProxyUri(activity.bestProxy, params)
                    } else {
                        FileTransferActivity.logMessage("Parameter for URL is empty")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // The query carries the access token, so only the part before it is logged
                FileTransferActivity.logMessage("Socket URL : " + url.substringBefore('?'))


                // Three paths follow: no URL shows an error dialog, an active transfer reconnects
                // with the FTSocket settings already in place, and otherwise FTSocket is
                // configured from scratch before connecting.
                if (url.isEmpty()) {
                    val message = activity.getString(R.string.networkConnectionFailure)
                    FileTransferActivity.showDefaultDialog(
                        activity,
                        message,
                        FileTransferActivity.DialogType.DEFAULT
                    )
                } else if (activity.isTransferActive) {
                    FTSocket.connectTask(url, activity.hostDetail)
                } else {
                    val pathSeparator = if (ViewerUtils.isWindowsHost(activity.hostDetail.hostOs)) "\\" else "/"
                    var authKey = activity.hostDetail.authKey
                    FileTransferActivity.logMessage("AUTH key length: ${authKey?.length}")
                    // A missing stored key is looked up from the saved machine record, whose
                    // hostKey is held Base64-encoded and is decoded to a UTF-8 string here.
                    if (authKey.isNullOrEmpty()) {
                        ViewerUtils.findMachineById(activity, activity.hostDetail.machineId!!)?.let { machine ->
                            if (!machine.hostKey.isNullOrEmpty()) {
                                authKey = Base64.decode(
                                    machine.hostKey!!.toByteArray(Charsets.UTF_8),
                                    Base64.DEFAULT
                                ).toString(Charsets.UTF_8)
                                FileTransferActivity.logMessage("AUTH key saved. Sending length: ${authKey.length}")
                            }
                        }
                    }

                    // When both an auth user name and password are present, this overrides any key
                    // found above with the first four characters of the username, e.g. "operator"
                    // gives "oper"; a null username gives an empty key.
                    if (activity.hostDetail.authUserName != null && activity.hostDetail.authPassword != null) {
                        authKey = activity.hostDetail.username?.take(4) ?: ""
                        FileTransferActivity.logMessage("Using username as AUTH length : " + authKey.length)
                    }

                    // Fallback to the first characters of the username
                    if (authKey.isNullOrEmpty()) {
                        authKey = activity.hostDetail.username?.take(4) ?: ""
                        FileTransferActivity.logMessage("Using proxyTopic as AUTH length : " + authKey.length)
                    }

                    // Written back so that FTSocket.authWindow, which reads hostDetail.authKey
                    // below, sees the chosen key.
                    activity.hostDetail.authKey = authKey

                    // Inside a session the session socket is told about the transfer with code 14,
                    // and for a Windows host (judged by the session's own host detail) code 1 is
                    // also sent.
                    if (activity.isInSession) {
                        SessionSocket.log("Sent FT - In Session message")
                        SessionSocket.sendProtocolCode(14)

                        if (ViewerUtils.isWindowsHost(SessionSocket.hostDetail.hostOs)) {
                            SessionSocket.sendProtocolCode(1)
                        }
                    }

                    // Inside apply, unqualified names resolve to FTSocket first, so the activity's
                    // host detail and the task's activity are reached through
                    // this@FileTransferTask.
                    FTSocket.apply {
                        hostDetail = this@FileTransferTask.activity.hostDetail
                        // Reads FTSocket.hostDetail, which was just assigned on the previous line,
                        // so the order of these two assignments matters.
                        authWindow = hostDetail.authKey ?: ""
                        authSlash = pathSeparator
                        activity = this@FileTransferTask.activity
                        fileTransferSender = FileTransferSender()
                        // All flags are reset before connectTask, so a fresh connection does not
                        // start with progress or close state left from an earlier one.
                        isRemoteListingPending = false
                        isTransferStarted = false
                        isHandshakeCompleted = false
                        isConnected = false
                        isBulkTransfer = false
                        isCancelRequested = false
                        isClosing = false

                        val version = hostDetail.version

                        // hostOs "6" gets 409600-byte chunks (eight times 51200); every other host
                        // gets 51200.
                        chunkSize = if (hostDetail.hostOs == "6") {
                            51200 * 8
                        } else {
                            51200
                        }

                        // Checked in order: a Linux host gets 1; otherwise 51200-byte chunks on a
                        // host that is not Android and is not a Mac of major version 11 or later
                        // get 10; everything else gets 5. So a Mac at version 12 gets 5, and
                        // hostOs "6" gets 5 unless it is Linux.
                        maxPendingChunks = when {
                            ViewerUtils.isLinuxHost(hostDetail.hostOs) -> 1
                            chunkSize == 51200 && !ViewerUtils.isAndroidHost(hostDetail.hostOs) &&
                            (!ViewerUtils.isMacHost(hostDetail.hostOs) || hostOsMajorVersion < 11) -> 10
                            else -> 5
                        }


                        connectTask(url, hostDetail)
                    }
                }
            }

            2 -> {
                // Tears down the connection first; the reconnection dialog is added only when the
                // device itself has no network.
                activity.cleanupConnection()
                if (!ViewerUtils.isNetworkConnected(activity)) {
                    val message = activity.getString(R.string.networkConnectionFailure)
                    val title = activity.getString(R.string.connectionLost)
                    activity.showDialog(
                        message,
                        title,
                        FileTransferActivity.DialogType.RE_CONNECTION_ERROR
                    )
                }
                activity.hideTransferNotification()
                activity.hideProgressDialog()
                activity.hideLoading()
                activity.getLocalFragment()?.clearAllSelectedFiles()
                activity.getRemoteFragment()?.clearAllSelectedFiles()
                // Runs whether or not the dialog was shown, so the activity always leaves the
                // transfer state.
                activity.finishTransfer(false)
            }

            3 -> {
                if (activity.transferProgressDialog != null && activity.transferProgressDialog?.isShowing == true) {
                    activity.transferProgressDialog?.dismiss()
                }

                activity.dismissConnectingDialog()
                // Clearing the queue drops any pending transfer items together with the dialogs.
                FTSocket.transferQueue.clear()
            }

            4 -> {
                if (activity.progressDialog2 != null && activity.progressDialog2?.isShowing == true) {
                    activity.progressDialog2?.dismiss()
                }
                activity.progressDialog2 = null
            }

            5 -> {
                if (activity.personalKeyDialog != null && activity.personalKeyDialog?.isShowing == true) {
                    activity.personalKeyDialog?.dismiss()
                }
                // The selection summary is refreshed only outside a bulk transfer, and only when a
                // progress dialog exists but is hidden; a null dialog skips the refresh.
                if (!FTSocket.isBulkTransfer) {
                    if (activity.transferProgressDialog != null && activity.transferProgressDialog?.isShowing == false) {
                        activity.getLocalFragment()?.updateSelectionInfo()
                    }
                }

            }

            6 -> {
                FileTransferActivity.logMessage("In-Session Connection time out occurred")

                activity.cleanupConnection()
                activity.setProgressVisibility(View.VISIBLE)
                // The toast is posted as a separate task so it shows on the UI thread even if this
                // timeout runs elsewhere.
                activity.runOnUiThread(
                    FileTransferTask(activity, 16)
                )
            }

            7 -> {
                SessionEndScheduler.scheduleEndNotifications(
                    context = activity,
                    scheduleData = activity.schedulerData,
                    is5MinuteRemainTextAdded = false,
                    is_for_startApp = false,
                    scheduleSessionType = ScheduleSessionType.FILE_TRANSFER,
                    machineName = activity.hostDetail.hostName,
                    is_receiver = false
                )
            }

            8 -> {
                // Resets the UDP retry count before the decision below, so a later UDP attempt
                // starts from zero.
                FTUDPSocket.getInstance().mUDPRetryCounter = 0

                // Reconnecting is refused inside a session, and nothing happens if a transfer is
                // already marked active; otherwise the transfer is marked active before the
                // teardown and polling below.
                if (activity.isInSession) {
                    ViewerUtils.showToast(activity, R.string.cannotReconnectWhenInSession)
                    activity.finish()
                } else if (!activity.isTransferActive) {
                    FileTransferActivity.logMessage("Reconnection Invoked")
                    FTSocket.isConnectionClosed = false
                    activity.isTransferActive = true
                    activity.connectingMessageShown = true
                    if (!activity.isInSession) {
                        activity.cancelSessionAlerts(true)
                    }
                    activity.dismissConnectingDialog()
                    activity.runOnUiThread(
                        FileTransferTask(activity, 10)
                    )
                    activity.hideLoading()
                    // Passing null removes every pending callback and message from the handler, so
                    // delayed work from the lost connection does not run after reconnecting
                    // starts.
                    activity.mainHandler.removeCallbacksAndMessages(null)
                    activity.clearNotification()
                    activity.getRemoteFragment()?.refreshAll()
                    activity.getRemoteFragment()?.delayHandler?.removeCallbacksAndMessages(null)

                    if (!activity.isFinishing) {
                        val confirmationMessage = activity.getString(R.string.reconnecting)
                        activity.runOnUiThread(
                            ActionRunnable(
                                20,
                                activity,
                                confirmationMessage
                            )
                        )
                    }
                    // The old UDP socket is closed and released before polling begins, so a new
                    // one can be set up on restore.
                    activity.udpSocket.apply {
                        closeUDPForcefully()
                        destory()
                    }
                    // Stored on the activity so task 13 can stop the same executor; with
                    // scheduleWithFixedDelay the first check runs at once and each later one
                    // starts one second after the previous one ends.
                    val service = Executors.newSingleThreadScheduledExecutor()
                    activity.executorService = service
                    // Checks every second whether the connection can be restored
                    service
                        ?.scheduleWithFixedDelay(
                            FileTransferTask(activity, 13), 0, 1, TimeUnit.SECONDS
                        )


                }
            }

            9 -> {
                val title = activity.getString(R.string.connectionLostExit)
                val message = activity.getString(R.string.browserWarning)
                val positiveButton = activity.getString(R.string.exit)
                val negativeButton = activity.getString(R.string.cancel)
                activity.showDialog(title, message, positiveButton, negativeButton)
            }

            10 -> {
                // Dismissed only if present and showing; the field itself is left in place.
                if (activity.storagePermissionLauncher != null && activity.storagePermissionLauncher?.isShowing == true) {
                    activity.storagePermissionLauncher?.dismiss()
                }
            }

            11 -> {
                // The pending flag is cleared before navigating, so the remote fragment's reload
                // is not treated as still waiting for a listing.
                FTSocket.isRemoteListingPending = false
                activity.getRemoteFragment()?.run {
                    navigateTo(FTSocket.currentRemotePath)
                    clearAllSelectedFiles()
                }
            }

            12 -> {
                if (activity.permissionDialog != null && activity.permissionDialog?.isShowing == true) {
                    activity.permissionDialog?.dismiss()
                }
            }

            13 -> {
                // Counts one tick per second of polling.
                activity.pendingCount++
                when {
                    // The connection is restored only once at least 8 ticks have passed, the
                    // network is up and the broker session is active. With the network back at
                    // tick 3, restoring waits until tick 8. The counter is reset and the executor
                    // stopped before the connection flow restarts.
                    ViewerUtils.isNetworkConnected(activity) && activity.pendingCount >= 8 && BrokerSocketListener.sessionActive -> {
                        FileTransferActivity.logMessage("Re-connection network available")
                        activity.pendingCount = 0
                        activity.executorService?.shutdown()
                        activity.startConnectionFlow()
                    }
                }

                // After 90 ticks (about a minute and a half at one per second) polling stops,
                // shutdownNow interrupts the executor, the transfer is marked inactive and task 2
                // performs the full teardown.
                if (activity.pendingCount >= 90) {
                    FileTransferActivity.logMessage("Re-connection time exceeded. Closing")
                    activity.pendingCount = 0
                    activity.executorService?.shutdownNow()
                    activity.isTransferActive = false
                    activity.runOnUiThread(
                        FileTransferTask(activity, 2)
                    )
                }
            }

            14 -> {
                // Tasks 12 and 10 close the permission and storage dialogs; runOnUiThread runs
                // them at once when already on the UI thread, or else queues them.
                activity.runOnUiThread(
                    FileTransferTask(activity, 12)
                )

                activity.hideProgress()
                activity.runOnUiThread(
                    FileTransferTask(activity, 10)
                )
                activity.dismissConnectingDialog()
                activity.hideLoading()
                activity.getRemoteFragment()?.refreshAll()
            }

            15 -> {
                FileTransferActivity.logMessage("Reconnect UDP invoked")

                // Passing true asks the activity to recheck UDP support as a reconnect.
                activity.checkUdpSupport(true)
            }

            16 -> {
                ViewerUtils.showToast(activity, R.string.networkConnectionFailure)
            }

            17 -> {
                // Dismissed without checking whether it is showing, then the field is cleared so a
                // new dialog can be created later.
                if (activity.cancelProgressDialog != null) {
                    activity.cancelProgressDialog?.dismiss()
                }
                activity.cancelProgressDialog = null
            }

            18 -> {
                FileTransferActivity.logMessage("File transfer stopped from HOST")
                activity.hideProgressDialog()
                activity.hideLoading()
                activity.hideTransferNotification()
                // After a host stop, an upload refreshes the remote listing, while a download
                // clears FTSocket's transfer state and reloads the local directory at its current
                // path.
                if (FTSocket.isUploading) {
                    activity.getRemoteFragment()?.run {
                        navigateTo(FTSocket.currentRemotePath)
                        clearAllSelectedFiles()
                    }
                } else {
                    activity.runOnUiThread(
                        FileTransferTask(activity, 10)
                    )
                    activity.getLocalFragment()?.run {
                        FTSocket.clearTransferState()
                        loadDirectory(LocalFTFragment.getCurrentPath(), false, false)
                        clearAllSelectedFiles()
                    }
                }
                // The bulk flag is cleared before the toast, so a later host stop does not report
                // the bulk error again.
                if (FTSocket.isBulkTransfer) {
                    FTSocket.isBulkTransfer = false
                    ViewerUtils.showToast(activity, R.string.bulkTransferError)
                }
            }

            19 -> {
                // Tells the host to stop the transfer
                if (FTSocket.isConnected) {
                    // A two-byte buffer holding '/' in its first byte and zero in its second is
                    // sent, and only when connected; the toast and finishTransfer(true) follow
                    // whether or not it was sent.
                    val closeCode = ByteBuffer.allocate(2)
                    closeCode.put('/'.code.toByte())
                    FTSocket.sendMessage(closeCode.array(), false)

                }
                val message = activity.getString(R.string.fileTransferCancelled)
                ViewerUtils.showToastMessage(activity, message)
                activity.finishTransfer(true)
            }

            20 -> {
                // If FTSocket allows another read-permission attempt, task 14 resets the dialogs
                // and remote listing and the retry count goes back to 0; otherwise only the
                // failure toast is shown.
                if (FTSocket.canRetryReadPermission) {
                    activity.runOnUiThread(
                        FileTransferTask(activity, 14)
                    )
                    activity.readPermissionRetries = 0
                    ViewerUtils.showToast(activity, R.string.reTryingReadPermission)
                } else {
                    ViewerUtils.showToast(activity, R.string.networkConnectionFailure)
                }
            }

            21 -> {
                // Unlike task 19, nothing is sent to the host here, since the host started the
                // cancel; the transfer is finished with true.
                FileTransferActivity.logMessage("File transfer cancelled from HOST machine")
                ViewerUtils.showToast(activity, R.string.cancelledOnRemoteHost)
                activity.finishTransfer(true)
            }

            else -> {
                // Marks the remote fragment as loaded, then task 4 closes and clears
                // progressDialog2.
                activity.getRemoteFragment()?.hasLoaded = true
                activity.runOnUiThread(FileTransferTask(activity, 4))
                activity.dismissConnectingDialog()
            }
        }
    }
}
