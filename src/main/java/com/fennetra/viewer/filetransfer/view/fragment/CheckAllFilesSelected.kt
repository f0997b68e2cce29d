/*
 * Sets the caller's flag to false if any entry in fileItems is unselected, then updates the menu
 * on the main thread. The flag is never set to true here, so the caller's starting value holds
 * when every entry is selected or the list is empty.
 */
package com.fennetra.viewer.filetransfer.view.fragment

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun LocalFTFragment.checkAllFilesSelected(isAllFileSelected: Ref.BooleanRef) {
    val itemCount = fileItems.size

    if (itemCount > 0) {
        for (i in 0 until itemCount) {
            if (!fileItems[i].isItemSelected) {
                isAllFileSelected.element = false
                break
            }
        }
    }

    withContext(Dispatchers.Main) {
        updateMenuItems(isAllFileSelected)
    }
}
