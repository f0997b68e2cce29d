/*
 * Confirms a successful SD card rename by writing a debug log and showing a "done" toast.
 */
package com.fennetra.viewer.filetransfer.view.fragment

import com.fennetra.viewer.R
import com.fennetra.viewer.utils.ViewerUtils

internal fun LocalFTFragment.sdCardRenamed() {
    ViewerUtils.logDebug("FT -> SD card Renamed successful", TAG)
    ViewerUtils.showToast(
        requireContext(),
        R.string.done
    )
}
