/*
 * Confirms an SD card deletion with a debug log and a toast. It then calls FTSocket to signal that
 * local contents changed.
 */
package com.fennetra.viewer.filetransfer.view.fragment

import com.fennetra.viewer.R
import com.fennetra.viewer.filetransfer.utils.socket.FTSocket
import com.fennetra.viewer.utils.ViewerUtils

internal fun LocalFTFragment.sdCardDeleted() {
    ViewerUtils.logDebug("FT -> SD card Deleted successfully", TAG)
    ViewerUtils.showToast(
        requireContext(),
        R.string.delete_successfully
    )
    FTSocket.notifyLocalChange()
}
