/*
 * Converts a batch of enumeration entries into FTData records and merges them into state shared
 * through FTSocket. Type 1 entries contribute only folder paths, while other entries are gathered
 * without repeats within this batch and their sizes are summed into totalFileSize. Afterwards both
 * sets are appended to FTSocket's collections, and the new file count is posted to the activity's
 * UI thread.
 */
package com.fennetra.viewer.filetransfer.utils.socket

import com.fennetra.viewer.filetransfer.model.FTData
import com.fennetra.viewer.filetransfer.model.FTEnumerationListData
import com.fennetra.viewer.filetransfer.view.activity.FileCountUpdateRunnable
import kotlinx.coroutines.CoroutineScope
import java.io.File
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

internal class DecompressJobTask(private val list: List<FTEnumerationListData>) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        FTSocket.run {
            // LinkedHashSet keeps entries in first-seen order while dropping repeats before they
            // are merged.
            val tempFolderPaths = LinkedHashSet<String>()
            val tempFileList = LinkedHashSet<FTData>()
            for (element in list) {
                val tempPath = normalizePath(element.filepath)
                val filetype: Int = element.type
                val fileSize = element.size
                val filename = if (element.filepath.isNotEmpty()) {
                    // Backslashes are swapped for the platform separator so File.name can split on
                    // them, so "dir\a.txt" gives "a.txt" where the separator is '/'.
                    val normalizedPath = element.filepath.replace('\\', File.separatorChar)
                    val file = File(normalizedPath)
                    file.name
                } else {
                    ""
                }
                var newdateime = 0L
                // The time is parsed only for a nonempty normalized path with no backslash, and
                // fileLMD stays 0 otherwise or when parsing fails.
                if (tempPath.isNotEmpty() && !tempPath.contains("\\")) {
                    val value = element.lmd
                    if (value != "0" && value != null && value.isNotEmpty()) {
                        val decoder = SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.ENGLISH)
                        try {
                            newdateime = decoder.parse(value)?.time ?: 0
                        } catch (e: ParseException) {
                            e.printStackTrace()
                        }
                    }
                }

                val data = FTData()
                data.filePath = tempPath
                data.fileType = filetype
                data.fileLMD = newdateime
                data.fileSize = fileSize
                data.fileName = filename

                // type 1 entries only record their path
                if (filetype == 1) {
                    tempFolderPaths.add(tempPath)
                } else if (!tempFileList.contains(data)) {
                    tempFileList.add(data)
                    totalFileSize += data.fileSize
                }
            }

            folderPaths.addAll(tempFolderPaths)

            fileList.addAll(tempFileList)
            // The count is read after merging, so it also includes files added by earlier batches.
            mActivity.runOnUiThread(
                FileCountUpdateRunnable(
                    mActivity,
                    fileList.size
                )
            ) // send updated file count

        }
    }
}
