package app.fileaccess.adapter

import com.fennetra.viewer.fileaccess.model.FileAccessData

/**
 * Row callbacks of FileListAdapter. The adapter's own names (open, retry, menu) lead to the
 * fragments' callbacks: a folder or row is opened through onItemClick, the footer of a running or
 * queued transfer cancels it, and the selectable row area toggles the row's selection.
 */
interface FileItemListener {
    fun onItemClick(position: Int, fileData: FileAccessData?)

    fun onItemLongClick(position: Int, fileData: FileAccessData?)

    fun onItemCancel(position: Int, fileData: FileAccessData?)

    fun onItemOpen(position: Int, fileData: FileAccessData?) = onItemClick(position, fileData)

    fun onItemRetry(position: Int, fileData: FileAccessData?) = onItemCancel(position, fileData)

    fun onItemMenu(position: Int, fileData: FileAccessData?) = onItemSelectChanged(position, fileData)

    // DownloadFragment's name for a selection toggle; UploadFragment's is onItemCheckChanged.
    fun onItemSelectChanged(position: Int, fileData: FileAccessData?) = onItemCheckChanged(position, fileData)

    fun onItemCheckChanged(position: Int, fileData: FileAccessData?) {}

    fun showItemOptions(position: Int, fileData: FileAccessData?) {}

    fun onItemUpdated(position: Int, fileData: FileAccessData?) {}
}
