/*
 * Turns back presses in the transfer screen into upward navigation in the fragment that is
 * showing, and finishes the activity for any other fragment type. Local navigation pops FTSocket's
 * shared path and history stacks, while remote navigation works out the parent of FTSocket's
 * remote path string. When there is no level left above, both ask the activity to confirm exit.
 */
package com.fennetra.viewer.filetransfer.view.activity

import androidx.activity.OnBackPressedCallback
import com.fennetra.viewer.filetransfer.utils.socket.FTSocket
import com.fennetra.viewer.filetransfer.view.fragment.RemoteFTFragmentRunnable
import com.fennetra.viewer.utils.ViewerUtils

/**
 * Custom back press handler for the transfer activity fragments.
 */
internal class FileTransferBackCallback(
    private val activityRef: FileTransferActivity,
) : OnBackPressedCallback(true) {

    override fun handleOnBackPressed() {
        when (activityRef.currentFragmentType) {
            FileTransferActivity.FragmentType.LOCAL_FT -> handleLocalBack()
            FileTransferActivity.FragmentType.REMOTE_FT -> handleRemoteBack()
            else -> activityRef.finish()
        }
    }

    private fun handleLocalBack() {
        val local = activityRef.localFragment ?: return
        // runCatching swallows any exception thrown while navigating, so a failed back press
        // leaves the screen as it was.
        runCatching {
            local.binding.primaryList.stopScroll()
            val fall = FTSocket.localPathStack
            // With one entry, the fragment reloads with a null path and nothing is popped. With
            // more, both stacks are popped together so they stay the same length, and the new top
            // is loaded.
            if (fall.size > 0) {
                if (fall.size == 1) {
                    local.loadDirectory(null, true, true)
                } else {
                    local.binding.primaryList.removeAllViewsInLayout()
                    fall.removeAt(fall.size - 1)
                    FTSocket.localHistoryStack.removeAt(FTSocket.localHistoryStack.size - 1)
                    local.loadDirectory(fall[fall.size - 1], false, true)
                }
            } else {
                (local.activity as FileTransferActivity).confirmExit()
            }
        }
    }

    private fun handleRemoteBack() {
        val remote = activityRef.remoteFragment ?: return
        // This is posted to the UI thread before any path check, so it is queued on every remote
        // back press, including those that end in exit confirmation.
        remote.activity?.runOnUiThread(RemoteFTFragmentRunnable(remote, 7))

        if (FTSocket.remoteCurrentPath.isEmpty() || remote.atRootPath) {
            remote.activity.let {
                if (it is FileTransferActivity) it.confirmExit()
            }
            return
        }

        if (remote.isWindowsHost()) {
            if (FTSocket.remoteCurrentPath.endsWith("\\")) {
                val parts = FTSocket.remoteCurrentPath
                    .split("\\\\")
                    .dropLastWhile { it.isEmpty() }

                // For Windows hosts, a single segment resets to root. Otherwise, every segment but
                // the last is rejoined, each followed by a backslash, to form the new path.
                if (parts.size == 1) {
                    remote.resetToRoot()
                } else {
                    val parent = buildString {
                        for (i in 0 until parts.size - 1) {
                            append(parts[i]).append("\\")
                        }
                    }
                    FTSocket.remoteCurrentPath = parent
                    remote.navigateTo(parent)
                }
            } else {
                remote.resetToRoot()
            }
        } else {
            if (FTSocket.remoteCurrentPath.endsWith("/")) {
                val parts = FTSocket.remoteCurrentPath
                    .split("/")
                    .dropLastWhile { it.isEmpty() }

                // For example, "/home/user/docs/" splits to ["", home, user, docs] and gives the
                // parent "/home/user/". "/home/" gives two parts and resets to root, as do three
                // parts on Android hosts or the exact path "/storage/emulated/0/".
                if (parts.size == 2 ||
                    (ViewerUtils.isAndroidHost(remote.mHostDetail.hostOs) && parts.size == 3) ||
                    FTSocket.remoteCurrentPath.trim() == "/storage/emulated/0/"
                ) {
                    remote.resetToRoot()
                    return
                }

                val parent = buildString {
                    for (i in 0 until parts.size - 1) {
                        append(parts[i]).append("/")
                    }
                }
                FTSocket.remoteCurrentPath = parent
                remote.navigateTo(parent)
            } else {
                remote.resetToRoot()
            }
        }
    }
}
