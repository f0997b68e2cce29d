package com.fennetra.viewer.fileaccess.view.fragments

import app.fileaccess.adapter.GroupClickListener
import com.fennetra.viewer.dialog.DismissListener

class DownloadPathListener(private val fragment: DownloadFragment) : GroupClickListener,
    DismissListener {
    override fun onGroupClick(position: Int, path: String) {
        runCatching {
            fragment.binding.folderList.stopScroll()
            fragment.binding.folderList.recycledViewPool.clear()
        }
        fragment.runOnUiRefresh()
        // Windows hosts use backslash separators; others drop the leading empty segments
        val list = if (fragment.isWindowsHost()) {
            fragment.getFileAccessSocket().ftRemotePath.split("\\")
        } else {
            fragment.getFileAccessSocket().ftRemotePath.split("/")
                .dropWhile { it == "" }
        }

        val sublistPath = if (fragment.isWindowsHost()) {
            // Keeps segments 0 through position. For example, "/home/me/docs" splits to home, me,
            // docs, and position 1 gives "home/me" with no leading slash.
            list.subList(0, position + 1).joinToString("\\")
        } else {
            list.subList(0, position + 1).joinToString("/")
        }

        fragment.getFileAccessSocket().ftRemotePath = sublistPath
        fragment.loadCurrentDirectory(true)
    }

    override fun onDismiss() {
        if (fragment.isSearchMode) {
            // The flag is cleared right after, so sendZeroIndex runs only once per search session.
            fragment.getFileAccessSocket().sendZeroIndex()
            fragment.isSearchMode = false
        }
    }
}
