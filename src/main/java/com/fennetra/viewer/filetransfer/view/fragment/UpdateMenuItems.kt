/*
 * Shows exactly one of the select-all and deselect-all items, based on the flag. Both are hidden
 * when there is at most one entry or selection is disabled, and the transfer item follows
 * FTSocket.isTransferEnabled.
 */
package com.fennetra.viewer.filetransfer.view.fragment

import com.fennetra.viewer.filetransfer.utils.socket.FTSocket
import kotlin.jvm.internal.Ref

internal fun LocalFTFragment.updateMenuItems(isAllFileSelected: Ref.BooleanRef) {
    if (isAllFileSelected.element) {
        selectAllMenuItem?.setVisible(false)
        deselectAllMenuItem?.setVisible(true)
    } else {
        deselectAllMenuItem?.setVisible(false)
        selectAllMenuItem?.setVisible(true)
    }

    // For example, a single-entry list hides both items whatever the flag says.
    if (fileItems.size <= 1 || !isSelectable) {
        selectAllMenuItem?.setVisible(false)
        deselectAllMenuItem?.setVisible(false)
    }

    transferMenuItem?.setVisible(FTSocket.isTransferEnabled)
}
