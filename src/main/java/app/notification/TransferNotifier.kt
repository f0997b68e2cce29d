package app.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import app.action.NotificationBuilder
import app.action.TaskRunnable
import androidx.core.content.ContextCompat
import com.fennetra.viewer.session.view.activity.NotificationActivity
import com.fennetra.viewer.utils.KeyUtils
import com.fennetra.viewer.utils.ViewerUtils

/**
 * The notifications of the background services: file transfer, file access, session and remote
 * printing. Callers set [mBuilder] (or let showTransferComplete or buildSession set it) before
 * they build or update a notification.
 */
class TransferNotifier {

    @JvmField
    val mHandler: Handler

    /** Posts the progress notification held in [mBuilder]. */
    @JvmField
    val mRunnable: Runnable

    @JvmField
    val mContext: Context

    @JvmField
    val mNotificationManager: NotificationManager?

    /** The same manager under the names the services use. */
    val notificationManager: NotificationManager? get() = mNotificationManager
    val mNotifyManager: NotificationManager? get() = mNotificationManager

    lateinit var mBuilder: NotificationBuilder

    /** Importance of the channel that buildNotification creates. */
    var importance: Int = NotificationManager.IMPORTANCE_DEFAULT

    // Type 2 is the only type the services use.
    constructor(context: Context, type: Int) {
        mContext = context
        mHandler = Handler(Looper.getMainLooper())
        mNotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        mRunnable = TaskRunnable(this, 27)
    }

    fun cancelNotification(notificationId: Int) {
        val notificationManager = mNotificationManager
        notificationManager?.cancel(notificationId)
    }

    fun showTransferComplete(message: String) {
        val context: Context = mContext
        val importantNotificationChannel = "FileTransfer Complete"
        mBuilder = NotificationBuilder(context, importantNotificationChannel)
        val fIntent = Intent(context, NotificationActivity::class.java)
        // Request code 0 with the same intent reuses one PendingIntent, and FLAG_UPDATE_CURRENT
        // refreshes it.
        val pendingIntent = PendingIntent.getActivity(
            context, 0, fIntent, (PendingIntent.FLAG_IMMUTABLE or
            PendingIntent.FLAG_UPDATE_CURRENT or 134217728)
        )
        val builder = mBuilder
        builder.setContentTitle(KeyUtils.getStringPref("host_name", ""))
        builder.setContentText(message)
        builder.setPriority(Notification.PRIORITY_MAX)
        clearSessionState()
        builder.setSmallIcon(2131231165)
        builder.setColor(ContextCompat.getColor(context, 2131099680))
        builder.setAutoCancel(true)
        builder.setContentIntent(pendingIntent)
        // The fixed id 999 makes each completion notice replace the previous one.
        val notificationManager = mNotificationManager
        notificationManager?.notify(999, buildNotification(importantNotificationChannel, true))
    }

    /** The ongoing notification of a session, shown by SessionBackgroundService under id 111. */
    fun buildSession(message: String): Notification {
        val context: Context = mContext
        val pendingIntent = PendingIntent.getActivity(
            context, 0, Intent(context, NotificationActivity::class.java),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        mBuilder = NotificationBuilder(context, SESSION_CHANNEL)
        mBuilder.setContentTitle(KeyUtils.getStringPref("host_name", ""))
        mBuilder.setContentText(message)
        mBuilder.setSmallIcon(2131231165)
        mBuilder.setColor(ContextCompat.getColor(context, 2131099680))
        mBuilder.setOngoing(true)
        mBuilder.setContentIntent(pendingIntent)
        val previousImportance = importance
        importance = NotificationManager.IMPORTANCE_LOW
        try {
            return buildNotification(SESSION_CHANNEL, true)
        } finally {
            importance = previousImportance
        }
    }

    fun buildNotification(channelId: String?, recreate: Boolean): Notification {
        // Notification channels exist only from Android O onwards; older versions skip straight to
        // building.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = mNotificationManager
            if (recreate && notificationManager != null) {
                try {
                    // A channel's settings can't change once it exists, so it is deleted and
                    // created again; a failed delete is only logged and the notification still
                    // goes out.
                    notificationManager.deleteNotificationChannel(channelId!!)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            val channel = NotificationChannel(channelId, channelId, importance)
            notificationManager?.createNotificationChannel(channel)
        }
        val builder = mBuilder
        return builder.build()
    }

    fun updateProgress(progress: Int) {
        val builder = mBuilder
        builder.setProgress(100, progress, false)
        builder.setContentTitle("Remote printing in progress")
        val notificationManager = mNotificationManager
        if (progress == 100) {
            builder.setSubText("File Received")
            notificationManager?.cancel(222)
        } else {
            // For example, a progress of 42 shows "42%" against a maximum of 100.
            builder.setSubText("$progress%")
            notificationManager?.notify(222, builder.build())
        }
    }

    /** File transfer progress: [message] and a bar at [progress] of 100, posted on the main thread. */
    fun updateProgress(progress: Int, message: String) {
        mBuilder.setContentText(message)
        mBuilder.setProgress(100, progress, false)
        mHandler.post(mRunnable)
    }

    /** Puts the file transfer notification back to [message] with the bar at [progress]. */
    fun defaultProgressBar(progress: Int, message: String) {
        updateProgress(progress, message)
    }

    /** Posts [mBuilder] under the file transfer service's notification id. */
    fun postProgress() {
        mNotificationManager?.notify(FT_NOTIFICATION_ID, mBuilder.build())
    }

    companion object {
        /** The id under which FTBackgroundService runs in the foreground. */
        const val FT_NOTIFICATION_ID = 333
        const val SESSION_CHANNEL = "Session"

        @JvmStatic
        fun clearSessionState() {
            ViewerUtils.verifyHelpdeskFlag()
        }
    }
}
