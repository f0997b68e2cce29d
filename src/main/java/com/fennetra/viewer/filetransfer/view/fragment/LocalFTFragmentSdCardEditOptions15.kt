/*
 * Refreshes the view, first reloading the current directory only when FTSocket holds SD card
 * entries.
 */
package com.fennetra.viewer.filetransfer.view.fragment

import com.fennetra.viewer.filetransfer.utils.socket.FTSocket

internal fun LocalFTFragment.sdCardRefreshList() {
    if (!FTSocket.sdCardEntries.isEmpty()) {
        loadDirectory(LocalFTFragment.getCurrentPath(), false, false)
    }
    refreshOnUiThread()
}
