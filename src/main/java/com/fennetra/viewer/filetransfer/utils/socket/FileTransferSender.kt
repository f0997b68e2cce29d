/*
 * Moves file data between this device and a remote host over FTSocket. Outgoing file names, JSON
 * name batches, rename requests and file contents are framed as 4-byte little-endian length
 * headers followed by their payload. The class also prepares output streams for incoming files,
 * either as plain local files or as documents under an SD card tree URI. Sending starts with
 * startTransfer, then a name list via sendFileNames or sendFileNamesBatchJson, then repeated
 * sendFileChunk calls per file. Receiving opens a target with openOutputFile or
 * openOutputDocument, which set outputStream and currentFile or currentDocument; finishOutputFile
 * or closeOutputStream ends it, and several steps stop early on FTSocket's shared stopRequested
 * and cancelRequested flags.
 */
package com.fennetra.viewer.filetransfer.utils.socket

import android.content.ContentResolver
import android.database.Cursor
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.OpenableColumns
import android.util.Log
import com.fennetra.viewer.filetransfer.model.FTData
import com.fennetra.viewer.filetransfer.utils.FTUtils
import com.fennetra.viewer.filetransfer.view.activity.FileCountUpdateRunnable
import com.fennetra.viewer.filetransfer.view.activity.FileTransferActivity
import com.fennetra.viewer.utils.ViewerUtils
import com.fennetra.viewer.utils.KeyUtils
import storage.SdCardDocument
import tls.trust.CursorUtils
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.nio.ByteBuffer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Holds per-transfer state between calls, so one instance should serve one transfer at a time.
 */
class FileTransferSender {

    companion object {
        const val INITIAL_STATE = 0
    }

    /**
     * Source stream for the file being sent. sendFileChunk opens it lazily and keeps it open
     * across calls, so each call continues where the previous read stopped.
     */
    var inputStream: FileInputStream? = null
    /**
     * Destination for received data, set by openOutputFile or openOutputDocument; null when no
     * target is open or the open failed.
     */
    var outputStream: BufferedOutputStream? = null
    var currentFile: File? = null
    /**
     * Makes the resume skip happen once: sendFileChunk sets it on the first call with a positive
     * offset, so later calls do not skip again.
     */
    var offsetSkipped: Boolean = false
    var bytesSent: Long = 0L

    var transferring: Boolean = false
    /**
     * Starts at 1 and is set to 0 by sendFileNamesBatchJson when it sends the batch marked
     * completed.
     */
    var hasMoreBatches = 1
    var currentDocument: SdCardDocument? = null
    /**
     * Children of each SD card directory, keyed by the directory URI string and then by display
     * name, so consecutive files in one folder avoid relisting; cleared in closeOutputStream.
     */
    val directoryCache: LinkedHashMap<String, Map<String, SdCardDocument>> = linkedMapOf()

