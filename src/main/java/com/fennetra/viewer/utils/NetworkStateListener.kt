package com.fennetra.viewer.utils

/** Told when the device's network connection comes or goes. */
interface NetworkStateListener {
    fun onNetworkStateChanged(isConnected: Boolean)
}
