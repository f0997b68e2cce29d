package com.fennetra.viewer.utils

import android.util.Log
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.InstallStatus
import com.fennetra.viewer.R

/**
 * Class implementation for In-app update listener communication events
 */
class InstallStateListener(val manager: InAppUpdateManager) :
        InstallStateUpdatedListener {

    /**
     * Called on every install state change. Only DOWNLOADED and INSTALLED are acted on; other
     * states are just logged.
     */
    override fun onStateUpdate(state: InstallState) {
        val installState: Int = state.installStatus()
        // manager.rootView anchors the snackbar and manager.activity supplies the colour, so both
        // must be set before DOWNLOADED arrives.
        if (installState == InstallStatus.DOWNLOADED) {
            // Update is ready, offer to install it
            val updateSnackBar = Snackbar.make(
                manager.rootView!!,
                "New app is ready!",
                Snackbar.LENGTH_INDEFINITE
            )
            // The action completes the downloaded update, then the snackbar is dismissed.
            updateSnackBar.setAction("Install new Update") {
                manager.appUpdateManager?.completeUpdate()
            }
            updateSnackBar.setActionTextColor(
                ContextCompat.getColor(
                    manager.activity!!,
                    R.color.colorPrimary
                )
            )
            updateSnackBar.show()

        } else if (installState == InstallStatus.INSTALLED) {
            // Stop listening for install state updates
            manager.appUpdateManager?.unregisterListener(this)
        } else {

            Log.e("h", "InstallStateUpdatedListener state = $installState")
        }
    }
}
