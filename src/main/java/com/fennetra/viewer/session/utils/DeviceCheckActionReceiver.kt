/*
 * Broadcast receiver that posts a SameDeviceCheckData event on the EventBus, true only when the
 * intent's id extra equals this receiver's id.
 */
package com.fennetra.viewer.session.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.fennetra.viewer.base.model.SameDeviceCheckData
import org.greenrobot.eventbus.EventBus

class DeviceCheckActionReceiver(private val id: String,private val showRebootDialog:Boolean): BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val typeList = intent.getStringExtra("id")

        // A missing extra reads as null, which never equals the non-null id, so the event carries
        // false.
        val data = SameDeviceCheckData(typeList == id,showRebootDialog)
        EventBus.getDefault().post(data)

    }
}
