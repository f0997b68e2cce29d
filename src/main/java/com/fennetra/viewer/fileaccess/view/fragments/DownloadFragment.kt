/*
 * Shows the remote host's folder listing received over the shared FileAccessSocket, and lets the
 * user browse it, search it, select rows, queue downloads and send delete requests. Navigation
 * writes socket.ftRemotePath and calls loadCurrentDirectory, which asks the socket for a listing.
 * The reply comes back through loadNewData, which sorts it, restores selection from
 * socket.uploadList and replaces the files list that the adapter renders. Selection lives in three
 * places that setItemSelection keeps in step: each row's isItemSelected, socket.uploadList and,
 * for folder rows on non-Windows hosts, selectedPaths. BackPressCallback supplies the options menu
 * for this fragment and for the device list, and routes item taps to one or the other by its kind
 * value.
 */
package com.fennetra.viewer.fileaccess.view.fragments

import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import androidx.core.view.MenuProvider
import app.tasks2.TaskRunnable
import kotlin.jvm.internal.Ref
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import app.adapter.MultiTypeAdapter
import app.base.BaseDialogFragment
import app.ui.binding.FileListBaseBinding
import com.fennetra.viewer.dialog.ActionCallback
import app.dialog.FileOptionsDialog
import app.dispatch.ActionRunnable
import app.fileaccess.adapter.FileItemListener
import app.fileaccess.adapter.FileListAdapter
import app.tasks2.TaskRunnable2

import com.fennetra.viewer.R
import com.fennetra.viewer.broker.model.HostDetail
import com.fennetra.viewer.dialog.LoginDialog
import com.fennetra.viewer.fileaccess.model.FileAccessBreadCrumbData
import com.fennetra.viewer.fileaccess.model.FileAccessData
import android.os.Bundle
import androidx.profileinstaller.a_2 as SearchResultTask
import com.fennetra.viewer.fileaccess.model.ProgressData
import com.fennetra.viewer.fileaccess.model.ProgressStatus
import com.fennetra.viewer.fileaccess.utils.socket.FileAccessSocket
import com.fennetra.viewer.fileaccess.view.activities.FileAccessActivity
import com.fennetra.viewer.utils.ViewerUtils
import com.fennetra.viewer.utils.KeyUtils

import java.util.concurrent.LinkedBlockingQueue

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A fragment for managing file access operations within the app.
 *
 * This fragment provides functionality for viewing, searching, downloading,
 * and deleting files and folders on a remote host. It handles UI updates
 * and file management tasks.
 *
 * The fragment implements `FileItemListener` to handle file item interactions.
 *
 * Key functionalities include:
 * - Connecting to a file access socket for remote file operations.
 * - Navigating directories and searching for files.
 * - Deleting files and folders with confirmation dialogs.
 * - Downloading files from the host.
 * - Updating UI states based on user interactions and socket responses.
 */
class DownloadFragment : BaseDialogFragment(), FileItemListener, ActionCallback {
    /**
     * View binding set in onCreateView, so any member that touches it may only run between
     * onCreateView and onDestroyView.
     */
    internal lateinit var binding: FileListBaseBinding
    /**
     * Set in onViewCreated from the hosting activity; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mActivity: FileAccessActivity
    /**
     * Copied from the activity in onViewCreated. Its osName decides, through isWindowsHost and
     * isMacHost, the path separator and the form of the root path.
     */
    var hostDetail: HostDetail? = null
    private var multiTypeAdapter: MultiTypeAdapter? = null
    var adapter: FileListAdapter? = null
    private var optionsMenu: Menu? = null
    /**
     * Which confirmation dialog is open; onConfirm and onDialogCancel branch on it.
     */
    var dialogType: DialogType? = null
    var dialog2: LoginDialog? = null
    var searchMenuItem: MenuItem? = null
    var filterMenuItem: MenuItem? = null
    private val TAG = DownloadFragment::class.java.simpleName
    var isSearchMode = false
    /**
     * The socket singleton, fetched on first use and shared by every method here.
     */
    private val mFileAccessSocket by lazy { FileAccessSocket.getInstance() }
    /**
     * Read only by onConfirm's FILE_MISSING branch, which removes its first entry.
     */
    private val pendingDeletes = mutableListOf<FileAccessData>()
    var searchResults: MutableList<FileAccessBreadCrumbData> = arrayListOf()
    /**
     * Backing list of the adapter. loadNewData replaces its contents on the main thread, and the
     * positions passed to the item callbacks index into it.
     */
    val files: MutableList<FileAccessData> = arrayListOf()
    /**
     * When true, the next performSearch empties the list before results arrive; exitSearchMode
     * sets it back to true.
     */
    var searchReset = true
    /**
     * Paths of selected folder rows (fileType 1) on non-Windows hosts, kept in step by
     * setItemSelection and emptied by hideSelectionBar.
     */
    val selectedPaths = mutableListOf<String>()
    /**
     * True while the root listing is shown. It is set by loadCurrentDirectory and navigateToRoot,
     * and cleared as soon as a row is tapped.
     */
    var atRoot = true
    var selectMenuItem: MenuItem? = null
    var cancelMenuItem: MenuItem? = null
    /**
     * Row position chosen in confirmDeleteFolder and used later by onConfirm's DELETE_FOLDER
     * branch.
     */
    private var deleteIndex = 0
    /**
     * Main-thread handler whose pending callbacks onDestroyView drops.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    var lastProgressTime = 0L
    /**
     * Cleared when a listing arrives in loadNewData; onItemLongClick checks it together with
     * atRoot.
     */
    var isLoading = false
    /**
     * Files waiting for a delete request during a multi-delete. It is filled in onConfirm and
     * drained one file per processDownloadQueue call; LinkedBlockingQueue allows access from any
     * thread.
     */
    val downloadQueue = LinkedBlockingQueue<FileAccessData>()

