/*
 * Coroutine task that calls FTSocket.setTransferState, passing the socket object itself and fixed
 * arguments.
 */
package com.fennetra.viewer.filetransfer.utils.socket

import kotlinx.coroutines.CoroutineScope

internal class CheckFileExistInLocalTask : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        FTSocket.setTransferState(FTSocket, false, true, 1)
    }
}
