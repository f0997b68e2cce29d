/*
 * Coroutine task whose only action is calling FTSocket.sendFiles with null.
 */
package com.fennetra.viewer.filetransfer.utils.socket

import kotlinx.coroutines.CoroutineScope

internal class SendFilesAltTask : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        FTSocket.sendFiles(null)
    }
}
