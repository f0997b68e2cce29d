package com.fennetra.viewer.filetransfer.utils

import com.fennetra.viewer.filetransfer.view.activity.FileOperationAckTask
import com.fennetra.viewer.filetransfer.view.activity.FileTransferActivity

fun runLeavesUiUpdate(ftActivity : FileTransferActivity){
    TransferState.timerDurationInHours
    val durationInHours = TransferState.timerDurationInHours
    // runOnUiThread runs the task at once when already on the UI thread, and posts it otherwise.
    ftActivity.runOnUiThread (
        FileOperationAckTask(ftActivity,durationInHours,2)
    )
}
