package com.fennetra.viewer.fileaccess.utils.socket

import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.util.Log
import com.fennetra.viewer.fileaccess.model.FileAccessData
import com.fennetra.viewer.fileaccess.view.activities.FileAccessActivity
import com.fennetra.viewer.filetransfer.utils.FTUtils
import com.fennetra.viewer.utils.KeyUtils
import com.fennetra.viewer.utils.ViewerUtils
import androidx.documentfile.provider.DocumentFile
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Holds the state of one file transfer. The file, the streams and the skipped flag persist across
 * calls, so sendFile sends one chunk per call and continues where the previous call stopped.
 */
class FileChunkSender(val socket: UploadDownloadSocket) {

    var file: File? = null
    var inputStream: FileInputStream? = null
    var outputStream: BufferedOutputStream? = null
    var fileSize: Long = 0
    var skipped = false
    var finished = false

    // Set by v2hResumeFileTransfer; the socket clears it before it sends again from the resume
    // point.
    var isResumed = false

    // Bytes written to the current download file, sent back as the resume point after a reconnect.
    var writtenBytes: Long = 0

    // Total bytes of the upload batch, the denominator of the upload progress.
    val totalFTSize: Long get() = fileSize

    companion object {

        /**
         * Joins a host folder path with the item's name using the host's separator. For example,
         * "C:\Docs" plus "a/b.txt" on a Windows host gives "C:\Docs\a\b.txt", and "/home/u" plus
         * "a/b.txt" on any other host gives "/home/u/a/b.txt".
         */
        fun buildPath(item: FileAccessData, path: String, hostOsType: String): String {
            var relativePath = item.fileName
            // After this step relativePath always starts with a separator, so it can be appended
            // directly to path.
            if (!relativePath.startsWith("/")) {
                relativePath = "/" + relativePath
            }

            val fullPath: String
            if (ViewerUtils.isWindowsHost(hostOsType)) {
                if (relativePath.contains("/")) {
                    relativePath = relativePath.replace("/", "\\")
                }
                fullPath = if (relativePath.startsWith("\\")) {
                    path + relativePath
                } else {
                    path + "\\" + relativePath
                }
            } else {
                fullPath = if (relativePath.startsWith("/")) {
                    path + relativePath
                } else {
                    path + "/" + relativePath
                }
            }
            return fullPath
        }
    }

