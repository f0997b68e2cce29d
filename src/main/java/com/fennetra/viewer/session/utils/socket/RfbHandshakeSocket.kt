/*
 * Runs the client side of the RFB handshake over the session socket, keeping no state of its own
 * and reading and writing shared values on SessionSocket and its instance. handleServerVersion
 * parses the server's version string and replies with a version whose minor number depends on the
 * host OS and app version, storing both numbers on SessionSocket. sendHostKey builds a fixed-size
 * key buffer offset by the auth type the server sent, and handleAuthResult routes the server's
 * result code to a screen-info request, blocking, an allow/deny prompt or a failure path. Version
 * errors are reported by setting SessionSocket.socketRequest to PROTOCOL_ERROR.
 */
package com.fennetra.viewer.session.utils.socket

import android.util.Base64
import com.fennetra.viewer.session.view.activity.ActivityActionTask
import com.fennetra.viewer.utils.ViewerUtils
import com.fennetra.viewer.utils.KeyUtils
import java.nio.ByteBuffer
import database.AppComponentProvider

class RfbHandshakeSocket {

    private val tag = RfbHandshakeSocket::class.java.simpleName

    /**
     * Expects text such as RFB 003.008: characters 4 to 6 hold the major and 8 to 10 the minor, so
     * more than 10 bytes are needed before indexing. For that input, trimming leading zeros gives
     * major 3 and minor 8.
     */
    fun handleServerVersion(byteArray: ByteArray) {
        if (byteArray.size > 10)//Received data contains RFB
        {
            val initData = String(byteArray, Charsets.UTF_8)
            log("Init Data received = $initData")

            var tempServerMajor = (initData[4].toString() + "" + initData[5] + "" + initData[6])
                .trimStart('0').toInt()
            var tempServerMinor = (initData[8].toString() + "" + initData[9] + "" + initData[10])
                .trimStart('0').toInt()
            log("Received ServerMajor = $tempServerMajor and ServerMinor = $tempServerMinor")

            // Majors 3 and 4 always answer with minor 38 and set unusedFlag only when the server
            // sent minor 37; majors 5 to 8 choose 38, 36 or 35 from the host details.
            if (tempServerMajor in 3..8)//checking server version
            {
                when (tempServerMajor) {
                    3 -> {
                        SessionSocket.unusedFlag = 37 == tempServerMinor
                        tempServerMinor = 38
                    }

                    4 -> {
                        SessionSocket.unusedFlag = 37 == tempServerMinor
                        tempServerMinor = 38
                    }

                    else -> {
                        val instance = SessionSocket.instance

                        val hostVersion = instance.hostDetail.version

                        //for new MacOs and Linux version
                        if (ViewerUtils.isLinuxHost(instance.hostDetail.hostOs) ||
                            ViewerUtils.isVersionAtLeast(hostVersion, "7.4.0")
                        ) {
                            val hostOsVersion = instance.hostDetail.hostOsVersion
                            val hostOs = instance.hostDetail.hostOs
                            // Minor 38 needs both versions present and a qualifying host: Mac on
                            // app 7.5.8 or later, any Linux, or Windows on app 7.5.5 or later
                            // whose OS version, with dots removed, is at least 61. For example
                            // 10.0 becomes 100 and passes, while 6.0 becomes 60 and fails.
                            val unused =
                                if (hostOsVersion.isNullOrEmpty()
                                    || hostVersion.isNullOrEmpty()
                                ) {
                                    false
                                } else {
                                    val isMacOsGreaterThenSpecificVersion = ViewerUtils.isMacHost(hostOs)
                                            && ViewerUtils.isVersionAtLeast(hostVersion, "7.5.8")
                                    val isLinuxOs = ViewerUtils.isLinuxHost(hostOs)
                                    val isWindowsGreaterThanSpecificOS = ViewerUtils.isWindowsHost(hostOs)
                                            && (hostOsVersion
                                        .replace(".", "").toDouble().compareTo(
                                            "6.1".replace(".", "").toDouble()) >= 0)
                                            && ViewerUtils.isVersionAtLeast(hostVersion, "7.5.5")
                                    isMacOsGreaterThenSpecificVersion ||
                                            isLinuxOs || isWindowsGreaterThanSpecificOS
                                }

                            tempServerMinor =
                                if (unused) 38
                                else 36
                        } else {
                            // Hosts that are neither Linux nor on app 7.4.0 or later get minor 35.
                            tempServerMinor = 35
                        }
                    }
                }
                // Numbers are concatenated as they stand, so major 3 with minor 38 gives RFB
                // 003.038 followed by a newline.
                val initAgain =
                    "RFB 00" + tempServerMajor + ".0" + tempServerMinor + "\n" //String for version data
                val data = initAgain.toByteArray(Charsets.UTF_8)
                SessionSocket.instance.sendBytes(data)// sending data to receiver
                log("sending ServerMajor = $tempServerMajor and ServerMinor = $tempServerMinor")
                log("sent version data = $initAgain")
                // The negotiated pair is kept on SessionSocket, not on this object, after the
                // reply has been sent.
                SessionSocket.serverMajor = tempServerMajor
                SessionSocket.serverMinor = tempServerMinor
            } else {
                log("<---ERROR---> Server major not in expected range")
                SessionSocket.socketRequest = SessionSocket.SocketRequest.PROTOCOL_ERROR
            }
        } else {
            log("<---ERROR---> Unknown msg type received instead of RFB")
            SessionSocket.socketRequest = SessionSocket.SocketRequest.PROTOCOL_ERROR
        }
    }

