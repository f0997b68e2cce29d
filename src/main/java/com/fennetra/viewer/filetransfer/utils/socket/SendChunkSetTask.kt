/*
 * Looks up the chunk index for resumePoint. An index of 0 counts another chunk and sends files, -1
 * reports the transfer as completed, and any other value does nothing.
 */
package com.fennetra.viewer.filetransfer.utils.socket

import kotlinx.coroutines.CoroutineScope

internal class SendChunkSetTask(private val resumePoint: Long) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        FTSocket.run {
            when (getChunkIndex(resumePoint)) {
                0 -> {
                    chunkCount++
                    sendFiles(null)
                }
                -1 -> {
                    mFTFunctions.sendTransferCompleted()
                }
            }
        }
    }
}
