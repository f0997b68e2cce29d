/*
 * Implements the progress controller's cancel hook by having the transfer activity show a cancel
 * confirmation dialog built from string resources.
 */
package com.fennetra.viewer.filetransfer.view.activity

import com.fennetra.viewer.R
import app.dialog2.ProgressController

/**
 * Listener for cancel progress events.
 */
class CancelProgressListener(
    private val activity: FileTransferActivity,
) : ProgressController {
    override fun showCancelConfirmation() {
        val act = activity
        // The dialog type is stored on the activity before the dialog is shown, so it is already
        // set when the dialog's buttons are handled.
        act.currentDialogType = FileTransferActivity.DialogType.CANCEL_FT_PROGRESS
        act.showDialog(
            act.getString(R.string.ft_cancel_title),
            act.getString(R.string.ft_cancel_message),
            act.getString(R.string.ft_cancel_positive_button),
            act.getString(R.string.ft_cancel_negative_button),
        )
    }
}
