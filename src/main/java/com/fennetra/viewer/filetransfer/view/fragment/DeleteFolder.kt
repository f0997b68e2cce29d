package com.fennetra.viewer.filetransfer.view.fragment

import android.util.Log
import com.fennetra.viewer.R
import com.fennetra.viewer.filetransfer.utils.socket.FTSocket
import com.fennetra.viewer.utils.ViewerUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun LocalFTFragment.deleteFolder(deletePath: String) {
    Log.e(TAG, "deleteFolder path : $deletePath")
    // This runs on the caller's context. The toast below is shown only when deleteRecursively
    // returns true.
    val deleted = File(deletePath).deleteRecursively()
    withContext(Dispatchers.Main) {
        if (deleted) {
            ViewerUtils.showToastMessage(requireContext(), getString(R.string.file_or_folder_deleted))
        }
        // Reload the current directory only when a listing is present
        if (FTSocket.listedFiles.size > 0) {
            loadDirectory(LocalFTFragment.getCurrentPath(), false, false)
        }
        // Runs whether or not the directory was reloaded above.
        refreshListing()
    }
}
