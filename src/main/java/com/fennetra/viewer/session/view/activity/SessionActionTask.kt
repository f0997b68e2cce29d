/*
 * Runs one of several session-screen actions, chosen by an integer code, when the task is posted
 * as a Runnable. Each branch reads and writes state on the SessionActivity it was given, as well
 * as shared static state in SessionSocket, SessionActivity, PingWebSocketListener, AppFlags and
 * the KeyUtils preferences. Code 6 wires up the whole session screen in a fixed order: listeners,
 * then sizes, then the interaction mode, then view positions, and last the final setup call. Other
 * codes rebuild the canvas, switch monitors, apply deployment policy flags, write queued recording
 * data, place overlays in multi-window mode, or open a ping socket. Code 11 pings the proxy host
 * with the system ping tool and sends the time, with a length prefix, while holding the socket's
 * send lock.
 */
package com.fennetra.viewer.session.view.activity

import android.content.res.Configuration
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import com.fennetra.viewer.R
import com.fennetra.viewer.broker.model.DeploymentPolicyFlag12
import com.fennetra.viewer.session.utils.SessionLayoutPositionManager
import com.fennetra.viewer.session.utils.ViewTouchListener
import com.fennetra.viewer.session.utils.custom.CanvasView
import com.fennetra.viewer.session.utils.socket.PingWebSocketListener
import com.fennetra.viewer.session.utils.socket.SessionSocket
import com.fennetra.viewer.session.view.dialog.ChatDialog
import com.fennetra.viewer.utils.AppFlags
import com.fennetra.viewer.utils.ViewerUtils
import com.fennetra.viewer.utils.KeyUtils
import tooltip.TooltipUtils
import java.io.BufferedReader
import java.io.InputStreamReader
import java.nio.ByteBuffer
import java.util.Collections
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import androidx.privacysandbox.ads.adservices.java.internal.a_2
import actionmode.ActionModeController
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.TlsVersion

