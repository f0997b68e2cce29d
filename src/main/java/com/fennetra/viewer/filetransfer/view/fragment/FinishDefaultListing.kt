/*
 * Ends a listing load on the main thread by redrawing, hiding progress and rebuilding the menu.
 */
package com.fennetra.viewer.filetransfer.view.fragment

import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun LocalFTFragment.finishDefaultListing() {
    withContext(Dispatchers.Main) {
        // A detached fragment skips the UI updates.
        if (!isAdded) return@withContext
        adapter?.notifyDataSetChanged()
        binding.progressBar.visibility = View.GONE
        activity?.invalidateOptionsMenu()
    }
}