    /**
     * Exits the search mode and hides the search bar
     */
    fun exitSearchMode() {
        isSearchMode = false
        searchReset = true
        binding.actionBar.visibility = View.GONE
        // Calls the socket's sendZeroIndex before the search controls are enabled again.
        mFileAccessSocket.sendZeroIndex()
        setControlsEnabled(true)
    }

    /**
     * Clears the selection of all selected files.
     */
    fun clearAllSelectedFiles() {
        // The flags are cleared on a background thread, and views are touched only after
        // withContext switches back to Main.
        CoroutineScope(Dispatchers.Default).launch {
            for (i in files.indices) {
                files[i].isItemSelected = false
            }
            withContext(Dispatchers.Main) {
                // With the search bar open, the selection bar is reset and the list redrawn
                // directly. Otherwise the refresh task runs and updateSelectionCount redraws the
                // bars from the size of uploadList.
                if (binding.layoutSearchBar.visibility == View.VISIBLE) {
                    hideSelectionBar()
                    adapter?.notifyDataSetChanged()
                } else {
                    runOnUiRefresh()
                    updateSelectionCount()
                }
            }
        }
    }

    /**
     * Hides the selection bar and resets the selection mode.
     */
    private fun hideSelectionBar() {
        adapter?.selectMode = false
        selectedPaths.clear()
        // Clearing uploadList here also drops the selection that loadNewData would otherwise
        // restore after a reload.
        getFileAccessSocket().uploadList.clear()
        binding.downloadBinding.root.visibility = View.GONE
        binding.uploadBinding.root.visibility = View.GONE
    }

    fun runOnUiRefresh() {
        // Posts DownloadTaskRunnable kind 4; nothing runs when the fragment has no activity,
        // because activity is then null.
        activity?.runOnUiThread(DownloadTaskRunnable(this, 4))
    }

    /**
     * Closes the search bar and resets search mode.
     */
    fun closeSearchBar(refresh: Boolean) {
        // Clears the query, hides the bar and the keyboard, leaves search mode if it is active,
        // and restores the search menu item and pull-to-refresh.
        binding.edtSearch.setText(null)
        binding.layoutSearchBar.visibility = View.GONE
        ViewerUtils.hideKeyboard(requireActivity(), binding.edtSearch)
        if (isSearchMode) {
            exitSearchMode()
        }
        searchMenuItem?.isVisible = true
        binding.swipeRefresh.isEnabled = true
        // Only when refresh is true does the refresh task run and the name_exist message appear
        // through showToastMessage.
        if (refresh) {
            runOnUiRefresh()
            showToastMessage()
        }
    }

    // The breadcrumb adapter, as TaskRunnable2 names it.
    var listHelper: MultiTypeAdapter?
        get() = multiTypeAdapter
        set(value) {
            multiTypeAdapter = value
        }

    // The queue of files to delete and the log, as ResultTask names them.
    val deleteQueue get() = downloadQueue

    fun appendLog(message: String?) = logDebug(message)

    /**
     * hideProgress goes through the no-argument reloadFiles, which runs UI tasks but requests no
     * new listing.
     */
    fun hideProgress() = reloadFiles()

    fun clearSelection() = clearAllSelectedFiles()

    fun refreshList() = loadCurrentDirectory(true)

    /**
     * With a Boolean, reloadFiles requests a fresh listing through loadCurrentDirectory.
     */
    fun reloadFiles(isShowProgress: Boolean) = loadCurrentDirectory(isShowProgress)

    /**
     * Each call sends one queued delete, so repeated deleteNext calls drain downloadQueue.
     */
    fun deleteNext() = processDownloadQueue()

    // The listing socket, whose currentPath a search runs in.
    val viewModel: FileAccessSocket get() = mFileAccessSocket

    /**
     * True on Windows hosts, whose paths use "\\" as the separator.
     */
    fun usesBackslashSeparator() = isWindowsHost()

    /**
     * One frame of search results: resId 100 while the host is still searching, 101 when it is
     * done. The items are appended to the list on the UI thread.
     */
    fun showSearchProgress(resId: Int, items: List<FileAccessData>) {
        activity?.runOnUiThread(SearchResultTask(resId, this, items))
    }

    fun reloadFiles() {
        // Runs DownloadTaskRunnable kind 0, dismisses the dialog and refreshes on the UI thread.
        // requireActivity throws if the fragment is detached.
        requireActivity().runOnUiThread(DownloadTaskRunnable(this, 0))
        dismissDialog()
        refreshOnUiThread()
    }

    fun getFileAccessSocket(): FileAccessSocket {
        return mFileAccessSocket
    }

    /**
     * Sets the selection state of a file item.
     */
    fun setItemSelection(shouldAdd: Boolean, index: Int, fileData: FileAccessData) {
        val socket = getFileAccessSocket()
        if (shouldAdd) {
            // index must be a valid position in files. The row flag, uploadList and selectedPaths
            // are changed together so that they stay in step.
            files[index].isItemSelected = true
            // add does not check for an existing entry, so callers must select only rows not
            // already selected, as selectAllItems and onItemLongClick do.
            socket.uploadList.add(fileData)
            if (fileData.fileType == 1 && !isWindowsHost()) {
                selectedPaths.add(
                    fileData.filePath
                )
            }
        } else {
            files[index].isItemSelected = false
            // Removes only the first entry equal to fileData; when there is no match indexOf gives
            // -1 and nothing is removed.
            val removeIndex = socket.uploadList.indexOf(fileData)
            if (removeIndex != -1) {
                socket.uploadList.removeAt(removeIndex)
            }
            if (fileData.fileType == 1 && !isWindowsHost()) {
                selectedPaths.remove(
                    fileData.filePath
                )
            }
        }
    }

    /**
     * Sends the next queued file to the socket.
     */
    fun processDownloadQueue() {
        // poll returns null on an empty queue, so the last call sends nothing but still runs
        // DownloadTaskRunnable kind 3.
        val fileData = downloadQueue.poll()
        if (fileData != null) {
            mFileAccessSocket.sendDeleteFile(fileData)
        }
        activity?.runOnUiThread(DownloadTaskRunnable(this, 3))
    }