class SessionActionTask(
    @JvmField val actionId: Int,
    @JvmField val activity: SessionActivity
) : Runnable {

    /**
     * Picks one branch from actionId. Any code outside 0 to 15 takes the else branch, which does
     * the same as code 1.
     */
    override fun run() {
        when (actionId) {
            0 -> {
                // Code 0 leaves all of its work to the activity's resetSession.
                activity.resetSession()
            }
            1 -> {
                // Codes 1 and 2 switch the action mode controller to mode 2 or mode 1. The ?. call
                // skips the switch when no controller exists.
                activity.actionModeController?.setMode(2)
            }
            2 -> {
                activity.actionModeController?.setMode(1)
            }
            3 -> {
                //start latency monitor
                val url = activity.buildPingUrl(initial = true)
                // When buildPingUrl returns an empty string, this branch opens no ping socket and
                // does nothing else.
                if (url.isNotEmpty()) {
                    activity.logMessage("PING -> socket connection initiated..")

                    // PingWebSocketListener is an object, so one shared instance gets the socket
                    // callbacks and also holds the client and the socket in its fields. Each later
                    // run of code 3 replaces both fields.
                    val pingWebSocketListener = PingWebSocketListener

                    // Build connection spec
                    val spec = ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                        .tlsVersions(TlsVersion.TLS_1_2)
                        .supportsTlsExtensions(true)
                        .build()

                    val clientBuilder = OkHttpClient.Builder()
                    clientBuilder.connectionSpecs(Collections.singletonList(spec))
                    clientBuilder.connectTimeout(20L, TimeUnit.SECONDS)
                    clientBuilder.writeTimeout(20L, TimeUnit.SECONDS)
                    clientBuilder.readTimeout(20L, TimeUnit.SECONDS)
                    PingWebSocketListener.client = clientBuilder.build()

                    // Request.Builder.url throws IllegalArgumentException for a URL it cannot
                    // parse, and this branch does not catch it.
                    val request = Request.Builder().url(url).build()

                    // newWebSocket starts connecting in the background and returns at once. Open,
                    // message and failure events arrive later on the shared listener.
                    PingWebSocketListener.webSocket = PingWebSocketListener.client
                        .newWebSocket(request, pingWebSocketListener)

                    //shut down the executor when not needed
                    val dispatcher = PingWebSocketListener.client.dispatcher
                    (dispatcher.executorService as ThreadPoolExecutor).shutdown()
                }

            }

            4 -> {
                // Code 4 with a single monitor only hides the monitor button. With more than one,
                // it chooses the text to store in SessionSocket.pendingMessage before it selects
                // the monitor.
                if (SessionSocket.monitorCount == 1) {
                    activity.binding.layoutToolbar.btnMonitor.visibility = View.GONE
                } else {
                    var monitorNum = SessionSocket.currentMonitor
                    // currentMonitor 0 stands for all monitors, so the pending message becomes
                    // "ALL".
                    if (SessionSocket.currentMonitor == 0) {
                        SessionSocket.pendingMessage = "ALL"

                        // the host version and OS are read here without further use
                        activity.mHostDetail.version
                        activity.mHostDetail.hostOs

                    } else {
                        // Any other currentMonitor is a 1-based index into monitorList. For
                        // example, currentMonitor 2 becomes index 1 and stores monitorList[1]. If
                        // the index is past the end of the list, the loop assigns nothing and the
                        // old pendingMessage stays.
                        if (activity.monitorList.isEmpty()) {
                            SessionSocket.pendingMessage = ""
                        } else {
                            // Only the local copy is made 0-based. SessionSocket.currentMonitor
                            // keeps its 1-based value.
                            monitorNum = monitorNum - 1
                            for (i in activity.monitorList.indices) {
                                if (monitorNum == i) {
                                    SessionSocket.pendingMessage = activity.monitorList[i]
                                }
                            }
                        }
                    }
                    // selectMonitor gets the unchanged 1-based currentMonitor, not the index
                    // decremented above.
                    activity.selectMonitor(SessionSocket.currentMonitor)

                    // The isSwitchMonitor preference decides which saved resolution is copied into
                    // settingsResolution. If that key was never saved, the default null is what
                    // gets stored.
                    val resolution = if (KeyUtils.getBooleanPref("isSwitchMonitor")) {
                        KeyUtils.getStringPref("secondMonitorResolution", null)
                    } else {
                        KeyUtils.getStringPref("firstMonitorResolution", null)
                    }
                    KeyUtils.putStringPref("settingsResolution", resolution)

                    // The refresh comes after the pending message and the resolution preference
                    // have been updated.
                    activity.actionModeController?.refresh()
                }
            }
            5 -> {

                // Code 5 removes the current screen view before canvasView is replaced, and
                // inserts the new one only after the replacement. The apply block sets the pan,
                // normalised position and orientation to zero before initialize runs.
                activity.binding.canvasContainer.removeView(activity.screenView())
                activity.canvasView = CanvasView(activity).apply {
                    this.panX = 0f
                    this.panY  = 0f
                    this.normX = 0f
                    this.normY = 0f
                    this.orientation = 0
                    this.initialize()
                }
                // Children are drawn in index order, so index 0 puts the new canvas behind every
                // other child of canvasContainer.
                activity.binding.canvasContainer.addView(activity.screenView(), 0)
                // The new view object starts with no id or listeners, so the layout id, the touch
                // handler and, on ARC devices only, the generic motion handler are set again.
                activity.screenView().id = R.id.screen_view
                activity.screenView().setOnTouchListener(activity)
                if (ViewerUtils.isArcDevice(activity))
                    activity.screenView().setOnGenericMotionListener(activity.genericMotionListener)
            }

            6 -> {
                activity.binding.layoutZoom.btnZoomIn.setOnLongClickListener(activity)
                activity.binding.layoutZoom.btnZoomOut.setOnLongClickListener(activity)
                // Each ToolbarClickListener gets an action code along with the activity, and
                // several buttons share a code. The zoom buttons get long-click handling from the
                // activity as well as their click listeners.
                activity.binding.layoutToolbar.btnHome.setOnClickListener(ToolbarClickListener(0, activity))
                activity.binding.layoutToolbar.btnMenu.setOnClickListener(ToolbarClickListener(1, activity))
                activity.binding.layoutToolbar.btnClose.setOnClickListener(ToolbarClickListener(2, activity))
                activity.binding.layoutToolbar.btnMonitor.setOnClickListener(ToolbarClickListener(1, activity))
                activity.binding.layoutToolbar.btnShortcuts.setOnClickListener(ToolbarClickListener(18, activity))
                activity.binding.layoutToolbar.btnChat.setOnClickListener(ToolbarClickListener(16, activity))
                activity.binding.layoutKeys.btnKeyboard.setOnClickListener(ToolbarClickListener(17, activity))
                activity.binding.layoutKeys.btnAlt.setOnClickListener(ToolbarClickListener(5, activity))
                activity.binding.layoutKeys.btnCtrl.setOnClickListener(ToolbarClickListener(4, activity))
                activity.binding.layoutKeys.btnShift.setOnClickListener(ToolbarClickListener(20, activity))
                activity.binding.layoutKeys.btnWindows.setOnClickListener(ToolbarClickListener(19, activity))
                activity.binding.layoutKeys.btnEscape.setOnClickListener(ToolbarClickListener(5, activity))
                activity.binding.layoutKeys.btnBack.setOnClickListener(ToolbarClickListener(6, activity))
                activity.binding.layoutZoom.btnZoomIn.setOnClickListener(ToolbarClickListener(7, activity))
                activity.binding.layoutZoom.btnZoomOut.setOnClickListener(ToolbarClickListener(8, activity))
                activity.binding.layoutMouseButtons.btnLeftClick.setOnClickListener(ToolbarClickListener(9, activity))
                activity.binding.layoutMouseButtons.btnMiddleClick.setOnClickListener(ToolbarClickListener(10, activity))
                activity.binding.layoutMouseButtons.btnRightClick.setOnClickListener(ToolbarClickListener(11, activity))
                activity.binding.layoutKeyboard.btnHideKeyboard.setOnClickListener(ToolbarClickListener(12, activity))
                activity.binding.layoutKeyboard.btnShowKeyboard.setOnClickListener(ToolbarClickListener(13, activity))
                activity.binding.l(2, activity.viewOnly)
                activity.binding.c()

                // The !! throws if the activity has no content view. Its first child is kept as
                // contentChild.
                val content: View = activity.findViewById<View>(android.R.id.content)!!
                activity.contentChild = (content as ViewGroup).getChildAt(0)
                // From here on, canvasView points at the canvas view declared in the layout
                // binding, and the touch listener is set on the screen view.
                activity.canvasView = activity.binding.ivCanvasView
                activity.screenView().setOnTouchListener(activity)
                activity.binding.ivLockToggle.setOnTouchListener(activity.toolbarTouchListener)
                activity.binding.toolbarHandle.setOnTouchListener(activity.toolbarTouchListener)
                activity.binding.layoutBottomBar.root.setOnTouchListener(activity.bottomTouchListener)
                activity.binding.layoutArrowKeys.btnArrowUp.setOnTouchListener(activity.arrowTouchListener)
                activity.binding.layoutArrowKeys.btnArrowLeft.setOnTouchListener(activity.arrowTouchListener)
                activity.binding.layoutArrowKeys.btnArrowDown.setOnTouchListener(activity.arrowTouchListener)
                activity.binding.layoutArrowKeys.btnArrowRight.setOnTouchListener(activity.arrowTouchListener)

                // Unlike code 5, this sets the generic motion listener on every device. On ARC
                // devices, the root and the overlay containers also get the scroll motion
                // listener.
                activity.screenView().setOnGenericMotionListener(activity.genericMotionListener)
                if (ViewerUtils.isArcDevice(activity)) {
                    activity.binding.sessionRoot.setOnGenericMotionListener(activity.scrollMotionListener)
                    activity.binding.layoutToolbar.root.setOnGenericMotionListener(activity.scrollMotionListener)
                    activity.binding.layoutKeys.root.setOnGenericMotionListener(activity.scrollMotionListener)
                    activity.binding.overlayContainer.setOnGenericMotionListener(activity.scrollMotionListener)
                    activity.binding.layoutArrowKeys.root.setOnGenericMotionListener(activity.scrollMotionListener)
                    activity.binding.layoutScrollKeys.root.setOnGenericMotionListener(activity.scrollMotionListener)
                }


                TooltipUtils.setTooltip(activity.binding.layoutToolbar.btnHome, activity.getString(R.string.action_home))
                TooltipUtils.setTooltip(activity.binding.layoutToolbar.btnMenu, activity.getString(R.string.hamburger_menu))
                TooltipUtils.setTooltip(activity.binding.layoutToolbar.btnClose, activity.getString(R.string.action_close))
                TooltipUtils.setTooltip(activity.binding.layoutToolbar.btnMonitor, activity.getString(R.string.monitor_options))
                TooltipUtils.setTooltip(activity.binding.layoutToolbar.btnShortcuts, activity.getString(2131821037))
                TooltipUtils.setTooltip(activity.binding.layoutToolbar.btnChat, activity.getString(R.string.action_chat))

                // viewWidth is copied from the screen view before applyStyles and refreshSizes
                // run, and before setupTouchListeners.
                activity.viewWidth = activity.screenView().viewWidth
                activity.applyStyles()
                activity.refreshSizes()
                activity.setupTouchListeners()

                // View-only mode hides the arrow, scroll and zoom panels, the interaction layout
                // and every modifier key. It also turns capture off and saves the view-only label
                // as the interaction setting. Navigation buttons follow the showNavigationButtons
                // preference.
                if (activity.viewOnly) {
                    activity.binding.layoutArrowKeys.root.visibility = View.GONE
                    activity.binding.layoutScrollKeys.root.visibility = View.GONE
                    activity.binding.layoutZoom.root.visibility = View.GONE
                    activity.setNavButtons(KeyUtils.getBooleanPref("showNavigationButtons"))
                    activity.binding.layoutInteraction.visibility = View.GONE
                    activity.interactionEnabled = false
                    activity.binding.layoutToolbar.btnMonitor.visibility = View.GONE
                    activity.binding.layoutKeys.btnEscape.visibility = View.GONE
                    activity.binding.layoutKeys.btnShift.visibility = View.GONE
                    activity.binding.layoutKeys.btnCtrl.visibility = View.GONE
                    activity.binding.layoutKeys.btnWindows.visibility = View.GONE
                    activity.binding.layoutKeys.btnAlt.visibility = View.GONE
                    activity.binding.layoutKeys.btnBack.visibility = View.GONE

                    AppFlags.captureEnabled = false
                    KeyUtils.putStringPref("settingsInteraction", activity.getString(R.string.view_only))
                } else {
                    // The host OS chooses the modifier label. A Mac host shows "Cmd-C", "Cmd-X",
                    // "Cmd-V" and "Cmd-P", and its Ctrl key shows the command icon. Any other host
                    // shows "Ctrl-…".
                    val isMacDevice: Boolean = ViewerUtils.isMacHost(activity.mHostDetail.hostOs)
                    val pasteTxt: String = if (isMacDevice) "Cmd" else "Ctrl"

                    activity.binding.layoutShortcuts.tvCopy.text = "$pasteTxt-C"
                    activity.binding.layoutShortcuts.tvCut.text = "$pasteTxt-X"
                    activity.binding.layoutShortcuts.tvPaste.text = "$pasteTxt-V"
                    activity.binding.layoutShortcuts.tvPrint.text = "$pasteTxt-P"
                    ViewerUtils.verifyHelpdeskFlag()
                    // INVISIBLE, not GONE, keeps the space of the Ctrl-Alt-Del and Windows key
                    // entries on non-Windows hosts, so the other shortcut entries stay where they
                    // are.
                    activity.binding.layoutShortcuts.tvCtrlAltDel.visibility = if (ViewerUtils.isWindowsHost(activity.mHostDetail.hostOs)) View.VISIBLE else View.INVISIBLE
                    activity.binding.layoutShortcuts.tvWinKey.visibility = if (ViewerUtils.isWindowsHost(activity.mHostDetail.hostOs)) View.VISIBLE else View.INVISIBLE
                    if (isMacDevice) {
                        activity.binding.layoutKeys.btnCtrl.setImageResource(R.drawable.ic_cmd)
                    }
                    // A view that has not been laid out yet reports a height of 0, so totalHeight
                    // is the sum of whatever the keys and shortcuts panels measure at this moment.
                    val shortcutsHeight = activity.binding.layoutShortcuts.root.height
                    activity.totalHeight = activity.binding.layoutKeys.root.height + shortcutsHeight

                    // AppFlags.captureEnabled and the interaction layout follow the interaction
                    // setting. Mouse buttons follow the showMouseButtons preference only when
                    // interaction is on, and are hidden otherwise.
                    activity.interactionEnabled = KeyUtils.isInteractionSetting(activity)
                    if (activity.interactionEnabled) {
                        AppFlags.captureEnabled = true
                        activity.binding.layoutInteraction.visibility = View.VISIBLE
                    } else {
                        AppFlags.captureEnabled = false
                        activity.binding.layoutInteraction.visibility = View.GONE
                    }

                    if (activity.interactionEnabled) {
                        activity.setMouseButtons(KeyUtils.getBooleanPref("showMouseButtons"))
                    } else {
                        activity.setMouseButtons(false)
                    }

                    // Interactive mode always hides the navigation buttons. Only view-only mode
                    // takes them from the preference.
                    activity.setNavButtons(false)
                }

                // In both modes the shortcuts and keys panels start hidden, and updateButtons runs
                // only after that.
                activity.binding.layoutShortcuts.root.visibility = View.GONE
                activity.binding.layoutKeys.root.visibility = View.GONE
                activity.updateButtons()

                // positionViews takes eight coordinates. In portrait, width and height come from
                // the view, or from the display metrics when full screen. For example, a 1080×1920
                // view gives 270 as the first argument and 540 as the fourth.
                if (activity.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    var width: Int = activity.viewWidth
                    var height: Int = activity.viewHeight

                    if (activity.isFullScreen()) {
                        width = activity.resources.displayMetrics.widthPixels
                        height = activity.resources.displayMetrics.heightPixels
                    }
                    // The second value is half the height plus three times one dimension resource.
                    // The scroll-panel values sit a medium margin in from the right edge and half
                    // a very-small spacing above the centre line.
                    activity.positionViews(
                        width / 4,
                        (height / 2) + (activity.resources.getDimension(2131165267).toInt() * 3),
                        activity.viewHeight / 3 + activity.resources.getDimension(R.dimen.padding_small).toInt(),
                        activity.viewWidth / 2,
                        width - activity.resources.getDimension(R.dimen.margin_medium).toInt(),
                        (height / 2) - activity.resources.getDimension(R.dimen.spacing_very_small).toInt() / 2,
                        activity.viewHeight - activity.resources.getDimension(R.dimen.margin_medium).toInt(),
                        activity.viewWidth / 2 - activity.resources.getDimension(R.dimen.spacing_very_small).toInt() / 2
                    )
                } else {
                    // Landscape uses the same formulas with viewHeight and viewWidth swapped. It
                    // has no full-screen override.
                    activity.positionViews(
                        activity.viewHeight / 4,
                        (activity.viewWidth / 2) + (activity.resources.getDimension(2131165267).toInt() * 3),
                        activity.viewWidth / 3 + activity.resources.getDimension(R.dimen.padding_small).toInt(),
                        activity.viewHeight / 2,
                        activity.viewHeight - activity.resources.getDimension(R.dimen.margin_medium).toInt(),
                        (activity.viewWidth / 2) - activity.resources.getDimension(R.dimen.spacing_very_small).toInt() / 2,
                        activity.viewWidth - activity.resources.getDimension(R.dimen.margin_medium).toInt(),
                        activity.viewHeight / 2 - activity.resources.getDimension(R.dimen.spacing_very_small).toInt() / 2
                    )
                }
                // The apply block sets the arrow view, the scroll view and the drag container
                // before loadLayoutPositions runs, which that call needs. The manager is then used
                // by the two drag-handle listeners below.
                activity.layoutPositionManager = SessionLayoutPositionManager(activity).apply {
                    mArrowView = activity.binding.layoutArrowKeys.layoutArrows
                    mScrollView = activity.binding.layoutScrollKeys.layoutScroll
                    mMainContainer = activity.binding.containerDragLayout
                    loadLayoutPositions()
                }
                // Index 0 marks the arrow panel's drag handle and index 1 the scroll panel's. If
                // the manager were null, the ?.let would pass null and clear the listener.
                activity.binding.layoutArrowKeys.ivArrowsDrag.setOnTouchListener(activity.layoutPositionManager?.let { ViewTouchListener(it, 0) })
                activity.binding.layoutScrollKeys.ivScrollDrag.setOnTouchListener(activity.layoutPositionManager?.let { ViewTouchListener(it, 1) })
                activity.setupLayoutPositions()

                // getIdentifier returns 0 when the framework has no config_showNavigationBar
                // resource, and in that case hasNavBar is false.
                val showNavBarId = activity.resources.getIdentifier("config_showNavigationBar", "bool", "android")
                val hasNavBar = showNavBarId > 0 && activity.resources.getBoolean(showNavBarId)
                val hasNavKey = ViewConfiguration.get(activity).hasPermanentMenuKey()
                // The navigation bar is hidden only on devices that show one and have no permanent
                // menu key. A SystemUiListener is registered for later changes in system UI
                // visibility.
                if (hasNavBar && !hasNavKey) {
                    activity.hideNavigationBar()
                    activity.window.decorView.setOnSystemUiVisibilityChangeListener(SystemUiListener(activity))
                }

                // When the auth result asks for the personal key dialog, that dialog is shown and
                // onSetupComplete is not called here. Otherwise the helpdesk flag is checked again
                // and setup completes.
                if (activity.authResult != null && activity.authResult!!.showPersonalKeyDialog) {
                    activity.showPersonalKeyDialog(false)
                } else {
                    ViewerUtils.verifyHelpdeskFlag()
                    activity.onSetupComplete()
                }
            }

            // Code 7 sets the lock icon on both the toolbar lock and the lock toggle, then hides
            // the host bar.
            7 -> {
                activity.binding.layoutToolbar.ivLock.setImageResource(R.drawable.ic_lock)
                activity.binding.ivLockToggle.setImageResource(R.drawable.ic_lock)
                activity.setHostBarVisible(false)
            }

            8 -> {
                // A null flag12 becomes an empty string. Gson returns null for empty input, so
                // parsing then falls back to a default DeploymentPolicyFlag12, and the isNotEmpty
                // check below skips all policy handling.
                val policyFlag = activity.mHostDetail.flag12
                val s = policyFlag ?: ""

                activity.logMessage("Deployment  latest Host Flag12 ---> $s")

                val policyData = com.google.gson.Gson().fromJson(s, DeploymentPolicyFlag12::class.java) ?: DeploymentPolicyFlag12()
                if (s.isNotEmpty()) {
                    val bhs = policyData.bhs
                    val bri = policyData.bri
                    val ls = policyData.ls
                    val rs = policyData.rs
                    // The test looks at the raw JSON text, not the parsed fields. If a '2' or '3'
                    // appears anywhere in it, the value-2/3 rules below apply. A flag text with
                    // neither character takes the database path.
                    if (s.contains("2") || s.contains("3")) {

                        // On this path, "3" applies the setting with false as the second argument,
                        // and "2" only clears the activity's flag. Any other value leaves the
                        // current state alone.
                        if (bhs == "3") {
                            activity.applyBlankHost(true, false)
                        } else if (bhs == "2") {
                            activity.blankHostFlag = false
                        }
                        if (bri == "3") {
                            activity.applyBlockInput(true, false)
                        } else if (bri == "2") {
                            activity.blockInputFlag = false
                        }
                        // Sound value "3" first stores soundState "3". The sound is then toggled
                        // and applied only when the plan check passes, the host is Linux, and the
                        // proxy manager is not reconnecting. The !! requires bestProxyManager to
                        // be set.
                        if (rs == "3") {
                            activity.soundState = "3"
                            if (!KeyUtils.isEnterprisePlan() || !KeyUtils.isRemoteSoundDisabled()) {
                                activity.logMessage("Policy sound value is ${activity.soundState}")
                                if (ViewerUtils.isLinuxHost(activity.mHostDetail.hostOs) && !activity.bestProxyManager!!.isReconnecting) {
                                    SessionActivity.soundToggle = !SessionActivity.soundToggle
                                    activity.applySound(true)
                                }
                            }
                        } else if (rs == "2") {
                            SessionActivity.soundToggle = false
                            activity.soundState = ""
                        }
                        // Lock value "3" tells the socket not to lock on session end, while "2"
                        // only clears lockFlag.
                        if (ls == "3") {
                            SessionSocket.getInstance().setLockOnSessionEnd(false)
                        } else if (ls == "2") {
                            activity.lockFlag = false
                        }
                    } else {
                        // values stored in the local database take precedence over the host's flags
                        var dbBhs = ""
                        var dbBri = ""
                        var dbLs = ""
                        var dbRs = ""

                        // Without deploymentData, all four database values stay empty, and the
                        // host's parsed fields decide every setting below.
                        if (activity.deploymentData != null) {
                            var originalFlag12 = activity.deploymentData!!.originalFlag12 ?: ""
                            activity.logMessage("Deployment Data : originalFlag12 ---> $originalFlag12")
                            var dbFlag12 = activity.deploymentData?.dbFlag12 ?: ""
                            if (s.isNotEmpty()) {
                                // The update runs when the host flag text differs from the stored
                                // original, ignoring case, or when no original is stored. If an
                                // original existed, the database copy is also overwritten. For
                                // example, original "A" and host "B" leave both copies "B". On
                                // first use, only the original is set, and the data is saved
                                // either way.
                                if (!originalFlag12.equals(s, ignoreCase = true) || originalFlag12.isEmpty()) {
                                    if (originalFlag12.isNotEmpty()) {
                                        activity.logMessage("Deployment Data : Both are different. updating existing DB flag with latest flag12")
                                        activity.deploymentData?.dbFlag12 = s
                                        activity.logMessage("Deployment Data : modified DBFlag ---> ${activity.deploymentData?.dbFlag12}")
                                        dbFlag12 = s
                                    }
                                    originalFlag12 = s
                                    activity.deploymentData?.originalFlag12 = s
                                    activity.logMessage("Deployment Data : originalFlag12 ---> $originalFlag12")

                                    activity.deploymentData?.save()
                                }
                                activity.logMessage("Deployment Data : dbFlag12 ---> $dbFlag12")
                                // When a database flag text exists, its four fields replace the
                                // empty defaults. A non-empty database value then outranks the
                                // host's value in the checks below.
                                if (dbFlag12.isNotEmpty()) {
                                    val dbPolicyData = a_2.e(DeploymentPolicyFlag12::class.java, dbFlag12) as DeploymentPolicyFlag12
                                    dbBhs = dbPolicyData.bhs.toString()
                                    dbBri = dbPolicyData.bri.toString()
                                    dbLs = dbPolicyData.ls.toString()
                                    dbRs = dbPolicyData.rs.toString()
                                }
                            }
                        }

                        // && binds tighter than ||, so a present database value decides alone, and
                        // the host's field counts only when the database value is empty. For
                        // example, dbBhs "0" with bhs "1" does not blank the host and clears
                        // blankHostFlag. A value of "1" applies the setting with true as the
                        // second argument.
                        if (dbBhs.isNotEmpty() && dbBhs == "1" || dbBhs.isEmpty() && bhs == "1") {
                            activity.applyBlankHost(true, true)
                        } else {
                            activity.blankHostFlag = false
                        }
                        if (dbBri.isNotEmpty() && dbBri == "1" || dbBri.isEmpty() && bri == "1") {
                            activity.applyBlockInput(true, true)
                        } else {
                            activity.blockInputFlag = false
                        }
                        // A lock value of "1" from either source tells the socket not to lock on
                        // session end. Any other value clears lockFlag.
                        if (dbLs.isNotEmpty() && dbLs == "1" || dbLs.isEmpty() && ls == "1") {
                            SessionSocket.getInstance().setLockOnSessionEnd(false)
                        } else {
                            activity.lockFlag = false
                        }
                        // The log line prints soundState before it is set to "1", so it shows the
                        // previous state. The toggle and applySound run under the same plan, Linux
                        // and reconnect conditions as on the policy path.
                        if (dbRs.isNotEmpty() && dbRs == "1" || dbRs.isEmpty() && rs == "1") {
                            if (!KeyUtils.isEnterprisePlan() || !KeyUtils.isRemoteSoundDisabled()) {
                                activity.logMessage("Deployment sound value is ${activity.soundState}")
                                if (ViewerUtils.isLinuxHost(activity.mHostDetail.hostOs) && !activity.bestProxyManager!!.isReconnecting) {
                                    SessionActivity.soundToggle = !SessionActivity.soundToggle
                                    activity.applySound(true)
                                }
                            }
                            activity.soundState = "1"
                        } else {
                            activity.soundState = ""
                            SessionActivity.soundToggle = false
                        }
                    }
                }
            }
            9 -> {
                // Code 9 builds a new ChatDialog each time, stores it on the activity in place of
                // any earlier one, and shows it.
                activity.chatDialog = ChatDialog(activity)
                (activity.chatDialog!!).show()
            }

            10 -> {
                // Each run takes at most one item from the queue. The item is removed even when
                // recording is not active, and in that case it is dropped without being written.
                val data = activity.recordingQueue?.poll()

                if (activity.recordingActive && data != null) {
                    val isVideo = data.isVideoFrame
                    val byteArray = data.byteArray
                    // A video frame goes to the recorder whole, and nothing happens if there is no
                    // recorder.
                    if (isVideo) {
                        val screenRecorder = activity.screenRecorder
                        screenRecorder?.writeVideoFrame(byteArray)
                    } else {
                        //Check if screen recorder is recording
                        var bArr = byteArray
                        val screenRecorder = activity.screenRecorder
                        if (screenRecorder != null && screenRecorder.audioEnabled && screenRecorder.recording) {
                            // When the recorder supports audio, the first 7 bytes are cut off. For
                            // example, a 100-byte packet becomes 93 bytes. Packets of 7 bytes or
                            // fewer are passed on unchanged.
                            if (screenRecorder.audioSupported && byteArray.size > 7) {
                                val dst1 = ByteArray(bArr.size - 7)
                                System.arraycopy(bArr, 7, dst1, 0, dst1.size)
                                bArr = dst1
                            }
                            // j is the time in milliseconds since the recorder's last audio
                            // timestamp, measured on the monotonic elapsedRealtime clock.
                            val elapsedMillis = SystemClock.elapsedRealtime()
                            val j = elapsedMillis - screenRecorder.lastAudioTime
                            if (screenRecorder.audioOnly) {
                                // Only audio-only recordings with a gap over 500 ms get padding.
                                // For example, j = 1000 with remainder 0 gives 1000 / 23 = 43
                                // frames of 120 zero bytes, and a remainder of 11 is kept for next
                                // time. lastAudioTime moves forward only inside this branch.
                                if (j > 500L) {
                                    // Fill the gap since the last audio packet with silent frames, carrying the remainder over
                                    val totalBytes      = j + screenRecorder.audioRemainder
                                    val bytesPerFrame   = 23L
                                    val silenceFrames   = (totalBytes / bytesPerFrame).toInt()
                                    screenRecorder.audioRemainder = totalBytes % bytesPerFrame
                                    val frameSize = 480 / 4
                                    for (k in 0 until silenceFrames) {
                                        screenRecorder.writeAudio(ByteArray(frameSize), true)
                                    }
                                    screenRecorder.lastAudioTime = elapsedMillis
                                    if (!screenRecorder.audioOnly) {
                                        return
                                    }
                                }
                            }
                            // The real packet is written with false after any padding, which is
                            // written with true.
                            screenRecorder.writeAudio(bArr, false)
                        }
                    }
                }
            }
            11 -> {
                // Code 11 blocks until the ping process ends and the result is sent.
                sendProxyPing()
            }
            12 -> {
                // Code 12 stops the session before finishing it.
                activity.stopSession()
                activity.finishSession()
            }
            13 -> {
                // Code 13 shows the chrome_sound string as a toast.
                val msg = activity.getString(R.string.chrome_sound)
                ViewerUtils.showToastMessage(activity, msg)
            }

            14 -> {
                // Code 14 shows the monitor info in place of the toolbar icons.
                activity.binding.layoutToolbar.layoutMonitorInfo.visibility = View.VISIBLE
                activity.binding.layoutToolbar.layoutToolbarIcons.visibility = View.GONE
                activity.handler.run {
                    // The null token removes every pending callback and message on this handler,
                    // including ones posted by other tasks. Code 4 of ActivityActionTask is then
                    // scheduled to run after 10 seconds.
                    removeCallbacksAndMessages(null)
                    postDelayed(ActivityActionTask(4, activity), 10000)
                }
            }

            15 -> {
                // Code 15 always reapplies styles and sizes. Arrow, scroll and gear positions are
                // recomputed only in multi-window mode.
                activity.applyStyles()
                activity.refreshSizes()
                if (activity.isInMultiWindowMode) {
                    // The arrow panel is centred across the screen and placed at the bottom. For
                    // example, at density 2, 226 dp is 452 px, so a 1000 px wide screen gives x =
                    // 274, and 115 dp is 230 px, so an 800 px tall screen gives y = 570. If the
                    // screen is not larger than the panel, the coordinate is 0.
                    val minArrowWidth = ViewerUtils.dpToPx(activity, 226f).toInt()
                    val newArrowX = SessionActivity.screenWidth.let { sw -> if (sw > minArrowWidth) (sw - minArrowWidth) / 2  else 0 }

                    val minArrowHeight = ViewerUtils.dpToPx(activity, 115f).toInt()
                    val newArrowY = SessionActivity.screenHeight.let { sh -> if (minArrowHeight < sh) sh - minArrowHeight else 0 }

                    // The new position is saved under the key for the current orientation, and the
                    // arrow layout is then updated from it.
                    if (activity.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                        KeyUtils.putIntPref(newArrowX, "arrowLayoutPortraitX")
                        KeyUtils.putIntPref(newArrowY, "arrowLayoutPortraitY")
                    } else {
                        KeyUtils.putIntPref(newArrowX, "arrowLayoutLandscapeX")
                        KeyUtils.putIntPref(newArrowY, "arrowLayoutLandscapeY")
                    }
                    activity.updateArrowLayout()

                    // The scroll panel sits a medium margin in from the right edge, vertically
                    // centred less half a very-small spacing, and is saved under the key for the
                    // current orientation.
                    val newScrollX = SessionActivity.screenWidth - activity.resources.getDimension(R.dimen.margin_medium).toInt()
                    val newScrollY = (SessionActivity.screenHeight / 2) - activity.resources.getDimension(R.dimen.spacing_very_small).toInt() / 2

                    if (activity.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                        KeyUtils.putIntPref(newScrollX, "scrollLayoutPortraitX")
                        KeyUtils.putIntPref(newScrollY, "scrollLayoutPortraitY")
                    } else {
                        KeyUtils.putIntPref(newScrollX, "scrollLayoutLandscapeX")
                        KeyUtils.putIntPref(newScrollY, "scrollLayoutLandscapeY")
                    }
                    activity.updateScrollLayout()

                    // The gear preferences hold fractions of the screen size. For example, 0.25 on
                    // a 1000 px screen gives 250. A fraction of 0 or less, or one that reaches the
                    // screen edge, such as 1.2, gives 1200 px and falls back to the centre minus
                    // half the button size.
                    var gearXPos: Float = KeyUtils.getFloatPref("gearLayoutX")
                    var gearYPos: Float = KeyUtils.getFloatPref("gearLayoutY")

                    gearXPos = if ((gearXPos * SessionActivity.screenWidth).toInt() < SessionActivity.screenWidth) {
                        if (gearXPos > 0) gearXPos * SessionActivity.screenWidth else (SessionActivity.screenWidth / 2 - activity.buttonSize() / 2).toFloat()
                    } else {
                        (SessionActivity.screenWidth / 2 - activity.buttonSize() / 2).toFloat()
                    }

                    gearYPos = if ((gearYPos * SessionActivity.screenHeight).toInt() < SessionActivity.screenHeight) {
                        if (gearYPos > 0) gearYPos * SessionActivity.screenHeight else (SessionActivity.screenHeight / 2 - activity.buttonSize() / 2).toFloat()
                    } else {
                        (SessionActivity.screenHeight / 2 - activity.buttonSize() / 2).toFloat()
                    }

                    activity.moveGearButton(gearXPos, gearYPos)

                }
            }
            else -> {
                // Codes not listed above switch the action mode controller to mode 2, the same as
                // code 1.
                activity.actionModeController?.setMode(2)
            }
        }
    }

    /**
     * Pings the proxy host and sends the measured time over the session socket.
     */
    private fun sendProxyPing() {
        // -c 1 sends one echo request, and -W 2 waits at most 2 seconds for the reply. The <>
        // placeholder is replaced with the proxy host.
        val ping = "/system/bin/ping -c 1 -W 2 <>"
        val pingCommand = ping.replace("<>".toRegex(), activity.proxyHost)
        // 100 is the value sent when ping fails, when the output has no time field, or when any
        // step in the try block throws, because the assignment below is then never reached.
        var timeInMs = 100
        try {
            // Runtime.exec splits the command string on whitespace into the program name and its
            // arguments.
            val process = Runtime.getRuntime()
                .exec(pingCommand)
            var inputReader: BufferedReader? = null
            if (process != null) {
                inputReader = BufferedReader(InputStreamReader(process.inputStream))
            }

            val buffer = StringBuilder()

            var read: Int
            if (inputReader != null) {
                val chars =
                    CharArray(4096)
                // read returns -1 only at end of stream, so the loop runs until the ping process
                // closes its output.
                while (inputReader.read(
                        chars
                    ).also { read = it } > 0
                ) {
                    buffer.append(chars, 0, read)
                }
            }

            //system ping output - 64 bytes from 192.168.200.1: seq=0 ttl=61 time=2.723 ms
            val output = buffer.toString()

            val timeStart = output.indexOf("time=", 0)
            if (timeStart != -1) {
                val timeLength = output.indexOf(" ", timeStart)
                if (timeLength != -1) {
                    val time = output.substring(timeStart + 5, timeLength)
                    timeInMs = time.toDouble().toInt()
                }
            }

            // The reader is closed only when the whole try block succeeds.
            if (inputReader != null) {
                inputReader.close()
            }
        } catch (e: java.lang.Exception) {
            Log.e("Ping Proxy Exception : ", "" + e.message)
        }

        Log.e("TAG", "pingToProxy: $timeInMs")
        val socket: SessionSocket = SessionSocket.getInstance()

        // Holding mSocketFunctions keeps the protocol code, length and payload together as one
        // message, as every other sender locks the same object.
        synchronized(SessionSocket.mSocketFunctions) {
            SessionSocket.log("Sending Proxy ping data with 158 ")
            // The message is protocol code 158, then a 4-byte buffer holding the length of the
            // decimal text, then the text itself. For example, 2 ms sends length 1 and "2", and
            // the fallback sends length 3 and "100".
            SessionSocket.sendProtocolCode(158)

            val sizeBuffer = ByteBuffer.allocate(4)
            sizeBuffer.put(ViewerUtils.intToBytes(timeInMs.toString().length))

            socket.sendBytes(sizeBuffer.array())
            socket.sendBytes(timeInMs.toString().trim().toByteArray())

            // This log line is written after both parts of the message have gone out, and still
            // inside the lock.
            SessionSocket.log("Proxy ping data sent")
        }
    }
}
