/*
 * Bundles a position, a path, an entry, two entry lists and a remote path.
 */
package com.fennetra.viewer.fileaccess.model

data class FolderQueue(
    var position: Int,
    var filePath : String,
    var filesList : List<FileAccessData>,
    var fileAccessData: FileAccessData,
    var dataList : List<FileAccessData>,
    var currentRemotePath : String,
)
