/*
 * Looks for a shown file whose name matches the new folder name, ignoring case. On the main thread
 * it then either shows a toast about the existing name or asks FTSocket to create the folder in
 * its current path.
 */
package com.fennetra.viewer.filetransfer.view.fragment

import com.fennetra.viewer.R
import com.fennetra.viewer.filetransfer.utils.socket.FTSocket
import com.fennetra.viewer.utils.ViewerUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun RemoteFTFragment.createNewFolder(folderName: String) {
    var isFolderExist = false
    for (ft in displayedFiles) {
        // Ignoring case means "Docs" clashes with an existing "docs".
        if (folderName.equals(ft.fileName, true)) {
            isFolderExist = true
            break
        }
    }
    withContext(Dispatchers.Main) {
        if (isFolderExist) {
            ViewerUtils.showToast(
                requireContext(),
                R.string.folder_already_exist
            )
        } else {
            if (FTSocket.isAlive) {
                showMessageOnUi(
                    requireContext(),
                    getString(R.string.creating_new_folder)
                )
                FTSocket.sendNewFolder(FTSocket.currentPath, folderName)
            } else {
                // With a dead connection no request is sent, and the disconnected state is shown
                // instead.
                ViewerUtils.logDebug(
                    "FT -> FT connection not alive while creating new folder",
                    RemoteFTFragment.TAG
                )
                showDisconnected()
            }
        }
    }
}
