/*
 * Holds one file or folder entry, filled by Gson from the serialized names and extended with local
 * display and selection fields. Two entries are equal when their filePath matches, and sorting
 * orders them by fileName ignoring case.
 */
package com.fennetra.viewer.filetransfer.model

import com.google.gson.annotations.SerializedName

class FTData(
    @SerializedName("m_name") var fileName: String = "",
    @SerializedName("m_FullPath") var filePath: String = "",
    @SerializedName("m_lmd") var remoteFileLMD: String = "",
    @SerializedName("lsize") var fileSize: Long = 0L,
    @SerializedName("nType") var type: Int = 0,
    var isDefaultHeading: Boolean = false,
    var iconResId: Int = 0,
    var isDir: Boolean = false,
    var isItemSelected: Boolean = false,
    var fileLMD: Long = 0L,
    var localFolderPath: String = ""
) : Comparable<FTData> {

    // Reading normalizes a type of 2 to 0 and reports `type`, not the stored value.
    var fileType: Int = 0
        get() {
            if (type == 2) type = 0
            return type
        }

    override fun equals(other: Any?): Boolean {
        return if (other is FTData) filePath == other.filePath else false
    }

    /**
     * Example: "apple" sorts before "Banana" because case is ignored; equal names compare as 0
     * even with different paths.
     */
    override fun compareTo(other: FTData): Int {
        var filename = fileName
        var comparefilename = other.fileName
        return filename.compareTo(comparefilename, ignoreCase = true)
    }

}
