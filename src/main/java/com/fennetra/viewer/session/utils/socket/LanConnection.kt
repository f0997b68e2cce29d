/*
 * Runs one LAN remote session over a plain socket. authenticate exchanges the host key, checks the
 * result and reads the desktop name and resolution in a fixed order. buildHandshakeBuffer packs a
 * fixed-width, zero-padded record whose fields grow with initDataVersion and protocolVersion.
 * readLoop then reads one type byte per message and dispatches its payload to the activity, the
 * EventBus, SessionSocket or the abstract hooks that subclasses supply. All reads pass through
 * readFully or readBytes, which call onHandshakeFailed instead of throwing. Teardown and the
 * choice between reconnecting and the TCP fallback therefore depend on the shared closing,
 * mainReader, reconnectRequested and errorCode state.
 */
package com.fennetra.viewer.session.utils.socket

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.bumptech.glide.c_2
import com.fennetra.viewer.base.model.EventBusData
import com.fennetra.viewer.broker.model.HostDetail
import com.fennetra.viewer.broker.model.ResourceData
import com.fennetra.viewer.broker.model.SchedulerData
import com.fennetra.viewer.session.utils.sound.AudioDecoder
import com.fennetra.viewer.session.view.activity.SessionActivity
import com.fennetra.viewer.session.view.activity.SessionTickRunnable
import com.fennetra.viewer.utils.ViewerUtils
import com.fennetra.viewer.utils.KeyUtils
import org.greenrobot.eventbus.EventBus
import source.home.utils.ScheduleUtils
import java.io.DataInputStream
import java.io.DataOutputStream
import java.net.Socket
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Arrays
import java.util.concurrent.LinkedBlockingQueue
import okhttp3.WebSocketListener

abstract class LanConnection: WebSocketListener() {
    @JvmField var pendingFlag = 0
    var targetSize = 0
    var cursorX = 0
    var cursorY = 0
    var screenHeight = 0
    var screenWidth = 0
    @JvmField var resolutionIndex = 0
    @JvmField var screenIndex = 0
    /**
     * Set by showScaledBitmap: 1.0 when the cursor is already wider than the target size,
     * otherwise the target pixel width divided by screenWidth.
     */
    var scaleFactor = 0f
    @JvmField var serverAddress: String? = null
    var proxyHost: String? = null
    var desktopName: String? = null
    var hostLocked = false
    var sessionReady = false
    var keyChar = '\u0000'
    var clipboardEnabled = false
    var resourceData: ResourceData? = null
    var schedulerData: SchedulerData? = null
    @JvmField var soundEnabled = false
    /**
     * readLoop sets this to true after every message type byte it reads. onHandshakeFailed checks
     * it first, so a failure after any message has arrived leads to a reconnect rather than the
     * TCP fallback.
     */
    var reconnectRequested = false
    /**
     * When true, message 64 reads a 16-byte or 48-byte length header (chosen by headerLength)
     * instead of a 4-byte little-endian length.
     */
    var extendedHeader = false
    /**
     * Cleared by cancelConnection and by message 64 when it reads a non-positive frame length.
     */
    @JvmField var streamActive = false
    /**
     * True only when authenticate ends with a result of 0. It is cleared again if the screen
     * resolution could not be read or an exception occurred.
     */
    @JvmField var authSucceeded = false
    var isLocked = false
    var isBlocked = false
    /**
     * Set by readDesktopName; readResolution runs after the name only when this is true.
     */
    var nameValid = false
    @JvmField var isReconnecting = false
    /**
     * Once true, readLoop stops at its next check and onHandshakeFailed returns at once, so
     * teardown runs at most once while this stays set.
     */
    @JvmField var closing = false
    /**
     * Only the value 48 selects the twelve-int header in message 64; every other value reads the
     * 16-byte form.
     */
    var headerLength = 16
    @JvmField var activity: SessionActivity? = null
    /**
     * Read with !! in authenticate, buildHandshakeBuffer and messages 69 and 140; reading it
     * before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var hostDetail: HostDetail
    /** False until a session names its host, e.g. when the hints are opened from the settings. */
    val hasHostDetail: Boolean get() = ::hostDetail.isInitialized
    @JvmField var socket: Socket? = null
    @JvmField var soundSocket: Socket? = null
    @JvmField var inputStream: DataInputStream? = null
    @JvmField var soundInputStream: DataInputStream? = null
    @JvmField var outputStream: DataOutputStream? = null
    @JvmField var soundOutputStream: DataOutputStream? = null
    /**
     * readLoop polls this on every pass and returns when it is null or interrupted;
     * cancelConnection interrupts it and sets it to null.
     */
    var mainReader: Thread? = null
    var soundReader: SocketWorkerThread? = null
    /**
     * Starts at -1; authenticate stores 5 when the host returns that result, and onHandshakeFailed
     * then reconnects. A value of -186 makes onHandshakeFailed do nothing.
     */
    var errorCode = -1
    @JvmField var isRunning = false
    @JvmField var isPaused = false
    var isDisconnected = false
    @JvmField var protocolVersion = 0
    var serverTimestamp: Long = 0
    var lastReceivedTime: Long = 0
    @JvmField var soundPlayer: AudioDecoder? = null
    /**
     * Reused for every message type byte in readLoop, so it still holds the last type when the
     * loop logs its exit.
     */
    @JvmField val singleByte = ByteArray(1)
    /**
     * Scratch buffer that message 11 reuses for the last four bytes of its 8-byte header.
     */
    val headerBytes = ByteArray(4)
    var canSendInput = true
    var h264Enabled = false
    val messageQueue = LinkedBlockingQueue<Any>()

    var isReceiving = false

    var h265Enabled = false
    /**
     * Last value from message 69: 1 enables H.264, 2 enables H.265, 3 enables both, and 0 enables
     * neither.
     */
    var receivedH26xValue = 0
    /**
     * A value of -1 means no message 69 has been handled yet, so the first one always restarts the
     * decoder on non-Android hosts.
     */
    var previousH26xValue = -1

    /**
     * Receives the resolution payload that readResolution reads after an 8-byte length header.
     */
    abstract fun onResolutionPacket(data: ByteArray?)

