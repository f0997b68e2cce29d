/*
 * Gathers stateless helpers for the viewer. They cover connectivity and device probes, byte
 * conversions, host OS and version gating, toasts, snackbars and the soft keyboard, timestamp
 * formatting, logout, and the choice of how to authenticate to a host. Every version gate goes
 * through compareVersionParts, which compares dotted numeric parts, while the host-OS checks match
 * either a name fragment or a trailing code digit. Account and plan state comes from KeyUtils
 * preferences, and saved host credentials come from the app database through findMachineById;
 * resolveAuthResult combines both with flags sent by the host to decide whether a PIN dialog is
 * needed. The later members mostly delegate to earlier ones under other names, so a behaviour
 * change belongs in the member being delegated to.
 */
package com.fennetra.viewer.utils

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.UiModeManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Point
import android.graphics.Rect
import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioRecord
import android.media.MediaCodecList
import android.media.MediaRecorder
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Environment
import android.os.PowerManager
import android.provider.Settings
import android.text.InputType
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.format.DateFormat
import android.text.method.LinkMovementMethod
import android.text.style.RelativeSizeSpan
import android.text.style.SuperscriptSpan
import android.util.Base64
import android.util.DisplayMetrics
import android.util.Patterns
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.fennetra.viewer.base.FenneTraApplication
import app.base.BaseActivity
import app.broker.BrokerSocketListener
import app.tasks2.TaskIntentBuilder
import com.google.android.material.snackbar.Snackbar
import filetransfer.logs.HostCredentialEntity

import com.fennetra.viewer.R
import com.fennetra.viewer.account.model.UserTypeResponse
import com.fennetra.viewer.broker.model.HostDetail
import com.fennetra.viewer.filetransfer.model.AuthResultData
import com.fennetra.viewer.utils.KeyUtils
import com.google.android.gms.common.GoogleApiAvailability

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import source.account.view.activity.LoginActivity

object ViewerUtils {

    // Network Function
    @JvmStatic
    fun isNetworkConnected(context: Context?): Boolean {

        // A null context is reported as offline rather than throwing, so callers can pass a
        // possibly detached context.
        if (context == null) {
            return false
        }

        val connectivityManager =

            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        // No active network, or no capabilities for it (for example, a network that was just
        // lost), both count as disconnected.
        val network = connectivityManager.activeNetwork ?: return false

        val capabilities = connectivityManager.getNetworkCapabilities(network)
            ?: return false

        // Only the transport type decides. A network reporting none of Wi-Fi, cellular or
        // Ethernet, such as one with only Bluetooth transport, returns false.
        return when {
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
            else -> false
        }
    }



