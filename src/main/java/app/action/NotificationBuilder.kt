package app.action

import androidx.core.app.NotificationCompat

/** The notification builder under the name the services use. */
typealias NotificationBuilder = NotificationCompat.Builder
