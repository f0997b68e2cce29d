package com.fennetra.viewer.fileaccess.model

import com.google.gson.annotations.SerializedName

/**
 * Fields with SerializedName map to the named JSON keys; every field has a default, so any may be
 * left out.
 */
class FileAccessData(
    @field:SerializedName("m_name") var fileName: String = "",
    @field:SerializedName("m_FullPath") var filePath: String = "",
    @field:SerializedName("m_lmd") var remoteFileLMD: String = "",
    @field:SerializedName("lsize") var fileSize : Long = 0,
    @field:SerializedName("nType") var type: Int = 0, var isDefaultHeading: Boolean = false,
    var isDir: Boolean = false, var isItemSelected : Boolean = false,
   var progressStatus: ProgressStatus? = ProgressStatus.GONE,
    var currentRemotePath: String = "", var progressCount: Int = 0,
   var socketIndex: Int = -1, var fileLMD: Long = 0
) :
    Comparable<FileAccessData> {
    /**
     * Equality depends only on filePath; name, size, type and selection state are ignored.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is FileAccessData) {
            filePath == other.filePath
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        return filePath.hashCode()
    }

    // A type of 2 is stored and reported as 0
    val fileType: Int get() {
        if (type == 2)
            type = 0
        return type
    }

    /**
     * Sorts by fileName ignoring case, so "a.txt" comes before "B.txt".
     */
    override fun compareTo(other: FileAccessData): Int {
        return fileName.compareTo(other.fileName, ignoreCase = true)
    }
}
