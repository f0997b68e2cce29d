/*
 * Logs that an SD card folder already exists and shows a toast telling the user so.
 */
package com.fennetra.viewer.filetransfer.view.fragment

import com.fennetra.viewer.R
import com.fennetra.viewer.utils.ViewerUtils

internal fun LocalFTFragment.sdCardFolderExists() {
    ViewerUtils.logDebug("FT -> SD card Folder already exist", TAG)
    ViewerUtils.showToast(
        requireContext(),
        R.string.directory_exist_already
    )
}
