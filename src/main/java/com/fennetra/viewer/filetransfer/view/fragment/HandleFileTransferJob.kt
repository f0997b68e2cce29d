/*
 * Builds the transfer queue from FTSocket.selectedFiles, stores it in pendingFiles, then finishes
 * on the main thread. Directories are expanded by FTUtils.collectFiles, and each plain file is
 * queued once, raising TransferState2.transferCount and posting an acknowledgement to the
 * activity. Queued files matching a displayed entry are then removed, lowering the count by the
 * same rule. Whenever hasLoaded is found true, the work stops early.
 */
package com.fennetra.viewer.filetransfer.view.fragment

import com.google.android.gms.internal.auth.e_2
import com.fennetra.viewer.filetransfer.model.FTData
import com.fennetra.viewer.filetransfer.utils.FTUtils
import com.fennetra.viewer.filetransfer.utils.TransferState2
import com.fennetra.viewer.filetransfer.utils.socket.FTSocket
import com.fennetra.viewer.filetransfer.view.activity.FileOperationAckTask
import com.fennetra.viewer.filetransfer.view.activity.FileTransferActivity
import com.fennetra.viewer.utils.ViewerUtils
import com.fennetra.viewer.utils.KeyUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend fun RemoteFTFragment.handleFileTransferJob() {
    // Cleared first, so pendingFiles is refilled only from this run's queue at the end.
    pendingFiles.clear()
    val totalFileQueue = ArrayList<FTData>()

    try {
        if (FTSocket.selectedFiles.size > 1) {
            FTSocket.selectedFiles.sortWith(e_2(9))
        }

        var cancelled = false
        for (index in FTSocket.selectedFiles) {
            val fileItem = File(index.filePath)

            if (fileItem.isDirectory) {
                val directoryName = fileItem.parent
                val prefix = directoryName?.length ?: 0

                FTUtils.collectFiles(
                    index.filePath,
                    prefix,
                    totalFileQueue,
                    mHostDetail.osName,
                    activity as FileTransferActivity,
                    index.localFolderPath,
                )
            } else if (!totalFileQueue.contains(index)) {
                val fullPath = FTSocket.currentRemotePath + index.fileName
                // On Windows hosts, paths of 247 bytes or more are not counted
                val shouldAddCount = !(
                    ViewerUtils.isWindowsHost(mHostDetail.osName.orEmpty()) &&
                        fullPath.toByteArray().size >= 247
                    )

                if (shouldAddCount) {
                    TransferState2.transferCount++
                    val counter = TransferState2.transferCount
                    (activity as? FileTransferActivity)?.let { transferActivity ->
                        transferActivity.runOnUiThread(
                            FileOperationAckTask(transferActivity, counter, 2),
                        )
                    }
                }

                // Queued even when the Windows path rule left it uncounted.
                totalFileQueue.add(index)
            }
            // Checked after each selected entry; breaking sets cancelled, so the matching pass
            // below is skipped.
            if (hasLoaded) {
                cancelled = true
                break
            }
        }

        if (!cancelled) {
            for (uniqueIndex in displayedFiles) {
                val matchedIndex = uniqueIndex as FTData

                // Walks indices from the end so removing a match does not shift entries still to
                // visit; a queue of 3 checks 2, 1, 0.
                for (queueIndex in (totalFileQueue.size - 1) downTo 0) {
                    val queueIndexedItem = totalFileQueue[queueIndex]

                    if (
                        matchedIndex.fileName == queueIndexedItem.fileName &&
                        matchedIndex.fileLMD == queueIndexedItem.fileLMD &&
                        queueIndexedItem.fileSize == matchedIndex.fileSize
                    ) {
                        val fullPath = FTSocket.currentRemotePath + queueIndexedItem.fileName
                        val shouldDecrement = !(
                            ViewerUtils.isWindowsHost(mHostDetail.osName.orEmpty()) &&
                                fullPath.toByteArray().size >= 247
                            )

                        if (shouldDecrement) {
                            // Mirrors the increment above, so a file added then removed leaves
                            // transferCount unchanged.
                            TransferState2.transferCount--
                        }

                        totalFileQueue.remove(queueIndexedItem)
                    }

                    if (hasLoaded) {
                        break
                    }
                }

                if (hasLoaded) {
                    break
                }
            }
        }
    } catch (error: Exception) {
        // Errors are only printed; whatever was queued before the failure still goes into
        // pendingFiles.
        error.printStackTrace()
    }

    pendingFiles.addAll(totalFileQueue)

    // When hasLoaded is set, the existence check and the main-thread step are skipped; the
    // selection is cleared only for an external-storage transfer whose root comes back empty.
    if (hasLoaded) {
        if (FTSocket.isExternalStorageTransfer &&
            KeyUtils.getExternalStorageRoot(requireActivity())
                .isEmpty()
        ) {
            clearAllSelectedFiles()
        }
        return
    }

    delay(100)

    // totalSize is reset only when files are queued and at least one was counted.
    if (pendingFiles.size > 0 && TransferState2.transferCount > 0) {
        totalSize = 0L
        checkFilesExist()
    }

    withContext(Dispatchers.Main) {
        handleFileTransferOnMain()
    }
}
