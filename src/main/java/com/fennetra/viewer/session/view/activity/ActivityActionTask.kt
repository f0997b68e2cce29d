/*
 * Runs one session-screen action picked by an integer code: run() switches on taskId and executes
 * that branch against the given SessionActivity, reading and changing its fields, view bindings
 * and dialogs, and the shared SessionSocket state. The class is a Runnable, so callers can post it
 * to a handler or the UI thread, and some branches post further ActivityActionTask or
 * SessionActionTask instances after a delay. One such chain is reconnect (27), which schedules
 * session start (2) 300 later. Branch 2 is the main session-start sequence: it shows the session
 * view, restores saved preferences through KeyUtils, and starts sound, mic, printing and
 * end-of-session notifications. Any code without its own branch falls to the sound-channel reset
 * in else.
 */
package com.fennetra.viewer.session.view.activity

import android.os.Handler
import android.os.Looper
import android.os.StrictMode
import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.google.gson.Gson
import com.fennetra.viewer.R
import com.fennetra.viewer.filetransfer.utils.DelegatingCallbacks
import com.fennetra.viewer.session.utils.SessionEndScheduler
import com.fennetra.viewer.session.utils.socket.SessionSocket
import com.fennetra.viewer.session.utils.sound.SoundWebSocketListener
import com.fennetra.viewer.session.view.dialog.ChatDialog
import com.fennetra.viewer.utils.KeyUtils
import com.fennetra.viewer.utils.ViewerUtils
import app.dialog2.SessionDialog
import kotlin.math.abs
import source.home.utils.ScheduleSessionType

/**
 * The activity is held directly, so a delayed post keeps it referenced until the task runs; the
 * branches change views and so need the main thread, which the delayed posts here use.
 */