    /**
     * Enables or disables the search controls.
     */
    fun setControlsEnabled(enabled: Boolean) {
        binding.edtSearch.isClickable = enabled
        binding.edtSearch.isFocusable = enabled
        binding.edtSearch.isFocusableInTouchMode = enabled
        binding.moreButton.isClickable = enabled
        binding.moreButton.isEnabled = enabled
        // Disabled controls are dimmed to 30% opacity.
        val alphaValue = if (enabled) 1.0f else 0.3f
        binding.edtSearch.alpha = alphaValue
        binding.moreButton.alpha = alphaValue
    }

    /**
     * Selects or unselects all items in the list based on the given boolean.
     */
    // Opens the search bar from the menu; a search runs in the folder shown.
    fun openSearchBar() {
        binding.layoutSearchBar.visibility = View.VISIBLE
        searchMenuItem?.isVisible = false
        // Pull-to-refresh stays off while the search bar is open; closeSearchBar turns it back on.
        binding.swipeRefresh.isEnabled = false
        binding.edtSearch.requestFocus()
    }

    /**
     * Works out, off the main thread, whether every selectable row is selected or none can be,
     * and lets TaskRunnable show select-all or deselect-all to match.
     */
    fun updateMenuItems() {
        // The results go to TaskRunnable kind 6 as mutable Ref.BooleanRef holders. Example: rows
        // GONE (selected), PENDING and FAILED (unselected) give false for both; rows that are all
        // PENDING or VISIBLE leave both true.
        val isAllDownloading = Ref.BooleanRef().apply { element = true }
        val isAllFileSelected = Ref.BooleanRef().apply { element = true }
        CoroutineScope(Dispatchers.Default).launch {
            // Iterates a copy, so the loop does not walk the list while the main thread replaces
            // it in loadNewData.
            for (file in files.toList()) {
                // Only rows in GONE, CANCEL or FAILED can be selected, the same rule that
                // selectAllItems and onItemLongClick use. Any such row clears isAllDownloading,
                // and an unselected one also clears isAllFileSelected.
                if (file.progressStatus == ProgressStatus.GONE || file.progressStatus == ProgressStatus.CANCEL || file.progressStatus == ProgressStatus.FAILED) {
                    isAllDownloading.element = false
                    if (!file.isItemSelected) {
                        isAllFileSelected.element = false
                    }
                }
            }
            withContext(Dispatchers.Main) {
                TaskRunnable(this@DownloadFragment, 6, isAllDownloading, isAllFileSelected).run()
            }
        }
    }

    fun selectAllItems(shouldSelect: Boolean) {
        adapter?.selectMode = shouldSelect
        for (i in files.indices) {
            // Only rows whose flag differs from the target are touched. Select-all therefore skips
            // rows already in uploadList, and deselect-all skips rows not in it, so no duplicates
            // are added.
            val shouldSelectItem = if (shouldSelect) !files[i].isItemSelected else files[i].isItemSelected
            if (shouldSelectItem && (files[i].progressStatus == ProgressStatus.GONE ||
                        files[i].progressStatus == ProgressStatus.CANCEL ||
                        files[i].progressStatus == ProgressStatus.FAILED)
            ) {
                setItemSelection(shouldSelect, i, files[i])
            }
        }
        // Redraws through DownloadTaskRunnable kind 1 once every row has been processed.
        activity?.runOnUiThread(DownloadTaskRunnable(this, 1))
    }

    /**
     * Updates the selected items count
     */
    fun updateSelectionCount() {
        // Returns while the fragment is detached, because getString below needs a context.
        if (context == null) {
            return
        }
        val size = getFileAccessSocket().uploadList.size
        val selectionText =
            if (size > 1) "$size ${getString(R.string.items_selected)}" else "$size ${getString(R.string.item_selected)}"
        binding.downloadBinding.text.text = selectionText
        binding.downloadBinding.root.visibility = if (size > 0) View.VISIBLE else View.GONE
        binding.uploadBinding.root.visibility = if (size > 0) View.VISIBLE else View.GONE
        // With nothing selected the list is refreshed. Otherwise handleBackNavigation switches the
        // toolbar into selection mode.
        if (size == 0) {
            runOnUiRefresh()
            adapter?.notifyDataSetChanged()
        } else {
            handleBackNavigation()
        }
    }

    /**
     * Determines if the host machine uses "//" as its root path.
     */
    fun isMacHost(): Boolean {
        val osName = hostDetail?.osName
        // Hosts for which ViewerUtils.isLinuxHost returns true use "//" as the root here, in
        // navigateToRoot and in loadCurrentDirectory, and get a leading "/" added to their search
        // paths.
        return ViewerUtils.isLinuxHost(osName)
    }

    /**
     * Determines if the host machine is running Windows.
     *
     * @return `true` if the host operating system is Windows, `false` otherwise.
     */
    fun isWindowsHost(): Boolean {
        val osName = hostDetail?.osName
        return ViewerUtils.isWindowsHost(osName)
    }

    /**
     * Initiates the file list loading process for the current path.
     */
    fun loadCurrentDirectory(isShowProgress: Boolean) {
        var path: String
        val socket = getFileAccessSocket()
        // A path of length 0 or 1, or of length 2 when isMacHost is true, counts as the root and
        // is replaced with the host's root form. Example: "" on a non-Windows host where isMacHost
        // is false becomes "/"; "//" on a host where it is true stays "//" and sets atRoot.
        if (socket.ftRemotePath.isEmpty() || socket.ftRemotePath.length <= 1 || (isMacHost() && socket.ftRemotePath.length <= 2)) {
            path = if (isWindowsHost()) "\\" else if (isMacHost()) "//" else "/"
            socket.ftRemotePath = path
            atRoot = true
        } else {
            atRoot = false
        }
        // Read back after the possible rewrite, so the request always uses the normalised path.
        path = socket.ftRemotePath
        // Only request the listing while the socket is connected
        if (socket.connected) {
            // TaskRunnable2 receives the progress flag and the path, and the activity keeps the
            // path in savedPath.
            requireActivity().runOnUiThread(TaskRunnable2(isShowProgress, this, path))
            mActivity.savedPath = path
            socket.requestFileList(path)
        } else {
            // Without a connection no listing is requested, and the activity's
            // showDownloadFragment(true) runs instead.
            mActivity.showDownloadFragment(true)
        }
    }

