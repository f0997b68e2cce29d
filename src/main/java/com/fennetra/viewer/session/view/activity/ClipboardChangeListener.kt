/*
 * Forwards every primary-clip change on the system clipboard to the activity's clipboard sync,
 * passing true.
 */
package com.fennetra.viewer.session.view.activity

import android.content.ClipboardManager

class ClipboardChangeListener(private val activity: SessionActivity) : ClipboardManager.OnPrimaryClipChangedListener {
    override fun onPrimaryClipChanged() {
        activity.syncClipboard(true)
    }
}
