/*
 * Finishes during onCreate, so the activity closes as soon as it is launched.
 */
package com.fennetra.viewer.session.view.activity

import android.app.Activity
import android.os.Bundle

class NotificationActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        finish()
    }
}
