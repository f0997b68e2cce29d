/*
 * Only refreshes on the UI thread; unlike sdCardRefreshList, it never reloads the directory.
 */
package com.fennetra.viewer.filetransfer.view.fragment

internal fun LocalFTFragment.sdCardRefresh() {
    refreshOnUiThread()
}