    /** The LAN flow's 12-byte version message goes through the same check and reply. */
    fun parseVersionMessage(byteArray: ByteArray) = handleServerVersion(byteArray)

    /**
     * The raw code is saved in allowDenyResult before branching, whatever its value. 0 requests
     * screen info, 3 reports blocked authentication, 5 asks the user to allow or deny, and any
     * other value is treated as failure.
     */
    fun handleAuthResult(payload: Int) {
        val instance = SessionSocket.instance
        SessionSocket.allowDenyResult = payload
        when (payload) {
            0 -> {
                log("Auth result -> SUCCESS  value = $payload")
                SessionSocket.requestScreenInfo()
            }

            3 -> {
                log("Auth result -> WIN AUTH  value = $payload")
                instance.onAuthBlocked(0)
            }

            5 -> {
                log("Auth result -> Allow/Deny  value = $payload")
                instance.mSessionActivity.hideProgress()
                SessionSocket.socketRequest = SessionSocket.SocketRequest.ALLOW_DENY_VALIDATION
                instance.mSessionActivity.getString(2131820826)?.let {
                    instance.mSessionActivity.showMessageDialog(it, true)
                }
            }

            else -> {
                log("Auth result -> FAILURE  value = $payload")
                instance.mSessionActivity.hideProgress()
                instance.mSessionActivity.apply {
                    // On failure the stored record for this machine is deleted, then
                    // ActivityActionTask with code 3 runs on the UI thread.
                    AppComponentProvider.getInstance(this).database
                        .machineDao().deleteByMachineId(this.mHostDetail.machineId)
                    runOnUiThread(
                        ActivityActionTask(
                            3,
                            this@apply
                        )
                    )
                }
            }
        }
    }

