/*
 * Runs a foreground service that shows a session notification labelled local or remote. The label
 * depends on the companion flag isLocalSession, which onCreate reads, so the flag must be set
 * before the service starts. On API 34 and above the built notification goes to
 * NotificationHelper.q. On earlier versions startForeground posts it under id 111.
 * updateNotificationText reposts under that same id, replacing the shown text.
 */
package com.fennetra.viewer.session.utils

import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.util.Log
import com.fennetra.viewer.R
import foreground.NotificationHelper
import app.notification.TransferNotifier

class SessionBackgroundService : Service() {
    private var notificationHelper: TransferNotifier? = null

    companion object {
        /**
         * Shared across instances and read only in onCreate.
         */
        var isLocalSession = false
    }

    override fun onBind(intent: Intent): IBinder? {
        return ServiceBinder(this)
    }

    override fun onCreate() {
        super.onCreate()
        notificationHelper = TransferNotifier(this, 2)
        val message = if (isLocalSession)
            getString(R.string.local_connection_label)
        else
            getString(R.string.remote_connection_label)
        val builder =  notificationHelper?.buildSession(message)
        if(Build.VERSION.SDK_INT>=34){
            // If the builder is null, nothing is handed over on API 34 and above.
            if(builder!=null)
                NotificationHelper.q(this, builder)
        }else
            startForeground(111, builder)
    }
    fun updateNotificationText(newText:String) {
        try {
            notificationHelper?.apply {
                mBuilder.d(2, true)
                mBuilder.c(newText)
                // Posting under id 111 reuses the foreground notification's id, so the text is
                // replaced rather than shown twice.
                mNotifyManager?.notify(111, mBuilder.a())
            }
        } catch (e:Exception) {
            // Any failure while updating is printed and swallowed, so a failed update never stops
            // the service.
            e.printStackTrace()
        }
    }
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        Log.e("SessionBackgroundService", "onDestroy: ");
        super.onDestroy()
    }
}
