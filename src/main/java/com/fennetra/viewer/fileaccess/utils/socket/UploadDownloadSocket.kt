/*
 * Drives viewer-to-host file transfer on IO coroutines, with fileIndex as the position to send
 * from. The private and public enums name the request types, transfer stages and message fields
 * used by the protocol. sendNext25chunkSet checks a resume point reported back against fileIndex
 * through retryTransfer. It then continues one position further or sends completion.
 * mFileAccessFunctions is lateinit, so it must be assigned before either entry point runs.
 */
package com.fennetra.viewer.fileaccess.utils.socket

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class UploadDownloadSocket {
    private val mFileAccessSocket: FileAccessSocket by lazy {
        FileAccessSocket.getInstance()
    }

    private enum class SocketRequest {
        DEFAULT,
        START_V2H_UPLOAD,
        START_H2V_DOWNLOAD,
    }

    enum class UploadDownloadStatus {
        DEFAULT,
        INIT,
        FILE_EXIST_CHECK,
        DUPLICATE_FILES,
        HOST_STORAGE_SPACE_CHECK,
        TRANSFER_DATA,
        TOTAL_SIZE,
        FILE_STATUS,
        FILE_META_DATA,
        RECEIVE_DATA,
        RECONNECTION,
        FILE_ACCESS_ACK
    }

    private enum class TransferFileData {
        CHUNK_LENGTH,
        COMPRESSED_LENGTH,
        DATA,
    }

    private enum class ReconnectionEnum {
        MSG,
        FILE_SIZE,
        LMD_LENGTH,
        LMD,
        PATH_LENGTH,
        FILE_PATH,
        RESUME_POINT,
    }

    private enum class DuplicateFileData {
        LENGTH,
        PATH,
        SIZE,
        LMD_LENGTH,
        LMD,
    }

    internal var fileIndex: Int = 0
    lateinit var mFileAccessFunctions: FileChunkSender

    fun viewer2hostFileTransfer() {
        CoroutineScope(Dispatchers.IO).launch {
            transferFiles()
        }
    }

    /**
     * Returns -1 when resumePoint is past the current file's length, 0 when it equals fileIndex,
     * and 1 otherwise. The -1 and 1 cases set fileIndex to resumePoint. For example, length 1000,
     * fileIndex 5 and resumePoint 5 give 0.
     */
    private fun retryTransfer(resumePoint: Long): Int {
        val returnValue: Int
        if (resumePoint > mFileAccessFunctions.getCurrentFileObserver().length()) {
            fileIndex = resumePoint.toInt()
            returnValue = -1
        } else if (fileIndex.toLong() == resumePoint) {
            returnValue = 0
        } else {
            fileIndex = resumePoint.toInt()
            returnValue = 1
        }
        return returnValue
    }

    fun sendNext25chunkSet(resumePoint: Long) {
        CoroutineScope(Dispatchers.IO).launch {
            // A result of 1 matches no branch, so only fileIndex changes.
            when (retryTransfer(resumePoint)) {
                0 -> {
                    // The resume point matched, so fileIndex advances one position before the
                    // transfer continues.
                    fileIndex++
                    transferFiles()
                }

                -1 -> { mFileAccessFunctions.sendCompletion() }
            }
        }
    }
}
