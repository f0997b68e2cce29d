package app.transfer

import android.app.Dialog
import android.util.Log
import com.fennetra.viewer.dialog.RefreshListener
import com.fennetra.viewer.filetransfer.utils.UploadLogsWorker
import com.fennetra.viewer.filetransfer.utils.socket.FTSocket
import com.fennetra.viewer.filetransfer.view.activity.FileTransferActivity
import com.fennetra.viewer.filetransfer.view.fragment.LocalFTFragment
import com.fennetra.viewer.filetransfer.view.fragment.RemoteFTFragment
import com.fennetra.viewer.utils.ViewerUtils
import database.AppComponentProvider
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import androidx.recyclerview.widget.RecyclerView
import app.filetransfer.FileListAdapter
import com.fennetra.viewer.filetransfer.model.FTData

/**
 * Shared implementation of several small callbacks: [id] selects the behaviour
 * and [mObj] holds the object the callback works on:
 * - 8: mObj is a dialog, closed when its button is pressed (onRefresh).
 * - 27: mObj is the UploadLogsWorker; the answer of the log upload (Callback).
 * - 28, 29: mObj is the LocalFTFragment or the RemoteFTFragment; a breadcrumb was picked
 *   (handleNavigation).
 */
class ActionHandler(@JvmField var mObj: Any?, @JvmField val id: Int) : RefreshListener, Callback<Any> {

    companion object {
        const val DEFAULT_ID = 0
    }

    override fun onRefresh() {
        (mObj as Dialog).dismiss()
    }

    fun handleNavigation(position: Int, path: String) {
        when (id) {
            28 -> {
                val fragment = mObj as LocalFTFragment
                // Failures while resetting the list are swallowed so that navigation still goes
                // ahead.
                runCatching {
                    fragment.binding.recyclerView.g0()
                    fragment.binding.recyclerView.recycledViewPool.a()
                }
                // With no path entries left there is nothing to go back to, so the transfer screen
                // is closed.
                if (FTSocket.pathStack.size <= 0) {
                    (fragment.activity as FileTransferActivity).exitFileTransfer()
                } else {
                    // Drop every path entry above the selected position.
                    for (index in FTSocket.nameStack.size - 1 downTo 0) {
                        if (index == position - 1) {
                            break
                        }
                        FTSocket.pathStack.removeAt(index + 1)
                        FTSocket.nameStack.removeAt(index)
                    }
                    fragment.loadDirectory(path, false, true)
                }
            }

            else -> {
                val fragment = mObj as RemoteFTFragment
                runCatching {
                    fragment.binding.recyclerView.g0()
                    fragment.binding.recyclerView.recycledViewPool.a()
                    fragment.remoteFiles.clear()
                    fragment.adapter?.notifyDataChanged()
                }
                // The path is stored before loading begins, so the load sees the new current
                // directory.
                FTSocket.currentRemotePath = path
                fragment.loadRemoteDirectory(path)
            }
        }
    }

    override fun onFailure(call: Call<Any>, t: Throwable) {
        val uploadLogsWorker = mObj as UploadLogsWorker
        Log.e(uploadLogsWorker.TAG, "Upload API failure")
        ViewerUtils.writeLog("Upload API failure", uploadLogsWorker.TAG)
    }

    override fun onResponse(
        call: Call<Any>,
        response: Response<Any>
    ) {
        // A response that is not successful neither records logs nor completes the upload.
        if (response.isSuccessful) {
            val uploadLogsWorker = mObj as UploadLogsWorker
            val dao = AppComponentProvider.getInstance(uploadLogsWorker.context).database.transferLogsDao()
            val sessionId = uploadLogsWorker.mSessionLogData.sessionId
            // Each uploaded file's record is removed, so the next pass finds only what is left.
            for (log in uploadLogsWorker.transferLogs) {
                dao.deleteUploaded(sessionId, log.fileName, log.fileSizeLong)
            }
            uploadLogsWorker.onUploadComplete()

        }
    }

}

// The names ActionHandler uses when a breadcrumb empties a file list and opens another folder.

internal fun RecyclerView.g0() = removeAllViews()

internal fun RecyclerView.RecycledViewPool.a() = clear()

internal val RemoteFTFragment.remoteFiles: ArrayList<FTData>
    get() = displayedFiles

internal fun FileListAdapter.notifyDataChanged() = notifyDataSetChanged()

internal fun RemoteFTFragment.loadRemoteDirectory(path: String) = navigateTo(path)
