/*
 * Runs one of several local-list UI steps, chosen by the action code given at construction;
 * because it touches views, it must run on the main thread. Code 0 fully resets the list, shows
 * loading text, clears both shared selection sets and starts the default listing in the
 * background. Code 2 handles a current path outside primary storage by stopping transfers, closing
 * dialogs and reloading. Codes 1, 3 and 4 each do a single refresh, scroll or hide step, and any
 * other code only shows the progress bar and empties the list views.
 */
package com.fennetra.viewer.filetransfer.view.fragment

import android.os.Environment
import android.view.View
import com.fennetra.viewer.R
import com.fennetra.viewer.filetransfer.utils.socket.FTSocket
import com.fennetra.viewer.filetransfer.view.activity.FileTransferActivity
import com.fennetra.viewer.filetransfer.view.activity.FileTransferTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class LocalFTFragmentRunnable(
    private val fragment: LocalFTFragment,
    private val action: Int
) : Runnable {
    override fun run() {
        when (action) {
            0 -> {
                fragment.binding.progressBar.visibility = View.VISIBLE
                try {
                    fragment.binding.primaryList.removeAllViews()
                    fragment.binding.primaryList.recycledViewPool.clear()
                    fragment.fileItems.clear()
                    fragment.adapter?.notifyDataSetChanged()
                } catch (e: Throwable) {
                    // failures while resetting the list are ignored
                }
                fragment.binding.footer.visibility = View.GONE
                // The empty-state view is hidden only when FTSocket already holds listing entries;
                // with none, its visibility is left as it was.
                if (FTSocket.listingEntries.size > 0) {
                    fragment.binding.emptyStateInclude.container.visibility = View.GONE
                }
                val str = fragment.getString(R.string.lbl_loading_text)
                fragment.binding.titleText.visibility = View.VISIBLE
                fragment.binding.titleText.text = str
                // Both shared selection sets are emptied before refreshList is called and before
                // the background load starts.
                FTSocket.selectedFiles.clear()
                FTSocket.selectedFolders.clear()
                fragment.setLoadingVisible(true)
                fragment.refreshList()
                // loadDefaultListing runs on Dispatchers.Default in a new scope that no lifecycle
                // owns, so run returns before the listing has loaded.
                CoroutineScope(Dispatchers.Default).launch { fragment.loadDefaultListing() }
            }

            1 -> {
                fragment.refreshList()
            }

            2 -> {
                val currentPath = LocalFTFragment.getCurrentPath()
                val primaryStoragePath = Environment.getExternalStorageDirectory().absolutePath
                // Example: with primary storage at /storage/emulated/0 and current path
                // /storage/1234-ABCD/Music, the prefix check fails and the whole tear-down below
                // runs before the reload.
                if (!currentPath.startsWith(primaryStoragePath)) {
                    FTSocket.stopTransfer()
                    val activity = fragment.activity as FileTransferActivity
                    activity.hideTransferNotification()
                    activity.clearNotification()
                    activity.runOnUiThread(FileTransferTask(activity, 14))
                    // Transfer state is reset and the socket reconnected only while connected with
                    // a local transfer pending; both pending flags are cleared before reconnect is
                    // called.
                    if (FTSocket.isConnected && FTSocket.isLocalTransferPending) {
                        FTSocket.resetTransferState()
                        activity.cleanupConnection()
                        activity.connectingMessageShown = false
                        FTSocket.isRemoteTransferPending = false
                        FTSocket.isLocalTransferPending = false
                        FTSocket.reconnect()
                    }
                    activity.hideProgressDialog()
                    fragment.clearAllSelectedFiles()
                    // The three dialog calls share one try, so if an earlier call throws, the
                    // later ones are skipped.
                    try {
                        fragment.dialogFragment?.t0(false, false)
                        fragment.secondaryDialogFragment?.t0(false, false)
                        fragment.dialog?.dismiss()
                    } catch (e: Throwable) {
                        // dismissing stale dialogs may fail; ignored
                    }
                    FTSocket.selectedFiles.clear()
                    fragment.loadDirectory(null, true, false)
                } else if (FTSocket.selectedFiles.size <= 0) {
                    fragment.loadDirectory(null, true, false)
                }
            }

            3 -> {
                if (FTSocket.selectedFiles.size > 0) {
                    fragment.binding.secondaryList.scrollToPosition(LocalFTFragment.getBreadcrumbs().size - 1)
                }
            }

            4 -> {
                fragment.binding.loadingInclude.container.visibility = View.GONE
            }

            else -> {
                fragment.binding.progressBar.visibility = View.VISIBLE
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
