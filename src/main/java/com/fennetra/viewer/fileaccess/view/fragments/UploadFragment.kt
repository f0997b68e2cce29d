/*
 * Shows a browsable list of local folders and files from which the user picks items to upload to a
 * remote host, and starts those uploads. Navigation state lives in two activity lists read here as
 * pathStack and nameStack; loadFileList reads a folder on a background coroutine, then on the main
 * thread fills fileList, rebuilds the breadcrumbs and restores selection and progress. Selection,
 * queued uploads and per-file progress live in the FileAccessSocket singleton's uploadList,
 * uploadQueue and uploadMap, so taps, select-all, upload and cancel change that state and then
 * refresh the adapter and selection bar. upload moves the selection into the queue and starts up
 * to two upload sockets. A long press records clickedPosition and dialogType, which onConfirm
 * reads later to delete the item.
 */
package com.fennetra.viewer.fileaccess.view.fragments

import app.fileaccess.adapter.FileItemListener
import app.fileaccess.adapter.FileListAdapter
import app.base.BaseDialogFragment
import app.adapter.MultiTypeAdapter
import app.ui.binding.MainScreenBinding3
import app.dialog2.SessionDialog
import app.dispatch.ActionRunnable

import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.children
import androidx.documentfile.provider.DocumentFile
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager

