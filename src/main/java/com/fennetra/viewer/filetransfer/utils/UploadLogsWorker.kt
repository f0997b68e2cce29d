/*
 * Uploads stored file transfer logs one session at a time from a WorkManager worker.
 * findSessionToUpload picks the first stored session that still has transfer records or an end
 * time. uploadSessionLogs then either sends that session's records or, when none remain, clears
 * its records and reports the end time. Each asynchronous callback starts the scan again, so
 * sessions are handled in turn until none qualify. doWork itself returns success as soon as the
 * first request is queued or the scan finds nothing.
 */
package com.fennetra.viewer.filetransfer.utils

import android.content.Context
import android.util.Log
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.transfer.ActionHandler
import com.fennetra.viewer.filetransfer.model.FTTransferLogData
import com.fennetra.viewer.utils.KeyUtils
import database.AppComponentProvider
import filetransfer.logs.FTSessionLogsEntity
import java.util.ArrayList
import api.ApiClient

class UploadLogsWorker(
    private val appContext: Context,
    workerParams: WorkerParameters
) : Worker(appContext, workerParams) {
    private val tag = "UploadLogsWorker"
    val TAG: String get() = tag
    val context: Context get() = appContext
    /**
     * Set by findSessionToUpload before each uploadSessionLogs call, which reads it without
     * checking that it is initialised.
     */
    lateinit var mSessionLogData : FTSessionLogsEntity
    /**
     * Reused for each session and cleared first, so a request carries only the current session's
     * records.
     */
    val transferLogs = ArrayList<FTTransferLogData>()

    override fun doWork(): Result {
        Log.e(tag, "worker started")
        // The result of this check is not used; the upload always runs
        val hasUserName = inputData.keyValueMap["username"] is String
        findSessionToUpload()
        return Result.success()
    }

    /** Called once the uploaded records are removed: the next session, if any, goes up. */
    fun onUploadComplete() {
        findSessionToUpload()
    }

    private fun findSessionToUpload() {
        val sessionLogList = AppComponentProvider.getInstance(appContext).database.sessionLogsDao().getSessionLogList()
        for (data in sessionLogList) {
            val count = AppComponentProvider.getInstance(appContext).database.transferLogsDao()
                .getRecordCount(data.sessionId)
            // Only the first matching session is handled; the loop breaks, and later sessions wait
            // for the callback chain to rescan.
            if (count > 0 || data.sessionEndTime.isNullOrEmpty().not()) {
                mSessionLogData = data
                uploadSessionLogs()
                break
            }
        }
    }

    private fun uploadSessionLogs() {
        val  list = AppComponentProvider.getInstance(appContext).database.transferLogsDao().getTransferLogList(mSessionLogData.sessionId)
        transferLogs.clear()
        if (list.isNotEmpty()) {
            for (transferLog in list) {
                // Status compares raw byte counts: a file of 1000 bytes with 1000 transferred is
                // SUCCESS, and with 400 transferred it is ABORTED.
                transferLogs.add(
                    FTTransferLogData(
                        fileName = transferLog.fileName,
                        fileSize = KeyUtils.formatFileSize(transferLog.fileSize),
                        transferredSize = KeyUtils.formatFileSize(transferLog.transferredSize),
                        transferType = transferLog.transferType,
                        transferStatus = if(transferLog.transferredSize==transferLog.fileSize) "SUCCESS" else "ABORTED",
                        viewerType = 4,
                        machineId = mSessionLogData.machineId,
                        hostName = mSessionLogData.hostName,
                        hostIp = mSessionLogData.hostIp,
                        viewerName = mSessionLogData.viewerName,
                        fileSizeLong = transferLog.fileSize
                    )
                )
            }
            val call = ApiClient.getService().uploadTransferLogs(
                mSessionLogData.sessionId,
                KeyUtils.getUserId(),
                KeyUtils.getDeviceId(),
                KeyUtils.getDeviceId(),
                transferLogs
            )
            // Completion is handled by ActionHandler with code 27 rather than here, so this method
            // starts no rescan on this path.
            call.enqueue(ActionHandler(this,27))
        } else {
            // With no records left for this session, its transfer data is deleted by session id
            // before any end time is reported.
            AppComponentProvider.getInstance(appContext).database.transferLogsDao().deleteSessionDataById(mSessionLogData.sessionId)
            if (mSessionLogData.sessionEndTime.isNullOrEmpty().not()) {

                val call = ApiClient.getService().updateSessionEndTime(
                    KeyUtils.getUserId(),
                    KeyUtils.getDeviceId(),
                    mSessionLogData.machineId,
                    mSessionLogData.sessionId,
                    mSessionLogData.sessionEndTime
                )
                // Success and failure both rescan, so a failed end-time update does not stop later
                // sessions from being processed.
                call.enqueue(object : ResponseCallback() {
                    override fun onResponseSuccess(`object`: String?) {
                        findSessionToUpload()
                    }

                    override fun onResponseFailure(error: APIError?) {
                        findSessionToUpload()
                    }

                })
            } else {
                findSessionToUpload()
            }
        }
    }
}
