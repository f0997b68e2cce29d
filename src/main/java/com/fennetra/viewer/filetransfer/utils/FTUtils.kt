/*
 * Compresses and decompresses byte data with java.util.zip (raw zlib streams and gzip-wrapped
 * strings), and flattens a local folder tree into FTData entries for a transfer. getLeaves walks
 * the tree recursively and appends entries to a caller-owned list, which is shared across
 * recursion levels. When a host OS is given and the target path fits, each new entry increments
 * the shared TransferState2.transferCount and posts a FileOperationAckTask carrying that count to
 * the UI thread. The walk stops as soon as the activity's remote fragment reports hasLoaded.
 * isSupportedVersion picks a minimum peer version per host OS.
 */
package com.fennetra.viewer.filetransfer.utils

import com.fennetra.viewer.filetransfer.model.FTData
import com.fennetra.viewer.filetransfer.utils.socket.FTSocket
import com.fennetra.viewer.filetransfer.view.activity.FileOperationAckTask
import com.fennetra.viewer.filetransfer.view.activity.FileTransferActivity
import com.fennetra.viewer.utils.ViewerUtils
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.nio.charset.Charset
import java.util.zip.Deflater
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import java.util.zip.Inflater
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object FTUtils {
    /**
     * Produces a zlib-format stream at BEST_SPEED, written in chunks through a buffer of at least
     * 1024 bytes or the input size, whichever is larger; returns null only when an IOException is
     * caught.
     */
    fun deflate(input: ByteArray) : ByteArray? {
        try {
            val deflater = Deflater(Deflater.BEST_SPEED)
            deflater.setInput(input)

            val outputStream = ByteArrayOutputStream(input.size)

            // finish() must come before the loop, otherwise finished() never turns true and the
            // loop would not end.
            deflater.finish()
            val buffer = ByteArray(maxOf(input.size, 1024))
            while (!deflater.finished()) {
                val count = deflater.deflate(buffer) // number of compressed bytes written to buffer
                outputStream.write(buffer, 0, count)
            }
            val output = outputStream.toByteArray()
            // Releases the native zlib memory held by the Deflater.
            deflater.end()

            outputStream.close()
            return output
        } catch (io: IOException) {
            io.printStackTrace()
        }
      return  null
    }

    /**
     * Encodes with the platform default charset before gzipping, so the result depends on the
     * runtime's default.
     */
    fun compressGzip(message: String): ByteArray {
        val outputStream = ByteArrayOutputStream(message.length)
        val gzip = GZIPOutputStream(outputStream)
        gzip.write(message.toByteArray(Charset.defaultCharset()))
        gzip.close()
        val compressed = outputStream.toByteArray()
        outputStream.close()
        return compressed
    }

    /**
     * Returns null on any exception, for example input without a gzip header or truncated input.
     */
    fun decompressGzip(compressed: ByteArray) : String?{
        try {
            val inputStream = ByteArrayInputStream(compressed)
            val gzip = GZIPInputStream(inputStream)

            val outputStream = ByteArrayOutputStream()
            val buffer = ByteArray(1024)
            var bytesRead: Int

            // read returns -1 once the end of the gzip stream is reached.
            while (gzip.read(buffer).also { bytesRead = it } != -1) {
                outputStream.write(buffer, 0, bytesRead)
            }
            outputStream.close()
            gzip.close()

            // Kotlin's String(ByteArray) decodes as UTF-8.
            return String(outputStream.toByteArray())
        }catch (e:Exception){
            e.printStackTrace()
        }
        return null
    }

    /**
     * Expects zlib-wrapped input like deflate produces; never returns null and yields whatever was
     * decoded, possibly empty.
     */
    fun inflate(input: ByteArray) : ByteArray?{
        val output = ByteArrayOutputStream()
        val decompressor = Inflater()
        try {

            decompressor.setInput(input)

            val buffer = ByteArray(1024)
            while(!decompressor.finished()) {
                val count = decompressor.inflate(buffer)
                output.write(buffer, 0, count)
                // With zero output while needing more input (truncated data) or a preset
                // dictionary, no progress is possible, so the loop stops instead of spinning.
                if (count == 0 && (decompressor.needsInput() || decompressor.needsDictionary())) break
            }

            decompressor.end()
            output.close()
        }catch (e: Exception){
            decompressor.end()
            // whatever was inflated before the failure is returned
        }
        return output.toByteArray()
    }

    /**
     * startIndex cuts each absolute path down to its relative fileName; with startIndex 8 (length
     * of "/sdcard/"), "/sdcard/Docs/a.txt" becomes "Docs/a.txt".
     */
    fun getLeaves(
        dirPath: String,
        startIndex: Int,
        list: ArrayList<FTData>,
        hostOs: String?,
        fileTransferActivity: FileTransferActivity,
        localFolderPath: String
    ) {

        // Checked on entry and again before each child, so a walk already in progress stops early
        // and leaves the list partly filled.
        if (fileTransferActivity.getRemoteFragment()?.hasLoaded == true) return
        val f = File(dirPath)
        // listFiles returns null when the path is not a directory or cannot be read, which leads
        // to the final else branch.
        val files = f.listFiles()
        var hasChildren = false
        if (!files.isNullOrEmpty()) {
            for (file1 in files) {

                if (fileTransferActivity.getRemoteFragment()?.hasLoaded == true) return

                // Hidden entries never reach the first two branches; visible subdirectories
                // recurse with the same startIndex, so names stay relative to the original root.
                if (file1.isDirectory && !file1.isHidden) {
                    hasChildren = true
                    getLeaves(file1.absolutePath, startIndex, list, hostOs, fileTransferActivity, localFolderPath)
                }else if(!file1.isHidden){
                    hasChildren = true
                    val ftData = FTData(file1.absolutePath.substring(startIndex),file1.absolutePath,
                        "",file1.length(),if (file1.isDirectory)1 else 0,false,0,false,
                        false,file1.lastModified(),
                        localFolderPath
                    )

                    // Duplicates are judged by FTData equality, so repeated walks over the same
                    // list add nothing twice.
                    if (!list.contains(ftData)) {

                        if (hostOs != null) {
                            // on Windows hosts an entry whose target path is 247 bytes or longer is listed but not counted
                            val isPathTooLong = ViewerUtils.isWindowsHost(hostOs) &&
                                (FTSocket.remotePath + ftData.fileName).toByteArray().size >= 247
                            if (!isPathTooLong) {
                                TransferState2.transferCount++
                                val ackCount = TransferState2.transferCount
                                CoroutineScope(Dispatchers.Default).launch {
                                    fileTransferActivity.runOnUiThread(
                                        FileOperationAckTask(
                                            fileTransferActivity,
                                            ackCount,
                                            2
                                        )
                                    )
                                }
                            }
                        }

                        list.add(ftData)
                    }

                }else if (file1.isDirectory && (file1.listFiles().isNullOrEmpty())){
                    var errPath = file1.absolutePath
                    // The trailing separator lets the fileName of the entry mark a directory
                    // rather than a file.
                    if (!errPath.endsWith(File.separator))
                        errPath += File.separator
                    val errData = FTData(errPath.substring(startIndex),errPath,
                        "",file1.length(),if (file1.isDirectory)1 else 0,false,0,false,
                        false,file1.lastModified(),
                        localFolderPath
                    )
                    if (!list.contains(errData)) {

                        if (hostOs != null) {
                            val isPathTooLong = ViewerUtils.isWindowsHost(hostOs) &&
                                (FTSocket.remotePath + errData.fileName).toByteArray().size >= 247
                            if (!isPathTooLong) {
                                // Unlike the file branch, this posts straight from the walking
                                // thread, with no coroutine in between.
                                TransferState2.transferCount++
                                fileTransferActivity.runOnUiThread(
                                    FileOperationAckTask(
                                        fileTransferActivity,
                                        TransferState2.transferCount,
                                        2
                                    )
                                )
                            }
                        }

                        list.add(errData)
                    }
                }

            }
            // A directory whose children were all hidden still gets its own entry, since the
            // hidden branch never sets hasChildren.
            if (!hasChildren) {
                var errPath = f.absolutePath
                if (!errPath.endsWith(File.separator))
                    errPath += File.separator
                val errData = FTData(errPath.substring(startIndex),errPath,
                    "",f.length(),if (f.isDirectory)1 else 0,false,0,false,
                    false,f.lastModified(),
                    localFolderPath
                )
                if (!list.contains(errData)) {

                    if (hostOs != null) {
                        val isPathTooLong = ViewerUtils.isWindowsHost(hostOs) &&
                            (FTSocket.remotePath + errData.fileName).toByteArray().size >= 247
                        if (!isPathTooLong) {
                            TransferState2.transferCount++
                            fileTransferActivity.runOnUiThread(
                                FileOperationAckTask(
                                    fileTransferActivity,
                                    TransferState2.transferCount,
                                    2
                                )
                            )
                        }
                    }

                    list.add(errData)
                }
            }
        }else{
            // Covers an empty directory, an unreadable one, or a path that is not a directory; the
            // path itself is added with a trailing separator.
            var errPath = f.absolutePath
            if (!errPath.endsWith(File.separator))
                errPath += File.separator
            val errData = FTData(errPath.substring(startIndex),errPath,
                "",f.length(),if (f.isDirectory)1 else 0,false,0,false,
                false,f.lastModified(),
                localFolderPath
            )
            if (!list.contains(errData)) {

                if (hostOs != null) {
                    val isPathTooLong = ViewerUtils.isWindowsHost(hostOs) &&
                        (FTSocket.remotePath + errData.fileName).toByteArray().size >= 247
                    if (!isPathTooLong) {
                        TransferState2.transferCount++
                        fileTransferActivity.runOnUiThread(
                            FileOperationAckTask(
                                fileTransferActivity,
                                TransferState2.transferCount,
                                2
                            )
                        )
                    }
                }

                list.add(errData)
            }
        }
    }

    /**
     * Minimums are 7.6.21 for Windows, 7.6.15 for Mac, 1.0.6 for Android and 3.4.4 for any other
     * host; Windows is tested first and the comparison is left to ViewerUtils.isVersionAtLeast.
     */
    fun isSupportedVersion(hostOS: String, version: String)  : Boolean{
        return if (ViewerUtils.isWindowsHost(hostOS)) {
            ViewerUtils.isVersionAtLeast(version, "7.6.21")
        } else if (ViewerUtils.isMacHost(hostOS))
            ViewerUtils.isVersionAtLeast(version, "7.6.15")
        else if (ViewerUtils.isAndroidHost(hostOS)) {
            ViewerUtils.isVersionAtLeast(version, "1.0.6")
        } else {
            ViewerUtils.isVersionAtLeast(version, "3.4.4")
        }
    }
}
