/*
 * Confirms that an SD card folder was created with a debug log and a toast. The toast message is
 * formatted with the created name.
 */
package com.fennetra.viewer.filetransfer.view.fragment

import com.fennetra.viewer.R
import com.fennetra.viewer.utils.ViewerUtils

internal fun LocalFTFragment.sdCardFolderCreated(created: String) {
    ViewerUtils.logDebug("FT -> SD card Folder created successfully", TAG)
    ViewerUtils.showToastMessage(
        requireContext(),
        getString(R.string.created_successfully, created)
    )
}