import com.fennetra.viewer.R
import com.fennetra.viewer.broker.model.HostDetail
import com.fennetra.viewer.fileaccess.model.FileAccessBreadCrumbData
import com.fennetra.viewer.fileaccess.model.FileAccessData
import com.fennetra.viewer.fileaccess.model.ProgressData
import com.fennetra.viewer.fileaccess.model.ProgressStatus
import com.fennetra.viewer.fileaccess.utils.socket.FileAccessSocket
import com.fennetra.viewer.fileaccess.view.activities.FileAccessActivity
import com.fennetra.viewer.utils.KeyUtils
import com.fennetra.viewer.utils.KeyUtils.getStringPref
import com.fennetra.viewer.utils.KeyUtils.openFile
import com.fennetra.viewer.utils.KeyUtils.treeUri
import com.fennetra.viewer.utils.ViewerUtils
import com.fennetra.viewer.utils.ViewerUtils.isWindowsOs
import com.fennetra.viewer.utils.ViewerUtils.logDebug as printLog

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UploadFragment : BaseDialogFragment(), FileItemListener {
    lateinit var binding: MainScreenBinding3
    lateinit var mActivity: FileAccessActivity
    lateinit var mHostDetail: HostDetail

    /**
     * Adapter for the breadcrumb row; loadFileList replaces it each time a folder loads.
     */
    private var fileListAdapter: MultiTypeAdapter? = null
    /**
     * Built over fileList itself, so changes to fileList show only after a notify call on this
     * adapter.
     */
    var uploadAdapter: FileListAdapter? = null
    /**
     * Set just before a message dialog is shown so that onConfirm knows which action the
     * confirmation belongs to.
     */
    private var dialogType: DialogType? = null

    var uploadJob: Job? = null
    var selectMenuItem: MenuItem? = null
    var deselectMenuItem: MenuItem? = null
    private val TAG = UploadFragment::class.java.simpleName
    /**
     * Row index saved by onItemLongClick and read back by onConfirm when a delete is confirmed.
     */
    private var clickedPosition = 0
    var pendingTimestamp = 0L

    /**
     * Selection, queue, progress map, remote target path and upload sockets all come from this one
     * shared instance, not from fields of the fragment.
     */
    private val mFileAccessSocket by lazy { FileAccessSocket.getInstance() }
    val fileAccessSocket: FileAccessSocket get() = mFileAccessSocket
    private val isSelectable = true

    /**
     * Rows currently shown, with folders first and then files; the list object stays the same, and
     * its contents are cleared and refilled on each load.
     */
    val fileList = mutableListOf<FileAccessData>()

    /**
     * Copy of uploadList taken once in onViewCreated; later selection changes do not update it.
     */
    val selectedUploadFiles = ArrayList<FileAccessData>()

    /**
     * Registered in a property initializer, so registration happens while the fragment is being
     * constructed, which the Activity Result API requires to be before the fragment is started.
     */
    val activityResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), RefreshCallback(this, 1))

    /**
     * Stack of folder paths, kept in the activity; the last entry is the folder on screen.
     */
    val pathStack
        get() = mActivity.pendingDownloads

    /**
     * Display names matching pathStack. A default heading pushes a path without a name, so
     * pathStack holds one more entry than nameStack.
     */
    val nameStack
        get() = mActivity.pendingUploads

    /**
     * Empty string when no folder has been entered, which loadFileList treats as "no files".
     */
    val currentPath get() = if (pathStack.isNotEmpty()) pathStack[pathStack.size - 1] else ""

    /**
     * Pairs nameStack[i] with pathStack[i + 1] after a home crumb made from lastStatusText and
     * pathStack[0]. For example, paths [A, A/x, A/x/y] and names [x, y] give (label, A), (x, A/x),
     * (y, A/x/y). pathStack must hold at least one entry and one more entry than nameStack.
     */
    val breadCrumbs: MutableList<FileAccessBreadCrumbData>
        get() {
            val list = mutableListOf<FileAccessBreadCrumbData>()
            val homeStack = FileAccessBreadCrumbData(mActivity.lastStatusText, mActivity.pendingDownloads[0])
            list.add(homeStack)
            for (i in nameStack.indices) {
                val stack = FileAccessBreadCrumbData(nameStack[i], mActivity.pendingDownloads[i + 1])
                list.add(stack)
            }
            return list
        }

    companion object {
        /**
         * Starts the first inactive upload socket, preferring index 0: it sends that socket's
         * index and then asks the activity to connect it. If both sockets are busy, nothing
         * happens. Index 1 is read only when socket 0 is active.
         */
        fun openFirstSelectedFile(uploadFragment: UploadFragment) {
            val uploadSockets = uploadFragment.mFileAccessSocket.uploadSockets
            if (uploadSockets[0].isInactive()) {
                uploadFragment.mFileAccessSocket.sendIndexNumber(uploadSockets[0].socketIndex)
                uploadFragment.mActivity.connectUploadSocket(uploadSockets[0])
            } else if (uploadSockets[1].isInactive()) {
                uploadFragment.mFileAccessSocket.sendIndexNumber(uploadSockets[1].socketIndex)
                uploadFragment.mActivity.connectUploadSocket(uploadSockets[1])
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = MainScreenBinding3.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mActivity = activity as FileAccessActivity
        mHostDetail = mActivity.mHostDetail
        // The last argument is true outside night mode, so the status bar styling follows the
        // current day/night setting.
        mActivity.setStatusBarStyle(R.color.mainBgColor, (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) != Configuration.UI_MODE_NIGHT_YES)
        setupToolbar()
        // Toolbar title and subtitle text views scroll as a marquee; isSelected must be true for
        // the marquee to run, and -1 repeats it without limit.
        for (child in binding.toolbar.children) {
            if (child is TextView) {
                child.ellipsize = TextUtils.TruncateAt.MARQUEE
                child.isSelected = true
                child.marqueeRepeatLimit = -1
            }
        }

        // Tied to the view lifecycle and to RESUMED, so the provider is removed with the view and
        // acts only while the fragment is resumed.
        requireActivity().addMenuProvider(BackPressCallback(this, 0), viewLifecycleOwner, Lifecycle.State.RESUMED)
        binding.statusText.visibility = View.GONE
        binding.titleText.isSelected = true

        uploadAdapter = FileListAdapter(fileList, this, true, requireActivity(), false, mHostDetail)
        binding.rvLocalFiles.adapter = uploadAdapter
        binding.uploadBar.btnClose.setOnClickListener(UploadClickListener(this, 1))
        binding.uploadBar.btnUpload.setOnClickListener(UploadClickListener(this, 0))
        binding.logoImage.setOnClickListener(UploadClickListener(this, 2))
        binding.refreshLayout.setOnRefreshListener(RefreshCallback(this, 0))
        // The selected count is read from the shared uploadList, so a selection made earlier in
        // the session is shown at once.
        binding.uploadBar.tvSelectedCount.text = requireContext().getString(2131821281, mFileAccessSocket.uploadList.size)
        binding.uploadBar.tvUploadPath.isSelected = true
        binding.uploadBar.tvUploadPath.text = requireContext().getString(R.string.upload_to, mFileAccessSocket.ftRemotePath)
        selectedUploadFiles.addAll(mFileAccessSocket.uploadList)

        // Resumes the folder on top of the stack if there is one; otherwise the empty state is
        // shown.
        val fileItem = if (pathStack.isNotEmpty()) currentPath else null
        if (fileItem.isNullOrEmpty()) {
            showNoFiles()
        } else {
            loadFileList(fileItem)
        }
    }

    override fun onItemClick(i: Int, data: FileAccessData?) {
        val fileItem = fileList[i]
        // Rows that are pending, uploading, cancelled or failed ignore taps.
        if (fileItem.progressStatus != ProgressStatus.GONE) return

        // If it's a default heading folder
        if (fileItem.isDefaultHeading) {
            // The heading's name becomes the label of the home breadcrumb. Only pathStack gets the
            // path here, which keeps pathStack one entry longer than nameStack.
            mActivity.lastStatusText = fileItem.fileName
            val path = fileItem.filePath
            pathStack.add(path)
            navigateTo(path)
            return
        }

        // If any file is selected, handle selection change and return
        if (fileList.any { it.isItemSelected }) {
            // While selection mode is active, a tap toggles the row instead of opening it.
            onItemCheckChanged(i, fileItem)
            return
        }

        val path = fileItem.filePath
        val file = File(path)
        // The file may have been removed since the list was read, so the toast is followed by a
        // reload of the current folder to drop the stale row.
        if (!file.exists()) {
            ViewerUtils.showToastMessage(requireContext(), "File is not available.")
            if (currentPath.isNotEmpty()) {
                navigateTo(currentPath)
            }
            return
        }

        // Navigate if directory and no item is selected
        if (file.isDirectory) {
            // Both stacks are pushed together so that breadCrumbs stays aligned.
            pathStack.add(path)
            nameStack.add(fileItem.fileName)
            navigateTo(path)
            return
        }

        // Open file if no selection and not a directory
        openFile(path, requireActivity())
    }

    override fun onItemLongClick(i: Int, data: FileAccessData?) {
        // Long press does nothing while the list shows default headings.
        if (hasDefaultHeading()) return

        val fileItem = fileList[i]
        val progressStatus = fileItem.progressStatus
        // Offers deletion only for an unselected, non-heading row that is idle, cancelled or
        // failed.
        if (!fileItem.isDefaultHeading && !fileItem.isItemSelected && (progressStatus == ProgressStatus.GONE || progressStatus == ProgressStatus.CANCEL || progressStatus == ProgressStatus.FAILED)) {
            clickedPosition = i
            val fileName = fileItem.fileName
            // Outside primary external storage, plain File deletion is not used; deleting there
            // needs a granted SD card tree, so the permission dialog is shown first when none
            // exists for the current path.
            if (isOutsideExternalStorage() && !(KeyUtils.hasSdCardPermission(requireContext(), currentPath))) {
                //File is on sd card, request required permission.
                logDebug("Show SDCard Permission Dialog")
                SessionDialog(requireContext(), "").apply {
                    target = UploadFragmentCallback(this@UploadFragment)
                }.show()
            } else {
                dialogType = DialogType.DELETE
                showMessageDialog(
                    getString(R.string.delete_file),
                    getString(R.string.item_delete_msg, fileName),
                    getString(R.string.delete_file),
                    getString(R.string.cancel_button)
                )
            }
        }
    }

    override fun onItemCancel(i: Int, data: FileAccessData?) {
        // The row's own status decides the branch, while data is used to match sockets and the
        // uploadMap key.
        val fileItem = fileList[i]
        // A pending file may already be held by a socket, so any such socket's job is cancelled
        // and the file is also taken off the queue.
        if (fileItem.progressStatus == ProgressStatus.PENDING) {
            fileItem.progressStatus = ProgressStatus.CANCEL
            fileItem.isItemSelected = false

            for (socket in mFileAccessSocket.uploadSockets) {
                if (data == socket.currentFile) {
                    socket.job?.cancel()
                }
            }
            mFileAccessSocket.uploadQueue.remove(data)
            data?.filePath?.let { path ->
                mFileAccessSocket.uploadMap[path]?.run {
                    status = ProgressStatus.CANCEL
                    progress = 0
                }
            }
        } else if (fileItem.progressStatus == ProgressStatus.VISIBLE) {
            fileItem.progressStatus = ProgressStatus.CANCEL
            data?.filePath?.let { path ->
                mFileAccessSocket.uploadMap[path]?.run {
                    status = ProgressStatus.CANCEL
                    progress = 0
                }
            }
            for (socket in mFileAccessSocket.uploadSockets) {
                socket.cancelProgress(data)
            }
        }

        uploadAdapter?.notifyItemChanged(i)

        // Keeps the activity's pending count in step with the cancelled item before its download
        // state is reset.
        mActivity.pendingDownloadCount--
        mActivity.resetDownloadState()
        updateSelectionBar()
    }

    override fun onItemCheckChanged(i: Int, data: FileAccessData?) {
        // Puts the adapter in select mode.
        uploadAdapter?.selectMode = true
        val rv = binding.rvLocalFiles
        val lm = rv.layoutManager as LinearLayoutManager?
        if (lm != null) {
            // Scrolls when the toggled row is at or past the last fully visible row, so it ends up
            // on screen.
            val lastVisiblePosition = lm.findLastCompletelyVisibleItemPosition()
            if (i >= lastVisiblePosition) {
                rv.scrollToPosition(i)
            }
        }

        if (data != null) {
            if (data.isItemSelected) {
                data.isItemSelected = false
                data.currentRemotePath = ""
                mFileAccessSocket.uploadList.remove(data)
            } else {
                data.isItemSelected = true
                // A selected item records the remote target at the moment it is selected;
                // deselecting clears it.
                data.currentRemotePath = mFileAccessSocket.ftRemotePath
                mFileAccessSocket.uploadList.add(data)
                // The first selection switches the toolbar to its selection look.
                showSelectionToolbar()
            }
            uploadAdapter?.notifyItemChanged(i)
            updateSelectionBar()
        }
    }

    fun updateEmptyView(isDataAvailable: Boolean) {
        if (isDataAvailable) {
            binding.statusText.visibility = View.GONE
        } else {
            binding.statusText.visibility = View.VISIBLE
        }
    }

    /**
     * Clears the shared selection, the activity's pending queue and its count on a background
     * coroutine, then refreshes the list and leaves selection mode on the main thread.
     */
    fun clearAllSelectedFiles() {
        refreshOnUiThread()
        CoroutineScope(Dispatchers.Default).launch {
            mFileAccessSocket.uploadList.clear()
            // uploadList is already empty, so this only clears the rows' flags and remote paths.
            selectAllItems(false)

            mActivity.pendingQueue.clear()
            mActivity.downloadState = 1
            mActivity.pendingDownloadCount = 0

            withContext(Dispatchers.Main) {
                uploadAdapter?.notifyDataSetChanged()
                uploadAdapter?.multiSelect = true
                updateSelectionBar()
                exitSelectionMode()
            }
        }
    }

    /**
     * Changes only rows whose flag differs and whose status is GONE, CANCEL or FAILED, so the same
     * row is not added twice and rows that are queued or uploading keep their state.
     */
    fun selectAllItems(enable: Boolean) {
        for (i in fileList.indices) {
            if (enable != fileList[i].isItemSelected) {
                if (fileList[i].progressStatus == ProgressStatus.GONE || fileList[i].progressStatus == ProgressStatus.CANCEL || fileList[i].progressStatus == ProgressStatus.FAILED) {
                    fileList[i].isItemSelected = enable
                    if (enable) {
                        mFileAccessSocket.uploadList.add(fileList[i])
                        fileList[i].currentRemotePath = mFileAccessSocket.ftRemotePath
                    } else {
                        mFileAccessSocket.uploadList.remove(fileList[i])
                        fileList[i].currentRemotePath = ""
                    }
                }
            }
        }
        activity?.runOnUiThread(UploadRunnable(this, 0))
    }

    fun updateSelectionBar() {
        // Returns early once the fragment is detached, because requireContext would throw.
        if (context == null) return

        // The bar shows the count of the shared selection while anything is selected.
        if (mFileAccessSocket.uploadList.isNotEmpty()) {
            binding.uploadBar.root.visibility = View.VISIBLE
            val selectedCount = mFileAccessSocket.uploadList.size
            binding.uploadBar.tvSelectedCount.text = requireContext().getString(2131821281, selectedCount)
        } else {
            // When nothing is selected, the bar is hidden; selection mode is left only when the
            // activity has no pending uploads counted.
            if (mActivity.pendingDownloadCount != 0) {
                binding.uploadBar.root.visibility = View.GONE
            } else {
                binding.uploadBar.root.visibility = View.GONE
                exitSelectionMode()
            }
        }
    }

    fun resetSelectionState() = exitSelectionMode()

    // A short note on the upload screen, such as an SD card being mounted or removed.
    fun showMessage(message: String) {
        context?.let { ViewerUtils.showToastMessage(it, message) }
    }

    fun exitSelectionMode() {
        mActivity.isSelectionMode = false
        setupToolbar()
    }

    /**
     * True when the first row is a default heading, meaning the list shows headings rather than a
     * folder's contents.
     */
    fun hasDefaultHeading(): Boolean = fileList.isNotEmpty() && fileList[0].isDefaultHeading

    fun isOutsideExternalStorage(): Boolean {
        // A plain substring test: with external storage at "/storage/emulated/0", a path such as
        // "/storage/card/DCIM" counts as outside.
        return currentPath.contains(Environment.getExternalStorageDirectory().absolutePath).not()
    }

    enum class DialogType {
        STORAGE_PERMISSION, DELETE
    }

    fun showNoFiles() {
        activity?.runOnUiThread(UploadRunnable(this, 3))
    }

    /**
     * Function to load file list.
     */
    fun loadFileList(path: String?) {
        // Null or empty paths show the empty state instead of reading the file system.
        if (path.isNullOrEmpty()) {
            showNoFiles()
            return
        }

        activity?.runOnUiThread(UploadRunnable(this, 4))

        CoroutineScope(Dispatchers.Default).launch {
            val mFolders = mutableListOf<FileAccessData>()
            val mFiles = mutableListOf<FileAccessData>()

            // listFiles returns null when the path is not a readable directory, which leaves both
            // lists empty and shows the empty view.
            val files = File(path).listFiles()

            files?.let { list ->
                for (file in list) {
                    val fileInfo = FileAccessData()
                    fileInfo.fileName = file.name
                    fileInfo.filePath = file.path
                    fileInfo.fileLMD = file.lastModified()
                    fileInfo.fileSize = file.length()
                    if (file.isDirectory) {
                        fileInfo.isDir = true
                        mFolders.add(fileInfo)
                    } else {
                        fileInfo.isDir = false
                        mFiles.add(fileInfo)
                    }
                }
                // Folders and files are sorted separately with FileAccessData's own ordering, then
                // files are appended so that all folders come first.
                mFolders.sort()
                mFiles.sort()
                mFolders.addAll(mFiles)
            }

            for (i in mFolders.indices) {
                // Restores check marks by looking each new row up in the shared selection; this
                // depends on FileAccessData equality, because these are new objects.
                mFolders[i].isItemSelected = mFileAccessSocket.uploadList.contains(mFolders[i])
            }

            withContext(Dispatchers.Main) {
                // The fragment may have been detached while the folder was read; in that case the
                // result is dropped.
                if (context == null) return@withContext
                fileList.clear()
                fileList.addAll(mFolders)
                // Rows with an entry in uploadMap take their upload status from it, so progress
                // survives navigation.
                updateProgressStatus(false)
                exitSelectionMode()
                binding.titleText.visibility = View.GONE
                binding.actionRow.visibility = View.VISIBLE

                val breadCrumbList = breadCrumbs
                fileListAdapter = MultiTypeAdapter(breadCrumbList, requireContext(), UploadFragmentCallback(this@UploadFragment))
                with(binding.rvBreadCrumbs) {
                    adapter = fileListAdapter
                    visibility = View.VISIBLE
                    post(ActionRunnable(19, this, breadCrumbList))
                }
                updateEmptyView(mFolders.isNotEmpty())
                updateSelectionBar()
                uploadAdapter?.multiSelect = isSelectable
                uploadAdapter?.notifyDataSetChanged()
                binding.loadingBar.visibility = View.GONE

                binding.rvLocalFiles.layoutManager?.scrollToPosition(0)
                // Asks the activity to rebuild the options menu so the select and deselect items
                // follow the new contents.
                activity?.invalidateOptionsMenu()
            }
        }
    }

    fun navigateTo(path: String) {
        // The selection is cleared before loading, so selected items do not carry into another
        // folder and the bar hides at once.
        mFileAccessSocket.uploadList.clear()
        loadFileList(path)
        updateSelectionBar()
    }

    /**
     * Rows without an uploadMap entry keep their current status; isClear resets matched rows to
     * GONE instead of copying the stored status.
     */
    fun updateProgressStatus(isClear: Boolean) {
        for (data in fileList) {
            val uploadFileData = mFileAccessSocket.uploadMap[data.filePath]
            if (uploadFileData != null) {
                if (isClear) {
                    data.progressStatus = ProgressStatus.GONE
                } else {
                    data.progressStatus = uploadFileData.status
                }
            }
        }
    }

    fun setupToolbar() {
        binding.toolbar.navigationIcon = null
        (context as AppCompatActivity).run {
            setSupportActionBar(binding.toolbar)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.title = getString(R.string.file_access)
            supportActionBar?.subtitle = mHostDetail.hostName
        }
    }

    fun showSelectionToolbar() {
        mActivity.isSelectionMode = true
        (context as AppCompatActivity).run {
            supportActionBar?.setHomeAsUpIndicator(R.drawable.close_icn)
        }
    }

    /**
     * Null refreshes every row. Otherwise the row's index is found off the main thread, and only
     * that row is notified, with data as the payload. A file not in the current list (index -1)
     * causes no update.
     */
    fun updateProgressData(data: FileAccessData?) {
        if (data == null) {
            uploadAdapter?.notifyDataSetChanged()
        } else {
            CoroutineScope(Dispatchers.Default).launch {
                val index = fileList.indexOf(data)
                if (index != -1) {
                    withContext(Dispatchers.Main) {
                        uploadAdapter?.notifyItemChanged(index, data)
                    }
                }
            }
        }
    }

    fun upload() {
        CoroutineScope(Dispatchers.Default).launch {
            for (data in mFileAccessSocket.uploadList) {
                // Each selected file is deselected whether it ends up queued or marked failed.
                data.isItemSelected = false
                val remotePath = mFileAccessSocket.ftRemotePath
                val fileName = data.fileName
                val osName = mHostDetail.osName ?: ""
                // Remote paths of 247 bytes or more are marked as failed for such hosts
                if (isWindowsOs(osName) && (remotePath + fileName).toByteArray(Charsets.UTF_8).size >= 247) {
                    mFileAccessSocket.uploadMap[data.filePath] = ProgressData(
                        filePath = data.filePath,
                        status = ProgressStatus.FAILED,
                        fileName = data.fileName
                    )
                    continue
                }
                // The pending count and queue grow together, and each queued file gets a fresh
                // progress entry keyed by its local path.
                mActivity.pendingDownloadCount++
                mFileAccessSocket.uploadQueue.add(data)
                mFileAccessSocket.uploadMap[data.filePath] = ProgressData(filePath = data.filePath, fileName = data.fileName)
            }

            // Nothing was queued and nothing is pending, so a toast is shown and the selection and
            // progress map are reset; this also removes the FAILED entries just written.
            if (mFileAccessSocket.uploadQueue.isEmpty() && mActivity.pendingDownloadCount == 0) {
                withContext(Dispatchers.Main) {
                    ViewerUtils.showToast(requireContext(), 2131821532)
                    mFileAccessSocket.uploadList.clear()
                    mFileAccessSocket.uploadMap.clear()
                    updateSelectionBar()
                    updateProgressData(null)
                }
            } else {
                // One socket is started for a single file; a second call starts the other socket
                // too when more than one file was selected and that socket is inactive.
                openFirstSelectedFile(this@UploadFragment)
                if (mFileAccessSocket.uploadList.size > 1) {
                    openFirstSelectedFile(this@UploadFragment)
                }
                // Rows take their new statuses from uploadMap before the selection is cleared and
                // the list is redrawn.
                updateProgressStatus(false)
                mFileAccessSocket.uploadList.clear()
                withContext(Dispatchers.Main) {
                    updateSelectionBar()
                    uploadAdapter?.notifyDataSetChanged()
                    mActivity.resetDownloadState()
                }
            }
        }
    }

    fun onMenuMoreOptionClick() {
        // Both flags start true and can only be turned off by the loop.
        var isAllUploading = true
        var isAllFileSelected = true
        CoroutineScope(Dispatchers.Default).launch {
            for (i in fileList.indices) {
                // Only rows that are idle, cancelled or failed count: such a row clears
                // isAllUploading, and clears isAllFileSelected too if it is not selected. The loop
                // stops once both are false. Example: one selected idle row plus one uploading row
                // leaves isAllFileSelected true, so Deselect is shown.
                if (fileList[i].progressStatus == ProgressStatus.GONE || fileList[i].progressStatus == ProgressStatus.CANCEL || fileList[i].progressStatus == ProgressStatus.FAILED) {
                    isAllUploading = false
                    if (!fileList[i].isItemSelected) {
                        isAllFileSelected = false
                    }
                }
                if (!isAllUploading && !isAllFileSelected) {
                    break
                }
            }
            withContext(Dispatchers.Main) {
                // While headings are shown, both menu items keep whatever visibility they already
                // had.
                if (!hasDefaultHeading()) {
                    if (fileList.isNotEmpty() && !isAllUploading) {
                        if (isAllFileSelected) {
                            selectMenuItem?.isVisible = false
                            deselectMenuItem?.isVisible = true
                        } else {
                            deselectMenuItem?.isVisible = false
                            selectMenuItem?.isVisible = true
                        }
                    } else {
                        selectMenuItem?.isVisible = false
                        deselectMenuItem?.isVisible = false
                    }
                }
            }
        }
    }

    override fun onItemUpdated(i: Int, data: FileAccessData?) {
        // Not used
    }

    fun logDebug(message: String) {
        printLog("FILE ACCESS (Upload) -> $message", TAG)
    }

    override fun onConfirm() {
        when (dialogType) {
            DialogType.STORAGE_PERMISSION -> {
                // The all-files-access settings screen exists only from Android 11 (API 30); on
                // older versions confirming does nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    val intent = Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION)
                    startActivity(intent)
                }
            }

            DialogType.DELETE -> {
                // Uses the row recorded by onItemLongClick.
                val path = fileList[clickedPosition].filePath
                if (isOutsideExternalStorage()) {
                    //Delete SD card file logic start here
                    // Delete the existing file
                    val itemName = fileList[clickedPosition].fileName
                    // Walks the granted tree from the treeUri root down to the current
                    // folder. Segments start at index 3. For example, "/storage/card/DCIM/Camera"
                    // splits into ["", "storage", "card", "DCIM", "Camera"], so DCIM and Camera
                    // are visited. When the grant is the whole volume, every segment is descended.
                    // Otherwise, segments already named in the grant are skipped.
                    val folderName: Array<String> = currentPath.split("/").toTypedArray()
                    var fileCopy: DocumentFile? = DocumentFile.fromTreeUri(
                        requireContext(),
                        Uri.parse(treeUri)
                    )
                    if (folderName.size > 3) {
                        for (i in 3 until folderName.size) {
                            // The tree URI built from the stored sdCardName preference stands for
                            // a grant of the whole volume.
                            fileCopy = if (("content://com.android.externalstorage.documents/tree/" + getStringPref("sdCardName", "") + ":") == treeUri) {
                                fileCopy?.findFile(folderName[i])
                            } else if (treeUri.contains(folderName[i])) {
                                continue
                            } else {
                                fileCopy?.findFile(folderName[i])
                            }
                        }
                    }
                    // If any step of the walk found no match, the chain is null and nothing is
                    // deleted or reported; the folder is still reloaded below.
                    fileCopy?.findFile(itemName)?.let {
                        if (it.delete()) {
                            logDebug("SD card Deleted successfully")
                            ViewerUtils.showToast(requireContext(), R.string.delete_success)
                        }
                    }
                    if (pathStack.isNotEmpty()) {
                        loadFileList(currentPath)
                    }
                    //Delete SD card file logic end here
                } else {
                    showMessageOnUi(context, getString(R.string.deleting))
                    CoroutineScope(Dispatchers.Default).launch {
                        Log.e(TAG, "deleteFolder path : $path")
                        // deleteRecursively removes folders with their contents and returns false
                        // if any part could not be deleted, in which case some files may already
                        // be gone; no toast is shown then.
                        val deleted = File(path).deleteRecursively()
                        withContext(Dispatchers.Main) {
                            if (deleted) {
                                ViewerUtils.showToastMessage(requireContext(), getString(R.string.delete_success))
                            }
                            // The folder is reloaded whether or not the delete succeeded, so the
                            // list shows what is actually left on disk.
                            if (pathStack.isNotEmpty()) {
                                loadFileList(currentPath)
                            }
                            refreshOnUiThread()
                        }
                    }
                }
            }

            else -> {}
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The delayed post runs on the main thread 300 ms after the configuration change.
        Handler(Looper.getMainLooper()).postDelayed(UploadRunnable(this, 1), 300)
    }
}
