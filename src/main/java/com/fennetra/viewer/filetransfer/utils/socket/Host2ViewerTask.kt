/*
 * Suspends until every pending job in FTSocket finishes. If a transfer is active or the socket is
 * stopped, it does nothing more. Otherwise it checks free space at the destination, then either
 * sends the next chunks or aborts with a low-space error.
 */
package com.fennetra.viewer.filetransfer.utils.socket

import android.os.StatFs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch

internal class Host2ViewerTask : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Wait for all pending jobs before going on
        FTSocket.pendingJobs.awaitAll()

        if (FTSocket.mActivity.isTransferActive || FTSocket.isStopped) return
        // Check storage space before continuing
        val stat = StatFs(FTSocket.destinationPath)
        val availableBytes = stat.availableBytes
        // If requiredBytes exceeds the bytes StatFs reports as available, the state is reset and
        // both flags are cleared. Space is then rechecked on the main dispatcher.
        if (FTSocket.requiredBytes > availableBytes) {
            FTSocket.mActivity.showLowDiskSpaceError()

            // Reset transfer state since we won't continue
            FTSocket.resetTransferState()

            FTSocket.isReceiving = false
            FTSocket.isProcessing = false

            CoroutineScope(Dispatchers.Main).launch {
                FTSocket.checkAvailableSpace()
            }
            return
        }
        FTSocket.run { sendNextChunks() }
    }
}
