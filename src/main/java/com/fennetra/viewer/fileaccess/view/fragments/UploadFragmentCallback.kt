/*
 * Handles breadcrumb clicks and SD card permission requests for an UploadFragment. navigateToPath
 * trims the fragment's path and name stacks to the clicked level, then navigates.
 * requestSdCardPermission opens the system folder picker through the fragment's launcher.
 */
package com.fennetra.viewer.fileaccess.view.fragments

import app.fileaccess.adapter.GroupClickListener
import android.content.Intent
import app.dialog2.HelpDialog

class UploadFragmentCallback(val fragment: UploadFragment) : GroupClickListener, HelpDialog {

    override fun navigateToPath(position: Int, path: String)  {
        // Failures while stopping the grid are swallowed so navigation still goes ahead.
        runCatching {
            fragment.binding.gridView.stopScroll()
            fragment.binding.gridView.recycledViewPool.clear()
        }
        fragment.exitSelectionMode()

        // Pops entries from the top down to index position-1; with 4 names and position 2, names 3
        // and 2 and paths 4 and 3 go.
        var i = fragment.nameStack.size - 1
        while (i >= 0) {
            if (i == position - 1) break
            fragment.pathStack.removeAt(i + 1)
            fragment.nameStack.removeAt(i)
            i--
        }
        fragment.navigateTo(path)
    }

    override fun requestSdCardPermission() {
        fragment.logDebug("Enable SDCard Permission")
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
        fragment.activityResultLauncher.launch(intent)
    }

}
