package app.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.fennetra.viewer.base.model.EventBusData
import org.greenrobot.eventbus.EventBus

/**
 * Storage media events for the file screens, posted on the event bus: 501 when media is mounted,
 * 500 when it is unmounted, removed or ejected. type tells the registrations apart (5: files).
 */
class MediaReceiver(private val type: Int) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        when (intent?.action) {
            Intent.ACTION_MEDIA_MOUNTED -> EventBus.getDefault().post(EventBusData(501))
            Intent.ACTION_MEDIA_UNMOUNTED, Intent.ACTION_MEDIA_BAD_REMOVAL, Intent.ACTION_MEDIA_EJECT ->
                EventBus.getDefault().post(EventBusData(500))
        }
    }
}
