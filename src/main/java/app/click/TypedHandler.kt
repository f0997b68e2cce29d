package app.click

import android.content.Context
import android.os.Build
import android.util.Base64
import android.util.JsonReader
import android.util.Log
import app.intent.ActivityResult
import app.intent.ActivityResultCallback
import app.tasks2.ComponentContainer
import app.tasks2.EncoderHolder
import appcompat.locales.util.BuildIdInfo
import appcompat.locales.util.FilePayload
import appcompat.locales.util.RolloutAssignmentBuilder
import appcompat.locales.util.RolloutVariant
import callbacks.Callback
import components.ComponentFactory
import components.Qualified
import encoding.EncodableReport
import inject.Provider
import inject.ProviderHandler
import json.ObjectParser
import tasks.CompletionListener
import tasks.Continuation
import tasks.FailureListener
import tasks.Task
import transform.Transformer
import versions.AddressRange
import versions.VersionEntry
import versions.VersionPublisher
import com.google.common.collect.P1_2
import com.google.firebase.FirebaseCommonRegistrar
import com.google.firebase.concurrent.ExecutorsRegistrar
import com.google.firebase.concurrent.UiExecutor
import com.google.firebase.sessions.FirebaseSessionsRegistrar
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.concurrent.ScheduledExecutorService

