/*
 * Defers one of three session UI actions to a later run(), as selected by mode. The hint dialog
 * path builds a HintDialog and stores it on the activity. It shows the dialog only while the
 * activity is alive, and attaches a dismiss listener that calls back into the activity.
 */
package com.fennetra.viewer.session.view.activity

import android.view.View
import com.fennetra.viewer.dialog.HintDialog

// Mode 0 shows the hint dialog, mode 1 applies the flag, other modes restore the toolbars.
class SessionDialogRunnable(private val activity: SessionActivity, private val flag: Boolean, private val mode: Int) : Runnable {
    /**
     * This convenience constructor always selects mode 1.
     */
    constructor(flag: Boolean, activity: SessionActivity) : this(activity, flag, 1)

    override fun run() {
        when (mode) {
            0 -> {
                val dialog = HintDialog(activity, true, false, activity.hintDialogMode())
                activity.hintDialog = dialog
                // The flag passes through to the auth listener.
                dialog.sessionListener = ConnectionAuthListener(flag, activity)
                if (!activity.isDestroyed && !activity.isFinishing) {
                    if (activity.hintDialog != null) {
                        activity.hintDialog!!.show()
                    }
                }
                if (activity.hintDialog != null) {
                    // The dismiss listener is attached even when the dialog was not shown.
                    activity.hintDialog!!.setOnDismissListener(SessionDismissListener(activity))
                }
            }

            1 -> {
                if (flag) {
                    activity.onOptionEnabled()
                } else {
                    activity.onOptionDisabled()
                }
            }

            else -> {
                // The handle is hidden and then reshown when flag is true, so it ends up VISIBLE
                // only for true.
                activity.binding.layoutToolbar.root.setVisibility(View.VISIBLE)
                activity.binding.toolbarHandle.setVisibility(View.GONE)
                if (flag) {
                    activity.binding.toolbarHandle.setVisibility(View.VISIBLE)
                }
            }
        }
    }
}
