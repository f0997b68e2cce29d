/*
 * Receives a PDF pushed by the host over a WebSocket and passes it to the Android print service,
 * showing a progress notification. Construction opens the socket and posts the notification; a
 * text message reporting success makes it send a start byte, after which every binary frame moves
 * one state machine a single step: name length, name, size, date length, date, then alternating
 * chunk length and chunk data. Chunks are appended to print.pdf in the cache directory, and a
 * chunk length of zero or less closes the file, sends an end byte and starts a print job.
 * stopPrinting, reached on host disconnect or an I/O failure, cancels the socket and notification
 * and drops the stream.
 */
package com.fennetra.viewer.session.utils.socket

import android.content.Context
import android.print.PrintAttributes
import android.print.PrintManager
import androidx.privacysandbox.ads.adservices.java.internal.a_2
import androidx.core.content.ContextCompat
import com.fennetra.viewer.session.model.SessionSocketData
import com.fennetra.viewer.session.utils.PdfPrintAdapter
import com.fennetra.viewer.session.view.activity.SessionActivity
import com.fennetra.viewer.utils.ViewerUtils
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.nio.charset.StandardCharsets
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import app.action.NotificationBuilder
import app.notification.TransferNotifier
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocketListener
import okio.ByteString
import okhttp3.WebSocket

