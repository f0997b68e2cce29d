/*
 * Sets the caller's flag to false when any displayed item is unselected, then passes the flag to
 * updateMenuItems on the main thread.
 */
package com.fennetra.viewer.filetransfer.view.fragment

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

suspend fun RemoteFTFragment.checkAllFilesSelected(isAllFileSelected: Ref.BooleanRef) {
    for (i in 0 until displayedFiles.size) {
        val item = displayedFiles[i]
        if (!item.isItemSelected) {
            // The flag is never set to true, so its starting value is the result when every item,
            // or none, is displayed.
            isAllFileSelected.element = false
            break
        }
    }

    withContext(Dispatchers.Main) {
        updateMenuItems(isAllFileSelected.element)
    }
}
