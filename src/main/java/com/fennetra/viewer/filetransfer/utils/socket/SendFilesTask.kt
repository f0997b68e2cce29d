package com.fennetra.viewer.filetransfer.utils.socket

import kotlinx.coroutines.CoroutineScope

/**
 * Task wrapper that calls sendFiles with null.
 */
internal class SendFilesTask : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        FTSocket.sendFiles(null)
    }
}
