/*
 * Sends the command when the keyboard's Done action fires or an Enter key event arrives, returning
 * true only then so other editor actions keep their default handling.
 */
package com.fennetra.viewer.session.view.activity

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView

class CommandEditorActionListener(val activity: CommandUtilityActivity) :
    TextView.OnEditorActionListener {

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        val handled = actionId == EditorInfo.IME_ACTION_DONE ||
                (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER)

        if (handled) {
            activity.sendCommand()
        }
        return handled
    }
}
