package app.action

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationCompat

/**
 * NotificationCompat.Builder with the settings as properties. importance is not part of the
 * notification; the caller reads it when it creates the channel.
 */
class NotificationBuilder(context: Context, channelId: String) : NotificationCompat.Builder(context, channelId) {

    var contentTitle: CharSequence? = null
        set(value) {
            field = value
            setContentTitle(value)
        }

    var contentText: CharSequence? = null
        set(value) {
            field = value
            setContentText(value)
        }

    @get:JvmName("getPriorityValue")
    var priority: Int = NotificationCompat.PRIORITY_DEFAULT
        set(value) {
            field = value
            setPriority(value)
        }

    var importance: Int = NotificationManager.IMPORTANCE_DEFAULT

    var visibility: Int = NotificationCompat.VISIBILITY_PRIVATE
        set(value) {
            field = value
            setVisibility(value)
        }

    var showWhen: Boolean = true
        set(value) {
            field = value
            setShowWhen(value)
        }

    @get:JvmName("getColorValue")
    var color: Int = NotificationCompat.COLOR_DEFAULT
        set(value) {
            field = value
            setColor(value)
        }

    var contentIntent: PendingIntent? = null
        set(value) {
            field = value
            setContentIntent(value)
        }

    var progressMax: Int = 0
        set(value) {
            field = value
            setProgress(value, progress, progressIndeterminate)
        }

    var progress: Int = 0
        set(value) {
            field = value
            setProgress(progressMax, value, progressIndeterminate)
        }

    var progressIndeterminate: Boolean = false
        set(value) {
            field = value
            setProgress(progressMax, progress, value)
        }

    /** Sets or clears one Notification.FLAG_* bit; only the bits the builder exposes are kept. */
    fun setFlag(mask: Int, value: Boolean) {
        when (mask) {
            android.app.Notification.FLAG_AUTO_CANCEL -> setAutoCancel(value)
            android.app.Notification.FLAG_ONGOING_EVENT -> setOngoing(value)
            android.app.Notification.FLAG_ONLY_ALERT_ONCE -> setOnlyAlertOnce(value)
        }
    }

    // The builder's calls under their shrunk names, as some callers make them.
    fun d(mask: Int, value: Boolean) = setFlag(mask, value)

    fun c(text: CharSequence?): NotificationCompat.Builder = setContentText(text)

    fun a(): android.app.Notification = build()

    companion object {
        private const val MAX_CHARSEQUENCE_LENGTH = 5 * 1024

        /** Cuts text to the length the notification system keeps. */
        fun limitCharSequenceLength(cs: CharSequence?): CharSequence? {
            if (cs == null) return null
            return if (cs.length > MAX_CHARSEQUENCE_LENGTH) cs.subSequence(0, MAX_CHARSEQUENCE_LENGTH) else cs
        }

        // The names other callers use for the same cut.
        @JvmStatic
        fun bold(text: CharSequence?): CharSequence? = limitCharSequenceLength(text)

        @JvmStatic
        fun styledText(text: CharSequence?): CharSequence? = limitCharSequenceLength(text)
    }
}