    /**
     * Receives the resolution payload that readResolution reads after a 4-byte length header.
     * authenticate and message 17/18 use this form when serverMinor is 37 or higher.
     */
    abstract fun onResolutionPacketV2(data: ByteArray?)
    /**
     * Given 12 bytes by the resolution-switch message for older servers and 24 bytes by
     * authenticate.
     */
    abstract fun readScreenInfo(data: ByteArray?)
    /**
     * Called by message 11 when its big-endian length is zero or negative; no payload is read in
     * that case.
     */
    abstract fun onEmptyPayload(length: Int)
    /**
     * Receives the payload of message 11 after readBytes has read the number of bytes its header
     * gave.
     */
    abstract fun handlePayload(payload: ByteArray?)
    /**
     * Receives each frame payload from message 64; SessionSocket.instance.scheduleRetry is called
     * right after it.
     */
    abstract fun handleFrameData(buffer: ByteArray?)
    /**
     * Called for every type byte that readLoop does not list; the returned value is ignored and
     * nothing more is read for that message.
     */
    abstract fun handleUnknownMessage(flags: Int): Int?
    abstract fun handleAutoLogin(
        autoLoginUsername: String?,
        initState: Boolean,
        authCheck: Boolean
    )

    /**
     * Receives the length-prefixed payload of message 111.
     */
    abstract fun handleClipboardData(data: ByteArray?)


    /**
     * Called with the type byte itself, 70 or 71.
     */
    abstract fun onHostDisable(i: Int)

