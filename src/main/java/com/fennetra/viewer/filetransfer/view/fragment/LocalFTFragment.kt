/*
 * Shows the device's local folders as the destination side of a file transfer and lets the user
 * browse, select, rename, delete and create items there before starting the transfer. Navigation
 * state lives in the shared FTSocket.pathStack and nameStack: getCurrentPath reads the top of
 * pathStack, so each caller pushes a path before calling loadDirectory, which fills fileItems and
 * notifies the adapter. Selections go into the shared FTSocket.selectedItems, and
 * updateSelectionInfo and the selection hint are refreshed after each change. On restricted SD
 * card paths, file operations go through an SdCardDocument tree granted by the user; elsewhere
 * they use java.io.File directly. checkAndStartFileTransfer validates the current folder, then
 * startFileTransfer hands the queue and destination to FTSocket.
 */
package com.fennetra.viewer.filetransfer.view.fragment

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseDialogFragment
import com.fennetra.viewer.R
import com.fennetra.viewer.broker.model.HostDetail
import com.fennetra.viewer.filetransfer.model.FTBreadcrumbData
import com.fennetra.viewer.filetransfer.model.FTData
import com.fennetra.viewer.filetransfer.utils.TransferState2
import com.fennetra.viewer.filetransfer.utils.socket.FTSocket
import com.fennetra.viewer.filetransfer.utils.socket.FTUDPSocket
import com.fennetra.viewer.filetransfer.view.activity.FileTransferActivity
import com.fennetra.viewer.utils.ViewerUtils
import com.fennetra.viewer.utils.KeyUtils
import androidx.core.content.ContextCompat
import app.ui.binding.FileListBinding2
import app.dialog2.SessionDialog
import storage.SdCardDocument
import app.filetransfer.FileListAdapter
import app.filetransfer.FileListListener
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Suppress("DEPRECATION", "UNUSED_PARAMETER", "unused")
class LocalFTFragment : BaseDialogFragment(), FileListListener {

    /**
     * Tag passed to every ViewerUtils.writeLog call in this class.
     */
    val TAG: String = LocalFTFragment::class.java.simpleName
    /**
     * Rows of the folder on screen; loadDirectory clears and refills it, and every position
     * argument below indexes into it.
     */
    internal val fileItems = arrayListOf<FTData>()
    internal lateinit var binding: FileListBinding2
    internal var adapter: FileListAdapter? = null
    internal var selectable = true
    /**
     * The setter gets its own JVM name so that it does not clash with the setSelectable() setter
     * generated for the selectable property.
     */
    @set:JvmName("assignSelectable")
    internal var isSelectable: Boolean
        get() = selectable
        set(value) {
            selectable = value
        }
    /**
     * Tells onConfirm which action the confirm button runs; onItemPicked sets DELETE, and a null
     * value makes onConfirm do nothing.
     */
    internal var dialogType: DialogType? = null
    // The rename and new-folder dialogs, under the names LocalFTFragmentRunnable closes them by.
    internal val dialogFragment get() = renameDialog
    internal val secondaryDialogFragment get() = addFolderDialog
    /**
     * Row index saved by onItemLongClick and read back by onItemPicked, onNameEntered and
     * onConfirm when the follow-up dialog answers.
     */
    private var selectedPosition = 0
    internal var selectAllMenuItem: MenuItem? = null
    internal var deselectAllMenuItem: MenuItem? = null
    internal var transferMenuItem: MenuItem? = null
    internal var lastActionTime = 0L
    /**
     * Main-looper handler that holds only the hint's auto-hide timer, so clearing every message on
     * it cancels just that timer.
     */
    private val uiHandler = Handler(Looper.getMainLooper())
    private lateinit var hostDetail: HostDetail

    /**
     * Keeps showSelectionHint from stacking a second hint and a second 5 second timer while one is
     * already up.
     */
    private var hintShowing = false

    /**
     * Increased by each loadDirectory call; a background listing is applied only if no newer load
     * has started. For example, load A takes 1 and load B takes 2, so A's late result sees 1 != 2
     * and is dropped.
     */
    private var loadGeneration = 0

