/*
 * Logs a new SD card folder and shows a toast built from the created_successfully string formatted
 * with the created value.
 */
package com.fennetra.viewer.filetransfer.view.fragment

import com.fennetra.viewer.R
import com.fennetra.viewer.utils.ViewerUtils as AppUtils

internal fun LocalFTFragment.sdCardFolderCreated(created: String) {
    AppUtils.logDebug("FT -> SD card Folder created successfully", TAG)
    AppUtils.showToastMessage(
        requireContext(),
        getString(R.string.created_successfully, created)
    )
}
