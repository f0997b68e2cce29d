/*
 * Adds a newly loaded remote listing to the shown files, sorts it, and passes both halves of it,
 * with the set of selected paths, to updateDataList on a background coroutine. Because join
 * suspends until that job ends, the main-thread block afterwards sees its result when it refreshes
 * the adapter, selection count, progress and empty message.
 */
package com.fennetra.viewer.filetransfer.view.fragment

import android.view.View
import com.fennetra.viewer.filetransfer.model.FTData
import com.fennetra.viewer.filetransfer.utils.socket.FTSocket
import com.fennetra.viewer.filetransfer.view.activity.FileTransferActivity
import com.fennetra.viewer.filetransfer.view.fragment.TiebreakComparator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun RemoteFTFragment.applyLoadedData(finalDataList:MutableList<FTData>){
    displayedFiles.addAll(finalDataList)
    // Only the newly loaded items are flagged as default headings, not items that were already
    // shown.
    if (atRootPath) {
        finalDataList.forEach { it.isDefaultHeading = true }
    }

    // Sort the shown list in place: folders first, then by name
    displayedFiles.sortWith(TiebreakComparator(compareByDescending<FTData> { it.fileType == 1 || it.isDir }, 0))

    // Set of the paths of the selected files
    val selectedPathSet =
        FTSocket.selectedFiles.map { it.filePath }.toSet()
    // For 5 items, size / 2 is 2, so the first part is indices 0–1 and the second 2–4; an empty
    // list gives two empty parts.
    val size = displayedFiles.size

    // The parts are views backed by displayedFiles, so the list must not change size while
    // updateDataList uses them.
    val firstPart = displayedFiles.subList(0, size / 2)
    val secondPart = displayedFiles.subList(size / 2, size)

    CoroutineScope(Dispatchers.Default).launch {
        updateDataList(this@applyLoadedData, firstPart,selectedPathSet,secondPart)
    }.join()

    // A pending transfer turns checkbox mode off before the adapter below is given the mode.
    if (FTSocket.pendingFiles.isNotEmpty()) showCheckbox = false

    withContext(Dispatchers.Main) {
        // All UI work is skipped when the fragment is no longer added to an activity.
        if (isAdded) {

            updateSelectionCount()

            adapter?.isFileSelMode = showCheckbox
            adapter?.notifyDataSetChanged()

            binding.primaryList.layoutManager?.scrollToPosition(0)

            refreshUi()

            (activity as? FileTransferActivity)?.hideProgress()

            // The empty message shows only when no files are listed.
            binding.messageText.visibility =
                if (displayedFiles.isNotEmpty()) View.GONE else View.VISIBLE
            activity?.invalidateOptionsMenu()
        }
    }
}
