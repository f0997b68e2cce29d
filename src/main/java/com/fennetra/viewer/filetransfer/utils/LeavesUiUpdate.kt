/*
 * Reads TransferState.transferCount and posts a FileOperationAckTask, built from the activity,
 * that count and 2, to the activity's UI thread.
 */
package com.fennetra.viewer.filetransfer.utils

import com.fennetra.viewer.filetransfer.view.activity.FileOperationAckTask
import com.fennetra.viewer.filetransfer.view.activity.FileTransferActivity
import com.fennetra.viewer.filetransfer.utils.TransferState2 as TransferState

fun runLeavesUiUpdate(ftActivity : FileTransferActivity){
    TransferState.transferCount
    val durationInHours = TransferState.transferCount
    ftActivity.runOnUiThread (
        FileOperationAckTask(ftActivity,durationInHours,2)
    )
}
