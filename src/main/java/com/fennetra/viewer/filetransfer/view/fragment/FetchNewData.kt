/*
 * Lists the directory at path into a local list, with directories first and then files, each group
 * sorted by FTData's natural order. The results are appended to the fragment only if the user is
 * still viewing that path. Entries matching FTSocket.selectedFiles are marked as selected,
 * selection is turned off while transfers run, and applyNewData finishes on the main thread.
 */
package com.fennetra.viewer.filetransfer.view.fragment

import com.fennetra.viewer.filetransfer.model.FTData
import com.fennetra.viewer.filetransfer.utils.TransferState2
import com.fennetra.viewer.filetransfer.utils.socket.FTSocket
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun LocalFTFragment.fetchNewData(path: String?) {
    // This local list shadows the fragment's field, which is reached below through this.fileItems.
    val fileItems: ArrayList<FTData> = ArrayList()

    if (!path.isNullOrEmpty()) {

        // listFiles returns null for a path that is not a readable directory, which leaves the
        // result empty.
        val files = File(path).listFiles()

        val fileList = ArrayList<FTData>()

        if (files != null) {
            for (file in files) {

                val fileData = FTData().apply {
                    fileName = file.name
                    filePath = file.path
                    fileLMD = file.lastModified()
                    fileSize = file.length()
                }

                if (file.isDirectory) {
                    fileData.isDir = true
                    fileItems.add(fileData)
                } else {
                    fileData.isDir = false
                    fileList.add(fileData)
                }

                // Scanning stops once the user has navigated elsewhere, and the check below then
                // throws away the partial result.
                if (TransferState2.currentPath != path) {
                    break
                }
            }

            fileItems.sort()
            fileList.sort()
            fileItems.addAll(fileList)
        }
    }

    if (TransferState2.currentPath == path) {
        // The results are appended to whatever the field already holds, because nothing in this
        // method clears it.
        this.fileItems.addAll(fileItems)
        // Mark items that are already in the selection
        val pasteItemCount = FTSocket.selectedFiles.size
        for (i in 0 until pasteItemCount) {
            // The sizes are rechecked before each index, so lists that shrink during the loop are
            // not read past their end.
            if (FTSocket.selectedFiles.size > i) {
                val currentFilePath = FTSocket.selectedFiles[i].filePath
                for (j in 0 until this.fileItems.size) {
                    if (this.fileItems.size > j) {
                        // Paths are compared without regard to case, so /sdcard/A.txt marks
                        // /sdcard/a.txt as selected.
                        if (currentFilePath.equals(this.fileItems[j].filePath, ignoreCase = true)) {
                            this.fileItems[j].isItemSelected = true
                        }
                    }
                }
            }
        }

        if (FTSocket.activeTransfers.size > 0) {
            isSelectable = false
        }

        withContext(Dispatchers.Main) {
            applyNewData(path)
        }
    }
}
