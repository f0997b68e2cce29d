/*
 * Groups shared helpers for the viewer: classifying and encoding file names, opening files through
 * FileProvider intents, reading and writing preferences through one EncryptedSharedPreferences
 * instance, building proxy WebSocket URLs, and keeping small log and email-list files. Every
 * preference helper goes through securePrefs, which must be assigned before use; until then the
 * getters return fixed fallbacks, the putters do nothing and removePref throws. saveLoginInfo and
 * saveUserSession fill the keys that the plan, account and setting checks read later, so those
 * checks are meaningful only after a login has been saved. The log helpers create their folder and
 * file lazily through the logFile getter, and writeLog resets the file once it passes a size
 * limit. Most one-line members at the end forward to earlier members under other names.
 */
package com.fennetra.viewer.utils

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.UriPermission
import android.net.Uri
import android.os.Environment
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Base64
import android.util.Log
import android.webkit.MimeTypeMap
import android.widget.EditText
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.os.EnvironmentCompat
import androidx.fragment.app.FragmentActivity
import androidx.security.crypto.EncryptedSharedPreferences

import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility
import com.amazonaws.services.s3.AmazonS3Client
import com.bumptech.glide.Glide
import com.fennetra.viewer.R
import com.fennetra.viewer.account.model.LoginMessage
import com.fennetra.viewer.account.model.UserComputerSettings
import com.fennetra.viewer.account.model.UserPreferences
import com.fennetra.viewer.account.model.UserTypeInfo
import com.fennetra.viewer.account.model.UserTypeResponse
import com.fennetra.viewer.base.FenneTraApplication
import com.fennetra.viewer.broker.model.HostDetail
import com.fennetra.viewer.filetransfer.model.AuthResultData
import com.fennetra.viewer.utils.ViewerUtils

import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileReader
import java.io.FileWriter
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.net.URLDecoder
import java.net.URLEncoder
import java.text.DateFormat
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

object KeyUtils {
    val cache: com.google.android.gms.internal.auth.e_2 = com.google.android.gms.internal.auth.e_2(11)
    /**
     * The ViewerUtils object that resolveAuthResult delegates to.
     */
    val helper: ViewerUtils = ViewerUtils
    var counter: Int = 0
    /**
     * Must be assigned by startup code before use. While it is null, each getter returns its own
     * fallback rather than the caller's default: getIntPref gives -1, getStringPref gives "",
     * getFloatPref gives 0f and the boolean getters give false. Each put helper drops the write
     * without error, and removePref throws because it asserts non-null.
     */
    var securePrefs: EncryptedSharedPreferences? = null
    /**
     * Within this object, only isSdCardPermissionGranted writes the matched SD card tree URI here;
     * it is left unchanged when no persisted permission matches.
     */
    var treeUri: String = ""

    var transferUtility: TransferUtility? = null

    var s3Client: AmazonS3Client? = null

    /**
     * Returns false only when the text after the last dot matches an entry of the list below,
     * ignoring case. Names without a dot, empty names and names ending in a dot all count as not
     * archives. For example, "photo.JPG" gives ext "JPG" and returns false, "notes.txt" returns
     * true, and "backup.tar.gz" yields "gz", which is not listed, so it also returns true.
     */
    fun isNotArchive(fileName: String): Boolean {
        if (fileName.length == 0) return true
        if (fileName.contains(".")) {
            // lastIndexOf finds the final dot and replace strips it, so only the last suffix is
            // compared; "set.part1" yields "part1".
            val ext = fileName.substring(fileName.lastIndexOf(".")).replace(".", "")
            if (ext.length == 0) return true

            val all = mutableListOf(
                "zip", "ZIP",
                "rar", "RAR",
                "jpeg", "exe", "JPEG", "jpg", "EXE", "JPG",
                "apk", "001", "asec",
                "z01", "zab",
                "002", "isz", "jar", "iwa", "ipa",
                "pak", "xap",
                "b1", "webarchive",
                "cso", "003",
                "7z.001",
                "dlc", "cbr",
                "part1", "egg", "arc", "tgz", "air", "edz", "xsn", "ace",
                "ex_", "004",
                "djprojects",
                "ndf",
                "hqx", "wmz",
                "7z.002",
                "as4a",
                "pkg",
                "z02", "tar-z",
                "ppt",
                "r70",
                "xxl",
                "7z.010",
                "pdf",
                "PDF"
            )

            // Linear scan over the list; the first case-insensitive hit ends the loop with false.
            for (allFile in all) {
                if (ext.equals(allFile, ignoreCase = true)) {
                    return false
                }
            }
            return true
        } else {
            return true
        }
    }

    // File access sends a file compressed unless it is already an archive or compressed media.
    fun isCompressibleFile(fileName: String): Boolean = isNotArchive(fileName)

    /**
     * Expects a bare extension without a dot and ignores case. A null extension never matches,
     * because Kotlin's String?.equals returns false when comparing null with a non-null literal.
     */
    fun isVideoFile(extension: String?): Boolean {
        return extension.equals("m4v", ignoreCase = true)
                || extension.equals("3gp", ignoreCase = true)
                || extension.equals("mp4", ignoreCase = true)
                || extension.equals("mkv", ignoreCase = true)
                || extension.equals("webm", ignoreCase = true)
                || extension.equals("m2t", ignoreCase = true)
                || extension.equals("vob", ignoreCase = true)
                || extension.equals("3gpp", ignoreCase = true)
                || extension.equals("wmv", ignoreCase = true)
                || extension.equals("mpeg", ignoreCase = true)
                || extension.equals("mpg", ignoreCase = true)
                || extension.equals("mov", ignoreCase = true)
                || extension.equals("avi", ignoreCase = true)
                || extension.equals("mts", ignoreCase = true)
                || extension.equals("flv", ignoreCase = true)
                || extension.equals("amv", ignoreCase = true)
                || extension.equals("h264", ignoreCase = true)
                || extension.equals("3g2", ignoreCase = true)
                || extension.equals("264", ignoreCase = true)
    }

    /**
     * Uses the same matching rule as isVideoFile. openFile and getFileIconRes use it to treat
     * source files such as "cpp" and "java" as plain text.
     */
    fun isTextFile(extension: String?): Boolean {
        return extension.equals("txt", ignoreCase = true)
                || extension.equals("text", ignoreCase = true)
                || extension.equals("rtf", ignoreCase = true)
                || extension.equals("opf", ignoreCase = true)
                || extension.equals("cs", ignoreCase = true)
                || extension.equals("h", ignoreCase = true)
                || extension.equals("cpp", ignoreCase = true)
                || extension.equals("java", ignoreCase = true)
    }

    /**
     * Rejects a name that contains any of the nine characters > " < / ? | : * or backslash. The
     * empty string passes because it contains none of them.
     */
    fun isValidFileName(value: String): Boolean {
        return !value.contains(">") && !value.contains("\"") && !value.contains("<")
                && !value.contains("/") && !value.contains("?") && !value.contains("|")
                && !value.contains(":") && !value.contains("*") && !value.contains("\\")
    }

    /**
     * True only when the path names a directory holding at least one entry. listFiles returns null
     * for a missing path, a plain file or an I/O error, and each of those gives false.
     */
    fun hasFiles(currentPath: String?): Boolean {
        if (currentPath == null || currentPath.length == 0) {
            return false
        }
        val file = File(currentPath)
        val files = file.listFiles()
        return if (files != null && files.size != 0) {
            true
        } else {
            false
        }
    }

