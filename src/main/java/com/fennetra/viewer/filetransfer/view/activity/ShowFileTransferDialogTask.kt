/*
 * Runnable that records dialogType as the activity's current dialog type, then shows a titled
 * dialog with the given title and message and a single OK button.
 */
package com.fennetra.viewer.filetransfer.view.activity

import com.fennetra.viewer.R

class ShowFileTransferDialogTask(
    val activity: FileTransferActivity,
    val dialogType: FileTransferActivity.DialogType,
    val title: String,
    val message: String
) : Runnable {
    override fun run() {
        activity.currentDialogType = dialogType
        val okButton = activity.getString(R.string.ok)
        activity.showTitledDialog(
            activity,
            title,
            message,
            okButton
        )
    }
}
