package com.fennetra.viewer.fileaccess.view.fragments

import android.os.SystemClock
import android.view.View
import com.fennetra.viewer.R
import com.fennetra.viewer.fileaccess.model.FileAccessData

/**
 * action picks the handler; 1 and 2 both close the search bar with true.
 */
class DownloadClickListener(private val fragment: DownloadFragment, val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when(action){
            0 ->{
                fragment.dialogType = DownloadFragment.DialogType.DELETE_MULTIPLE_FOLDER

                val selectedFiles = fragment.getFileAccessSocket().uploadList
                // Exactly one item names that file in the message, which requires element 0 to be
                // FileAccessData. Any other count uses the generic text.
                val message = if (selectedFiles.size == 1) {
                    fragment.getString(R.string.delete_selected_files_message, (selectedFiles[0] as FileAccessData).fileName)
                } else {
                    fragment.getString(R.string.delete_selected_items_message)
                }
                fragment.showMessageDialog(
                    fragment.getString(R.string.title_delete_selection),
                    message,
                    fragment.getString(R.string.title_delete_selection),
                    fragment.getString(R.string.text_cancel)
                )
            }
            1 -> fragment.closeSearchBar(true)
            2 -> fragment.closeSearchBar(true)
            3 -> fragment.performSearch()
            4 -> fragment.clearAllSelectedFiles()
            5 -> {
                // Ignore repeated taps within 500 ms
                if (SystemClock.elapsedRealtime() - fragment.lastProgressTime < 500L) return
                // The window restarts from each accepted tap. Taps at 0, 300 and 600 ms: 300 is
                // ignored and 600 is accepted.
                fragment.lastProgressTime = SystemClock.elapsedRealtime()

                // The pending count and copies are taken from uploadList before it is cleared
                // below. Clearing it earlier would add nothing.
                fragment.mActivity.pendingUploadCount += fragment.getFileAccessSocket().uploadList.size
                fragment.getFileAccessSocket().uploadList.forEach { fragment.addToDownloadList(it) }

                fragment.getFileAccessSocket().downloadList.addAll(fragment.selectedPaths)
                fragment.handleSocketResult()

                if (fragment.getFileAccessSocket().uploadList.size > 1) {
                    fragment.handleSocketResult()
                }
                fragment.updateProgressStatuses(false)

                fragment.getFileAccessSocket().uploadList.clear()
                fragment.clearAllSelectedFiles()
                fragment.mActivity.resetUploadState()
            }
            6 ->  fragment.exitSearchMode()
            else -> {
                runCatching {
                    fragment.binding.folderList.stopScroll()
                    fragment.binding.folderList.recycledViewPool.clear()
                }
                fragment.runOnUiRefresh()
                fragment.navigateToRoot()
            }
        }
    }
}
