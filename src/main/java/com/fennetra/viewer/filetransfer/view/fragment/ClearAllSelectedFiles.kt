/*
 * Clears every selection: both shared FTSocket lists are emptied and each listed item is unmarked,
 * then the hint, adapter and selection info are refreshed.
 */
package com.fennetra.viewer.filetransfer.view.fragment

import com.fennetra.viewer.filetransfer.utils.socket.FTSocket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun LocalFTFragment.clearAllSelectedFiles() {
    selectable = true
    FTSocket.selectedFiles.clear()
    FTSocket.otherSelectedFiles.clear()
    if (fileItems.isNotEmpty()) {
        for (i in fileItems.indices) {
            fileItems[i].isItemSelected = false
        }
    }
    // UI updates have to run on the main thread
    withContext(Dispatchers.Main) {
        hideSelectionHint()
        adapter?.isFileSelMode = true
        // A full redraw is used because any item's flag may have changed.
        adapter?.notifyDataSetChanged()
        updateSelectionInfo()
    }
}
