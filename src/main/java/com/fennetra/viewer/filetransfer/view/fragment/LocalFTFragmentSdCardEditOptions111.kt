/*
 * Logs an SD card rename and shows a done toast; it does not reload the list.
 */
package com.fennetra.viewer.filetransfer.view.fragment

import com.fennetra.viewer.R
import com.fennetra.viewer.utils.ViewerUtils as AppUtils

internal fun LocalFTFragment.sdCardRenamed() {
    AppUtils.logDebug("FT -> SD card Renamed successful", TAG)
    AppUtils.showToast(
        requireContext(),
        R.string.done
    )
}
