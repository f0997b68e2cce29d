/*
 * Shows a bottom bar dialog from a Runnable. Kind 0 passes the shared options; any other kind
 * passes the recording state.
 */
package com.fennetra.viewer.session.view.activity

import com.fennetra.viewer.session.model.BottomBarDialogData

class BottomDialogShowRunnable(
    private val activity: SessionActivity,
    private val data: BottomBarDialogData,
    private val kind: Int,
) : Runnable {
    override fun run() {
        if (kind == 0) {
            activity.showBottomBarDialog(data, SessionActivity.options)
        } else {
            val s = activity.recording
            // refresh the adapter's items before the dialog is shown again
            activity.bottomBarDialogAdapter?.mList = activity.mSessionUtilityManager.buildRecordingMenu()
            activity.showBottomBarDialog(data, s)
        }
    }
}
