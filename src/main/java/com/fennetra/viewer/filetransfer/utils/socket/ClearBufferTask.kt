/*
 * Coroutine task that closes the output stream of FTSocket's mFTFunctions. An IOException from
 * closing is printed and swallowed, so the caller never sees it.
 */
package com.fennetra.viewer.filetransfer.utils.socket

import kotlinx.coroutines.CoroutineScope
import java.io.IOException

internal class ClearBufferTask : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val fts = FTSocket.mFTFunctions
            fts.closeOutputStream()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}
