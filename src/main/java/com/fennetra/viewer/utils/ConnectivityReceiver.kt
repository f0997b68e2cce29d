package com.fennetra.viewer.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/** Tells the registering screen, when it is a NetworkStateListener, whether the network is now connected. */
class ConnectivityReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        (context as? NetworkStateListener)?.onNetworkStateChanged(ViewerUtils.isNetworkConnected(context))
    }
}