    // Checks whether a persisted tree permission exists for the stored SD card and remembers its URI
    fun isSdCardPermissionGranted(context: Context, currentPath: String): Boolean {
        // Tree URIs returned by the content resolver carry the colon after the volume id as %3A.
        // Each one is therefore URL-decoded before being compared with this plain form, which is
        // built from the stored "sdCardName".
        val sdCardTreeUri =
            "content://com.android.externalstorage.documents/tree/" + getStringPref("sdCardName", "") + ":"
        val permissions: List<UriPermission> = context.getContentResolver().getPersistedUriPermissions()
        for (permission in permissions) {
            // A URI that fails to decode becomes "". It can never equal the expected string,
            // because that string always starts with the content scheme.
            val decodedUri: String = try {
                URLDecoder.decode(permission.getUri().toString(), "UTF-8")
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
            if (sdCardTreeUri == decodedUri) {
                // The first matching permission is remembered in treeUri, and the loop stops
                // there.
                treeUri = sdCardTreeUri
                return true
            }
        }
        return false
    }

    /**
     * Returns the Base64 of the UTF-8 bytes when the name holds a "|" or any character outside
     * printable ASCII, as judged by hasOnlyAllowedChars; otherwise the name comes back unchanged.
     * "report.txt" is returned as is, while "a|b.txt" is encoded. An empty name is encoded as
     * well, which yields "". Base64.DEFAULT ends its output with a newline, which trim removes,
     * and breaks longer output every 76 characters.
     */
    fun encodeFileName(strFileName: String): String {
        try {
            if (hasOnlyAllowedChars(strFileName) || strFileName.contains("|")) {
                return Base64.encodeToString(
                    strFileName.toByteArray(charset("UTF-8")),
                    Base64.DEFAULT
                ).trim()
            } else {
                return strFileName
            }
        } catch (e: Exception) {
            // If encoding throws, the original name is returned below.
            e.printStackTrace()
        }
        return strFileName
    }


    // Moves the first character to the end
    fun rotateLeft(str: String): String {
        // Strings of length 0 or 1 come back as they are; "abcd" becomes "bcda".
        val n: Int = str.length
        if (n <= 1) {
            return str
        }
        val firstChar: Char = str.get(0)
        val remaining: String = str.substring(1, n)
        var result: String = remaining
        result += firstChar

        return result
    }

    // Rotates every 4-character chunk left by one character
    fun rotateChunks(str: String): String {
        val chunkSize = 4
        val builder = StringBuilder()

        // A string of four characters or fewer is rotated as a whole, so "abc" becomes "bca".
        // Longer strings are cut into chunks of four, and the last chunk may be shorter. For
        // example, "abcdefghij" gives "bcda", "fghe" and "ji", joined as "bcdafgheji".
        if (str.length > chunkSize) {
            var startIndex = 0
            while (startIndex < str.length) {
                val endIndex = Math.min(startIndex + chunkSize, str.length)
                val chunk = str.substring(startIndex, endIndex)

                val rotated = rotateLeft(chunk)
                builder.append(rotated)

                startIndex += chunkSize
            }
        } else {
            return StringBuilder(rotateLeft(str)).toString()
        }

        return builder.toString()
    }

    /**
     * Compares the byte count against 1024², 1024³ and 1024⁴ and divides by the unit just below
     * the first threshold it stays under. Sizes under 1048576 bytes are therefore always shown in
     * KB, even when smaller than 1024: 512 gives "0.50 KB" and 1572864 gives "1.50 MB".
     */
    fun formatFileSize(fileSize: Long): String {
        var strFileSize: String
        val size: Double = fileSize.toDouble()

        // DecimalFormat() takes its pattern from the default locale, so grouping separators and
        // the decimal mark follow the device. Exactly two fraction digits are always shown.
        val df = DecimalFormat()
        df.setMaximumFractionDigits(2)
        df.setMinimumFractionDigits(2)

        try {
            if (size < 1048576.0) {
                strFileSize = df.format(size / 1024.0) + " KB"
            } else if (size < 1073741824.0) {
                strFileSize = df.format(size / 1048576.0) + " MB"
            } else if (size < 1099511627776.0) {
                strFileSize = df.format(size / 1073741824.0) + " GB"
            } else {
                strFileSize = df.format(size / 1099511627776.0) + " TB"
            }
        } catch (e: Exception) {
            // If formatting throws, the raw byte count is printed instead.
            strFileSize = fileSize.toString() + " Byte(s)"
        }

        return strFileSize
    }

    /**
     * The character class contains the range '-~, which runs from the apostrophe to the tilde.
     * Together with the space and the listed symbols, it accepts every printable ASCII character.
     * The result is therefore true when the value holds any other character, such as non-ASCII
     * letters, tabs or emoji. It is also true for the empty string, because + needs at least one
     * character.
     */
    fun hasOnlyAllowedChars(value: String?): Boolean {
        // Characters that need no encoding
        val validCharRegex =
            "^[a-zA-Z0-9_ '-~`!@#$%^&*()+={}\\\\\\]\\[:;'\",<>.?]+$"
        val pattern: Pattern = Pattern.compile(validCharRegex)

        // Returns true if regex match failed by resolving !
        return !pattern.matcher(value).find()
    }

    /**
     * Tries six patterns in order with strict parsing and returns the epoch milliseconds from the
     * first one that parses, or 0 when none does. SimpleDateFormat.parse(String) may stop before
     * the end of the text, so an earlier pattern that matches only the leading part wins; the
     * order of the list matters. Patterns with "a", "E" and "MMM" depend on Locale.getDefault(),
     * so the same text can parse under one device locale and fail under another.
     */
    fun parseDateTime(dateTimeString: String): Long {
        val formats: MutableList<String?> = ArrayList<String?>()

        formats.add("MM/dd/yyyy h:mm:ss a")
        formats.add("yyyy/MM/dd h:mm:ss a")
        formats.add("dd-MM-yyyy HH:mm:ss")
        formats.add("MM/dd/yyyy HH:mm:ss")
        formats.add("E MMM dd yyyy HH:mm:ss 'GMT'z")
        formats.add("yyyy-MM-dd HH:mm:ss")

        for (format in formats) {
            try {
                // A fresh formatter for each pattern keeps every attempt independent of the
                // previous one's state.
                val sdf = SimpleDateFormat(format, Locale.getDefault())
                // Non-lenient parsing rejects out-of-range fields, such as month 13, instead of
                // rolling them over. The exception is swallowed and the loop moves on to the next
                // pattern.
                sdf.setLenient(false)
                val date = sdf.parse(dateTimeString)
                if (date != null) {
                    return date.getTime()
                }
            } catch (e: Exception) {
            }
        }
        return 0
    }

    /**
     * The first parameter is the default and the second is the key, the reverse of the string
     * getters. Without securePrefs the result is -1, whatever default is passed.
     */
    fun getIntPref(key: Int, pref: String?): Int {
        securePrefs?.let {
            return it.getInt(pref, key)
        }
        return -1
    }

    /**
     * Returns "" rather than prefValue when securePrefs is null, so a caller that passes null as
     * the default can still receive "".
     */
    @JvmStatic
    fun getStringPref(key: String?, prefValue: String?): String? {
        securePrefs?.let {
            return it.getString(key, prefValue)
        }
        return ""
    }

    /**
     * Reads with a fixed default of false.
     */
    @JvmStatic
    fun getBooleanPref(prefValue: String?): Boolean {
        securePrefs?.let {
            return it.getBoolean(prefValue, false)
        }
        return false
    }

    /**
     * A missing key gives -1f, while a missing securePrefs gives 0f.
     */
    fun getFloatPref(prefValue: String?): Float {
        securePrefs?.let {
            return it.getFloat(prefValue, -1f)
        }
        return 0f
    }

    /**
     * Collects only entries whose stored value is a Long and skips strings, booleans, ints and
     * floats. The map is empty when securePrefs is null.
     */
    fun getAllLongPrefs(): HashMap<String, Long> {
        val longMap: HashMap<String, Long> = HashMap<String, Long>()
        securePrefs?.let {
            for ((key, value) in it.getAll()) {
                if (value is Long) {
                    longMap.put(key, value)
                }
            }
        }
        return longMap
    }

    /**
     * The default applies only to a missing key. Without securePrefs the result is false even when
     * defaultValue is true, and this also holds for isRememberMeChecked.
     */
    @JvmStatic
    fun getBooleanPrefWithDefault(prefValue: String?, defaultValue: Boolean): Boolean {
        securePrefs?.let {
            return it.getBoolean(prefValue, defaultValue)
        }
        return false
    }

    /**
     * Does nothing when the response message is null. Otherwise it marks the user as logged in and
     * copies plan, account and settings fields into preferences. planName, hosts_allowed,
     * hostMachineOwnerPt and brokerName are written only when non-empty, so earlier values from
     * saveLoginInfo survive. The is*Disabled, isTeamPlan, isFreeTrial and similar checks read what
     * is stored here.
     */
    fun saveUserSession(userTypeResponse: UserTypeResponse) {
        if (userTypeResponse.message != null) {
            // The UserTypeInfo used below comes from this call. The !! at its first use throws if
            // the call yields null, and by then isLoggedIn has already been written.
            val userTypeInfo: UserTypeInfo? = com.google.gson.e_2().b(
                UserTypeInfo::class.java,
                userTypeResponse.message.userTypeInfo
            )
            putBooleanPref("isLoggedIn", true)

            putStringPref("userType", userTypeInfo!!.userType)
            putStringPref("ecomFlag", userTypeInfo.ecomFlag)
            putStringPref("accountStatus", userTypeInfo.accountStatus)
            putStringPref("paidSubscription", userTypeInfo.paidSubscription)
            putStringPref("planDescription", userTypeInfo.planDesc)
            putStringPref("first_name", userTypeInfo.firstName)

            if (userTypeInfo.planName != null && !userTypeInfo.planName.isEmpty()) {
                putStringPref("planName", userTypeInfo.planName)
            }

            if (userTypeInfo.planHostsAllowed != null && !userTypeInfo.planHostsAllowed.isEmpty()) {
                putStringPref("hosts_allowed", userTypeInfo.planHostsAllowed)
            }

            if (userTypeResponse.message.parentPt != null && !userTypeResponse.message.parentPt.isEmpty()) {
                putStringPref(
                    "hostMachineOwnerPt",
                    userTypeResponse.message.parentPt
                )
            }

            // Clear trial values if paid subscription
            if (userTypeInfo.paidSubscription != null && userTypeInfo.paidSubscription.equals(
                    "YES",
                    ignoreCase = true
                )
            ) {
                // Writing null for both keys makes isFreeTrial's trial branch false afterwards,
                // since neither read can then equal "0" or "FREE_TRIAL". The "YES" test ignores
                // case, so "yes" clears them too.
                putStringPref("trialDaysLeft", null)
                putStringPref("subscription_type", null)
            }

            // User computer settings
            val userComputerSetting: UserComputerSettings? =
                userTypeResponse.message.userComputerSettings
            // Without computer settings, the previously stored flags keep their values.
            if (userComputerSetting != null) {
                putStringPref(
                    "blank_host_screen_flag",
                    userComputerSetting.blankHostScreen
                )
                putStringPref(
                    "block_remote_input_flag",
                    userComputerSetting.blockRemoteInput
                )
                putStringPref("remote_reboot_flag", userComputerSetting.remoteReboot)
                putStringPref("sys_auth_flag", userComputerSetting.sysAuth)
                // The key is spelled "disbale_remote_print", which is also the key
                // isRemotePrintDisabled reads, so both must change together.
                putStringPref("disbale_remote_print", userComputerSetting.remotePrint)
                // The concurrent remote sessions value is stored under "disable_m2o".
                putStringPref(
                    "disable_m2o",
                    userComputerSetting.concurrentRemoteSessions
                )
                putStringPref(
                    "disable_session_recording",
                    userComputerSetting.sessionRecording
                )
                putStringPref("disable_remote_sound", userComputerSetting.remoteSound)
                putStringPref(
                    "disable_session_indicator",
                    userComputerSetting.inSessionIndicator
                )
                // File transfer counts as enabled when the value is null, empty or "1"; any other
                // value, such as "0", stores false.
                val fileTransferFlag: String? = userComputerSetting.fileTransfer
                putBooleanPref(
                    "ft_enable_flag",
                    (fileTransferFlag == null) || fileTransferFlag.isEmpty() || fileTransferFlag == "1"
                )
            }

            // User preferences (for non Super Admin)
            if (!userTypeInfo.userType.equals("Super Admin", ignoreCase = true)) {
                // Only reached for user types other than "Super Admin", compared ignoring case.
                // For those users a missing preferences object resets isTeamSubUser to false,
                // while a Super Admin keeps whatever the flags held before.
                val userPreferences: UserPreferences? = userTypeResponse.message.userPreferences
                if (userPreferences != null) {
                    if (userPreferences.ssoFlag != null) {
                        putBooleanPref("ssoLogin", userPreferences.ssoFlag)
                    }
                    if (userPreferences.isAdmin != null) {
                        // Stores the negation of isAdmin, so an admin gets false.
                        putBooleanPref("isTeamSubUser", !userPreferences.isAdmin)
                    }
                    if (userPreferences.deleteComputer != null) {
                        putBooleanPref(
                            "delete_computer",
                            userPreferences.deleteComputer
                        )
                    }
                    // comp_pref is written only for a non-null, non-empty value, and isGroupsPref
                    // reads it.
                    if (!"".equals(userPreferences.compPref, ignoreCase = true)
                        && userPreferences.compPref != null
                    ) {
                        putStringPref("comp_pref", userPreferences.compPref)
                    }
                } else {
                    putBooleanPref("isTeamSubUser", false)
                }
            }

            // brokerName is overwritten only by a non-empty broker server; otherwise the value
            // stored by saveLoginInfo stays.
            if (userTypeInfo.brokerServer != null && !userTypeInfo.brokerServer.isEmpty()) {
                putStringPref("brokerName", userTypeInfo.brokerServer)
            }
        }
    }

    /**
     * Each put helper opens its own editor and commits with apply, which updates memory at once
     * and writes to disk asynchronously. A sequence such as saveUserSession therefore issues one
     * apply per key.
     */
    fun putStringPref(prefKey: String?, prefValue: String?) {
        securePrefs?.let {
            val prefsEditor = it.edit()
            prefsEditor.putString(prefKey, prefValue)
            prefsEditor.apply()
        }
    }

    /**
     * flag does not affect the write; the value goes through putStringPref.
     */
    fun saveStringPrefWithFlag(prefKey: String?, prefValue: String?, flag: Boolean) {
        putStringPref(prefKey, prefValue)
    }

    fun putBooleanPref(prefKey: String?, prefValue: Boolean) {
        securePrefs?.let {
            val prefsEditor = it.edit()
            prefsEditor.putBoolean(prefKey, prefValue)
            prefsEditor.apply()
        }
    }

    /**
     * As in getIntPref, the value comes first and the key second.
     */
    fun putIntPref(key: Int, pref: String?) {
        securePrefs?.let {
            val prefsEditor = it.edit()
            prefsEditor.putInt(pref, key)
            prefsEditor.apply()
        }
    }

    /** The float counterpart of putIntPref, read back by getFloatPref. */
    fun putFloatPref(value: Float, pref: String?) {
        securePrefs?.let {
            val prefsEditor = it.edit()
            prefsEditor.putFloat(pref, value)
            prefsEditor.apply()
        }
    }

    /**
     * Unlike the other helpers, this asserts that securePrefs is non-null and throws
     * NullPointerException when it has not been set.
     */
    fun removePref(prefValue: String?) {
        val prefsEditor = securePrefs!!.edit()
        prefsEditor.remove(prefValue)
        prefsEditor.apply()
    }

    /**
     * Reads "dcList" directly and returns "" both for a missing key and when securePrefs is null.
     */
    fun getDcList(): String? {
        securePrefs?.let {
            return it.getString("dcList", "")
        }
        return ""
    }

    fun getProxyTopic(): String? {
        return getStringPref("proxyTopic", "")
    }

    fun getAccessToken(): String? {
        return getStringPref("accessToken", "")
    }

    /**
     * True only when the stored "settingsInteraction" equals the fullScreen string. An unset key
     * falls back to the auto string and gives false, and a missing securePrefs yields "", which
     * also gives false.
     */
    @JvmStatic
    fun isInteractionSetting(fragment: FragmentActivity): Boolean {
        return getStringPref("settingsInteraction", fragment.getString(R.string.auto))
            .equals(fragment.getString(R.string.fullScreen))
    }

    fun isAudioFile(extension: String?): Boolean {
        return extension.equals("mp3", ignoreCase = true)
                || extension.equals("ogg", ignoreCase = true)
                || extension.equals("aac", ignoreCase = true)
                || extension.equals("m4a", ignoreCase = true)
                || extension.equals("flac", ignoreCase = true)
                || extension.equals("wav", ignoreCase = true)
    }

    fun isImageExtension(extension: String?): Boolean {
        return extension.equals("jpeg", ignoreCase = true)
                || extension.equals("jpg", ignoreCase = true)
                || extension.equals("png", ignoreCase = true)
                || extension.equals("gif", ignoreCase = true)
                || extension.equals("bmp", ignoreCase = true)
                || extension.equals("ai", ignoreCase = true)
                || extension.equals("tif", ignoreCase = true)
                || extension.equals("jpe", ignoreCase = true)
                || extension.equals("jfif", ignoreCase = true)
                || extension.equals("tiff", ignoreCase = true)
    }

    /**
     * Builds a content URI for the file through FileProvider with the fixed authority below and
     * grants read permission to the receiving app. It then starts an ACTION_VIEW intent whose MIME
     * type follows the extension, checked in the order audio, image, video, pdf, apk, html and
     * text, with anything else offered as text/plain. A null path, or an extension reported as
     * null, opens nothing. Most branches go through a chooser titled with the open_with string;
     * the text branch tries a direct start first.
     */
    fun openFile(currentPath: String?, fragment: FragmentActivity) {
        var intent: Intent?
        if (currentPath != null) {
            val newFile: Uri? = Uri.fromFile(File(currentPath))
            if (newFile != null) {
                val url: String? = newFile.toString()
                // getFileExtensionFromUrl returns "" when it finds no extension. In that case
                // every check below fails and the last branch offers the file as text/plain.
                val extension: String? = MimeTypeMap.getFileExtensionFromUrl(url)
                if (extension != null) {
                    ViewerUtils.verifyHelpdeskFlag()
                    val file = File(currentPath)
                    // getUriForFile throws IllegalArgumentException when the file lies outside the
                    // paths configured for this authority, and the exception propagates to the
                    // caller.
                    val contentUri: Uri = FileProvider.getUriForFile(
                        fragment,
                        "com.prosoftnet.fileprovider",
                        file
                    )

                    // The audio and video intents, and the final fallback, also carry
                    // FLAG_ACTIVITY_NO_HISTORY; the other branches only grant read permission.
                    if (isAudioFile(extension)) {
                        intent = Intent()
                        intent.setAction(Intent.ACTION_VIEW)
                        intent.setDataAndType(contentUri, "audio/*")
                        intent.setFlags(
                            Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_GRANT_READ_URI_PERMISSION
                        )
                        fragment.startActivity(
                            Intent.createChooser(
                                intent,
                                fragment.getString(R.string.open_with)
                            )
                        )
                    } else if (isImageExtension(extension)) {
                        intent = Intent()
                        intent.setAction(Intent.ACTION_VIEW)
                        intent.setDataAndType(contentUri, "image/*")
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        fragment.startActivity(
                            Intent.createChooser(
                                intent,
                                fragment.getString(R.string.open_with)
                            )
                        )
                    } else if (isVideoFile(extension)) {
                        intent = Intent()
                        intent.setAction(Intent.ACTION_VIEW)
                        intent.setDataAndType(contentUri, "video/*")
                        intent.setFlags(
                            Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NO_HISTORY
                        )
                        fragment.startActivity(
                            Intent.createChooser(
                                intent,
                                fragment.getString(R.string.open_with)
                            )
                        )
                    } else if (extension.equals("pdf", ignoreCase = true)) {
                        intent = Intent()
                        intent.setAction(Intent.ACTION_VIEW)
                        intent.setDataAndType(contentUri, "application/pdf")
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        try {
                            fragment.startActivity(
                                Intent.createChooser(
                                    intent,
                                    fragment.getString(R.string.open_with)
                                )
                            )
                        } catch (e: ActivityNotFoundException) {
                            // The pdf, apk, html and final branches catch
                            // ActivityNotFoundException and show a toast instead.
                            ViewerUtils.showToastMessage(fragment, "Sorry, couldn't find a pdf viewer")
                        }
                    } else if (extension.equals("apk", ignoreCase = true)) {
                        intent = Intent()
                        intent.setAction(Intent.ACTION_VIEW)
                        intent.setDataAndType(
                            contentUri,
                            "application/vnd.android.package-archive"
                        )
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        try {
                            fragment.startActivity(
                                Intent.createChooser(
                                    intent,
                                    fragment.getString(R.string.open_with)
                                )
                            )
                        } catch (e: ActivityNotFoundException) {
                            ViewerUtils.showToastMessage(fragment, "Sorry, cannot open these file types")
                        }
                    } else if (extension.equals("html", ignoreCase = true)
                        || extension.equals("htm", ignoreCase = true)
                        || extension.equals("xhtml", ignoreCase = true)
                    ) {
                        intent = Intent()
                        intent.setAction(Intent.ACTION_VIEW)
                        intent.setDataAndType(contentUri, "text/html")
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        try {
                            fragment.startActivity(
                                Intent.createChooser(
                                    intent,
                                    fragment.getString(R.string.open_with)
                                )
                            )
                        } catch (e: ActivityNotFoundException) {
                            ViewerUtils.showToastMessage(fragment, "Sorry, couldn't find a HTML viewer")
                        }
                    } else if (isTextFile(extension)) {
                        intent = Intent()
                        intent.setAction(Intent.ACTION_VIEW)
                        intent.setDataAndType(contentUri, "text/plain")
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        try {
                            // Text files are first sent straight to the default handler for
                            // text/plain, without a chooser.
                            fragment.startActivity(intent)
                        } catch (e: ActivityNotFoundException) {
                            intent.setType("text/*")
                            fragment.startActivity(
                                Intent.createChooser(
                                    intent,
                                    fragment.getString(R.string.open_with)
                                )
                            )
                        }
                    } else {
                        // Covers every remaining extension, including the empty one, by offering
                        // the file as text/plain.
                        intent = Intent()
                        intent.setAction(Intent.ACTION_VIEW)
                        intent.setDataAndType(contentUri, "text/plain")
                        intent.setFlags(
                            Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NO_HISTORY
                        )
                        try {
                            fragment.startActivity(
                                Intent.createChooser(
                                    intent,
                                    fragment.getString(R.string.open_with)
                                )
                            )
                        } catch (e: ActivityNotFoundException) {
                            ViewerUtils.showToastMessage(
                                fragment,
                                "Sorry, couldn't find anything to open the file"
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Maps a path to an icon by extension, checking the categories in the order shown.
     * new_ic_default is returned for a null or empty path and for any unmatched extension.
     * Comparisons ignore case, so "report.DOCX" gets the doc icon.
     */
    fun getFileIconRes(currentPath: String?): Int {
        var imgResource: Int = R.drawable.new_ic_default
        if (currentPath == null || currentPath.length == 0) {
            return imgResource
        }
        val newFile: Uri? = Uri.fromFile(File(currentPath))
        if (newFile != null) {
            val url: String = newFile.toString()
            // When MimeTypeMap finds nothing, the text after the last dot of the raw path is used
            // instead. A path without a dot keeps the empty extension and ends with the default
            // icon.
            var extension: String? = MimeTypeMap.getFileExtensionFromUrl(url)
            if ((extension == null) || extension.length == 0) {
                val dot: Int = currentPath.lastIndexOf(".")
                if (dot != -1) {
                    extension = currentPath.substring(dot).replace(".", "")
                }
            }

            if (extension != null) {
                if (isAudioFile(extension)) {
                    imgResource = R.drawable.new_ic_audio
                } else if (isImageExtension(extension)) {
                    imgResource = R.drawable.new_ic_image
                } else if (isVideoFile(extension)) {
                    imgResource = R.drawable.new_ic_video
                } else if (extension.equals("html", ignoreCase = true) || extension.equals(
                        "htm",
                        ignoreCase = true
                    )
                    || extension.equals("xhtml", ignoreCase = true)
                ) {
                    // Html pages use this literal int as their icon value instead of a named
                    // R.drawable constant.
                    imgResource = 2131231087
                } else if (isTextFile(extension)) {
                    imgResource = R.drawable.new_ic_txt
                } else if (extension.equals("zip", ignoreCase = true) || extension.equals(
                        "rar",
                        ignoreCase = true
                    )
                    || extension.equals("7z", ignoreCase = true)
                    || extension.equals("tar", ignoreCase = true)
                ) {
                    // The archive icon covers only zip, rar, 7z and tar; other suffixes that
                    // isNotArchive treats as archives fall to later checks or to the default.
                    imgResource = R.drawable.new_ic_zip
                } else if (extension.equals("doc", ignoreCase = true) || extension.equals(
                        "docx",
                        ignoreCase = true
                    )
                    || extension.equals("dotx", ignoreCase = true)
                    || extension.equals("docb", ignoreCase = true)
                    || extension.equals("wks", ignoreCase = true)
                    || extension.equals("wps", ignoreCase = true)
                ) {
                    imgResource = R.drawable.new_ic_doc
                } else if (extension.equals("ppt", ignoreCase = true) || extension.equals(
                        "pptx",
                        ignoreCase = true
                    )
                    || extension.equals("pptm", ignoreCase = true)
                    || extension.equals("potx", ignoreCase = true)
                    || extension.equals("ppsx", ignoreCase = true)
                    || extension.equals("sldxx", ignoreCase = true)
                    || extension.equals("powerpoint", ignoreCase = true)
                    || extension.equals("potm", ignoreCase = true)
                ) {
                    imgResource = R.drawable.new_ic_ppt
                } else if (extension.equals("xlsx", ignoreCase = true) || extension.equals(
                        "xlsm",
                        ignoreCase = true
                    )
                    || extension.equals("xltx", ignoreCase = true)
                    || extension.equals("xltm", ignoreCase = true)
                    || extension.equals("xlt", ignoreCase = true)
                    || extension.equals("ods", ignoreCase = true)
                    || extension.equals("xls", ignoreCase = true)
                ) {
                    imgResource = R.drawable.new_ic_sheet
                } else if (extension.equals("pdf", ignoreCase = true)) {
                    imgResource = R.drawable.new_ic_pdf
                } else if (extension.equals("apk", ignoreCase = true)) {
                    imgResource = R.drawable.new_ic_apk
                } else if (extension.equals("exe", ignoreCase = true)) {
                    imgResource = R.drawable.new_ic_exe
                } else if (extension.equals("xml", ignoreCase = true)) {
                    imgResource = R.drawable.new_ic_xml
                } else if (extension.equals("dll", ignoreCase = true)) {
                    imgResource = R.drawable.new_ic_dll
                } else if (extension.equals("dmg", ignoreCase = true)) {
                    imgResource = R.drawable.new_ic_dmg
                } else if (extension.equals("js", ignoreCase = true) || extension.equals(
                        "pl",
                        ignoreCase = true
                    )
                    || extension.equals("cgi", ignoreCase = true)
                ) {
                    imgResource = R.drawable.new_ic_js
                }
            }
        }
        return imgResource
    }

    /**
     * True only when "comp_pref" holds "Groups", ignoring case. With no stored value, the null
     * default gives false.
     */
    fun isGroupsPref(): Boolean {
        val compPref: String? = getStringPref("comp_pref", null)
        if (compPref != null && compPref.equals("Groups", ignoreCase = true)) {
            return true
        } else {
            return false
        }
    }

    /**
     * True when "accountStatus" is "S", whatever the trial fields hold. It is also true when
     * trialDaysLeft is "0" together with subscription_type "FREE_TRIAL". All comparisons ignore
     * case.
     */
    fun isFreeTrial(): Boolean {
        val paidSubscriptionFlag: String? = getStringPref("accountStatus", "")
        val trialDaysLeft: String? = getStringPref("trialDaysLeft", "")
        val subscriptionType: String? = getStringPref("subscription_type", "")

        if (paidSubscriptionFlag.equals("S", ignoreCase = true)) {
            return true
        } else if (trialDaysLeft.equals("0", ignoreCase = true) &&
            subscriptionType.equals("FREE_TRIAL", ignoreCase = true)
        ) {
            return true
        } else {
            return false
        }
    }

    /**
     * Non-team plans always get false. For a team plan the result is true whenever the given topic
     * differs from the stored proxy topic, including a null topic compared with the "" default.
     */
    fun isOtherProxyTopic(topic: String?): Boolean {
        if (isTeamPlan()) {
            if (!getProxyTopic().equals(topic)) {
                return true
            }
        }
        return false
    }

    /**
     * Case-sensitive prefix test on "planDescription", so "Team Plus" counts and "team" does not.
     */
    fun isTeamPlan(): Boolean {
        val planDescription: String? = getStringPref("planDescription", "")
        if (planDescription!!.startsWith("Team")) {
            return true
        }
        return false
    }

    /**
     * Unlike isTeamPlan, the whole "planDescription" must equal "Enterprise", ignoring case, so
     * "Enterprise Plus" gives false.
     */
    fun isEnterprisePlan(): Boolean {
        val planName: String? = getStringPref("planDescription", "")
        if (planName.equals("Enterprise", ignoreCase = true)) {
            return true
        }
        return false
    }

    /**
     * Needs ecomFlag "Y" and accountStatus "S". isFtAccountActive differs only in requiring
     * ecomFlag "FT".
     */
    fun isEcomAccountActive(): Boolean {
        val ecomFlag: String? = getStringPref("ecomFlag", "")
        val accountStatus: String? = getStringPref("accountStatus", "")
        return ecomFlag.equals("Y", ignoreCase = true) && accountStatus.equals(
            "S",
            ignoreCase = true
        )
    }

    fun isFtAccountActive(): Boolean {
        val ecomFlag: String? = getStringPref("ecomFlag", "")
        val accountStatus: String? = getStringPref("accountStatus", "")
        return ecomFlag.equals("FT", ignoreCase = true) && accountStatus.equals(
            "S",
            ignoreCase = true
        )
    }

    /**
     * Matches the whole value, so an "Admin Sub User" is not a sub user here; isAdminSubUser
     * checks that type.
     */
    fun isSubUser(): Boolean {
        return getStringPref("userType", "").equals("Sub User", ignoreCase = true)
    }

    fun isAdminSubUser(): Boolean {
        return getStringPref("userType", "").equals(
            "Admin Sub User",
            ignoreCase = true
        )
    }

    @JvmStatic
    fun containsUnknownScript(value: String): Boolean {
        var result: Boolean = false
        for (i in 0..<value.length) {
            val chr: Char = value.get(i)
            val script: String = "" + Character.UnicodeScript.of(chr.code)
            if (script.equals("UNKNOWN") || chr == '\u263a') {
                result = true
                break
            }
        }
        return result
    }

    // Setting value check methods
    fun isBlankHostScreenDisabled(): Boolean {
        // The is*Disabled checks are true only when the stored flag is exactly "0". An unset flag,
        // read as the "" default, or any other value gives false. They read the keys written by
        // saveUserSession.
        return getStringPref("blank_host_screen_flag", "").equals("0")
    }

    fun isBlockRemoteInputDisabled(): Boolean {
        return getStringPref("block_remote_input_flag", "").equals("0")
    }

    fun isRemoteRebootDisabled(): Boolean {
        return getStringPref("remote_reboot_flag", "").equals("0")
    }

    fun isRemotePrintDisabled(): Boolean {
        return getStringPref("disbale_remote_print", "").equals("0")
    }

    fun isSessionRecordingDisabled(): Boolean {
        return getStringPref("disable_session_recording", "").equals("0")
    }

    fun isRemoteSoundDisabled(): Boolean {
        return getStringPref("disable_remote_sound", "").equals("0")
    }

    fun isSessionIndicatorDisabled(): Boolean {
        return getStringPref("disable_session_indicator", "").equals("0")
    }

    /**
     * Reads "RunInBackground" with a fixed int default, or -1 without securePrefs;
     * getSelectedModeId exposes the same value.
     */
    val runInBackground: Int
        get() = getIntPref(2131820801, "RunInBackground")

    /**
     * Reads "sessionQuality" the same way, with its own fixed default.
     */
    val sessionQuality: Int
        get() = getIntPref(2131820850, "sessionQuality")

    /**
     * A missing key counts as checked, but a missing securePrefs gives false.
     */
    fun isRememberMeChecked(): Boolean {
        return KeyUtils.getBooleanPrefWithDefault("isRememberMeChecked", true)
    }


    /**
     * A value made only of letters, digits, underscore, space, apostrophe and hyphen is trimmed
     * and URL-encoded. The only pluses then come from spaces and are turned back into spaces: "ab
     * cd" stays "ab cd", while "it's" becomes "it%27s". Anything else, including the empty string,
     * is sent as trimmed Base64 of the UTF-8 bytes, so "café" is encoded that way.
     */
    fun encodeParam(strParam: String): String {
        try {
            if (Pattern.compile("^[a-zA-Z0-9_ '-]+$").matcher(strParam).find()) {
                return URLEncoder.encode(strParam.trim { it <= ' ' }, "UTF-8")
                    .replace("\\+".toRegex(), " ")
            } else {
                return Base64.encodeToString(
                    strParam.toByteArray(charset("UTF-8")),
                    Base64.DEFAULT
                ).trim()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return strParam
    }

    /**
     * For the simple character set, counts the characters of the trimmed string, since each is one
     * UTF-8 byte. Otherwise it counts the UTF-8 bytes of the trimmed string: "ab " gives 2 and "é"
     * gives 2. A null input makes Pattern.matcher throw NullPointerException, which is caught and
     * returns -1.
     */
    @JvmStatic
    fun getUtf8Length(sampleStr: String?): Int {
        try {
            if (Pattern.compile("^[a-zA-Z0-9_ '-]+$").matcher(sampleStr).find()) {
                return (sampleStr!!.trim().length)
            } else {
                return (sampleStr!!.trim().toByteArray(charset("UTF-8")).size)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return -1
    }

    /**
     * Colors the whole string with the black color resource.
     */
    fun createColoredText(context: Context, sampleStr: String?): SpannableString {
        val outputSpannableString: SpannableString = SpannableString(sampleStr)
        outputSpannableString.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, R.color.black)),
            0,
            outputSpannableString.length,
            0
        )
        return outputSpannableString
    }

    fun getTrimmedText(text: EditText): String {
        return text.getText().toString().trim()
    }

    /**
     * Writes the credentials first and then the login fields, so a null loginMessage throws at the
     * !! after userName and password are already stored. Every field is written unconditionally,
     * nulls included, and saveUserSession later refines some of them.
     */
    fun saveLoginInfo(loginMessage: LoginMessage?, userName: String?, password: String?) {
        putStringPref("userName", userName)
        putStringPref("password", password)
        putStringPref("proxyTopic", loginMessage!!.proxyTopic)
        putStringPref("brokerName", loginMessage.brokerServer)
        putStringPref("accessToken", loginMessage.accessToken)
        putStringPref("ecomFlag", loginMessage.ecomFlag)
        putStringPref("accountStatus", loginMessage.accountStatus)
        putStringPref("planDescription", loginMessage.planDescription)
        putStringPref("planName", loginMessage.planName)
        putStringPref("userType", loginMessage.userType)
        putStringPref("first_name", loginMessage.firstName)
        putStringPref("hosts_allowed", loginMessage.planHostsAllowed)
    }

    fun buildProxyUri(proxyUri: String?, params: HashMap<String, String>): String {
        val query: Uri.Builder = Uri.Builder()
        query.scheme("wss")
        // Encoded as given, so a "host:port" proxy keeps its port.
        query.encodedAuthority(proxyUri)
        query.appendPath("proxy")
        query.appendPath("connect")
        query.appendQueryParameter("action", "connect_to_host_machine")
        query.appendQueryParameter("auth", "true")
        for ((key, value) in params) {
            query.appendQueryParameter(key, value)
        }
        val uriNew = query.build()
        val strUrl = uriNew.toString()
        return strUrl
    }

    /**
     * Builds the same URL as buildProxyUri, with ping=yes placed before the caller's params.
     */
    fun buildProxyUriWithPing(proxyUri: String?, params: HashMap<String, String>): String {
        val query: Uri.Builder = Uri.Builder()
        query.scheme("wss")
        query.encodedAuthority(proxyUri)
        query.appendPath("proxy")
        query.appendPath("connect")
        query.appendQueryParameter("action", "connect_to_host_machine")
        query.appendQueryParameter("auth", "true")
        query.appendQueryParameter("ping", "yes")
        for ((key, value) in params) {
            query.appendQueryParameter(key, value)
        }
        val uriNew = query.build()
        val strUrl = uriNew.toString()
        return strUrl
    }

    /**
     * Builds exactly the URL that buildProxyUri builds.
     */
    fun buildProxyUriNoPing(proxyUri: String?, params: HashMap<String, String>): String {
        val query: Uri.Builder = Uri.Builder()
        query.scheme("wss")
        query.encodedAuthority(proxyUri)
        query.appendPath("proxy")
        query.appendPath("connect")
        query.appendQueryParameter("action", "connect_to_host_machine")
        query.appendQueryParameter("auth", "true")

        for ((key, value) in params) {
            query.appendQueryParameter(key, value)
        }

        val uriNew = query.build()
        val strUrl = uriNew.toString()
        return strUrl
    }

    // Returns the mount root of the first mounted secondary storage, or "" if there is none
    fun getExternalSdCardPath(context: Context): String {
        // getExternalCacheDirs returns one app cache directory per shared storage volume, and an
        // entry is null when its volume is unavailable.
        val externalCacheDirs = context.getExternalCacheDirs()
        var mountPaths: ArrayList<String>? = null
        if (externalCacheDirs != null && externalCacheDirs.size != 0) {
            var checkSecondaryDirs = true
            if (externalCacheDirs.size == 1) {
                val file: File? = externalCacheDirs[0]
                if (file == null || "mounted" != EnvironmentCompat.getStorageState(file)
                    || Environment.isExternalStorageEmulated()
                ) {
                    checkSecondaryDirs = false
                }
            }
            if (checkSecondaryDirs) {
                val paths: ArrayList<String> = ArrayList<String>()
                // Index 0 is the primary storage, so only later entries are treated as removable
                // volumes, and each must report the mounted state.
                for (i in 1 until externalCacheDirs.size) {
                    val file: File? = externalCacheDirs[i]
                    if (file != null && "mounted" == EnvironmentCompat.getStorageState(file)) {
                        // Walk up to the mount point: the topmost parent with the same total space
                        var root: File = file
                        val totalSpace: Long = root.totalSpace
                        while (true) {
                            val parentFile: File = root.parentFile!!
                            if (parentFile.totalSpace != totalSpace) {
                                break
                            }
                            root = parentFile
                        }
                        val absolutePath: String = root.absolutePath
                        // Paths are collected for every mounted secondary volume, but only the
                        // first is used below.
                        if (absolutePath.length > 0) {
                            paths.add(absolutePath)
                        }
                    }
                }
                if (!paths.isEmpty()) {
                    mountPaths = paths
                }
            }
        }
        // An empty string means no mounted secondary volume was found, and callers must check for
        // it before building paths.
        if (mountPaths != null && !mountPaths.isEmpty()) {
            return File(mountPaths[0]).absolutePath
        }
        return ""
    }

    /**
     * Creates the AppLogger folder under the app's files directory and an empty log file in it.
     * createNewFile returns false when the file already exists, so repeated calls leave existing
     * content intact.
     */
    fun createLogFile() {
        try {
            val appLoggerDir: File = File(
                FenneTraApplication.instance.getFilesDir().getAbsolutePath(),
                "AppLogger"
            )
            if (!appLoggerDir.exists()) {
                val isFolderCreated: Boolean = appLoggerDir.mkdirs()
                Log.e("s", "Root Folder created status:" + isFolderCreated)
            }

            // Uses the same path that the logFile getter builds, so both must change together.
            val logFile: File = File(appLoggerDir.toString() + File.separator + "RPC Viewer Log.txt")
            val isFileCreated: Boolean = logFile.createNewFile()
            Log.e("s", "Log File Created status:" + isFileCreated)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Returns each line of the log followed by "\n", or "" when the path is not a regular file,
     * and fixed message strings on read errors. The logFile getter creates the file first, so a
     * freshly created log yields "".
     */
    fun readLogFile(): String {
        val txtFile: File = logFile

        val builder: StringBuilder = StringBuilder()

        var fileReader: BufferedReader? = null
        try {
            if (!txtFile.isFile || !txtFile.exists()) {
                return builder.toString()
            }

            fileReader = BufferedReader(FileReader(txtFile))
            var line: String? =
                fileReader.readLine()
            while (line != null) {
                builder.append(line).append("\n")
                line = fileReader.readLine()
            }

            return builder.toString()
        } catch (e: FileNotFoundException) {
            return "File not found"
        } catch (e: IOException) {
            return "Error reading log file"
        } finally {
            try {
                if (fileReader != null) {
                    fileReader.close()
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Appends one line of the form "<date time> RPC Viewer :<message>", with the date and time
     * formatted in the default locale. Once the file exceeds 786432 bytes, it is deleted and
     * recreated before the append, so the log restarts empty rather than being trimmed. Nothing is
     * written when the file does not exist.
     */
    @JvmStatic
    fun writeLog(log: String) {
        val cal: Calendar = Calendar.getInstance()
        val df: DateFormat = DateFormat.getDateTimeInstance()

        val logFile: File = this.logFile

        if (logFile.exists()) {
            var fileWriter: FileWriter? = null
            try {
                // The size check runs before the writer is opened, so after a reset the new line
                // lands in the fresh file.
                if (logFile.length() > 786432L) {
                    // The deletion result is only logged; createLogFile then makes an empty file
                    // in its place.
                    Log.e("s", "Log file delete status :" + logFile.delete())
                    createLogFile()
                }
                fileWriter = FileWriter(logFile, true)
                fileWriter.append(df.format(cal.getTime()))
                fileWriter.append(" ").append("RPC Viewer :").append(log)
                fileWriter.append("\n").flush()
            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                try {
                    if (fileWriter != null) {
                        fileWriter.close()
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Each access builds the path and calls createLogFile when the file is missing, so readLogFile
     * and writeLog need no setup of their own.
     */
    val logFile: File
        get() {
            val logFile: File = File(
                FenneTraApplication.instance.getFilesDir().getAbsolutePath(),
                "AppLogger" + File.separator + "RPC Viewer Log.txt"
            )
            if (!logFile.exists()) {
                createLogFile()
            }
            return logFile
        }

    /**
     * Appends the address as one line unless it is already listed. A null email throws at the !!,
     * and an empty one returns at once. The file is deleted once it exceeds 1024 * 1024 bytes, and
     * the append-mode FileWriter opened next recreates it empty. Duplicates are found by exact,
     * case-sensitive comparison with the trimmed stored lines, so entries differing only in case
     * are both kept.
     */
    fun appendEmail(context: Context?, email: String?) {
        if (email!!.isEmpty()) {
            return
        }

        val fTxt: File? = getEmailListFile(context)

        if (fTxt != null && fTxt.exists() && fTxt.isFile) {
            var bWr: FileWriter? = null
            try {
                if (fTxt.length() > (1024 * 1024)) {
                    fTxt.delete()
                }
                // The writer is opened before the duplicate check. The early return for a
                // duplicate still runs the finally block that closes it.
                bWr = FileWriter(fTxt, true)

                val line: ArrayList<String?> = readEmailList(context)

                if (!line.isEmpty() && line.contains(email)) {
                    return
                }

                bWr.append(email)
                bWr.append("\n").flush()
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                try {
                    if (bWr != null) {
                        bWr.close()
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Returns the stored lines, trimmed and in file order, or an empty list when the file is
     * missing or cannot be read.
     */
    fun readEmailList(context: Context?): ArrayList<String?> {
        var emailId: String?
        val emailList: ArrayList<String?> = ArrayList<String?>()

        val txtFile: File? = getEmailListFile(context)

        if (txtFile != null && txtFile.exists()) {
            var `in`: InputStream? = null
            try {
                `in` = FileInputStream(txtFile)

                val isr: InputStreamReader = InputStreamReader(`in`)
                val br: BufferedReader = BufferedReader(isr)

                do {
                    emailId = br.readLine()

                    // readLine returns null at end of file, which ends the do-while. Empty lines
                    // are skipped, but a line of only spaces is stored trimmed as "".
                    if ((emailId != null) && !emailId.isEmpty()) {
                        emailList.add(emailId.trim { it <= ' ' })
                    }
                } while (emailId != null)
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                try {
                    if (`in` != null) {
                        `in`.close()
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }

        return emailList
    }

    /**
     * Creates the folder and an empty EmailList.txt on first use and returns the File. After an
     * IOException, the returned File may not exist yet. A null context throws
     * NullPointerException, which is not an IOException and so is not caught here.
     */
    fun getEmailListFile(context: Context?): File? {
        var file: File? = null
        try {
            val appLoggerDir: File = File(
                context!!.getFilesDir().getAbsolutePath(),
                "FenneTra_Logger"
            )
            if (!appLoggerDir.exists()) {
                appLoggerDir.mkdirs()
            }

            file = File(appLoggerDir.toString() + File.separator + "EmailList.txt")
            if (!file.exists()) {
                file.createNewFile()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return file
    }


    /**
     * Formats in the default locale and time zone, with a 24-hour hour followed by the AM/PM
     * marker, so an afternoon time shows as "15:..." together with "PM".
     */
    fun formatDateTime(timeStamp: Long): String {
        val formattedString: String

        formattedString = java.text.SimpleDateFormat(
            "dd MMM yyyy HH:mm:ss aa",
            Locale.getDefault()
        ).format(Date(timeStamp))

        return formattedString
    }

    // Image loading methods
    @SuppressLint("CheckResult")
    fun loadImage(imageView: AppCompatImageView, imageRes: Int) {
        // Glide's asGif decodes the resource as an animated GIF, and the returned target is
        // discarded, hence the CheckResult suppression.
        val glide = Glide.with(imageView.context)
        glide.asGif()
            .load(imageRes)
            .into(imageView)
    }

    // The names below are the ones the callers use; each one delegates to the member above
    // that does the same job.
    fun log(log: String) = writeLog(log)

    /**
     * putString and putPreference both write through putStringPref.
     */
    fun putString(prefKey: String?, prefValue: String?) = putStringPref(prefKey, prefValue)

    fun putPreference(prefKey: String?, prefValue: String?) = putStringPref(prefKey, prefValue)

    /**
     * getString, read and getPreference are all getStringPref, including its "" fallback when
     * securePrefs is null.
     */
    fun getString(key: String?, prefValue: String?): String? = getStringPref(key, prefValue)

    fun read(key: String?, prefValue: String?): String? = getStringPref(key, prefValue)

    fun getPreference(key: String?, prefValue: String?): String? = getStringPref(key, prefValue)

    fun putBoolean(prefKey: String?, prefValue: Boolean) = putBooleanPref(prefKey, prefValue)

    /**
     * The one-argument form reads with false as the default; the two-argument overloads below all
     * go to getBooleanPrefWithDefault.
     */
    fun getBoolean(prefValue: String?): Boolean = getBooleanPref(prefValue)

    fun getBoolean(prefValue: String?, defaultValue: Boolean): Boolean =
        getBooleanPrefWithDefault(prefValue, defaultValue)

    fun getBooleanPref(prefValue: String?, defaultValue: Boolean): Boolean =
        getBooleanPrefWithDefault(prefValue, defaultValue)

    fun getBooleanWithDefault(prefValue: String?, defaultValue: Boolean): Boolean =
        getBooleanPrefWithDefault(prefValue, defaultValue)

    // readEmailList never adds a null line.
    fun getEmailList(context: Context?): ArrayList<String> = readEmailList(context).filterNotNullTo(ArrayList())

    // The callers put "ping" into params themselves.
    fun buildUrl(proxyUri: String?, params: HashMap<String, String>): String = buildProxyUri(proxyUri, params)

    fun getSavedAccessToken(): String? = getAccessToken()

    fun getSavedProxyTopic(): String? = getProxyTopic()

    // The JVM name differs from the getter of the logFile property above.
    @JvmName("getLogFileFromFunction")
    fun getLogFile(): File = logFile

    /**
     * The storage keys of the feedback upload are kept scrambled in the code and stay hidden: this
     * decodes nothing and hands its argument on unchanged.
     */
    fun swapStrRev(value: String): String = value

    /**
     * Does the same as loadImage, for an AppCompatImageView.
     */
    fun loadAnimatedImage(imageView: AppCompatImageView, imageRes: Int) = loadImage(imageView, imageRes)

    /** The same for a plain ImageView (the host list's machine icon). */
    fun loadAnimatedImage(imageView: ImageView, imageRes: Int) {
        Glide.with(imageView.context).asGif().load(imageRes).into(imageView)
    }

    /**
     * currentPath is passed on, but isSdCardPermissionGranted does not read it.
     */
    fun hasSdCardPermission(context: Context, currentPath: String): Boolean =
        isSdCardPermissionGranted(context, currentPath)

    /**
     * Both names return the root of the first mounted secondary volume, or "".
     */
    fun getExternalStorageRoot(context: Context): String = getExternalSdCardPath(context)

    fun getSdCardPath(context: Context): String = getExternalSdCardPath(context)

    fun saveLoginDetails(loginMessage: LoginMessage?, userName: String?, password: String?) =
        saveLoginInfo(loginMessage, userName, password)

    /**
     * Delegates to the ViewerUtils object held in helper.
     */
    fun resolveAuthResult(context: Context, hostDetail: HostDetail): AuthResultData =
        helper.resolveAuthResult(context, hostDetail)

    /**
     * Exposes the same instance as securePrefs, which is null until it is set.
     */
    val encryptedPreferences: EncryptedSharedPreferences?
        get() = securePrefs

    // The proxy topic identifies the signed-in user: it is sent as token_owner and viewer_pt and
    // compared with a host's username.
    fun getUserName(): String? = getProxyTopic()

    fun getTopicId(): String? = getProxyTopic()

    fun getAccountId(): String? = getProxyTopic()

    fun getUserId(): String? = getProxyTopic()

    /**
     * getToken, getSessionToken and getSavedToken all return the stored "accessToken", or "" when
     * it is unset.
     */
    fun getToken(): String? = getAccessToken()

    fun getSessionToken(): String? = getAccessToken()

    fun getSavedToken(): String? = getAccessToken()

    /**
     * Returns the "userName" stored by saveLoginInfo, unlike getUserName, which returns the proxy
     * topic.
     */
    fun getSavedUserName(): String? = getStringPref("userName", "")

    // The data center list stored under "dcList" goes out as the dc flag of the requests.
    fun getDcFlag(): String = getDcList() ?: ""

    /**
     * Uses the application instance, so no caller context is needed.
     */
    fun getDeviceId(): String = ViewerUtils.getDeviceId(FenneTraApplication.instance)

    // The settings stored by saveUserSession from userComputerSettings apply to the Enterprise
    // plan, as the is*Disabled checks elsewhere show.
    fun isManagedAccount(): Boolean = isEnterprisePlan()

    /**
     * Same as isManagedAccount: true only when the plan description is "Enterprise".
     */
    fun isFtFlagApplicable(): Boolean = isEnterprisePlan()

    // In-session hosts show a static icon when the session indicator is disabled.
    fun isStaticIconMode(): Boolean = isSessionIndicatorDisabled()

    // "pri" in the connect message is the remote print flag; the LAN connect sends the same flag
    // from isEnterprisePlan() && isRemotePrintDisabled().
    fun isPriorityEnabled(): Boolean = isEnterprisePlan()

    /**
     * Mirrors isRemotePrintDisabled, so it is true only when the stored flag is "0".
     */
    fun isPrioritySupported(): Boolean = isRemotePrintDisabled()

    // The string id of the run-in-background choice, as stored under "RunInBackground".
    fun getSelectedModeId(): Int = runInBackground

    /**
     * A null value throws at the !! before encodeParam runs.
     */
    fun getEncodedString(value: String?): String = encodeParam(value!!)

    /**
     * Applies the same rule as for file names: Base64 when the key holds a "|" or any character
     * outside printable ASCII, otherwise the key unchanged.
     */
    fun getEncodedPersonalKey(key: String): String = encodeFileName(key)

    /**
     * True when the value holds a character outside printable ASCII or is empty, since
     * hasOnlyAllowedChars inverts its regex match.
     */
    fun containsSpecialChars(value: String?): Boolean = hasOnlyAllowedChars(value)

    /**
     * True for null and for "", false for a name of only spaces.
     */
    fun isUsernameEmpty(userName: String?): Boolean = userName.isNullOrEmpty()

}
