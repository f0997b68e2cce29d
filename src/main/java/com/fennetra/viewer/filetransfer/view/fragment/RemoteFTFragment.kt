/*
 * Shows the remote host's folder listing inside a dialog fragment and turns user actions on it
 * into requests on the shared FTSocket object. Listings are requested through navigateTo, which
 * sends listDirectory for a path, and come back through loadNewDataRest, which refills
 * displayedFiles, the list the adapter draws. Selection is stored both on each FTData item and in
 * FTSocket.selectedFiles and selectedPaths, so setItemSelection keeps the two in step. Uploads
 * start from FTSocket.fileQueue: checkIfFileExistBefore walks it, pauses on each missing local
 * file with a dialog that onConfirm resumes, and then startTransfer hands the remaining files to
 * the socket.
 */
package com.fennetra.viewer.filetransfer.view.fragment

import app.adapter.MultiTypeAdapter
import android.content.res.Configuration
import android.graphics.Color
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
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseDialogFragment
import app.ui.binding.ListBinding
import app.broker.BrokerSocketListener
import com.fennetra.viewer.R
import com.fennetra.viewer.broker.model.HostDetail
import com.fennetra.viewer.dialog.LoginDialog
import com.fennetra.viewer.filetransfer.model.FTBreadcrumbData
import com.fennetra.viewer.filetransfer.model.FTData
import com.fennetra.viewer.filetransfer.utils.TransferState2
import com.fennetra.viewer.filetransfer.utils.socket.FTSocket
import com.fennetra.viewer.filetransfer.utils.socket.FTUDPSocket
import com.fennetra.viewer.filetransfer.view.activity.FileTransferActivity
import com.fennetra.viewer.utils.ViewerUtils
import com.fennetra.viewer.utils.KeyUtils
import app.filetransfer.FileListAdapter
import app.filetransfer.FileListListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

class RemoteFTFragment : BaseDialogFragment(), FileListListener {

    internal lateinit var binding: ListBinding
    private lateinit var hostDetail: HostDetail
    /**
     * Read-only view of the lateinit field, so reading it before onViewCreated has assigned
     * hostDetail throws UninitializedPropertyAccessException.
     */
    val mHostDetail: HostDetail
        get() = hostDetail

    internal var adapter: FileListAdapter? = null
    internal var fileManager: MultiTypeAdapter? = null
    /**
     * Records which message dialog is open, so that onConfirm and onMessageDialogCancelled can
     * tell a delete confirmation from a missing-file question.
     */
    internal var dialogType: DialogType? = null
    internal var dialog3: LoginDialog? = null

    enum class DialogType { DELETE_FOLDER, FILE_MISSING }

    /**
     * Stops showBanner from posting a second hide timer while the banner is already visible;
     * hideBanner clears it.
     */
    private var bannerShown = false

    /**
     * Backing list handed to the adapter. It is cleared and refilled in place, so the adapter
     * keeps pointing at the same instance.
     */
    internal val displayedFiles = ArrayList<FTData>()
    /**
     * Snapshot of FTSocket.fileQueue that the existence scan walks and trims, then passes to
     * FTSocket.prepareTransfer.
     */
    internal val pendingFiles = ArrayList<FTData>()
    var tempFiles = ArrayList<FTBreadcrumbData>()

    internal var showCheckbox = true
    var atRootPath = true

