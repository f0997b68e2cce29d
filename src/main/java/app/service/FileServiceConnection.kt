package app.service

import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.os.IBinder
import binder.FileAccessBinder

/**
 * Holds the bound service while FileAccessActivity is bound to FileAccessService, so the activity
 * can update and cancel its notifications. type tells the bindings apart (2: file access).
 */
class FileServiceConnection(private val context: Context, private val type: Int) : ServiceConnection {
    var service: Service? = null

    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
        service = (binder as? FileAccessBinder)?.service
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        service = null
    }
}
