/*
 * Dialog button handler whose taskType picks between answering a host permission request, granted
 * or denied with the checkbox state, and resuming after a dialog as FileTransferCancelListener
 * does.
 */
package com.fennetra.viewer.filetransfer.view.activity

import android.content.DialogInterface
import android.view.KeyEvent
import android.widget.CheckBox
import com.fennetra.viewer.filetransfer.utils.socket.FTSocket
import com.fennetra.viewer.utils.ViewerUtils

class FileTransferDialogClickListener(val target: KeyEvent.Callback?, val taskType: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // target must be a CheckBox for 0 and 1 and a FileTransferActivity otherwise, or the cast
        // throws.
        when (taskType) {
            0 -> {
                // 0 dismisses before sending the response; 1 sends before dismissing.
                dialog?.dismiss()
                FTSocket.sendPermissionResponse(true, (target as CheckBox).isChecked)
            }
            1 -> {
                FTSocket.sendPermissionResponse(false, (target as CheckBox).isChecked)
                dialog?.dismiss()
                return
            }
            else ->{
                if (!ViewerUtils.isMacOs((target as FileTransferActivity).mHostDetail.osName)) FTSocket.startSessionAliveTimer()
                target.hideLoading()
            }
        }
    }
}