    /**
     * Used only for the banner's auto-hide, so hideBanner can drop every callback on it without
     * affecting other handlers.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    val delayHandler = Handler(Looper.getMainLooper())

    var hasLoaded = false
    /**
     * Row that the last long-press opened the options list for. Rename, delete and onNameEntered
     * all act on displayedFiles at this index.
     */
    private var selectedPosition = 0
    /**
     * Position in pendingFiles that the existence scan has reached. It is left on a missing file
     * while the dialog waits for an answer.
     */
    internal var scanIndex = 0
    internal var lastSyncTime = 0L
    internal var selectAllItem: MenuItem? = null
    internal var deselectAllItem: MenuItem? = null
    internal var loadJob: Job? = null
    /**
     * Sum of the fileSize values of the pending files found on disk, passed to
     * FTSocket.setTotalSize when the transfer starts.
     */
    internal var totalSize = 0L

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = ListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        binding.messageText.visibility = View.GONE
        binding.emptyStateInclude.root.visibility = View.GONE
        binding.loadingInclude.root.visibility = View.GONE
        binding.loadingInclude.loadingText.text = getString(R.string.please_wait)

        binding.titleText.text = getString(R.string.select_file_or_folder)
        binding.titleText.isSelected = true

        binding.emptyStateInclude.icon.setOnClickListener { resetToRoot() }
        // Tapping the summary bar restarts the upload check from the first queued file, with a
        // fresh copy of the queue and a zero size total.
        binding.emptyStateInclude.root.setOnClickListener {
            pendingFiles.clear()
            pendingFiles.addAll(FTSocket.fileQueue)
            scanIndex = INITIAL_INDEX
            totalSize = 0L
            checkIfFileExistBefore()
        }
        binding.icon.setOnClickListener {
            val fileActivity = activity as? FileTransferActivity
            fileActivity?.finishTransfer(true)
        }

        // While a transfer socket is already open, the activity is told that file transfer is not
        // enabled.
        if (FTSocket.isConnected) {
            (activity as? FileTransferActivity)?.isFileTransferEnabled = false
        }

        hostDetail = (activity as? FileTransferActivity)?.hostDetail!!

        // The same displayedFiles instance is given to the adapter, so later clears and additions
        // only need a notify call.
        adapter = FileListAdapter(
            displayedFiles, this@RemoteFTFragment,
            showCheckbox, requireContext(), true, hostDetail
        )
        binding.primaryList.adapter = adapter

        setHasOptionsMenu(true)

        // Lists right away only when the device has a network and the broker session is live. If
        // FTSocket is not yet connected, the activity opens it first. Otherwise the user sees a
        // toast and the activity's progress view.
        if (ViewerUtils.isNetworkConnected(requireContext())
            && BrokerSocketListener.sessionActive
        ) {
            ViewerUtils.logDebug("Broker socket is connected", TAG)

            if (FTSocket.isConnected)
                reloadCurrentPath()
            else {
                val fileActivity = activity as? FileTransferActivity
                fileActivity?.startFileTransfer()
            }
        } else {
            ViewerUtils.logDebug("Broker socket is not connected", TAG)
            ViewerUtils.showToast(requireContext(), R.string.no_internet_connection)

            val fileActivity = activity as? FileTransferActivity
            fileActivity?.setProgressVisibility(View.VISIBLE)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The menu is rebuilt from the resource on each call, so items left from an earlier
        // inflate do not pile up.
        menu.clear() // clear previous menu
        inflater.inflate(R.menu.menu_file_list, menu)

        val addFolder = menu.findItem(R.id.action_add_folder)
        val refresh = menu.findItem(R.id.action_refresh)
        val cancel = menu.findItem(R.id.action_cancel)
        selectAllItem = menu.findItem(R.id.action_select_all)
        deselectAllItem = menu.findItem(R.id.action_deselect_all)

        val moreItem = menu.findItem(R.id.action_more)
        val icon = moreItem.icon
        // Tints the overflow icon white, because its drawable may be drawn in another color by
        // default.
        if (icon != null) {
            icon.setTint(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.white
                )
            )
        }

