package com.fennetra.viewer.utils

import android.app.Activity
import android.content.IntentSender
import android.util.Log
import android.view.View
import app.click.ClickAction
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability

/**
 * Manager class to perform all checks and functionality related to in-app update
 */
class InAppUpdateManager {

    var rootView: View? = null
    var activity: Activity? = null
    var appUpdateManager: AppUpdateManager? = null
    var installStateListener: InstallStateListener = InstallStateListener(this)


    /**
     * Call through registered listener to notify when in app update is available
     */
    private fun notifyUpdate(appUpdateInfo: AppUpdateInfo, activity: Activity) {
        // Acts only when an update is available and a flexible update is allowed; anything else is
        // only logged.
        val update = (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) &&
                appUpdateInfo.isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(AppUpdateType.FLEXIBLE))
        if (update) {
            try {
                // Counter cycle: 0 (never stored) prompts and stores 1, 1 to 9 only increment, and
                // 10 prompts and resets to 1. After the first prompt, later prompts come on every
                // tenth check.
                val launchCount = KeyUtils.securePrefs?.getInt("openScreenCount", 0) ?: 0
                // Prompt on the first check, then again on every tenth check
                if (launchCount >= 10 || launchCount == 0) {
                    if (appUpdateManager != null) {
                        // The library starts the flow at most once for one info object.
                        appUpdateManager!!.startUpdateFlowForResult(
                            appUpdateInfo,
                            activity,
                            AppUpdateOptions.defaultOptions(AppUpdateType.FLEXIBLE),
                            11
                        )
                    }
                    // The reset happens even when nothing was launched, for example when
                    // appUpdateManager is null.
                    KeyUtils.putIntPref(1, "openScreenCount")
                } else {
                    KeyUtils.putIntPref(launchCount + 1, "openScreenCount")
                }
            } catch (e: IntentSender.SendIntentException) {
                e.printStackTrace()
            }

        } else if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
            // Downloaded in an earlier run: the install is offered, as InstallStateListener does.
            rootView?.let {
                Snackbar.make(it, "New app is ready!", -2)
                    .setAction("Install new Update", ClickAction(this, 10)).show()
            }
        } else {
            Log.e("h", "checkForAppUpdateAvailability: something else")
        }
    }

    /**
     * Registers the install state listener and checks if an app update is available.
     *
     * @param activity is the activity context from where the update is initialised
     */
    fun registerListener(activity: Activity) {

        this.activity = activity
        // One manager is shared by the whole process; locking on the class lets concurrent calls
        // create at most one.
        val manager: AppUpdateManager = synchronized(InAppUpdateManager::class.java) {
            if (sharedManager == null) {
                sharedManager = AppUpdateManagerFactory.create(activity.applicationContext ?: activity)
            }
            sharedManager!!
        }
        appUpdateManager = manager
        manager.registerListener(installStateListener)

        // Success passes the info to notifyUpdate with this activity. Without the Play Store the
        // request fails and only the failure is logged, so nothing is updated.
        val appUpdateInfoTask = manager.appUpdateInfo
        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo: AppUpdateInfo ->
            notifyUpdate(
                appUpdateInfo,
                activity
            )
        }
        appUpdateInfoTask.addOnFailureListener { exc: Exception ->
            Log.e("h", "registerListener. Failure =  " + exc.message)
        }

    }

    companion object {
        /**
         * The store's update manager for the process, made on the first registerListener. A test
         * sets it first to the library's FakeAppUpdateManager.
         */
        @JvmStatic
        var sharedManager: AppUpdateManager? = null
    }
}
