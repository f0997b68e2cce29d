/*
 * Runnable that applies a host acknowledgement to the file transfer screen. taskType chooses
 * rename, delete, progress or tab handling. ackCode carries the result code, or, for the last two,
 * a value to show or a tab position.
 */
package com.fennetra.viewer.filetransfer.view.activity

import com.fennetra.viewer.R
import com.fennetra.viewer.filetransfer.utils.socket.FTSocket
import com.fennetra.viewer.utils.ViewerUtils

class FileOperationAckTask(
    val activity: FileTransferActivity,
    val ackCode: Int,
    val taskType: Int
) : Runnable {
    override fun run() {
        when (taskType) {
            0 -> {
                // Update the UI after a rename
                val fragment = activity.remoteFragment
                // Rename and delete results are dropped if the remote fragment is gone.
                if (fragment == null) return

                ViewerUtils.logDebug("FT -> Rename file/folder ack = $ackCode","RemoteFTFragment")

                // Only 7 (file) and 13 (folder) count as success; any other code shows the failure
                // toast without refreshing the list.
                if (ackCode == 7 || ackCode == 13) {
                    // Success
                    val messageId = if (ackCode == 7) {
                        R.string.file_rename
                    } else {
                        R.string.dir_rename
                    }
                    ViewerUtils.showToast(fragment.requireContext(), messageId)
                    fragment.refreshList(FTSocket.currentRemotePath)
                } else {
                    // Error
                    ViewerUtils.showToast(fragment.requireContext(), R.string.failed_rename)
                }
            }
            1 -> {
                // Update the UI after a delete
                val fragment = activity.remoteFragment
                if (fragment == null) return

                ViewerUtils.logDebug("FT -> Delete file/folder ack = $ackCode","RemoteFTFragment")
                // Progress is hidden before any result toast, whatever the code.
                fragment.hideProgress()

                // Only 9 refreshes the current remote path; -8 and all other codes leave the list
                // as it is.
                when (ackCode) {
                    9 -> {
                        ViewerUtils.showToast(fragment.requireContext(), R.string.finalActivity_item_deleted)
                        fragment.refreshList(FTSocket.currentRemotePath)
                    }
                    -8 -> {
                        ViewerUtils.showToast(fragment.requireContext(), R.string.file_deletion_not_allow)
                    }
                    else -> {
                        ViewerUtils.showToast(fragment.requireContext(), R.string.failed_delete)
                    }
                }
            }
            2 -> {
                // Update progress dialog for operation status
                if (activity.progressDialog2 != null &&
                    activity.progressDialog2?.isShowing == true) {
                    // The message changes only while the dialog is showing; ackCode fills the
                    // format argument of the string.
                    activity.progressDialog2?.setMessage(
                        activity.getString(R.string.preparing_operation_single, ackCode)
                    )
                }
            }
            else -> {
                // Select the tab at the given position
                activity.isTransferActive = false
                // Any taskType above 2 lands here; the transfer is marked inactive even when no
                // tab exists at ackCode.
                val tab = activity.binding.tabbedContent.getTabAt(ackCode)
                if (tab != null) {
                    tab.select()
                }

            }
        }
    }
}
