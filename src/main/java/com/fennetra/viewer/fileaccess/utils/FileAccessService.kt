package com.fennetra.viewer.fileaccess.utils

import A.t_2
import B.b_2
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import binder.FileAccessBinder
import com.fennetra.viewer.session.view.activity.NotificationActivity
import com.fennetra.viewer.utils.KeyUtils as ViewerUtils2
import foreground.showForeground
import app.notification.TransferNotifier

class FileAccessService : Service() {

    var notificationHelper: TransferNotifier? = null

    override fun onBind(intent: Intent): IBinder {
        // Only binds that ask for progress reset the shared notification; other binds just return
        // the binder.
        if (intent.getBooleanExtra("IS_FT_PROGRESS", false)) {
            notificationHelper?.apply {
                // Reset the notification text and progress before showing it again
                mBuilder.apply {
                    f = t_2.b("")
                    m = 100
                    n = 0
                    o = false
                }
                // Uses the same id 555 as startForeground, so this replaces the existing
                // notification instead of adding a second one.
                notificationManager?.notify(555, mBuilder.a())
            }
        }
        return FileAccessBinder(this)
    }

    override fun onCreate() {
        super.onCreate()
        notificationHelper = TransferNotifier(this, 2)
        val contentIntent = Intent(this, NotificationActivity::class.java)
        val pendingIntent = PendingIntent.getActivity(
            this,
            0,
            contentIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        notificationHelper?.apply {
            // mBuilder must be set here, before buildNotification below reads it.
            mBuilder = t_2(this@FileAccessService, "FileAccess").also {
                it.u = 1
                it.e = t_2.b(ViewerUtils2.getStringPref("host_name", ""))
                it.f = t_2.b("File Access connection is active")
                it.j = 2
            }
            TransferNotifier.clearSessionState()
            mBuilder.apply {
                // Small icon and accent color resources
                w.icon = 2131231165
                r = b_2.a(this@FileAccessService, 2131099680)
                d(16, true)
                g = pendingIntent
            }
            val notification = buildNotification("FileAccess", true)

            // From API 34 the foreground start goes through showForeground, and a null
            // notification skips it; older versions pass the notification to startForeground as
            // is.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                notification?.let {
                    showForeground(this@FileAccessService, it)
                }
            } else {
                startForeground(555, notification)
            }
        }
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {

        return super.onStartCommand(intent, flags, startId)
    }
}
