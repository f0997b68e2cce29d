/*
 * Bundles a position, one entry, a path and a list of entries.
 */
package com.fennetra.viewer.fileaccess.model

data class FileQueue(
    var position: Int,
    var fileAccessData: FileAccessData,
    var filePath : String,
    var dataList : List<FileAccessData>
)