// One class serves many callbacks; kind selects which one this instance acts as.
class TypedHandler(@JvmField val kind: Int) : ContextValueExtractor, CompletionListener, Transformer, Callback, ComponentFactory, ProviderHandler,
    ActivityResultCallback, Continuation, FailureListener, ObjectParser {
    /**
     * Never returns null: a value that can't be read leaves the empty string. Kind 8 gives the
     * target SDK, 9 the minimum SDK, 10 a device form factor, and any other kind the installer.
     */
    fun getEnvironmentInfo(context: Context): String {
        var str = ""
        when(kind)
        {

            8 -> {
                if (context.applicationInfo != null) {
                    str = context.applicationInfo.targetSdkVersion.toString()
                }
                return str

            }
            10 -> {
                // The first matching feature wins, in the order tv, watch, auto, embedded. The
                // embedded feature is queried only on API 26 and above. A device matching none
                // returns "".
                val version =
                    Build.VERSION.SDK_INT
                val hasSystemFeature : Boolean = context.packageManager.hasSystemFeature("android.hardware.type.television")
                if (hasSystemFeature) {
                    str = "tv"
                }
                else {
                    val hasSystemFeature2 = context.packageManager.hasSystemFeature("android.hardware.type.watch")
                    if (hasSystemFeature2) {
                        str = "watch"
                    }
                    else {
                        val hasSystemFeature3 = context.packageManager.hasSystemFeature("android.hardware.type.automotive")
                        if (hasSystemFeature3) {
                            str = "auto"
                        }
                        else if (version >= 26 && context
                                .packageManager
                                .hasSystemFeature("android.hardware.type.embedded")
                        ) {
                            str = "embedded"
                        }
                    }
                }
                return str


            }
            9 -> {
                if (context.applicationInfo != null) {
                    str = context.applicationInfo.minSdkVersion.toString()
                }
                return str

            }
            else -> {
                // getInstallerPackageName returns null when no installer is recorded; that case
                // returns "" without calling the registrar helper.
                val installerPackageName = context.packageManager.getInstallerPackageName(context.packageName)
                if (installerPackageName != null) {
                    str = FirebaseCommonRegistrar.a(installerPackageName)
                }
                return str

            }

        }

    }

    /**
     * Encodes the report into a byte array. An IOException is swallowed, so the caller gets
     * whatever bytes were written before it, possibly none, and never an exception.
     */
    override fun apply(obj: Any?): Any {
        val report : EncodableReport = obj as EncodableReport
        val limitInsertStackTrace = EncoderHolder.encoder
        val byteArrayOutputStream = ByteArrayOutputStream()
        try {
            limitInsertStackTrace.encode(report, byteArrayOutputStream)
        } catch (unused: IOException) {
        }
        return byteArrayOutputStream.toByteArray()
    }

    /**
     * Kind 27 reads a BuildIdInfo, 28 a FilePayload, and any other kind a rollout assignment.
     * Unknown keys are skipped, and a repeated key keeps its last value.
     */
    override fun parse(jsonReader: JsonReader): Any? {
        when(kind)
        {
            27 -> {
                jsonReader.beginObject()
                var str : String? = null
                var str2 : String? = null
                var str3 : String? = null
                while (jsonReader.hasNext()) {
                    val nextName = jsonReader.nextName()
                    when (nextName!!) {
                        "arch" -> {
                            str = jsonReader.nextString()
                            if (str == null) {
                                throw NullPointerException("Null arch")
                            }
                        }
                        "libraryName" -> {
                            str2 = jsonReader.nextString()
                            if (str2 == null) {
                                throw NullPointerException("Null libraryName")
                            }
                        }
                        "buildId" -> {
                            str3 = jsonReader.nextString()
                            if (str3 == null) {
                                throw NullPointerException("Null buildId")
                            }
                        }
                        else -> jsonReader.skipValue()
                    }
                }
                jsonReader.endObject()
                // Every missing field is reported in one exception, not just the first. Each name
                // is appended with a leading space, so missing arch and buildId builds " arch
                // buildId".
                if (str == null || str2 == null || str3 == null) {
                    val sb = StringBuilder()
                    if (str == null) {
                        sb.append(" arch")
                    }
                    if (str2 == null) {
                        sb.append(" libraryName")
                    }
                    if (str3 == null) {
                        sb.append(" buildId")
                    }
                    throw IllegalStateException(
                        P1_2.p(
                            sb,
                            "Missing required properties:"
                        )
                    )
                }
                return BuildIdInfo(str, str2, str3)
            }
            28 -> {
                jsonReader.beginObject()
                var str4 : String? = null
                var bArr : ByteArray? = null
                while (jsonReader.hasNext()) {
                    val nextName2 = jsonReader.nextName()
                    when (nextName2!!) {
                        "filename" -> {
                            str4 = jsonReader.nextString()
                            if (str4 == null) {
                                throw NullPointerException("Null filename")
                            }
                        }
                        "contents" -> {
                            // Flag 2 is Base64.NO_WRAP. Malformed input makes decode throw
                            // IllegalArgumentException before the null check is reached.
                            bArr = Base64.decode(jsonReader.nextString(), 2)
                            if (bArr == null) {
                                throw NullPointerException("Null contents")
                            }
                        }
                        else -> jsonReader.skipValue()
                    }
                }
                jsonReader.endObject()
                if (str4 == null || bArr == null) {
                    val sb2 = StringBuilder()
                    if (str4 == null) {
                        sb2.append(" filename")
                    }
                    if (bArr == null) {
                        sb2.append(" contents")
                    }
                    throw IllegalStateException(
                        P1_2.p(
                            sb2,
                            "Missing required properties:"
                        )
                    )
                }
                // The check above guarantees both values are set here, so the !! cannot throw.
                return FilePayload(str4!!, bArr!!)
            }
            else -> {
                // Fields go straight into the builder as keys arrive, so key order in the JSON
                // does not matter.
                val assignmentBuilder : RolloutAssignmentBuilder = RolloutAssignmentBuilder()
                jsonReader.beginObject()
                while (jsonReader.hasNext()) {
                    val nextName3 = jsonReader.nextName()
                    when (nextName3!!) {
                        "templateVersion" -> {
                            assignmentBuilder.templateVersion = jsonReader.nextLong()
                            // Marks the template version as set.
                            assignmentBuilder.setFlags = (assignmentBuilder.setFlags.toInt() or 1).toByte()
                        }
                        "parameterKey" -> {
                            val nextString = jsonReader.nextString()
                            if (nextString == null) {
                                throw NullPointerException("Null parameterKey")
                            }
                            assignmentBuilder.parameterKey = nextString
                        }
                        "parameterValue" -> {
                            val nextString2 = jsonReader.nextString()
                            if (nextString2 == null) {
                                throw NullPointerException("Null parameterValue")
                            }
                            assignmentBuilder.parameterValue = nextString2
                        }
                        "rolloutVariant" -> {
                            // The nested object must be consumed up to its endObject before the
                            // outer loop reads its next name. Both ids are required, and a missing
                            // one throws before the variant is stored.
                            jsonReader.beginObject()
                            var str5 : String? = null
                            var str6 : String? = null
                            while (jsonReader.hasNext()) {
                                val nextName4 = jsonReader.nextName()
                                when (nextName4!!) {
                                    "rolloutId" -> {
                                        str5 = jsonReader.nextString()
                                        if (str5 == null) {
                                            throw NullPointerException("Null rolloutId")
                                        }
                                    }
                                    "variantId" -> {
                                        str6 = jsonReader.nextString()
                                        if (str6 == null) {
                                            throw NullPointerException("Null variantId")
                                        }
                                    }
                                    else -> jsonReader.skipValue()
                                }
                            }
                            jsonReader.endObject()
                            if (str5 == null || str6 == null) {
                                val sb3 = StringBuilder()
                                if (str5 == null) {
                                    sb3.append(" rolloutId")
                                }
                                if (str6 == null) {
                                    sb3.append(" variantId")
                                }
                                throw IllegalStateException(
                                    P1_2.p(
                                        sb3,
                                        "Missing required properties:"
                                    )
                                )
                            }
                            assignmentBuilder.variant = RolloutVariant(str5, str6)
                        }
                        else -> jsonReader.skipValue()
                    }
                }
                jsonReader.endObject()
                return assignmentBuilder.build()
            }
        }
    }

    /**
     * Kind 1 yields 403; every other kind yields -1.
     */
    override fun getErrorCode(hVar: Task): Any {
        when(kind)
        {
            1 -> {
            }
            else -> {
                return -1
            }
        }
        return 403
    }

    private fun handleEvent(b: Provider) {
        when(kind)
        {
            7 -> {
            }
            else -> {

            }
        }
    }

    override fun reportFailure(b: Provider) {
        when(kind)
        {
            7 -> {
            }
            else -> {
                P1_2.B(b.get())
                throw NullPointerException()
            }
        }
    }

    override fun onResult(obj: Any?) {
        val activityResult = obj as ActivityResult

    }

    /**
     * Each kind builds a different component from the container. Kinds without their own branch
     * fall through to the last registrar call.
     */
    override fun createInstance(componentContainer: ComponentContainer): Any {
        when(kind)
        {
            5 -> {
                val versions =
                    componentContainer.setOf(
                        Qualified
                        .of(VersionEntry::class.java))
                // The instance is checked, then rechecked under the class lock, so two threads
                // that both see null do not each create and store their own AddressRange.
                var registrar = AddressRange.instance
                if (registrar == null) {
                    synchronized(
                        AddressRange::class.java) {
                        registrar = AddressRange.instance
                        if (registrar == null) {
                            registrar = AddressRange(0)
                            AddressRange.instance = registrar
                        }
                    }
                }
                return VersionPublisher(versions, registrar)


            }
            15 -> {
                // Reading the field makes sure the registrar's executors are set up.
                val executorsLazy = ExecutorsRegistrar.a
                return UiExecutor.INSTANCE
            }
            19 -> {
                return FirebaseSessionsRegistrar.c(componentContainer);
            }
            18 -> {
                return FirebaseSessionsRegistrar.d(componentContainer);
            }
            17 -> {
                return FirebaseSessionsRegistrar.e(componentContainer);
            }
            16 -> {
                return FirebaseSessionsRegistrar.f(componentContainer);
            }
            20 -> {
                return FirebaseSessionsRegistrar.a(componentContainer);
            }
            // Kinds 12, 13 and 14 each return the executor held by a different lazy field of the
            // registrar, cast to ScheduledExecutorService.
            12 -> {
                return ExecutorsRegistrar.a.get() as ScheduledExecutorService
            }
            13 -> {
                return ExecutorsRegistrar.c.get() as ScheduledExecutorService
            }
            14 -> {
                return ExecutorsRegistrar.b.get() as ScheduledExecutorService
            }
            else -> {
                return  FirebaseSessionsRegistrar.b(componentContainer);
            }

        }

    }

    override fun onComplete(h: Task) {
        when(kind)
        {
            7 -> {

            }

            else -> {

            }
        }
    }
    /**
     * Kind 24 logs only the message under tag "h". Other kinds log with the full stack trace under
     * the Crashlytics tag.
     */
    override fun onFailure(exc: Exception) {
        when(kind)
        {
            24 -> {
                Log.e("h", "registerListener. Failure =  " + exc.message)
            }
            else -> {
                Log.e(
                    "FirebaseCrashlytics",
                    "Error fetching settings.",
                    exc
                )
            }
        }

    }
}
