/*
 * Selects or deselects every item of the current listing, keeping FTSocket.selectedFiles in step,
 * then redraws and updates the hint on the main thread.
 */
package com.fennetra.viewer.filetransfer.view.fragment

import com.fennetra.viewer.filetransfer.utils.socket.FTSocket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun LocalFTFragment.handleSelectAndDeselectAll(isSelectAll: Boolean) {
    if (isSelectAll) {
        for (i in fileItems.indices) {
            // Skipping items already selected keeps them from being added twice.
            if (!fileItems[i].isItemSelected) {
                fileItems[i].isItemSelected = true
                // Records the folder this item was selected from.
                fileItems[i].localFolderPath = LocalFTFragment.getCurrentPath()
                FTSocket.selectedFiles.add(fileItems[i])
            }
        }
    } else {
        for (i in fileItems.indices) {
            if (fileItems[i].isItemSelected) {
                fileItems[i].isItemSelected = false
                // Lookup goes through the item's equals; -1 means it is not in the shared list, so
                // nothing is removed.
                val tempIndex = FTSocket.selectedFiles.indexOf(fileItems[i])
                if (tempIndex != -1) FTSocket.selectedFiles.removeAt(tempIndex)
            }
        }
    }
    withContext(Dispatchers.Main) {
        adapter?.notifyDataSetChanged()
        updateSelectionInfo()
        // The hint follows the whole shared list, so it stays if selections outside this listing
        // remain.
        if (FTSocket.selectedFiles.size > 0) showSelectionHint()
        else hideSelectionHint()
    }
}
