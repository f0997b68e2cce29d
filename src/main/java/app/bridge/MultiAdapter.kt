package app.bridge

import android.app.Dialog
import app.broker.SocketListener
import com.fennetra.viewer.base.model.EventBusData
import com.fennetra.viewer.broker.model.BestProxyData
import com.fennetra.viewer.broker.model.HostDetail
import com.fennetra.viewer.broker.model.HostDetailObject
import com.fennetra.viewer.dialog.CredentialsCallback
import com.fennetra.viewer.dialog.DismissListener
import com.fennetra.viewer.dialog.RefreshListener
import com.fennetra.viewer.fileaccess.view.activities.FileAccessActivity
import com.fennetra.viewer.filetransfer.view.activity.FileTransferActivity
import com.fennetra.viewer.filetransfer.view.fragment.LocalFTFragment
import com.fennetra.viewer.filetransfer.view.fragment.RemoteFTFragment
import com.fennetra.viewer.session.view.activity.CommandUtilityActivity
import com.fennetra.viewer.session.view.activity.SessionActivity
import com.fennetra.viewer.session.utils.socket.SessionSocket
import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus
import com.fennetra.viewer.filetransfer.utils.socket.FTSocket

/**
 * kind picks the behaviour and target holds the object that behaviour works on:
 * - 23: FileAccessActivity, the answer of its CredentialsDialog (onCredentials, onCancel).
 * - 24: FileTransferActivity and 26: RemoteFTFragment, the cancel button of a connection loader
 *   (onDismiss).
 * - 27: CommandUtilityActivity, the button of its message dialog (onRefresh).
 * - 28: SessionActivity, messages of the attended broker socket (onMessageReceived).
 * Each method casts target to one fixed type, so calling a method meant for another kind throws
 * ClassCastException.
 */
class MultiAdapter(use: Any?, kind: Int) : DismissListener, CredentialsCallback, RefreshListener, SocketListener {

    @JvmField
    val kind: Int = kind

    @JvmField
    var target: Any? = use

    override fun onDismiss() {
        // Kind 24 cancels an in-progress connection. The dialog is dismissed, the connection
        // cancelled and disconnected, state and both file lists reset, and the cancelled flag set
        // last.
        when(kind){
            24 -> {
                val fileTransferActivity = target as FileTransferActivity
                FileTransferActivity.logEvent("Connection loader cancel button clicked")
                val connectionDialog: Dialog? = fileTransferActivity.connectionDialog
                if (connectionDialog != null) {
                    connectionDialog.dismiss()
                }
                fileTransferActivity.cancelConnection()
                fileTransferActivity.disconnect()
                fileTransferActivity.resetState()
                fileTransferActivity.isConnecting = false
                fileTransferActivity.setConnectionState(0)
                val localFTFragment: LocalFTFragment? = fileTransferActivity.getLocalFragment()
                if (localFTFragment != null) {
                    localFTFragment.resetList()
                }
                val remoteFTFragment: RemoteFTFragment? = fileTransferActivity.getRemoteFragment()
                if (remoteFTFragment != null) {
                    remoteFTFragment.resetList()
                }
                fileTransferActivity.isConnectionCancelled = true
            }
            else -> {
                // activity can be null, so the loader is hidden only while an activity is attached.
                val activity = (target as RemoteFTFragment).activity
                if (activity != null) {
                    val fileTransferActivity = activity as FileTransferActivity
                    fileTransferActivity.showLoader(false)
                }
            }
        }
    }

    override fun onMessageReceived(hostDetail: String) {
        val hostInfo: HostDetailObject =
            Gson().fromJson(hostDetail, HostDetailObject::class.java)
        val hostInfoList: List<HostDetail>? = hostInfo.component1()
        val event: String? = hostInfo.component2()

        // Two payload shapes arrive here. Anything without "host_details" in its event field is
        // parsed again as proxy data, and is posted only when bestProxy is set.
        if (event == null || !event.contains("host_details")) {
            val bestProxyData: BestProxyData? =
                Gson().fromJson(hostDetail, BestProxyData::class.java)
            if (bestProxyData?.bestProxy != null) {
                EventBus.getDefault().post(EventBusData(306, bestProxyData.bestProxy))
            }
        } else {
            hostInfoList?.forEach { viewerObj ->
                val sessionActivity = target as SessionActivity
                val hostName = sessionActivity.mHostDetail.hostName

                // A null or empty local host name never matches. Names compare case-insensitively,
                // and return stops at the first match, so later entries are ignored.
                if (!hostName.isNullOrEmpty() &&
                    sessionActivity.mHostDetail.hostName.equals(viewerObj.hostName, ignoreCase = true)) {
                    // A missing flag3 stores an empty string, never null.
                    SessionSocket.hostFlag = viewerObj.flag3 ?: ""

                    return
                }
            }
        }
    }

    override fun onDisconnected() {
    }

    override fun onCredentials(authKey: String?, userName: String?, password: String?) {
        with(target as FileAccessActivity) {
            // Each set of credentials counts as a further attempt before the retry starts.
            authInfoCount++

            mHostDetail.authKey = authKey
            mHostDetail.authUserName = userName
            mHostDetail.authPassword = password

            messageDialog?.dismiss()

            showHostAlert = false
            goAuthAttempt()
        }
    }

    override fun onCancel() {
        with(target as FileAccessActivity) {
            // Only hiding the dialog goes through runOnUiThread, so this can be called off the UI
            // thread; the cancel and close calls run on the caller's thread.
            runOnUiThread { hideProgressDialog() }
            cancelAuthentication()
            closeScreen(true)
        }
    }

    override fun onRefresh() {
        val commandUtilityActivity = target as CommandUtilityActivity
        val messageDialog: Dialog? = commandUtilityActivity.messageDialog2
        if (messageDialog != null) {
            messageDialog.dismiss()
        }
    }
}

// The file-transfer screen under the names MultiAdapter's loader-cancel kinds (24, 26) use.

internal fun FileTransferActivity.Companion.logEvent(message: String) = logMessage(message)

/** The "connecting" progress dialog. */
internal val FileTransferActivity.connectionDialog: Dialog?
    get() = progressDialog2

/** Stops the best-proxy search of the pending connection. */
internal fun FileTransferActivity.cancelConnection() {
    sessionConnection?.stopProxyCheckTimers()
}

internal fun FileTransferActivity.disconnect() = FTSocket.disconnect()

/** Drops the service binding, timers and executor of the connection. */
internal fun FileTransferActivity.resetState() = cleanupConnection()

internal var FileTransferActivity.isConnecting: Boolean
    get() = FTSocket.connecting
    set(value) {
        FTSocket.connecting = value
    }

/** Hides the loader; only hiding is asked for. */
internal fun FileTransferActivity.showLoader(show: Boolean) {
    if (!show) hideLoading()
}

/** Drops the selection of the local list. */
internal fun LocalFTFragment.resetList() = clearAllSelectedFiles()

/** Drops the selection of the remote list. */
internal fun RemoteFTFragment.resetList() = clearAllSelectedFiles()
