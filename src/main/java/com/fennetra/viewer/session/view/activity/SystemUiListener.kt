/*
 * Tracks system bar visibility on SessionActivity. The UI counts as hidden only when both the
 * hide-navigation and fullscreen flags are set; otherwise the hide runnable is scheduled after 300
 * ms.
 */
package com.fennetra.viewer.session.view.activity

import android.view.View

class SystemUiListener(val activity: SessionActivity) : View.OnSystemUiVisibilityChangeListener {
    override fun onSystemUiVisibilityChange(visibility: Int) {
        if(visibility and View.SYSTEM_UI_FLAG_HIDE_NAVIGATION != 0 && visibility and View.SYSTEM_UI_FLAG_FULLSCREEN != 0)
        {
            activity.isSystemUiVisible = false
        }
        else
        {
            activity.isSystemUiVisible = true
            activity.uiHandler.postDelayed(activity.hideSystemUiRunnable, 300)
        }
    }

}
