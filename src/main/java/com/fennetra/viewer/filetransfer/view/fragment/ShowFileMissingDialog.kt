/*
 * Refreshes the list and sets dialogType to FILE_MISSING before showing a message dialog that
 * names the missing file and offers okay and skip buttons.
 */
package com.fennetra.viewer.filetransfer.view.fragment

import com.fennetra.viewer.R
import com.fennetra.viewer.filetransfer.view.fragment.RemoteFTFragment.DialogType

internal fun RemoteFTFragment.showFileMissingDialog(missingFilename: String) {
    refreshOnUiThread()
    dialogType = DialogType.FILE_MISSING
    showMessageDialog(
        getString(R.string.file_missing),
        getString(R.string.file_may_have_been_deleted_moved_or_renamed, missingFilename),
        getString(R.string.okay),
        getString(R.string.skip),
    )
}
