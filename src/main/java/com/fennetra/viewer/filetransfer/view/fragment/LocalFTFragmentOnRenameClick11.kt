/*
 * Reports how a rename of a file or folder in the local file-transfer list turned out. It logs the
 * result and shows a success or error toast. On success it also reloads the current directory.
 */
package com.fennetra.viewer.filetransfer.view.fragment

import android.app.ProgressDialog
import com.fennetra.viewer.R
import com.fennetra.viewer.utils.ViewerUtils
import com.fennetra.viewer.utils.KeyUtils

internal fun renameResultOnMain(
    renameStatus: Boolean,
    localFTFragment: LocalFTFragment,
    progressDialog: ProgressDialog
) {
    if (renameStatus) {
        KeyUtils.writeLog("FT -> Rename : Folder/File success ")
        ViewerUtils.showToast(
            localFTFragment.requireContext(),
            R.string.done
        )
        // On success, the listing is reloaded from the stored current path so the new name shows
        // up.
        localFTFragment.loadDirectory(LocalFTFragment.getCurrentPath(), false, false)
    } else {
        KeyUtils.writeLog("FT -> Rename : Folder/File rename failed ")
        ViewerUtils.showToast(
            localFTFragment.requireContext(),
            R.string.something_went_wrong
        )
    }
    // Dismissal follows both branches, so the progress dialog closes whether the rename succeeded
    // or failed.
    progressDialog.dismiss()
}
