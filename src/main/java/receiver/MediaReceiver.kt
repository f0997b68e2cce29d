package receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.fennetra.viewer.base.model.EventBusData
import org.greenrobot.eventbus.EventBus

/**
 * Tells the file screens about removable storage: event 500 when a volume goes away (unmounted,
 * ejected or pulled out) and 501 when one is mounted. kind tells the registering screens apart; the
 * file screens pass 5.
 */
class MediaReceiver(val kind: Int) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            Intent.ACTION_MEDIA_UNMOUNTED, Intent.ACTION_MEDIA_EJECT, Intent.ACTION_MEDIA_BAD_REMOVAL ->
                EventBus.getDefault().post(EventBusData(500))
            Intent.ACTION_MEDIA_MOUNTED -> EventBus.getDefault().post(EventBusData(501))
        }
    }
}
