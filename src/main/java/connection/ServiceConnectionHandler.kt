package connection

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import com.fennetra.viewer.filetransfer.utils.FTBackgroundBinder
import com.fennetra.viewer.filetransfer.view.activity.FileTransferActivity

/**
 * Hands the bound file-transfer service to the transfer screen, and takes it back when the
 * service goes away. kind 3 is the file-transfer binding.
 */
class ServiceConnectionHandler(val activity: FileTransferActivity, val kind: Int) : ServiceConnection {
    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        activity.backgroundService = (service as? FTBackgroundBinder)?.service
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        activity.backgroundService = null
    }
}
