package com.bumptech.glide

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.util.Base64
import android.util.TypedValue
import android.widget.EdgeEffect
import androidx.room.RoomDatabase
import com.fennetra.viewer.broker.model.HostDetail
import com.fennetra.viewer.filetransfer.utils.FileTransferListener
import com.fennetra.viewer.utils.ViewerUtils
import com.fennetra.viewer.utils.KeyUtils as ViewerUtils2
import transfer.FtTransferDao
import java.util.logging.Level
import java.util.logging.Logger
import org.json.JSONObject
import compat.PermissionChecker
import tint.DrawableTintCompat
import edgeeffect.EdgeEffectApi31
import edgeeffect.EdgeEffectFallback
import sqlite.SqliteStatement
import tls.trust.DrawableLoader

abstract class SupportUtils {
    abstract fun onError(th: Throwable)

    abstract fun onStatus(ftTransferDao: FtTransferDao)

    companion object {
        @JvmStatic
        fun isLegacyHostCompatible(
            hostOSVersion: String,
            version: String,
            hostOs: String?
        ): Boolean {
            // True only for a Linux host that is neither a CLI nor a Raspberry Pi variant and is
            // at version 4.10.0 or later.
            return ViewerUtils.isLinuxHost(hostOs) && !ViewerUtils.isCliHostOs(
                hostOSVersion
            ) && !ViewerUtils.isRaspberryPiHost(
                hostOSVersion
            ) && ViewerUtils.isVersionAtLeast(version, "4.10.0")
        }

        @JvmStatic
        fun bindArgs(
            statement: SqliteStatement,
            array: Array<Any?>?
        ) {
            // A null array binds nothing. SQLite parameters are 1-based, so element 0 binds to
            // index 1.
            if (array != null) {
                for ((i, obj) in array.withIndex()) {
                    val index = i + 1
                    if (obj == null) {
                        statement.bindNull(index)
                    } else if (obj is ByteArray) {
                        statement.bindBlob(obj, index)
                    } else if (obj is Float) {
                        // Float is widened to double, so 0.1f binds as 0.10000000149011612.
                        statement.bindDouble(index, obj.toDouble())
                    } else if (obj is Double) {
                        statement.bindDouble(index, obj)
                    } else if (obj is Long) {
                        statement.bindLong(index, obj)
                    } else if (obj is Int) {
                        statement.bindLong(index, obj.toLong())
                    } else if (obj is Short) {
                        statement.bindLong(index, obj.toLong())
                    } else if (obj is Byte) {
                        statement.bindLong(index, obj.toLong())
                    } else if (obj is String) {
                        statement.bindString(index, obj)
                    } else if (obj is Boolean) {
                        // Booleans are stored as 1 or 0.
                        statement.bindLong(
                            index,
                            (if (obj) 1 else 0).toLong()
                        )
                    } else {
                        throw java.lang.IllegalArgumentException(
                            "Cannot bind " + obj + " at index " + index + " Supported types: Null, ByteArray, Float, Double, Long, Int, Short, Byte, String"
                        )
                    }
                }
            }
        }

        @JvmStatic
        fun <T : RoomDatabase> buildDatabase(
            context: Context,
            klass: java.lang.Class<T>,
            name: String
        ): RoomDatabase.Builder<T> {
            // Blank names, including whitespace-only ones, are rejected, not just empty ones.
            if (!name.isBlank()) {
                return RoomDatabase.Builder<T>(context, klass, name)
            }
            throw java.lang.IllegalArgumentException(
                "Cannot build a database with null or empty name. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder"
                    .toString()
            )
        }

        @JvmStatic
        fun parseProxyList(
            proxies: String?,
            hostDetail: HostDetail
        ): ArrayList<String> {
            val arrayList = ArrayList<String>()
            try {
                // Windows hosts below 6 get an empty list, leaving proxy choice to the caller.
                if (!ViewerUtils.isWindowsVersionBelow6(
                        hostDetail.hostOs, hostDetail.hostOsVersion
                    )
                ) {
                    // A null or empty list falls back to one default proxy.
                    if (proxies == null || proxies.isEmpty()) {
                        ViewerUtils.logDebug(
                            "Proxy list is empty. Adding California Proxy", "d"
                        )
                        arrayList.add("california.proxy.example")
                    } else if (proxies.contains(",")) {
                        // Only the part before the first colon is kept, and entries without a
                        // colon are dropped: "a:443,b:443,c" gives [a, b].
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
                        // A single entry is kept whole, port included: "a:443" gives ["a:443"].
                        arrayList.add(proxies)
                    }
                } else {
                    ViewerUtils.logDebug(
                        "Proxy list is empty. will go with best proxy concept", "d"
                    )
                }
            } catch (e: Exception) {
                // Any failure is swallowed, returning whatever was collected so far.
                e.printStackTrace()
            }
            return arrayList
        }

        @JvmStatic
        fun resolveColorStateList(
            context: Context?,
            typedArray: TypedArray,
            i: Int
        ): ColorStateList? {
            if (typedArray.hasValue(i)) {
                val resourceId = typedArray.getResourceId(i, 0)
                // getResourceId returns the default 0 when the value is not a resource reference.
                if (resourceId != 0) {
                    val colorStateList: ColorStateList? = PermissionChecker.getColorStateList(
                        context, resourceId
                    )
                    if (colorStateList != null) {
                        return colorStateList
                    }
                }
            }
            // Reached for missing or inline values, or when the lookup returns null; may itself
            // return null.
            return typedArray.getColorStateList(i)
        }

        @JvmStatic
        fun resolveWrappedColorStateList(
            context: Context,
            ta: FileTransferListener?,
            i: Int
        ): ColorStateList? {
            // Throws if ta is null.
            val typedArray = ta!!.typedArray as TypedArray
            if (typedArray.hasValue(i)) {
                val resourceId = typedArray.getResourceId(i, 0)
                if (resourceId != 0) {
                    val colorStateList: ColorStateList? = PermissionChecker.getColorStateList(
                        context, resourceId
                    )
                    if (colorStateList != null) {
                        return colorStateList
                    }
                }
            }
            return ta.getColorStateList(i)
        }

        @JvmStatic
        fun resolveDimensionPixelSize(
            context: Context,
            typedArray: TypedArray,
            i: Int, defaultValue: Int
        ): Int {
            val typedValue = TypedValue()
            // Type 2 is TypedValue.TYPE_ATTRIBUTE, so the value is a theme attribute and is
            // resolved through the current theme.
            return if (typedArray.getValue(i, typedValue) && typedValue.type == 2) {
                val obtainStyledAttributes =
                    context.theme.obtainStyledAttributes(
                        intArrayOf(
                            typedValue.data
                        )
                    )
                val dimensionPixelSize = obtainStyledAttributes.getDimensionPixelSize(0, defaultValue)
                // The styled array must be recycled after the read, before returning.
                obtainStyledAttributes.recycle()
                dimensionPixelSize
            } else typedArray.getDimensionPixelSize(i, defaultValue)
        }

        @JvmStatic
        fun getEdgeEffectDistance(edgeEffect: EdgeEffect): Float {
            // Before API 31 there is no stretch distance to report, so this reports 0.
            return if (Build.VERSION.SDK_INT >= 31) {
                EdgeEffectApi31.getDistance(edgeEffect)
            } else 0.0f
        }

        @JvmStatic
        fun resolveDrawable(
            context: Context?,
            typedArray: TypedArray,
            i: Int
        ): Drawable? {
            if (typedArray.hasValue(i)) {
                val resourceId = typedArray.getResourceId(i, 0)
                if (resourceId != 0) {
                    val drawable: Drawable? = DrawableLoader.getDrawable(
                        context, resourceId
                    )
                    if (drawable != null) {
                        return drawable
                    }
                }
            }
            return typedArray.getDrawable(i)
        }

        // 16 is vertical-center gravity, 48 is top gravity
        @JvmStatic
        fun getFlagsForHost(
            preferCenter: Boolean,
            mHostDetail: HostDetail
        ): Int {
            // Vertical center only for hosts that are not Windows 6 or lower, and only when the
            // host is not Android or the caller prefers center.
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
            // Flag 0 is Base64.DEFAULT, which wraps lines and appends a newline. The trim below
            // removes that trailing newline.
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
            // Epoch milliseconds at the moment the message is built.
            details.put(
                "timeStamp",
                System.currentTimeMillis()
            )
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
            // Requires both an enterprise plan and a non-empty flag.
            return if (ViewerUtils2.isEnterprisePlan() && flag12.length > 0) true else false
        }

        @JvmStatic
        fun isLargeFontScale(context: Context): Boolean {
            // Inclusive: a scale of exactly 1.3 counts as large.
            return context!!.resources.configuration.fontScale >= 1.3f
        }

        @JvmStatic
        fun HostDetail.isOsVersionAtMost6(): Boolean {
            // Only Windows hosts can return true.
            if (ViewerUtils.isWindowsHost(
                    hostOs
                )
            ) {
                val version = hostOsVersion
                if ((if (version != null) version.toFloatOrNull() else null) ?: 0.0f <= 6.0f) {
                    return true
                }
            }
            return false
        }

        @JvmStatic
        fun hasEnoughStorage(): Boolean {
            val statFs = StatFs(Environment.getExternalStorageDirectory().path)
            // Integer division gives whole MiB, and exactly 100 fails. For example, 30000 free
            // blocks of 4096 bytes are 122,880,000 bytes, which is 117 MiB, so this returns true.
            return statFs.blockSizeLong * statFs.availableBlocksLong / 1048576 > 100
        }

        @JvmStatic
        fun isHostVersionSupported(hostDetail: HostDetail): Boolean {
            // Each OS has its own minimum host version. Any OS not listed is unsupported.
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
        fun onPullEdgeEffect(
            edgeEffect: EdgeEffect,
            delta: Float,
            displacement: Float
        ): Float {
            // Before API 31 the pull is applied and the whole delta is reported as consumed.
            return if (Build.VERSION.SDK_INT >= 31) {
                EdgeEffectApi31.onPullDistance(edgeEffect, delta, displacement)
            } else {
                EdgeEffectFallback.onPull(
                    edgeEffect,
                    delta,
                    displacement
                )
                delta
            }
        }

        @JvmStatic
        fun isCompatibleWithHostVersion(
            hostOSVersion: String,
            version: String
        ): Boolean {
            // A CLI host always fails. This check does not require a Linux host.
            return if (ViewerUtils.isCliHostOs(hostOSVersion)) false else !ViewerUtils.isRaspberryPiHost(
                hostOSVersion
            ) && ViewerUtils.isVersionAtLeast(version, "4.10.2")
        }

        @JvmStatic
        fun setDrawableTint(drawable: Drawable?, i: Int) {
            DrawableTintCompat.setTint(drawable, i)
        }

        @JvmStatic
        fun setDrawableTintList(
            drawable: Drawable?,
            colorStateList: ColorStateList?
        ) {
            DrawableTintCompat.setTintList(drawable, colorStateList)
        }

        @JvmStatic
        fun setDrawableTintMode(
            drawable: Drawable?,
            mode: PorterDuff.Mode?
        ) {
            DrawableTintCompat.setTintMode(drawable, mode)
        }

        // Each %s is filled in order. Unused arguments are appended in brackets, and unmatched %s
        // are left as written. For example, ("a %s b %s", 1, 2, 3) gives "a 1 b 2 [3]".
        @JvmStatic
        fun lenientFormat(template: String, vararg args: Any?): String {
            // All arguments are stringified up front, so a throwing toString is handled before any
            // output is built.
            val argStrings = arrayOfNulls<String>(args.size)
            for ((i, obj) in args.withIndex()) {
                argStrings[i] = lenientToString(obj)
            }
            // Capacity is a guess of 16 characters per argument. The builder grows if needed.
            val sb = StringBuilder(template.length + args.size * 16)
            var argIndex = 0
            var templateStart = 0
            while (argIndex < argStrings.size) {
                val indexOf = template.indexOf("%s", templateStart)
                if (indexOf == -1) {
                    break
                }
                sb.append(template, templateStart, indexOf)
                sb.append(
                    argStrings.get(
                        argIndex
                    )
                )
                // Skips past the two-character "%s".
                templateStart = indexOf + 2
                argIndex++
            }
            sb.append(template, templateStart, template.length)
            // Leftover arguments start at argIndex and are comma-separated.
            if (argIndex < argStrings.size) {
                sb.append(" [")
                var next = argIndex + 1
                sb.append(
                    argStrings.get(
                        argIndex
                    )
                )
                while (next < argStrings.size) {
                    sb.append(", ")
                    sb.append(
                        argStrings.get(
                            next
                        )
                    )
                    next++
                }
                sb.append(']')
            }
            return sb.toString()
        }

        // null becomes "null". A throwing toString is logged and replaced with a
        // class@identityHash placeholder instead of propagating.
        private fun lenientToString(obj: Any?): String {
            return if (obj == null) {
                "null"
            } else {
                try {
                    obj.toString()
                } catch (e: Exception) {
                    val name =
                        obj.javaClass.name + "@" + java.lang.Integer.toHexString(
                            java.lang.System.identityHashCode(obj)
                        )
                    Logger.getLogger("com.google.common.base.Strings")
                        .logp(
                            Level.WARNING,
                            "com.google.common.base.Strings",
                            "lenientToString",
                            "Exception during lenientFormat for " + name,
                            e
                        )
                    "<" + name + " threw " + e.javaClass.name + ">"
                }
            }
        }
    }
}
