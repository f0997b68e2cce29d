package app.transfer

import android.content.ContentResolver
import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.fragment.app.O_2
import androidx.fragment.app.c0_2
import androidx.work.impl.WorkDatabase

import cache.SizedStore
import checks.Checks
import com.google.firebase.crashlytics.ndk.g
import com.google.gson.JsonIOException
import com.google.gson.internal.ObjectConstructor
import com.fennetra.viewer.dialog.DialogCloseListener
import com.fennetra.viewer.dialog.ViewerDialog
import com.fennetra.viewer.filetransfer.utils.UploadLogsWorker
import com.fennetra.viewer.filetransfer.utils.socket.FTSocket
import com.fennetra.viewer.filetransfer.view.activity.FileTransferActivity
import com.fennetra.viewer.filetransfer.view.fragment.LocalFTFragment
import com.fennetra.viewer.filetransfer.view.fragment.RemoteFTFragment
import com.fennetra.viewer.utils.ViewerUtils as AppUtils
import compat.ContextDirs
import component.ComponentInstance
import crash.NativeFileProvider
import crashreport.ApplicationExitRecord
import diskcache.DiskCacheSource
import holder.PairHolder
import loader.CacheBackedLoader
import loader.ContentUriLoader
import loader.KeyedCache
import loader.Loader
import loader.LoaderFactory
import loader.LoaderRegistry
import loader.UriFetcherFactory
import loaderext.StoreLoader
import logdb.LogStore
import migration.SchemaMigration
import pool.ObjectFactory
import provider.InstanceProvider
import result.ActivityOutcome
import result.ResultCallback
import state.StateListener
import tasks.FailureListener
import tasks.SuccessListener
import tasks.TaskSource
import text.TextViewWrapper
import treenode.ManagerFragment
import treenode.ManagerTreeNode

import java.io.File
import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.ArrayList
import java.util.EnumSet
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.TreeMap

import kotlinx.coroutines.channels.ProducerScope

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Shared implementation of several small callbacks: [id] selects the behaviour
 * and [mObj] holds the object the callback works on.
 */
