/*
 * On dialog cancel, restarts the file-transfer session-alive timer unless the host OS is macOS,
 * then hides loading. This matches the fallback branch of FileTransferDialogClickListener.
 */
package com.fennetra.viewer.filetransfer.view.activity

import android.content.DialogInterface
import com.fennetra.viewer.filetransfer.utils.socket.FTSocket
import com.fennetra.viewer.utils.ViewerUtils

class FileTransferCancelListener(val activity: FileTransferActivity) :
    DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface?) {
        if (!ViewerUtils.isMacOs(activity.mHostDetail.osName)) FTSocket
            .startSessionAliveTimer()
        activity.hideLoading()
    }
}
