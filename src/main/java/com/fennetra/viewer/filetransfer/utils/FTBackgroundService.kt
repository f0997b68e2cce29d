/*
 * Runs a foreground service that keeps a file transfer notification on screen and updates its
 * progress bar. onCreate builds the TransferNotifier and its notification, then moves the service
 * to the foreground under notification id 333. Binding can pass progress values in through intent
 * extras, and the returned binder gives callers the service so they can call updateProgress
 * directly. All notification work goes through notificationHelper, which onCreate sets before any
 * bind is delivered.
 */
package com.fennetra.viewer.filetransfer.utils

import app.action.NotificationBuilder
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import androidx.core.app.ServiceCompat
import androidx.core.content.ContextCompat
import com.fennetra.viewer.R
import com.fennetra.viewer.session.view.activity.NotificationActivity
import com.fennetra.viewer.utils.KeyUtils
import app.notification.TransferNotifier

class FTBackgroundService : Service() {

    /**
     * Null until onCreate runs; every use goes through a safe call, so calls made before then do
     * nothing.
     */
    var notificationHelper: TransferNotifier? = null

    override fun onBind(intent: Intent): IBinder {
        var processText: String? = ""
        val isProgress = intent.getBooleanExtra("IS_FT_PROGRESS",false)
        // Progress extras are read only when IS_FT_PROGRESS is true; otherwise binding leaves the
        // notification as it is.
        if (isProgress) {
            processText = intent.getStringExtra("NOTIFICATION_TXT")
            val progressCount = intent.getIntExtra("PROGRESS_COUNT", 0)
            if (processText != null && processText.isNotEmpty()) {
                updateProgress(progressCount, processText)
            } else {
                // A missing or empty NOTIFICATION_TXT resets the bar to 0 with no text, whatever
                // PROGRESS_COUNT held.
                notificationHelper?.defaultProgressBar(0, "")
            }
        }

        return FTBackgroundBinder(this)
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }

    fun updateProgress(progressCount: Int, message: String) {
        // Exceptions from the notifier are printed and swallowed, so a failed update never reaches
        // the caller.
        try {
            notificationHelper?.updateProgress(progressCount, message)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    override fun onCreate() {
        super.onCreate()
        notificationHelper = TransferNotifier(this, 2)
        notificationHelper?.run {
            val builder = NotificationBuilder(this@FTBackgroundService, "FileTransfer")
            mBuilder = builder
            val notificationIntent = Intent(this@FTBackgroundService, NotificationActivity::class.java)
            // Tapping the notification opens NotificationActivity; FLAG_IMMUTABLE supplies the
            // mutability flag that newer platform versions require when a PendingIntent is
            // created.
            val pendingIntent = PendingIntent.getActivity(this@FTBackgroundService, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT )
            builder.apply {
                priority = Notification.PRIORITY_HIGH
                contentTitle = NotificationBuilder.bold(KeyUtils.getPreference("host_name", ""))
                contentText = NotificationBuilder.bold("File Transfer connection is running")
                importance = NotificationManager.IMPORTANCE_LOW
                TransferNotifier.clearSessionState();
                setSmallIcon(R.drawable.notification_icon);
                color = ContextCompat.getColor(this@FTBackgroundService, R.color.screen_bg_color)
                setFlag(Notification.FLAG_AUTO_CANCEL, true);
                contentIntent = pendingIntent
            }
            val notification = buildNotification("FileTransfer", true)

            // From API 34 a foreground start must name a service type, so data sync is given; this
            // branch skips the start when buildNotification returns null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                notification?.let {
                    ServiceCompat.startForeground(
                        this@FTBackgroundService, 333, it, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
                    )
                }
            } else {
                startForeground(333, notification)
            }
        }
    }
}
