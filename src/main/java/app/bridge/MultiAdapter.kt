package app.bridge

import J.u_2
import O2.n_2
import O2.o_2
import R0.C_2
import R0.D_2
import R0.q_2
import R0.r_2
import V2.D0_2
import V2.E0_2
import V2.k0_2
import android.app.Dialog
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.AssetManager
import android.net.Uri
import android.os.BadParcelableException
import android.os.Bundle
import android.os.NetworkOnMainThreadException
import android.os.RemoteException
import android.util.Log
import android.util.Pair
import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.B_2
import androidx.fragment.app.O_2
import androidx.fragment.app.T
import androidx.fragment.app.c0_2
import androidx.fragment.app.p0_2
import androidx.work.impl.model.m_2
import com.fennetra.viewer.dialog.ActionCallback
import com.bumptech.glide.load.engine.s_2
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser.Reader.EndOfFileException
import com.google.android.gms.internal.measurement.L1_2
import com.google.android.gms.internal.measurement.h0_2
import com.google.android.gms.internal.measurement.j0_2
import com.google.crypto.tink.proto.KeyData.KeyMaterialType
import com.google.crypto.tink.proto.KeyStatusType
import com.google.crypto.tink.proto.OutputPrefixType
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException
import com.google.crypto.tink.shaded.protobuf.x_2
import com.google.firebase.crashlytics.internal.common.z_2
import com.fennetra.viewer.base.model.EventBusData
import com.fennetra.viewer.broker.model.BestProxyData
import com.fennetra.viewer.broker.model.HostDetail
import com.fennetra.viewer.broker.model.HostDetailObject
import com.fennetra.viewer.dialog.CredentialsListener
import com.fennetra.viewer.dialog.DialogActionListener
import com.fennetra.viewer.dialog.DialogCancelListener
import com.fennetra.viewer.fileaccess.view.activities.FileAccessActivity
import com.fennetra.viewer.filetransfer.view.activity.FileTransferActivity
import com.fennetra.viewer.filetransfer.view.fragment.LocalFTFragment
import com.fennetra.viewer.filetransfer.view.fragment.RemoteFTFragment
import com.fennetra.viewer.session.view.activity.CommandUtilityActivity
import com.fennetra.viewer.session.view.activity.SessionActivity
import com.fennetra.viewer.session.utils.socket.SessionSocket
import java.io.CharConversionException
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.nio.ByteBuffer
import java.security.GeneralSecurityException
import java.security.KeyStore
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeoutException
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import listeners.ResponseListener
import org.json.JSONObject
import app.bridge.b_2

/**
 * kind picks the behaviour and target holds the object that behaviour works on. Most methods cast
 * target to one fixed type, so calling a method meant for another kind throws ClassCastException.
 */