    fun showToastMessage() {
        // Shows the name_exist string through ActionRunnable kind 18, then posts
        // DownloadTaskRunnable kind 2 on a new main-thread Handler after 1200 ms.
        requireActivity().runOnUiThread(
            ActionRunnable(18, this, getString(R.string.name_exist))
        )
        Handler(Looper.getMainLooper()).postDelayed(
            DownloadTaskRunnable(this, 2),
            1200
        )
    }

    /**
     * Loads new data into the file list.
     */
    internal fun loadNewData(list: MutableList<FileAccessData>) {
        // Posts DownloadTaskRunnable kind 5 and clears isLoading before the background work
        // starts.
        activity?.runOnUiThread(DownloadTaskRunnable(this, 5))
        isLoading = false
        CoroutineScope(Dispatchers.Default).launch {
            // At the root, every entry is marked as a default heading, and onItemLongClick refuses
            // to select such rows.
            if (atRoot) {
                for (data in list) {
                    data.isDefaultHeading = true
                }
            }
            val sortOrder = com.google.android.gms.internal.auth.e_2(6)
            // Sorts in place with a FileNameComparator built from e_2(6).
            list.sortWith(FileNameComparator(sortOrder))
            // Every uploadList entry is compared against every new entry, so the cost grows with
            // the product of the two sizes.
            for (i in 0 until getFileAccessSocket().uploadList.size) {
                val path = getFileAccessSocket().uploadList[i].filePath
                for (data in list) {
                    // The match ignores case only on Windows hosts, where an entry for "/Docs/a.txt"
                    // in uploadList re-selects "/docs/A.TXT" in the new listing. This keeps the
                    // selection across a reload.
                    if (path.equals(data.filePath, isWindowsHost())) {
                        data.isItemSelected = true
                    }
                }
            }
            withContext(Dispatchers.Main) {
                // The fragment may have been removed while the background work ran; without this
                // check requireActivity below would throw.
                if (!isAdded) return@withContext
                // Runs before files is replaced; it reads only the size of uploadList.
                updateSelectionCount()
                files.clear()
                files.addAll(list)
                // With false, each row takes its status from downloadMap, so a file that is still
                // downloading keeps its progress after a reload.
                updateProgressStatuses(false)
                adapter?.notifyDataSetChanged()
                binding.rvFilesList.layoutManager?.scrollToPosition(0)
                requireActivity().runOnUiThread(DownloadTaskRunnable(this@DownloadFragment, 0))
                mActivity.hideLoading()
                // The empty-folder subtitle is shown only when the new listing has no entries.
                binding.subtitleText.visibility = if (files.size > 0) View.GONE else View.VISIBLE
                // Invalidating the menu makes BackPressCallback.onPrepareMenu call updateMenuItems
                // for the new rows.
                requireActivity().invalidateOptionsMenu()
            }
        }
    }

    /**
     * Confirms folder deletion.
     *
     * @param position The position of the folder to delete.
     */
    fun confirmDeleteFolder(position: Int) {
        // position must index files. A row with an empty filePath opens no dialog, although
        // deleteIndex is still updated.
        val folderName = files[position].fileName
        deleteIndex = position
        if (files[position].filePath.isNotEmpty()) {
            dialogType = DialogType.DELETE_FOLDER
            val deleteTitle = getString(R.string.all_delete)
            val deleteMessage = getString(R.string.do_you_want_to_delete_this, folderName)
            val deleteFolder = getString(R.string.all_delete)
            val cancellationMessage = getString(R.string.all_cancel)
            // The user's answer reaches onConfirm, which branches on the DELETE_FOLDER dialogType.
            showMessageDialog(deleteTitle, deleteMessage, deleteFolder, cancellationMessage)
        }
    }

    /**
     * Downloads a file from the given position in the list.
     */
    fun onDownloadClick(position: Int) {
        // The file is queued on the socket and its progress entry added before handleSocketResult
        // wakes an inactive download socket.
        addToDownloadList(files[position])
        handleSocketResult()
        // pendingUploadCount goes up by one per download tap; onItemCancel lowers it and closes
        // the download sockets at zero.
        mActivity.pendingUploadCount++
        mActivity.resetUploadState()
        CoroutineScope(Dispatchers.Main).launch {
            // Redraws the row on the main thread so it shows its new state.
            adapter?.notifyItemChanged(position)
        }
    }

