/*
 * Decides from a host's OS name, OS version and app version whether a remote host supports a
 * feature, and turns a host's proxy string into a list of host names. It also builds the adminAuth
 * broker message and answers small checks on layout gravity, font scale, plan and free storage.
 * Every function is static and stateless, and the OS and version tests are delegated to
 * ViewerUtils. The short-named companion functions only forward their arguments to the
 * longer-named ones.
 */
package com.bumptech.glide

import android.content.Context
import android.os.Environment
import android.os.StatFs
import android.util.Base64
import com.fennetra.viewer.broker.model.HostDetail
import com.fennetra.viewer.utils.ViewerUtils
import com.fennetra.viewer.utils.KeyUtils
import org.json.JSONObject

/** The callers' name for these helpers. */
typealias c_2 = SupportUtils

/** Host capability checks and broker message helpers. */
class SupportUtils {
    companion object {
        // The names the callers use: a, d, k, l, n, p and t.
        @JvmStatic
        fun a(hostOSVersion: String, version: String, hostOs: String?) = isLegacyHostCompatible(hostOSVersion, version, hostOs)

        @JvmStatic
        fun d(proxies: String?, hostDetail: HostDetail) = parseProxyList(proxies, hostDetail)

        @JvmStatic
        fun k(hostDesc: String, machineID: String, userName: String, passWord: String) =
            buildAdminAuthJson(hostDesc, machineID, userName, passWord)

        @JvmStatic
        fun l(flag12: String) = isNonEmptyFlag(flag12)

        @JvmStatic
        fun n(hostDetail: HostDetail) = hostDetail.isOsVersionAtMost6()

        @JvmStatic
        fun p(hostDetail: HostDetail) = isHostVersionSupported(hostDetail)

        @JvmStatic
        fun t(hostOSVersion: String, version: String) = isCompatibleWithHostVersion(hostOSVersion, version)

        @JvmStatic
        fun isLegacyHostCompatible(
            hostOSVersion: String,
            version: String,
            hostOs: String?
        ): Boolean {
            // All four tests must pass, checked left to right: a Linux host that is neither CLI
            // nor Raspberry Pi, running version 4.10.0 or later.
            return ViewerUtils.isLinuxHost(hostOs) && !ViewerUtils.isCliHostOs(
                hostOSVersion
            ) && !ViewerUtils.isRaspberryPiHost(
                hostOSVersion
            ) && ViewerUtils.isVersionAtLeast(version, "4.10.0")
        }

        @JvmStatic
        fun parseProxyList(
            proxies: String?,
            hostDetail: HostDetail
        ): ArrayList<String> {
            val arrayList = ArrayList<String>()
            try {
                // Windows hosts below version 6 skip parsing, so an empty list is returned for
                // them.
                if (!ViewerUtils.isWindowsVersionBelow6(
                        hostDetail.hostOs, hostDetail.hostOsVersion
                    )
                ) {
                    // A null or empty string yields a one-item list with the fixed default proxy.
                    if (proxies == null || proxies.isEmpty()) {
                        ViewerUtils.logDebug(
                            "Proxy list is empty. Adding California Proxy", "d"
                        )
                        arrayList.add("california.proxy.example")
                    } else if (proxies.contains(",")) {
                        // Each comma-separated entry keeps only the text before its first colon,
                        // and entries with no colon are dropped, so "a:443,b:80,c" gives [a, b].
                        for (proxy in Regex(",")
                            .split(proxies)) {
                            if (proxy.contains(":")) {
                                arrayList.add(
                                    Regex(":").split(
                                        proxy
                                    )[0]
                                )
                            }
                        }
                    } else {
                        arrayList.add(proxies)
                    }
                } else {
                    ViewerUtils.logDebug(
                        "Proxy list is empty. will go with best proxy concept", "d"
                    )
                }
            } catch (e: Exception) {
                // Exceptions are only printed, and whatever entries were already added are still
                // returned.
                e.printStackTrace()
            }
            return arrayList
        }

        // 16 is vertical-center gravity, 48 is top gravity
        @JvmStatic
        fun getFlagsForHost(
            preferCenter: Boolean,
            mHostDetail: HostDetail
        ): Int {
            // The result is 48 (top) for Windows hosts at version 6 or below, and for Android
            // hosts when preferCenter is false; otherwise it is 16 (vertical center).
            return if (!mHostDetail.isOsVersionAtMost6() && (!ViewerUtils.isAndroidHost(
                    mHostDetail.hostOs
                ) || preferCenter)
            ) 16 else 48
        }

        @JvmStatic
        fun buildAdminAuthJson(
            hostDesc: String,
            machineID: String,
            userName: String,
            passWord: String
        ): String {
            // The password is trimmed before encoding. Base64 flag 0 is DEFAULT, which ends the
            // output with a newline, so the result is trimmed again below.
            val bytes = passWord.trim().toByteArray(Charsets.UTF_8)
            val encoded = Base64.encodeToString(
                bytes, 0
            )
            val trim: String = encoded.trim()
            val details = JSONObject()
            details.put("hostdesc", hostDesc)
            details.put("type", "adminAuth")
            details.put("accountUsername", userName)
            details.put("accountPassword", trim)
            details.put(
                "timeStamp",
                System.currentTimeMillis()
            )
            // The details object is nested inside an envelope addressed to hostDesc and machineID,
            // and the envelope's JSON text is returned.
            val message = JSONObject()
            message.put("message_details", details)
            message.put("message_type", "MESSAGE_TO")
            ViewerUtils.getInstance()
            message.put("to_username", hostDesc)
            message.put("to_machine_id", machineID)
            ViewerUtils.logDebug(
                "UAC json data prepared for machine " + machineID,
                "d"
            )
            return message.toString()
        }

        @JvmStatic
        fun isNonEmptyFlag(flag12: String): Boolean {
            // True only when the plan is enterprise and the flag string has at least one
            // character.
            return if (KeyUtils.isEnterprisePlan() && flag12.length > 0) true else false
        }

        @JvmStatic
        fun isLargeFontScale(context: Context): Boolean {
            // Font scales of 1.3 and above count as large.
            return context!!.resources.configuration.fontScale >= 1.3f
        }

        @JvmStatic
        fun HostDetail.isOsVersionAtMost6(): Boolean {
            if (ViewerUtils.isWindowsHost(
                    hostOs
                )
            ) {
                val version = hostOsVersion
                // Elvis binds tighter than <=, so a null or non-numeric version counts as 0 and
                // passes. For example, "5.1" gives true, while "6.1" and "10.0" give false.
                // Non-Windows hosts always give false.
                if ((if (version != null) version.toFloatOrNull() else null) ?: 0.0f <= 6.0f) {
                    return true
                }
            }
            return false
        }

        @JvmStatic
        fun hasEnoughStorage(): Boolean {
            val statFs = StatFs(Environment.getExternalStorageDirectory().path)
            // Free bytes divided by 1048576 gives whole MiB, and more than 100 is required. For
            // example, 4096-byte blocks with 25600 available give exactly 100, which is false.
            return statFs.blockSizeLong * statFs.availableBlocksLong / 1048576 > 100
        }

        @JvmStatic
        fun isHostVersionSupported(hostDetail: HostDetail): Boolean {
            // Each OS has its own minimum app version: Windows 7.6.72, Mac 7.7.23, Linux 4.16.0
            // and Android 1.1.0. Any other OS is unsupported.
            return if (ViewerUtils.isWindowsHost(
                    hostDetail.hostOs
                )
            ) {
                ViewerUtils.getInstance()
                ViewerUtils.isVersionAtLeast(
                    hostDetail.version, "7.6.72"
                )
            } else if (ViewerUtils.isMacHost(
                    hostDetail.hostOs
                )
            ) ViewerUtils.isVersionAtLeast(
                hostDetail.version, "7.7.23"
            ) else if (ViewerUtils.isLinuxHost(
                    hostDetail.hostOs
                )
            ) ViewerUtils.isVersionAtLeast(
                hostDetail.version, "4.16.0"
            ) else if (ViewerUtils.isAndroidHost(
                    hostDetail.hostOs
                )
            ) ViewerUtils.isVersionAtLeast(
                hostDetail.version, "1.1.0"
            ) else false
        }

        @JvmStatic
        fun isCompatibleWithHostVersion(
            hostOSVersion: String,
            version: String
        ): Boolean {
            // CLI hosts always fail. Any other host passes if it is not a Raspberry Pi and its
            // version is at least 4.10.2; unlike isLegacyHostCompatible, no Linux check is made
            // here.
            return if (ViewerUtils.isCliHostOs(hostOSVersion)) false else !ViewerUtils.isRaspberryPiHost(
                hostOSVersion
            ) && ViewerUtils.isVersionAtLeast(version, "4.10.2")
        }

    }
}
