package app.tasks2

import android.content.Context
import android.content.Intent
import android.util.Log
import c2.CompletionSource
import app.base.BaseActivity
import app.base.BaseDialogFragment
import app.dialog2.SessionDialog
import com.google.common.util.concurrent.M_2
import com.fennetra.viewer.fileaccess.view.fragments.DownloadFragment
import workutil.WorkIds
import java.util.concurrent.ExecutionException
import java.util.concurrent.ThreadPoolExecutor
import kotlin.jvm.internal.Ref

/**
 * Runs one of several deferred actions; [kind] selects the action and
 * [owner], [payload] and [extra] carry its arguments.
 */
class TaskRunnable(
        val owner: Any?, val kind: Int, val payload: Any?, val extra: Any?
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                // The result is set in finally, so waiters on the completion source are released
                // even when handleIntent throws.
                try {
                    (owner as DialogTypeSwitchMap).handleIntent(payload as Intent)
                } finally {
                    (extra as CompletionSource).setResult(null)
                }
            }
            1 -> {
                val owner = owner as BaseActivity?
                val dialog = SessionDialog(payload as Context)
                // Throws if owner is null, before any dialog is shown.
                owner!!.statusHelper = dialog
                // A null extra yields empty dialog content.
                dialog.content = (extra as String?) ?: ""
                owner.statusHelper?.show()
            }
            2 -> {
                val owner = owner as BaseDialogFragment?
                val dialog = SessionDialog(payload as Context)
                owner!!.listener = dialog
                dialog.content = (extra as String?) ?: ""
                owner.listener?.show()
            }
            3 -> {
                val owner = owner as startup.BackgroundLoader
                val payload = payload as com.bumptech.glide.c_2
                val extra = extra as ThreadPoolExecutor
                try {
                    val loaded = androidx.work.impl.model.f_2.d(owner.context)
                                ?: throw RuntimeException("EmojiCompat font provider not available on this device.")
                    val fontLoader = loaded.metadataLoader as emoji.FontMetadataLoader
                    // The executor is assigned under the loader's lock before load starts.
                    synchronized(fontLoader.lock) {
                        fontLoader.executor = extra
                    }
                    (loaded.metadataLoader as emoji.MetadataLoader).load(emoji.ExecutorLoaderCallback(payload, extra))
                } catch (t: Throwable) {
                    // On any failure the callback gets the error and the executor is shut down.
                    payload.q(t)
                    extra.shutdown()
                }
            }
            4 -> {
                val owner = owner as androidx.work.impl.g
                val future = payload as M_2
                val v = extra as androidx.work.impl.v_2
                // Starts true, so an interrupted or failed future still reports that the work
                // needs rescheduling.
                var needsReschedule = true

                try {
                    needsReschedule = future.get() as Boolean
                } catch (ignored: InterruptedException) {
                } catch (ignored: ExecutionException) {
                }

                // Removal and the notification of every backend happen under owner.k as one step.
                synchronized(owner.k) {
                    val wg = WorkIds.idOf(v.e)
                    val workSpecId = wg.a

                    // Identity check: the entry is removed only if it still maps to this v, not a
                    // newer one stored under the same id.
                    if (owner.c(workSpecId) === v) owner.b(workSpecId)

                    androidx.work.q_2.d().a(
                            androidx.work.impl.g.l,
                            (androidx.work.impl.g::class.java.simpleName) + " $workSpecId executed; reschedule = $needsReschedule"
                    )

                    for (backend in owner.j as java.util.ArrayList<androidx.work.impl.c_2>) {
                        backend.d(wg, needsReschedule)
                    }
                }

            }
            5 -> {
                val owner = owner as com.google.firebase.crashlytics.internal.common.q_2
                val payload = payload as String
                val extra = extra as String
                val metadata = owner.h
                val metaMap = metadata.d_2.d_2 as CustomAttributes

                try {
                    metaMap.setAttribute(payload, extra)
                } catch (e: IllegalArgumentException) {
                    val ctx = metadata.a

                    // Flag 2 is ApplicationInfo.FLAG_DEBUGGABLE: debuggable builds rethrow the
                    // invalid-key error, others log it and drop the attribute.
                    if (ctx != null
                            && (ctx.applicationInfo.flags and 2) != 0
                    ) {
                        throw e
                    }

                    Log.e(
                            "FirebaseCrashlytics",
                            "Attempting to set custom attribute with null key, ignoring.",
                            null as Throwable?
                    )
                }
            }
            else -> {
                val owner = owner as DownloadFragment
                val isAllDownloading = payload as Ref.BooleanRef
                val isAllFileSelected = extra as Ref.BooleanRef

                // At the root the menu items are left unchanged.
                if (!owner.atRoot) {
                    // An empty list or all files downloading hides both items, taking precedence
                    // over the all-selected state.
                    if (owner.files.isEmpty() || isAllDownloading.element) {
                        owner.selectMenuItem?.setVisible(false)
                        owner.cancelMenuItem?.setVisible(false)
                    } else if (isAllFileSelected.element) {
                        owner.selectMenuItem?.setVisible(false)
                        owner.cancelMenuItem?.setVisible(true)
                    } else {
                        owner.cancelMenuItem?.setVisible(false)
                        owner.selectMenuItem?.setVisible(true)
                    }
                }
            }
        }
    }


}