class RemotePrintSocket(
    private val activity: SessionActivity, url: String
) : WebSocketListener() {
    private val notificationHelper: TransferNotifier
    /**
     * Names the field the next binary frame carries; each frame is consumed whole by one branch of
     * onMessage, so the host's send order must match this sequence exactly.
     */
    private var state: PrintRequest = PrintRequest.FILE_NAME_LENGTH
    /**
     * Total size from the FILE_SIZE frame, used only as the denominator of the progress
     * percentage.
     */
    private var fileSize = 0L
    private val webSocket: WebSocket
    private val printFile: File
    /**
     * Non-null only from the LMD frame until the transfer ends or stops; while null, chunk data
     * frames are dropped without writing.
     */
    private var outputStream: BufferedOutputStream? = null

    init {
        ViewerUtils.logDebug("Remote Print URL : $url", "g")
        // Connect and read timeouts are 20 seconds, and the socket is opened with this object as
        // its listener, so the onMessage overrides below receive this transfer's frames.
        val mClient = OkHttpClient.Builder()
        mClient.connectTimeout(20, TimeUnit.SECONDS)
        mClient.readTimeout(20, TimeUnit.SECONDS)
        val client = mClient.build()
        val request = Request.Builder()
        request.url(url)
        webSocket = client.newWebSocket(request.build(), this)

        val executor = client.dispatcher.executorService as ThreadPoolExecutor
        executor.shutdown()

        // A fixed name in the cache directory, so each transfer overwrites the previous file.
        printFile = File(activity.cacheDir, "print.pdf")

        notificationHelper = TransferNotifier(activity, 2)
        // The notification starts at 1 on a 100-step bar; CHUNK_DATA frames later move it with
        // updateProgress.
        notificationHelper.mBuilder = NotificationBuilder(activity, "RemotePrint").apply {
            contentTitle = NotificationBuilder.limitCharSequenceLength("Remote printing in progress")
            contentText = NotificationBuilder.limitCharSequenceLength("1%")
            TransferNotifier.clearSessionState()
            notification.icon = 2131231165
            priority = -1
            setFlag(16, false)
            setFlag(2, true)
            color = ContextCompat.getColor(activity, 2131099680)
            setFlag(8, true)
            progressMax = 100
            progress = 1
            progressIndeterminate = false
        }
        notificationHelper.buildNotification("RemotePrint", true)
    }

    /**
     * On receiving text message with the session result
     */
    override fun onMessage(socket: WebSocket, text: String) {
        // The text is parsed into SessionSocketData; a result of success in any letter case starts
        // the transfer, and a desc matching the disconnect message stops it. Other messages, and
        // text that parses to null, are ignored.
        val sessionData = a_2.e(
            SessionSocketData::class.java,
            text
        ) as SessionSocketData?
        sessionData?.let {
            val result = it.result
            val desc = it.desc
            if (result != null && result.equals("success", ignoreCase = true)) {
                //Send 6 to start receiving
                val start: ByteArray = byteArrayOf(0x36)
                // Byte 0x36 is the ASCII digit 6, the signal for the host to begin sending frames.
                webSocket.send(okio.ByteString.of(*start))
            } else if (desc != null && desc.equals(
                    "Host disconnected..",
                    ignoreCase = true
                )
            ) {
                stopPrinting()
            }
        }
    }

    /**
     * On receiving bytes containing chunk of data
     */
    override fun onMessage(socket: WebSocket, bytes: okio.ByteString) {
        val receivedBytes = bytes.toByteArray()

        // Every branch advances state before using the bytes; error paths then override it with
        // DEFAULT, which the empty else branch turns into a sink for all later frames.
        when (state) {
            // Length frames for the name and the date are skipped: the following frame is taken
            // whole, whatever its size.
            PrintRequest.FILE_NAME_LENGTH -> {
                state = PrintRequest.FILE_NAME
            }
            PrintRequest.FILE_NAME -> {
                state = PrintRequest.FILE_SIZE

                try {
                    val name = String(receivedBytes, StandardCharsets.UTF_8)
                } catch (e: Exception) {
                }
            }
            PrintRequest.FILE_SIZE -> {
                state = PrintRequest.LMD_LENGTH

                fileSize = ViewerUtils.bytesToLongLittleEndian(receivedBytes)
            }
            PrintRequest.LMD_LENGTH -> {
                state = PrintRequest.LMD
            }
            PrintRequest.LMD -> {

                state = PrintRequest.CHUNK_LENGTH

                try {
                    val lastModifiedDate = String(receivedBytes, StandardCharsets.UTF_8)
                } catch (e: Exception) {
                }

                //Start appending chunks to print.pdf file
                try {
                    if (!printFile.parentFile.exists()) printFile.parentFile.mkdirs()
                    printFile.createNewFile()
                    outputStream = BufferedOutputStream(FileOutputStream(printFile))
                } catch (e: Exception) {
                    e.printStackTrace()
                    // A failure to open the file ends the transfer: DEFAULT makes later frames
                    // no-ops and stopPrinting cancels the socket.
                    state = PrintRequest.DEFAULT
                    stopPrinting()
                }
            }
            PrintRequest.CHUNK_LENGTH -> {
                val chunkSize = ViewerUtils.bytesToInt(receivedBytes, true)

                // A positive length means the next frame is chunk data; zero or a negative value
                // marks the end of the file.
                if (chunkSize > 0) {
                    state = PrintRequest.CHUNK_DATA
                } else {
                    state = PrintRequest.DEFAULT

                    //Start document printing process
                    try {
                        //Send 7 to end receiving
                        val end: ByteArray = byteArrayOf(0x37)
                        // Byte 0x37 is the ASCII digit 7, telling the host receiving has ended; it
                        // goes out before the file is closed and printed.
                        webSocket.send(okio.ByteString.of(*end))

                        // Closing flushes the buffered tail so the print adapter reads the
                        // complete file.
                        outputStream?.close()
                        printDocument(printFile)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            PrintRequest.CHUNK_DATA -> {

                // Returning to CHUNK_LENGTH makes the stream alternate length frame and data frame
                // until the terminating length arrives.
                state = PrintRequest.CHUNK_LENGTH

                try {
                    val stream = outputStream
                    if (stream != null) {
                        stream.write(receivedBytes)
                        // The progress reads the file's length: what is written must reach it.
                        stream.flush()
                        // Bytes on disk over the announced size, for example 50000 of 200000 gives
                        // 25; dividing as Double keeps the fraction before scaling to a
                        // percentage.
                        val progress = ((printFile.length() / fileSize.toDouble()) * 100.0).toInt()
                        notificationHelper.updateProgress(progress)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    state = PrintRequest.DEFAULT
                    stopPrinting()
                }
            }
            else -> {}
        }
    }

    /**
     * Hands the file path to PdfPrintAdapter and starts a print job with default attributes;
     * failures are only logged, so the caller sees no error.
     */
    private fun printDocument(file: File) {
        val printManager = activity.getSystemService(Context.PRINT_SERVICE) as PrintManager
        try {
            printManager.print(
                "FenneTra",
                PdfPrintAdapter(file.path),
                PrintAttributes.Builder().build()
            )
            ViewerUtils.logDebug("Print Document Adapter invoked", "g")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Clearing outputStream after closing it means any CHUNK_DATA frame that still arrives skips
     * writing instead of using a closed stream.
     */
    fun stopPrinting() {
        ViewerUtils.logDebug("Stopped Remote Printing", "g")
        notificationHelper.cancelNotification(222)
        webSocket.cancel()
        try {
            outputStream?.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        outputStream = null
    }

    /**
     * FILE_NAME_LENGTH is the starting state and each later value names the field expected next;
     * DEFAULT is the idle end state.
     */
    private enum class PrintRequest {
        DEFAULT, FILE_NAME_LENGTH, FILE_NAME, FILE_SIZE, LMD_LENGTH, LMD, CHUNK_LENGTH, CHUNK_DATA
    }
}