    /**
     * Navigates up one directory in the file hierarchy.
     */
    internal fun navigateUp() {
        // Runs DownloadTaskRunnable kind 8, closes the search bar without a refresh and clears
        // uploadList, so the selection is lost on every step up.
        activity?.runOnUiThread(DownloadTaskRunnable(this, 8))
        closeSearchBar(false)
        getFileAccessSocket().uploadList.clear()
        // While a search is pending, only the message is shown and the path is left unchanged.
        if (getFileAccessSocket().searchPending) {
            showToastMessage()
            return
        }
        val socket = getFileAccessSocket()
        // At the root the activity is asked to confirm leaving the screen instead of moving up.
        if (socket.ftRemotePath == "\\" || socket.ftRemotePath.isEmpty() || socket.ftRemotePath == "/" || atRoot) {
            mActivity.confirmExit()
            return
        }
        val path = if (isWindowsHost()) {
            // Example: "C:\\Users" splits to ["C:", "Users"] and becomes "C:"; "C:" has one part,
            // so the root "\\" is loaded instead.
            val pathParts = socket.ftRemotePath.split("\\").dropLastWhile { it.isEmpty() }
            if (pathParts.size == 1) {
                navigateToRoot()
                return
            }
            pathParts.subList(0, pathParts.size - 1).joinToString("\\")
        } else {
            // Example: "/home/user" splits to ["", "home", "user"] and becomes "/home". "/home"
            // becomes "", which loadCurrentDirectory then turns into the root.
            val pathParts = socket.ftRemotePath.split("/").dropLastWhile { it.isEmpty() }
            // The && binds tighter than ||, so both the ["", x] case and the single-part case lead
            // to the root only on hosts where isMacHost is true.
            if (isMacHost() && (pathParts.size == 2 && pathParts[0] == "" || pathParts.size == 1)) {
                navigateToRoot()
                return
            }
            pathParts.subList(0, pathParts.size - 1).joinToString("/")
        }
        socket.ftRemotePath = path
        // The trimmed path is stored on the socket and then listed, with the progress indicator
        // shown.
        loadCurrentDirectory(true)
    }

    fun handleSocketResult() {
        val downloadSockets = getFileAccessSocket().downloadSockets
        // downloadSockets must hold at least two entries. The first inactive socket is sent its
        // index and connected by the activity; if both are active, nothing happens here.
        if (downloadSockets[0].isInactive()) {
            getFileAccessSocket().sendIndexNumber(downloadSockets[0].socketIndex)
            mActivity.connectDownloadSocket(downloadSockets[0])
        } else if (downloadSockets[1].isInactive()) {
            getFileAccessSocket().sendIndexNumber(downloadSockets[1].socketIndex)
            mActivity.connectDownloadSocket(downloadSockets[1])
        }
    }

    /**
     * Sets the path to the root directory based on the OS.
     */
    fun navigateToRoot() {
        // Sets atRoot before loading, because loadCurrentDirectory only sets it when the path is
        // short.
        atRoot = true
        val pathToRoot = if (isWindowsHost()) "\\" else if (isMacHost()) "//" else "/"
        getFileAccessSocket().ftRemotePath = pathToRoot
        loadCurrentDirectory(true)
    }

    /**
     * Inflates the layout of this fragment.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FileListBaseBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Handles the search submit action.
     */
    internal fun performSearch() {
        // searchReset is set to true here, so the block below always empties the list before each
        // new search.
        searchReset = true
        // The text is trimmed first, so a query made only of spaces is treated as empty.
        val searchText = KeyUtils.getTrimmedText(binding.edtSearch)
        if (searchText.isNotEmpty()) {
            ViewerUtils.hideKeyboard(requireActivity(), binding.edtSearch)
            // The header is built from currentPath before the leading "/" below may be added.
            updateSearchHeader(getFileAccessSocket().currentPath)
            // When the socket is not connected the header still changes, but no search request is
            // sent.
            if (getFileAccessSocket().connected) {
                isSearchMode = true
                setControlsEnabled(false)
                binding.actionBar.visibility = View.VISIBLE
                hideSelectionBar()
                if (searchReset) {
                    searchReset = false
                    files.clear()
                    adapter?.notifyDataSetChanged()
                }
                val socket = getFileAccessSocket()
                // Hosts for which isMacHost is true need a leading "/", so one is added to the
                // path that is stored and sent.
                if (isMacHost() && !socket.currentPath.startsWith("/")) {
                    socket.currentPath = "/" + socket.currentPath
                }
                socket.sendSearchRequest(socket.currentPath, searchText)
            }
        } else {
            // The message is a fixed English string, not a string resource.
            ViewerUtils.showToastMessage(requireActivity(), "Enter text to search")
        }
    }

    /**
     * Sets a folder path text in the header when performing a search.
     */
    fun updateSearchHeader(currentPath: String) {
        // Only a path that is exactly "\\" or "/" shows the host name. Otherwise the last segment
        // is used: "/home/docs" gives "Search Results in docs".
        if (currentPath == "\\" || currentPath == "/") {
            binding.titleText.text = "Search Results in " + hostDetail?.hostName
        } else {
            val folderName = if (isWindowsHost()) {
                currentPath.split("\\")
            } else {
                currentPath.split("/")
            }
            if (folderName.isNotEmpty()) {
                binding.titleText.visibility = View.VISIBLE
                binding.downloadBar.visibility = View.GONE
                binding.titleText.text =
                    "Search Results in " + folderName[folderName.size - 1]
            }
        }
    }

    /**
     * This method is called when the fragment's view is destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Removes every callback and message queued on mainHandler. The delayed tasks from
        // showToastMessage and onConfigurationChanged use their own Handler objects and are not
        // affected.
        mainHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Method sets up the toolbar
     */
    fun setupToolbar() {
        binding.toolbar.navigationIcon = null
        // The context must be an AppCompatActivity; any other host throws ClassCastException.
        val activity = context as AppCompatActivity
        activity.setSupportActionBar(binding.toolbar)
        activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        activity.supportActionBar?.subtitle = hostDetail?.hostName
        activity.supportActionBar?.title = activity.getString(R.string.files)
    }

    /**
     * Updates the progress status of all files in the list.
     */
    fun updateProgressStatuses(isProgressGone: Boolean) {
        for (fileData in files) {
            // Rows with no downloadMap entry keep their status. For rows that have one, true
            // resets the status to GONE and false copies the status from the entry.
            val progressData = getFileAccessSocket().downloadMap[fileData.filePath]
            progressData?.let {
                if (isProgressGone) {
                    fileData.progressStatus = ProgressStatus.GONE
                } else {
                    fileData.progressStatus = it.status
                }
            }
        }
    }

