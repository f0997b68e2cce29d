/*
 * Routes a click to one of two activities by clickType: 0 sends the command on
 * CommandUtilityActivity, any other value opens a SessionDialog on SessionSummaryActivity; the
 * activity must match its branch's cast or onClick throws ClassCastException.
 */
package com.fennetra.viewer.session.view.activity

import android.view.View
import app.base.BaseActivity
import app.dialog2.SessionDialog

class ActivityClickListener(val activity: BaseActivity, val clickType: Int) :
    View.OnClickListener {

    override fun onClick(v: View) {
        when (clickType) {
            CLICK_SEND_BUTTON -> {
                (activity as CommandUtilityActivity).sendCommand()
            }

            else -> {
                val summaryActivity = activity as SessionSummaryActivity
                val dialog = SessionDialog(summaryActivity, 2131886375, 2)
                dialog.listener = summaryActivity
                dialog.show()
                // The shown dialog is kept on the activity, which is also its listener.
                summaryActivity.sessionDialog = dialog
            }
        }
    }

    companion object {
        private const val CLICK_SEND_BUTTON = 0
    }
}
