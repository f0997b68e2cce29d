package foreground

import android.app.Notification
import android.app.Service
import android.content.pm.ServiceInfo
import androidx.core.app.ServiceCompat

/** Foreground starts that name the service type, as Android 14 and later require. */
object NotificationHelper {
    /** Puts the file access service in the foreground under its notification id, 555. */
    @JvmStatic
    fun startForegroundCompat(service: Service, notification: Notification) {
        ServiceCompat.startForeground(service, 555, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
    }
}
