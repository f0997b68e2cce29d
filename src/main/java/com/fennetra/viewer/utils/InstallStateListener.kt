/*
 * Reacts to install status updates from the Play update library once InAppUpdateManager registers
 * it. Status 11 shows an indefinite snackbar on the manager's rootView, with a ClickAction on the
 * manager as its install action. Status 4 unregisters this listener from the manager's
 * AppUpdateManager, and any other status is only logged. Because it reads the manager's rootView
 * and activity with non-null assertions, both must be set before status 11 arrives.
 */
package com.fennetra.viewer.utils

import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.google.android.play.core.appupdate.AppUpdateManager
import app.click.ClickAction
import com.google.android.material.snackbar.SnackbarContentLayout
import com.fennetra.viewer.R
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import app.ui.listeners.SwitchingClickListener

/**
 * Class implementation for In-app update listener communication events
 */
class InstallStateListener(val manager: InAppUpdateManager) :
        com.google.android.play.core.install.InstallStateUpdatedListener {

    override fun onStateUpdate(state: com.google.android.play.core.install.InstallState) {
        val installState: Int = state.installStatus()
        if (installState == 11) {
            // Update is ready, offer to install it
            val updateSnackBar = Snackbar.make(
                manager.rootView!!,
                "New app is ready!",
                -2 // indefinite duration
            )
            val installAction = ClickAction(manager, 10)
            val snackBarView = updateSnackBar.view as ViewGroup
            // Reaches the action button by assuming that the first child of the snackbar view is a
            // SnackbarContentLayout.
            val actionView = (snackBarView.getChildAt(0) as SnackbarContentLayout).actionView
            if (!TextUtils.isEmpty("Install new Update")) {
                // Sets the action, then makes the button visible and sets its label directly so
                // that the shown text matches the action.
                updateSnackBar.setAction("Install new Update", installAction)
                actionView.visibility = View.VISIBLE
                actionView.text = "Install new Update"
            } else {
                actionView.visibility = View.GONE
                actionView.setOnClickListener(null)
                updateSnackBar.setAction(null as CharSequence?, null)
            }
            (snackBarView.getChildAt(0) as SnackbarContentLayout).actionView.setTextColor(
                ContextCompat.getColor(
                    manager.activity!!,
                    R.color.colorPrimary
                )
            )
            updateSnackBar.show()

        } else if (installState == 4) {
            // Stop listening for install state updates
            if (manager.appUpdateManager != null) (manager.appUpdateManager as AppUpdateManager).unregisterListener(
                this
            )
        } else {

            // Any other status is only logged, and the listener stays registered.
            Log.e("h", "InstallStateUpdatedListener state = $installState")
        }
    }
}
