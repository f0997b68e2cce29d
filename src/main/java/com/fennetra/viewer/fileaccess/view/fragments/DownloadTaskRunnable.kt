package com.fennetra.viewer.fileaccess.view.fragments

import android.view.View

/**
 * action selects one fixed UI task. Values outside 0 to 7 run the same reset as action 5.
 */
class DownloadTaskRunnable(private val fragment: DownloadFragment, val action: Int) : Runnable {
    override fun run() {
        when (action) {
            0 -> {
                // A null token removes every pending callback and message on mainHandler, not only
                // the dialog's own.
                fragment.mainHandler.removeCallbacksAndMessages(null)
                fragment.dialog2?.let { if (it.isShowing) it.dismiss() }
                fragment.dialog2 = null
            }

            1 -> {
                fragment.adapter?.notifyDataSetChanged()
                fragment.updateSelectionCount()
            }

            2 -> {
                fragment.loadCurrentDirectory(false)
            }

            3 -> fragment.adapter?.notifyDataSetChanged()

            4 -> {
                // Leaves selection mode: clears the activity and adapter flags, restores the
                // toolbar and both menu items, and empties both selection collections.
                fragment.mActivity.isSelectionMode = false
                fragment.adapter?.selectMode = false
                fragment.setupToolbar()
                fragment.searchMenuItem?.setVisible(true)
                fragment.filterMenuItem?.setVisible(true)
                fragment.selectedPaths.clear()
                fragment.getFileAccessSocket().uploadList.clear()
                if (fragment.binding.layoutSearchBar.visibility == View.VISIBLE) {
                    fragment.setSearchBarVisible(false)
                }
                fragment.closeSearchBar(false)
            }

            5 -> {
                runCatching {
                    fragment.binding.folderList.stopScroll()
                    fragment.binding.folderList.recycledViewPool.clear()
                }
            }

            6 -> {
                // runOnUiThread runs action 0 at once when already on the UI thread, and otherwise
                // posts it.
                fragment.requireActivity()
                    .runOnUiThread(DownloadTaskRunnable(fragment, 0))
                fragment.mActivity.showDownloadFragment(true)
            }

            // Index of the last search result; for example, 4 results give index 3.
            7 -> fragment.binding.fileList.scrollToPosition(fragment.searchResults.size - 1)
            else -> {
                runCatching {
                    fragment.binding.folderList.stopScroll()
                    fragment.binding.folderList.recycledViewPool.clear()
                }
            }
        }
    }
}