class ActivityActionTask(val taskId: Int, private val activity: SessionActivity) : Runnable {
    override fun run() {
        when (taskId) {
            0 -> {
                // Lead time in minutes before the scheduled end, or 0 when any link of the
                // settings chain is null. For example, a setting of 5 gives a 5-minute countdown
                // notification.
                val waitTime = activity.schedulerData?.schedulerSettings?.notifyUserBeforeSessionEndMinutes?.toInt() ?: 0

                // Both a nonzero lead time and a scheduled session are required; otherwise this
                // code does nothing.
                if (waitTime != 0 && SessionSocket.instance.isScheduledSession) {
                activity.dialogType = SessionActivity.DialogType.SCHEDULE_END

                SessionEndScheduler.showCountdownNotificationDefault(
                    context = activity, minutes = waitTime, scheduleSessionType = ScheduleSessionType.REMOTE_SESSION,
                    machineName = activity.mHostDetail.hostName)

                // Only in picture-in-picture mode is the PiP state refreshed; in full screen the
                // notification is the only visible change.
                if (activity.isInPictureInPictureMode) {
                    activity.updatePipState(true)
                }
            }
            }
            1 -> {
                // The active panel is cleared both through the setter and on the field. The bottom
                // bar and overlay are then hidden and focus returns to the canvas.
                activity.setActivePanel(null)
                activity.activePanel = null
                activity.binding.layoutBottomBar.root.visibility = View.GONE
                activity.binding.overlayContainer.visibility = View.GONE
                // requestFocus has no effect on a view that is not focusable, so this must come
                // first.
                activity.binding.ivCanvasView.isFocusable = true
                activity.binding.ivCanvasView.requestFocus()
            }

            2 -> {
                // On LAN connections every StrictMode check is lifted for the current thread, so
                // work later in this branch is not flagged; any exception is only printed.
                try {
                    if (SessionSocket.instance.isLanConnection) {
                        val policy: StrictMode.ThreadPolicy = StrictMode.ThreadPolicy.Builder().permitAll().build()
                        StrictMode.setThreadPolicy(policy)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // The not-supported alert appears only in view-only mode, on a mobile device, and
                // when the host OS version is non-empty.
                if (SessionSocket.isViewOnlyMode) {
                    if (activity.isMobileDevice) {

                        if (!activity.mHostDetail.hostOsVersion.equals("", ignoreCase = true)) {
                            activity.dialogType = SessionActivity.DialogType.REMOTE_CONTROL_NOT_SUPPORT

                            val message =
                                activity.getString(R.string.remote_control_not_support)
                            val ok = activity.getString(R.string.ok)

                            activity.showAlertDialog(activity, message, ok)
                        }
                    }
                }

                // The loading layout is hidden before onSessionReady runs and before the session
                // view becomes visible.
                activity.binding.loadingLayout.root.visibility = View.GONE

                activity.onSessionReady()

                activity.sessionView().visibility = View.VISIBLE

                // For pool connections, a map from scheduler unique id to host machine id is read
                // from KeyUtils as JSON, updated and written back under the same key.
                if (activity.intent.getBooleanExtra("isFromConnectionPool", false)) {
                    activity.schedulerData?.let { data ->
                        val uniqueId = data.schedulerUniqueId.orEmpty()
                        val parentUniqueId = activity.mHostDetail.machineId

                        val savedMaps = KeyUtils.getString("scheduleConnectionPoolHashMap", null)
                        @Suppress("UNCHECKED_CAST")
                        val schedulerParentMaps = if (savedMaps == null) {
                            HashMap<String, String?>()
                        } else {
                            Gson().fromJson(savedMaps, HashMap::class.java) as HashMap<String, String?>
                        }
                        // An existing entry is replaced: {"a":"m1"} with id a and machine m2
                        // becomes {"a":"m2"}.
                        schedulerParentMaps[uniqueId] = parentUniqueId

                        KeyUtils.putString(
                            "scheduleConnectionPoolHashMap",
                            Gson().toJson(schedulerParentMaps)
                        )
                    }
                }

                // On a mobile device held in portrait, updateScreenMode(false) is applied.
                if (activity.isMobileDevice) {
                    if (!activity.isLandscape()) {
                        activity.updateScreenMode(false)
                    }
                }

                if (activity.isMobileDevice) {
                    activity.isLandscape()
                }

                // Scroll bars and arrow keys are restored from saved preferences only on
                // non-mobile devices.
                if (!activity.isMobileDevice) {
                    if (KeyUtils.getBoolean("isScrollBarShown")) {
                        activity.showScrollBars()
                    }
                }

                if (!activity.isMobileDevice) {
                    if (KeyUtils.getBoolean("isArrowKeysShown")) {
                        activity.showArrowKeys()
                    }
                }

                // Marked started before the cursor state is sent and the toolbar is updated.
                activity.isSessionStarted = true

                // The remote cursor preference is sent as 1 when checked and 0 otherwise.
                SessionSocket.instance.sendRemoteCursorState(if (KeyUtils.getBoolean("isShowRemoteCursorChecked")) 1 else 0)

                activity.updateToolbarState()

                // The hint dialog is shown unless the user turned it off, and never in
                // picture-in-picture mode.
                if (KeyUtils.getBooleanPrefWithDefault(
                        "isShowHintChecked",
                        true
                    ) && !activity.isInPictureInPictureMode
                ) {
                    activity.runOnUiThread(SessionDialogRunnable(activity, activity.isHintShown, 0))
                }

                // Auto recording is off unless the preference was saved as true.
                if (KeyUtils.getBooleanPrefWithDefault("isAutoRecording", false)) {
                    activity.startRecording()
                }

                // Mic redirection needs both the config flag and the activity's permission flag; a
                // null config skips it.
                activity.sessionConfig?.let { config ->
                    if (config.isRedirectMicEnabled && activity.isMicRedirectAllowed) {
                        activity.writeLog("Redirect MIC enabled in DB. ")

                        activity.startMicRedirection()
                    }
                }

                activity.setSessionConnected(true)

                // End-of-session notifications are scheduled from schedulerData on every session
                // start, after the session is marked connected.
                SessionEndScheduler.scheduleEndNotifications(
                    context = activity,
                    scheduleData = activity.schedulerData,
                    scheduleSessionType = ScheduleSessionType.REMOTE_SESSION,
                    machineName = activity.mHostDetail.hostName
                )

                // Sound starts when a sound flag is present or remote sound is enabled, and sound
                // is not muted. Remote-sound-enabled wins and calls startRemoteSound(false). The
                // flag-only path calls it with true, but only for Android, macOS or Windows hosts,
                // or while the sound controller is reconnecting. soundController is read only when
                // none of the host checks matched.
                if ((activity.soundFlag.isNotEmpty() || activity.isRemoteSoundEnabled) && !activity.isSoundMuted) {
                    if (activity.isRemoteSoundEnabled) {
                        activity.writeLog("Remote sound enabled in DB. ")
                        SessionActivity.isSoundRedirected = true
                        activity.startRemoteSound(false)
                    } else {
                        activity.writeLog("Updated flag12 sound value is " + activity.soundFlag)
                        val isHostAndroid = ViewerUtils.isHostSupportedAndroid(activity.mHostDetail)
                        val isHostMacOS = ViewerUtils.isMacHost(activity.mHostDetail.hostOs)
                        val isHostWindows = ViewerUtils.isWindowsHost(activity.mHostDetail.hostOs)
                        if (isHostAndroid || isHostMacOS || isHostWindows || activity.soundController!!.isReconnecting) {
                            SessionActivity.isSoundRedirected = true
                            activity.startRemoteSound(true)
                        }
                    }
                }
                // Printing starts at the end of this branch whatever the sound outcome.
                activity.startRemotePrint()
            }

            3 -> {
                ViewerUtils.verifyHelpdeskFlag()

                SessionActivity.showProgressDialog(activity,activity.getString(R.string.authenticating_target_machine), false)
                if (activity.mHostDetail.authUserName == null || activity.mHostDetail.authPassword == null) {
                    // Without stored credentials only a LAN session to a non-Mac host goes on to the login prompt
                    if (!SessionSocket.instance.isLanConnection || ViewerUtils.isMacHost(activity.mHostDetail.hostOs)) {
                        // Frame callbacks are removed before the disconnect dialog. The dialog is
                        // skipped if the activity is finishing, and the return leaves input
                        // untouched.
                        SessionSocket.removeFrameCallbacks()
                        if (!activity.isFinishing) {
                            activity.showDisconnectDialog(true)
                        }
                        return
                    }
                }

                // Input stays disabled while the authentication dialog is up.
                activity.setInputEnabled(false)

                // Reaching here without credentials means a LAN, non-Mac host, which gets the
                // authenticating prompt; stored credentials that led here get the
                // invalid-credentials message.
                if (activity.mHostDetail.authUserName == null || activity.mHostDetail.authPassword == null) {
                    activity.showAuthenticationDialog(activity.getString(R.string.authenticating_target_machine))
                } else {
                    activity.showAuthenticationDialog(activity.getString(R.string.authentication_credentials_are_invalid_please_use_valid_credentials))
                }
            }

            4 -> {
                // The screen state is reset before switching to the monitor held in
                // SessionSocket.currentMonitor.
                activity.resetScreenState()

                activity.switchMonitor(SessionSocket.currentMonitor)
            }

            5 -> {

                val dialog = SessionDialog(activity, 2131886858, 3)
                dialog.content = ""
                // Kept in hostInfoDialog so code 11 can dismiss it. Its callbacks go through
                // DelegatingCallbacks with code 5, and a null host name shows as empty text.
                activity.hostInfoDialog = dialog
                dialog.content = activity.mHostDetail.hostName.orEmpty()
                dialog.target = DelegatingCallbacks(activity, 5)
                dialog.show()
                activity.hideSystemUi()
            }


            // Long-press check with a 15-pixel tolerance per axis on absolute coordinates. Down at
            // (100,200) and move at (110,205) gives 10 and 5, so the long press activates. A move
            // to (120,200) gives 20 and does not.
            6 -> {
                // The pointer stayed close to where the touch started
                if (abs(abs(activity.touchDownX) - abs(activity.touchMoveX)) < 15 && abs(abs(activity.touchDownY) - abs(activity.touchMoveY)) < 15) {
                    activity.isLongPressActive = true

                    // The touch indicator background is swapped, and invalidate forces a redraw to
                    // show the press.
                    activity.binding.touchIndicatorLayout.root.background =
                        ResourcesCompat.getDrawable(activity.resources, R.drawable.bg_full_screen, null)

                    activity.binding.touchIndicatorLayout.root.invalidate()
                }
            }

            7 -> {
                // Undoes code 25 when no keyboard appeared: it stops the activity's global layout
                // listening and hides the system UI again.
                activity.isKeyboardRequested = false

                if (!activity.isKeyboardShown) {
                    val viewTreeObserver = activity.contentRootView?.viewTreeObserver

                    viewTreeObserver?.removeOnGlobalLayoutListener(activity)

                    activity.hideSystemUi()
                }
            }

            8 -> {
                if (!activity.isKeyboardShown) {
                    try {
                        activity.hideSystemUi()

                        // A pending hideUiRunnable is cancelled because the UI was just hidden;
                        // any exception is only printed.
                        activity.uiHandler.removeCallbacks(activity.hideUiRunnable)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            9 -> {
                // Toggles the bottom menu based on its current visibility.
                if (activity.binding.layoutBottomBar.root.visibility == View.VISIBLE) {
                    activity.hideBottomMenu()
                } else {
                    activity.showBottomMenu()
                }
            }

            10 -> {
                // The dialog is dismissed and its reference cleared only while it is showing.
                if (activity.infoDialog != null && activity.infoDialog!!.isShowing) {
                    if (activity.infoDialog != null) {
                        activity.infoDialog!!.dismiss()
                    }

                    activity.infoDialog = null
                }
            }

            11 -> {
                // Either dialog may be null, in which case it is skipped.
                activity.hostInfoDialog?.dismiss()
                activity.optionsDialog?.dismiss()
            }

            12 -> {
                if (activity.isSessionVisible) {
                    activity.refreshSession()
                }
            }

            13 -> {
                if (activity.isSessionVisible) {
                    activity.refreshSession()
                }
            }

            14 -> {
                // Chat status -1 is sent in both cases. Outside PiP with chat closed,
                // SessionActionTask(9) runs 200 later. In PiP, a ChatDialog is created only if the
                // PiP entry exists and is not showing, and marking it showing stops a repeat run
                // from creating another. An open chat outside PiP causes no action.
                if (!activity.isChatOpen() && !activity.isInPictureInPictureMode) {
                    SessionSocket.instance.sendChatStatus(-1)

                    Handler(Looper.getMainLooper()).postDelayed(
                        SessionActionTask(9, activity),
                        200
                    )
                } else if (activity.isInPictureInPictureMode) {
                    val chatPipData = activity.pipDialogs["chatDialog"]

                    if (chatPipData != null && !chatPipData.isShowing) {
                        SessionSocket.instance.sendChatStatus(-1)

                        activity.chatDialog = ChatDialog(activity)

                        activity.pipDialogs["chatDialog"]?.isShowing = true
                    }
                }
            }

            // Codes 15 to 17 hide one dialog each, and runCatching discards any failure.
            15-> runCatching { activity.chatDialog?.hide()  }
            16-> runCatching { activity.keyboardDialog?.hide() }
            17-> runCatching { activity.settingsDialog?.hide() }

            18 -> {
                // INVISIBLE keeps the session content's layout space, unlike GONE.
                activity.binding.reconnectView.visibility = View.VISIBLE
                activity.binding.sessionContent.visibility = View.INVISIBLE
            }

            19 -> {
                // Hides and closes every menu and the settings and menu dialogs in one step.
                activity.hideBottomMenu()
                activity.closeAllMenus()
                activity.settingsDialog?.dismiss()
                activity.menuDialog?.dismiss()
            }

            20 -> {
                // Opens the authentication dialog with a null message.
                activity.showAuthenticationDialog(null)
            }

            21 -> {
                runCatching { activity.chatDialog?.dismiss() }
            }

            22 -> {
                activity.writeLog("Reconnect UDP invoked")

                // The frame timeout of 5000 is scheduled before reconnectUdp, so the wait covers
                // the reconnect attempt.
                SessionSocket.instance.scheduleFrameTimeout(5000)

                activity.reconnectUdp()
            }

            23 -> {
                activity.writeLog("SOUND -> Connection check handler Stopped")

                // A null token removes every pending callback and message on the sound check
                // handler.
                activity.soundCheckHandler.removeCallbacksAndMessages(null)
            }

            24 -> {
                // The second bottom bar item gets the connection type as its side text.
                // SessionActionTask(2) then runs on the UI thread.
                val bottomBarItem = activity.bottomBarItems?.get(1)

                bottomBarItem?.sideText =
                    activity.mSessionUtilityManager.getConnectionType()

                activity.runOnUiThread(SessionActionTask(2, activity))
            }

            25 -> {
                // The counterpart of code 7: the activity is registered as a global layout
                // listener, and onGlobalLayout is called once so the current layout is handled at
                // once.
                ViewerUtils.showKeyboard(activity, activity.sessionView())

                val viewTreeObserver = activity.contentRootView?.viewTreeObserver

                viewTreeObserver?.addOnGlobalLayoutListener(activity)

                activity.onGlobalLayout()
            }

            26 -> {
                // Posts SessionActionTask(11) after 1000 on the main looper.
                Handler(Looper.getMainLooper()).postDelayed(
                    SessionActionTask(11, activity),
                    1000
                )
            }

            27 -> {
                // The session is prepared and reset first, then session start (code 2) runs again
                // 300 later.
                activity.prepareReconnect()
                activity.resetSession()

                Handler(Looper.getMainLooper()).postDelayed(ActivityActionTask(2, activity), 300)
            }

            28 -> {
                // Settings are applied before the layout is updated, so the layout reflects them.
                activity.applySettings()
                activity.updateLayout()

            }

            else -> {
                // Reached by any code without a branch. The sound channel is reset only on non-LAN
                // connections whose sound websocket is disconnected.
                if (!SessionSocket.instance.isLanConnection && !SoundWebSocketListener.connected) {
                    activity.writeLog("SOUND -> Resetting sound channel for TCP")

                    activity.resetSoundChannel()
                }
            }
        }
    }
}