    companion object {
        // Blocks on the input stream and handles one message per pass until the stream yields a
        // 0xFF type byte, the host closes the session, closing is set, or mainReader is cleared or
        // interrupted. A failed read does not throw. readFully calls onHandshakeFailed, which sets
        // closing and clears mainReader, so the loop ends at its next check. Each case must read
        // exactly its own payload, or the next type byte is taken from the middle of a message.
        @JvmStatic
        fun readLoop(connection: LanConnection) {
            val flagByte = connection.singleByte
            while (true) {
                val reader = connection.mainReader
                if (reader == null) return
                if (reader.isInterrupted) return
                connection.readFully(flagByte)
                // The byte is signed here, so -1 is the raw value 0xFF. A type of 255 therefore
                // ends the loop and never reaches the when branch.
                if (flagByte[0].toInt() == -1) break
                if (SessionSocket.sessionClosedByHost) break
                if (connection.closing) break
                // Masking with 255 gives the unsigned type: raw byte -124 becomes 132, for
                // example.
                val flags = flagByte[0].toInt() and 255
                // This is set before the message is handled, so a failure while reading this very
                // payload already counts toward the reconnect branch.
                connection.reconnectRequested = true
                when (flags) {
                    // Four bytes; only byte 1 is used, and the value 1 turns blankHostScreen on.
                    // The same byte is posted as EventBusData 509 and saved as a preference.
                    9 -> {
                        val data = ByteArray(4)
                        connection.readFully(data)
                        connection.activity!!.blankHostScreen = data[1].toInt() == 1
                        EventBus.getDefault().post(EventBusData(509, data[1].toInt()))
                        val activity = connection.activity
                        activity!!.savePreference(SessionActivity.SavePreferenceType.BLANK_HOST_SCREEN, activity.blankHostScreen, null)
                    }

                    // Both type values take the same path. Servers with serverMinor 37 or higher
                    // send a length-prefixed resolution block; older ones send a fixed 12-byte
                    // record for readScreenInfo. The loader is dismissed afterwards in either
                    // case.
                    17, 18 -> {
                        KeyUtils.writeLog("LAN -> Resolution switch happened $flags")
                        SessionSocket.resolutionChanged = true
                        if (SessionSocket.serverMinor >= 37) {
                            connection.readResolution(true)
                        } else {
                            val readLength = ByteArray(12)
                            connection.readFully(readLength)
                            connection.readScreenInfo(readLength)
                        }
                        val activity = connection.activity
                        if (activity != null) {
                            KeyUtils.writeLog("LAN -> Loader is dismissed ")
                            activity.dismissLoader()
                        }
                    }

                    // From protocolVersion 13 the code 60 is sent back and no payload is read;
                    // older hosts send two bytes that are read and dropped.
                    60 -> if (connection.protocolVersion >= 13) {
                        SessionSocket.sendProtocolCode(60)
                    } else {
                        val oneByte = ByteArray(2)
                        connection.readFully(oneByte)
                    }

                    // A 20-byte header followed by cursor image bytes. Bytes 12 to 15 give the
                    // image length as a big-endian int, for example 00 00 01 00 for 256 bytes. Any
                    // failure while decoding or scaling is only logged, so the loop goes on.
                    59 -> try {
                        val readLength = ByteArray(20)
                        connection.readFully(readLength)
                        connection.readScreenDimensions(readLength)
                        val cursorLength = bytesToInt(Arrays.copyOfRange(readLength, 12, 16))
                        val cursorData = connection.readBytes(cursorLength)
                        connection.showScaledBitmap(cursorData)
                    } catch (e: Exception) {
                        KeyUtils.writeLog("LAN -> Remote cursor Exception : " + e.message)
                    }

                    20 -> try {
                        val readLength = ByteArray(4)
                        connection.readFully(readLength)
                        // The four length bytes are reversed before ViewerUtils.bytesToInt.
                        // Messages 21, 140 and 250 reverse them the same way, and message 111 does
                        // not.
                        val clipboardData = connection.readBytes(ViewerUtils.bytesToInt(readLength.reversedArray(), true))
                        connection.activity!!.handleClipboardMessage(clipboardData)
                    } catch (e: Exception) {
                        KeyUtils.writeLog("LAN -> Clipboard Exception : " + e.message)
                    }

                    21 -> try {
                        val readLength = ByteArray(4)
                        connection.readFully(readLength)
                        val fileData =
                            connection.readBytes(ViewerUtils.bytesToInt(readLength.reversedArray(), true))
                        connection.activity!!.handleFileMessage(fileData)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    // One status byte; the values 0 and 48 post EventBusData 502, and every value
                    // is logged.
                    251 -> try {
                        val readLength = ByteArray(1)
                        connection.readFully(readLength)
                        if (readLength[0].toInt() == 0 || readLength[0].toInt() == 48) {
                            EventBus.getDefault().post(EventBusData(502))
                        }
                        KeyUtils.writeLog("Received Host Lock protocol state from host " + readLength[0].toInt())
                    } catch (e: Exception) {
                    }

                    // Two bytes; byte 1 drives both the posted EventBusData 508 and
                    // blockRemoteInput, where the value 1 turns it on.
                    128 -> {
                        val readLength = ByteArray(2)
                        connection.readFully(readLength)
                        EventBus.getDefault().post(EventBusData(508, readLength[1].toInt()))
                        val activity = connection.activity
                        activity!!.blockRemoteInput = readLength[1].toInt() == 1
                        activity.savePreference(SessionActivity.SavePreferenceType.BLOCK_REMOTE_INPUT, activity.blockRemoteInput, null)
                    }

                    66 -> try {
                        val readLength = ByteArray(1)
                        connection.readFully(readLength)
                        KeyUtils.writeLog("Received Sound protocol state from host " + readLength[0].toInt())
                        // Converting the byte to a string and back yields its signed value, so a
                        // byte above 127 is posted as a negative number.
                        EventBus.getDefault().post(EventBusData(510, readLength[0].toString().toInt()))
                    } catch (e: Exception) {
                    }

                    97 -> try {
                        val readLength = ByteArray(1)
                        connection.readFully(readLength)
                        KeyUtils.writeLog("Received MIC protocol state from host " + readLength[0].toInt())
                        EventBus.getDefault().post(EventBusData(507, readLength[0].toString().toInt()))
                    } catch (e: Exception) {
                    }

                    // Reads the lock byte, the auth byte and a 4-byte username length. The
                    // username is read only when c_2.a returns true for the host details or the
                    // host is Windows or Mac, and the length is positive. In every other case
                    // handleAutoLogin receives an empty string. Failures are logged, including a
                    // hostDetail that was never assigned.
                    140 -> try {
                        val lockStatus = ByteArray(1)
                        connection.readFully(lockStatus)
                        // Only the exact value 1 counts as true, for both this byte and the auth
                        // byte that follows.
                        val initState = lockStatus[0].toInt() == 1
                        val authState = ByteArray(1)
                        connection.readFully(authState)
                        val authCheck = authState[0].toInt() == 1
                        val usernameLengthData = ByteArray(4)
                        connection.readFully(usernameLengthData)
                        val lengthBytes = ByteArray(usernameLengthData.size)
                        System.arraycopy(usernameLengthData, 0, lengthBytes, 0, lengthBytes.size)
                        val lengthHex = ViewerUtils.bytesToInt(lengthBytes.reversedArray(), true)
                        KeyUtils.writeLog("LAN -> Auto Login mLockState : $initState authState $authCheck")
                        KeyUtils.writeLog(" LAN-->Auto Login Username length $lengthHex")
                        var autoLoginUsername = ""
                        val va = connection.hostDetail!!.hostOsVersion!!
                        val ve = connection.hostDetail!!.version!!
                        val isMildOS6 = c_2.a(va, ve, connection.hostDetail!!.hostOs)
                        if (isMildOS6 || ViewerUtils.isWindowsHost(connection.hostDetail!!.hostOs) || ViewerUtils.isMacHost(connection.hostDetail!!.hostOs)) {
                            if (lengthHex > 0) {
                                val hostUserData = connection.readBytes(lengthHex)
                                val hostUser = ByteArray(hostUserData.size)
                                System.arraycopy(hostUserData, 0, hostUser, 0, hostUser.size)
                                autoLoginUsername = String(hostUser)
                                KeyUtils.writeLog("LAN -> Auto Login Username : $autoLoginUsername")
                            }
                        }
                        connection.handleAutoLogin(autoLoginUsername, initState, authCheck)
                    } catch (e: Exception) {
                        KeyUtils.writeLog("LAN -> Auto Login Exception : " + e.message)
                    }

                    // Marks the UAC alert as shown and posts SessionStartRunnable with argument 0
                    // to the UI thread; no payload is read.
                    132 -> {
                        KeyUtils.writeLog("LAN -> UAC received 132")
                        SessionSocket.uacAlertShown = true
                        connection.activity!!.runOnUiThread(SessionStartRunnable(connection, 0))
                    }

                    // Skipped entirely while adminModeInstall is set, which message 134 turns on
                    // and message 135 turns off.
                    133 -> {
                        KeyUtils.writeLog("LAN -> UAC received 133")
                        if (!SessionSocket.adminModeInstall) {
                            connection.activity!!.dismissUacAlert()
                            connection.activity!!.showUacPrompt()
                        }
                    }

                    // Sets both UAC flags, replaces the alert with the prompt and posts
                    // SessionStartRunnable with argument 1.
                    134 -> {
                        KeyUtils.writeLog("LAN -> UAC received 134")
                        SessionSocket.uacAlertShown = true
                        SessionSocket.adminModeInstall = true
                        connection.activity!!.dismissUacAlert()
                        connection.activity!!.showUacPrompt()
                        connection.activity!!.runOnUiThread(SessionStartRunnable(connection, 1))
                    }

                    70,71 -> {
                        KeyUtils.writeLog("LAN -> Host disable messageType received $flags")
                        connection.onHostDisable(flags)
                    }

                    // A big-endian length followed by that many bytes, read so that the next type
                    // byte lines up.
                    19 -> {
                        val flagByte19 = ByteArray(4)
                        connection.readFully(flagByte19)
                        val fileFlag = bytesToInt(flagByte19)
                        val data2 = connection.readBytes(fileFlag)
                    }

                    // Clears adminModeInstall for every value. The values 0 and 48 only dismiss
                    // the alert. The values 1 and 49 reset uacAlertShown, cancel the socket with
                    // code 101 and close the session. Other values change nothing else.
                    135 -> {
                        val close = ByteArray(1)
                        connection.readFully(close)
                        val closeValue = close[0].toInt()
                        KeyUtils.writeLog("LAN -> Received UAC close viewer connection. Value = $closeValue")
                        SessionSocket.adminModeInstall = false
                        if (closeValue == 0 || closeValue == 48) {
                            connection.activity!!.dismissUacAlert()
                        } else if (closeValue == 1 || closeValue == 49) {
                            SessionSocket.uacAlertShown = false
                            SessionSocket.instance.cancelSocket(101, null)
                            connection.activity!!.closeSession(null)
                        }
                    }

                    250 -> {
                        val data3 = ByteArray(4)
                        connection.readFully(data3)
                        val bothLength = ViewerUtils.bytesToInt(data3.reversedArray(), true)
                        val bothClipboardData = connection.readBytes(bothLength)
                        val checkClipboardString = String(bothClipboardData, Charsets.UTF_8)
                    }

                    // An 8-byte header whose last four bytes are the big-endian payload length.
                    // For example, bytes 4 to 7 of 00 00 00 20 give 32 bytes, which are then
                    // passed to handlePayload.
                    11 -> {
                        val data4 = ByteArray(8)
                        connection.readFully(data4)
                        System.arraycopy(data4, 4, connection.headerBytes, 0, 4)
                        val length = bytesToInt(connection.headerBytes)
                        if (length <= 0) {
                            connection.onEmptyPayload(length)
                        } else {
                            val payload = connection.readBytes(length)
                            connection.handlePayload(payload)
                        }
                    }

                    // Replies with code 68 before reading anything. The UAC alert is dismissed
                    // when it was not shown or when hostFlag is "1", in any letter case. A length
                    // is then read in one of three header formats, and that many frame bytes
                    // follow.
                    64 -> {
                        SessionSocket.sendProtocolCode(68)
                        if (!SessionSocket.uacAlertShown || SessionSocket.hostFlag.equals(
                                "1", ignoreCase = true
                            )
                        ) {
                            SessionSocket.uacAlertShown = false
                            connection.activity!!.dismissUacAlert()
                        }
                        val timeStart: Long
                        if (connection.extendedHeader) {
                            // The 48-byte header is split into twelve little-endian ints, and only
                            // the second one, ints[1], is used as the frame length.
                            if (connection.headerLength == 48) {
                                val completeLengthHeader = ByteArray(48)
                                connection.readFully(completeLengthHeader)
                                val ints = IntArray(12)
                                // Each group of four bytes is put into a little-endian buffer, so
                                // bytes 10 00 00 00 read back as 16.
                                for (i in 0 until completeLengthHeader.size / 4) {
                                    val bb = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).put(
                                        completeLengthHeader[i * 4]
                                    ).put(
                                        completeLengthHeader[i * 4 + 1]
                                    ).put(
                                        completeLengthHeader[i * 4 + 2]
                                    ).put(
                                        completeLengthHeader[i * 4 + 3]
                                    )
                                    ints[i] = bb.getInt(0)
                                }
                                timeStart = ints[1].toLong()
                            } else {
                                // Bytes 0 to 7 are a little-endian long cut down to its low 32
                                // bits, so 0x100000010 becomes a length of 16. Bytes 8 to 15
                                // become serverTimestamp, and lastReceivedTime records when it
                                // arrived.
                                val payload = ByteArray(16)
                                connection.readFully(payload)
                                timeStart =
                                    ViewerUtils.bytesToLongLittleEndian(payload.sliceArray(0..7))
                                        .toInt()
                                        .toLong()
                                connection.serverTimestamp =
                                    ViewerUtils.bytesToLongLittleEndian(payload.sliceArray(8..15))
                                connection.lastReceivedTime =
                                    System.currentTimeMillis()
                            }
                        } else {
                            // A plain 4-byte little-endian length used when extendedHeader is
                            // false.
                            val screenIndexData = ByteArray(4)
                            connection.readFully(screenIndexData)
                            timeStart = ByteBuffer.wrap(screenIndexData).order(ByteOrder.LITTLE_ENDIAN).int.toLong()
                        }
                        // A zero or negative length stops the stream. The reader is interrupted,
                        // so the next pass returns at the isInterrupted check, before the exit log
                        // line.
                        if (timeStart <= 0) {
                            connection.streamActive = false
                            connection.closing = true
                            val currentReader = connection.mainReader
                            if (currentReader != null && !currentReader.isInterrupted) currentReader.interrupt()
                        } else {
                            // A long length above Int.MAX_VALUE wraps when converted to Int and
                            // may come out negative, and readBytes treats a negative length as a
                            // failure.
                            val buffer = connection.readBytes(timeStart.toInt())
                            connection.handleFrameData(buffer)
                            SessionSocket.instance.scheduleRetry()
                        }
                    }

                    // One byte sets the codec flags. Value 3 enables both H.264 and H.265, and
                    // value 2 enables only H.265.
                    69 -> {
                        val received = ByteArray(1)
                        connection.readFully(received)
                        KeyUtils.writeLog("LAN ->  Received h265 value " + received[0].toInt())

                        // Update state based on received value
                        connection.receivedH26xValue = received[0].toInt()
                        connection.h264Enabled =
                            (connection.receivedH26xValue == 1 || connection.receivedH26xValue == 3)
                        connection.h265Enabled =
                            (connection.receivedH26xValue == 2 || connection.receivedH26xValue == 3)
                        KeyUtils.writeLog("LAN ->  receivedH264OrH265Value " + connection.previousH26xValue)
                        // Android hosts never restart the decoder here and never update
                        // previousH26xValue. For other hosts, 0 followed by 1 restarts the
                        // decoder, while 1 followed by 3 does not.
                        if (!ViewerUtils.isAndroidHost(connection.hostDetail!!.hostOs)) {
                            // Restart the decoder on the first value or when switching between 0 and 1
                            if (connection.previousH26xValue == -1 || connection.previousH26xValue == 0 && connection.receivedH26xValue == 1 || connection.previousH26xValue == 1 && connection.receivedH26xValue == 0) {
                                KeyUtils.writeLog("LAN -> initiateDecoder() ")
                                SessionSocket.instance.startDecoder()
                            }
                            connection.previousH26xValue = connection.receivedH26xValue
                        }
                    }

                    // The length is passed to ViewerUtils.bytesToInt without reversing, unlike
                    // messages 20, 21, 140 and 250.
                    111 -> {
                        KeyUtils.writeLog("LAN -> H2V Copy Paste : initiated ")
                        val lengthData = ByteArray(4)
                        connection.readFully(lengthData)
                        val length = ViewerUtils.bytesToInt(lengthData, true)
                        KeyUtils.writeLog("LAN -> H2V Copy Paste : length $length")
                        val data = connection.readBytes(length)
                        connection.handleClipboardData(data)
                    }

                    else -> {
                        connection.handleUnknownMessage(flags)
                    }
                }
            }
            KeyUtils.writeLog("LAN ->  While loop exiting ${flagByte[0].toInt()}")
        }

        // Fills soundFlag from the sound stream. Errors are only logged and do not tear down the
        // session, unlike readFully, so the buffer keeps its old contents on failure. When no
        // sound stream is set, nothing is read.
        @JvmStatic
        fun readSoundMessage(connection: LanConnection, soundFlag: ByteArray) {
            try {
                if (connection.soundInputStream != null) {
                    connection.soundInputStream!!.readFully(soundFlag)
                }
            } catch (e: Exception) {
                ViewerUtils.logDebug(
                    "LAN -> sound readLANMessage exception : " + e.message, "LAN Socket"
                )
            }
        }

        // Big-endian: the first byte is the most significant. For example, 00 00 01 02 gives 258,
        // and FF FF FF FF gives -1. It needs at least four bytes and reads only the first four.
        @JvmStatic
        fun bytesToInt(bytes: ByteArray): Int {
            var result = 0
            for (i in 0..3) {
                result = result shl 8
                result = result or (bytes[i].toInt() and 0xFF)
            }
            return result
        }
    }

