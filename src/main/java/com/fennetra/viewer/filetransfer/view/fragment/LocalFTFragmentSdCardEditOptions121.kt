/*
 * Logs a finished SD card delete, shows a success toast, then signals a local change through
 * FTSocket, which the rename and folder handlers do not do.
 */
package com.fennetra.viewer.filetransfer.view.fragment

import com.fennetra.viewer.R
import com.fennetra.viewer.filetransfer.utils.socket.FTSocket
import com.fennetra.viewer.utils.ViewerUtils as AppUtils

internal fun LocalFTFragment.sdCardDeleted() {
    AppUtils.logDebug("FT -> SD card Deleted successfully", TAG)
    AppUtils.showToast(
        requireContext(),
        R.string.delete_successfully
    )
    FTSocket.notifyLocalChange()
}
