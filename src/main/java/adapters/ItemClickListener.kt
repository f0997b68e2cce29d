/*
 * Handles a click on an item of one of several adapters. The integer type it was built with
 * decides how owner is cast and what runs: 0 is an OptionsAdapter, 1 a MultiTypeAdapter of
 * more-options entries, 2 a MultiTypeAdapter of file-access breadcrumbs, and any other value a
 * MultiTypeAdapter of file-transfer breadcrumbs. The item position is fixed when the listener is
 * made, not read at click time. The extensions at the end give DownloadFragment and
 * FileListAdapter the member names the option branch calls.
 */
package adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.adapter.MultiTypeAdapter
import app.adapter.OptionsAdapter
import app.dialog.FileOptionsDialog
import app.fileaccess.adapter.GroupClickListener
import app.transfer.ActionHandler
import com.fennetra.viewer.fileaccess.model.FileAccessBreadCrumbData
import com.fennetra.viewer.fileaccess.model.FileAccessData
import com.fennetra.viewer.fileaccess.model.FileAccessMoreOptionsData
import com.fennetra.viewer.fileaccess.view.fragments.DownloadFragment
import com.fennetra.viewer.filetransfer.model.FTBreadcrumbData
import app.fileaccess.adapter.FileListAdapter

class ItemClickListener(
    val position: Int,
    val owner: RecyclerView.Adapter<*>?,
    val type: Int,
) : View.OnClickListener {

    /**
     * Takes the same values with owner first and only reorders them into the primary constructor.
     */
    constructor(owner: RecyclerView.Adapter<*>?, position: Int, type: Int) : this(position, owner, type)

    override fun onClick(view: View) {

        // type tells which kind of adapter owns the clicked item
        when (type) {
            2 -> {
                val multiTypeAdapter = owner as MultiTypeAdapter
                // The last breadcrumb is the folder already shown, so clicking it does nothing;
                // with 3 crumbs only positions 0 and 1 navigate.
                val clickedPosition = multiTypeAdapter.mData.size - 1
                if (position != clickedPosition) {
                    val fileAccessBreadCrumbData: FileAccessBreadCrumbData =
                        multiTypeAdapter.mData[position] as FileAccessBreadCrumbData
                    // Here the adapter's listener must be a GroupClickListener, and it receives
                    // both the crumb index and its path.
                    val listener = multiTypeAdapter.listener as GroupClickListener
                    listener.navigateToPath(position, fileAccessBreadCrumbData.filePath)
                }
            }

            1 -> {
                val multiTypeAdapter = owner as MultiTypeAdapter
                val option = multiTypeAdapter.mData[position] as FileAccessMoreOptionsData
                val dialog = multiTypeAdapter.listener as FileOptionsDialog
                val id = option.optionId
                // optionsType is used as the index of the file the options were opened for, both
                // for onDownloadClick and for files[adapterPos].
                val adapterPos = dialog.optionsType
                val fragment = dialog.listener
                when (id) {
                    1 -> (fragment as DownloadFragment).onDownloadClick(adapterPos)
                    2 -> {
                        val downloadFragment = fragment as DownloadFragment
                        val files = downloadFragment.fileList
                        // Selection mode is switched on, the file at adapterPos is marked
                        // selected, the count is refreshed, all rows are redrawn, then the toolbar
                        // changes; if fileAdapter is null, only the fragment-side steps run.
                        downloadFragment.fileAdapter?.isSelectionMode = true
                        downloadFragment.updateSelection(true, adapterPos, files[adapterPos] as FileAccessData)
                        downloadFragment.refreshSelectionCount()
                        downloadFragment.fileAdapter?.notifyDataSetChanged()
                        downloadFragment.showSelectionMode()
                    }
                    3 -> (fragment as DownloadFragment).confirmDeleteFolder(adapterPos)
                }
                // The dialog is dismissed after every option id, including ids that match none of
                // the branches.
                dialog.dismiss()
            }

            0 -> {
                val optionsAdapter = owner as OptionsAdapter
                // Every row is rebound against the new selectedPosition, not only the clicked one.
                optionsAdapter.selectedPosition = position
                optionsAdapter.notifyDataSetChanged()
                // The adapter's inflater value is called as a callback with the clicked position,
                // after the redraw is requested.
                @Suppress("UNCHECKED_CAST")
                (optionsAdapter.inflater as (Int) -> Unit).invoke(position)
            }

            else -> {
                // Works like the type-2 branch, except that the path comes from mFilePath and the
                // adapter's listener must be an ActionHandler.
                val multiTypeAdapter = owner as MultiTypeAdapter

                val clickedPosition = multiTypeAdapter.mData.size - 1
                if (position != clickedPosition) {
                    val ftBreadCrumb = multiTypeAdapter.mData[position] as FTBreadcrumbData
                    val handler = multiTypeAdapter.listener as ActionHandler
                    handler.handleNavigation(position, ftBreadCrumb.mFilePath)
                }
            }
        }
    }
}

// The download list under the names ItemClickListener uses when an option enters selection mode.

internal val DownloadFragment.fileList: MutableList<FileAccessData>
    get() = files

internal val DownloadFragment.fileAdapter: FileListAdapter?
    get() = adapter

/**
 * Reads and writes the adapter's selectMode directly, with no redraw of its own.
 */
internal var FileListAdapter.isSelectionMode: Boolean
    get() = selectMode
    set(value) {
        selectMode = value
    }

internal fun DownloadFragment.updateSelection(shouldAdd: Boolean, index: Int, fileData: FileAccessData) =
    setItemSelection(shouldAdd, index, fileData)

internal fun DownloadFragment.refreshSelectionCount() = updateSelectionCount()

/** Switches the toolbar into selection mode. */
internal fun DownloadFragment.showSelectionMode() = handleBackNavigation()