    /**
     * Shows the options dialog for the given file or folder item.
     * Exits search mode first.
     */
    override fun showItemOptions(position: Int, fileData: FileAccessData?) {
        if (isSearchMode) {
            exitSearchMode()
        }
        // fileData must not be null; the !! throws NullPointerException otherwise.
        val fileName = fileData!!.fileName
        val dialog = FileOptionsDialog(requireContext(), this, position, fileName)
        dialog.show((requireContext() as FragmentActivity).supportFragmentManager, dialog.dialogTag)
    }

    /**
     * Sets the visibility of the search bar UI elements.
     */
    fun setSearchBarVisible(visible: Boolean) {
        // INVISIBLE keeps each button's space, so the bar layout does not shift when the buttons
        // swap.
        binding.sortButton.visibility = if (visible) View.INVISIBLE else View.VISIBLE
        binding.backButton.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Switches the toolbar into selection mode, or updates the search bar
     * buttons while the search bar is shown.
     */
    fun handleBackNavigation() {
        // While the search bar is shown, only its buttons change and the toolbar is left as it is.
        if (binding.layoutSearchBar.visibility == View.VISIBLE) {
            setSearchBarVisible(true)
            return
        }
        val activity = context as AppCompatActivity
        // Swaps the up indicator and flags selection mode in the activity. The search and upload
        // menu items are hidden until the selection ends.
        activity.supportActionBar?.setHomeAsUpIndicator(R.drawable.action_selection_bar)
        mActivity.isSelectionMode = true
        searchMenuItem?.isVisible = false
        filterMenuItem?.isVisible = false
    }

    /**
     * Cancels the progress for the given file path.
     */
    fun cancelProgress(filePath: String?) {
        // A null path or a path with no entry changes nothing, but the whole map is logged either
        // way.
        filePath?.let {
            getFileAccessSocket().downloadMap[it]?.apply {
                this.status = ProgressStatus.CANCEL
                this.progress = 0
            }
        }
        Log.e(TAG, "FileAccessDownloadProgressData ${getFileAccessSocket().downloadMap}")
    }

    /**
     * Synchronizes the state of the adapter with the data from the socket.
     */
    @Synchronized
    internal fun updateDownloadProgress(fileAccessData: FileAccessData?) {
        // Null means a full redraw; otherwise only the matching row is redrawn with fileAccessData
        // as its payload.
        if (fileAccessData == null) {
            adapter?.notifyDataSetChanged()
        } else {
            // @Synchronized covers only starting the coroutine; the lookup itself runs later on a
            // background thread.
            CoroutineScope(Dispatchers.Default).launch {
                // indexOf uses FileAccessData equality, so a file that is no longer in the list
                // causes no redraw.
                val index = files.indexOf(fileAccessData)
                if (index != -1) {
                    withContext(Dispatchers.Main) {
                        // notify item changed with payload (index, data)
                        // This triggers onBindViewHolder with the data specified.
                        adapter?.notifyItemChanged(index, fileAccessData)
                    }
                }
            }
        }
    }

    /**
     * Logs messages with [DownloadFragment] intro for easier debugging.
     * @param message The message to log.
     */
    fun logDebug(message: String?) {
        // Adds a fixed prefix so this screen's lines can be told apart in the log.
        val logMessage = "FILE ACCESS (Download) -> $message"
        ViewerUtils.logDebug(logMessage, TAG)
    }

    /**
     * Called when the fragment's view is ready for use.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The host activity must be a FileAccessActivity; the cast throws otherwise.
        mActivity = getActivity() as FileAccessActivity
        hostDetail = mActivity.mHostDetail
        mActivity.setStatusBarStyle(R.color.darkDivider, false)
        setupToolbar()
        val toolbar = binding.toolbar
        // Each TextView in the toolbar scrolls as a marquee. isSelected must be true for the
        // marquee to run, and a repeat limit of -1 makes it scroll forever.
        for (i in 0 until toolbar.childCount) {
            when (val childView = binding.toolbar?.getChildAt(i)) {
                null -> {
                    throw IndexOutOfBoundsException()
                }

                is TextView -> {
                    val textView: TextView = childView
                    textView.ellipsize = TextUtils.TruncateAt.MARQUEE
                    textView.isSelected = true
                    textView.marqueeRepeatLimit = -1
                }
            }
        }
        // The menu provider is active only while the view is RESUMED and is removed together with
        // the view lifecycle.
        requireActivity().addMenuProvider(BackPressCallback(this, 1), viewLifecycleOwner, Lifecycle.State.RESUMED)
        binding.titleText.text = getString(R.string.download_to_device, hostDetail?.hostName)
        binding.subtitleText.visibility = View.GONE
        binding.downloadBinding.root.visibility = View.GONE
        // The adapter is given the files list itself, so changes to files appear after a notify
        // call.
        adapter = FileListAdapter(files, this, false, requireContext(), true, hostDetail)
        binding.rvFilesList.adapter = adapter
        (binding.rvFilesList.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        binding.titleText.isSelected = true
        // Every button routes back to this fragment through DownloadClickListener, and the number
        // picks the action.
        binding.downloadBinding.cancelButton.setOnClickListener(DownloadClickListener(this, 4))
        binding.uploadBinding.cancelButton.setOnClickListener(DownloadClickListener(this, 0))
        binding.uploadBinding.actionButton.setOnClickListener(DownloadClickListener(this, 5))
        binding.clearButton.setOnClickListener(DownloadClickListener(this, 6))
        binding.refreshButton.setOnClickListener(DownloadClickListener(this, 7))
        binding.edtSearch.setOnEditorActionListener(SearchEditorActionListener(this))
        binding.edtSearch.addTextChangedListener(InputTextWatcher(this, 0))
        binding.ivClearSearch.setOnClickListener(DownloadClickListener(this, 1))
        binding.swipeRefresh.setOnRefreshListener(RefreshCallback(this, 2))
        // The first listing is requested only when the socket is connected; otherwise the
        // activity's checkHostVersion runs.
        if (getFileAccessSocket().connected) {
            loadCurrentDirectory(true)
        } else {
            mActivity.checkHostVersion()
        }
    }

    /**
     * This method is called when an item is clicked in the file list.
     */
    override fun onItemClick(position: Int, fileData: FileAccessData?) {
        // Any tap clears atRoot, which lets onItemLongClick through afterwards.
        atRoot = false
        // When no row is selected a tap opens a folder; once any row is selected, taps toggle the
        // selection instead.
        if (fileData != null && files.none { it.isItemSelected }) {
            // Only fileType 1 and 4 open as folders; a tap on other types does nothing here.
            if ((fileData.fileType == 1 || fileData.fileType == 4)) {
                // While a search is pending, a folder in GONE state only has its path stored and
                // the message shown; no listing is requested.
                if (getFileAccessSocket().searchPending) {
                    if (files[position].progressStatus == ProgressStatus.GONE) {
                        closeSearchBar(false)
                        getFileAccessSocket().ftRemotePath = fileData.filePath
                        showToastMessage()
                    }
                } else {
                    closeSearchBar(false)
                    // A folder opens only when its status is GONE.
                    if (files[position].progressStatus == ProgressStatus.GONE) {
                        getFileAccessSocket().ftRemotePath = fileData.filePath
                        loadCurrentDirectory(true)
                    }
                }
            }
        } else if (fileData != null) {
            // Only rows in GONE, CANCEL or FAILED can be toggled.
            if (fileData.progressStatus == ProgressStatus.GONE || fileData.progressStatus == ProgressStatus.CANCEL || fileData.progressStatus == ProgressStatus.FAILED
            ) {
                val recyclerView = binding.rvFilesList
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
                var lastVisibleItemPosition = -1
                layoutManager?.let {
                    lastVisibleItemPosition = it.findLastCompletelyVisibleItemPosition()
                    // findLastCompletelyVisibleItemPosition returns -1 when no row is fully
                    // visible, and then every position scrolls into view.
                    if (position >= lastVisibleItemPosition) {
                        recyclerView.scrollToPosition(position)
                    }
                }
                setItemSelection(!fileData.isItemSelected, position, fileData)
                handleBackNavigation()
                updateSelectionCount()
                adapter?.notifyItemChanged(position)
            }
        }
    }

    /**
     * Callback method to handle cancellation of an item.
     */
    override fun onItemCancel(position: Int, fileData: FileAccessData?) {
        // A PENDING row is removed from the socket's queue. A VISIBLE row is in transfer, so each
        // download socket is also told to cancel it.
        if (files[position].progressStatus == ProgressStatus.PENDING) {
            files[position].progressStatus = ProgressStatus.CANCEL
            getFileAccessSocket().downloadQueue.remove(fileData)
            cancelProgress(fileData?.filePath)
        } else if (files[position].progressStatus == ProgressStatus.VISIBLE) {
            files[position].progressStatus = ProgressStatus.CANCEL
            cancelProgress(fileData?.filePath)
            for (socket in getFileAccessSocket().downloadSockets) {
                socket.cancelProgress(fileData)
            }
        }
        adapter?.notifyItemChanged(position)
        // The count goes down on every cancel tap, whatever status the row had.
        mActivity.pendingUploadCount--
        mActivity.resetUploadState()
        val queue = mActivity.pendingUploadCount
        // When no requests are left, every download socket is asked to close with the reason
        // "cancelled-by-user".
        if (queue == 0) {
            for (socket in getFileAccessSocket().downloadSockets) {
                socket.requestClose("cancelled-by-user")
            }
        }
    }

    /**
     * Meant for the cancel of the missing-file dialog. BaseDialogFragment.onCancel is final, so
     * the dialog's cancel does not reach this.
     */
    fun onDialogCancel() {
        // Only the FILE_MISSING dialog clears the selection.
        if (dialogType == DialogType.FILE_MISSING) {
            clearAllSelectedFiles()
        }
    }

    /**
     * Called when the configuration of the device changes.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Runs DownloadTaskRunnable kind 7 300 ms after the change, on a new main-thread Handler.
        Handler(Looper.getMainLooper()).postDelayed(DownloadTaskRunnable(this, 7), 300)
    }

    /**
     * Callback method to handle long item clicks.
     *
     * @param position The position of the item within the data set.
     * @param fileAccessData The data associated with the item, if applicable.
     */
    override fun onItemLongClick(position: Int, fileAccessData: FileAccessData?) {
        // At the root a long press works only while isLoading is true. Rows that are default
        // headings, already selected or in a non-selectable status are ignored.
        if (atRoot && !isLoading) {
            return
        }
        if (fileAccessData != null && !fileAccessData.isDefaultHeading && !fileAccessData.isItemSelected) {
            if ((fileAccessData.progressStatus == ProgressStatus.GONE ||
                        fileAccessData.progressStatus == ProgressStatus.CANCEL ||
                        fileAccessData.progressStatus == ProgressStatus.FAILED)
            ) {
                // Enters select mode and redraws every row, because each row's selection controls
                // change.
                adapter?.selectMode = true
                setItemSelection(true, position, files[position])
                handleBackNavigation()
                adapter?.notifyDataSetChanged()
                updateSelectionCount()
                // Selecting by long press ends an active search.
                if (isSearchMode) {
                    exitSearchMode()
                }
            }
        }
    }

    /**
     * Callback to handle the selection state change of an item in the file list.
     */
    override fun onItemSelectChanged(position: Int, fileAccessData: FileAccessData?) {
        val recyclerView = binding.rvFilesList
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
        var lastVisibleItemPosition = -1
        // Uses the same scroll rule as onItemClick: a row at or below the last fully visible
        // position is scrolled into view.
        layoutManager?.let {
            lastVisibleItemPosition = it.findLastCompletelyVisibleItemPosition()
            if (position >= lastVisibleItemPosition) {
                recyclerView.scrollToPosition(position)
            }
        }
        if (fileAccessData != null) {
            // Toggles the row, then redraws it and updates the count.
            setItemSelection(!fileAccessData.isItemSelected, position, fileAccessData)
            adapter?.notifyItemChanged(position)
            updateSelectionCount()
        }
    }

    /**
     * Called when the user confirms an action in a dialog.
     */
    override fun onConfirm() {
        when (dialogType) {
            DialogType.DELETE_FOLDER -> {
                logDebug("Deleting folder")
                // The DELETE_FOLDER work runs on a background thread; the row is removed only
                // after switching to Main.
                CoroutineScope(Dispatchers.Default).launch {
                    if (getFileAccessSocket().connected) {
                        if (ViewerUtils.isNetworkConnected(
                                requireContext()
                            )
                        ) {
                            // deleteIndex comes from confirmDeleteFolder. With no connection or no
                            // network nothing is sent and the row stays.
                            mFileAccessSocket.sendDeleteFile(files[deleteIndex])
                        } else {
                            ViewerUtils.showToast(requireContext(), R.string.no_internet)
                            return@launch
                        }
                    } else {
                        mActivity.showDownloadFragment(true)
                        return@launch
                    }
                    withContext(Dispatchers.Main) {
                        val currentAdapter = adapter
                        // Removes the row at deleteIndex from the adapter's list, then notifies
                        // both the range and the whole data set.
                        currentAdapter?.files?.removeAt(deleteIndex)
                        currentAdapter?.notifyItemRangeRemoved(
                            deleteIndex,
                            1
                        )
                        adapter?.notifyDataSetChanged()
                    }
                }
            }

            DialogType.DELETE_MULTIPLE_FOLDER -> {
                if (getFileAccessSocket().connected) {
                    if (ViewerUtils.isNetworkConnected(
                            requireContext()
                        )
                    ) {
                        // Every selected file is queued. processDownloadQueue sends the first one,
                        // and each later deleteNext call sends the next.
                        downloadQueue.addAll(getFileAccessSocket().uploadList)
                        showMessageOnUi(
                            context,
                            getString(R.string.progress_dialog_loading_content)
                        )
                        processDownloadQueue()
                    } else {
                        ViewerUtils.showToast(requireContext(), R.string.no_internet)
                    }
                } else {
                    mActivity.showDownloadFragment(true)
                }
            }

            DialogType.FILE_MISSING -> {
                // Removes the first pending entry; an empty list throws IndexOutOfBoundsException.
                pendingDeletes.removeAt(0)
                showMessageOnUi(
                    requireContext(),
                    getString(R.string.progress_dialog_loading_content)
                )
            }

            else -> {}
        }
    }

    /**
     * Adds the given file data to the download list.
     */
    fun addToDownloadList(fileData: FileAccessData) {
        val socket = getFileAccessSocket()
        socket.downloadQueue.add(fileData)
        // Keyed by path, so queuing the same path again replaces its progress entry while the
        // queue gets a second element.
        socket.downloadMap[fileData.filePath] = ProgressData(
            fileData.filePath,
            fileName = fileData.fileName,
        )
    }

    /**
     * The confirmation dialogs this screen can show; onConfirm branches on the one stored in
     * dialogType.
     */
    enum class DialogType {
        DELETE_FOLDER,
        FILE_MISSING,
        DELETE_MULTIPLE_FOLDER,
    }
}

/**
 * Options menu of the file access screens while the fragment's view is resumed. kind 1 is the
 * remote list (DownloadFragment): search, the switch to the upload screen, select and deselect
 * all. kind 0 is the device list (UploadFragment): select and deselect all.
 */
class BackPressCallback(private val fragment: BaseDialogFragment, private val kind: Int) : MenuProvider {
    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        // The inflated items are stored in the fragment's fields so that its other methods can
        // show or hide them later.
        menuInflater.inflate(R.menu.file_access_menu, menu)
        val search = menu.findItem(R.id.faMenuSearch)
        val upload = menu.findItem(R.id.faMenuUpload)
        val selectAll = menu.findItem(R.id.faMenuSelectAll)
        val deselectAll = menu.findItem(R.id.faMenuDeselectAll)
        // kind 1 casts the fragment to DownloadFragment and any other kind casts it to
        // UploadFragment; a fragment of the other class throws ClassCastException.
        if (kind == 1) {
            (fragment as DownloadFragment).apply {
                searchMenuItem = search
                filterMenuItem = upload
                selectMenuItem = selectAll
                cancelMenuItem = deselectAll
            }
        } else {
            // The device list has no search or upload-screen action, so both items are hidden.
            search.isVisible = false
            upload.isVisible = false
            (fragment as UploadFragment).apply {
                selectMenuItem = selectAll
                deselectMenuItem = deselectAll
            }
        }
    }

