/*
 * Runs one of several remote-fragment steps, chosen by the code given at construction, and
 * schedules further instances of itself. Code 2 reloads the path, shows a verifying-access dialog
 * held in dialog3, and posts code 3 on delayHandler for two minutes later. Code 4 removes every
 * callback on delayHandler and dismisses dialog3, so running it first cancels that pending code 3.
 * Code 6 stops a transfer and may post code 1 after 500 ms to navigate to
 * FTSocket.pendingRemotePath.
 */
package com.fennetra.viewer.filetransfer.view.fragment

import android.os.Handler
import android.os.Looper
import com.fennetra.viewer.R
import com.fennetra.viewer.dialog.LoginDialog
import com.fennetra.viewer.filetransfer.utils.socket.FTSocket
import com.fennetra.viewer.filetransfer.view.activity.FileTransferActivity
import com.fennetra.viewer.filetransfer.view.activity.FileTransferTask
import app.bridge.MultiAdapter
import android.view.View

class RemoteFTFragmentRunnable(val fragment: RemoteFTFragment, val fileid: Int) : Runnable {
    override fun run() {
        when (fileid) {
            0 -> {
                fragment.binding.loadingInclude.container.visibility = View.GONE
            }

            1 -> {
                // The listing-request flag is cleared before navigating to the pending remote
                // path, and the selection is emptied afterwards.
                FTSocket.isListingRequested = false
                fragment.navigateTo(FTSocket.pendingRemotePath)
                fragment.clearAllSelectedFiles()
            }

            2 -> {
                fragment.reloadCurrentPath()

                // 120000 ms is two minutes; if code 4 has not cleared delayHandler by then, code 3
                // reloads again and resets the activity's transfer.
                fragment.delayHandler.postDelayed(
                    RemoteFTFragmentRunnable(
                        fragment,
                        3
                    ), 120000
                )

                fragment.dialog3 = LoginDialog(fragment.requireContext()).apply {
                    setMessage(
                        fragment.getString(R.string.lbl_verifying_folder_access),
                        fragment.getString(R.string.btn_cancel)
                    )
                    connectInfo = MultiAdapter(fragment, 26)
                    show()
                }
            }

            3 -> {
                fragment.reloadCurrentPath()
                if (fragment.activity is FileTransferActivity) {
                    (fragment.activity as FileTransferActivity).resetTransfer(true)
                }
            }

            4 -> {
                fragment.delayHandler.removeCallbacksAndMessages(null)
                // dismiss is called only on a dialog that exists and is showing; the field is set
                // to null either way.
                fragment.dialog3.let {
                    if (it != null && it.isShowing) {
                        it.dismiss()
                    }
                }
                fragment.dialog3 = null
            }

            5 -> {
                fragment.binding.secondaryList.scrollToPosition(fragment.tempFiles.size - 1)
            }

            6 -> {
                // Without an attached activity nothing happens; with one, the activity is cast to
                // FileTransferActivity, so it must be that type.
                if (fragment.activity != null) {
                    FTSocket.stopTransfer()

                    (fragment.activity as FileTransferActivity).hideProgressDialog()
                    (fragment.activity as FileTransferActivity).hideTransferNotification()
                    (fragment.activity as FileTransferActivity).clearNotification()
                    (fragment.activity as FileTransferActivity).runOnUiThread(
                        FileTransferTask(
                            fragment.activity as FileTransferActivity,
                            14
                        )
                    )
                    fragment.clearAllSelectedFiles()

                    FTSocket.selectedFiles.clear()
                    // Code 1 is posted on a new main-looper Handler rather than on delayHandler,
                    // so code 4's removeCallbacksAndMessages does not cancel it; the post happens
                    // only when connected with a remote transfer pending, after both pending flags
                    // are cleared.
                    if (FTSocket.isConnected && FTSocket.isRemoteTransferPending) {
                        FTSocket.isRemoteTransferPending = false
                        FTSocket.isLocalTransferPending = false
                        FTSocket.resetTransferState()
                        Handler(Looper.getMainLooper()).postDelayed(
                            RemoteFTFragmentRunnable(
                                fragment,
                                1
                            ), 500
                        )
                    }
                }
            }

            else -> {
                try {
                    fragment.binding.primaryList.removeAllViews()
                    fragment.binding.primaryList.recycledViewPool.clear()
                } catch (e: Throwable) {
                    // failures while resetting the list are ignored
                }
            }
        }
    }
}
