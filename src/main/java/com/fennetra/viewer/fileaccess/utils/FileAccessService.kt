package com.fennetra.viewer.fileaccess.utils

import android.app.NotificationManager
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import app.action.NotificationBuilder
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import binder.FileAccessBinder
import com.fennetra.viewer.session.view.activity.NotificationActivity
import com.fennetra.viewer.utils.KeyUtils
import foreground.NotificationHelper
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
                    contentText = NotificationBuilder.bold("")
                    progressMax = 100
                    progress = 0
                    progressIndeterminate = false
                }
                // Uses the same id 555 as startForeground, so this replaces the existing
                // notification instead of adding a second one.
                (mNotificationManager as NotificationManager?)?.notify(555, mBuilder.build())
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
            mBuilder = NotificationBuilder(this@FileAccessService, "FileAccess").also {
                it.visibility = NotificationCompat.VISIBILITY_PUBLIC
                it.contentTitle = NotificationBuilder.bold(KeyUtils.getStringPref("host_name", ""))
                it.contentText = NotificationBuilder.bold("File Access connection is active")
                it.priority = NotificationCompat.PRIORITY_MAX
            }
            TransferNotifier.clearSessionState()
            mBuilder.apply {
                // Small icon and accent color resources
                notification.icon = 2131231165
                color = ContextCompat.getColor(this@FileAccessService, 2131099680)
                setFlag(16, true)
                this.contentIntent = pendingIntent
            }
            val notification = buildNotification("FileAccess", true)

            // From API 34 the foreground start goes through showForeground, and a null
            // notification skips it; older versions pass the notification to startForeground as
            // is.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                notification?.let {
                    NotificationHelper.startForegroundCompat(this@FileAccessService, it)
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
