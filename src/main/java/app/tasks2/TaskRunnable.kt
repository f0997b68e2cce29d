/*
 * Packs a deferred UI action and its arguments into a Runnable. run picks the branch from kind and
 * casts owner, payload and extra to the types that branch needs, so mismatched arguments throw
 * when it runs rather than when it is built.
 */
package app.tasks2

import android.content.Context
import app.base.BaseActivity
import app.base.BaseDialogFragment
import app.dialog2.SessionDialog
import com.fennetra.viewer.fileaccess.view.fragments.DownloadFragment
import kotlin.jvm.internal.Ref

/**
 * Runs one of several deferred actions; [kind] selects the action and
 * [owner], [payload] and [extra] carry its arguments: 1 and 2 show a status dialog for a
 * BaseActivity or a BaseDialogFragment, any other kind updates the DownloadFragment menu.
 */
class TaskRunnable(
        val owner: Any?, val kind: Int, val payload: Any?, val extra: Any?
) : Runnable {
    override fun run() {
        when (kind) {
            1 -> {
                // A null owner throws at the !! below, and payload must be a Context.
                val owner = owner as BaseActivity?
                val dialog = SessionDialog(payload as Context)
                // The dialog is stored on the activity first, and the show call then goes through
                // that field.
                owner!!.statusHelper = dialog
                // A null extra leaves the dialog content empty.
                dialog.content = (extra as String?) ?: ""
                owner.statusHelper?.show()
            }
            2 -> {
                val owner = owner as BaseDialogFragment?
                val dialog = SessionDialog(payload as Context)
                // Same steps as kind 1, but the dialog is kept as the fragment's listener.
                owner!!.listener = dialog
                dialog.content = (extra as String?) ?: ""
                owner.listener?.show()
            }
            else -> {
                val owner = owner as DownloadFragment
                // Both flags are shared Ref holders, so run reads their values when it executes,
                // not when the runnable was created.
                val isAllDownloading = payload as Ref.BooleanRef
                val isAllFileSelected = extra as Ref.BooleanRef

                // At the root level, both menu items keep their current visibility.
                if (!owner.atRoot) {
                    // With files present, not all downloading and all selected, select is hidden
                    // and cancel is shown.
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