    /**
     * Nulls the field even when close throws, so the next sendFileChunk opens a fresh stream
     * instead of reusing a failed one.
     */
    fun closeInputStream(){
        try {
            inputStream?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        inputStream = null
    }
    /**
     * Prefixes the text with a fixed tag and logs it at level "e" through ViewerUtils.
     */
    fun logMessage(message1:String){
        val message = "FT Socket-> $message1"
        ViewerUtils.logDebug(message, "e")
    }



    /**
     * Returns the size of the current receive target: the File length when sdCardString is false,
     * otherwise the COLUMN_SIZE of currentDocument queried through its content resolver. Gives 0
     * when there is no target, when the size column is null, or when any step throws.
     */
    fun getSourceLength(sdCardString: Boolean): Long {
        try {
            // Plain file: use its length.
            if (!sdCardString) {
                return if (currentFile != null) {
                    currentFile!!.length()
                } else {
                    0
                }
            }

            // SD card document: query its size through the document provider.
            if (currentDocument != null) {
                val uri = currentDocument!!.uri
                val resolver: ContentResolver = currentDocument!!.context.contentResolver
                var c: Cursor? = null
                try {
                    c = resolver.query(uri, arrayOf(DocumentsContract.Document.COLUMN_SIZE), null, null, null)
                    // An empty cursor or a null size column falls through to the final return 0.
                    if (c!!.moveToFirst() && !c.isNull(0)) {
                        return c.getLong(0)
                    }
                } catch (e: java.lang.Exception) {
                    Log.w("DocumentFile", "Failed query: $e")
                } finally {
                    CursorUtils.closeQuietly(c)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 0
    }

    /**
     * Closes the input side first, then flushes and closes the output. The directory cache is
     * cleared only when an output stream was open, so a later openOutputDocument relists
     * directories.
     */
    fun closeOutputStream() {

        if(inputStream != null){
            closeInputStream()
        }
        if (outputStream != null) {
            // Flushing before close pushes any bytes still held in the buffer (up to 1 MB for
            // documents) into the target.
            outputStream!!.flush()
            outputStream!!.close()
            directoryCache.clear()
            outputStream = null
        }
    }
    /**
     * Maps a host path to a local target path. Backslashes become the local separator. If the path
     * ends with one of folderParents, the part after that parent's own parent is kept, so
     * "/src/docs" with parent "/src/docs" yields "/docs". With no match, or when a stop or cancel
     * cuts the scan short, only the last name is kept. ".." segments are then dropped, and the
     * result is appended to basePath, or to the external storage root plus a separator when
     * basePath is null.
     */
    fun buildLocalFilePath(
        fileItem: FTData,
        folderParents: List<String>,
        basePath: String?
    ): String {
        var fileItemPath = ""
        val filePath = fileItem.filePath.replace('\\', File.separatorChar)
        for (folderParent in folderParents) {
            if(FTSocket.cancelRequested || FTSocket.stopRequested){
                break
            }
            val parent = folderParent
            // The first matching parent wins; the loop breaks after it even if removing the prefix
            // throws.
            if (filePath.endsWith(parent)) {
                val uPath = File(parent)
                val uPathParent = uPath.parent ?: ""
                try {
                    fileItemPath = filePath.removePrefix(uPathParent)
                } catch (e: Exception) {
                    logMessage("makeLocalFilePath " + e.message)
                }
                break
            }
        }
        if (fileItemPath.isEmpty()) {
            fileItemPath = File.separator + File(filePath).name
        }
        fileItemPath = removeParentSegments(fileItemPath)
        return if (basePath == null) {
            Environment.getExternalStorageDirectory().absolutePath + File.separatorChar + fileItemPath
        } else {
            "$basePath$fileItemPath"
        }
    }
    /**
     * Splits on the separator and drops every ".." segment. Empty segments stay, so a leading
     * separator survives, e.g. "/a/../b" becomes "/a/b".
     */
    private fun removeParentSegments(path: String): String {
        return path.split(File.separatorChar)
            .filter { it != ".." }
            .joinToString(File.separator)
    }

    /**
     * Opens a plain local file for the incoming item: builds the path, creates missing parent
     * folders and the file, then opens a truncating stream. Does nothing when a stop or cancel is
     * pending, leaving the previous outputStream as it was.
     */
    fun openOutputFile(
        fileItem: FTData,
        folderParents: ArrayList<String>,
        basePath: String?
    ) {

        if(FTSocket.cancelRequested || FTSocket.stopRequested){
            return
        }
        val localFilePath = buildLocalFilePath(fileItem, folderParents, basePath)
        try {
            currentFile = File(localFilePath)

            try {

                // Failures creating folders or the file are only printed; the open below still
                // runs and decides whether outputStream is set.
                if (!currentFile!!.parentFile.exists()) {
                    currentFile!!.parentFile.mkdirs()
                }
                currentFile!!.createNewFile()
            } catch (e1: IOException) {
                e1.printStackTrace()
            }

            // append = false truncates any existing file. If the open fails, outputStream is
            // cleared.
            outputStream = BufferedOutputStream(FileOutputStream(localFilePath, false))
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            outputStream = null
        }
    }
    /**
     * Opens a document under the SD card tree at KeyUtils.treeUri as the write target. Its
     * directories are resolved or created, and the last segment is looked up among the parent's
     * children. An existing document is reopened with mode "wt"; a missing one is created and
     * opened with "w". Returns without a stream when the path cannot be resolved, and a pending
     * stop or cancel closes any open output first.
     */
    fun openOutputDocument(context: FileTransferActivity,fileItem:FTData,folderParents:ArrayList<String>,currentCopyPath: String){
        if(FTSocket.cancelRequested || FTSocket.stopRequested){
            closeOutputStream()
            return
        }
        // The path is split on "/". The last segment is the file name, and the earlier ones are
        // walked by resolveDocumentPath.
        val copyPathList = buildLocalFilePath(fileItem, folderParents, currentCopyPath).split("/")
        val sdCardTreeUri = Uri.parse(KeyUtils.treeUri)

        val tmpDocRoot = SdCardDocument.fromTreeUri(context, sdCardTreeUri)
        var newDocument: SdCardDocument? = null
        try {


            // 1. Navigate to the parent directory, creating missing folders.
            val root = resolveDocumentPath(tmpDocRoot, copyPathList) ?: return
            // The parent's URI string keys the cache, so all files in one folder share one
            // listing.
            val cacheKey = root.uri.toString()

            // 2. List the directory's children (cached per directory).
            val insideFiles: MutableMap<String, SdCardDocument> = (directoryCache[cacheKey]
                ?: listDocumentChildren(root, cacheKey)).toMutableMap()

            // 3. Check if target file already exists.
            var document = insideFiles[copyPathList.last()]
            if (document != null) {
                newDocument = document
                currentDocument = newDocument
                // 4. Open existing document with a 1 MB buffer.
                val fileOutputStream = context.contentResolver.openOutputStream(document.uri, "wt")
                // Mode "wt" truncates the existing document, so no old trailing bytes remain after
                // the new data.
                outputStream = BufferedOutputStream(fileOutputStream, 1048576)
            } else {
                if(FTSocket.cancelRequested || FTSocket.stopRequested){
                    closeOutputStream()
                    return
                }

                val name = copyPathList.last()
                // 5. Create new document.
                val parentDocumentUri = root.uri
                val context1 = root.context
                var frc: Uri?
                try {
                    // An empty MIME type is passed, and any exception from the provider counts as
                    // a failed create.
                    frc = DocumentsContract.createDocument(context1.contentResolver, parentDocumentUri, "", name)
                } catch (e: java.lang.Exception) {
                    frc = null
                }
                if (frc != null) {
                    newDocument = SdCardDocument(context1, frc)
                }
                document = newDocument

                if (document != null) {
                    currentDocument = document
                    val fileOutputStream = context.contentResolver.openOutputStream(document.uri, "w")
                    // 6. Open new document with a 1 MB buffer.
                    outputStream = BufferedOutputStream(fileOutputStream, 1048576)
                    // Recording the new document lets a later file with the same name in this
                    // folder reuse it instead of creating another.
                    insideFiles[copyPathList.last()] = document
                } else {
                    ViewerUtils.logDebug("Failed to create new file in sd card","e")
                }
            }
            // Store updated children (with newly created doc if any) in cache.
            directoryCache[cacheKey] = insideFiles
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Navigates from the tree root to the directory above the leaf, creating
     * sub-directories as needed. Returns null if creation fails.
     */
    fun resolveDocumentPath(
        tree: SdCardDocument,
        path: List<String>
    ): SdCardDocument? {
        // When the tree is the SD card root, path segments start at index 3;
        // otherwise skip as many segments as the tree URI has.
        val startIndex = if ("content://com.android.externalstorage.documents/tree/${KeyUtils.getStringPref(
                "sdCardName","")}:" == KeyUtils.treeUri
        ) {
            3
        } else {
            // Otherwise the count of the tree URI's path segments decides how many leading path
            // parts are skipped; a null URI skips none.
            tree.uri?.pathSegments?.size ?: 0
        }

        var current = tree
        // When the path has no segments beyond startIndex, the tree itself is returned as the
        // parent.
        if (path.size <= startIndex) return current

        // Walks indices from startIndex up to size minus two, so the leaf name is never made a
        // folder. For example, path ["", "a", "b", "Docs", "x.txt"] with startIndex 3 visits only
        // "Docs" and returns that folder.
        for (i in startIndex until path.size - 1) {
            val segment = path[i]
            val existing = current.findFile(segment)
            // A child that exists but is not a directory is not reused; a directory is created in
            // its place.
            if (existing != null && DocumentsContract.Document.MIME_TYPE_DIR ==
                CursorUtils.getColumn(existing.context, existing.uri, DocumentsContract.Document.COLUMN_MIME_TYPE)
            ) {
                current = existing
                continue
            }

            // A failed create aborts the whole resolution with null, which makes
            // openOutputDocument return without a stream.
            current = current.createDirectory(segment) ?: return null
        }
        return current
    }

    /**
     * Lists children of [directory] into a LinkedHashMap keyed by display name.
     * Also stores the result in [directoryCache] under [key].
     */
    fun listDocumentChildren(
        directory: SdCardDocument,
        key: String
    ): LinkedHashMap<String, SdCardDocument> {
        // Each child's key is its DISPLAY_NAME. A missing name falls back to an empty key, and a
        // child with the same name as an earlier one replaces it, so the last listed wins.
        val children = directory.listFiles()
        // Size the LinkedHashMap expectation-aware to avoid rehashing.
        // Default load factor is 0.75; ensure capacity > size/0.75.
        val initialCapacity = (children.size / 0.75f).toInt() + 1
        // For example, 30 children give 30 / 0.75 + 1 = 41, while 5 children give 7, which the
        // floor raises to 16.
        val map = LinkedHashMap<String, SdCardDocument>(initialCapacity.coerceAtLeast(16))
        for (child in children) {
            val name = CursorUtils.getColumn(
                child.context,
                child.uri, OpenableColumns.DISPLAY_NAME
            ) ?: ""
            map[name] = child
        }
        // The map is cached here and also returned. openOutputDocument copies it before adding
        // entries and then stores its copy back under the same key.
        directoryCache[key] = map
        return map
    }

    /**
     * Sends one chunk of the file per call and reports the outcome. It returns 1 after a chunk, 0
     * when the file is gone or fully read (after an end marker), and -1 for a null file, a stop or
     * cancel, or an exception. A chunk is a 4-byte little-endian raw length, a 4-byte
     * little-endian compressed length (0 when not compressed), then the bytes. The caller repeats
     * with the same file until the result is not 1, and the open stream carries the read position
     * between calls.
     */
    fun sendFileChunk(file: File?, compression: Boolean, total: Int, current: Int,offset: Long,useReverseByteOrder:Boolean,chunkSize: Int): Int {
        if (file == null) {
            return -1
        }
        val filePath = file.path
        FTSocket.isSendingFile = true

        transferring = false

        try {

            // A missing file is reported to the host as an immediate end marker with no data.
            if (!file.exists()) {
                sendEndMarker(useReverseByteOrder)
                return 0
            }


            // A fresh buffer is made on each call. read may fill less than chunkSize, so only the
            // first nbytes are sent.
            val buf = ByteArray(chunkSize)
            val nbytes: Int

            if (inputStream == null) {
                inputStream = FileInputStream(file)
            }
            // Resumes at offset by skipping that many bytes, only on the first call that sees a
            // positive offset.
            if (offset > 0 && !offsetSkipped) {
                offsetSkipped = true
                inputStream?.skip(offset)

            }

            // Checked after opening and skipping but before reading, so a cancel sends no further
            // data; handleCancel runs on the socket side.
            if(FTSocket.stopRequested || FTSocket.cancelRequested){
                FTSocket.handleCancel()
                return -1

            }
            if (file.exists()) {
                nbytes = inputStream?.read(buf) ?: 0
                if (nbytes > 0) {
                    // Both counters grow by the raw bytes read, not by the compressed size.
                    FTSocket.transferredBytes += nbytes.toLong()
                    FTSocket.totalBytesSent += nbytes.toLong()

                    // ByteBuffer writes big-endian, and reversing gives little-endian: 300 is 00
                    // 00 01 2C, sent as 2C 01 00 00.
                    val nbytesBuffer = ByteBuffer.allocate(4).putInt(nbytes)
                    val nbytesHeader = nbytesBuffer.array()
                    sendBytes(nbytesHeader.reversedArray(), useReverseByteOrder)

                    var zipped: ByteArray? = null
                    if (compression) {
                        // A short last chunk is trimmed before deflating so leftover buffer bytes
                        // are not included; a full chunk is deflated as it is.
                        zipped = if (nbytes < chunkSize) {
                            FTUtils.deflate(buf.copyOf(nbytes))
                        } else {
                            FTUtils.deflate(buf)
                        }
                    }
                    // If deflate yields null, the chunk falls back to the raw form with a zero
                    // compressed length.
                    if (zipped != null) {//file data compressed size
                        val compressedHeader = ByteBuffer.allocate(4).putInt(zipped.size)
                        val compressedHeaderBytes = compressedHeader.array()
                        sendBytes(compressedHeaderBytes.reversedArray(), useReverseByteOrder)
                        sendBytes(zipped, useReverseByteOrder)
                    } else {//compressed size 0, then raw file data
                        val tmpCompressedHeader = ByteBuffer.allocate(4).putInt(0)
                        val compressedHeaderOfTmpCompressedHeader = tmpCompressedHeader.array()
                        sendBytes(compressedHeaderOfTmpCompressedHeader.reversedArray(), useReverseByteOrder)
                        if (nbytes < chunkSize) {

                            sendBytes(buf.copyOf(nbytes), useReverseByteOrder)
                        } else {
                            sendBytes(buf, useReverseByteOrder)
                        }

                    }
                    FTSocket.chunksSent++
                    FTSocket.onChunkSent()
                    FTSocket.updateProgress(current, total, bytesSent, FTSocket.transferredBytes)
                    nbytesBuffer.clear()

                    return 1

                } else {

                    // A read of -1 or 0 ends the file. The end marker, a final progress update,
                    // the success flag and closing the stream finish it.
                    sendEndMarker(useReverseByteOrder)

                    FTSocket.updateProgress(current, total, bytesSent, FTSocket.transferredBytes)
                    logMessage("V2H Transferring File Success. Path =  $filePath")

                    FTSocket.transferSucceeded = true
                    closeInputStream()
                    return 0
                }
            } else {

                sendEndMarker(useReverseByteOrder)
                return 0
            }
        } catch (e: Exception) {
            // Any failure still ends the file for the host with an end marker, and the stream is
            // closed so the next call reopens the file.
            e.printStackTrace()
            logMessage("V2H exception while transferring file : $filePath")
            sendEndMarker(useReverseByteOrder)
            closeInputStream()

            return -1
        }
    }

    /**
     * Sends a rename request: a type byte chosen by isFolder, then the old name as a little-endian
     * length plus UTF-8 bytes, then the new full path in the same form. Every write uses the
     * non-reversed flag.
     */
    fun sendRenameRequest(oldName: String, newName: String, isFolder: Boolean) {
        val requestType = (if (isFolder) 3 else 2).toByte()
        sendBytes(byteArrayOf(requestType), false)
        var oldNameBytes = ByteArray(0)
        try {
            oldNameBytes = oldName.toByteArray(Charsets.UTF_8)
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        val oldNameHeader = ByteBuffer.allocate(4).putInt(oldNameBytes.size).array()
        sendBytes(oldNameHeader.reversedArray(), false)
        sendBytes(oldNameBytes, false)
        // A bare drive name such as "C:" gets a separator so its parent resolves.
        val oldPath = (if (!oldName.endsWith("\\") && oldName.endsWith(":")) {
            oldName.replace(":", ":\\")
        } else {
            oldName
        }).replace('\\', '/')
        // The parent is taken after backslashes become "/", the separator File uses on Android.
        // For example, "D:\dir\old.txt" gives parent "D:/dir" and new path "D:/dir/new.txt".
        val newPath = "${File(oldPath).parent}${File.separator}$newName"
        var newPathBytes = ByteArray(0)
        try {
            newPathBytes = newPath.toByteArray(Charsets.UTF_8)
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        val newPathHeader = ByteBuffer.allocate(4).putInt(newPathBytes.size).array()
        sendBytes(newPathHeader.reversedArray(), false)
        sendBytes(newPathBytes, false)
    }

    /**
     * Closes the received file's stream and stamps currentFile with the item's fileLMD.
     * currentFile is what openOutputFile last set, because openOutputDocument does not change it.
     */
    fun finishOutputFile(fileItem: FTData) {
        try {
            outputStream?.close()
            currentFile?.setLastModified(fileItem.fileLMD)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun sendTransferCompleted() {
        // The completion byte goes out only when no stop or cancel is pending. ftStatus is set
        // before the send and completionMessageSent after it.
        if (!FTSocket.stopRequested && !FTSocket.cancelRequested) {
            Log.e("e", "41 message sent")
            FTSocket.writeLog("V2H sending file transfer completed message to host")
            FTSocket.ftStatus = FTSocket.FTStatus.FT_ACK
            FTSocket.sendData(byteArrayOf(41), true)
            FTSocket.completionMessageSent = true
        }
    }

    fun sendEndMarker(useReverseByteOrder: Boolean){
        // Four zero bytes, which read the same after reversal, so the flag only matters to
        // sendData.
        val lengthBuffer = ByteBuffer.allocate(4).putInt(0)
        val b1 = lengthBuffer.array()
        sendBytes(b1.reversedArray(),useReverseByteOrder)
    }
    /**
     * Every write in this class goes through here to FTSocket.sendData, with the flag passed
     * unchanged.
     */
    fun sendBytes(buf:ByteArray,useReverseByteOrder: Boolean){
        FTSocket.sendData(buf, useReverseByteOrder)
    }

    /**
     * Joins fixedPath and the item's fileName for the host, forcing a leading "/" onto the name.
     * For Windows hosts, a name ending in "/" has every "/" turned into "\", so "docs/" becomes
     * "\docs\" after fixedPath. Other hosts get the name appended as it is, and Linux hosts have
     * "//" pairs collapsed, so "/home/u/" and "a.txt" give "/home/u/a.txt".
     */
    fun buildFilePath(file: FTData, fixedPath: String?, hostOs: String?): String {
        var filepath = file.fileName
        if (!filepath.startsWith("/")) {
            filepath = "/$filepath"
        }
        return if (ViewerUtils.isWindowsHost(hostOs)) {
            if (filepath.endsWith("/")) {
                filepath = filepath.replace(
                    "/",
                    "\\"
                )
            }
            if (filepath.startsWith("\\")) {
                "$fixedPath$filepath"
            } else {
                "$fixedPath\\$filepath"
            }
        } else {
            filepath = if (filepath.startsWith("/")) {
                "$fixedPath$filepath"
            } else {
                "$fixedPath/$filepath"
            }
            if (ViewerUtils.isLinuxHost(hostOs)) {
                filepath.replace("//", "/")
            } else {
                filepath
            }
        }
    }

    /**
     * Streams the names of the files to send, each as a little-endian length plus the UTF-8 path
     * from buildFilePath. Android hosts also get each file's size as 8 little-endian bytes and its
     * last-modified time as a length-prefixed "MM/dd/yyyy HH:mm:ss" string. For other hosts the
     * loop stops after the first item when skipCountUpdate is false. The list ends with an end
     * marker, unless a stop or cancel is pending, in which case handleCancel runs instead.
     */
    fun sendFileNames(filesNeedToSend:List<FTData>,fixedPath:String?,hostOs:String?,skipCountUpdate: Boolean) {

        for (fileItem in filesNeedToSend) {

            val file = fileItem
            // Resolve filepath
            val filepath = buildFilePath(file, fixedPath, hostOs)

            // Filepath length (byte order reversed), then filepath
            var filenameBytes = ByteArray(0)
            try {
                filenameBytes = filepath.toByteArray(Charsets.UTF_8)
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }
            val filenameHeaderLength = ByteBuffer.allocate(4).putInt(filenameBytes.size)
            val filenameHeaderLengthBytes: ByteArray = filenameHeaderLength.array()
            sendBytes(filenameHeaderLengthBytes.reversedArray(), false)
            sendBytes( filenameBytes, false)

            // Posts a count update to the UI thread for each item sent, passing the size of the
            // whole list.
            if (!skipCountUpdate) {
                val activity = FTSocket.mActivity
                activity.runOnUiThread(FileCountUpdateRunnable(activity, filesNeedToSend.size))
            }

            // Transfer file size and LMD ONLY if connected hostOs is Android
            if (ViewerUtils.isAndroidHost(hostOs)) {
                // Filesize, byte order reversed
                val fileSizeHeaderInBytes = ByteBuffer.allocate(8).putLong(file.fileSize)
                    .array()
                sendBytes( fileSizeHeaderInBytes.reversedArray(), false)
                // LMD length (byte order reversed), then LMD
                val modifiedDateHeaderFormat = SimpleDateFormat(
                    "MM/dd/yyyy HH:mm:ss",
                    Locale.ENGLISH
                )

                val modifiedDate =modifiedDateHeaderFormat.format(Date(file.fileLMD))
                if (modifiedDate != null) {
                    // The header counts characters. With Locale.ENGLISH the digits, slashes,
                    // colons and space are all single UTF-8 bytes, so it equals the byte count.
                    val modifiedDateHeaderInBytes = ByteBuffer.allocate(4).putInt(
                        modifiedDate.length
                    ).array()
                    sendBytes(modifiedDateHeaderInBytes.reversedArray(), false)
                    val modifiedDatePacketBytes = modifiedDate.toByteArray(Charsets.UTF_8)
                    sendBytes(modifiedDatePacketBytes, false)
                }
                continue
            }
            if (!skipCountUpdate) {
                break
            }
        }
        if (!FTSocket.stopRequested && !FTSocket.cancelRequested) {
            sendEndMarker(false)
            return
        }
        FTSocket.handleCancel()
    }

    /**
     * Sends one batch of up to 2000 names, starting at index, as gzip-compressed JSON followed by
     * an end marker. A full batch of 2000 is marked "inprogress"; a shorter one is "completed" and
     * sets hasMoreBatches to 0. With 4500 files, calls at index 0 and 2000 each send 2000 in
     * progress, and index 4000 sends the last 500 as completed. An empty batch, such as index 4000
     * with exactly 4000 files, also calls onAllFileNamesSent.
     */
    @Throws(IOException::class, JSONException::class)
    fun sendFileNamesBatchJson(fixedPath:String?,hostOs:String?,filesNeedToSend:List<FTData>,index:Int) {

        val MAX_BSON_FILE_NAME_LIST_SIZE = 2000
        val json = JSONArray()
        var tmpFileNameListToUse: List<FTData>
        // Takes the rest when fewer than 2000 remain and exactly 2000 otherwise; index must not
        // exceed the list size, or subList throws.
        if((filesNeedToSend.size - index) < MAX_BSON_FILE_NAME_LIST_SIZE){
            tmpFileNameListToUse = filesNeedToSend.subList(index,filesNeedToSend.size)
        }else{
            tmpFileNameListToUse = filesNeedToSend.subList(index,index+MAX_BSON_FILE_NAME_LIST_SIZE)


        }
        for (fileItem in tmpFileNameListToUse) {
            // Resolve filepath to send to host
            val filepath = buildFilePath(fileItem, fixedPath, hostOs)

            // Add filepath and type to the batch
            val obj = JSONObject()
            // Each entry holds the host-side path and the item's fileType.
            obj.put("filepath", filepath)
            obj.put("type",fileItem.fileType)
            json.put(obj)


        }
        var status = JSONObject()
        if(filesNeedToSend.size >= MAX_BSON_FILE_NAME_LIST_SIZE && tmpFileNameListToUse.size == MAX_BSON_FILE_NAME_LIST_SIZE){
            status.put("status","inprogress")
            status.put("v2h_items_details_for_existence_check",json)
        }else{
            status.put("status","completed")
            status.put("v2h_items_details_for_existence_check",json)
            hasMoreBatches = 0
        }
        val compressed: ByteArray? = FTUtils.compressGzip(status.toString())
        FTSocket.sendCompressed(compressed!!)
        // The end marker follows the compressed payload as a separate zero length.
        sendEndMarker(false)
        logMessage("v2hSendFileNamesJsonFlow: ---- batch with files: ${tmpFileNameListToUse.size} sent ----")
        if(tmpFileNameListToUse.isEmpty()){
            FTSocket.onAllFileNamesSent()
        }

    }

    /**
     * Begins an outgoing transfer. It closes any leftover source stream and, unless resuming,
     * resets the stop and cancel flags and the byte counters, then sends the start byte. When the
     * list is not empty, it sends the first item's localFolderPath and then transferFolderPath,
     * each as a little-endian 4-byte length plus bytes; an empty list sends only the start byte.
     */
    fun startTransfer(filesNeedToSend: List<FTData>, transferFolderPath: String, fileTransferResume: Boolean) {
        closeInputStream()
        if (!fileTransferResume) {
            FTSocket.stopRequested = false
            FTSocket.cancelRequested = false
            FTSocket.transferredBytes = 0

            bytesSent = 0
        }

        // Signal V2H Start
        sendBytes(byteArrayOf(0x10),false)
        // Send source folder and destination folder to host
        if(filesNeedToSend.isNotEmpty()){
            val firstItem: FTData = filesNeedToSend[0]
            var folderPath: ByteArray = byteArrayOf()
            try {
                // The source folder comes from the first item only and is also kept in
                // FTSocket.sourceFolderPath.
                FTSocket.sourceFolderPath = firstItem.localFolderPath
                // toByteArray() without arguments encodes as UTF-8 in Kotlin, matching the other
                // name headers.
                folderPath = firstItem.localFolderPath.toByteArray()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val srcFolderPathHeaderLength = ByteBuffer.allocate(4).putInt(folderPath.size)
            val srcFolderPathHeaderLengthBytes: ByteArray = srcFolderPathHeaderLength.array()
            // Send bytes of length of source path

            sendBytes(srcFolderPathHeaderLengthBytes.reversedArray(),false)
            // Send source path
            sendBytes(folderPath,false)
            var dstFolderPath: ByteArray = byteArrayOf()
            try {
                dstFolderPath = transferFolderPath.toByteArray()
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }
            val dstFolderPathHeaderLength =  ByteBuffer.allocate(4).putInt(dstFolderPath.size)
            val dstFolderPathHeaderLengthBytes: ByteArray = dstFolderPathHeaderLength.array()
            // Send bytes of length of destination path

            sendBytes(dstFolderPathHeaderLengthBytes.reversedArray(),false)
            // Send destination path
            sendBytes(dstFolderPath,false)
        }

    }
}
