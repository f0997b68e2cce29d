/*
 * Redraws the list after a selection clear: hides the banner, keeps selection mode on and
 * refreshes the count.
 */
package com.fennetra.viewer.filetransfer.view.fragment

import androidx.annotation.MainThread

@MainThread
internal fun RemoteFTFragment.clearAllSelectedFilesOnMain() {
    hideBanner()
    adapter?.isFileSelMode = true
    adapter?.notifyDataSetChanged()
    updateSelectionCount()
}
