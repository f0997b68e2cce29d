/*
 * Runnable that BestProxyManager posts 12 seconds after a request finds no proxy. Once a direct
 * session is streaming and started, it stops the manager's timers. Otherwise it advances both
 * shared counters and calls requestBestProxy again while both are 3 or below, and calls onError
 * when either is higher.
 */
package com.fennetra.viewer.session.utils

import com.fennetra.viewer.session.utils.socket.SessionSocket

class ProxyRequestRetryTask(private val mManager: BestProxyManager) : Runnable {
    override fun run() {
        mManager.logBestProxy("Request Best proxy from HOST counter = ${mManager.proxyRetryCounter}")

        when {
            mManager.isDirect && SessionSocket.getInstance().isStreamActive && SessionSocket.getInstance().activity?.isSessionStarted == true -> {
                mManager.stopProxyCheckTimers()
                return
            }

            else -> {
                // Example: counters 1 and 1 become 2 and 2, so a retry is made; a counter of 3
                // becomes 4 and the listener gets onError.
                mManager.proxyRetryCounter++
                mManager.logBestProxy("numOfTries  = ${++mManager.proxyTryCount}")
                // Check if we should retry connection
                if (mManager.proxyRetryCounter <= 3 && mManager.proxyTryCount <= 3) {
                    // Update status and request best proxy
                    if (mManager.isDirect) {
                        // Direct sessions clear the activity's status text before the new request
                        // goes out.
                        SessionSocket.getInstance().activity?.statusMessage = ""
                    }
                    mManager.requestBestProxy()
                } else {
                    mManager.mListener.onError(null)
                }
            }
        }
    }
}
