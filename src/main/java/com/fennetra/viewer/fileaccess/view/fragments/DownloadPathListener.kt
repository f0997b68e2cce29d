package com.fennetra.viewer.fileaccess.view.fragments

import app.fileaccess.adapter.GroupClickListener
import com.fennetra.viewer.dialog.DismissListener

class DownloadPathListener(private val fragment: DownloadFragment) : GroupClickListener,
    DismissListener {
    override fun onGroupClick(position: Int, path: String) {
        runCatching {
            fragment.binding.folderList.g0()
            fragment.binding.folderList.recycledViewPool.a()
        }
        fragment.runOnUiRefresh()
        // Windows hosts use backslash separators; others drop the leading empty segments
        val list = if (fragment.isWindowsHost) {
            fragment.fileAccessSocket.ftRemotePath.split("\\")
        } else {
            fragment.fileAccessSocket.ftRemotePath.split("/")
                .dropWhile { it == "" }
        }

        val sublistPath = if (fragment.isWindowsHost) {
            // Keeps segments 0 through position. For example, "/home/me/docs" splits to home, me,
            // docs, and position 1 gives "home/me" with no leading slash.
            list.subList(0, position + 1).joinToString("\\")
        } else {
            list.subList(0, position + 1).joinToString("/")
        }

        fragment.fileAccessSocket.ftRemotePath = sublistPath
        fragment.loadCurrentDirectory(requestFromGroupAdapter = true)
    }

    override fun onDismiss() {
        if (fragment.isSearchMode) {
            // The flag is cleared right after, so sendZeroIndex runs only once per search session.
            fragment.fileAccessSocket.sendZeroIndex()
            fragment.isSearchMode = false
        }
    }
}
