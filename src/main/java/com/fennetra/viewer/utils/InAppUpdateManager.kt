package com.fennetra.viewer.utils

import android.app.Activity
import android.content.Context
import android.content.IntentSender
import android.util.Log
import android.view.View
import appupdate.AppUpdateTask
import appupdate.UpdateInfo
import appupdate.UpdateManager
import appupdate.UpdateManagerFactory
import appupdate.UpdateModule
import appupdate.UpdateOptions
import app.click.ItemClickListener
import app.click.TypedHandler
import component.UpdateComponent
import provider.LazyProvider
import tasks.SettingsDialog

/**
 * Manager class to perform all checks and functionality related to in-app update
 */
class InAppUpdateManager {

    var rootView: View? = null
    var activity: Activity? = null
    var appUpdateManager: UpdateManager? = null
    var installStateListener: InstallStateListener = InstallStateListener(this)


    /**
     * Call through registered listener to notify when in app update is available
     */
    private fun notifyUpdate(appUpdateInfo: UpdateInfo, activity: Activity) {
        // Acts only when availability is 2 and default options yield a pending intent; anything
        // else is only logged.
        val update = (appUpdateInfo.updateAvailability == 2) &&
                appUpdateInfo.getPendingIntent(UpdateOptions.defaultOptions()) != null
        if (update) {
            try {
                // Counter cycle: 0 (never stored) prompts and stores 1, 1 to 9 only increment, and
                // 10 prompts and resets to 1. After the first prompt, later prompts come on every
                // tenth check.
                val launchCount = KeyUtils.securePrefs.getInt("openScreenCount", 0)
                // Prompt on the first check, then again on every tenth check
                if (launchCount >= 10 || launchCount == 0) {
                    if (appUpdateManager != null) {
                        val options = UpdateOptions.defaultOptions()
                        // The flag is set before launching, so one info object never starts the
                        // flow twice.
                        if (appUpdateInfo.getPendingIntent(options) != null && !appUpdateInfo.updateFlowUsed) {
                            appUpdateInfo.updateFlowUsed = true
                            activity.startIntentSenderForResult(
                                appUpdateInfo.getPendingIntent(options).intentSender,
                                11,
                                null,
                                0,
                                0,
                                0,
                                null
                            )
                        }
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

        } else if (appUpdateInfo.installStatus == 11) {
            Log.e("h", "App already updated")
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
        // Locking on the factory class lets concurrent calls create at most one shared component.
        val component: UpdateComponent = synchronized(UpdateManagerFactory::class.java) {
            if (UpdateManagerFactory.instance == null) {
                // The application context is preferred; the activity is used only when it is null.
                val applicationContext: Context? = activity.applicationContext
                UpdateManagerFactory.instance =
                    UpdateComponent(UpdateModule(applicationContext ?: activity, false))
            }
            UpdateManagerFactory.instance
        }
        appUpdateManager = (component.managerProvider as LazyProvider).get() as UpdateManager?
        if (appUpdateManager != null) {
            (appUpdateManager as AppUpdateTask).registerListener(installStateListener)
        }
        // Without a manager there is no task, so neither result listener is attached.
        val appUpdateInfoTask = if (appUpdateManager != null) {
            (appUpdateManager as AppUpdateTask).requestUpdateInfo()
        } else {
            null
        }

        // Results are delivered on SettingsDialog.mainExecutor, and success passes the info to
        // notifyUpdate with this activity.
        appUpdateInfoTask?.addOnSuccessListener(SettingsDialog.mainExecutor, ItemClickListener({ appUpdateInfo: UpdateInfo ->
            notifyUpdate(
                appUpdateInfo,
                activity
            )
        }, 13))
        appUpdateInfoTask?.addOnFailureListener(SettingsDialog.mainExecutor, TypedHandler(24))

    }
}