    /**
     * Reads the auth type from the first four bytes of payload as a big-endian int and adds it to
     * every character code of the key before sending.
     */
    fun sendHostKey(payload: ByteArray) {
        val instance = SessionSocket.instance
        instance.rememberAuthType(payload)

        val tempVersion = instance.hostDetail.hostOsVersion
        val tempOs = instance.hostDetail.hostOs
        val tempVer = instance.hostDetail.version
        var tempAuthKey: String = SessionSocket.hostAuthKey

        instance.mSessionActivity?.let { activity ->

            activity.progressDialog?.let {
                if (it.isShowing) {
                    it.dismiss()
                }
            }
        }

        // With no key in SessionSocket.hostAuthKey, the key saved for this machine is
        // Base64-decoded and used; if none is saved the key stays empty.
        if (tempAuthKey.isEmpty()) {
            ViewerUtils.verifyHelpdeskFlag()
            // machineId must be non-null here; the !! throws a NullPointerException otherwise.
            val machineId: String = instance.hostDetail.machineId!!
            val preferences = ViewerUtils.findMachineById(instance.mSessionActivity, machineId)
            if (preferences != null &&
                preferences.hostKey != null &&
                preferences.hostKey!!.isNotEmpty())
            {
                tempAuthKey = String(
                    Base64.decode(
                        preferences.hostKey!!
                            .toByteArray(Charsets.UTF_8),
                        Base64.DEFAULT
                    ),
                    Charsets.UTF_8
                )
            }
        }

        val typeBytes = payload.bytesToInt()
        log("Auth type = $typeBytes")

        val authByteArray = if (ViewerUtils.isPlatformSupported(tempOs, tempVer, tempVersion)) {
            ViewerUtils.verifyHelpdeskFlag()
            // Supported platforms get a 100-byte buffer; bytes past the end of the key stay zero.
            val byteArray = ByteArray(100)// empty array of 100 size
            var authKey = tempAuthKey
            val isSpecial = KeyUtils.hasOnlyAllowedChars(authKey)
            log("Auth key contains special character ? $isSpecial")
            // Keys for which hasOnlyAllowedChars returns true, or that contain a pipe, are
            // replaced by their encoded form; newlines are then removed from whatever key results.
            if (isSpecial or authKey.contains("|")) {
                authKey = KeyUtils.getEncodedPersonalKey(authKey)
            }
            if (authKey.contains("\n"))
                authKey = authKey.replace("\n".toRegex(), "")
            val instance1 =
                instance.hostDetail.flag1
            // On an enterprise plan with flag1 equal to "0", the key becomes at most the first
            // four characters of the username, or empty when there is no username.
            if (KeyUtils.isEnterprisePlan() && !instance1.isNullOrEmpty() && instance1 == "0") {
                authKey = instance.hostDetail.username?.take(4) ?: ""
            }
            for (i in 0 until authKey.length) {
                // Each byte is the character code plus the auth type, cut to its low 8 bits: with
                // type 2, A (65) becomes 67.
                byteArray[i] = ((authKey[i].code + typeBytes).toByte())
            }
            // Recorded so the log below reports the length of the key that was encoded.
            tempAuthKey = authKey
            byteArray
        } else {
            val byteArray = ByteArray(16)// empty array of 16 size; a longer key is cut to fit
            for (i in 0 until minOf(tempAuthKey.length, byteArray.size)) {
                byteArray[i] = ((tempAuthKey[i].code + typeBytes).toByte())
            }
            byteArray
        }
        instance.sendBytes(authByteArray)// sending host key
        log("Host key length sent. Length = ${tempAuthKey.length}")
    }

    private fun log(text: String) {
        ViewerUtils.logDebug("TCP Socket-> $text", tag)
    }

    companion object {

        /**
         * Returns the text before the second asterisk, or the whole input when it has fewer than
         * two: a*b*c gives a*b, and a*b stays a*b.
         */
        fun truncateAtSecondStar(input: String): String {
            var index = -1

            // Find the second '*', each search starting after the previous position
            for (i in 0 until 2) {
                index = input.indexOf("*", index + 1)
                if (index == -1) {
                    break
                }
            }

            return if (index == -1) input else input.substring(0, index)
        }

        /**
         * ByteBuffer reads big-endian by default and uses only the first four bytes; fewer than
         * four throws BufferUnderflowException.
         */
        fun ByteArray.bytesToInt(): Int {
            val buffer = ByteBuffer.wrap(this)
            return buffer.getInt()
        }
    }
}