    init {
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }
    }

    /**
     * Registered while the fragment is being constructed, as registerForActivityResult requires;
     * the folder picker's result goes to handleSdCardPermission.
     */
    private val sdCardPermissionLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result -> handleSdCardPermission(result) }

    /**
     * Which confirmation the shared message dialog is asking for.
     */
    enum class DialogType {
        DELETE, STORAGE_PERMISSION
    }

    /**
     * Operation that performSdCardAction runs on the resolved SdCardDocument.
     */
    enum class SDCardOptions {
        CREATE, RENAME, DELETE
    }

    /**
     * Despite its parameter name, true hides the message text and false shows it; loadDirectory
     * passes fileItems.isNotEmpty(), so the message appears only for an empty folder.
     */
    internal fun setLoadingVisible(visible: Boolean) {
        if (visible) {
            binding.messageText.visibility = View.GONE
        } else {
            binding.messageText.visibility = View.VISIBLE
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FileListBinding2.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // All three overlay panels start hidden; updateSelectionInfo and showSelectionHint reveal
        // them later.
        binding.messageText.visibility = View.GONE
        binding.emptyStateInclude.root.visibility = View.GONE
        binding.loadingInclude.root.visibility = View.GONE
        // If the layout gives the title marquee ellipsizing, the TextView scrolls only while it is
        // selected.
        binding.titleText.isSelected = true

        binding.emptyStateInclude.startButton.setOnClickListener {
            checkAndStartFileTransfer()
        }

        // Tapping the selection panel outside its start button drops every selection.
        binding.emptyStateInclude.root.setOnClickListener {
            clearAllSelectedFiles()
        }

        binding.icon.setOnClickListener {
            activity?.onBackPressed()
        }

        // Assumes the host activity is FileTransferActivity; any other host throws
        // ClassCastException here.
        hostDetail = (activity as FileTransferActivity).hostDetail
        // The adapter is given fileItems, the list that loadDirectory refills and then reports
        // through notifyDataSetChanged.
        adapter = FileListAdapter(
            fileItems, this@LocalFTFragment, selectable,
            requireContext(), false, hostDetail
        )
        binding.primaryList.adapter = adapter
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are never called for this
        // fragment.
        setHasOptionsMenu(true)

        // A non-empty pathStack means browsing was already under way, so the top folder is
        // reopened instead of the root listing.
        if (FTSocket.pathStack.size > 0) {
            loadDirectory(getCurrentPath(), false, false)
        } else {
            loadDirectory(null, true, false)
        }
    }

    fun loadDirectory(dir: String?, isRoot: Boolean, isReverse: Boolean) {
        // Null is recorded for the root listing, where no folder is open.
        TransferState2.currentPath = dir
        val generation = ++loadGeneration
        // The old rows are removed and reported at once, so they disappear before the new listing
        // arrives.
        fileItems.clear()
        adapter?.notifyDataSetChanged()
        // Only navigation and reload calls from onItemClick pass isReverse true; they clear every
        // current selection before the new folder is shown.
        if (FTSocket.selectedItems.size > 0 && isReverse) {
            clearAllSelectedFiles()
        }
        if (isRoot) {
            // runOnUiThread runs the block at once when already on the main thread, so a call from
            // onViewCreated fills the root rows before returning. This path skips the generation
            // check because it does not run in the background.
            activity?.runOnUiThread {
                FTTransferDataSource.getInstance(requireContext())?.getDefaultData()?.let {
                    fileItems.addAll(it)
                }
                adapter?.notifyDataSetChanged()
                binding.progressBar.visibility = View.GONE
                activity?.invalidateOptionsMenu()
            }
            return
        }
        activity?.runOnUiThread {
            setLoadingVisible(true)
        }

        // The context is captured here so that the background block never calls requireContext
        // after the fragment detaches; a null context yields no rows.
        val ctx = context
        // The folder is listed on Dispatchers.Default, and a null dir is passed as an empty
        // string.
        CoroutineScope(Dispatchers.Default).launch {
            val localData = ctx?.let { FTTransferDataSource.getInstance(it) }
                ?.getLocalFTDirectoryFiles(dir.orEmpty())
            withContext(Dispatchers.Main) {
                // A newer load has begun since this one started, so its result would mix another
                // folder's rows into fileItems.
                if (generation != loadGeneration) return@withContext
                if (!localData.isNullOrEmpty()) {
                    fileItems.addAll(localData)
                }
                adapter?.notifyDataSetChanged()
                applyNewData(dir)
                setLoadingVisible(fileItems.isNotEmpty())
                binding.progressBar.visibility = View.GONE
                // Rebuilds the options menu so that its heading check in onCreateOptionsMenu sees
                // the new first row.
                activity?.invalidateOptionsMenu()
            }
        }
    }

    /** The breadcrumb list takes a new adapter only while this fragment's view stands. */
    internal fun isRecyclerReady() = isAdded && view != null

    /** Drops the old crumbs' rows before the breadcrumb list takes its new adapter. */
    internal fun prepareRecycler() {
        binding.secondaryList.removeAllViews()
        binding.secondaryList.recycledViewPool.clear()
    }

    internal fun refreshList() {
        loadDirectory(getCurrentPath(), false, false)
    }

    internal fun loadDefaultListing() {
        // Posted to the UI thread so that callers on any thread can show the root listing.
        activity?.runOnUiThread { loadDirectory(null, true, false) }
    }

    internal fun dropFiles() {
        checkAndStartFileTransfer()
    }

    fun checkAndStartFileTransfer() {
        // Restricted SD paths are checked for a granted tree permission; other paths are checked
        // with File for existence and write access. On API 30 and above an empty path (root
        // listing) fails the exists check because File("") does not exist, so the not-exist toast
        // is shown.
        val isRestricted = isRestrictedSdCardPath()
        if (isRestricted) {
            ViewerUtils.writeLog("FT -> Dropping files in SD card", TAG)
            if (!KeyUtils.hasSdCardPermission(requireContext(), getCurrentPath())) {
                showSdCardPermissionDialog()
                return
            }
        } else {
            if (!File(getCurrentPath()).exists()) {
                ViewerUtils.writeLog("FT -> File path doesn't exist anymore", TAG)
                ViewerUtils.showToast(requireContext(), R.string.file_path_not_exist)
                return
            }
            if (!File(getCurrentPath()).canWrite()) {
                ViewerUtils.writeLog("FT -> No write permission on device", TAG)
                ViewerUtils.showToast(requireContext(), R.string.device_create_folder_permission_denied)
                return
            }
        }
        if (FTSocket.isConnected) {
            // dataList is put in its elements' natural order, and pendingPaths is ordered by
            // filePath when it holds two or more entries, before startFileTransfer copies them.
            FTSocket.dataList.sort()
            val pendingPaths = FTSocket.pendingPaths
            if (pendingPaths.size > 1) {
                pendingPaths.sortWith(compareBy { it.filePath })
            }
            startFileTransfer(true)
            ViewerUtils.writeLog("FT -> Starting H2V File Transfer", TAG)
        } else {
            ViewerUtils.showToastMessage(requireContext(), "Connection lost. Unable to transfer")
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first keeps items from being added twice when invalidateOptionsMenu rebuilds
        // the menu.
        menu.clear()
        inflater.inflate(R.menu.local_file_transfer_options_menu, menu)
        selectAllMenuItem = menu.findItem(R.id.selectAllFiles)
        deselectAllMenuItem = menu.findItem(R.id.deselectAllFiles)
        transferMenuItem = menu.findItem(R.id.startTransfer)

        val addNewFolderMenuItem = menu.findItem(R.id.menuAddNewFolder)
        val menuRefreshItem = menu.findItem(R.id.menuRefresh)
        val menuHiddenFilesItem = menu.findItem(R.id.menuShowHiddenFile)
        val menuInfoItem = menu.findItem(R.id.menuInfo)

        if (addNewFolderMenuItem != null) {
            // Each title is wrapped in a span that colours its whole length with text_color; the
            // start item below uses red instead.
            val titleSpannable = SpannableString(getString(R.string.menu_add_new_folder_title))
            titleSpannable.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.text_color
                    )
                ), 0, titleSpannable.length, 0
            )
            addNewFolderMenuItem.title = titleSpannable
        }

        if (menuRefreshItem != null) {
            val titleSpannable = SpannableString(getString(R.string.menu_refresh))
            titleSpannable.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.text_color
                    )
                ),
                0,
                titleSpannable.length,
                0
            )
            menuRefreshItem.title = titleSpannable
        }

        selectAllMenuItem?.let {
            val titleSpannable = SpannableString(getString(R.string.menu_select_alll))
            titleSpannable.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.text_color
                    )
                ),
                0,
                titleSpannable.length,
                0
            )
            it.title = titleSpannable
        }
        deselectAllMenuItem?.let {
            val titleSpannable = SpannableString(getString(R.string.main_deselect_all))
            titleSpannable.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.text_color
                    )
                ),
                0,
                titleSpannable.length,
                0
            )
            it.title = titleSpannable
        }
        transferMenuItem?.let {
            val titleSpannable = SpannableString(getString(R.string.main_start))
            titleSpannable.setSpan(
                ForegroundColorSpan(Color.RED),
                0,
                titleSpannable.length,
                0
            )
            it.title = titleSpannable
        }

        // A heading as the first row means the root listing is shown: the hidden-files toggle is
        // hidden and info appears only while connected. Inside a folder the toggle needs storage
        // permission and info is hidden.
        if (fileItems.isNotEmpty() && fileItems[0].isDefaultHeading) {
            menuHiddenFilesItem.isVisible = false
            menuInfoItem.isVisible = FTSocket.isConnected
        } else {
            menuHiddenFilesItem.isVisible = ViewerUtils.hasStoragePermission(requireActivity())
            menuInfoItem.isVisible = false
        }
    }

    internal fun updateSelectionInfo() {

        // Returns early when detached or before onCreateView has set binding, since both getString
        // and the views would fail.
        if (context == null) return
        if (!::binding.isInitialized) return
        val selectedCount = FTSocket.selectedItems.size
        val pendingCount = FTSocket.pendingPaths.size

        // Explicit selections take precedence over pending paths; for example, 3 selected and 5
        // pending shows 3 under the selected_text title.
        val displayCount = when {
            selectedCount > 0 -> {
                binding.emptyStateInclude.selectionTitle.text = getString(R.string.selected_text)
                selectedCount
            }

            pendingCount > 0 -> {
                binding.emptyStateInclude.selectionTitle.text = getString(R.string.v2h_selected_text)
                pendingCount
            }

            else -> 0
        }

        // Only counts above 1 use the plural string, so 0 and 1 use the singular one; the panel is
        // hidden anyway at 0.
        val message = if (displayCount > 1) {
            String.format(
                "%d %s",
                displayCount,
                getString(R.string.menu_selected_files)
            )
        } else {
            String.format(
                "%d %s", displayCount,
                getString(R.string.menu_selected_file)
            )
        }

        binding.emptyStateInclude.selectionCount.text = message

        binding.emptyStateInclude.root.visibility =
            if (displayCount > 0) View.VISIBLE else View.GONE
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menuAddNewFolder -> {
                // Restricted SD paths need the tree permission before the dialog opens. Elsewhere,
                // a missing folder and a read-only folder get different toasts, and an empty path
                // (root listing) can never open the dialog.
                if (isRestrictedSdCardPath()) {
                    if (!KeyUtils.hasSdCardPermission(requireContext(), getCurrentPath())) {
                        showSdCardPermissionDialog()
                    } else {
                        showAddFolderDialog()
                    }
                } else {
                    val currentPath = getCurrentPath()
                    val currentFile = File(currentPath)
                    if (currentPath.isNotEmpty() && currentFile.canWrite()) {
                        KeyUtils.writeLog("FT -> Add New Folder : Show Dialog ")
                        showAddFolderDialog()
                    } else if (currentFile.exists().not()) {
                        KeyUtils.writeLog("FT -> Add New Folder : Folder doesnt exist anymore")
                        ViewerUtils.showToast(requireContext(), R.string.file_location_not_exist)
                    } else {
                        KeyUtils.writeLog("FT -> Add New Folder : No write access in this location")
                        ViewerUtils.showToast(
                            requireContext(),
                            R.string.device_create_folder_permission_denied
                        )
                    }
                }
                return false
            }

            R.id.menuRefresh -> {
                showMessageOnUi(
                    requireContext(),
                    getString(R.string.v2h_refresh_data)
                )
                val currentPath = getCurrentPath()
                // The root listing, whose path is empty, is not reloaded.
                if (currentPath.isNotEmpty()) {
                    loadDirectory(currentPath, false, false)
                }
                // The panel is recomputed 400 ms after the reload starts, and it is forced visible
                // whenever anything is still selected.
                Handler(Looper.getMainLooper()).postDelayed({
                    updateSelectionInfo()
                    if (FTSocket.selectedItems.size > 0) {
                        binding.emptyStateInclude.root.visibility = View.VISIBLE
                    }
                }, 400)
                return false
            }

            // Info and start both close the session through the activity with the same argument.
            R.id.menuInfo, R.id.startTransfer -> {
                (activity as FileTransferActivity).finishTransfer(true)
            }

            R.id.menuShowHiddenFile -> {
                var isHiddenShown = true
                // The flag is flipped on a background thread; the reload is queued on Main in the
                // same coroutine, so it always runs after the new value is written.
                CoroutineScope(Dispatchers.Default).launch {
                    isHiddenShown = !FTSocket.showHiddenFiles
                    FTSocket.showHiddenFiles = isHiddenShown
                    withContext(Dispatchers.Main) {
                        loadDirectory(getCurrentPath(), false, false)
                    }
                }
            }

            R.id.selectAllFiles -> {
                handleSelectAndDeselectAll(true)
            }

            R.id.deselectAllFiles -> {
                handleSelectAndDeselectAll(false)
            }
        }
        // Every branch reports the item as not handled.
        return false
    }

    /**
     * Headings and items already in the target state are skipped, so selecting all twice never
     * adds an item to selectedItems twice. The list is mutated on the main thread, and the
     * adapter is notified afterwards on Main.
     */
    private fun handleSelectAndDeselectAll(isSelectAll: Boolean) {
        CoroutineScope(Dispatchers.Main).launch {
            val currentPath = getCurrentPath()
            fileItems.forEach { item ->
                if (!item.isDefaultHeading && item.isItemSelected != isSelectAll) {
                    item.isItemSelected = isSelectAll
                    if (isSelectAll) {
                        // Each newly selected item records the folder it was picked in.
                        item.localFolderPath = currentPath
                        FTSocket.selectedItems.add(item)
                    } else {
                        FTSocket.selectedItems.remove(item)
                    }
                }
            }
            withContext(Dispatchers.Main) {
                adapter?.notifyDataSetChanged()
                updateSelectionInfo()
                // The hint follows whether any selection remains after the bulk change.
                if (FTSocket.selectedItems.size > 0) {
                    showSelectionHint()
                } else {
                    hideSelectionHint()
                }
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The activity resizes its items 300 ms after the change instead of inside this callback.
        Handler(Looper.getMainLooper()).postDelayed({
            (activity as FileTransferActivity).updateItemSize()
        }, 300)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels a pending auto-hide, since hideSelectionHint would touch binding after the view
        // is gone.
        uiHandler.removeCallbacksAndMessages(null)
    }

    override fun onItemSelectionChanged(position: Int, item: FTData?) {

        val layoutManager = binding.primaryList.layoutManager as LinearLayoutManager?
        if (layoutManager != null) {
            // Scrolls when the toggled row is at or past the last fully visible one; with rows 0-7
            // fully shown, tapping row 7 or 8 scrolls it fully into view.
            val lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition()
            if (position >= lastVisiblePosition) {
                binding.primaryList.scrollToPosition(position)
            }
        }

        // Null items only scroll and never change the selection.
        if (item == null) return
        val isSelected = item.isItemSelected

        // The toggle follows the item's current flag; the row at position is assumed to be the
        // same item passed in.
        if (isSelected) {
            // Remove from selection
            fileItems[position].isItemSelected = false
            val selectedItems = FTSocket.selectedItems
            // Removal uses FTData equality through indexOf, and an item that is not found leaves
            // the list unchanged.
            val index = selectedItems.indexOf(item)
            if (index != -1) {
                selectedItems.removeAt(index)
            }

        } else {
            // Add to selection
            fileItems[position].isItemSelected = true
            fileItems[position].localFolderPath = getCurrentPath()
            FTSocket.selectedItems.add(item)
        }

        // Only the toggled row is rebound, not the whole list.
        adapter?.notifyItemChanged(position)

        updateSelectionInfo()

        if (FTSocket.selectedItems.size > 0) {
            showSelectionHint()
        } else {
            hideSelectionHint()
        }
    }

    override fun onItemClick(position: Int) {
        val options = fileItems[position]
        // Clicks are ignored while the progress bar is showing.
        if (binding.progressBar.visibility != View.GONE) {
            return
        }

        if (options.isDefaultHeading) {
            // A heading pushes only a path, with no name, so nameStack stays one entry shorter
            // than pathStack, which getBreadcrumbs depends on.
            FTSocket.rootName = options.fileName
            val path = options.filePath
            FTSocket.pathStack.add(path)
            loadDirectory(path, false, true)
        } else {
            val path = options.filePath
            val file = File(path)
            // A folder pushes both its name and its path before loading, so getCurrentPath already
            // returns it when loadDirectory runs.
            if (file.exists() && file.isDirectory) {
                FTSocket.nameStack.add(options.fileName)
                FTSocket.pathStack.add(path)
                loadDirectory(path, false, true)
            } else if (File(path).exists()) {
                KeyUtils.openFile(path, requireActivity())
            } else {
                // The row's file has vanished since listing, so the current folder is reloaded to
                // drop it.
                ViewerUtils.showToastMessage(requireContext(), "File is not available.")
                val currentPath = getCurrentPath()
                if (currentPath.isNotEmpty()) {
                    loadDirectory(currentPath, false, true)
                }
            }
        }
    }

    override fun onItemLongClick(position: Int) {
        val fileItem = fileItems[position]
        // Headings and already-selected rows get no options dialog, and neither do rows pressed
        // while a load is showing its progress bar.
        if (!fileItem.isDefaultHeading && !fileItem.isItemSelected) {
            if (binding.progressBar.visibility == View.GONE) {
                selectedPosition = position
                showListDialog(
                    fileItem.fileName, resources.getStringArray(R.array.localFileListOptions)
                )
            }
        }
    }

    override fun onNameEntered(renamedValue: String) {

        val to = fileItems[selectedPosition].filePath
        // On restricted SD paths the rename is done through the document tree, by the row's file
        // name.
        if (isRestrictedSdCardPath()) {
            performSdCardAction(
                SDCardOptions.RENAME,
                fileItems[selectedPosition].fileName,
                renamedValue
            )
        } else {
            // The rename source comes from the selected row's path held in to; the target is the
            // new name inside the folder at the top of pathStack.
            val from = File(to)
            val folderPath = FTSocket.pathStack
            val lastIndex = folderPath.size - 1
            if (lastIndex < 0) {
                return
            }

            // An empty name or an empty pathStack leaves the file untouched.
            if (renamedValue.isEmpty()) {
                return
            }
            val path = folderPath[lastIndex]
            val newRenamedFile = File(path, renamedValue)
            if (newRenamedFile.exists()) {
                KeyUtils.writeLog("FT -> Rename : Folder/File with same already exists")
                ViewerUtils.showToast(requireContext(), R.string.rename_already_exist)
            } else {
                // A non-cancelable progress dialog blocks input while the rename runs on the IO
                // dispatcher; it is closed on Main before the result is handled.
                val progressDialog =
                    ProgressDialog(requireActivity(), R.style.ProgressDialogStyle)
                progressDialog.setCancelable(false)
                progressDialog.setCanceledOnTouchOutside(false)
                progressDialog.setMessage("Renaming file/folder")
                progressDialog.show()
                CoroutineScope(Dispatchers.IO).launch {
                    val renamedFile = from.renameTo(newRenamedFile)
                    withContext(Dispatchers.Main) {
                        progressDialog.cancel()
                        if (renamedFile) {
                            loadDirectory(getCurrentPath(), false, false)
                        } else {
                            ViewerUtils.showToast(requireContext(), R.string.file_rename_error)
                        }
                    }
                }
            }
        }
    }

    internal fun showSelectionHint() {
        // The hint shows only until the ftV2HSuccessOnce preference is set, and never while one is
        // already up; it hides itself after 5000 ms.
        val isFTV2HSuccessOnce = KeyUtils.getBooleanPref("ftV2HSuccessOnce")
        if (!isFTV2HSuccessOnce && !hintShowing) {
            hintShowing = true
            binding.loadingInclude.apply {
                root.visibility = View.VISIBLE
                if (FTSocket.isConnected) {
                    hintText.text = getString(R.string.ft_start_transfer_connected)
                } else {
                    hintText.text = getString(R.string.ft_start_transfer_disconnected)
                }
            }
            uiHandler.postDelayed({
                hideSelectionHint()
            }, 5000)
        }
    }

    internal fun hideSelectionHint() {
        binding.loadingInclude.root.visibility = View.GONE
        hintShowing = false
        // Clearing all messages on uiHandler cancels the pending 5 second auto-hide too.
        uiHandler.removeCallbacksAndMessages(null)
    }

    override fun onItemPicked(selectedValue: String) {
        val title = fileItems[selectedPosition].fileName
        val isDir = fileItems[selectedPosition].isDir
        // On restricted SD paths nothing proceeds without the tree permission, and the permission
        // dialog is shown instead.
        if (isRestrictedSdCardPath()) {
            if (!KeyUtils.hasSdCardPermission(requireContext(), getCurrentPath())) {
                showSdCardPermissionDialog()
                return
            }
        }
        // The picked label is matched against the same string resources the options array shows.
        when (selectedValue) {
            getString(R.string.rename_item) -> {
                val path = fileItems[selectedPosition].filePath
                val file = File(path)
                if (file.canWrite()) {
                    showRenameDialog(title, isDir)
                } else {
                    ViewerUtils.showToastMessage(requireContext(), "Can't perform the action")
                }
            }

            getString(R.string.delete_item) -> {
                // Only the dialog type is stored here; the file is deleted in onConfirm once the
                // user confirms.
                dialogType = DialogType.DELETE
                val dialogTitle = getString(R.string.delete_item)
                val message = getString(R.string.sure_to_delete_text, title)
                val leftButton = getString(R.string.yes_text)
                val rightButton = getString(R.string.no_text)
                showMessageDialog(dialogTitle, message, leftButton, rightButton)
            }
        }
    }

    override fun onFolderCreated(folderName: String) {

        // Nothing is created from the root listing, where pathStack is empty.
        if (FTSocket.pathStack.size > 0) {
            if (isRestrictedSdCardPath()) {
                // With the tree permission, SD creation goes through the document tree. Without
                // it, the code falls through to the plain File path below.
                if (KeyUtils.hasSdCardPermission(requireContext(), getCurrentPath())) {
                    performSdCardAction(SDCardOptions.CREATE, getCurrentPath(), folderName)
                    return
                }
            }

            if (folderName.isEmpty()) {
                return
            }

            val path = getCurrentPath()
            if (File(path).exists()) {

                val newMadeFile = File(path, folderName)
                if (newMadeFile.exists()) {
                    ViewerUtils.showToast(requireContext(), R.string.folder_already_exist)
                } else {
                    // mkdir creates one level only, which is enough here because the parent's
                    // existence is checked just above.
                    val mkDirs = newMadeFile.mkdir()
                    if (mkDirs) {
                        loadDirectory(path, false, false)

                        // A name containing a dot gets the file message and any other name gets
                        // the folder message; for example, notes.txt reports a file although a
                        // directory was made.
                        if (folderName.isNotEmpty() && folderName.contains(".")) {
                            ViewerUtils.showToastMessage(
                                requireContext(),
                                getString(R.string.file_created_message, folderName)
                            )
                        } else {
                            ViewerUtils.showToastMessage(
                                requireContext(),
                                getString(R.string.folder_created_message, folderName)
                            )
                        }
                    } else {
                        ViewerUtils.showToast(
                            requireContext(),
                            R.string.failed_to_create_folder
                        )
                    }
                }
            }
        }

    }

    override fun onConfirm() {
        when (dialogType) {
            DialogType.DELETE -> {
                val to = fileItems[selectedPosition].filePath
                if (isRestrictedSdCardPath()) {
                    performSdCardAction(
                        SDCardOptions.DELETE,
                        fileItems[selectedPosition].fileName, ""
                    )
                } else {
                    showMessageOnUi(
                        context,
                        getString(R.string.v2h_message_please_wait)
                    )
                    // deleteRecursively removes a folder with all its contents on a background
                    // thread; the reload or the error toast then runs on Main.
                    CoroutineScope(Dispatchers.Default).launch {
                        val clearFile = File(to).deleteRecursively()
                        if (clearFile) {
                            withContext(Dispatchers.Main) {
                                loadDirectory(getCurrentPath(), false, false)
                            }
                        } else {
                            withContext(Dispatchers.Main) {
                                ViewerUtils.showToastMessage(
                                    requireContext(),
                                    getString(R.string.error_deleting_file_message)
                                )
                            }
                        }
                    }
                }
            }

            // The permission request is handed to the host activity.
            DialogType.STORAGE_PERMISSION -> {
                (activity as FileTransferActivity).requestStoragePermission()
            }

            else -> {}
        }
    }

    private fun performSdCardAction(
        options: SDCardOptions,
        customFilter: String,
        newNameValue: String
    ) {
        val path = getCurrentPath()
        // The path is split on slashes and walked from index 3. For example,
        // /storage/card/DCIM/Camera splits into "", storage, card, DCIM, Camera, so the walk
        // visits DCIM and then Camera below the tree root.
        val files = path.split("/").toTypedArray()
        var myDocument: SdCardDocument? = SdCardDocument.fromTreeUri(
            requireContext(),
            Uri.parse(KeyUtils.treeUri)
        )
        showMessageOnUi(context, getString(R.string.v2h_message_please_wait))
        // When treeUri is the volume root URI built from the sdCardName preference, every segment
        // is descended. Otherwise a segment is skipped whenever treeUri starts with it.
        for (i in 3 until files.size) {
            if (KeyUtils.treeUri ==
                "content://com.android.externalstorage.documents/tree/" + KeyUtils.getStringPref(
                    "sdCardName",
                    ""
                ) + ":"
            ) {
                myDocument = myDocument?.child(files[i])
            } else {
                if (!KeyUtils.treeUri.startsWith(files[i])) {
                    myDocument = myDocument?.child(files[i])
                }
            }
        }
        // If no document could be resolved, nothing runs after the please-wait message.
        if (myDocument != null) {
            CoroutineScope(Dispatchers.Default).launch {
                // The captured var is copied to a val so that the when block below sees a non-null
                // document.
                val document = myDocument ?: return@launch
                val result = when (options) {
                    SDCardOptions.CREATE -> document.createNewFolder(newNameValue)
                    // Rename and delete look up the child by name; a missing child yields false
                    // and the "Permission denied" toast.
                    SDCardOptions.RENAME -> document.child(customFilter)?.renameTo(newNameValue) ?: false
                    SDCardOptions.DELETE -> document.child(customFilter)?.delete() ?: false
                }
                withContext(Dispatchers.Main) {
                    if (result) {
                        loadDirectory(getCurrentPath(), false, false)
                    } else {
                        ViewerUtils.showToastMessage(requireContext(), "Permission denied")
                    }
                }
            }
        }
    }

    private fun startFileTransfer(isPsmInfo: Boolean) {
        binding.emptyStateInclude.root.visibility = View.GONE

        val dataList = FTSocket.dataList
        // The queue is cleared before dataList is copied in, so it holds only this transfer's
        // items.
        FTSocket.transferQueue.apply {
            clear()
            addAll(dataList)
        }
        (activity as? FileTransferActivity)?.clearNotification()

        val folderPath = FTSocket.pendingPaths
        // The destination is the folder shown now, plus the pending paths.
        FTSocket.setDestination(getCurrentPath(), folderPath)
        FTSocket.isTransferRunning = true
        FTUDPSocket.getInstance().isReconnectionFlow = false
        // The socket call runs off the main thread; the only shown caller passes true, so
        // sendFolderCount is the branch used.
        CoroutineScope(Dispatchers.Default).launch {
            if (isPsmInfo) {
                FTSocket.sendFolderCount()
            } else {
                FTSocket.reconnectIfHandShakeOnly()
            }
        }
    }

    private fun showSdCardPermissionDialog() {
        ViewerUtils.writeLog("FT -> Show SDCard Permission Dialog", TAG)
        SessionDialog(requireContext(), getString(R.string.root_access_Request_title)).apply {
            // Allow opens the system folder picker, whose result reaches handleSdCardPermission
            // through the launcher.
            onAllowClick = {
                sdCardPermissionLauncher.launch(Intent(Intent.ACTION_OPEN_DOCUMENT_TREE))
            }
        }.show()
    }

    fun handleSdCardPermission(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            result.data?.data?.let { uri ->
                requireContext().contentResolver.takePersistableUriPermission(
                    uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                )
                // Stored as a string that performSdCardAction parses back into the tree root.
                KeyUtils.treeUri = uri.toString()
                // The reload and the success toast run only when the current path exists as a
                // File. A cancelled picker shows the failure toast, while an OK result with no URI
                // does nothing.
                if (File(getCurrentPath()).exists()) {
                    loadDirectory(getCurrentPath(), false, false)
                    ViewerUtils.showToast(
                        requireContext(),
                        R.string.sdcard_write_permission_enable
                    )
                }
            }
        } else {
            KeyUtils.writeLog("FT -> Sdcard Permission denied")
            ViewerUtils.showToast(
                requireContext(),
                R.string.sdcard_write_permission_failed
            )
        }
    }

    /**
     * The shared lists are copied and cleared on the main thread. Only rows present in the
     * current folder are un-highlighted. Items selected in other folders are just dropped from the
     * shared list.
     */
    fun clearAllSelectedFiles() {
        CoroutineScope(Dispatchers.Main).launch {
            val listToRemoveItems = mutableListOf<FTData>()
            // Pending paths are dropped along with the explicit selections.
            FTSocket.pendingPaths.clear()
            FTSocket.selectedItems.apply {
                listToRemoveItems.addAll(this)
                clear()
            }

            withContext(Dispatchers.Main) {
                listToRemoveItems.forEach { item ->
                    val index = fileItems.indexOf(item)
                    if (index != -1) {
                        fileItems[index].isItemSelected = false
                        adapter?.notifyItemChanged(index)
                    }
                }
                updateSelectionInfo()
                hideSelectionHint()
            }
        }
    }

    companion object {

        /**
         * The top of pathStack, or an empty string for the root listing.
         */
        fun getCurrentPath(): String {
            val s = FTSocket.pathStack
            return if (s.size > 0) {
                s[s.size - 1]
            } else {
                ""
            }
        }

        fun getBreadcrumbs(): List<FTBreadcrumbData> {
            val rootName = FTSocket.rootName
            val pathStack = FTSocket.pathStack

            // The first crumb pairs rootName with pathStack[0], or with an empty path when the
            // stack is empty.
            val breadcrumbs = mutableListOf(
                FTBreadcrumbData(rootName, if (pathStack.size > 0) pathStack[0] else "")
            )

            // Each name is paired with the next path: with pathStack [/r, /r/A, /r/A/B] and
            // nameStack [A, B], the crumbs are root at /r, A at /r/A and B at /r/A/B. pathStack
            // must stay longer than nameStack, or pathStack[i + 1] goes out of range.
            for (i in FTSocket.nameStack.indices) {
                val name = FTSocket.nameStack[i]
                val path = pathStack[i + 1]
                breadcrumbs.add(FTBreadcrumbData(name, path))
            }

            return breadcrumbs
        }

        fun isRestrictedSdCardPath(): Boolean {
            // True only below API 30 and only when the path does not contain the primary external
            // storage path. On API 29, a path on a removable card or an empty path counts as
            // restricted, while any path on API 30 and above never does.
            return (getCurrentPath().contains(Environment.getExternalStorageDirectory().absolutePath).not()
                    && Build.VERSION.SDK_INT < Build.VERSION_CODES.R)
        }
    }
}
