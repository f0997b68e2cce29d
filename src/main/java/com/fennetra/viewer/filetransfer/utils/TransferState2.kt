/*
 * Holds a process-wide transfer count that getLeaves increments and resetTransfer zeroes.
 */
package com.fennetra.viewer.filetransfer.utils

object TransferState2 {
    @Volatile var transferCount = 0
    var currentPath : String? = null
    val TAG: String = FTUtils::class.java.simpleName

    fun resetTransfer() {
        transferCount = 0
    }
}
