/*
 * Renames file to newFile, then reports the boolean outcome on the main dispatcher.
 */
package com.fennetra.viewer.filetransfer.view.fragment

import android.app.ProgressDialog
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun LocalFTFragment.renameFile(
    file: File,
    newFile: File,
    localFTFragment: LocalFTFragment,
    progressDialog: ProgressDialog
) {
    val renameStatus = file.renameTo(newFile)
    // Toasts, the list reload and dialog dismissal touch views, so they run on Main.
    withContext(Dispatchers.Main) {
        renameResultOnMain(renameStatus, localFTFragment, progressDialog)
    }
}
