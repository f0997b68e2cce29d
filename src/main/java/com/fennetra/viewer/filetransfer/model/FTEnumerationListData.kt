/*
 * One enumerated item with path, size, modification value and type. Its hash combines all four
 * fields.
 */
package com.fennetra.viewer.filetransfer.model

data class FTEnumerationListData(
    var filepath: String = "",
    var size: Long = 0,
    var lmd: String = "0",
    var type: Int
) {

    /**
     * Uses multiplier 31 over the same four fields that the data class equals compares.
     */
    override fun hashCode(): Int {
        var result = filepath.hashCode()
        result = 31 * result + size.hashCode()
        result = 31 * result + lmd.hashCode()
        result = 31 * result + type.hashCode()
        return result
    }

}