class MultiAdapter : r_2, R0.a_2, C_2, u_2, Z0.l_2, c.b_2, androidx.core.os.d, c2.f_2, c2.e_2, c2.c_2,
    g1.a_2, com.bumptech.glide.load.resource.bitmap.j_2, com.google.firebase.sessions.settings.g,
    DialogCancelListener, DialogActionListener, ActionCallback, CredentialsListener, ResponseListener {

    @JvmField
    val kind: Int

    @JvmField
    var target: Any? = null

    /**
     * The Boolean is ignored and target stays null.
     */
    constructor(kind: Int, index: Boolean) {
        this.kind = kind
    }

    constructor(use: Any?, kind: Int) {
        this.kind = kind
        target = use
    }

    constructor(settings: l3.c_2) {
        kind = 21
        target = File(settings.c as File, "com.crashlytics.settings.json")
    }

    constructor(kind: Int) {
        this.kind = kind
        when(kind) {
            16 -> {
                // Kind 16 uses a latch of count 1, so the first of l(), o() or w() releases
                // whoever waits on it.
                target = CountDownLatch(1)
            }
            else -> {
                target = null
                // Every other kind opens the Android keystore. Checked failures become
                // IllegalStateException, so this constructor declares none.
                try {
                    val store = KeyStore.getInstance("AndroidKeyStore")
                    target = store
                    store.load(null)
                } catch (e: GeneralSecurityException) {
                    throw IllegalStateException(e)
                } catch (e: IOException) {
                    throw IllegalStateException(e)
                }
            }
        }
    }

    constructor(context: Context, kind: Int) {
        this.kind = kind
        when(kind) {
            6 -> {
                target = androidx.work.impl.model.e_2(context, 4)
            }
            22 -> {
                val info =  context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                // A missing meta-data block becomes an empty Bundle, so the three getters below
                // return null, not throw.
                target = info.metaData ?: Bundle.EMPTY
            }
            else -> {
                // Kind 0, used by getInstance, and any other kind not listed above, fall here. b()
                // and c() are called on the store before the constructor returns.
                val store = b_2.a(context)
                target = store as Any
                store.b()
                store.c()
            }
        }
    }

    override fun toString(): String {
        return when(kind) {
            5 -> {
                val entry = target as E0_2
                o_2.a(entry).toString()
            }
            12 -> super.toString() + "{fragment=" + (target as Z0.j_2) + "}"
            else -> super.toString()
        }
    }

    override fun b(view: View): Boolean {
        val drawer = target as DrawerLayout
        // Closes only a view that n() accepts and for which i() does not return 2. Returns true
        // only when it closed the view.
        if (DrawerLayout.n(view) && drawer.i(view) != 2) {
            drawer.b(view)
            return true
        }
        return false
    }

    override fun C() {
    }

    /**
     * Reads executors a, b, c and d, listeners e and f, and pool g from target. They go to the
     * engine as four executors, two listeners, then the pool.
     */
    override fun m(): Any {
        val factories = target as l3.c_2
        val firstExecutor = factories.a as Q0.d
        val jobListener = factories.e as s_2
        val resourceListener = factories.f as com.bumptech.glide.load.engine.u_2
        val secondExecutor = factories.b as Q0.d
        val thirdExecutor = factories.c as Q0.d
        val fourthExecutor = factories.d_2 as Q0.d
        val pool = factories.g_2 as m_2
        val engine = com.bumptech.glide.load.engine.r_2(
            firstExecutor,
            secondExecutor,
            thirdExecutor,
            fourthExecutor,
            jobListener,
            resourceListener,
            pool
        )
        return engine
    }

    @Throws(IOException::class)
    override fun a(offset: Long): Long {
        if (offset < 0) {
            return 0
        }
        var total = offset
        while (total > 0) {
            val f = target as InputStream
            val current = f.skip(total)
            if (current > 0) {
                total -= current;
                continue
            }
            if(f.read() == -1) {
                break
            } else {
                total--
            }
        }
        return offset - total
    }

    override fun openDocumentTree() {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
        val frag = target as LocalFTFragment
        frag.documentTreeLauncher.a(intent)
    }

    override suspend fun t() {
    }

    override fun u(factory: R0.w_2): q_2 {
        // Kind 7 reads from target as an AssetManager; every other kind uses D_2.
        return if (kind == 7) {
            R0.b_2(0, target as AssetManager, this)
        } else {
            D_2(this)
        }
    }

    override fun p(manager: AssetManager, path: String): com.bumptech.glide.load.data.e_2 {
        return com.bumptech.glide.load.data.j_2(manager, path, 0)
    }

    override fun g(uri: Uri): com.bumptech.glide.load.data.e_2 {
        return com.bumptech.glide.load.data.a_2(target as ContentResolver, uri, 1)
    }

    @Throws(IOException::class)
    override fun h(buffer: ByteArray, expected: Int): Int {
        var total = 0
        var last = 0
        while(total < expected) {
            val f = target as InputStream
            last = f.read(buffer, total, expected - total)
            if(last == -1) {
                break
            }
            total += last
        }
        if(total == 0 && last == -1) {
            throw EndOfFileException()
        }
        return total
    }

    override fun f(): Double? {
        val param = target as Bundle
        // Each getter returns null when its key is absent, leaving the default to the caller.
        return if(param.containsKey("firebase_sessions_sampling_rate")) param.getDouble("firebase_sessions_sampling_rate") else null
    }

    override fun d(): Boolean? {
        val param = target as Bundle
        return if(param.containsKey("firebase_sessions_enabled")) param.getBoolean("firebase_sessions_enabled") else null
    }

    override fun r(): Duration? {
        val param = target as Bundle
        // The stored value is read as whole seconds: 1800 gives 30 minutes.
        return if(param.containsKey("firebase_sessions_sessions_restart_timeout")) param.getInt("firebase_sessions_sessions_restart_timeout").toDuration(
            DurationUnit.SECONDS) else null
    }

    override fun l() {
        val latch = target as CountDownLatch
        latch.countDown()
    }

    override fun o(result: Any?) {
        val latch = target as CountDownLatch
        latch.countDown()
    }

    override fun w(e: Exception) {
        val latch = target as CountDownLatch
        latch.countDown()
    }

    @Throws(IOException::class)
    override fun i(): Short {
        val f = target as InputStream
        val next = f.read()
        if(next == -1) {
            throw EndOfFileException()
        }
        return next.toShort()
    }

    @Throws(IOException::class)
    override fun q(): Int {
        val result =
            (i().toInt() shl 8) or
                    i().toInt()
        return result
    }

    /**
     * Returns null when the file is missing or cannot be read or parsed; every failure is logged,
     * never thrown.
     */
    fun readCachedSettings(): JSONObject? {
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", "Checking for cached settings...", null)
        }
        var settings: JSONObject? = null
        var stream: FileInputStream? = null
        try {
            val file = target as File
            if (file.exists()) {
                stream = FileInputStream(file)
                settings = JSONObject(com.google.firebase.crashlytics.internal.common.g.k(stream))
            } else {
                if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
                    Log.v("FirebaseCrashlytics", "Settings file does not exist.", null)
                }
            }
        } catch (e: Exception) {
            Log.e("FirebaseCrashlytics", "Failed to fetch cached settings", e)
        } finally {
            com.google.firebase.crashlytics.internal.common.g.b(stream, "Error while closing settings cache file.")
        }
        return settings
    }

    fun handleUncaughtException(
        settings: com.google.firebase.crashlytics.internal.settings.b_2,
        which: Thread,
        ex: Throwable
    ) {
        val controller = target as com.google.firebase.crashlytics.internal.common.m_2
        // Holding the controller lock makes crashes on several threads run one at a time.
        synchronized(controller) {
            val message = "Handling uncaught exception \"$ex\" from thread ${which.getName()}"
            if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
                Log.d("FirebaseCrashlytics", message, null)
            }
            val timestamp = System.currentTimeMillis()
            val worker = controller.e.a
            val job = com.google.firebase.crashlytics.internal.common.k_2(controller, timestamp, ex, which, settings)
            // Chain the job onto the worker's task queue.
            val eventTask = synchronized(worker.d) {
                val next = worker.e.m(worker.c, E2.l_2(job, 10))
                worker.e = next
                next
            }
            // Failures while waiting for the task are logged, not rethrown, so handling a crash
            // never throws one of these exceptions.
            try {
                z_2.a(eventTask)
            } catch (e: TimeoutException) {
                Log.e("FirebaseCrashlytics", "Cannot send reports. Timed out while fetching settings.", null)
            } catch (e: Exception) {
                Log.e("FirebaseCrashlytics", "Error handling uncaught exception", e)
            }
        }
    }

    /**
     * Holds both this object's monitor and the controller's lock while clearing. apply() updates
     * the in-memory preferences at once and writes to disk in the background.
     */
    @Synchronized
    fun clearPreferences() {
        val controller = target as b_2
        controller.a.lock()
        try {
            val editor: SharedPreferences.Editor = controller.b.edit()
            editor.clear()
            editor.apply()
        } finally {
            controller.a.unlock()
        }
    }

    @Throws(GeneralSecurityException::class)
    fun getPrimitive(c: Class<*>): Any {
        val wrapper = n_2.e[c] as O2.l_2?
        val pClazz =
            if (wrapper == null) throw GeneralSecurityException("No wrapper found for ".plus(c.getName())) else wrapper.a()
                ?: throw GeneralSecurityException("No wrapper found for ".plus(c.getName()))
        val keyset = target as E0_2
        val primaryKeyId = keyset.s()
        var foundPrimary = false
        var isPublicKeysetHandleBool = true
        var enabledKeyCount = 0

        for (key in keyset.r() as List<D0_2>) {
            if (key.u() != KeyStatusType.ENABLED) {
                continue
            }
            if (!key.v()) {
                throw GeneralSecurityException(
                    String.format("key %d has no key data", key.s())
                )
            }
            if (key.t() == OutputPrefixType.UNKNOWN_PREFIX) {
                throw GeneralSecurityException(
                    String.format("key %d has unknown prefix", key.s())
                )
            }
            if (key.u() == KeyStatusType.UNKNOWN_STATUS) {
                throw GeneralSecurityException(
                    String.format("key %d has unknown status", key.s())
                )
            }
            // The primary is matched by key id, so two enabled keys sharing the primary id are
            // rejected.
            if (key.s() == primaryKeyId) {
                if (foundPrimary) {
                    throw GeneralSecurityException("keyset contains multiple primary keys")
                } else {
                    foundPrimary = true
                }
            }
            if (key.r().r() != KeyMaterialType.ASYMMETRIC_PUBLIC) {
                isPublicKeysetHandleBool = false
            }
            enabledKeyCount++
        }

        // A keyset with no primary key is accepted only when every enabled key is
        // ASYMMETRIC_PUBLIC. It must still hold at least one enabled key.
        if (enabledKeyCount == 0) {
            throw GeneralSecurityException("keyset must contain at least one ENABLED key")
        } else if (!foundPrimary && !isPublicKeysetHandleBool) {
            throw GeneralSecurityException("keyset doesn't contain a valid primary key")
        }

        val keysetInfoBuilder = com.google.common.reflect.x_2(pClazz as Class<Any>)
        for (keysetKey in keyset.r() as List<D0_2>) {
            if (keysetKey.u() != KeyStatusType.ENABLED) {
                continue
            }
            val input = n_2.c(keysetKey.r().s(), keysetKey.r().t(), pClazz)

            val keyId: Int = keysetKey.s()
            val prefixType: OutputPrefixType = keysetKey.t()
            val keyStatus: KeyStatusType = keysetKey.u()

            if (keysetKey.u() != KeyStatusType.ENABLED) {
                throw GeneralSecurityException("only ENABLED key is allowed")
            }

            // Get output prefix.
            val prefix =
                when (prefixType) {
                    OutputPrefixType.LEGACY, OutputPrefixType.CRUNCHY ->
                        ByteBuffer.allocate(5).put(0.toByte()).putInt(keyId).array()
                    OutputPrefixType.TINK ->
                        ByteBuffer.allocate(5).put(1.toByte()).putInt(keyId).array()
                    OutputPrefixType.RAW -> O2.c_2.a
                    else -> throw GeneralSecurityException(
                        "unknown output prefix type"
                    )
                }
            val entry = O2.j_2(
                input,
                prefix,
                keyStatus,
                prefixType
            )
            val list = mutableListOf<Any>()
            list.add(entry)
            val identifierValue = O2.k_2(entry.a())
            val keysetInfoBuilderMap = keysetInfoBuilder.d_2 as ConcurrentHashMap<O2.k_2, Any>
            // Entries are grouped by prefix. put() replaces any existing group, so a displaced
            // list is merged with the new entry and stored again, still unmodifiable.
            val value = keysetInfoBuilderMap.put(identifierValue, Collections.unmodifiableList(list))
            if (value != null) {
                val newList = ArrayList<Any>()
                newList.addAll(value as List<Any>)
                newList.add(entry)
                keysetInfoBuilderMap.put(identifierValue, Collections.unmodifiableList(newList))
            }
            // The entry whose id equals the keyset's primary id becomes the primary, and it must
            // already be stored under its own prefix.
            if (keysetKey.s() == keyset.s()) {
                if (entry.c != KeyStatusType.ENABLED) {
                    throw IllegalArgumentException("the primary entry has to be ENABLED")
                }
                if (keysetInfoBuilder.h(entry.a()).isEmpty()) {
                    throw IllegalArgumentException(
                        "the primary entry cannot be set to an entry which is not held by this primitive set"
                    )
                }
                keysetInfoBuilder.e = entry
            }
        }

        val primitiveWrapper = n_2.e[c] as O2.l_2?
        val primitiveClass = keysetInfoBuilder.f as Class<*>
        // The wrapper is looked up again and its input class must equal the class the set was
        // built for, or no primitive is returned.
        if (primitiveWrapper == null) {
            throw GeneralSecurityException("No wrapper found for ".plus(primitiveClass.getName()))
        } else if (!primitiveWrapper.a().equals(primitiveClass)) {
            throw GeneralSecurityException("Wrong input primitive class, expected " + primitiveWrapper.a() + ", got " + primitiveClass)
        }
        return primitiveWrapper.b(keysetInfoBuilder)
    }

    override fun j() {
        val manager = target as p0_2
        manager.a()
    }

    override fun e(result: Any?) {
        val grantResults = result as Map<String, Boolean>
        val permissions = grantResults.keys.toTypedArray()
        val temp = ArrayList(grantResults.values)
        val resultValues = IntArray(temp.size)

        for (i in temp.indices) {
            resultValues[i] = if (temp[i]) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        }

        val manager = target as T
        // Each result takes the oldest pending request; a result with no pending request is only
        // logged.
        val requestInfo = manager.E.pollFirst() as O_2?
        if (requestInfo == null) {
            Log.w("FragmentManager", "No permissions were requested for $this")
        } else {
            val store: c0_2 = manager.c
            val who = requestInfo.c
            if (store.c(who) == null) {
                Log.w("FragmentManager", "Permission request result delivered for unknown Fragment $who")
            }
        }
    }

    override fun onDismiss() {
        // Kind 24 cancels an in-progress connection. The dialog is dismissed, the connection
        // cancelled and disconnected, state and both file lists reset, and the cancelled flag set
        // last.
        when(kind){
            24 -> {
                val fileTransferActivity = target as FileTransferActivity
                FileTransferActivity.logEvent("Connection loader cancel button clicked")
                val connectionDialog: Dialog? = fileTransferActivity.connectionDialog
                if (connectionDialog != null) {
                    connectionDialog.dismiss()
                }
                fileTransferActivity.cancelConnection()
                fileTransferActivity.disconnect()
                fileTransferActivity.resetState()
                fileTransferActivity.isConnecting = false
                fileTransferActivity.setConnectionState(0)
                val localFTFragment: LocalFTFragment? = fileTransferActivity.getLocalFragment()
                if (localFTFragment != null) {
                    localFTFragment.resetList()
                }
                val remoteFTFragment: RemoteFTFragment? = fileTransferActivity.getRemoteFragment()
                if (remoteFTFragment != null) {
                    remoteFTFragment.resetList()
                }
                fileTransferActivity.isConnectionCancelled = true
            }
            else -> {
                // C() can return null, so the loader is hidden only while an activity is attached.
                val activity: B_2? = (target as RemoteFTFragment).C()
                if (activity != null) {
                    val fileTransferActivity = activity as FileTransferActivity
                    fileTransferActivity.showLoader(false)
                }
            }
        }
    }

    fun addEventListener(listener: a3.b_2) {
        val obj = target as j0_2
        // A listener already in the list is ignored with a warning. The list is updated under its
        // lock, but registration runs outside it.
        val eventListener = synchronized(obj.e) {
            for (i in obj.e.indices) {
                if (listener == (obj.e[i] as Pair<*, *>).first) {
                    Log.w(obj.a, "OnEventListener already registered.")
                    return
                }
            }
            val created = h0_2(listener)
            obj.e.add(Pair(listener, created))
            created
        }
        if (obj.h != null) {
            try {
                obj.h.registerOnMeasurementEventListener(eventListener)
                return
            } catch (e: RemoteException) {
                Log.w(obj.a, "Failed to register event listener on calling thread. Trying again on the dynamite thread.")
            } catch (e: BadParcelableException) {
                Log.w(obj.a, "Failed to register event listener on calling thread. Trying again on the dynamite thread.")
            } catch (e: IllegalArgumentException) {
                Log.w(obj.a, "Failed to register event listener on calling thread. Trying again on the dynamite thread.")
            } catch (e: IllegalStateException) {
                Log.w(obj.a, "Failed to register event listener on calling thread. Trying again on the dynamite thread.")
            } catch (e: NetworkOnMainThreadException) {
                Log.w(obj.a, "Failed to register event listener on calling thread. Trying again on the dynamite thread.")
            } catch (e: NullPointerException) {
                Log.w(obj.a, "Failed to register event listener on calling thread. Trying again on the dynamite thread.")
            } catch (e: SecurityException) {
                Log.w(obj.a, "Failed to register event listener on calling thread. Trying again on the dynamite thread.")
            } catch (e: UnsupportedOperationException) {
                Log.w(obj.a, "Failed to register event listener on calling thread. Trying again on the dynamite thread.")
            }
        }
        // Reached when there is no remote interface or direct registration failed; registration is
        // then handed to obj.b.
        obj.b(com.google.android.gms.internal.measurement.k0_2(obj, eventListener, 1))
    }

    override fun onHostDetailsReceived(hostDetail: String) {
        val hostInfo: HostDetailObject =
            androidx.privacysandbox.ads.adservices.java.internal.a_2.e(
                HostDetailObject::class.java,
                hostDetail
            ) as HostDetailObject
        val hostInfoList: List<HostDetail>? = hostInfo.component1()
        val event: String? = hostInfo.component2()

        // Two payload shapes arrive here. Anything without "host_details" in its event field is
        // parsed again as proxy data, and is posted only when bestProxy is set.
        if (event == null || !event.contains("host_details")) {
            val bestProxyData: BestProxyData? =
                androidx.privacysandbox.ads.adservices.java.internal.a_2.e(
                    BestProxyData::class.java,
                    hostDetail
                ) as BestProxyData?
            if (bestProxyData?.bestProxy != null) {
                J4.d.b().f(EventBusData(306, bestProxyData.bestProxy))
            }
        } else {
            hostInfoList?.forEach { viewerObj ->
                val sessionActivity = target as SessionActivity
                val hostName = sessionActivity.mHostDetail.hostName

                // A null or empty local host name never matches. Names compare case-insensitively,
                // and return stops at the first match, so later entries are ignored.
                if (!hostName.isNullOrEmpty() &&
                    sessionActivity.mHostDetail.hostName.equals(viewerObj.hostName, ignoreCase = true)) {
                    // A missing flag3 stores an empty string, never null.
                    SessionSocket.hostFlag = viewerObj.flag3 ?: ""

                    return
                }
            }
        }
    }

    override fun onCredentials(authKey: String?, userName: String?, password: String?) {
        with(target as FileAccessActivity) {
            // Each set of credentials counts as a further attempt before the retry starts.
            authInfoCount++

            mHostDetail.authKey = authKey
            mHostDetail.authUserName = userName
            mHostDetail.authPassword = password

            messageDialog?.dismiss()

            showHostAlert = false
            goAuthAttempt()
        }
    }

    override fun onCancel() {
        with(target as FileAccessActivity) {
            // Only hiding the dialog goes through runOnUiThread, so this can be called off the UI
            // thread; the cancel and close calls run on the caller's thread.
            runOnUiThread { hideProgressDialog() }
            cancelAuthentication()
            closeScreen(true)
        }
    }

    override fun onRefresh() {
        val commandUtilityActivity = target as CommandUtilityActivity
        val messageDialog: Dialog? = commandUtilityActivity.messageDialog2
        if (messageDialog != null) {
            messageDialog.dismiss()
        }
    }

    companion object {
        @JvmField
        var sharedInstance: MultiAdapter? = null

        @JvmField
        var sharedKeysetInstance: MultiAdapter? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): MultiAdapter {
            // The application context is kept so the shared instance never holds an activity.
            // Creation happens at most once under the class lock.
            val mContext = context.applicationContext
            synchronized(MultiAdapter::class.java) {
                var mSharedInstance = sharedInstance
                if (mSharedInstance == null) {
                    mSharedInstance = MultiAdapter(mContext, 0)
                    sharedInstance = mSharedInstance
                }
                return mSharedInstance
            }
        }

        @JvmStatic
        @Throws(
            InvalidProtocolBufferException::class,
            CharConversionException::class,
            FileNotFoundException::class,
            GeneralSecurityException::class
        )
        /**
         * Rejects an empty encrypted payload before decryption and a keyset with zero keys after
         * it. A corrupted protobuf becomes GeneralSecurityException without its original cause.
         */
        fun fromKeyset(handle: L1_2, config: O2.a_2): MultiAdapter {
            val keysetInfo = k0_2.r(handle.i(),
                x_2.a()
            )
            if (keysetInfo.p().size() == 0) {
                throw GeneralSecurityException("empty keyset")
            }
            try {
                val keyset =
                    E0_2.u(
                        config.b(keysetInfo.p().toByteArray(), ByteArray(0)),
                        x_2.a()
                    )
                if(keyset.q() > 0) {
                    // Kind 5 makes toString() and getPrimitive() read target as this keyset.
                    return MultiAdapter(keyset, 5)
                }
                throw GeneralSecurityException("empty keyset")
            } catch (e: InvalidProtocolBufferException) {
                throw GeneralSecurityException("invalid keyset, corrupted key material")
            }
        }
    }
}
