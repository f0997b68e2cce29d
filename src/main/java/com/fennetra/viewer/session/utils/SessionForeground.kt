package com.fennetra.viewer.session.utils

import android.app.Notification
import android.app.Service
import android.content.pm.ServiceInfo
import androidx.core.app.ServiceCompat
import foreground.NotificationHelper

/**
 * Puts the session's background service in the foreground under its notification id, 111, naming
 * the service type as Android 14 and later require.
 */
fun NotificationHelper.q(service: Service, notification: Notification) {
    ServiceCompat.startForeground(service, 111, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
}
