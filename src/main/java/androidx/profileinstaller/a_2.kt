/*
 * A Runnable whose run() casts its stored target and payload to the types that the task in c
 * expects, then acts on the result code in d. Task 0 forwards the code and payload to a
 * DiagnosticsCallback. Task 1 updates a DownloadFragment's file list and views. Every other task
 * value handles the reply to a remote new-folder request on a FileTransferActivity. Every field is
 * fixed at construction, and a target or payload of the wrong type fails with ClassCastException
 * only when run() executes.
 */
package androidx.profileinstaller

import com.fennetra.viewer.fileaccess.view.fragments.DownloadFragment
import com.fennetra.viewer.filetransfer.utils.socket.FTSocket
import com.fennetra.viewer.filetransfer.view.activity.FileTransferActivity
import com.fennetra.viewer.utils.ViewerUtils
import androidx.recyclerview.widget.RecyclerView
import java.io.Serializable

// c selects the task run() performs, d is the result code, e the target and f the payload.
class a_2 private constructor(
    @JvmField val c: Int,
    @JvmField val d: Int,
    @JvmField val e: Any?,
    @JvmField val f: Any?
) : Runnable {

    /**
     * Fixes the task at 1, so the list becomes the payload that task 1 casts back to List.
     */
    constructor(resultCode: Int, fragment: DownloadFragment, list: List<*>) : this(1, resultCode, fragment, list)

    /**
     * The task comes last here and the target first, the reverse of the primary constructor's
     * order.
     */
    constructor(target: Any?, resultCode: Int, payload: Serializable?, kind: Int) : this(kind, resultCode, target, payload)

    override fun run() {
        val resultCode = d
        val payload = f
        val target = e
        when (c) {
            // The payload is passed on without a cast and may be null.
            0 -> {
                (target as ProfileInstaller.DiagnosticsCallback).onResultReceived(resultCode, payload)
            }
            1 -> {
                val fragment = target as DownloadFragment
                val data = payload as List<*>
                // Only codes 100 and 101 change anything, and any other code leaves the fragment
                // untouched.
                when (resultCode) {
                    100 -> {
                        fragment.isLoading = true
                        val combined = fragment.files
                        // The old size is read before addAll so that the reported range starts
                        // there: 5 existing files plus 3 new ones report rows 5 to 7 as inserted.
                        val start = combined.size
                        @Suppress("UNCHECKED_CAST")
                        combined.addAll(data as Collection<Nothing>)
                        val adapter = fragment.adapter
                        // With no adapter the rows are still added to files, but no insertion is
                        // reported.
                        if (adapter != null) {
                            adapter.itemObservable.notifyItemRangeInserted(start, data.size)
                        }
                        fragment.binding.noDataView.setVisibility(8)
                    }
                    101 -> {
                        fragment.searchReset = true
                        // The header is updated and the empty view shown only when the list holds
                        // no files at all.
                        if (fragment.files.size <= 0) {
                            fragment.updateSearchHeader(fragment.viewModel.currentPath)
                            fragment.binding.noDataView.setVisibility(0)
                        }
                        val context = fragment.requireContext()
                        ViewerUtils.showToast(context, 2131821512)
                        fragment.binding.loadingView.setVisibility(8)
                        fragment.setControlsEnabled(true)
                    }
                }
            }
            else -> {
                val activity = target as FileTransferActivity
                val folderName = payload as String
                val remoteFragment = activity.getRemoteFragment()
                // With no remote fragment nothing is logged and no toast is shown.
                if (remoteFragment != null) {
                    val debugTag = "RemoteFTFragment"
                    val message = "FT -> Add new folder ack = $resultCode"
                    ViewerUtils.logDebug(message, debugTag)

                    // Codes 7 and 13 both navigate again to FTSocket.currentPath, while -8 and
                    // every other code only pick a message.
                    val toast = when (resultCode) {
                        7 -> {
                            ViewerUtils.logDebug("FT -> Remote New folder created successfully", debugTag)
                            // The folder name from the payload is passed as a format argument only
                            // for code 7.
                            val msg = remoteFragment.getString(2131821492, folderName)
                            remoteFragment.navigateTo(FTSocket.currentPath)
                            msg
                        }
                        13 -> {
                            ViewerUtils.logDebug("FT -> Remote same folder name already exist", debugTag)
                            val msg = remoteFragment.getString(2131821509)
                            remoteFragment.navigateTo(FTSocket.currentPath)
                            msg
                        }
                        -8 -> {
                            ViewerUtils.logDebug("FT -> No write permission at HOST end", debugTag)
                            remoteFragment.getString(2131821470)
                        }
                        else -> {
                            ViewerUtils.logDebug("FT -> Remote error creating new folder", debugTag)
                            remoteFragment.getString(2131821483)
                        }
                    }
                    // Once a remote fragment exists, the loader is hidden and the chosen message
                    // shown for every result code.
                    remoteFragment.hideLoader()
                    val context = remoteFragment.requireContext()
                    ViewerUtils.showToastMessage(context, toast)
                }
            }
        }
    }
}

/** Task 1 tells the list's adapter about the appended rows; the adapter itself notifies. */
private val RecyclerView.Adapter<*>.itemObservable: RecyclerView.Adapter<*>
    get() = this
