package com.fennetra.viewer.fileaccess.view.fragments

import android.os.Build
import android.os.Environment
import android.view.View
import com.fennetra.viewer.R
import com.fennetra.viewer.fileaccess.model.FileAccessData
import com.fennetra.viewer.utils.KeyUtils

/**
 * Posted for UploadFragment. kind 0–3 selects an action, and any other value shows the progress
 * layout.
 */
class UploadRunnable(
    private val fragment: UploadFragment,
    private val kind: Int
) : Runnable {

    override fun run() {
        when(kind) {
            0 -> fragment.apply {
                uploadAdapter?.notifyDataSetChanged()
                updateSelectionBar()
            }
            1 -> fragment.apply {
                if (mActivity.pendingDownloads.size > 0) {
                    // Runs only while downloads are pending.
                    binding.listView.scrollToPosition(breadCrumbs.size - 1)
                }
            }
            2 -> fragment.apply {
                // Started transfers are reset only when the host has closed, and then the
                // selection is cleared and the empty view shown.
                if (isOutsideExternalStorage()) {
                    if (!fileAccessSocket.connected) {
                        fileAccessSocket.uploadSockets.forEach {
                            if (it.transferStarted) it.resetRequest()
                        }
                    }
                    clearAllSelectedFiles()
                    resetSelectionState()
                    showNoFiles()
                } else if (pathStack.size <= 0) {
                    showNoFiles()
                }
            }
            3 -> fragment.apply {
                // Any exception from these grid calls is swallowed so the rest of the reset still
                // runs.
                runCatching {
                    binding.gridView.stopScroll()
                    binding.gridView.recycledViewPool.clear()
                }
                binding.breadCrumbBar.visibility = View.GONE
                binding.uploadBar.barLayout.visibility = View.GONE
                val noFiles = getString(R.string.no_files)
                binding.titleText.visibility = View.VISIBLE
                binding.titleText.text = noFiles
                pathStack.clear()
                nameStack.clear()
                fileAccessSocket.uploadList.clear()
                updateEmptyView(true)
                exitSelectionMode()
                // The list is cleared before the root entries are added, so repeated runs never
                // duplicate them.
                fileList.clear()
                val context = requireActivity()
                val addList = ArrayList<FileAccessData>()
                // Internal storage is always the first entry.
                val path = Environment.getExternalStorageDirectory().absolutePath
                addList.add(
                    FileAccessData(
                        "Internal Storage",
                        path,
                        isDefaultHeading = true
                    )
                )
                // The SD card is listed only on Android 10 (Q) and lower, and only when a
                // non-empty root path is returned.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                    if (KeyUtils.getExternalStorageRoot(context).isNotEmpty()) {
                        addList.add(
                            FileAccessData(
                                "SD Card",
                                KeyUtils.getExternalStorageRoot(context),
                                isDefaultHeading = true
                            )
                        )
                    }
                }
                // Each public folder is listed only if hasFiles returns true. The order is fixed:
                // Music, Pictures, Movies, DCIM, Downloads.
                var mPath = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_MUSIC
                ).absolutePath
                if (KeyUtils.hasFiles(mPath)) {
                    addList.add(
                        FileAccessData(
                            "My Music",
                            mPath,
                            isDefaultHeading = true
                        )
                    )
                }
                mPath = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES
                ).absolutePath
                if (KeyUtils.hasFiles(mPath)) {
                    addList.add(
                        FileAccessData(
                            "My Pictures",
                            mPath,
                            isDefaultHeading = true
                        )
                    )
                }
                mPath = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_MOVIES
                ).absolutePath
                if (KeyUtils.hasFiles(mPath)) {
                    addList.add(
                        FileAccessData(
                            "My Videos",
                            mPath,
                            isDefaultHeading = true
                        )
                    )
                }
                mPath = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DCIM
                ).absolutePath
                if (KeyUtils.hasFiles(mPath)) {
                    addList.add(
                        FileAccessData(
                            "My Photos",
                            mPath,
                            isDefaultHeading = true
                        )
                    )
                }
                mPath = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS
                ).absolutePath
                if (KeyUtils.hasFiles(mPath)) {
                    addList.add(
                        FileAccessData(
                            "My Downloads",
                            mPath,
                            isDefaultHeading = true
                        )
                    )
                }

                // The adapter and options menu are refreshed only after the whole list is filled.
                fileList.addAll(addList)
                uploadAdapter?.notifyDataSetChanged()
                activity?.invalidateOptionsMenu()
            }
            else -> fragment.binding.apply {
                progressLayout.visibility = View.VISIBLE
                // Failures are swallowed, and the progress layout stays visible either way.
                runCatching {
                    val tempRecyclerView = gridView

                    tempRecyclerView.stopScroll()

                    tempRecyclerView.recycledViewPool.clear()
                }
            }
        }
    }
}
