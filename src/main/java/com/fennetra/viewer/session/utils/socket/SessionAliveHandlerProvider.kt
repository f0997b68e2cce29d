/*
 * Builds a new main-looper Handler on each call. SessionSocket hands it to lazy, so only one
 * Handler is made there.
 */
package com.fennetra.viewer.session.utils.socket

import android.os.Handler
import android.os.Looper

internal object SessionAliveHandlerProvider : () -> Handler {
    override fun invoke(): Handler {
        return Handler(Looper.getMainLooper())
    }
}
