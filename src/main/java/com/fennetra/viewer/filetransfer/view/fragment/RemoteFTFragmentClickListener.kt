/*
 * Handles clicks for the remote file list, with the meaning of each click fixed by the action
 * code. Code 0 is a throttled refresh, code 1 clears every selection, and any other code clears
 * the pending remote path and reloads the remote listing. A refresh does one of three things: it
 * only shows activity progress, refuses at the root with a toast, or resets transfer state and
 * reloads in the background.
 */
package com.fennetra.viewer.filetransfer.view.fragment

import android.os.SystemClock
import android.view.View
import com.fennetra.viewer.R
import com.fennetra.viewer.filetransfer.utils.TransferState2
import com.fennetra.viewer.filetransfer.utils.socket.FTSocket
import com.fennetra.viewer.filetransfer.view.activity.FileTransferActivity
import com.fennetra.viewer.utils.ViewerUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class RemoteFTFragmentClickListener(
    private val fragment: RemoteFTFragment,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> {
                // refresh
                if (SystemClock.elapsedRealtime() - fragment.lastSyncTime >= 500L) {
                    fragment.lastSyncTime = SystemClock.elapsedRealtime()

                    // The empty-state action label is compared case-insensitively with a string
                    // resource; on a match only the activity progress is shown and nothing
                    // reloads.
                    if (fragment.binding.emptyStateInclude.actionText.text.toString().equals(fragment.getString(R.string.disable_usb_debug_title),true)) {
                        if (fragment.activity is FileTransferActivity) {
                            (fragment.activity as FileTransferActivity).setProgressVisibility(View.VISIBLE)
                        }
                    } else {
                        if (fragment.atRootPath) {
                            ViewerUtils.showToast(
                                fragment.requireContext(),
                                R.string.ft_error_cantRefreshRoot
                            )
                        } else {
                            // requestRefresh is sent only when the host is not an Android host;
                            // transfer state and the activity's UI are reset in either case before
                            // the reload.
                            if (!ViewerUtils.isAndroidHost(fragment.mHostDetail.hostOs)) {
                                FTSocket.requestRefresh()
                            }
                            TransferState2.resetTransfer()
                            when (fragment.activity) {
                                is FileTransferActivity -> {
                                    (fragment.activity as FileTransferActivity).resetTransferringToEndedUI()
                                }
                            }

                            // The job is kept in loadJob so the fragment can reach the running
                            // handleFileTransfer later.
                            fragment.loadJob = CoroutineScope(Dispatchers.Default).launch {
                                fragment.handleFileTransfer()
                            }
                        }
                    }
                }
            }

            1 -> {
                fragment.clearAllSelectedFiles()
            }

            else -> {
                FTSocket.pendingRemotePath = ""
                fragment.loadRemoteListing()
            }
        }
    }
}
