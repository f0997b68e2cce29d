/*
 * Selects or deselects every shown file, calling setItemSelection only for items whose state must
 * change. Then, on the main thread, it redraws the list, updates the count, and shows the banner
 * only while FTSocket holds any selected file.
 */
package com.fennetra.viewer.filetransfer.view.fragment

import com.fennetra.viewer.filetransfer.utils.socket.FTSocket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun RemoteFTFragment.handleSelectAndDeselectAll(isSelectAll: Boolean) {
    if (isSelectAll) {
        for (i in (0 until displayedFiles.size)) {
            if (!(displayedFiles[i].isItemSelected)) {
                setItemSelection(true, i, displayedFiles[i])
            }
        }

    } else {
        for (i in (0 until displayedFiles.size)) {
            if (displayedFiles[i].isItemSelected) {
                setItemSelection(false, i, displayedFiles[i])
            }
        }
    }
    withContext(Dispatchers.Main) {
        adapter?.notifyDataSetChanged()
        updateSelectionCount()
        if (FTSocket.selectedFiles.size > 0) showBanner()
        else hideBanner()
    }
}
