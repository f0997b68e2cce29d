package com.fennetra.viewer.filetransfer.utils

import android.content.Context
import api.ApiClient
import com.fennetra.viewer.broker.model.HostDetail
import com.fennetra.viewer.filetransfer.model.FTLogsStartSessionResponse
import com.fennetra.viewer.utils.KeyUtils
import com.fennetra.viewer.utils.ViewerUtils
import database.AppComponentProvider
import filetransfer.logs.FTSessionLogsEntity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Keeps the transfer-log session of one file-transfer, file-access or command-line connection: it
 * opens the session on the account service, stores it locally under the "ftSessionID" preference,
 * records how much of each file went through, and stamps the end time on release. The rows are
 * uploaded later by UploadLogsWorker.
 */
class FileTransferListener(val context: Context, val hostDetail: HostDetail) {

    /**
     * Asks the account service for a log session id. isFileAccess and isCommandLine pick the
     * session type; any failure leaves the previous session id in place.
     */
    fun updateSessionLogs(proxy: String?, isFileAccess: Boolean, isCommandLine: Boolean, isScheduled: Boolean) {
        val sessionType = when {
            isCommandLine -> "COMMAND_LINE"
            isFileAccess -> "FILE_ACCESS"
            else -> "FILE_TRANSFER"
        }
        ViewerUtils.logDebug("Transfer logs -> starting $sessionType log session through $proxy", TAG)
        val viewerName = ViewerUtils.getDeviceName(context)
        ApiClient.getService().startSessionLogs(
            KeyUtils.getUserId(),
            KeyUtils.getDeviceId(),
            hostDetail.machineId,
            hostDetail.hostName,
            viewerName,
            sessionType,
            isScheduled
        ).enqueue(object : Callback<FTLogsStartSessionResponse> {
            override fun onResponse(
                call: Call<FTLogsStartSessionResponse>,
                response: Response<FTLogsStartSessionResponse>
            ) {
                val sessionId = response.body()?.message?.logSessionId
                if (!response.isSuccessful || sessionId.isNullOrEmpty()) {
                    ViewerUtils.logDebug("Transfer logs -> no log session id (HTTP ${response.code()})", TAG)
                    return
                }
                KeyUtils.putStringPref(SESSION_ID_PREF, sessionId)
                Thread {
                    AppComponentProvider.getInstance(context).database.sessionLogsDao().insert(
                        FTSessionLogsEntity(
                            sessionId, hostDetail.machineId, hostDetail.hostName, hostDetail.hostIp,
                            viewerName, null
                        )
                    )
                }.start()
            }

            override fun onFailure(call: Call<FTLogsStartSessionResponse>, t: Throwable) {
                ViewerUtils.logDebug("Transfer logs -> log session request failed: ${t.message}", TAG)
            }
        })
    }

    /** The file-access screen opens its log session when its control socket is ready. */
    fun attachSocket(socket: Any?, isScheduled: Boolean, isCommandLine: Boolean, isReconnect: Boolean) {
        if (!isReconnect) {
            updateSessionLogs(null, true, isCommandLine, isScheduled)
        }
    }

    /** Records the bytes of fileName done so far in the current session's transfer log. */
    fun updateProgress(transferred: Long, total: Long, fileName: String) {
        val sessionId = KeyUtils.getStringPref(SESSION_ID_PREF, "")
        if (sessionId.isNullOrEmpty()) return
        Thread {
            AppComponentProvider.getInstance(context).database.transferLogsDao()
                .updateTransferredSize(sessionId, fileName, minOf(transferred, total))
        }.start()
    }

    /** Stamps the end time on the current log session, so the next upload reports it. */
    fun release() {
        val sessionId = KeyUtils.getStringPref(SESSION_ID_PREF, "")
        if (sessionId.isNullOrEmpty()) return
        val endTime = SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.ENGLISH).format(Date())
        Thread {
            AppComponentProvider.getInstance(context).database.sessionLogsDao()
                .updateSessionEndTime(sessionId, endTime)
        }.start()
    }

    companion object {
        private const val TAG = "FileTransferListener"
        const val SESSION_ID_PREF = "ftSessionID"
    }
}