    /**
     * Flags are changed and the reader is stopped before the streams close, so readLoop sees
     * closing or a null mainReader rather than acting on the closed socket. Any close error is
     * printed and skips the isRunning update.
     */
    fun cancelConnection() {
        streamActive = false
        closing = true
        if (mainReader != null) { mainReader!!.interrupt(); mainReader = null }
        try {
            KeyUtils.writeLog("LAN -> cancelConnection method called")
            // The sound socket and both streams are closed only while the main socket reports
            // connected; otherwise only the flags and the reader change.
            if (socket != null && socket!!.isConnected) {
                socket!!.close()
                soundSocket?.close()
                if (inputStream != null) inputStream!!.close()
                if (outputStream != null) outputStream!!.close()
            }
            isRunning = false
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reads a 4-byte big-endian length, then that many name bytes. A length below 0 or above 500
     * marks the name invalid, and no name bytes are read.
     */
    fun readDesktopName() {
        val nameLengthBuf = ByteArray(4)
        readFully(nameLengthBuf)
        KeyUtils.writeLog(" LAN -> desktop nameLength buffer " + nameLengthBuf.contentToString())
        val length = bytesToInt(nameLengthBuf)
        KeyUtils.writeLog(" LAN -> Read desktop nameLength  $length")
        if (length > 500 || length < 0) {
            nameValid = false
        } else {
            nameValid = true
            KeyUtils.writeLog(" LAN -> Read desktop nameLength  $length")
            val nameBuf = ByteArray(length)
            readFully(nameBuf)
            desktopName = String(nameBuf)
            KeyUtils.writeLog(" LAN -> Read desktop name $desktopName")
        }
    }
    /**
     * Blocks until the whole buffer is filled. On failure it calls onHandshakeFailed and returns
     * normally, so the caller continues with whatever the buffer held. When inputStream is null,
     * the buffer is left untouched.
     */
    fun readFully(buffer: ByteArray) {
        try {
            if (inputStream != null) {
                inputStream!!.readFully(buffer)
            }
        } catch (e: Exception) {
            KeyUtils.saveStringPrefWithFlag(
                "LAN -> readLANMessage exception : " + e.message, "LAN Socket", true
            )
            onHandshakeFailed()
        }
    }

    /**
     * Reads exactly length bytes. The buffer starts at no more than 64 KiB and doubles up to the
     * requested length, so a false large length does not allocate everything before any data
     * arrives. For example, 200000 bytes are read as 65536, then 65536 more after growing to
     * 131072, then 68928 after growing to 200000. A negative length or a read failure calls
     * onHandshakeFailed. The returned array then has its unread tail left as zeros, or is empty
     * for a negative length.
     */
    private fun readBytes(length: Int): ByteArray {
        if (length < 0) {
            KeyUtils.writeLog("LAN -> Invalid payload length $length")
            onHandshakeFailed()
            return ByteArray(0)
        }
        var data = ByteArray(minOf(length, 65536))
        var offset = 0
        while (offset < length) {
            if (offset == data.size) {
                // The size is computed as a Long, so doubling a large buffer cannot overflow
                // before it is capped at length.
                data = data.copyOf(minOf(length.toLong(), data.size.toLong() * 2).toInt())
            }
            // When the stream is null, the buffer is returned as it stands, without a teardown.
            val stream = inputStream ?: return data
            try {
                stream.readFully(data, offset, data.size - offset)
            } catch (e: Exception) {
                KeyUtils.saveStringPrefWithFlag(
                    "LAN -> readLANMessage exception : " + e.message, "LAN Socket", true
                )
                onHandshakeFailed()
                return data
            }
            // After a full read, offset matches the current buffer size, so the loop either grows
            // the buffer or ends.
            offset = data.size
        }
        return data
    }

    /**
     * Used by authenticate to send the host key and report results; it must be non-null there,
     * because it is used with !!.
     */
    abstract val authHandler: RfbHandshakeSocket?

    fun readResolution(isV2Packet: Boolean) {
        // The V2 header is 4 bytes; the older one is 8 bytes, of which only the first four form
        // the big-endian length. A length outside 0 to 1000 is logged, and the payload is neither
        // read nor passed on.
        val lengthBuf = ByteArray(if (isV2Packet) 4 else 8)
        readFully(lengthBuf)
        val length = bytesToInt(lengthBuf)
        KeyUtils.writeLog(" LAN --> readResolution data   ${lengthBuf.contentToString()} length $length")
        if (length in 0..1000) {
            val resData = ByteArray(length)
            readFully(resData)
            if (isV2Packet) { onResolutionPacketV2(resData)
            } else { onResolutionPacket(resData) }
        }
    }

    /**
     * Decodes the cursor image and sizes it against targetSize converted to pixels. Cursors wider
     * than the target keep their size. Narrower ones are scaled up with the same aspect ratio: for
     * example, width 16 and height 24 with a 48 px target give a factor of 3 and a result of 48 by
     * 72. The bitmap is handed to the UI thread through SessionTickRunnable with code 2.
     */
    fun showScaledBitmap(data: ByteArray) {
        val decoded = BitmapFactory.decodeByteArray(data, 0, data.size)
        val current = intArrayOf(screenWidth, screenHeight)
        val targetPx = ViewerUtils.dpToPx(activity!!, targetSize.toFloat())
        val scaled: IntArray
        if (current[0] > targetPx) {
            scaleFactor = 1.0f
            scaled = current.copyOf()
        } else {
            scaleFactor = targetPx / current[0]
            scaled =
                intArrayOf(targetPx.toInt(), current[1] * targetPx.toInt() / current[0])
        }
        val bmp = Bitmap.createScaledBitmap(decoded, scaled[1], scaled[0], true)
        activity!!.runOnUiThread(
            SessionTickRunnable(
                activity!!, bmp, 2
            )
        )
    }
    /**
     * Each 16-bit field arrives low byte first, so the bytes are swapped into a big-endian
     * ByteBuffer. Bytes 2 and 3 holding 10 00 give 16, for example. Values above 32767 become
     * negative because they are read as signed shorts.
     */
    fun readScreenDimensions(data: ByteArray) {
        cursorX = ByteBuffer.wrap(byteArrayOf(data[3], data[2])).short.toInt()
        cursorY = ByteBuffer.wrap(byteArrayOf(data[5], data[4])).short.toInt()
        screenHeight = ByteBuffer.wrap(byteArrayOf(data[7], data[6])).short.toInt()
        screenWidth = ByteBuffer.wrap(byteArrayOf(data[9], data[8])).short.toInt()
        val cursorType = data[10]
        // Only cursor type 2 turns the remote cursor on; any other value turns it off.
        activity!!.remoteCursorFlag = cursorType.toInt() == 2
    }

    /**
     * Writes the buffer in one call when an output stream exists. A failure tears the session down
     * only when the exception carries a message; otherwise it is only logged.
     */
    fun writeMessage(buffer: ByteArray) {
        try {
            if (outputStream != null) {
                outputStream!!.write(buffer)
            }
        } catch (e: Exception) {
            KeyUtils.saveStringPrefWithFlag("LAN -> Write exception " + e.message, "LAN Socket", true)
            if (e.message != null) {
                onHandshakeFailed()
            }
        }
    }

    /**
     * Same as writeMessage but for the sound stream, logging through logDebug instead.
     */
    fun writeSoundMessage(buffer: ByteArray) {
        try {
            if (soundOutputStream != null) {
                soundOutputStream!!.write(buffer)
            }
        } catch (e: Exception) {
            ViewerUtils.logDebug("LAN -> Sound Write exception " + e.message, "LAN Socket")
            if (e.message != null) {
                onHandshakeFailed()
            }
        }
    }

    /**
     * Runs after the socket is connected and reads the host's replies in a fixed order. It reads a
     * 4-byte challenge, sends the host key, then reads a 4-byte big-endian result. When
     * authentication succeeds, it reads the screen data in the order the server version requires.
     * Any exception clears authSucceeded and calls onHandshakeFailed, unless the reader was
     * interrupted.
     */
    fun authenticate() {
        try {
            try {
                if (socket != null && socket!!.isConnected) {
                    // Reads made while authenticating block for at most 30 seconds before
                    // throwing, and the catch at the end of this method handles that.
                    socket!!.soTimeout = 30000
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

            // The same 4-byte buffer is used first for the challenge and then for the result.
            val passwordBuf = ByteArray(4)
            readFully(passwordBuf)
            var authResult: Int
            ViewerUtils.logDebug(" LAN -> Authenticating  ${passwordBuf.contentToString()}", "LAN Socket")
            authHandler!!.sendHostKey(passwordBuf)
            readFully(passwordBuf)

            authResult = bytesToInt(passwordBuf)
            KeyUtils.writeLog(" LAN -> Host key validation result = " + authResult)

            // For result 3, a host that passes the version check (Mac or Windows at the listed
            // minimum) sends a 4-byte auth-block value that goes to SessionSocket.onAuthBlocked.
            // Other hosts, or hosts without version details, send nothing more and go to
            // handleAuthResult. authResult stays 3, so authentication is not counted as
            // successful.
            if (authResult == 3) {
                if (hostDetail!!.version!!.isNotEmpty() && hostDetail!!.hostOs!!.isNotEmpty()) {
                    var isHostSupported = false
                    if (ViewerUtils.isMacHost(hostDetail!!.hostOs)) {
                        isHostSupported =
                            ViewerUtils.isVersionAtLeast(hostDetail!!.version, "7.2.6")
                    } else {
                        if (ViewerUtils.isWindowsHost(hostDetail!!.hostOs)) {
                            isHostSupported =
                                ViewerUtils.isVersionAtLeast(hostDetail!!.version, "7.6.37")
                        }
                    }
                    KeyUtils.writeLog(" LAN -> isHostSupported = $isHostSupported")
                    if (isHostSupported) {
                        val authBlockDataBuf = ByteArray(4)
                        readFully(authBlockDataBuf)
                        val authDataBlock =
                            ViewerUtils.bytesToInt(authBlockDataBuf, true)
                        KeyUtils.writeLog(" LAN -> Auth block value = $authDataBlock")
                        SessionSocket.instance.onAuthBlocked(authDataBlock)
                    } else {
                        authHandler!!.handleAuthResult(authResult)
                    }
                } else {
                    KeyUtils.writeLog(" LAN -> Host details are empty")
                    authHandler!!.handleAuthResult(authResult)
                }
            } else {
                authHandler!!.handleAuthResult(authResult)
                // Result 5 is recorded in errorCode and is followed by a second 4-byte result that
                // parseAuthResult turns into the final value. Only a final value of 0 lets the
                // session continue.
                if (authResult == 5) {
                    errorCode = authResult
                    val resultBuf = ViewerUtils.intToBytes(-1)
                    readFully(resultBuf)
                    authResult = parseAuthResult(resultBuf)
                }
            }

            authSucceeded = authResult == 0
            if (!authSucceeded) return

            KeyUtils.writeLog(" LAN -> Server Minor Value :" + SessionSocket.serverMinor)
            // With serverMinor 37 or higher, the name comes first and then a V2 resolution block.
            // Older servers first send a 24-byte screen record, then the name, then an older-style
            // resolution block.
            if (SessionSocket.serverMinor >= 37) {
                KeyUtils.writeLog(" LAN -> read desktop name ")
                readDesktopName()
                KeyUtils.writeLog(" LAN -> Valid Desktop Name ? $nameValid")
                if (nameValid) {
                    readResolution(true)
                }
            } else {
                val screenInfoBuf = ByteArray(24)
                readFully(screenInfoBuf)
                KeyUtils.writeLog(" LAN -> Reading screen dimensions ")
                readScreenInfo(screenInfoBuf)
                val resolutionDone = SessionSocket.readScreenResolution

                KeyUtils.writeLog(" LAN -> resolution isReadDone $resolutionDone")

                // readScreenInfo reports through SessionSocket.readScreenResolution. When that
                // flag is false, authentication is marked failed, and neither the name nor the
                // resolution is read.
                if (!resolutionDone) {
                    authSucceeded = false
                    KeyUtils.writeLog(" LAN -> read resolution failed ")
                    return
                }

                readDesktopName()
                KeyUtils.writeLog(" LAN -> Valid Desktop Name ? $nameValid")
                if (nameValid) {
                    readResolution(false)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            authSucceeded = false
            val reader = mainReader
            // An interrupted reader means cancelConnection is already running, so this returns
            // without starting reconnect or fallback a second time.
            if (reader != null && reader.isInterrupted) {
                return
            }
            onHandshakeFailed()
        }
    }

    /**
     * Turns the second result read after auth result 5 into the final code; only 0 marks
     * authentication as successful.
     */
    abstract fun parseAuthResult(authBytes: ByteArray?): Int

    /**
     * Builds the client-info record. It contains a protocol code, fixed-width zero-padded text
     * fields, and flag bytes that depend on initDataVersion and protocolVersion. Every text field
     * must fit its width, because ByteBuffer.put throws BufferOverflowException when the data is
     * longer.
     */
    fun buildHandshakeBuffer(protocolCode: Int, initDataVersion: Int): ByteArray {
        var bufferSize = 132
        // Each size is the total of the fields written for that version. For example, version 0
        // gives 1 + 128 + 3 = 132, and version 3 adds 257 and then 663 for 1052. A field added
        // below needs a matching increase here.
        bufferSize = when (initDataVersion) {
            2 -> 389
            3 -> 1052
            4 -> 1054
            6 -> 1555
            10 -> 1863
            11 -> 1964
            12 -> 1965
            13 -> 2030
            14 -> {
                if (ViewerUtils.isWindowsHost(hostDetail!!.hostOs)) {
                    2038
                } else {
                    2041
                }
            }

            else -> 132
        }

        // ByteBuffer.allocate fills with zeros, so bytes left unwritten at the end stay 0 in the
        // returned array.
        val buf = ByteBuffer.allocate(bufferSize)
        buf.put(protocolCode.toByte())

        // 128 bytes - proxy
        val proxyBuf = ByteBuffer.allocate(128)
        // proxyHost must be set before this call, and it is also stored as the LANRemotePrintProxy
        // preference.
        proxyBuf.put(proxyHost!!.toByteArray())
        KeyUtils.putStringPref("LANRemotePrintProxy", proxyHost)
        buf.put(proxyBuf.array())
        ViewerUtils.logDebug("LAN -> Best proxy $proxyHost", "LAN Socket")
        buf.put(0x00.toByte())
        buf.put(0x02.toByte())
        buf.put(0x00.toByte())
        ViewerUtils.logDebug("LAN -> initDataVersion $initDataVersion", "LAN Socket")
        // Any version above 0 adds one zero byte and two 128-byte fields, the first name and the
        // proxy topic, for 257 bytes in all.
        if (initDataVersion > 0) {
            buf.put(0x00.toByte())

            // 128 bytes - First name
            val firstNameBuf = ByteBuffer.allocate(128)
            val firstName = KeyUtils.getStringPref("first_name", "")
            if (!firstName.isNullOrEmpty()) {
                firstNameBuf.put(firstName.toByteArray())
            } else {
                Arrays.fill(firstNameBuf.array(), 0x00.toByte())
            }
            ViewerUtils.logDebug("LAN -> FirstName = $firstName", "LAN Socket")
            // 128 bytes - Proxy Topic
            val proxyTopicBuf = ByteBuffer.allocate(128)
            val proxyTopic = KeyUtils.getStringPref("proxyTopic", "")
            proxyTopicBuf.put((proxyTopic ?: "").toByteArray())
            ViewerUtils.logDebug("LAN -> Proxy Topic = $proxyTopic", "LAN Socket")
            buf.put(firstNameBuf.array())
            buf.put(proxyTopicBuf.array())
        }

        // From version 3, the record adds a 256-byte domain user, a 127-byte domain password, 128
        // bytes of saved resolution, two flag bytes, a 50-byte local IP and a 100-byte email, 663
        // bytes in all.
        if (initDataVersion >= 3) {
            // 256 bytes - Domain user
            val userNameBuf = ByteBuffer.allocate(256)
            if (hostDetail!!.authUserName != null) {
                userNameBuf.put(hostDetail!!.authUserName!!.toByteArray())
            } else {
                Arrays.fill(userNameBuf.array(), 0x00.toByte())
            }
            buf.put(userNameBuf.array())

            // 127 bytes - Domain password
            val authPasswordBuf = ByteBuffer.allocate(127)
            if (hostDetail!!.authPassword != null) {
                authPasswordBuf.put(hostDetail!!.authPassword!!.toByteArray())
            } else {
                Arrays.fill(authPasswordBuf.array(), 0x00.toByte())
            }
            buf.put(authPasswordBuf.array())

            val resolNew = hostDetail!!.savedResolutionData
            val resDataBuf = ByteBuffer.allocate(128)
            if (resolNew != null) {
                resDataBuf.put(resolNew.trim { it <= ' ' }.toByteArray())
            } else {
                Arrays.fill(resDataBuf.array(), 0x00.toByte())
            }
            buf.put(resDataBuf.array())
            // Android hosts that pass isHostSupportedAndroid give 2. Every other host gives 1 when
            // c_2.n returns false and 0 when it returns true.
            var hostPlatformSupportStatus = 0
            hostPlatformSupportStatus = if (ViewerUtils.isAndroidHost(hostDetail!!.hostOs) && ViewerUtils.isHostSupportedAndroid(hostDetail)) {
                2
            } else {
                if (!c_2.n(hostDetail!!)) {
                    1
                } else {
                    0
                }
            }
            buf.put(hostPlatformSupportStatus.toByte())
            buf.put(0x01.toByte())
            val localIpBuf = ByteBuffer.allocate(50)
            val localIp = ViewerUtils.getLocalIpAddress(
                activity!!
            )
            if (localIp != null) {
                localIpBuf.put(localIp.trim { it <= ' ' }.toByteArray())
            } else {
                Arrays.fill(localIpBuf.array(), 0x00.toByte())
            }
            buf.put(localIpBuf.array())
            ViewerUtils.logDebug("LAN -> Device localIP $localIp", "LAN Socket")
            val emailBuf = ByteBuffer.allocate(100)
            val emailId = KeyUtils.getStringPref("userName", null)
            if (emailId != null) {
                emailBuf.put(emailId.toByteArray())
            } else {
                Arrays.fill(emailBuf.array(), 0x00.toByte())
            }
            buf.put(emailBuf.array())
            ViewerUtils.logDebug("LAN -> Email $emailId", "LAN Socket")
            // Version 4 adds a fixed 1 and the connection mode byte. Version 6 adds one status
            // byte and a 500-byte access token, which brings the size to 1555.
            if (initDataVersion >= 4) {
                buf.put(0x01.toByte())
                buf.put(activity!!.connectionMode.toByte())
                // The status byte is 2 when the host version has the feature, 1 when the platform
                // is supported, and 0 otherwise.
                if (initDataVersion >= 6) {
                    var isHostLatest = 0
                    isHostLatest = if (ViewerUtils.isFeatureSupportedForVersion(hostDetail!!.version, hostDetail!!.hostOs, false)) {
                        2
                    } else {
                        if (ViewerUtils.isPlatformSupported(
                                hostDetail!!.hostOs,
                                hostDetail!!.version,
                                hostDetail!!.hostOsVersion
                            )
                        ) 1 else 0
                    }
                    buf.put(isHostLatest.toByte())
                    val accessTokenBuf = ByteBuffer.allocate(500)
                    val accessToken = KeyUtils.getStringPref("accessToken", null)
                    if (accessToken != null) {
                        accessTokenBuf.put(accessToken.trim { it <= ' ' }.toByteArray())
                    } else {
                        Arrays.fill(accessTokenBuf.array(), 0x00.toByte())
                    }
                    buf.put(accessTokenBuf.array())
                    // Version 10 adds a zero byte, 256 bytes of saved resolution, a 50-byte device
                    // name and a fixed 1, bringing the size to 1863.
                    if (initDataVersion >= 10) {
                        buf.put(0x00.toByte())
                        val savedResolutionBuf = ByteBuffer.allocate(256)
                        val savedResolution = hostDetail!!.savedResolutionData
                        if (savedResolution != null) {
                            savedResolutionBuf.put(savedResolution.toByteArray())
                        } else {
                            Arrays.fill(savedResolutionBuf.array(), 0x00.toByte())
                        }
                        buf.put(savedResolutionBuf.array())
                        val deviceNameBuf = ByteBuffer.allocate(50)
                        deviceNameBuf.put(
                            ViewerUtils.getDeviceName(
                                activity!!
                            ).toByteArray()
                        )
                        buf.put(deviceNameBuf.array())
                        buf.put(0x01.toByte())
                        // This block and the one below depend on protocolVersion rather than
                        // initDataVersion. They add a 100-byte host name and two flag bytes, 102
                        // bytes in all. The second flag byte is 0 only when the enterprise plan
                        // has remote print turned off.
                        if (protocolVersion >= 11) {
                            val hostNameBuf = ByteBuffer.allocate(100)
                            if (hostDetail != null && !("" == hostDetail!!.hostName)) {
                                hostNameBuf.put(hostDetail!!.hostName!!.toByteArray())
                            } else {
                                Arrays.fill(hostNameBuf.array(), 0x00.toByte())
                            }
                            buf.put(hostNameBuf.array())

                            buf.put(0x01.toByte())
                            if (KeyUtils.isEnterprisePlan() && KeyUtils.isRemotePrintDisabled()) {
                                buf.put(0x00.toByte())
                            } else {
                                buf.put(0x01.toByte())
                            }

                            // protocolVersion 13 adds a 64-byte app version, one H.265 byte and
                            // two 4-byte logout timeouts, 73 bytes in all. Mac hosts get three
                            // extra zero bytes, which gives 2038 bytes for other hosts and 2041
                            // for Mac.
                            if (protocolVersion >= 13) {
                                val appVersion = ByteBuffer.allocate(64)
                                appVersion.put(ViewerUtils.getAppVersionName(activity!!).toByteArray())
                                buf.put(appVersion.array())

                                // H265 support flag
                                val enableH265 = ViewerUtils.isVersionSupportedForPlatform(hostDetail!!.version, hostDetail!!.hostOs)
                                        && KeyUtils.getBooleanPrefWithDefault("EnableH265", true)

                                // The H.265 byte is 1 only when the host version supports it, the
                                // EnableH265 preference is on (it defaults to on), the device
                                // reports H.265 support, and the host is not flagged as a Mac Pro
                                // model.
                                if (enableH265) {
                                    val supportsH265 =
                                        KeyUtils.getBooleanPref("isSupportsH265")
                                    if (supportsH265) {
                                        val isMacProModel = ViewerUtils.isMacProModel(
                                            hostDetail!!.flag8, hostDetail!!.hostOs
                                        )
                                        if (isMacProModel) {
                                            buf.put(0x00.toByte())
                                        } else {
                                            buf.put(0x01.toByte())
                                        }
                                    } else {
                                        buf.put(0x00.toByte())
                                    }
                                } else {
                                    buf.put(0x00.toByte())
                                }
                                // Logout timeout
                                val values = ScheduleUtils.getLogoutTimeouts(
                                    resourceData, schedulerData
                                )

                                // The two padding bytes for Mac come before the timeouts, and one
                                // more comes after them.
                                if (ViewerUtils.isMacHost(hostDetail!!.hostOs)) {
                                    buf.put(0x00.toByte())  // Dummy for Mac
                                    buf.put(0x00.toByte()) // Dummy for Mac
                                }

                                // Each timeout is written as the reversed byte form of
                                // ViewerUtils.intToBytes.
                                buf.put(
                                    ViewerUtils.reverseBytes(
                                        ViewerUtils.intToBytes(values.first)
                                    )
                                )
                                buf.put(
                                    ViewerUtils.reverseBytes(
                                        ViewerUtils.intToBytes(values.second)
                                    )
                                )

                                if (ViewerUtils.isMacHost(hostDetail!!.hostOs)) {
                                    buf.put(0x00.toByte()) // Dummy for Mac
                                }
                            }
                        }
                        ViewerUtils.logDebug("LAN -> Struct End ", "LAN Socket")
                    }
                }
            }
        }

        return buf.array()
    }

    /**
     * The single place where a failed read or write, or a failed authentication, ends the
     * connection. It sets closing first, so later calls return at once, and then closes
     * everything. After that it chooses between a reconnect, when any message was received or
     * errorCode is 5, and asking for a new best proxy through the TCP path.
     */
    fun onHandshakeFailed() {
        if (closing) return
        // Nothing is torn down when errorCode is -186, and closing is not set either.
        if (errorCode == -186) return
        closing = true
        ViewerUtils.logDebug("LAN -> Handshake Failed method called", "LAN Socket")
        cancelConnection()

        if (activity != null && activity!!.activeDialog != null && activity!!.activeDialog!!.isShowing) {
            if (activity!!.activeDialog != null) {
                activity!!.activeDialog!!.dismiss()
            }
        }

        KeyUtils.writeLog("LAN -> Session closed by user ? " + SessionSocket.sessionClosedByHost)
        // When the host closed the session and the activity is already exiting, no reconnect or
        // fallback is started.
        if (SessionSocket.sessionClosedByHost && activity!!.isExitRequested) {
            return
        }
        // The flag is cleared before reconnecting, so a failure during the new attempt takes the
        // errorCode or fallback branch unless another message sets it again.
        if(reconnectRequested){
            reconnectRequested=false
            if (activity != null) {
                ViewerUtils.logDebug("LAN ->  Re-connection should start", "LAN Socket")
                activity!!.isReconnecting = true
                activity!!.reconnect()
            }
        }else if (errorCode == 5) {
            if (activity != null) {
                ViewerUtils.logDebug("LAN ->  Re-connection should start", "LAN Socket")
                activity!!.isReconnecting = true
                activity!!.reconnect()
            }
        } else {
            // cancelConnection has already run above, so this second call only repeats the flag
            // changes and closes a socket that is still connected.
            ViewerUtils.logDebug("LAN -> Did not connect, going with TCP flow", "LAN Socket")
            cancelConnection()
            if (activity != null) {
                activity!!.showDebugMessage("TCP -> Flow invoked")
                activity!!.bestProxyManager_InSessionActivity?.requestBestProxy()
            }
        }
    }
}