    // close input stream after file send completed
    fun closeInputStream() {
        try {
            if (inputStream != null) {
                inputStream!!.close()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // Cleared even when close fails, so the next sendFile opens a new stream instead of
        // reusing a broken one.
        inputStream = null
    }

    /**
     * Returns without touching outputStream when the host stopped or the transfer was cancelled.
     * Any previous stream is then left as it was.
     */
    fun openLocalFile(fileAccessData: FileAccessData, foldersList: ArrayList<String>, inputPath: String?) {
        if (socket.hostStopped || socket.cancelled) {
            return
        }
        val path = makeLocalFilePath(fileAccessData, foldersList, inputPath)
        try {
            file = File(path)
            if (!file!!.parentFile.exists()) {
                file!!.parentFile.mkdirs()
            }
            file!!.createNewFile()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        try {
            // Passing false truncates an existing file, so a repeated download overwrites it
            // rather than appending. If opening fails, the download ends as failed.
            outputStream = BufferedOutputStream(FileOutputStream(path, false))
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            failDownload()
        }
    }

    /*
    * If output path to store downloaded file is of SDCARD type, this method will be called to get the
    * outputStream of SDCARD
    * */

    fun openSdCardOutput(context: FileAccessActivity, fileAccessData: FileAccessData, foldersList: ArrayList<String>, inputPath: String) {
        if (socket.hostStopped || socket.cancelled) {
            return
        }
        // Only segments from index 3 up to the one before last are walked as folders. The last
        // segment is the file name created below.
        val downloadPathArray = makeLocalFilePath(fileAccessData, foldersList, inputPath).split("/").toTypedArray()
        val outputDirPathArray = inputPath.split("/").toTypedArray()
        var outputDirectory = DocumentFile.fromTreeUri(context, Uri.parse(KeyUtils.treeUri))
        var document: DocumentFile? = null

        if (downloadPathArray.size > 3) {
            for (j in 3..<downloadPathArray.size - 1) {
                // When the stored tree URI points at the volume root, each folder is found or
                // created beneath it. Otherwise the walk only descends into existing folders whose
                // names are not already part of the tree URI.
                if ("content://com.android.externalstorage.documents/tree/" +
                    KeyUtils.getStringPref("sdCardName", "") + ":" == KeyUtils.treeUri
                ) {
                    if (outputDirectory == null) {
                        Log.e("e", "h2vInitSDCardWriteData: File Object is NULL")
                        return
                    }
                    outputDirectory = if (outputDirectory.findFile(downloadPathArray[j]) == null) {
                        outputDirectory.createDirectory(downloadPathArray[j])
                    } else {
                        outputDirectory.findFile(downloadPathArray[j])
                    }
                } else if (!KeyUtils.treeUri.contains(downloadPathArray[j])) {
                    outputDirectory = outputDirectory?.findFile(downloadPathArray[j])
                }
            }
        }

        try {
            if (outputDirectory != null) {
                val name = downloadPathArray[downloadPathArray.size - 1]
                val parentUri = outputDirectory.uri
                val documentContext: android.content.Context = context
                var uri: Uri? = null
                try {
                    // An empty MIME type is passed. Any failure leaves uri null, so no document is
                    // created.
                    uri = DocumentsContract.createDocument(documentContext.contentResolver, parentUri, "", name)
                } catch (e: Exception) {
                    // a failed creation leaves the document unset
                }
                if (uri != null) {
                    document = DocumentFile.fromSingleUri(documentContext, uri)
                }
            }
            // If the directory or the document is missing, this throws and the catch below runs.
            // The download then ends as failed.
            val stream = context.contentResolver.openOutputStream(document!!.uri)
            outputStream = BufferedOutputStream(stream)
        } catch (e: Exception) {
            e.printStackTrace()
            failDownload()
        }
    }

    /*
    * This method will be called to create local file path(where downloaded file will store) to
    * store download file
    * */
    fun makeLocalFilePath(fileAccessData: FileAccessData, foldersList: ArrayList<String>, inputPath: String?): String {
        // Host backslashes are turned into the local separator before folders are matched.
        val path = fileAccessData.filePath.replace('\\', File.separatorChar)
        var relativePath = ""
        for (i in 0..<foldersList.size) {
            if (socket.hostStopped || socket.cancelled) {
                break
            }
            // The first folder found in the path wins. The path is cut after that folder's parent,
            // so the folder's own name is kept. For example, folder "/a/b" and path "/a/b/c/d.txt"
            // give "/b/c/d.txt". A folder with no parent cuts after "", which keeps the whole
            // path.
            val folder = foldersList[i].replace('\\', File.separatorChar)
            if (path.contains(folder)) {
                val parentPath = File(
                    folder
                ).parent
                var parentPathForCheck = ""
                if (parentPath != null) {
                    parentPathForCheck = parentPath
                }
                try {
                    relativePath = path.substringAfter(parentPathForCheck)
                } catch (e: Exception) {
                    log("makeLocalFilePath: " + e.message)
                }
                break
            }
        }
        // If no folder matched, or the loop stopped on cancel, only the file name is kept under
        // the output directory.
        if (relativePath.isEmpty()) {
            relativePath = File.separatorChar.toString() + File(path).name
        }
        // Dropping "." and ".." segments keeps the result inside the output directory. For
        // example, "/b/../x.txt" becomes "/b/x.txt".
        relativePath = stripDotSegments(relativePath)
        val localPath = if (inputPath == null) {
            Environment.getExternalStorageDirectory().absolutePath + File.separatorChar + relativePath
        } else {
            inputPath + relativePath
        }
        return localPath
    }

    /*
    * This method will be called to make V2H file transfer from controller to HOST
    * */
    fun sendFile(oFile: File?, compress: Boolean, skip: Long): Int {
        var actualFileSent = -1
        if (oFile == null) {
            return -1
        }
        val path = oFile.path
        socket.actualTransfer = true

        finished = false
        try {
            if (!oFile.exists()) {
                sendEndMarker()
                return 0
            }
            val buffer = ByteArray(51200)
            // The stream is opened only once, so later calls keep reading from the current offset.
            if (inputStream == null) {
                inputStream = FileInputStream(oFile)
            }
            // The resume offset is applied only once, while skipped is false. Otherwise every call
            // would skip ahead again.
            if (skip > 0L) {
                if (!skipped) {
                    inputStream?.skip(skip)
                    skipped = true
                }
            }
            // Checked after the stream is opened. The stream stays open for a later call.
            if (socket.cancelled || socket.hostStopped) {
                socket.request = UploadDownloadSocket.SocketRequest.DEFAULT
                return actualFileSent
            }
            if (oFile.exists()) {
                val read = inputStream?.read(buffer) ?: 0
                if (read > 0) {
                    socket.bytesTransferred = socket.bytesTransferred + read.toLong()
                    // Each chunk is framed as a 4-byte raw length, then a 4-byte compressed length
                    // (0 means uncompressed), then the payload. Lengths are big-endian reversed,
                    // i.e. little-endian: 1000 is sent as E8 03 00 00.
                    val mBuffer = ByteBuffer.allocate(4)
                    mBuffer.putInt(read)
                    sendBytes(mBuffer.array().reversedArray())
                    var bytes: ByteArray? = null
                    if (compress) {
                        // A short read is trimmed so bytes left from an earlier chunk are not
                        // compressed or sent.
                        bytes = if (read < 51200) {
                            FTUtils.deflate(buffer.copyOf(read))
                        } else {
                            FTUtils.deflate(buffer)
                        }
                    }
                    // With compression off, or when deflate gives null, the raw bytes go out with
                    // compressed length 0.
                    if (bytes != null) {
                        val sizeBuffer = ByteBuffer.allocate(4)
                        sizeBuffer.putInt(bytes.size)
                        sendBytes(sizeBuffer.array().reversedArray())
                        socket.sendBytes(bytes)
                    } else {
                        val sizeBuffer = ByteBuffer.allocate(4)
                        sizeBuffer.putInt(0)
                        sendBytes(sizeBuffer.array().reversedArray())
                        if (read < 51200) {
                            socket.sendBytes(buffer.copyOf(read))
                        } else {
                            socket.sendBytes(buffer)
                        }
                    }
                    socket.callbackHandler.postDelayed(SocketTaskRunnable(socket, 2), 15000L)
                    socket.updateUploadProgress(fileSize, socket.bytesTransferred)
                    mBuffer.clear()
                    actualFileSent = 1
                } else {
                    actualFileSent = 0
                    sendEndMarker()
                    socket.updateUploadProgress(fileSize, socket.bytesTransferred)
                    log("V2H Transferring File Success. Path =  $path")
                    closeInputStream()
                }
            } else {
                sendEndMarker()
                actualFileSent = 0
            }
        } catch (e: Exception) {
            e.printStackTrace()
            log("V2H exception while transferring file : $path")
            // The end marker makes the host stop this file. The method then returns -1.
            sendEndMarker()
            closeInputStream()
        }

        return actualFileSent
    }

    /*
    * following method will be called to send bytes length as 0 so that HOST will be
    * informed to stop these file data transfer
    * */
    fun sendEndMarker() {
        val buffer = ByteBuffer.allocate(4)
        buffer.putInt(0)
        sendBytes(buffer.array().reversedArray())
    }

    /*
    * This method will send bytes data through the socket
    * */
    fun sendBytes(bytes: ByteArray) {
        socket.sendBytes(bytes)
    }

    /**
     * Sends the single byte 41 after the transfer. Status is set to FILE_ACCESS_ACK before sending
     * and is left unchanged on cancel or host stop.
     */
    fun sendCompletion() {
        if (socket.cancelled || socket.hostStopped) {
            return
        }
        Log.e("e", "41 message sent")
        socket.log("V2H sending file access completed message to host")
        socket.status = UploadDownloadSocket.UploadDownloadStatus.FILE_ACCESS_ACK
        socket.sendBytes(byteArrayOf(41))
    }

    fun createLocalFile(fileAccessData: FileAccessData, foldersList: ArrayList<String>, inputPath: String?) {
        writtenBytes = 0
        openLocalFile(fileAccessData, foldersList, inputPath)
    }

    fun createSdCardFile(context: FileAccessActivity, fileAccessData: FileAccessData, foldersList: ArrayList<String>, inputPath: String) {
        writtenBytes = 0
        openSdCardOutput(context, fileAccessData, foldersList, inputPath)
    }

    fun getDestinationFilePath(fileAccessData: FileAccessData, foldersList: ArrayList<String>, inputPath: String?): String =
        makeLocalFilePath(fileAccessData, foldersList, inputPath)

    fun sendFileChunks(oFile: File?, compress: Boolean, skip: Long): Int = sendFile(oFile, compress, skip)

    /**
     * Writes one received chunk to the open output. A compressed length of 0 means the payload is
     * raw; any other value means it is zlib data, inflated before writing.
     */
    fun writeBytes(data: ByteArray, compressedLength: Int) {
        if (socket.hostStopped || socket.cancelled) {
            return
        }
        val bytes = if (compressedLength != 0) FTUtils.inflate(data) ?: return else data
        try {
            outputStream?.write(bytes)
            writtenBytes += bytes.size
            socket.bytesTransferred += bytes.size
        } catch (e: IOException) {
            e.printStackTrace()
            failDownload()
        }
    }

    // A file that can't be written fails the download, as a time-out does: the entry is marked
    // FAILED and the socket closes. cancelled drops the host's frames still in flight.
    private fun failDownload() {
        socket.cancelled = true
        socket.requestClose("time-out")
    }

    /**
     * Closes the file just received. A local file gets the host's modified time; SD card
     * documents keep the time the provider gave them.
     */
    fun closeFile(fileAccessData: FileAccessData, sdCard: Boolean) {
        try {
            outputStream?.flush()
            outputStream?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        outputStream = null
        if (!sdCard && fileAccessData.fileLMD > 0) {
            file?.setLastModified(fileAccessData.fileLMD)
        }
        writtenBytes = 0
    }

    // Closes both streams and re-arms the resume offset for the next send.
    fun resetStreams() {
        closeInputStream()
        skipped = false
        try {
            outputStream?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        outputStream = null
    }

    /**
     * V2H request: 0x10, the source folder and the host folder, each as a length and UTF-8 bytes.
     * The host answers with an int: 0 to go on, -1 when it may not write there.
     */
    fun sendUploadRequest(files: ArrayList<FileAccessData>, transferDestination: String) {
        resetStreams()
        destination = transferDestination
        fileSize = files.sumOf { it.fileSize }
        socket.bytesTransferred = 0
        val first = files.firstOrNull()
        val source = first?.filePath?.removeSuffix(first.fileName)?.removeSuffix(File.separator) ?: ""
        sendBytes(byteArrayOf(0x10))
        sendString(source)
        sendString(transferDestination)
    }

    /**
     * Each entry as the host lists its own: path, 8-byte size, date; then a 0 length ends the
     * list. Folders end with a separator. The host answers 18 (duplicates follow) or 19 (go).
     */
    fun sendFilePaths(files: ArrayList<FileAccessData>, destinationPath: String, hostOsType: String?) {
        for (item in files) {
            if (socket.hostStopped || socket.cancelled) {
                return
            }
            sendEntry(buildPath(item, destinationPath, hostOsType ?: ""), item)
        }
        sendEndMarker()
    }

    // The header that goes before a file's chunks: the same entry as in the path list.
    fun sendFileHeader(hostOsType: String?, item: FileAccessData, destinationPath: String) {
        closeInputStream()
        skipped = false
        sendEntry(buildPath(item, destinationPath, hostOsType ?: ""), item)
    }

    // A folder entry has no data, so its chunk list is only the end marker.
    fun onFolderSent() {
        sendEndMarker()
    }

    fun finishUpload() {
        closeInputStream()
        sendCompletion()
    }

    /**
     * Asks to resume an upload after a reconnect: byte 36. The host answers with the path it was
     * writing (length, then bytes) and the 8-byte point to resume from.
     */
    fun v2hResumeFileTransfer() {
        isResumed = true
        sendBytes(byteArrayOf(36))
    }

    // The file the host was writing, or fileIndex when the path matches none.
    fun findResumePosition(resumePoint: Long, fileIndex: Int, reconnectPath: String?, files: ArrayList<FileAccessData>): Int {
        val hostOsType = socket.mHostDetail.osName ?: ""
        val index = files.indexOfFirst { buildPath(it, destination, hostOsType) == reconnectPath }
        log("V2H resume at $resumePoint of file $index")
        return if (index == -1) fileIndex else index
    }

    /**
     * H2V request: 0x11, then each remote path as a length and UTF-8 bytes, ended by a 0 length.
     * The host answers with every file and folder under them, then the total size.
     */
    fun sendFilesToDownload(files: ArrayList<FileAccessData>) {
        resetStreams()
        sendBytes(byteArrayOf(0x11))
        for (item in files) {
            sendString(item.filePath)
        }
        sendEndMarker()
    }

    /**
     * Asks for one file: 21 and its path. The host answers 22 and the file's size and date, then
     * its chunks; or -6 (no read permission) or 46 (gone).
     */
    fun requestFileStatus(fileAccessData: FileAccessData) {
        sendBytes(byteArrayOf(21))
        sendString(fileAccessData.filePath)
    }

    /**
     * Asks to resume a download after a reconnect: 36 and the path of the file being received.
     * The host answers 36, the size and the date, and then waits for sendResumePoint.
     */
    fun h2vResumeFileTransfer(fileAccessData: FileAccessData) {
        sendBytes(byteArrayOf(36))
        sendString(fileAccessData.filePath)
    }

    // The 8-byte count of bytes already written, from which the host sends the rest.
    fun sendResumePoint(sdCard: Boolean) {
        try {
            outputStream?.flush()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        val written = if (sdCard) writtenBytes else file?.length() ?: writtenBytes
        sendBytes(ByteBuffer.allocate(8).putLong(written).array().reversedArray())
    }

    /**
     * Makes the folders of a download, so empty folders exist too. On an SD card they are made
     * through the granted tree, from the fourth path segment on, as openSdCardOutput does.
     */
    fun createDirectoriesIfNotYet(foldersList: ArrayList<String>, inputPath: String, sdCard: Boolean) {
        for (folder in foldersList) {
            if (socket.hostStopped || socket.cancelled) {
                return
            }
            val path = makeLocalFilePath(FileAccessData(filePath = folder), foldersList, inputPath)
            if (!sdCard) {
                File(path).mkdirs()
                continue
            }
            var directory = DocumentFile.fromTreeUri(socket.mActivity, Uri.parse(KeyUtils.treeUri))
            val parts = path.split("/")
            for (j in 3..<parts.size) {
                if (parts[j].isEmpty()) continue
                directory = directory?.findFile(parts[j]) ?: directory?.createDirectory(parts[j])
            }
        }
    }

    // Host folder of the current upload, for matching the path the host names on resume.
    private var destination = ""

    private fun sendEntry(remotePath: String, item: FileAccessData) {
        sendString(remotePath)
        sendBytes(ByteBuffer.allocate(8).putLong(item.fileSize).array().reversedArray())
        sendString(SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.ENGLISH).format(Date(item.fileLMD)))
    }

    // A 4-byte little-endian length, then the UTF-8 bytes (no frame for an empty string).
    private fun sendString(value: String) {
        val bytes = value.toByteArray(Charsets.UTF_8)
        sendBytes(ByteBuffer.allocate(4).putInt(bytes.size).array().reversedArray())
        if (bytes.isNotEmpty()) {
            sendBytes(bytes)
        }
    }

    fun log(data: String) {
        ViewerUtils.logDebug("FileAccess Func " + socket.socketIndex + "-> " + data, "e")
    }

    // keeps the relative path below its base folder by dropping "." and ".." segments
    private fun stripDotSegments(relativePath: String): String {
        // With "/" as separator, "/a/./b/../c" becomes "/a/b/c". Empty segments stay, so the
        // leading separator is kept.
        return relativePath.split(File.separatorChar)
            .filter { it != "." && it != ".." }
            .joinToString(File.separator)
    }
}