        // Colorize titles
        if (addFolder != null) {
            val title = SpannableString(getString(R.string.add_folder))
            title.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.black
                    )
                ),
                0,
                title.length,
                0
            )
            addFolder.title = title
        }

        if (refresh != null) {
            val title = SpannableString(getString(R.string.refresh))
            title.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.black
                    )
                ),
                0, title.length, 0
            )
            refresh.title = title
        }

        // Select All & Deselect All
        selectAllItem?.let {
            val title = SpannableString(getString(R.string.select_all))
            title.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(requireContext(), R.color.black)
                ), 0, title.length, 0
            )
            it.title = title
        }

        deselectAllItem?.let {
            val title = SpannableString(getString(R.string.deselect_all))
            title.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(requireContext(), R.color.black)
                ), 0, title.length, 0
            )
            it.title = title
        }

        // Cancel is colored red while the other item titles are set to black.
        val cancelTitle = SpannableString(getString(R.string.cancel))
        cancelTitle.setSpan(ForegroundColorSpan(Color.RED), 0, cancelTitle.length, 0)
        cancel.title = cancelTitle

        // Handle visibility based on root path
        val isRootPath = atRootPath
        addFolder.isVisible = !isRootPath

        // Show/hide based on root path
        selectAllItem?.isVisible = !isRootPath
        deselectAllItem?.isVisible = !isRootPath
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {

            R.id.action_add_folder -> {
                showAddFolderDialog()
            }

            R.id.action_refresh -> {
                // Refresh lists FTSocket.currentPath again without resetting the root flag or
                // clearing the list first.
                navigateTo(FTSocket.currentPath)
            }

            R.id.action_cancel -> {
                val fileActivity = activity as? FileTransferActivity
                fileActivity?.finishTransfer(true)
            }

            R.id.action_more -> {
                onMenuMoreOptionClick()
            }

            R.id.action_select_all -> {
                handleSelectAndDeselectAll(true)
            }

            R.id.action_deselect_all -> {
                handleSelectAndDeselectAll(false)
            }
        }
        return false
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Rebuilding the menu after a rotation reruns onCreateOptionsMenu, which resets the
        // root-based visibility of the menu items.
        requireActivity().invalidateOptionsMenu()

        // Reapply count after rotation
        Handler(Looper.getMainLooper()).postDelayed({
            updateSelectionCount()
        }, 300)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops pending callbacks and the load job so that nothing touches binding after the view
        // is destroyed.
        delayHandler.removeCallbacksAndMessages(null)
        loadJob?.cancel()
        mainHandler.removeCallbacksAndMessages(null)
    }

    override fun onConfirm() {
        when (dialogType) {
            DialogType.FILE_MISSING -> {
                // scanIndex still points at the missing file, so removing it there shifts the next
                // file into the same slot and the scan resumes from it.
                pendingFiles.removeAt(scanIndex)
                showMessageOnUi(requireContext(), getString(R.string.will_be_done))
                checkIfFileExistBefore()
            }

            DialogType.DELETE_FOLDER -> {
                showMessageOnUi(requireContext(), getString(R.string.will_be_done))

                if (FTSocket.isConnected) {
                   if (ViewerUtils.isNetworkConnected(requireContext())) {
                       // Deletes the row that was long-pressed; selectedPosition was stored in
                       // onItemLongClick before the options list was shown.
                       FTSocket.deleteRemote(displayedFiles[selectedPosition])
                   } else
                       ViewerUtils.showToast(requireContext(), R.string.no_internet_connection)
                } else
                    showDisconnected()
            }

            null -> {}
        }
    }

    /**
     * Declining the missing-file question stops the upload: the transfer count is reset, the
     * listing is requested again, selections are cleared and the loader is hidden.
     */
    fun onMessageDialogCancelled() {
        if (dialogType === DialogType.FILE_MISSING) {
            TransferState2.transferCount = 0
            requestFileList()

            refreshOnUiThread()
            clearAllSelectedFiles()

            // Hide the loading-view
            (activity as FileTransferActivity).hideLoading()
        }
    }

    override fun onItemClick(i: Int) {
        val item = displayedFiles[i]
        (activity as? FileTransferActivity)?.isFileTransferEnabled = false

        // 1 = folder
        if (item.fileType == 1 || item.fileType == 4) {
            atRootPath = false
            FTSocket.currentPath = item.filePath
            navigateTo(item.filePath)
        }
    }

    override fun onItemLongClick(position: Int) {
        val item = displayedFiles[position]

        // Headings and rows that are already selected get no options list, so selectedPosition
        // keeps its earlier value.
        if (item.isDefaultHeading || item.isItemSelected)
            return

        selectedPosition = position
        val listOptions = resources.getStringArray(R.array.menu_items_more_options)
        showListDialog(item.fileName, listOptions)
    }

    override fun onItemSelectionChanged(position: Int, item: FTData?) {
        val recyclerView = binding.primaryList
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager?

        layoutManager?.let {
            val lastVisible = it.findLastCompletelyVisibleItemPosition()

            // When the changed row is at or past the last fully visible row, the list scrolls to
            // it so the new check state is seen.
            if (position >= lastVisible) {
                recyclerView.scrollToPosition(position)
            }
        }

        item?.let {
            // Flips the item's current state. For example, a selected row becomes unselected and
            // is removed from FTSocket.selectedFiles.
            val selected = !it.isItemSelected
            setItemSelection(selected, position, it)

            adapter?.notifyItemChanged(position)
            updateSelectionCount()

            // The banner follows the shared selection list, not just this row, so it stays visible
            // while any file is still selected.
            if (FTSocket.selectedFiles.isNotEmpty())
                showBanner()
            else
                hideBanner()
        }
    }

    override fun onItemPicked(selectedValue: String) {
        val item = displayedFiles[selectedPosition]
        val name = item.fileName
        val type = item.fileType

        when (selectedValue) {
            // The second argument is true only for type 1 entries, matching the folder flag that
            // onNameEntered sends to renameRemote.
            getString(R.string.rename) -> showRenameDialog(name, type == 1)

            getString(R.string.delete) -> {
                // Entries with an empty path open no delete dialog. Setting dialogType before the
                // dialog is shown lets onConfirm send the delete.
                if (item.filePath.isNotEmpty()) {
                    dialogType = DialogType.DELETE_FOLDER
                    val title = getString(R.string.delete)
                    val message = getString(R.string.dialog_delete_folder, name)
                    val positive = getString(R.string.yes)
                    val negative = getString(R.string.no)
                    showMessageDialog(title, message, positive, negative)
                }
            }
        }
    }

    // ---------- Folder Operations ----------
    override fun onFolderCreated(folderName: String) {
        var isFolderExist = false
        CoroutineScope(Dispatchers.Main).launch {
            // The name check ignores case, so "Docs" blocks creating "docs". Only entries in
            // displayedFiles, the folder on screen, are compared.
            for (file in displayedFiles) {
                if (file.fileName.equals(folderName, ignoreCase = true)) {
                    isFolderExist = true
                    break
                }
            }
            withContext(Dispatchers.Main) {
                // The fragment may be detached by the time this runs, and requireContext would
                // then throw.
                if (!isAdded) return@withContext
                if (isFolderExist)
                    ViewerUtils.showToast(requireContext(), R.string.folder_already_exists)
                else if (FTSocket.isConnected) {
                    if (ViewerUtils.isNetworkConnected(requireContext()))
                        FTSocket.createFolder(FTSocket.currentPath, folderName)
                    else
                        ViewerUtils.showToast(requireContext(), R.string.no_internet_connection)
                } else
                    showDisconnected()
            }
        }
    }

    override fun onNameEntered(renamedValue: String) {
        if (FTSocket.isConnected) {

            if (ViewerUtils.isNetworkConnected(requireContext())) {
                val item = displayedFiles[selectedPosition]

                FTSocket.renameRemote(
                    item.filePath,
                    renamedValue, item.fileType == 1
                )

                ViewerUtils.logDebug("FT -> Remote rename file/folder called. Renamed text = $renamedValue", TAG)
            } else
                ViewerUtils.showToast(requireContext(), R.string.no_internet_connection)
        } else
            showDisconnected()
    }

    // ---------- File exist check ---------
    private fun checkIfFileExistBefore() {
        // Adds each file found on disk to totalSize and moves on. At the first missing file it
        // opens the dialog and stops without advancing. Example: three files with the second
        // missing gives totalSize equal to the first file's size, scanIndex 1 and no transfer. A
        // Yes answer removes that file and continues from index 1.
        while (scanIndex < pendingFiles.size) {
                val path = pendingFiles[scanIndex].filePath
                val name = pendingFiles[scanIndex].fileName

            if (!File(path).exists()) {
                CoroutineScope(Dispatchers.Main).launch {
                    dialogType = DialogType.FILE_MISSING
                    showMessageDialog(
                        getString(R.string.file_missing),
                        getString(R.string.file_missing_message, name),
                        getString(R.string.yes),
                        getString(R.string.no)
                    )
                }
                break
            } else totalSize += pendingFiles[scanIndex].fileSize
            scanIndex++
        }

        // The transfer starts only if the loop got past every pending file. Stopping on a missing
        // file leaves scanIndex below the size.
        CoroutineScope(Dispatchers.Main).launch {
            if (scanIndex >= pendingFiles.size) startTransfer(true)
        }
    }

    // Selects the items whose path is in the given set
    suspend fun processList(list: List<FTData>, existing: Set<String>) {
        var i = 0
        while (i < list.size) {
            val item = list[i]
            if (existing.contains(item.filePath)) {
                withContext(Dispatchers.Main) {
                    item.isItemSelected = true
                }
            }
            i++
        }
    }

    /**
     * Clears the shared selection collections and every row's flag together, so the adapter, the
     * count and the banner all show nothing selected.
     */
    fun clearAllSelectedFiles() {
        CoroutineScope(Dispatchers.Main).launch {
            FTSocket.selectedFiles.clear()
            FTSocket.selectedPaths.clear()
            for (file in displayedFiles) file.isItemSelected = false
            withContext(Dispatchers.Main) {
                adapter?.notifyDataSetChanged()
                updateSelectionCount()
                hideBanner()
            }
        }
    }

    private fun onMenuMoreOptionClick() {
        // Stays true when no selectable row is unselected, including an empty listing, so in a
        // folder Deselect All is shown instead of Select All.
        var isAllSelected = true
        CoroutineScope(Dispatchers.Main).launch {
            for (file in displayedFiles) {
                if (!file.isDefaultHeading && !file.isItemSelected) {
                    isAllSelected = false
                    break
                }
            }
            withContext(Dispatchers.Main) {
                selectAllItem?.isVisible = !atRootPath && !isAllSelected
                deselectAllItem?.isVisible = !atRootPath && isAllSelected
            }
        }
    }

    private fun handleSelectAndDeselectAll(select: Boolean) {
        CoroutineScope(Dispatchers.Main).launch {
            displayedFiles.forEachIndexed { index, file ->
                if (!file.isDefaultHeading && file.isItemSelected != select) {
                    setItemSelection(select, index, file)
                }
            }
            withContext(Dispatchers.Main) {
                adapter?.notifyDataSetChanged()
                updateSelectionCount()
                if (FTSocket.selectedFiles.isNotEmpty())
                    showBanner()
                else
                    hideBanner()
            }
        }
    }

    // ---------- Socket / FT Logic ----------
    internal fun showDisconnected() {
        val fileActivity = activity as? FileTransferActivity
        fileActivity?.resetTransfer(true)
    }

    internal fun requestFileList() {
        // The listing is started only for hosts whose osName is not recognised as Android by
        // ViewerUtils.isAndroidHost.
        if (!ViewerUtils.isAndroidHost(hostDetail.osName))
            FTSocket.getInstance().startListing()
    }

    internal fun loadRemoteListing() {
        reloadCurrentPath()
    }

    fun reloadCurrentPath() {
        val tempPath = FTSocket.currentPath

        // Any path of one character or less, or any path of two characters or less on a Unix host,
        // is treated as the root and replaced by the separator. For example, "//" on a Unix host
        // counts as the root, while "/a" on a Windows host does not.
        if (tempPath.isEmpty() || tempPath.length <= 1) {
            val sep = getPathSeparator()
            FTSocket.currentPath = sep
            atRootPath = true
        } else if (isUnixHost() && tempPath.length <= 2) {
            val sep = getPathSeparator()
            FTSocket.currentPath = sep
            atRootPath = true
        } else {
            atRootPath = false
        }

        // The old rows are cleared before the request goes out; errors from clearing the views are
        // swallowed so that navigation still runs.
        runCatching {
            binding.primaryList.removeAllViews()
            binding.primaryList.recycledViewPool.clear()
            displayedFiles.clear()
            adapter?.notifyDataSetChanged()
        }

        navigateTo(FTSocket.currentPath)
    }

    /** Shows a listing the host sent for the current folder. */
    suspend fun loadNewDataRest(list: List<FTData>) {
        // Clearing happens on the main thread because the adapter reads the same list; the new
        // items are then handed to applyLoadedData as a mutable copy.
        withContext(Dispatchers.Main) { displayedFiles.clear() }
        applyLoadedData(list.toMutableList())
    }

    fun refreshList(path: String) {
        navigateTo(path)
    }

    /** Closes the screen's "please wait" loader once the host answered. */
    fun hideProgress() {
        (activity as? FileTransferActivity)?.hideLoading()
    }

    fun hideLoader() {
        hideProgress()
    }

    fun navigateTo(path: String) {
        if (FTSocket.isConnected) {
            // The title shows the requested path at once, before any reply, and the activity
            // stores the same path as lastSessionId.
            requireActivity().runOnUiThread { binding.titleText.text = path }
            (activity as? FileTransferActivity)?.lastSessionId = path

            FTSocket.getInstance().listDirectory(path)
        } else
            showDisconnected()
    }

    fun startTransfer(resetActivityUI: Boolean) {
        // Any running transfer is cancelled and the progress counters are reset before the new
        // batch is prepared.
        FTSocket.getInstance().cancelTransfer()

        binding.emptyStateInclude.root.visibility = View.GONE

        FTSocket.setProgressCount(INITIAL_INDEX)
        FTSocket.setProgressIndex(INITIAL_INDEX)
        FTSocket.setPendingUpdate(false)
        scanIndex = INITIAL_INDEX

        (activity as? FileTransferActivity)?.clearNotification()

        val files = pendingFiles
        // The upload target is the folder currently open on the host, and files is the
        // pendingFiles list the scan has already trimmed.
        FTSocket.prepareTransfer(FTSocket.currentPath, files)

        FTUDPSocket.getInstance().isReconnectionFlow = false

        FTSocket.setHasError(false)
        FTSocket.setTotalSize(totalSize)
        FTSocket.setTransferActive(true)
        FTSocket.setIsCancelled(false)

        if (resetActivityUI) {
            (activity as? FileTransferActivity)?.showProgressDialog(files.size)
        }
    }

    /**
     * Changes the flag on displayedFiles[position] and the shared FTSocket lists together. Type 1
     * paths also go into selectedPaths, except on Windows hosts.
     */
    internal fun setItemSelection(add: Boolean, position: Int, item: FTData) {
        if (add) {
            displayedFiles[position].isItemSelected = true
            FTSocket.selectedFiles.add(item)

            if (item.fileType == 1 && !isWindowsHost()) {
                FTSocket.selectedPaths.add(item.filePath)
            }

        } else {
            displayedFiles[position].isItemSelected = false

            val files = FTSocket.selectedFiles
            // Removes only the first entry equal to the item. If the item is absent, the list
            // stays unchanged.
            val index = files.indexOf(item)
            if (index != -1) files.removeAt(index)

            if (item.fileType == 1 && !isWindowsHost()) {
                FTSocket.selectedPaths.remove(item.filePath)
            }
        }
    }

    // ---------- UI Updates ----------
    internal fun showBanner() {
        // The banner is skipped while the preference under this key is true, or while it is
        // already showing. When shown, it hides itself after 5000 ms.
        if (KeyUtils.getBooleanPref("ftH2VSuccessOnce") || bannerShown)
            return

        bannerShown = true
        binding.loadingInclude.root.visibility = View.VISIBLE

        mainHandler.postDelayed({ hideBanner() }, 5000)
    }

    internal fun hideBanner() {
        binding.loadingInclude.root.visibility = View.GONE
        bannerShown = false
        mainHandler.removeCallbacksAndMessages(null)
    }

    internal fun updateSelectionCount() {
        if (view == null) return

        var count = 0
        val label: String

        val selectedFiles = FTSocket.selectedFiles
        // Selected remote files take priority over the upload queue. The label is set only when
        // one of them is non-empty.
        if (selectedFiles.isNotEmpty()) {
            count = selectedFiles.size
            label = getString(R.string.selected_folders)
            binding.emptyStateInclude.selectionLabel.text = label
        } else {
            val queue = FTSocket.fileQueue
            if (queue.isNotEmpty()) {
                count = queue.size
                label = getString(R.string.uploads)
                binding.emptyStateInclude.selectionLabel.text = label
            }
        }

        // A count of 1 uses the singular word and 2 or more the plural, for example "3" followed
        // by the plural word. A count of 0 hides the bar.
        val suffix = if (count > 1) getString(R.string.items) else getString(
            R.string.item
        )

        binding.emptyStateInclude.selectionCount.text = String.format("%d %s", count, suffix)
        binding.emptyStateInclude.root.visibility = if (count > 0) View.VISIBLE else View.GONE
    }

    fun refreshAll() {
        refreshUi()
        dismissDialog()
        refreshOnUiThread()
    }

    internal fun refreshUi() {
        activity?.runOnUiThread { adapter?.notifyDataSetChanged() }
    }

    fun onSdCardUnmounted() {
        ViewerUtils.logDebug("FT -> SD Card Unmounted", TAG)

        val files = FTSocket.fileQueue
        // The refresh runs only when no queued file lies under the external storage directory. If
        // any queued path contains that directory, the method returns without refreshing.
        for (item in files) {
            if (item.filePath.contains(Environment.getExternalStorageDirectory().absolutePath)) {
                return
            }
        }
        requireActivity().runOnUiThread { refreshAll() }
    }

    // ---------- Common Helpers ----------
    fun getPathSeparator(): String {
        // The Windows separator is a single backslash, the Unix one is two slashes, and other
        // hosts use one slash. reloadCurrentPath's root checks depend on these lengths.
        return if (isWindowsHost()) "\\"
        else if (isUnixHost()) "//"
        else "/"
    }

    /**
     * Forces the root listing no matter how deep the current path is.
     */
    fun resetToRoot() {
        atRootPath = true
        FTSocket.currentPath = getPathSeparator()
        navigateTo(FTSocket.currentPath)
    }

    fun isWindowsHost(): Boolean {
        return ViewerUtils.isWindowsHost(hostDetail.hostOs)
    }

    internal fun isUnixHost(): Boolean {
        // Unix here means a host that ViewerUtils.isLinuxHost reports as Linux.
        return ViewerUtils.isLinuxHost(hostDetail.hostOs)
    }

    companion object {
        /**
         * The value used to reset scanIndex and the socket's progress count and progress index
         * before a scan or a transfer.
         */
        const val INITIAL_INDEX = 0

        internal val TAG: String = RemoteFTFragment::class.java.simpleName
    }
}
