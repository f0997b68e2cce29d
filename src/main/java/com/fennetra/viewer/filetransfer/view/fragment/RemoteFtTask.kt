/*
 * Runs one of several UI jobs for the remote file list, chosen by flag, with two untyped payloads
 * that each branch casts to the types it expects. Flag 0 empties the primary list and the
 * displayed files, then hands new data to loadNewDataRest off the main thread. The default branch
 * turns a host path into breadcrumb entries, stores them in tempFiles, binds them to the
 * horizontal secondary list and posts a flag-2 task that scrolls to the last crumb. Flag 1 expects
 * the recycler view first, while flag 2 expects the fragment first.
 */
package com.fennetra.viewer.filetransfer.view.fragment

import app.adapter.MultiTypeAdapter
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fennetra.viewer.R
import com.fennetra.viewer.filetransfer.model.FTBreadcrumbData
import com.fennetra.viewer.filetransfer.model.FTData
import com.fennetra.viewer.filetransfer.utils.socket.FTSocket
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.transfer.ActionHandler

// flag 0: reload the list, 1 and 2: scroll to the last item, any other: build the breadcrumb for a path
class RemoteFtTask(val flag: Int, val first: Any, val second: Any) : Runnable {

    /**
     * Builds a flag-2 task with the fragment first and the recycler view second, matching the
     * casts in that branch.
     */
    constructor(recyclerView: RecyclerView, fragment: RemoteFTFragment) : this(2, fragment, recyclerView)

    override fun run() {
        when (flag) {
            0 -> {
                val mFragment = first as RemoteFTFragment
                val mList = second as List<FTData>
                // runCatching swallows any exception from clearing the views, so the new data is
                // still loaded.
                runCatching {
                    mFragment.binding.primaryList.removeAllViews()
                    mFragment.binding.primaryList.getRecycledViewPool().clear()
                    mFragment.displayedFiles.clear()
                    mFragment.adapter?.notifyDataSetChanged()
                }

                // The clearing above runs synchronously first, so the list is already empty when
                // loadNewDataRest starts on Dispatchers.Default.
                CoroutineScope(Dispatchers.Default).launch {
                    mFragment.loadNewDataRest(mList)
                }
            }
            1 -> {
                val recyclerView = first as RecyclerView
                val filePathList = second as List<*>
                // The target is size minus one, so a three-entry list scrolls to index 2.
                recyclerView.scrollToPosition(filePathList.size - 1)
            }
            2 -> {
                val recyclerView = second as RecyclerView
                val mFragment = first as RemoteFTFragment
                recyclerView.scrollToPosition((mFragment.tempFiles.size - 1))
            }
            else -> {
                val mFragment = first as RemoteFTFragment
                val mPath = second as String
                mFragment.requireActivity().runOnUiThread(RemoteFTFragmentRunnable(mFragment, 2))

                // Counts as top level when the path is at most one character, or, on a Unix host,
                // at most two characters; the title is shown instead of the breadcrumb footer.
                if (mPath.length <= 1 || (mFragment.isUnixHost() && mPath.length <= 2)) {
                    mFragment.binding.titleText.visibility = View.VISIBLE
                    mFragment.binding.footer.visibility = View.GONE

                    // The message depends on whether FTSocket.transferList holds any entries.
                    if (FTSocket.transferList.size > 0)
                        mFragment.binding.titleText.setText(R.string.files_folders_in_temp_folder)
                    else
                        mFragment.binding.titleText.setText(R.string.no_files_found)

                } else {
                    var path: String

                    if (mFragment.isWindowsHost()) {
                        // The regex matches a single backslash, so "C:\Users\me" becomes "C: >
                        // Users > me".
                        path = mPath.replace(Regex("\\\\"), " > ").trim()
                    } else {
                        // For "/home/me/" this gives " > home > me > ", trimmed to "> home > me
                        // >"; the next line drops the leading '>'.
                        path = mPath.replace("/", " > ").trim()
                        if (path[0] == '>')
                            path = path.substring(1)
                    }

                    // Dropping a trailing '>' keeps split from producing an empty last crumb, so "
                    // home > me >" becomes " home > me ".
                    val last = path.substring(path.length - 1)
                    val strPath: String = if (last.trim() == ">")
                        path.substring(0, path.length - 1)
                    else
                        path

                    mFragment.binding.titleText.visibility = View.GONE
                    var temp = ""
                    val list = strPath.split(">").toMutableList()
                    val navigationList = ArrayList<FTBreadcrumbData>()
                    for (i in 0 until list.size) {
                        temp = temp.plus(
                            if (i == 0) {
                                list[i].trim()
                            } else {
                                // Each later segment is joined with the host's separator, so the
                                // Unix example builds "home", then "home/me".
                                if (mFragment.isWindowsHost()) {
                                    "\\".plus(list[i].trim())
                                } else {
                                    "/".plus(list[i].trim())
                                }
                            }
                        )
                        // Each crumb keeps the untrimmed segment as its label and the path
                        // accumulated so far.
                        navigationList.add(FTBreadcrumbData(list[i], temp))
                    }

                    // tempFiles is the list the flag-2 branch measures when it scrolls.
                    mFragment.tempFiles = navigationList

                    mFragment.binding.footer.visibility = View.VISIBLE
                    // A new adapter is built over tempFiles on every call.
                    mFragment.fileManager = MultiTypeAdapter(
                        mFragment.tempFiles, mFragment.requireContext(),
                        ActionHandler(mFragment, 29))

                    val recyclerView = mFragment.binding.secondaryList
                    val layoutManager = LinearLayoutManager(mFragment.requireContext(), RecyclerView.HORIZONTAL, false)
                    recyclerView.layoutManager = layoutManager
                    recyclerView.adapter = mFragment.fileManager
                    // Posting delays the scroll until the view has processed the new adapter and
                    // layout manager.
                    recyclerView.post(RemoteFtTask(recyclerView, mFragment))

                }
            }
        }
    }
}
