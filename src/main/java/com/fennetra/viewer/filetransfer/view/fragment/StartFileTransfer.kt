/*
 * Starts the socket transfer, then, on the main thread, shows the progress dialog when the caller
 * asks for it.
 */
package com.fennetra.viewer.filetransfer.view.fragment

import com.fennetra.viewer.filetransfer.utils.socket.FTSocket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun startFileTransfer(
    showProgress: Boolean,
    fragment: LocalFTFragment
) {
    FTSocket.startTransfer()
    withContext(Dispatchers.Main) {
        showProgressIfRequired(showProgress, fragment)
    }
}
