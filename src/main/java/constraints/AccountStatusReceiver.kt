package constraints

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/** Told of an account status change; kind 3: the owning screen is rebuilt so that it reads the new status. */
class AccountStatusReceiver(private val owner: Any, private val kind: Int) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (kind == 3) {
            (owner as Activity).recreate()
        }
    }
}
