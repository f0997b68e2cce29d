package app.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.graphics.Rect
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.ContextCompat as ColorUtils
import androidx.work.Configuration
import androidx.work.Logger
import androidx.work.impl.Processor
import androidx.work.impl.WorkDatabase
import androidx.work.impl.constraints.trackers.Trackers
import androidx.work.impl.utils.taskexecutor.TaskExecutor
import app.action.NotificationBuilder
import app.action.TaskRunnable
import com.fennetra.viewer.session.view.activity.NotificationActivity
import com.fennetra.viewer.utils.KeyUtils as PreferenceUtils
import com.fennetra.viewer.utils.ViewerUtils

// The same fields are shared by three setups: the notification helper,
// the floating text view and the work configuration holder.
class TransferNotifier {

    @JvmField
    var mParams: Any? = null

    @JvmField
    var mRect: Any? = null

    @JvmField
    val mHandler: Any?

    @JvmField
    val mRunnable: Any?

    @JvmField
    val mContext: Context

    @JvmField
    val mNotificationManager: Any?

    @JvmField
    var mBuilder: Any? = null

    // Type 2 sets up the notification helper; any other value builds the floating text view.
    constructor(context: Context, type: Int) {
        // Later methods cast these fields to notification types, so they only work on instances
        // built with type 2; elsewhere mNotificationManager holds a view and the cast throws.
        when (type) {
            2 -> {
                mContext = context
                mParams = ""
                mHandler = Handler(Looper.getMainLooper())
                mNotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                mRunnable = TaskRunnable(this, 27)
            }
            else -> {
                val params = WindowManager.LayoutParams()
                mParams = params
                mRect = Rect()
                mHandler = IntArray(2)
                mRunnable = IntArray(2)
                mContext = context
                val view = LayoutInflater.from(context).inflate(2131492891, null)
                mNotificationManager = view
                mBuilder = view.findViewById<TextView>(2131296940)
                params.setTitle(TransferNotifier::class.java.simpleName)
                params.packageName = context.packageName
                params.type = WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL
                params.width = WindowManager.LayoutParams.WRAP_CONTENT
                params.height = WindowManager.LayoutParams.WRAP_CONTENT
                params.format = PixelFormat.TRANSLUCENT
                params.windowAnimations = 2131886084
                // The floating text neither takes focus nor receives touches, so input still
                // reaches the window beneath it.
                params.flags = (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            }
        }
    }

    constructor(
        context: Context?, params: Configuration?,
        taskExecutor: TaskExecutor?, processor: Processor?,
        workDatabase: WorkDatabase?,
        configuration: Trackers?,
        schedulers: ArrayList<*>?
    ) {
        Logger.setLogger(Logger.LogcatLogger(6))
        // The application context is kept so this holder does not hold on to an activity.
        mContext = context!!.applicationContext
        mBuilder = taskExecutor
        mNotificationManager = processor
        mParams = params
        mRect = workDatabase
        mHandler = configuration
        mRunnable = schedulers
    }

    fun cancelNotification(notificationId: Int) {
        val notificationManager = mNotificationManager as NotificationManager?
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
        // Methods other than cancelNotification need mBuilder, which only this method sets;
        // calling updateProgress or buildNotification first fails the cast.
        val builder = mBuilder as NotificationBuilder
        builder.contentTitle = NotificationBuilder.styledText(PreferenceUtils.getStringPref("host_name", ""))
        builder.contentText = NotificationBuilder.styledText(message)
        builder.priority = Notification.PRIORITY_MAX
        clearSessionState()
        builder.setSmallIcon(2131231165)
        builder.color = ColorUtils.getColor(context, 2131099680)
        builder.setFlag(Notification.FLAG_AUTO_CANCEL, true)
        builder.contentIntent = pendingIntent
        // The fixed id 999 makes each completion notice replace the previous one.
        val notificationManager = mNotificationManager as NotificationManager?
        notificationManager?.notify(999, buildNotification(importantNotificationChannel, true))
    }

    fun buildNotification(channelId: String?, recreate: Boolean): Notification {
        // Notification channels exist only from Android O onwards; older versions skip straight to
        // building.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = mNotificationManager as NotificationManager?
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
            val channel = NotificationChannel(channelId, channelId, (mBuilder as NotificationBuilder).importance)
            notificationManager?.createNotificationChannel(channel)
        }
        val builder = mBuilder as NotificationBuilder
        return builder.build()
    }

    /** The file-transfer service's notification (id 333): progress in percent and a status line. */
    fun updateProgress(progress: Int, message: String) {
        val builder = mBuilder as NotificationBuilder
        builder.progressMax = 100
        builder.progress = progress
        builder.progressIndeterminate = false
        builder.contentText = NotificationBuilder.styledText(message)
        val notificationManager = mNotificationManager as NotificationManager?
        notificationManager?.notify(333, builder.build())
    }

    /** The service's notification back at progress 0, with message as its status line. */
    fun defaultProgressBar(progress: Int, message: String) {
        val builder = mBuilder as NotificationBuilder? ?: return
        builder.progressMax = 0
        builder.progress = progress
        builder.progressIndeterminate = false
        builder.contentText = NotificationBuilder.styledText(message)
        val notificationManager = mNotificationManager as NotificationManager?
        notificationManager?.notify(333, builder.build())
    }

    fun updateProgress(progress: Int) {
        val builder = mBuilder as NotificationBuilder
        builder.progressMax = 100
        builder.progress = progress
        builder.progressIndeterminate = false
        builder.contentTitle = NotificationBuilder.styledText("Remote printing in progress")
        val notificationManager = mNotificationManager as NotificationManager?
        if (progress == 100) {
            builder.setSubText("File Received")
            notificationManager?.cancel(222)
        } else {
            // For example, a progress of 42 shows "42%" against a maximum of 100.
            builder.setSubText("$progress%")
            notificationManager?.notify(222, builder.build())
        }
    }

    companion object {
        @JvmStatic
        fun clearSessionState() {
            ViewerUtils.verifyHelpdeskFlag()
        }
    }
}
