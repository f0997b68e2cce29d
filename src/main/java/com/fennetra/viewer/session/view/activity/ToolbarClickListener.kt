/*
 * Routes each session toolbar and overlay click to a SessionActivity action chosen by the action
 * code given at construction. The actions cover dialogs, toolbar and key-panel toggles, modifier
 * keys, zoom, numbered commands, and ending, retrying or reconnecting the session. Any code not
 * listed, including negative ones, falls to the last branch.
 */
package com.fennetra.viewer.session.view.activity

import android.view.View
import com.fennetra.viewer.session.utils.socket.SocketManager
import com.fennetra.viewer.utils.ViewerUtils

class ToolbarClickListener(val action: Int, val activity: SessionActivity) : View.OnClickListener {
    override fun onClick(view: View?) {

        when (action) {
            0 -> activity.showBottomBarDialog(SessionActivity.BottomBarDialogType.CONNECTION, view)
            1 -> activity.showBottomBarDialog(SessionActivity.BottomBarDialogType.DISPLAY, view)
            2 -> activity.showBottomBarDialog(SessionActivity.BottomBarDialogType.ACTIONS, view)
            3 -> if (activity.binding.layoutToolbar.root.visibility == View.VISIBLE) {
                activity.hideToolbar()
            } else {
                activity.showToolbar()
            }
            4 -> {
                val id = 65507
                // The modifier cases use view!!, so they need a non-null clicked view or they
                // throw NullPointerException.
                SessionActivity.toggleModifierKey(view!!, id)
            }
            // The key code sent depends on whether the host is a Mac, so the same button maps to
            // different codes per host OS.
            5 -> SessionActivity.toggleModifierKey(
                view!!,
                if (ViewerUtils.isMac(activity.mHostDetail.getHostOs())) 65511 else 65513
            )
            6 -> {
                // The view's selected state is flipped first and then mirrored into
                // isToggleSelected.
                view!!.isSelected = !view.isSelected
                activity.isToggleSelected = view.isSelected
            }
            7 -> activity.changeZoom(true, false)
            8 -> activity.changeZoom(false, false)
            9 -> activity.sendCommand(111)
            10 -> activity.sendCommand(400)
            11 -> activity.sendCommand(500)
            12 -> {
                activity.writeLog("Loading screen close button clicked.")
                activity.endSession(true)
            }
            13 -> {
                activity.writeLog("Reconnection screen end session clicked.")
                activity.endSession(true)
            }
            14 -> {
                activity.hideReconnectionScreen()
                // Reconnect is passed one more than the shared SocketManager count; for example, a
                // count of 2 passes 3.
                activity.reconnect(SocketManager.reconnectCount + 1)
            }
            15 -> activity.retryConnection()
            16 -> activity.showMoreOptions()
            17 -> activity.showKeypad()
            18 -> if (activity.isExtraKeysVisible()) {
                activity.hideExtraKeys()
            } else {
                activity.showExtraKeys()
            }
            19 -> SessionActivity.toggleModifierKey(
                view!!,
                if (!ViewerUtils.isMac(activity.mHostDetail.getHostOs())) 65515 else 65513
            )
            else -> {
                val id = 65505
                SessionActivity.toggleModifierKey(view!!, id)
                // This is read after the toggle, so isShiftSelected matches the view's new
                // selected state.
                activity.isShiftSelected = view.isSelected
            }
        }
    }

}
