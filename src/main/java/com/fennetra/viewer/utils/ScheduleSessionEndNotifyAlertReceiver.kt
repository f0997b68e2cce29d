/*
 * Forwards a received alarm broadcast to the default EventBus as EventBusData carrying the
 * intent's request code.
 */
package com.fennetra.viewer.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.fennetra.viewer.base.model.EventBusData
import org.greenrobot.eventbus.EventBus

class ScheduleSessionEndNotifyAlertReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        // A null intent or a missing extra posts -1.
        EventBus.getDefault().post(EventBusData(intent?.getIntExtra("alarmRequestCode",-1) ?: -1))
    }
}
