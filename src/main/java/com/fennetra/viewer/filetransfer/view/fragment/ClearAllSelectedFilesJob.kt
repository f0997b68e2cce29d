/*
 * Clears the whole selection off the main thread by emptying both FTSocket selection lists and
 * unflagging every displayed item, then hands the list redraw to the main thread.
 */
package com.fennetra.viewer.filetransfer.view.fragment

import com.fennetra.viewer.filetransfer.model.FTData
import com.fennetra.viewer.filetransfer.utils.socket.FTSocket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun RemoteFTFragment.clearAllSelectedFilesJob() {
    showCheckbox = true
    FTSocket.selectedItems.clear()
    FTSocket.selectedFiles.clear()
    for (index in displayedFiles.indices) {
        (displayedFiles[index] as FTData).isItemSelected = false
    }
    // The adapter and banner are touched only inside clearAllSelectedFilesOnMain, so that part
    // must run on Main.
    withContext(Dispatchers.Main) {
        clearAllSelectedFilesOnMain()
    }
}