class ActionHandler(@JvmField var mObj: Any?, @JvmField val id: Int) : InstanceProvider, DialogCloseListener,
    LoaderFactory, UriFetcherFactory, ManagerTreeNode, ResultCallback, SuccessListener, ObjectFactory,
    FailureListener, NativeFileProvider, ObjectConstructor<Any>, Callback<Any> {

    companion object {
        const val DEFAULT_ID = 0
    }

    /**
     * The flag is ignored and mObj starts as null.
     */
    constructor(id: Int, flag: Boolean) : this(null, id)

    /**
     * The id picks the starting container, and build() later casts it by the same id. Ids 9 and 12
     * must match KeyedCache and SizedStore.
     */
    constructor(id: Int) : this(
        when (id) {
            10 -> HashMap<Any, Any>()
            12 -> SizedStore(11)
            18 -> LinkedHashMap<Any, Any>()
            19 -> ArrayList<Any>()
            else -> KeyedCache(7)
        },
        id
    )

    constructor(workDatabase: WorkDatabase) : this(workDatabase, 2)

    constructor(context: Context) : this(context.getSharedPreferences("com.google.android.gms.appid", 0), 4) {
        val sharedPreferences = mObj as SharedPreferences
        val file = File(ContextDirs.noBackupDir(context), "com.google.android.gms.appid-no-backup")
        // A newly created marker file while the preferences still hold data means they were
        // restored from a backup. They are wiped so that stale state is not reused.
        if (!file.exists()) {
            try {
                // A newly created marker file means the app data was restored without it.
                if (file.createNewFile()) {
                    val empty = synchronized(this) {
                        sharedPreferences.all.isEmpty()
                    }
                    if (!empty) {
                        Log.i("FirebaseMessaging", "App restored, clearing state")
                        synchronized(this) {
                            // commit writes synchronously, so the clear is finished before
                            // construction returns.
                            sharedPreferences.edit().clear().commit()
                        }
                    }
                }
            } catch (e: IOException) {
                // Level 3 is Log.DEBUG, so this message only appears when debug logging is enabled
                // for the tag.
                if (Log.isLoggable("FirebaseMessaging", 3)) {
                    Log.d("FirebaseMessaging", "Error creating file in no backup dir: " + e.message)
                }
            }
        }
    }

    constructor(view: TextView) : this(null, 14) {
        // The check comes before wrapping, so a null view fails with this message.
        Checks.requireNonNull(view, "textView cannot be null")
        mObj = TextViewWrapper(view)
    }

    override fun getLocalOsreLogFile(): File {
        return (mObj as g).b
    }

    override fun getRemoteCrashLogFile(): File {
        return (mObj as g).c
    }

    override fun getAddedOsreLogFile(): File {
        return (mObj as g).d
    }

    override fun getRegionalizedOsreLogFile(): ApplicationExitRecord? {
        val core = (mObj as g).a
        return if (core != null) core.d as ApplicationExitRecord? else null
    }

    override fun getMinidumpFile(): File {
        return (mObj as g).a.c as File
    }

    override fun getUnityOsreLogFile(): File {
        return (mObj as g).f
    }

    override fun getLocalCrashLogFile(): File {
        return (mObj as g).e
    }

    override fun openContentUri(uri: Uri): com.bumptech.glide.load.data.e_2 {
        return com.bumptech.glide.load.data.a_2(mObj as ContentResolver, uri, 0)
    }

    override fun create(): Any {
        val holder = mObj as PairHolder
        return com.bumptech.glide.load.engine.k_2(
            holder.first as DiskCacheSource,
            holder.second as androidx.work.impl.model.m_2
        )
    }

    @Suppress("UNCHECKED_CAST")
    override fun construct(): Any {

        val type = mObj as Type

        // Only a parameterised type whose first argument is a Class is accepted. For example,
        // EnumSet<TimeUnit> yields an empty EnumSet of TimeUnit, while a raw EnumSet throws.
        val elementClass = when (type) {
            is ParameterizedType -> {
                val rawType = type.actualTypeArguments[0]
                if (rawType is Class<*>) {
                    rawType
                } else {
                    throw JsonIOException("Invalid EnumSet type: $type")
                }
            }

            else -> throw JsonIOException("Invalid EnumSet type: $type")
        }
        return EnumSet.noneOf(elementClass as Class<Nothing>)
    }

    /**
     * Here mObj is another ActionHandler, and the TaskSource sits one level deeper.
     */
    override fun onTaskSuccess(result: Any?) {
        ((mObj as ActionHandler).mObj as TaskSource).task.complete()
    }

    override fun build(registry: LoaderRegistry): Loader {
        return when (id) {
            11 -> ContentUriLoader(this)
            9 -> {
                CacheBackedLoader(mObj as KeyedCache, 1)
            }

            else -> {
                StoreLoader(mObj as SizedStore)
            }
        }
    }

    override fun provide(): Any {
        // A null from the wrapped provider becomes a NullPointerException instead of being
        // returned.
        return (mObj as InstanceProvider).provide() as ComponentInstance?
            ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
    }

    override fun onResult(result: Any?) {
        val outcome = result as ActivityOutcome
        val fragmentManager = mObj as androidx.fragment.app.T
        // The oldest launch record is removed even when its fragment can no longer be found.
        val launchedInfo = fragmentManager.E.pollFirst() as O_2?
        if (launchedInfo == null) {
            Log.w("FragmentManager", "No IntentSenders were started for $this")
        } else {
            val store: c0_2 = fragmentManager.c
            val who = launchedInfo.c
            val fragment: androidx.fragment.app.y_2? = store.c(who)
            if (fragment == null) {
                Log.w("FragmentManager", "Intent Sender result delivered for unknown Fragment $who")
            } else {
                fragment.S(launchedInfo.d, outcome.resultCode, outcome.data)
            }
        }
    }

    override fun onClose() {
        (mObj as ViewerDialog).dismiss()
    }

    fun notifyFragmentManager() {
        (mObj as androidx.fragment.app.E_2).f.M()
    }

    fun hideView(view: View) {
        if (view.parent != null) {
            // 8 is View.GONE. Detached views keep their visibility, but the listener is notified
            // in both cases.
            view.visibility = 8
        }
        (mObj as StateListener).onState(0)
    }

    fun addMigrations(vararg migrations: SchemaMigration) {
        @Suppress("UNCHECKED_CAST")
        val migrationsByStart = mObj as LinkedHashMap<Int, TreeMap<Int, SchemaMigration>>
        for (migration in migrations) {
            val startVersion = migration.startVersion
            // Migrations are grouped by start version, with their end versions kept sorted. A
            // repeated start and end pair is replaced, so the last one given wins.
            val targetMap = migrationsByStart.getOrPut(startVersion) { TreeMap() }
            val endVersion = migration.endVersion
            if (targetMap.containsKey(endVersion)) {
                Log.w("ROOM", "Overriding migration " + targetMap[endVersion] + " with " + migration)
            }
            targetMap[endVersion] = migration
        }
    }

    override fun onTaskFailure(exception: Exception) {
        (mObj as ProducerScope<*>).close(exception)
    }

    fun openPath(position: Int, path: String) {
        when (id) {
            28 -> {
                val fragment = mObj as LocalFTFragment
                // Failures while resetting the list are swallowed so that navigation still goes
                // ahead.
                runCatching {
                    fragment.binding.recyclerView.g0()
                    fragment.binding.recyclerView.recycledViewPool.a()
                }
                // With no path entries left there is nothing to go back to, so the transfer screen
                // is closed.
                if (FTSocket.folderPaths.size <= 0) {
                    (fragment.C() as FileTransferActivity).exitFileTransfer()
                } else {
                    // Drop every path entry above the selected position.
                    for (index in FTSocket.folderNames.size - 1 downTo 0) {
                        if (index == position - 1) {
                            break
                        }
                        FTSocket.folderPaths.removeAt(index + 1)
                        FTSocket.folderNames.removeAt(index)
                    }
                    fragment.loadDirectory(path, false, true)
                }
            }

            else -> {
                val fragment = mObj as RemoteFTFragment
                runCatching {
                    fragment.binding.recyclerView.g0()
                    fragment.binding.recyclerView.recycledViewPool.a()
                    fragment.remoteFiles.clear()
                    fragment.adapter?.notifyDataChanged()
                }
                // The path is stored before loading begins, so the load sees the new current
                // directory.
                FTSocket.currentRemotePath = path
                fragment.loadRemoteDirectory(path)
            }
        }
    }

    override fun toString(): String {
        return when (id) {
            // Only id 15 adds the fragment to the text.
            15 -> super.toString() + "{fragment=" + (mObj as ManagerFragment) + "}"
            else -> super.toString()
        }
    }

    override fun onFailure(call: Call<Any>, t: Throwable) {
        val uploadLogsWorker = mObj as UploadLogsWorker
        Log.e(uploadLogsWorker.TAG, "Upload API failure")
        AppUtils.writeLog("Upload API failure", uploadLogsWorker.TAG)
    }

    override fun onResponse(
        call: Call<Any>,
        response: Response<Any>
    ) {
        // A response that is not successful neither records logs nor completes the upload.
        if (response.isSuccessful) {
            val uploadLogsWorker = mObj as UploadLogsWorker
            val size = uploadLogsWorker.transferLogs.size
            // Record every uploaded file in the local transfer log table.
            for (i in 0 until size) {

                // Each file is inserted on its own. If one insert throws, the rest are skipped and
                // onUploadComplete is never reached.
                val dao = LogStore.getInstance(uploadLogsWorker.context).database.transferLogDao()
                val sessionId = uploadLogsWorker.mSessionLogData.sessionId
                val logs = uploadLogsWorker.transferLogs
                val fileName = logs[i].fileName
                val fileSizeLong = logs[i].fileSizeLong
                val db = dao.database as androidx.room.r_2
                // Keep this call order. execute only counts when n() runs after it, j() runs
                // whether or not execute throws, and the outer finally always hands the statement
                // back.
                db.b()
                val insertStatement: androidx.room.x_2 = dao.insertStatement as androidx.work.impl.model.h_2
                val statement = insertStatement.a()
                // Bind slots are 1 for session id, 2 for file name and 3 for size. Nulls must be
                // bound explicitly.
                if (sessionId == null) {
                    statement.bindNull(1)
                } else {
                    statement.bindString(1, sessionId)
                }
                if (fileName == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindString(2, fileName)
                }
                statement.bindLong(3, fileSizeLong)
                try {
                    db.c()
                    try {
                        statement.execute()
                        db.n()
                    } finally {
                        db.j()
                    }
                } finally {
                    insertStatement.d(statement)
                }
            }
            uploadLogsWorker.onUploadComplete()

        }
    }

}
