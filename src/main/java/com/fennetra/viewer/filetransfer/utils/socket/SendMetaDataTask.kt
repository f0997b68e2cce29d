/*
 * Coroutine task whose only action is calling FTSocket.finishMetaData when invoked.
 */
package com.fennetra.viewer.filetransfer.utils.socket

import kotlinx.coroutines.CoroutineScope

internal class SendMetaDataTask : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        FTSocket.finishMetaData()
    }
}
