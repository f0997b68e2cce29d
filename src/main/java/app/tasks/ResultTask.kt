package app.tasks

import com.fennetra.viewer.fileaccess.view.activities.FileAccessActivity
import com.fennetra.viewer.session.utils.BestProxyManager
import com.fennetra.viewer.session.utils.socket.SessionSocket
import com.fennetra.viewer.session.view.activity.SessionActivity
import com.fennetra.viewer.utils.ViewerUtils
import com.fennetra.viewer.fileaccess.view.fragments.DownloadFragment
import com.fennetra.viewer.session.utils.StatusListener

/**
 * Each kind casts target to a different type, so a mismatched pair throws ClassCastException: 2
 * FileAccessActivity (delete answer), 3 BestProxyManager (next best-proxy try), other kinds
 * SessionActivity (seconds left). (Kinds 0 and 1, a SideSheetBehavior settle step and a value
 * callback that no app code builds, are left out.)
 */
class ResultTask(private val arg: Int, private val kind: Int, private val target: Any) : Runnable {

    /**
     * Kind 4 reaches the else branch, which treats target as a SessionActivity.
     */
    constructor(arg: Int, target: SessionActivity) : this(arg, 4, target)
    override fun run() {
        when (kind) {
            2 -> (target as FileAccessActivity).apply {
                logMessage("Deleting folder")
                downloadFragment?.runOnUiRefresh()
                downloadFragment?.apply {
                    appendLog("Delete file/folder ack = $arg")
                    val queue = deleteQueue
                    // Only report the result once every queued delete has finished
                    when (arg) {
                        -8 -> if (queue.size == 0) {
                            ViewerUtils.showToast(requireContext(), 2131821470)
                            hideProgress()
                            clearSelection()
                            refreshList()
                        } else deleteNext()
                        9 -> if (queue.size == 0) {
                            ViewerUtils.showToast(requireContext(), 2131821476)
                            // In search mode, progress stays shown and the list is not reloaded.
                            if (!browseState().isSearchMode) {
                                hideProgress()
                                reloadFiles(true)
                            }
                        } else deleteNext()
                        else -> if (queue.size == 0) {
                            ViewerUtils.showToast(requireContext(), 2131821484)
                            hideProgress()
                            clearSelection()
                            refreshList()
                        } else deleteNext()
                    }
                }
            }
            3 -> (target as BestProxyManager).apply {
                logBestProxy("5 Best proxy counter = $proxyRetryCounter")
                if (isDirect) {
                    val ss = SessionSocket.instance
                    if (ss.streamActive && ss.activity?.isVisible == true) {
                        stopSearch()
                        // Returning here leaves run() entirely, so neither counter changes.
                        return
                    }
                }

                // While reconnecting, only proxyTryCount grows, so the retry counter stays put.
                if (isReconnecting) {
                    verifyHelpdeskFlag()
                    logDebug("Counter should not increase", tag)
                } else proxyRetryCounter += 1

                // The prefix increment counts this attempt before it is logged and compared, even
                // while reconnecting.
                logBestProxy("numOfTries is : ${++proxyTryCount}")
                // arg is the limit for both counters, so with arg = 3 the fourth attempt reports
                // an error instead of requesting another proxy.
                if (proxyRetryCounter > arg || proxyTryCount > arg) {
                    if (!isPreConnect) proxyRetryCounter = 1
                    listener.onError(null)
                } else requestBestProxy()
            }
            else -> (target as SessionActivity).apply {
                // A zero or negative arg leaves the header text unchanged.
                if (arg > 0) binding.header.infoText.text = String.format(getString(2131820956), arg)
            }
        }
    }
}

// The names ResultTask uses for members of its targets.

internal val FileAccessActivity.downloadFragment: DownloadFragment?
    get() = getDownloadFragment()

/** The listing state a delete answer is checked against: the fragment's own search mode. */
internal fun DownloadFragment.browseState(): DownloadFragment = this

/** A direct session is already streaming, so the proxy checks stop. */
internal fun BestProxyManager.stopSearch() = stopProxyCheckTimers()

internal fun BestProxyManager.verifyHelpdeskFlag() = ViewerUtils.verifyHelpdeskFlag()

internal fun BestProxyManager.logDebug(msg: String, tag: String) = ViewerUtils.logDebug(msg, tag)

internal val BestProxyManager.tag: String
    get() = BestProxyManager::class.java.simpleName

internal val BestProxyManager.listener: StatusListener
    get() = mListener
