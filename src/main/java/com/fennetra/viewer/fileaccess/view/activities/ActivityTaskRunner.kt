/*
 * Runs one numbered action against FileAccessActivity: the taskId given at construction selects a
 * single branch of run. Together the branches form a connection lifecycle. Task 3 builds the proxy
 * socket URL and connects. The fallback branch starts a reconnection loop that schedules task 5
 * every second, and task 5 counts retries and either restarts the connection or gives up through
 * task 0. Tasks 4 and 8 refresh transfer progress. All state lives on the activity and its socket
 * manager, which the branches read and reset directly, and several branches queue other instances,
 * such as task 7 to dismiss the dialog.
 */
package com.fennetra.viewer.fileaccess.view.activities

import android.os.SystemClock
import app.broker.BrokerSocketListener
import com.fennetra.viewer.R
import com.fennetra.viewer.utils.ViewerUtils
import com.fennetra.viewer.utils.KeyUtils
import database.AppComponentProvider
import java.net.URLEncoder
import java.nio.ByteBuffer
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * taskId is fixed per instance, and any value without its own branch falls to the
 * reconnection-start branch at the end of run.
 */
class ActivityTaskRunner(
    private val activity: FileAccessActivity,
    private val taskId: Int
) : Runnable {

    override fun run() {
        when (taskId) {
            3 -> {
                // url stays empty unless every input below is present and no exception occurs; an
                // empty url leads to showDefaultError after the try block.
                var url = ""
                try {
                    val proxyTopic = KeyUtils.getProxyTopic().orEmpty()
                    val accessToken = KeyUtils.getAccessToken().orEmpty()
                    // Default id built from the host name, so hostName "pc" gives "pc_ftfa1"; the
                    // version checks below may replace it.
                    var machineId = "${activity.hostDetail.hostName}_ftfa1"
                    // For a supported host version the device id is prefixed, so device id "d1"
                    // and machineId "m1" give "d1_m1_ftfa1". Otherwise a supported OS version
                    // gives "m1_ftfa1", and if both checks fail the host-name form is kept.
                    if (ViewerUtils.isSupportedHostVersion(
                            activity.hostDetail.version,
                            activity.hostDetail.hostOs,
                            false
                        )
                    ) {
                        machineId = "${ViewerUtils.getDeviceId(activity)}_${activity.hostDetail.machineId}_ftfa1"
                    } else {
                        machineId = if (ViewerUtils.isSupportedHostOsVersion(
                                activity.hostDetail.hostOs,
                                activity.hostDetail.version,
                                activity.hostDetail.hostOsVersion
                            )
                        ) "${activity.hostDetail.machineId}_ftfa1" else machineId
                    }
                    // Proxy address, token and topic must all be non-empty; each missing one logs
                    // the same message and leaves url empty.
                    if (activity.proxyAddress.length != 0) {
                        if (accessToken.length != 0) {
                            if (proxyTopic.length != 0) {
                                // Only the user name is URL-encoded here; the token and machine id
                                // go to buildProxyUri unchanged.
                                val encodedUserName = URLEncoder.encode(
                                    activity.hostDetail.username,
                                    "UTF-8"
                                )
                                val queryParameters = HashMap<String, String>()
                                queryParameters["token"] = accessToken
                                queryParameters["machine_id"] = machineId
                                queryParameters["username"] = encodedUserName
                                // token_owner is added only when the user name differs from the
                                // proxy topic ignoring case, so user "Bob" with topic "bob" leaves
                                // it out.
                                if (!activity.hostDetail.username
                                        .equals(proxyTopic, ignoreCase = true)
                                ) {
                                    queryParameters["token_owner"] = proxyTopic
                                }
                                val ping = URLEncoder.encode("yes", "UTF-8")
                                queryParameters["ping"] = ping
                                url = KeyUtils.buildProxyUri(
                                    activity.proxyAddress,
                                    queryParameters
                                )
                            } else {
                                activity.logMessage("Parameter for URL is empty")
                            }
                        } else {
                            activity.logMessage("Parameter for URL is empty")
                        }
                    } else {
                        activity.logMessage("Parameter for URL is empty")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // The query string carries the access token, so only the address part is logged
                activity.logMessage("Listing Socket URL : ${url.substringBefore('?')}")
                if (url.isEmpty()) {
                    activity.showDefaultError()
                } else if (activity.isReserved) {
                    val socket = activity.getSocketManager()
                    socket.connect(url, activity.hostDetail)
                } else {
                    // The root path follows the host OS: a Windows host gets a backslash, and any
                    // other host gets a forward slash.
                    val separator = if (ViewerUtils.isWindowsHost(activity.hostDetail.osName)) "\\" else "/"
                    val socket = activity.getSocketManager()
                    socket.mHostDetail = activity.hostDetail
                    socket.rootPath = separator
                    socket.mActivity = activity
                    socket.connected = false
                    socket.failed = false
                    activity.isExiting = false
                    socket.connect(url, activity.hostDetail)
                }
            }

            12 -> activity.showDefaultError()

            // When both auth fields are set, a personal-key error dialog is shown; otherwise the
            // notification is refreshed on the UI thread. The stored machine record is deleted in
            // either case.
            1 -> run {
                if (activity.hostDetail.authUserName != null && activity.hostDetail.authPassword != null) {
                    val msg = activity.getString(R.string.Personal_Key_Enabled_error_msg_str)
                    FileAccessActivity.showErrorDialog(activity, msg, FileAccessActivity.DialogType.PERSONAL_KEY_ERROR)
                } else {
                    activity.runOnUiThread(NotificationUpdateTask(activity, true, 0))
                }
                AppComponentProvider.getInstance(activity).database.machineDao()
                    .deleteByMachineId(activity.hostDetail.machineId)
            }

            // Final step after the reconnection loop gives up. The session is closed, and a dialog
            // is added only when the network is down. Selections are then cleared and the activity
            // finishes.
            0 -> {
                activity.logMessage("Reconnection Failed")
                activity.disconnectSession()
                val isNetworkConnected = ViewerUtils.isNetworkConnected(activity)
                if (!isNetworkConnected) {
                    val title = activity.getString(R.string.error_str)
                    val reason = activity.getString(R.string.refresh_connection_error_msg_str)
                    activity.showDialog(title, reason, FileAccessActivity.DialogType.RE_CONNECTION_ERROR)
                    activity.stopFileServiceNotifications()
                }
                 activity.getDownloadFragment()?.clearAllSelectedFiles()
                 activity.getUploadFragment()?.clearAllSelectedFiles()
                activity.disconnectAndFinish(false)
            }

            // Dialog dismissal goes through runOnUiThread with task 7. After that, loading is
            // hidden, pending operations are cancelled and the file list reloads.
            13 -> {
                activity.runOnUiThread(ActivityTaskRunner(activity, 7))
                activity.hideLoading()
                activity.cancelPendingOperations()
                activity.getDownloadFragment()?.reloadFiles()
            }
            2 -> {
                val title = activity.getString(R.string.Error)
                val message = activity.getString(R.string.transfer_mode_not_avail_error_msg_str)
                val upload = activity.getString(R.string.upload)
                val download = activity.getString(R.string.download)
                activity.showChoiceDialog(title, message, upload, download)
            }

            9 -> {
                val title = activity.getString(R.string.Error)
                val message = activity.getString(2131820682)
                val ok = activity.getString(R.string.ok_str)
                val negative = activity.getString(2131820808)
                activity.showChoiceDialog(title, message, ok, negative)
            }

            6 -> activity.showDefaultError()

            // Runs once per second from the executor started in the fallback branch, and each tick
            // increments retryCount. From the eighth tick on, if the network is up and the broker
            // session is active, the counter resets and the connection restarts.
            5 -> {
                val isNetworkConnected = ViewerUtils.isNetworkConnected(activity)
                if (++activity.retryCount >= 8 && isNetworkConnected && BrokerSocketListener.sessionActive) {
                    activity.logMessage("Re-connection network available")
                    activity.retryCount = 0
                    // The scheduler is shut down before startConnection so that it starts no
                    // further ticks alongside the new attempt.
                    activity.executor?.shutdown()
                    activity.startConnection()
                }
                // Reached when the restart condition keeps failing. After 90 ticks, about 90
                // seconds, the loop is stopped and task 0 ends the session.
                if (activity.retryCount >= 90) {
                    activity.logMessage("Re-connection time exceeded. Closing")
                    activity.retryCount = 0
                    activity.executor?.shutdownNow()
                    // Clearing isReserved lets a later failure start a new reconnection loop.
                    activity.isReserved = false
                    activity.runOnUiThread(ActivityTaskRunner(activity, 0))
                }
            }

            // Only a dialog that exists and is showing is dismissed; a null or hidden one is left
            // alone.
            7 -> {
                val dialog = activity.dialogHelper
                if (dialog != null && dialog.isShowing) dialog.dismiss()
            }

            11 -> {
                val dialog = activity.alertDialog
                if (dialog != null && dialog.isShowing) dialog.dismiss()
            }

            // The two-byte buffer is sent only while connected; the toast and finish run
            // regardless. ByteBuffer.allocate zero-fills, so the second byte is zero.
            10 -> {
                if (activity.getSocketManager().connected) {
                    val buffer = ByteBuffer.allocate(2)
                    buffer.put(47.toByte())
                    activity.getSocketManager().sendBytes(buffer.array())
                }
                val text = activity.getString(R.string.Session_finished_msg_str)
                ViewerUtils.showToastMessage(activity, text)
                activity.disconnectAndFinish(true)
            }

            // The batch counts as done once downloadState exceeds pendingDownloadCount: maps are
            // cleared, the status bar is hidden and the counters reset to 1 and 0. For example,
            // state 4 with 3 pending completes, while state 3 with 3 pending still shows the
            // remaining-count text.
            4 -> {
                if (activity.downloadState > activity.pendingDownloadCount) {
                    activity.getUploadFragment()?.updateProgressStatus(true)
                    activity.showDownloadStatus()
                    activity.getSocketManager().uploadMap.clear()
                    activity.getUploadFragment()?.updateProgressData(null)
                    
                    activity.binding.controlsBinding.statusContainer.visibility = android.view.View.GONE
                    activity.downloadState = 1
                    activity.pendingDownloadCount = 0
                } else {
                    activity.binding.controlsBinding.statusContainer.visibility = android.view.View.VISIBLE
                    // Math.abs keeps the displayed numbers non-negative even if a counter has gone
                    // below zero.
                    val text = activity.getString(R.string.download_progress_remaining_str, 
                        Math.abs(activity.downloadState), 
                        Math.abs(activity.pendingDownloadCount))
                    activity.binding.controlsBinding.statusText.text = text
                }
            }
            
            // Uses the same completion test for uploads. On completion it also clears the download
            // list, un-pauses search and empties the pending queue.
            8 -> {
                if (activity.uploadState > activity.pendingUploadCount) {
                    activity.getDownloadFragment()?.updateProgressStatuses(true)
                    activity.showUploadStatus()
                    activity.getSocketManager().downloadMap.clear()
                    activity.getSocketManager().downloadList.clear()
                    activity.getDownloadFragment()?.updateDownloadProgress(null)
                    
                    activity.binding.navBinding.statusContainer.visibility = android.view.View.GONE
                    activity.uploadState = 1
                    activity.pendingUploadCount = 0
                    activity.getSocketManager().searchPaused = false
                    activity.getSocketManager().pendingQueue.clear()
                } else {
                    activity.binding.navBinding.statusContainer.visibility = android.view.View.VISIBLE
                    val text = activity.getString(R.string.upload_remaining,
                        activity.uploadState,
                        activity.pendingUploadCount)
                    activity.binding.navBinding.statusText.text = text
                }
            }
            else -> {
                // isReserved stops a second loop from starting while one is active. The
                // elapsed-time check ignores calls made within 1000 ms of lastErrorTime.
                if (!activity.isReserved) {
                    val currentTime = SystemClock.elapsedRealtime()
                    val timeDifference = currentTime - activity.lastErrorTime
                    if (timeDifference >= 1000) {
                        activity.logMessage("Listing Socket Reconnection Invoked")
                        activity.isReserved = true
                        activity.connectionMessageShown = true
                        // Before the loop starts, pending work, the dialog, queued handler
                        // callbacks and any open search are cleared, and the current path is
                        // saved.
                        activity.cancelPendingOperations()
                        activity.runOnUiThread(ActivityTaskRunner(activity, 7))
                        activity.getDownloadFragment()?.reloadFiles()
                        activity.saveRecentPath()
                        activity.getSocketManager().timeoutHandler.removeCallbacksAndMessages(null)
                        if (activity.getDownloadFragment()?.isSearchMode == true) {
                            activity.getDownloadFragment()?.closeSearchBar(false)
                        }
                        activity.getDownloadFragment()?.mainHandler?.removeCallbacksAndMessages(null)
                        val reconnectingStatus = activity.getString(R.string.drawer_item_reconnecting_str)
                        activity.showStatusMessage(reconnectingStatus)
                        // Task 5 runs immediately, then again one second after each run finishes.
                        val service = Executors.newSingleThreadScheduledExecutor()
                        activity.executor = service
                        service?.scheduleWithFixedDelay(
                            ActivityTaskRunner(activity, 5),
                            0,
                            1,
                            TimeUnit.SECONDS
                        )
                    }
                }
            }
        }
    }
}
