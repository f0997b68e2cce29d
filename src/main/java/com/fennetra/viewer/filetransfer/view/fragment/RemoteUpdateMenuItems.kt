/*
 * Outside the root path, shows either select-all or deselect-all to match the selection. The later
 * check hides both when there is at most one file or checkboxes are off, overriding the first
 * block.
 */
package com.fennetra.viewer.filetransfer.view.fragment

suspend fun RemoteFTFragment.updateMenuItems(isAllFileSelected: Boolean) {
    if (!atRootPath) {
        if (isAllFileSelected) {
            selectAllItem?.isVisible = false
            deselectAllItem?.isVisible = true
        } else {
            deselectAllItem?.isVisible = false
            selectAllItem?.isVisible = true
        }
    }
    if (displayedFiles.size <= 1 || !showCheckbox) {
        deselectAllItem?.isVisible = false
        selectAllItem?.isVisible = false
    }
}
