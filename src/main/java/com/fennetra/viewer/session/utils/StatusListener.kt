package com.fennetra.viewer.session.utils

/** What BestProxyManager reports: the proxy to connect to, or that none could be had. */
interface StatusListener {
    fun onStatus(proxyToConnect: String)

    fun onError(errorMessage: String?)
}
