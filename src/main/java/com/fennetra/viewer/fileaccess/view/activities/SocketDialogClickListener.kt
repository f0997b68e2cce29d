/*
 * Passes a dialog choice on: choice 0 gives true and any other value gives false. That value goes
 * with the checkbox state first to the socket, then to the activity's processNextOverride, and the
 * dialog is dismissed last. The index of the pressed button is not used.
 */
package com.fennetra.viewer.fileaccess.view.activities

import android.content.DialogInterface
import android.widget.CheckBox
import com.fennetra.viewer.fileaccess.utils.socket.UploadDownloadSocket

/**
 * Dialog button click handler that passes the chosen option and the
 * checkbox state to the socket.
 */
class SocketDialogClickListener(
    private val socket: UploadDownloadSocket,
    private val checkBox: CheckBox,
    private val activity: FileAccessActivity,
    private val choice: Int
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        if (choice == 0) {
            socket.applyFileExistChoice(true, checkBox.isChecked)
            activity.processNextOverride(true)
        } else {
            socket.applyFileExistChoice(false, checkBox.isChecked)
            activity.processNextOverride(false)
        }
        dialog?.dismiss()
    }
}