    @JvmStatic
    fun bytesToInt(bytes: ByteArray, littleEndian: Boolean): Int {
        // Reads the first four bytes: extra bytes are ignored and fewer than four throw
        // BufferUnderflowException. For example, [1,0,0,0] gives 1 little-endian and 16777216
        // big-endian.
        return if (littleEndian) {
            ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).int
        } else {
            ByteBuffer.wrap(bytes).int // ByteBuffer default order is big-endian
        }
    }

    @JvmStatic
    fun bytesToIntLittleEndian(bytes: ByteArray): Int {
        return bytesToInt(bytes, littleEndian = true)
    }

    @JvmStatic
    fun reverseBytes(bytes: ByteArray): ByteArray {
        // Returns a new array; the input array is left unchanged.
        return bytes.reversedArray()
    }

    @JvmStatic
    fun bytesToLongLittleEndian(bytes: ByteArray): Long {
        // Reads the first eight bytes, lowest byte first, so [1,0,0,0,0,0,0,0] gives 1; fewer than
        // eight bytes throw BufferUnderflowException.
        return ByteBuffer.wrap(bytes)
            .order(ByteOrder.LITTLE_ENDIAN)
            .getLong()
    }

    /**
     * Returns the usable screen size as [height, width], with the status bar height
     * taken off the height in portrait and off the width otherwise.
     */
    @JvmStatic
    fun getUsableScreenSize(context: Context): IntArray {
        val displayMetrics = DisplayMetrics()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        var display = windowManager.defaultDisplay

        val size = Point()

        // getRealSize measures the whole physical display, including areas covered by system bars.
        display.getRealSize(size)
        var screenWidth = size.x
        var screenHeight = size.y

        // Fallback if real size is 0
        if (screenWidth == 0 || screenHeight == 0) {
            // getMetrics gives the app-visible size; it is used only when the real size came back
            // as zero.
            display.getMetrics(displayMetrics)
            screenWidth = displayMetrics.widthPixels
            screenHeight = displayMetrics.heightPixels
        }

        // Adjust for orientation & status bar
        val orientation = context.resources.configuration.orientation
        // Example: a 1080x2400 portrait screen with a 72px status bar returns [2328, 1080]. In
        // landscape, the 72px comes off the width instead.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            screenHeight -= getStatusBarHeight(context)
        } else {
            screenWidth -= getStatusBarHeight(context)
        }
        return intArrayOf(screenHeight, screenWidth)
    }

    @JvmStatic
    fun isMicrophoneBusy(context: Context): Boolean {
        // Devices reporting the ARC system feature are always reported as not busy, and the probe
        // below is skipped.
        if (isArcDevice(context)) return false

        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

        // Check if microphone is in use by other apps
        if (audioManager.mode == AudioManager.MODE_IN_CALL ||
            audioManager.mode == AudioManager.MODE_IN_COMMUNICATION
        ) {
            // A call or communication audio mode is taken to mean the microphone is held, without
            // opening a recorder.
            return true
        }

        // Check if AudioRecord can access the microphone
        val permissionCheck =
            ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)

        // The probe opens a real 44.1 kHz stereo 16-bit recorder with twice the minimum buffer. It
        // runs only when RECORD_AUDIO is granted.
        val audioRecord: AudioRecord? =
            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                AudioRecord(
                    MediaRecorder.AudioSource.MIC,
                    44100, // Sample rate
                    AudioFormat.CHANNEL_IN_STEREO,
                    AudioFormat.ENCODING_PCM_16BIT,
                    AudioRecord.getMinBufferSize(
                        44100,
                        AudioFormat.CHANNEL_IN_STEREO,
                        AudioFormat.ENCODING_PCM_16BIT
                    ) * 2
                )
            } else {
                null
            }

        // Without the permission nothing can be probed, so the answer is "not busy".
        if (audioRecord == null) return false

        // If startRecording throws, or the state does not reach RECORDING, another client is
        // assumed to hold the microphone. The finally block releases the native recorder on every
        // path, including the early returns.
        try {
            audioRecord.startRecording()
            if (audioRecord.recordingState != AudioRecord.RECORDSTATE_RECORDING) {
                return true
            }
            // Stops the successful test recording before release, so the probe leaves nothing
            // running.
            audioRecord.stop()
        } catch (e: Exception) {
            return true
        } finally {
            audioRecord.release()
        }
        return false
    }

    @JvmStatic
    fun isArcDevice(context: Context): Boolean {
        val pm = context.packageManager
        // Detection rests only on this system feature string being present.
        return pm.hasSystemFeature("org.chromium.arc.device_management")
    }

    @JvmStatic
    fun showToast(context: Context, msgId: Int) {
        Toast.makeText(context, msgId, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun showToast(context: Context, msg: String) = showToastMessage(context, msg)

    @JvmStatic
    fun showToastMessage(context: Context, msg: String) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Float {
        // densityDpi/160 is the scale factor. For example, 24dp on a 480 dpi screen gives 24 * 3 =
        // 72px.
        return dp * (context.resources.displayMetrics.densityDpi / 160f)
    }

    @JvmStatic
    fun hasStoragePermission(context: Context): Boolean {
        // Below Android R, both the read and write storage runtime permissions must be granted.
        // From R on, only all-files access (Environment.isExternalStorageManager) counts.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(context,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Environment.isExternalStorageManager()
        } else {
            false
        }
    }


    @JvmStatic
    fun verifyHelpdeskFlag() {
        }

    /**
     * An empty string is rejected before the regex runs, and the pattern must match the whole
     * string, not just part of it.
     */
    @JvmStatic
    fun isValidEmail(email: String): Boolean =
        !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches()



    @JvmStatic
    fun isVersionAtLeast(hostVersion: String?, version: String): Boolean {
        // A null, empty or whitespace-only host version returns false, as does a blank target.
        if (hostVersion.isNullOrBlank() || version.isBlank())
            return false

        // Example: host "7.6.49" against "7.6.34" compares 49 with 34, so it returns true; "7.6"
        // against "7.6.0" is equal, so it also returns true.
        return compareVersionParts(hostVersion, version) >= 0
    }

    /**
     * Splits on dots and keeps only each part's leading digits. Parts with no leading digit, or
     * too many digits for an Int, become 0, and the shorter list is padded with zeros. So "7.6.34"
     * is greater than "7.6.4" (numeric, not text, order), "7.7b" reads as 7.7, and "beta" as 0.
     * Returns the sign of the first differing part, or 0.
     */
    private fun compareVersionParts(first: String, second: String): Int {
        val a = first.split(".").map { it.trim().takeWhile(Char::isDigit).toIntOrNull() ?: 0 }
        val b = second.split(".").map { it.trim().takeWhile(Char::isDigit).toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(a.size, b.size)) {
            val diff = a.getOrElse(i) { 0 }.compareTo(b.getOrElse(i) { 0 })
            if (diff != 0) return diff
        }
        return 0
    }

    /**
     * True only above API level N (24) and when the device reports at least one 64-bit ABI.
     */
    @get:SuppressLint("InlinedApi")
    @JvmStatic
    val isModern64BitDevice: Boolean
        get() = Build.VERSION.SDK_INT > Build.VERSION_CODES.N && has64BitAbi()

    /**
     * Each host-OS check needs a non-blank value that either contains a case-sensitive fragment or
     * ends in a code digit. The checks are independent: "Linux1" passes both isLinuxHost and
     * isWindowsHost, and "macOS" fails isMacHost unless it ends in "2". Callers' order of checks
     * decides such cases.
     */
    @JvmStatic
    fun isIosHost(hostOs: String?) = !hostOs.isNullOrBlank()
            && (hostOs.contains("ios") || hostOs.endsWith("3"))

    @JvmStatic
    fun isAndroidHost(hostOs: String?) = !hostOs.isNullOrBlank()
            && (hostOs.contains("Android") || hostOs.endsWith("4"))

    /**
     * True when either the Android or the iOS rule matches.
     */
    @JvmStatic
    fun isAndroidOrIosHost(hostOs: String?) = isAndroidHost(hostOs) || isIosHost(hostOs)

    @JvmStatic
    fun isWindowsHost(hostOs: String?) = !hostOs.isNullOrBlank()
            && (hostOs.contains("Win") || hostOs.endsWith("1"))

    @JvmStatic
    fun isLinuxHost(hostOs: String?) = !hostOs.isNullOrBlank()
            && (hostOs.contains("Linux") || hostOs.endsWith("6"))

    @JvmStatic
    fun isMacHost(hostOs: String?) = !hostOs.isNullOrBlank()
            && (hostOs.contains("MAC") || hostOs.endsWith("2"))

    /**
     * A plain substring test, so "-pi" anywhere in the OS version string counts, and the string
     * must not be null.
     */
    @JvmStatic
    fun isRaspberryPiHost(hostOSVersion: String) = hostOSVersion.contains("-pi")

    @JvmStatic
    fun isCliHostOs(hostOSVersion: String) = hostOSVersion.contains("-cli")

    /**
     * Unlike isVersionAtLeast, this returns true when the host version is equal to or lower than
     * the target, after one suffix marker is removed.
     */
    @JvmStatic
    fun isVersionAtMost(hostVersion: String?, version: String): Boolean {
        var currentVersion = hostVersion ?: return false

        if (currentVersion.isBlank() || version.isBlank())
            return false

        // Only the first marker found, checked in the order -pi, -cli, -ub16, is removed; for
        // example, "4.5.0-cli" becomes "4.5.0".
        if (currentVersion.contains("-pi")) currentVersion =
            currentVersion.replace("-pi", "")
        else if (currentVersion.contains("-cli")) currentVersion =
            currentVersion.replace("-cli", "")
        else if (currentVersion.contains("-ub16")) currentVersion =
            currentVersion.replace("-ub16", "")

        var isSupported = false

        try {
            // A non-positive comparison means equal or older, so "6.0" against "6.0" is supported.
            if (compareVersionParts(currentVersion, version) <= 0) isSupported =
                true
        } catch (e: Exception) {
            e.printStackTrace()
            // Unparsable versions count as equal
            isSupported = true
        }

        return isSupported
    }

    @JvmStatic
    fun isHostOsVersionSupported(hostOs: String?, hostVersion: String?, hostOsVersion: String?): Boolean {
        // Order matters: Android hosts pass regardless of version, and the Windows OS-version
        // cut-off runs before any Windows app-version check.
        if (isAndroidHost(hostOs))
            return true
        // Example: a Windows host with OS version "6.0" returns false here, while "6.1" falls
        // through to the "7.6.49" app-version check below.
        if (isVersionAtMost(hostOsVersion, "6.0") && isWindowsHost(hostOs))
            return false
        if (isMacHost(hostOs))
            // Mac hosts need app version 7.6.34 or newer; "7.6.33" returns false.
            return isVersionAtLeast(hostVersion, "7.6.34")
        if (isWindowsHost(hostOs))
            return isVersionAtLeast(hostVersion, "7.6.49")
        if (isLinuxHost(hostOs))
            return isVersionAtLeast(hostVersion, "4.4.0")
        // Any value matching none of the OS rules above, such as one that only matches isIosHost,
        // is unsupported.
        return false
    }

    @JvmStatic
    fun isVersionSupportedForPlatform(
        hostVersion: String?,
        platformCode: String?
    ): Boolean {

        verifyHelpdeskFlag()

        // Starts false, so a null or unrecognised platformCode yields false; the codes are digit
        // strings, so ignoreCase has no effect.
        var isSupported = false

        when {
            "1".equals(platformCode, ignoreCase = true) -> isSupported = isVersionAtLeast(hostVersion, "7.6.78")
            "2".equals(platformCode, ignoreCase = true) -> isSupported = isVersionAtLeast(hostVersion, "7.7.29")
        }

        return isSupported
    }

    @JvmStatic
    fun isFeatureSupportedForVersion(
        hostVersion: String?,
        platformCode: String?,
        isSubUser: Boolean
    ): Boolean {

        // Same pattern with different minimum versions per code; codes with no branch stay false.
        var isSupported = false

        // Code "4" additionally requires isSubUser: a non-sub-user at version "1.3.0" still gets
        // false.
        when {
            "1".equals(platformCode, ignoreCase = true) -> isSupported = isVersionAtLeast(hostVersion, "7.6.63")
            "2".equals(platformCode, ignoreCase = true) -> isSupported = isVersionAtLeast(hostVersion, "7.7.10")
            "6".equals(platformCode, ignoreCase = true) -> isSupported = isVersionAtLeast(hostVersion, "4.6.0")
            "4".equals(platformCode, ignoreCase = true) -> if (isSubUser && (isVersionAtLeast(hostVersion, "1.2.4"))) isSupported = true
        }

        return isSupported
    }

    @JvmStatic
    fun isPlatformFeatureSupported(hostVersion: String?, platformCode: String?): Boolean {
        var isSupported = false

        // Matches by exact string equality on the when subject, so a null platformCode takes no
        // branch and returns false.
        when (platformCode) {
            "1" -> isSupported = isVersionAtLeast(hostVersion, "7.6.78")
            "2" -> isSupported = isVersionAtLeast(hostVersion, "7.7.29")
            "4" -> isSupported = isVersionAtLeast(hostVersion, "1.1.5")
            "6" -> isSupported = isVersionAtLeast(hostVersion, "4.17.6")
        }

        return isSupported
    }

    @JvmStatic
    fun isWindowsVersionBelow6(hostOs: String?, hostOsVersion: String?): Boolean {
        // A null or empty OS version returns false first. Otherwise 6.0 itself counts: "6.0" gives
        // true and "6.1" gives false.
        return (!hostOsVersion.isNullOrEmpty() && isWindowsHost(hostOs)
                && isVersionAtMost(hostOsVersion, "6.0"))
    }

    @JvmStatic
    fun isHostSupportedAndroid(hostDetail: HostDetail): Boolean {
        val isAndroid = isAndroidHost(hostDetail.hostOs)
        // The && chain short-circuits, so non-Android hosts never touch hostOsVersion. Android
        // hosts need an OS version without "-cb", an integer value of at least 29, and app version
        // 1.1.9 or newer; for example, "30" with "1.1.9" returns true.
        return (isAndroid && !hostDetail.hostOsVersion!!.contains("-cb") &&
                hostDetail.hostOsVersion!!.toInt() >= 29 && isVersionAtLeast(hostDetail.version, "1.1.9"))
    }

    @JvmStatic
    fun isSessionRestricted(): Boolean {
        // Net effect: false only for an enterprise plan with session recording disabled; every
        // other plan, or recording left on, is restricted.
        if (!KeyUtils.isEnterprisePlan())
            return true
        if (KeyUtils.isEnterprisePlan() && !KeyUtils.isSessionRecordingDisabled())
            return true
        return false
    }

    @JvmStatic
    fun isPlayServicesAvailable(context: Context): Boolean {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == 0
    }

    @JvmStatic
    fun logDebug(msg: String, tag: String) {
        KeyUtils.writeLog(msg)
    }

    @JvmStatic
    fun isLegacyVersionSupported(hostVersion: String?, platformCode: String?): Boolean {
        // Gives each listed code its own minimum version; unlisted or null codes return false.
        var isSupported = false

        when (platformCode){
            "1" -> isSupported = isVersionAtLeast(hostVersion, "7.6.91")
            "2" -> isSupported = isVersionAtLeast(hostVersion, "7.7.38")
            "6" -> isSupported = isVersionAtLeast(hostVersion, "5.10.2")
        }

        return isSupported
    }

    @JvmStatic
    fun applyDecodedCredentials(credential: HostCredentialEntity, detail: HostDetail) {
        // Decodes both Base64 fields and overwrites detail's auth fields in place with the plain
        // text. String(bytes) uses the platform default charset.
        val encodedUserName = credential.encodedUserName
        val encodedPassword = credential.encodedPassword

        val userName = String(Base64.decode(encodedUserName?.toByteArray(), Base64.DEFAULT))
        val password = String(Base64.decode(encodedPassword?.toByteArray(), Base64.DEFAULT))

        detail.authUserName = userName
        detail.authPassword = password
    }

    @JvmStatic
    fun findMachineById(context: Context, machineID: String): HostCredentialEntity? {
        // The machine ID is trimmed before lookup. A null result means no saved credentials, which
        // resolveAuthResult treats as needing the PIN dialog.
        return FenneTraApplication.getAppComponent(context).database.hostCredentialDao()
            .findById(machineID.trim())
    }

    @JvmStatic
    fun hasHevcDecoder(): Boolean {
        // Scans the platform's regular codec list by name only; no codec capabilities are queried.
        val codecList = MediaCodecList(MediaCodecList.REGULAR_CODECS)
        var hevcSupported = false

        for (codecInfo in codecList.codecInfos) {
            val name = codecInfo.name
            // Name matching is case-sensitive and requires "decoder", so an entry with "hevc" or
            // "h265" but no "decoder" in its name is not counted. The loop does not stop early,
            // but any single match makes the result true.
            if (name.contains("hevc") || name.contains("h265")) {
                if (name.contains("decoder")) {
                    hevcSupported = true
                }
            }
        }
        return hevcSupported
    }

    @JvmStatic
    fun isFileTransferDisabled(): Boolean {
        // File transfer counts as disabled only when the flag applies to this account and
        // "ft_enable_flag" is explicitly false; a missing preference defaults to enabled.
        if (KeyUtils.isFtFlagApplicable()) {
            if (!KeyUtils.getBooleanPrefWithDefault("ft_enable_flag", true))
                return true
        }
        return false
    }

    @JvmStatic
    fun isLimitedAccount(): Boolean {
        // Kotlin binds && tighter than ||. The result is (not enterprise OR user type not "Super
        // Admin") AND ((plan not starting "Consumer/SOHO" AND not a team plan) OR team sub-user).
        // An enterprise "Super Admin" is therefore never limited.
        return (!KeyUtils.isEnterprisePlan() || KeyUtils.getStringPref("userType", "") != "Super Admin")
                && (!KeyUtils.getStringPref("planDescription", "")!!.startsWith("Consumer/SOHO") && !KeyUtils.isTeamPlan()
                || KeyUtils.getBooleanPref("isTeamSubUser"))
    }


    @JvmStatic
    fun showRestrictionToast(context: Context): Boolean {
        var isRestricted: Boolean
        // Checked in order ecom, file-transfer, then free trial: the first active state shows one
        // toast and returns true. For the first two, the message also depends on isLimitedAccount.
        if (KeyUtils.isEcomAccountActive()) {
            isRestricted = true
            val value = if (!isLimitedAccount()) R.string.enable_permission_msg
            else R.string.unable_to_initiate_session_limited_account
                ViewerUtils.showToast(context, value)
        } else if (KeyUtils.isFtAccountActive()) {
            isRestricted = true
            val value = if (!isLimitedAccount()) R.string.ft_activate_account_msg
            else R.string.unable_to_initiate_session_limited_account
                ViewerUtils.showToast(context, value)
        } else if (KeyUtils.isFreeTrial()) {
            isRestricted = true
            ViewerUtils.showToast(context, R.string.unable_to_use_free_trial)
        }else {
            isRestricted = false
        }
        return isRestricted
    }



    @JvmStatic
    fun setClickableLinks(context: Context, textView: TextView, fullText: String, linksMap: Map<String, () -> Unit>) {
        val spannableString = SpannableString(fullText)

        // Apply clickable spans for each link
        for ((linkText, action) in linksMap) {
            // Only the first occurrence of each link text gets a span; link texts not found are
            // skipped silently.
            val startIndex = fullText.indexOf(linkText)
            if (startIndex != -1) {
                val endIndex = startIndex + linkText.length

                spannableString.setSpan(
                    ClickableLinkSpan(action, context),
                    startIndex,
                    endIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }

        // Format "TM" as superscript
        val superscriptIndex = fullText.indexOf("TM")
        // Only the first "TM" is raised, as superscript at 60% of the surrounding text size.
        if (superscriptIndex != -1) {
            spannableString.setSpan(SuperscriptSpan(), superscriptIndex, superscriptIndex + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(RelativeSizeSpan(0.6f), superscriptIndex, superscriptIndex + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        // Set the spannable text to the TextView
        textView.text = spannableString
        // Without LinkMovementMethod, the TextView would not deliver taps to the clickable spans.
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    @JvmStatic
    fun hideKeyboard(context: Context, view: View?) {
        try {
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // A null view does nothing. Any exception from the input-method service is printed and
            // ignored.
            view?.let { imm.hideSoftInputFromWindow(it.windowToken, 0) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun openUrl(context: Context, url: String?) {
        try {
            // Builds a custom-tab intent and sets the URL as its data. Any failure, for example no
            // app able to open the intent, is printed and swallowed, so nothing opens.
            val customTabsIntent = TaskIntentBuilder(6).build()
            customTabsIntent.intent.data = Uri.parse(url)
            context.startActivity(customTabsIntent.intent, customTabsIntent.startAnimationBundle)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    @JvmStatic
    fun getDeviceName(context: Context): String {
        // Based on the device ID: an empty ID gives "Android", and a 32-character ID is cut to its
        // first 10 characters.
        var modelNumber = getDeviceId(context)
        if (modelNumber.isEmpty()) {
            modelNumber = "Android"
        } else if (modelNumber.length > 10)
            modelNumber = modelNumber.substring(0, 10)

        return modelNumber
    }

    @JvmStatic
    fun showKeyboard(context: Context, view: View?) {
        try {
            val imm = context
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // SHOW_IMPLICIT asks for the keyboard without forcing it, so the system may decline; a
            // null view or a missing service is caught.
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    @JvmStatic
    fun getAppVersionName(context: Context): String {
        try {
            // Returns "" both when the package lookup fails and when versionName is null.
            return context.packageManager.getPackageInfo(context.packageName, 0)
                .versionName ?: ""
        } catch (ignored: Throwable) {

        }

        return ""
    }

    @JvmStatic
    fun getLocalIpAddress(context: Context): String? {
        // A non-blank stored "remotePublicIP" preference wins over the Wi-Fi address.
        val publicIpAddress = KeyUtils.getStringPref("remotePublicIP", null)
        if (!publicIpAddress.isNullOrBlank())
            return publicIpAddress

        val mWifi =
            context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val wifiInfo = mWifi.connectionInfo
        val ipInt = wifiInfo.ipAddress
        val ipAddress = String.format(
            Locale.getDefault(), "%d.%d.%d.%d",
            ipInt and 0xff, ipInt shr 8 and 0xff,
            ipInt shr 16 and 0xff, ipInt shr 24 and 0xff
        )
        return if (ipAddress.isNotEmpty() && ipAddress != "0.0.0.0") ipAddress else null
    }


    @JvmStatic
    fun showSnackbar(view: View, resId: Int) {
        // Snackbar.make walks up from view to find a suitable parent and throws if there is none,
        // so view must be attached to a layout.
        val snackbar: Snackbar = Snackbar.make(
            view, view.resources.getText(resId),
            -1
        )
        snackbar.setAnimationMode(0)
        snackbar.show()
    }

    @JvmStatic
    fun showSnackbarMessage(view: View, message: String) {
        val snackbar: Snackbar = Snackbar.make(view, message, -1)
        snackbar.setAnimationMode(0)
        snackbar.show()
    }

    @JvmStatic
    fun getDeviceModelName(truncate: Boolean): String {
        // Manufacturer and model are joined with "_".
        var modelNumber = Build.MANUFACTURER + "_" + Build.MODEL
        // With truncate, anything over 15 characters is cut to 14; otherwise anything over 64 is
        // cut to 63. A 20-character name becomes 14 characters with truncate and stays whole
        // without it.
        if (modelNumber.length > 15 && truncate) modelNumber = modelNumber.substring(0, 14) else if (modelNumber.length > 64) modelNumber = modelNumber.substring(0, 63)
        return modelNumber
    }

    @JvmStatic
    fun getDeviceId(context: Context): String {
        val deviceId: String
        val androidId = Settings.Secure.getString(
            context.contentResolver,
            Settings.Secure.ANDROID_ID
        )
        // A name-based UUID from the Android ID bytes, so the same ID always gives the same 32 hex
        // characters once the dashes are removed. A null ID makes !! throw, which the catch turns
        // into null.
        val deviceUuid: UUID? =try {
            UUID.nameUUIDFromBytes(androidId!!.toByteArray())
        } catch (e: Throwable) {
            null
        }

        // Falls back to the raw Android ID when no UUID could be made
        deviceId = deviceUuid?.toString()?.replace("-", "")?.trim() ?: androidId ?: ""
        // Ends as "" when both the UUID and the Android ID are missing.
        return deviceId
    }

    @JvmStatic
    fun intToBytes(value: Int): ByteArray {
        // ByteBuffer writes big-endian by default, so 1 becomes [0,0,0,1], which is the inverse of
        // bytesToInt with littleEndian false.
        val buffer = ByteBuffer.allocate(4)  // 4 bytes for an int
        buffer.putInt(value)  // Put the int into the buffer
        return buffer.array()
    }

    @JvmStatic
    fun formatTimestamp(context: Context, timeStamp: String): String {
        // The patterns are tried in order and the first to parse wins. A timestamp without a "."
        // fails the first pattern and matches the second. The third pattern's month name and AM/PM
        // marker are read in the device locale.
        val formats = arrayOf("yyyy-MM-dd HH:mm:ss.S", "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy HH:mm:ss aa") // List of formats to parse
        val is24Hour = DateFormat.is24HourFormat(context)
        var parsedDate: Date? = null

        // Try parsing the timestamp with different formats
        for (formatPattern in formats) {
            val utcFormat = SimpleDateFormat(formatPattern, Locale.getDefault())
            // Input text is always read as UTC.
            utcFormat.timeZone = TimeZone.getTimeZone("UTC")

            try {
                parsedDate = utcFormat.parse(timeStamp)
                // Stops at the first successful parse; a ParseException simply moves on to the
                // next pattern.
                break
            } catch (e: ParseException) {
            }
        }
        var result: String?

        if (parsedDate != null) {
            // Chooses the 12- or 24-hour output to match the device's clock setting.
            val outputFormat = if (is24Hour) {
                "MMM dd, yyyy HH:mm:ss"  // 24-hour format
            } else {
                "MMM dd, yyyy hh:mm:ss a"  // 12-hour format with AM/PM
            }

            val outputTimeFormatter =
                SimpleDateFormat(outputFormat, Locale.getDefault())
                // Converts from the UTC instant to the device's own time zone for display.
                outputTimeFormatter.timeZone = TimeZone.getDefault()

            // Format the parsed time
            result = outputTimeFormatter.format(parsedDate)
        } else {
            // If no valid date was found, return a default value
            result = ""
        }

        // result is always set on both branches, so the !! never fails. An unparsable timestamp
        // returns "".
        return result!!
    }

    @JvmStatic
    fun isIgnoringBatteryOptimizations(context: Context): Boolean {
        val powerManager =
            context.getSystemService(Context.POWER_SERVICE) as PowerManager
        // True when the user has exempted this app from the system's battery optimizations.
        return powerManager.isIgnoringBatteryOptimizations(context.packageName)
    }

    @JvmStatic
    fun has64BitAbi(): Boolean {
        return Build.SUPPORTED_64_BIT_ABIS != null && Build.SUPPORTED_64_BIT_ABIS.isNotEmpty()
    }

    @JvmStatic
    fun isValidJsonText(text: String): Boolean {
        try {
            // Tries a JSON object first, then a JSON array; a bare number or quoted string fails
            // both and returns false.
            JSONObject(text)
        } catch (e: JSONException) {
            try {
                JSONArray(text)
            } catch (e2: JSONException) {
                return false
            }
        }
        return true
    }

    @JvmStatic
    fun isKeyboardVisible(activity: Activity): Boolean {
        val r = Rect()
        // Throws if the activity has no content view yet, so this must be called after
        // setContentView.
        val contentView = activity.findViewById<View>(android.R.id.content)!!

        // Get the visible display frame
        contentView.getWindowVisibleDisplayFrame(r)

        // Get the height of the screen
        val screenHeight = contentView.rootView.height

        // Calculate the difference between the visible area and the total screen area
        val keypadHeight = screenHeight - r.bottom

        // If the difference is greater than 15% of the screen height, the keyboard is visible
        return keypadHeight > screenHeight * 0.15
    }

    @JvmStatic
    fun isMacProModel(displayName: String?, hostOs: String?): Boolean {
        return isMacHost(hostOs) && (displayName!!.isNotEmpty() && displayName.contains("MacPro"))
    }

    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        // KeyUtils.counter caches the height. The resource is read only while the cached value is
        // 0, so a stored 0 (no resource, or a height not above 24dp in pixels) causes a fresh
        // lookup on every call.
        if (KeyUtils.counter == 0) {
            var result = 0
            val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")

            if (resourceId > 0) {
                result = context.resources.getDimensionPixelSize(resourceId)
            }
            // Example: at 440 dpi, 24dp is 66px, so a 63px status bar stores 0 and a 72px one
            // stores 72.
            KeyUtils.counter = if (result > dpToPx(context, 24f)) result else 0.also { result = it }
        }
        return KeyUtils.counter
    }

    @JvmStatic
    fun isDecimalNumberInputType(inputType: Int): Boolean {
        // Exact equality with two flag combinations only, so adding any other flag or variation to
        // a numeric decimal type returns false.
        return inputType == (InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL) ||
                inputType == (InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED or InputType.TYPE_NUMBER_FLAG_DECIMAL)
    }

    @JvmStatic
    fun formatDuration(context: BaseActivity, mins: Int): String {
        var durationStr: String

        // Integer division: 90 minutes gives " 1 " plus the hours label with the remaining 30
        // dropped, and 45 minutes gives " 45 " plus the minutes label. The leading space is part
        // of the result.
        val hours = mins / 60

        durationStr = if (hours > 0) {
            " " + hours + " " + context.getString(R.string.durationHours)
        } else {
            " " + mins + " " + context.getString(R.string.durationMinutes)
        }

        return durationStr
    }

    @JvmStatic
    fun logoutUser(activity: FragmentActivity?) {
        if (KeyUtils.getBooleanPref("isShowNotificationChecked")) {
            // The host side is notified only when the notification preference is set.
            BrokerSocketListener.sendMessageToIoT(327)
        }

        val databaseInstance =
            FenneTraApplication.getAppComponent(activity).database
        // Clears all stored file-transfer records before the session preferences go.
        databaseInstance.ftTransferDao().deleteAllTransferData()

        // Read before "userName" is removed below, so it can be kept as previousLoggedUserName for
        // the next login.
        val userName = KeyUtils.getStringPref("userName", null)
        val pref = activity?.getSharedPreferences("BlockedMachines", Context.MODE_PRIVATE)
        pref!!.edit()
            .clear()
            .apply()
        KeyUtils.putStringPref("previousLoggedUserName", userName)
        KeyUtils.removePref("isLoggedIn")
        KeyUtils.removePref("lookUpEmail")
        KeyUtils.removePref("ssoLogin")
        KeyUtils.removePref("comp_pref")
        KeyUtils.removePref("userName")
        KeyUtils.removePref("hostMachineOwnerPt")
        // "dcList" is set to an empty string rather than removed, so readers get "" instead of
        // their own default.
        KeyUtils.putStringPref("dcList", "")
        KeyUtils.removePref("proxyTopic")
        KeyUtils.removePref("accessToken")
        KeyUtils.removePref("ecomFlag")
        KeyUtils.removePref("userType")
        KeyUtils.removePref("single_pan_mode")
        KeyUtils.removePref("showMouseButtons")
        KeyUtils.removePref("hosts_allowed")
        KeyUtils.removePref("planDescription")
        KeyUtils.removePref("planName")
        KeyUtils.removePref("scheduleConnectionPoolHashMap")
        // The broker connection is closed only after all session preferences are cleared.
        BrokerSocketListener.disconnect()

        try {
            activity?.let {
                val i = Intent(it, LoginActivity::class.java)
                // CLEAR_TASK with NEW_TASK empties the back stack, so LoginActivity becomes the
                // only screen; any failure while starting it is ignored.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                it.startActivity(i)
                it.finish()
            }
        } catch (e: Throwable) {
        }
    }

    /**
     * Decides whether the PIN dialog is needed and fills hostDetail's auth fields when it is not.
     * The same hostDetail object is modified and returned inside the result. showPinDialog starts
     * true, and only a successful path clears it.
     */
    fun resolveAuthResult(context: Context, hostDetail: HostDetail): AuthResultData {
        var showPinDialog = true

        val dbHost: HostCredentialEntity? = findMachineById(context, hostDetail.machineId?:"")
        val flag3Received: String = hostDetail.flag3?:""
        val userType: String? = KeyUtils.getStringPref("userType", "")
        // A missing "userType" preference reads as "", which is not "User", so that case counts as
        // enterprise.
        var isEnterprise = !userType.equals("User", ignoreCase = true)
        // A trimmed flag1 of "1" forces the non-enterprise path whatever the stored user type.
        if (hostDetail.flag1 != null && (hostDetail.flag1?.trim()?:"").isNotEmpty() && (hostDetail.flag1?.trim()?:"").equals("1", true)) isEnterprise = false

        ViewerUtils.logDebug("Is Enterprise User ? $isEnterprise", "s")

        if (isEnterprise) {
            val sysAuthFlag = KeyUtils.getStringPref("sys_auth_flag", "")

            // || binds looser than &&, so flag3 "1" alone takes this branch even for Android
            // hosts, while sys_auth_flag "1" takes it only for non-Android hosts.
            if (flag3Received.trim().equals("1", true) || (sysAuthFlag!!.isNotEmpty() && sysAuthFlag.trim().equals("1", true)) && !isAndroidHost(hostDetail.hostOs)) {
                // Only a saved record with winAuth true supplies credentials; otherwise the dialog
                // stays on.
                if (dbHost != null && dbHost.winAuth == true) {
                    ViewerUtils.logDebug("AUTH -> [E] win auth = true.", "s")
                    applyDecodedCredentials(dbHost, hostDetail)
                    showPinDialog = false
                } else {
                    ViewerUtils.logDebug("AUTH -> [E] win auth = false. Show personal key dialog", "s")
                }
            } else {
                // The first four characters of the username become the auth key. A username
                // shorter than four leaves authKey untouched, yet the dialog is still skipped
                // below.
                if (hostDetail.username != null && hostDetail.username!!.isNotEmpty() && hostDetail.username!!.length >= 4) {
                    hostDetail.authKey = hostDetail.username!!.substring(0, 4)
                }

                showPinDialog = false
                ViewerUtils.logDebug("AUTH -> [E] Using proxy topic as key", "s")
            }
        } else {
            // A missing record or key becomes "", which the branches below treat as nothing saved.
            val encodedKey: String = dbHost?.encodedKey?:""


            if (dbHost == null) {
                ViewerUtils.logDebug("AUTH -> No saved data in DB. Show personal key dialog", "s")
            } else if (dbHost.winAuth == true) {
                // On the non-enterprise path, saved Windows credentials are used only when flag3
                // is also "1".
                if (flag3Received.trim().equals("1", true)) {
                    ViewerUtils.logDebug("AUTH -> win auth = true", "s")
                    applyDecodedCredentials(dbHost, hostDetail)
                    showPinDialog = false
                } else {
                    ViewerUtils.logDebug("AUTH -> Flag3 NOT 1. Show personal key dialog", "s")
                }
            } else if (encodedKey.isEmpty()) {
                ViewerUtils.logDebug("AUTH -> No saved data in DB. Show personal key dialog", "s")
            } else {
                val decodedKey = String(Base64.decode(encodedKey.toByteArray(), Base64.DEFAULT))
                // Accepts a decoded key of 3 to 25 characters: "abcd" is used, while a
                // 26-character key falls back to the dialog.
                if (3 <= decodedKey.length  && decodedKey.length < 26) {
                    hostDetail.authKey = decodedKey
                    showPinDialog = false
                } else {
                    ViewerUtils.logDebug("AUTH -> key not in range. Show personal key dialog", "s")
                }
            }
        }

        // Callers get the dialog decision together with the same, now updated, hostDetail.
        return AuthResultData(showPinDialog, hostDetail)
    }

    // Names under which callers reach the members above, and the preference and log helpers of
    // KeyUtils that callers reach through this object.

    @JvmStatic
    fun isNetworkAvailable(context: Context?): Boolean = isNetworkConnected(context)

    /** True on a television (Android TV and similar), where there is no touch screen. */
    @JvmStatic
    fun isTvDevice(context: Context): Boolean {
        // The device counts as a TV only when the current UI mode type is television.
        val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        return uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION
    }

    /** reCAPTCHA needs Google Play services; without them the sign-in calls go out without it. */
    @JvmStatic
    fun isPlayStoreSupported(context: Context): Boolean = isPlayServicesAvailable(context)

    /** Whether the two-factor requests go through reCAPTCHA, which needs Google Play services. */
    @JvmStatic
    fun isSecureSession(context: Context): Boolean = isPlayServicesAvailable(context)

    /**
     * Read from the app's isTablet boolean resource, whose value comes from the resource set
     * matching the device configuration.
     */
    @JvmStatic
    fun isTablet(context: Context): Boolean = context.resources.getBoolean(R.bool.isTablet)

    @JvmStatic
    fun getDeviceUuid(context: Context): String = getDeviceId(context)

    /**
     * Sent as the deviceName of the Google sign-in and consent requests, where the other sign-in
     * requests send the device model name.
     */
    @JvmStatic
    fun getIpAddress(truncate: Boolean): String = getDeviceModelName(truncate)

    @JvmStatic
    fun isIgnoringBatteryOptimizations2(context: Context): Boolean = isIgnoringBatteryOptimizations(context)

    @JvmStatic
    fun showKeyboard(view: View?) {
        // Uses the view's own context; a null view does nothing.
        view?.let { showKeyboard(it.context, it) }
    }

    /**
     * Both this and showStatusMessage show the same short toast.
     */
    @JvmStatic
    fun showErrorMessage(context: Context, msgId: Int) = showToast(context, msgId)

    @JvmStatic
    fun showStatusMessage(context: Context, msgId: Int) = showToast(context, msgId)

    @JvmStatic
    fun isValidJson(text: String): Boolean = isValidJsonText(text)

    /**
     * Always little-endian over the first eight bytes.
     */
    @JvmStatic
    fun bytesToLong(bytes: ByteArray): Long = bytesToLongLittleEndian(bytes)

    /** The four bytes read as an unsigned 32-bit value. */
    @JvmStatic
    fun bytesToUnsignedInt(bytes: ByteArray, littleEndian: Boolean): Long =
        bytesToInt(bytes, littleEndian).toLong() and 0xFFFFFFFFL

    /**
     * Big-endian, matching intToBytes.
     */
    @JvmStatic
    fun intToByteArray(value: Int): ByteArray = intToBytes(value)

    /**
     * isDecimalNumberInputType compares with 8194 and 12290, which as an input source are
     * InputDevice.SOURCE_MOUSE and SOURCE_MOUSE | SOURCE_TOUCHSCREEN.
     */
    @JvmStatic
    fun isMouseSource(source: Int): Boolean = isDecimalNumberInputType(source)

    @JvmStatic
    fun isPasswordInputType(source: Int): Boolean = isDecimalNumberInputType(source)

    /** The "settingsInteraction" choice that turns on mouse (pointer capture) mode. */
    @JvmStatic
    fun isMouseModeEnabled(activity: FragmentActivity): Boolean = KeyUtils.isInteractionSetting(activity)

    /**
     * Each member in this group returns exactly what the host-OS check it calls returns.
     */
    @JvmStatic
    fun isMac(hostOs: String?) = isMacHost(hostOs)

    @JvmStatic
    fun isMacOs(hostOs: String?) = isMacHost(hostOs)

    @JvmStatic
    fun isWindows(hostOs: String?) = isWindowsHost(hostOs)

    @JvmStatic
    fun isWindowsOs(hostOs: String?) = isWindowsHost(hostOs)

    @JvmStatic
    fun isLinux(hostOs: String?) = isLinuxHost(hostOs)

    @JvmStatic
    fun isLinuxOs(hostOs: String?) = isLinuxHost(hostOs)

    @JvmStatic
    fun isAndroid(hostOs: String?) = isAndroidHost(hostOs)

    @JvmStatic
    fun isAndroidOs(hostOs: String?) = isAndroidHost(hostOs)

    /** Hosts whose whiteboard the host itself can report as unsupported. */
    @JvmStatic
    fun checkHostOs(hostOs: String?) = isMacHost(hostOs)

    /** Hosts that take the host name URL-encoded in "hostdesc". */
    @JvmStatic
    fun requiresEncodedHostName(hostOs: String?) = isWindowsHost(hostOs)

    /** Hosts that get "WinL" in the connect message besides Windows and the newer Linux hosts. */
    @JvmStatic
    fun isWinLSupported(hostOs: String?) = isMacHost(hostOs)

    /** Hosts that get "icp" 2 in the connect message. */
    @JvmStatic
    fun isIcpSupported(hostOs: String?) = isWindowsHost(hostOs)

    /** Android hosts get "video_fmt" 2 when isVideoFormatSupported holds. */
    @JvmStatic
    fun isVideoFormatOs(hostOs: String?) = isAndroidHost(hostOs)

    /**
     * Requires every condition of isHostSupportedAndroid, including an integer OS version of at
     * least 29.
     */
    @JvmStatic
    fun isVideoFormatSupported(hostDetail: HostDetail): Boolean = isHostSupportedAndroid(hostDetail)

    @JvmStatic
    fun isPlatformSupported(hostOs: String?, hostVersion: String?, hostOsVersion: String?): Boolean =
        isHostOsVersionSupported(hostOs, hostVersion, hostOsVersion)

    @JvmStatic
    fun isSupportedHostOsVersion(hostOs: String?, hostVersion: String?, hostOsVersion: String?): Boolean =
        isHostOsVersionSupported(hostOs, hostVersion, hostOsVersion)

    @JvmStatic
    fun supportsEncodedHostName(hostOs: String?, hostVersion: String?, hostOsVersion: String?): Boolean =
        isHostOsVersionSupported(hostOs, hostVersion, hostOsVersion)

    /**
     * Code "4" still needs isSubUser to be true here.
     */
    @JvmStatic
    fun isSupportedHostVersion(hostVersion: String?, platformCode: String?, isSubUser: Boolean): Boolean =
        isFeatureSupportedForVersion(hostVersion, platformCode, isSubUser)

    @JvmStatic
    fun isUnicodeSupported(hostVersion: String?, platformCode: String?, isSubUser: Boolean): Boolean =
        isFeatureSupportedForVersion(hostVersion, platformCode, isSubUser)

    @JvmStatic
    fun supportsMultiToOne(hostVersion: String?, platformCode: String?, isSubUser: Boolean): Boolean =
        isFeatureSupportedForVersion(hostVersion, platformCode, isSubUser)

    @JvmStatic
    fun isVersionSupported(hostVersion: String?, version: String): Boolean = isVersionAtLeast(hostVersion, version)

    /**
     * Uses the isPlatformFeatureSupported table, matching codes by exact string.
     */
    @JvmStatic
    fun isH265Supported(hostVersion: String?, platformCode: String?): Boolean =
        isPlatformFeatureSupported(hostVersion, platformCode)

    /**
     * True only for a Mac host whose display name contains "MacPro", case-sensitive.
     */
    @JvmStatic
    fun isH265Disabled(displayName: String?, hostOs: String?): Boolean = isMacProModel(displayName, hostOs)

    /**
     * A Windows host with OS version 6.0 or lower.
     */
    @JvmStatic
    fun isRestrictedHost(hostOs: String?, hostOsVersion: String?): Boolean = isWindowsVersionBelow6(hostOs, hostOsVersion)

    /** Shows the plan's restriction toast and returns true when file transfer may not start. */
    @JvmStatic
    fun isFileTransferBlocked(context: Context): Boolean = showRestrictionToast(context)

    /**
     * False unless the file-transfer flag applies and "ft_enable_flag" is false.
     */
    @JvmStatic
    fun isFileTransferUnsupported(): Boolean = isFileTransferDisabled()

    /**
     * True when file transfer is turned off for the account: BottomBarItems enables its item only
     * when this is false, and HostListUtils then shows the same look as for a disabled restart.
     */
    @JvmStatic
    fun isFileTransferEnabled(): Boolean = isFileTransferDisabled()

    /**
     * Checks connectivity only; no plan or permission checks take place here.
     */
    @JvmStatic
    fun canStartFileTransfer(context: Context): Boolean = isNetworkConnected(context)

    @JvmStatic
    fun ensureInitialized() = verifyHelpdeskFlag()

    @JvmStatic
    fun prepareLoadingScreen() = verifyHelpdeskFlag()

    @JvmStatic
    fun dismissProgressDialog() = verifyHelpdeskFlag()

    @JvmStatic
    fun getAppName() = verifyHelpdeskFlag()

    @JvmStatic
    fun verifyAndResetHelpdeskFlag() = verifyHelpdeskFlag()

    /**
     * Returns the object itself for callers that expect an instance.
     */
    @JvmStatic
    fun getInstance(): ViewerUtils = this

    @JvmStatic
    fun writeLog(msg: String, tag: String) = logDebug(msg, tag)

    @JvmStatic
    fun log(msg: String, tag: String) = logDebug(msg, tag)

    /**
     * Passes the message straight to KeyUtils.writeLog.
     */
    @JvmStatic
    fun writeDevLog(msg: String) = KeyUtils.writeLog(msg)

    /**
     * These last members pass straight through to KeyUtils, so defaults and storage behaviour are
     * decided there.
     */
    @JvmStatic
    fun getStringPref(key: String?, defaultValue: String?): String? = KeyUtils.getStringPref(key, defaultValue)

    @JvmStatic
    fun getBooleanPref(key: String?): Boolean = KeyUtils.getBooleanPref(key)

    @JvmStatic
    fun putStringPref(key: String?, value: String?) = KeyUtils.putStringPref(key, value)

    @JvmStatic
    fun putBooleanPref(key: String?, value: Boolean) = KeyUtils.putBooleanPref(key, value)

    @JvmStatic
    fun saveUserSession(userTypeResponse: UserTypeResponse) = KeyUtils.saveUserSession(userTypeResponse)

    @JvmStatic
    fun getTrimmedText(text: EditText): String = KeyUtils.getTrimmedText(text)

    @JvmStatic
    fun appendEmail(context: Context?, email: String?) = KeyUtils.appendEmail(context, email)
}