    override fun onPrepareMenu(menu: Menu) {
        // Runs each time the menu is prepared, including after the invalidateOptionsMenu call in
        // loadNewData.
        if (kind == 1) {
            (fragment as DownloadFragment).updateMenuItems()
        } else {
            (fragment as UploadFragment).onMenuMoreOptionClick()
        }
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        // Returns true for the four handled items and false for any other, which passes the tap
        // on.
        when (menuItem.itemId) {
            // Search and upload are hidden for kinds other than 1, so these two casts are reached
            // only from DownloadFragment.
            R.id.faMenuSearch -> (fragment as DownloadFragment).openSearchBar()
            // Opens a new UploadFragment through the activity.
            R.id.faMenuUpload -> (fragment as DownloadFragment).mActivity.showFragment(UploadFragment())
            R.id.faMenuSelectAll -> if (kind == 1) {
                (fragment as DownloadFragment).selectAllItems(true)
            } else {
                (fragment as UploadFragment).selectAllItems(true)
            }
            R.id.faMenuDeselectAll -> if (kind == 1) {
                (fragment as DownloadFragment).clearAllSelectedFiles()
            } else {
                (fragment as UploadFragment).clearAllSelectedFiles()
            }
            else -> return false
        }
        // Marks the tap as consumed.
        return true
    }
}
