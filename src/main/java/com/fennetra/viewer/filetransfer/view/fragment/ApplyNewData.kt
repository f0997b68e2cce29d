/*
 * Refreshes the local transfer fragment's screen after new data has arrived. It hides the title,
 * shows the footer, and rebuilds the horizontal breadcrumb list from
 * LocalFTFragment.getBreadcrumbs(). It then updates the loading indicator and the selection state,
 * rebinds the primary list and scrolls it back to the top. Last, it may post a runnable on the UI
 * thread when a storage prompt is pending.
 */
package com.fennetra.viewer.filetransfer.view.fragment

import app.adapter.MultiTypeAdapter
import app.transfer.ActionHandler
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fennetra.viewer.filetransfer.utils.socket.FTSocket
import com.fennetra.viewer.utils.KeyUtils

internal fun LocalFTFragment.applyNewData(currentPath: String?) {
    binding.titleText.visibility = View.GONE

    val breadcrumbDataList = LocalFTFragment.getBreadcrumbs()

    binding.footer.visibility = View.VISIBLE

    // The adapter is null if the fragment has no activity, so the list would then get a null
    // adapter.
    val helperBreadcrumbAdapter = activity?.let {
        MultiTypeAdapter(
            breadcrumbDataList, it, ActionHandler(this, 28)
        )
    }

    if (isRecyclerReady()) {
        val rvSecondaryList = binding.secondaryList
        prepareRecycler()

        rvSecondaryList.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        rvSecondaryList.adapter = helperBreadcrumbAdapter
        // The task is queued on the view's message queue, so it runs only after the layout manager
        // and adapter above are set.
        rvSecondaryList.post(RemoteFtTask(1, rvSecondaryList, breadcrumbDataList))
    }

    setLoadingVisible(KeyUtils.hasFiles(currentPath))

    updateSelectionInfo()

    // The selection mode is set before notifyDataSetChanged so that rows rebound by it see the
    // current flag.
    adapter?.isFileSelMode = isSelectable
    adapter?.notifyDataSetChanged()

    binding.progressBar.visibility = View.GONE

    binding.primaryList.layoutManager?.scrollToPosition(0)
    activity?.invalidateOptionsMenu()

    // The runnable is posted only when a prompt is pending, no external storage root is found and
    // FTSocket.queuedFiles is empty.
    if (FTSocket.isStoragePromptPending) {
        if (KeyUtils.getExternalStorageRoot(requireActivity()).isEmpty()) {
            if (FTSocket.queuedFiles.size > 0) {
                return
            }

            activity?.runOnUiThread(LocalFTFragmentRunnable(this, 0))
        }
    }
}
