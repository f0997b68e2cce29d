/*
 * Builds the row lists for a remote session's bottom-bar menus: main settings, extra tools,
 * display and monitors, and recording. Each builder starts a fresh ArrayList of
 * BottomBarDialogData and appends rows in a fixed order. Whether a row appears depends on the host
 * OS, OS version and agent version in HostDetail. Whether it is clickable or checked comes from
 * the SessionActivity's current flags, static SessionSocket fields, the shared
 * SessionActivity.isSoundOn flag and KeyUtils preferences, so a list reflects those values only at
 * the moment it is built. ViewerUtils.verifyHelpdeskFlag is called ahead of reads of
 * isHelpdeskSession, and two builders change state: buildExtraMenu may switch sound and notify the
 * activity, and buildMonitorMenu rewrites the settingsResolution preference.
 */
package com.fennetra.viewer.session.utils

import android.content.pm.PackageManager
import android.os.Build
import com.bumptech.glide.c_2
import com.fennetra.viewer.R
import com.fennetra.viewer.broker.model.HostDetail
import com.fennetra.viewer.session.model.BottomBarDialogData
import com.fennetra.viewer.session.model.SwitchMonitorData
import com.fennetra.viewer.session.utils.socket.SessionSocket
import com.fennetra.viewer.session.view.activity.SessionActivity
import com.fennetra.viewer.utils.AppFlags
import com.fennetra.viewer.utils.ViewerUtils
import com.fennetra.viewer.utils.KeyUtils

/**
 * Holds the activity and host description that every builder reads; nothing is cached, so calling
 * a builder again after a flag changes yields an updated list.
 */
class BottomBarItems(val mSessionActivity: SessionActivity, val mHostDetail: HostDetail) {

    /**
     * Main settings list, opened by a quality header. Non-mobile hosts get display toggles, the
     * remote cursor toggle and troubleshooting; later blocks add auto-fit and host actions such as
     * lock, wake-on-LAN, monitor access and external OS boot. Mobile hosts may get a
     * navigation-buttons toggle. View-only mode usually leaves a row present but unclickable
     * rather than removing it.
     */
    fun buildMainMenu(): ArrayList<BottomBarDialogData> {

        val menuItems = arrayListOf<BottomBarDialogData>()

        menuItems.add(BottomBarDialogData(1, R.string.quality_txt, topSeparator = false))

        // Mobile means Android or iOS here (isAndroidOrIosHost); such hosts skip this whole
        // display group, including the separator that closes it.
        if (!isMobileHost()) {

            // The colors and depth rows share code 6 and read the same AppFlags.captureEnabled
            // with opposite signs, so exactly one of the two is marked enabled at any time.
            menuItems.add(
                BottomBarDialogData(
                    6,
                    R.string.colors_txt,
                    R.drawable.depth_background,
                    isClickable = !mSessionActivity.isViewOnlyMode,
                    isEnabled = !AppFlags.captureEnabled,
                    isOtherSettings = true
                )
            )
            menuItems.add(
                BottomBarDialogData(
                    6,
                    R.string.depth_txt,
                    R.drawable.color_background,
                    isClickable = !mSessionActivity.isViewOnlyMode,
                    isEnabled = AppFlags.captureEnabled,
                    isOtherSettings = true
                )
            )

            // Cursor row by OS: Linux unless the OS version marks a CLI host (a null version is
            // checked as an empty string), macOS always, Windows by the version check, anything
            // else never.
            val isHostSupportedForCursorShow = when {
                ViewerUtils.isLinuxHost(mHostDetail.hostOs) -> !ViewerUtils.isCliHostOs(mHostDetail.hostOsVersion ?: "")
                ViewerUtils.isMacHost(mHostDetail.hostOs) -> true
                // For Windows hosts, hostOsVersion is compared as a version, the same way as for
                // auto-fit. The check is numeric, so "6.1"
                // shows the item, "6.0" does not, and "10.0" does because 10.0 > 6.0.
                ViewerUtils.isWindowsHost(mHostDetail.hostOs) -> !ViewerUtils.isVersionAtMost(mHostDetail.hostOsVersion, "6.0")
                else -> false
            }

            if (isHostSupportedForCursorShow) {
                // The checked state comes from the stored isShowRemoteCursorChecked preference
                // rather than from the activity; clickability still depends on view-only mode.
                val isShowRemoteCursorChecked = KeyUtils.getBooleanPref("isShowRemoteCursorChecked")
                menuItems.add(
                    BottomBarDialogData(
                        3,
                        R.string.show_remote_cursor,
                        R.drawable.show_cursor_normal,
                        showDivider = true,
                        isClickable = !mSessionActivity.isViewOnlyMode,
                        isEnabled = isShowRemoteCursorChecked,
                        isOtherSettings = false
                    )
                )
            }
            // Code 5 with resource 0 is the separator row used between groups throughout this
            // class.
            menuItems.add(BottomBarDialogData(5, 0))
        }

        if (!isMobileHost()) {
            val isViewOnlyMode = mSessionActivity.isViewOnlyMode
            // In view-only mode this row is both unclickable and shown disabled, unlike most rows,
            // which only lose clickability.
            menuItems.add(
                BottomBarDialogData(
                    2,
                    R.string.troubleshoot_disconnection,
                    R.drawable.troubleshoot_disconnection_normal,
                    showDivider = true,
                    isClickable = !isViewOnlyMode,
                    isOtherSettings = true,
                    isEnabled = !isViewOnlyMode,
                    isNew = true
                )
            )
        }

        // Auto-fit is offered only when isVersionAtMost rejects the OS version against 6.0 on
        // Windows or 10.11 on macOS; Linux and mobile hosts never get it. Its checked state
        // mirrors the activity's isAutoFitEnabled.
        val isHostSupportedForAutoFit = when {
            ViewerUtils.isWindowsHost(mHostDetail.hostOs) ->
                !ViewerUtils.isVersionAtMost(mHostDetail.hostOsVersion, "6.0")
            ViewerUtils.isMacHost(mHostDetail.hostOs) ->
                !ViewerUtils.isVersionAtMost(mHostDetail.hostOsVersion, "10.11")
            else -> false
        }


        if (isHostSupportedForAutoFit) {
            val isAutoFitChecked = mSessionActivity.isAutoFitEnabled
            menuItems.add(
                BottomBarDialogData(
                    3,
                    R.string.auto_fit_txt,
                    R.drawable.autofit_normal,
                    isClickable = !mSessionActivity.isViewOnlyMode,
                    isEnabled = isAutoFitChecked,
                    isOtherSettings = true
                )
            )
        }

        // The blank screen blocker is Windows-only and is withheld in legacy Windows helpdesk
        // sessions, which get the c_adsh row below instead.
        if (ViewerUtils.isWindowsHost(mHostDetail.hostOs) && !isLegacyWindowsSession()) {
            val isEnabledBlockInput = !mSessionActivity.isViewOnlyMode
            menuItems.add(
                BottomBarDialogData(
                    2,
                    R.string.blank_screen_blocker,
                    R.drawable.screen_blocker_normal,
                    showDivider = true,
                    isClickable = isEnabledBlockInput,
                    isOtherSettings = true,
                    isNew = false
                )
            )

        }


        // The restart-host row is macOS-only and clickable unless view-only.
        if (ViewerUtils.isMacHost(mHostDetail.hostOs)) {
            val isEnabledRestartHost = !mSessionActivity.isViewOnlyMode
            menuItems.add(
                BottomBarDialogData(
                    2, R.string.restarting_host, R.drawable.restart_host, showDivider = true, isClickable = isEnabledRestartHost, isOtherSettings = true, isNew = false))
        }

        // This row passes no clickability argument, so it takes the data class default for
        // isClickable.
        if (isLegacyWindowsSession()) {
            menuItems.add(
                BottomBarDialogData(
                    2, R.string.c_adsh, R.drawable.lock_host, showDivider = true,
                    isOtherSettings = true, isNew = false))
        }

        // The separator and the Control header both require a non-mobile, non-CLI host; on a CLI
        // Linux host the control rows that follow have no Control header.
        if (!isMobileHost()) {
            if (!ViewerUtils.isCliHostOs(mHostDetail.hostOsVersion ?: "")) {
                menuItems.add(BottomBarDialogData(5, 0))
            }
        }

        if (!isMobileHost()) {
            if (!ViewerUtils.isCliHostOs(mHostDetail.hostOsVersion ?: ""))
                menuItems.add(BottomBarDialogData(1, R.string.control_txt, topSeparator = false))
        }



        ViewerUtils.verifyHelpdeskFlag()
        // Lock support keys on the agent version (mHostDetail.version), not the OS version:
        // Windows needs 7.6.15 or later, macOS 7.6.10 and Linux 4.7.0, with Raspberry Pi and CLI
        // hosts excluded. A Windows agent at 7.6.14, for example, gets no lock row.
        val isLockScreenSupported = when {
            ViewerUtils.isWindowsHost(mHostDetail.hostOs) ->
                ViewerUtils.isVersionAtLeast(mHostDetail.version, "7.6.15")
            ViewerUtils.isMacHost(mHostDetail.hostOs) ->
                ViewerUtils.isVersionAtLeast(mHostDetail.version, "7.6.10")
            ViewerUtils.isLinuxHost(mHostDetail.hostOs) ->
                !ViewerUtils.isRaspberryPiHost(mHostDetail.hostOsVersion ?: "") &&
                        !ViewerUtils.isCliHostOs(mHostDetail.hostOsVersion ?: "") &&
                        ViewerUtils.isVersionAtLeast(mHostDetail.version, "4.7.0")
            else -> false
        }
        if (isLockScreenSupported) {
            // Mac and Linux hosts report lock support through the socket; other hosts only for Windows
            val isEnabledLock = !mSessionActivity.isViewOnlyMode &&
                    if (!ViewerUtils.isMacHost(mHostDetail.hostOs) && !ViewerUtils.isLinuxHost(mHostDetail.hostOs)) {
                        ViewerUtils.isWindowsHost(mHostDetail.hostOs)
                    } else {
                        // lockScreenFlag is read from SessionSocket at build time; any value other
                        // than 1 leaves the row unclickable.
                        SessionSocket.lockScreenFlag == 1
                    }
            menuItems.add(
                BottomBarDialogData(
                    2, R.string.lock_host, R.drawable.lock_host_normal, showDivider = true, isClickable = isEnabledLock, isOtherSettings = true, isNew = false))
        }

        // Wake-on-LAN appears for every host isModernHost accepts, mobile or not, and passes no
        // clickability, so view-only mode does not affect it.
        if (isModernHost()) {
            menuItems.add(
                BottomBarDialogData(
                    2,
                    R.string.wake_on_lan,
                    R.drawable.wake_on_lan_normal,
                    showDivider = true,
                    isOtherSettings = true,
                    isNew = false
                )
            )
        }

        if (!isMobileHost() && isModernHost()) {
            menuItems.add(
                BottomBarDialogData(
                    2,
                    R.string.access_monitors,
                    R.drawable.switch_monitor,
                    showDivider = true,
                    isClickable = !mSessionActivity.isViewOnlyMode,
                    isOtherSettings = true,
                    isNew = false
                )
            )
        }

        // External OS boot is hidden only for CLI Linux and iOS hosts, so Android hosts still get
        // it. Clicking requires isExternalOsBootAllowed for the current helpdesk state and
        // view-only mode to be off.
        val isExternalOsSupported =
            !(ViewerUtils.isLinuxHost(mHostDetail.hostOs) && ViewerUtils.isCliHostOs(
                mHostDetail.hostOsVersion ?: ""
            )) && !ViewerUtils.isIosHost(mHostDetail.hostOs)

        if (isExternalOsSupported) {
            menuItems.add(
                BottomBarDialogData(
                    2,
                    R.string.external_os_boot,
                    R.drawable.external_os_boot,
                    showDivider = true,
                    isClickable = mSessionActivity.isExternalOsBootAllowed(mSessionActivity.isHelpdeskSession) && !mSessionActivity.isViewOnlyMode,
                    isOtherSettings = true,
                    isNew = true
                ),
            )
        }

        // Metadata analysis needs a non-mobile, non-CLI host outside a legacy Windows helpdesk
        // session.
        if (!isMobileHost() && !isCliOsVersion() && !isLegacyWindowsSession()) {
            menuItems.add(
                BottomBarDialogData(
                    2, R.string.metadata_analysis, R.drawable.metadata_analysis,
                    showDivider = true, isClickable = !mSessionActivity.isViewOnlyMode,
                    isOtherSettings = false, isNew = true))
        }

        // The navigation-buttons toggle is for mobile hosts only, and only when the activity
        // reports support; its checked state is the showNavigationButtons preference.
        if (isMobileHost() && mSessionActivity.supportsNavigationButtons()) {
            val showNavButtons = KeyUtils.getBooleanPref("showNavigationButtons")
            menuItems.add(
                BottomBarDialogData(
                    3,
                    R.string.show_nav_btns,
                    R.drawable.keyboard_normal,
                    showDivider = true,
                    isClickable = !mSessionActivity.isViewOnlyMode,
                    isEnabled = showNavButtons,
                    isOtherSettings = false
                )
            )
        }


        return menuItems
    }


    /**
     * Extra tools list under a More header: file and folder transfer, sound, microphone, chat and
     * whiteboard, then after a separator notes, screenshot, video and background rows. Helpdesk
     * sessions lose file transfer, folder transfer, sound, microphone, chat and notes. Building
     * this list can change the session's sound state; see the sound block.
     */
    fun buildExtraMenu(): ArrayList<BottomBarDialogData> {

        val menuItems = arrayListOf<BottomBarDialogData>()

        menuItems.add(BottomBarDialogData(1, R.string.more_txt, topSeparator = false))
        ViewerUtils.verifyHelpdeskFlag()
        // File transfer is gated on agent version: Windows 7.6.66, macOS 7.7.15, Android 1.0.6 and
        // Linux any version, while iOS and unknown hosts never qualify. A macOS agent at 7.7.14,
        // for example, hides the row.
        val showFileTransfer =
            !mSessionActivity.isHelpdeskSession && when {
                ViewerUtils.isWindowsHost(mHostDetail.hostOs) ->
                    ViewerUtils.isVersionAtLeast(mHostDetail.version, "7.6.66")
                ViewerUtils.isMacHost(mHostDetail.hostOs) ->
                    ViewerUtils.isVersionAtLeast(mHostDetail.version, "7.7.15")
                ViewerUtils.isAndroidHost(mHostDetail.hostOs) ->
                    ViewerUtils.isVersionAtLeast(mHostDetail.version, "1.0.6")
                ViewerUtils.isLinuxHost(mHostDetail.hostOs) -> true
                else -> false
            }
        if (showFileTransfer) {
            val isEnabledFileTransfer = !ViewerUtils.isFileTransferEnabled() && !mSessionActivity.isViewOnlyMode

            menuItems.add(BottomBarDialogData(2, R.string.file_transfer_main_activity_title, R.drawable.file_tranfer, isClickable = isEnabledFileTransfer, isOtherSettings = true, isNew = false))
        }

        // Folder transfer is decided by hasFileTransferSupport independently of the file transfer
        // row, so either row can appear without the other.
        if (hasFileTransferSupport()) {
            menuItems.add(BottomBarDialogData(2, R.string.folder_transfer_text, R.drawable.folder_transfer, isOtherSettings = true, isNew = true))
        }

        ViewerUtils.verifyHelpdeskFlag()
        // Sound row: Android hosts by ViewerUtils.isHostSupportedAndroid, Windows and macOS
        // always, Linux unless Raspberry Pi or CLI, and helpdesk sessions never.
        val showSound = if (!mSessionActivity.isHelpdeskSession) {
            when {
                ViewerUtils.isAndroidHost(mHostDetail.hostOs) -> ViewerUtils.isHostSupportedAndroid(mHostDetail)
                ViewerUtils.isMacHost(mHostDetail.hostOs) || ViewerUtils.isWindowsHost(mHostDetail.hostOs) -> true
                ViewerUtils.isLinuxHost(mHostDetail.hostOs) -> !ViewerUtils.isRaspberryPiHost(mHostDetail.hostOsVersion ?: "") && !ViewerUtils.isCliHostOs(mHostDetail.hostOsVersion ?: "")
                else -> false
            }
        } else {
            false
        }

        if (showSound) {
            // This reduces to: the row is clickable unless isEnterprisePlan and
            // isRemoteSoundDisabled are both true.
            val shouldEnableSound = !KeyUtils.isEnterprisePlan() || (KeyUtils.isEnterprisePlan() && !KeyUtils.isRemoteSoundDisabled())

            // The shared SessionActivity.isSoundOn flag is changed before the row is created, so
            // the row's checked state shows the value after any forced change. When policy
            // disables sound while it is on, sound is switched off and the activity both updates
            // its state and sends the settings.
            if (KeyUtils.isEnterprisePlan() && KeyUtils.isRemoteSoundDisabled()) {
                if (SessionActivity.isSoundOn) {
                    SessionActivity.isSoundOn = false
                    mSessionActivity.updateSoundState(true)
                    mSessionActivity.sendSoundSettings()
                }
            } else if (mSessionActivity.mUpdatedFlag12SoundValue.isNotEmpty()) {
                KeyUtils.writeLog("Sound enabled in deployment. Current sound status is ${SessionActivity.isSoundOn}")
                KeyUtils.writeLog("mUpdatedFlag12SoundValue is  ${mSessionActivity.mUpdatedFlag12SoundValue}")
                if (!SessionActivity.isSoundOn) {
                    if (mSessionActivity.mUpdatedFlag12SoundValue == "3" || mSessionActivity.mUpdatedFlag12SoundValue == "1") {
                        SessionActivity.isSoundOn = true
                        mSessionActivity.updateSoundState(true)
                        mSessionActivity.sendSoundSettings()
                    }
                }
            }

            menuItems.add(BottomBarDialogData(3, R.string.sound_txt, isClickable = shouldEnableSound, isEnabled = SessionActivity.isSoundOn, isOtherSettings = true))
        }


        // The microphone row needs API 28 or later on this device, a device microphone, a
        // non-helpdesk session and a Windows or macOS host; Android, Linux and iOS hosts all end
        // in false.
        val showMicrophone = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && mSessionActivity.packageManager.hasSystemFeature(PackageManager.FEATURE_MICROPHONE)) {
            ViewerUtils.verifyHelpdeskFlag()
            if (!mSessionActivity.isHelpdeskSession && !ViewerUtils.isAndroidHost(mHostDetail.hostOs) && !ViewerUtils.isLinuxHost(
                    mHostDetail.hostOs)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    when {
                        // Each OS needs both checks: macOS an OS version past the 10.10
                        // isVersionAtMost check and agent 7.7.27, Windows past 9.9 and agent
                        // 7.6.81. A Windows agent at 7.6.81 on OS version 6.1 therefore still
                        // hides the row.
                        ViewerUtils.isMacHost(mHostDetail.hostOs) -> !ViewerUtils.isVersionAtMost(mHostDetail.hostOsVersion, "10.10") && ViewerUtils.isVersionAtLeast(mHostDetail.version, "7.7.27")
                        ViewerUtils.isWindowsHost(mHostDetail.hostOs) -> {
                            !ViewerUtils.isVersionAtMost(mHostDetail.hostOsVersion, "9.9") && ViewerUtils.isVersionAtLeast(mHostDetail.version, "7.6.81")
                        }
                        else -> false
                    }
                } else {
                    false
                }
            } else {
                false
            }
        } else {
            false
        }

        if (showMicrophone)
        {
            // Clickability follows isAudioCallEnabled and the checked state follows
            // isMicrophoneOn, both read from the activity at build time.
            val isEnabledAudioCall = mSessionActivity.isAudioCallEnabled
            val isMicrophoneSet = mSessionActivity.isMicrophoneOn

            menuItems.add(
                BottomBarDialogData(3, R.string.enable_microphone, R.drawable.enable_microphone, isClickable = isEnabledAudioCall,
                    isEnabled = isMicrophoneSet, isOtherSettings = true))
        }

        // Chat excludes legacy Windows helpdesk, Android, iOS, helpdesk, Raspberry Pi and CLI
        // hosts, plus OS versions ending in -ub16. A null hostOsVersion passes the suffix test
        // because the safe call yields null, which is not true. Windows also needs
        // SessionSocket.serverMinor of at least 37, so 36 hides the row.
        val showChat = if (!isLegacyWindowsSession() && !ViewerUtils.isAndroidOrIosHost(mHostDetail.hostOs)) {
            !mSessionActivity.isHelpdeskSession && !ViewerUtils.isRaspberryPiHost(mHostDetail.hostOsVersion ?: "") &&
                    !ViewerUtils.isCliHostOs(mHostDetail.hostOsVersion ?: "") && mHostDetail.hostOsVersion?.endsWith("-ub16") != true &&
                    if (ViewerUtils.isWindowsHost(mHostDetail.hostOs)) {
                        SessionSocket.serverMinor >= 37
                    } else if (ViewerUtils.isMacHost(mHostDetail.hostOs)) {
                        ViewerUtils.verifyHelpdeskFlag()
                        true
                    } else if (ViewerUtils.isLinuxHost(mHostDetail.hostOs)) {
                        ViewerUtils.verifyHelpdeskFlag()
                        c_2.t(mHostDetail.hostOsVersion ?: "",
                            mHostDetail.version ?: "")
                    } else false
        } else {
            false
        }
        if (showChat) {
            val isEnabledChat = !mSessionActivity.isViewOnlyMode
            menuItems.add(BottomBarDialogData(2, R.string.text_chat, R.drawable.chat, isClickable = isEnabledChat, isOtherSettings = true, isNew = true))
        }

        // Whiteboard is limited to desktop hosts outside legacy Windows helpdesk sessions,
        // excluding Raspberry Pi and CLI hosts; unlike chat, helpdesk mode alone does not remove
        // it.
        if (!isMobileHost() && !isLegacyWindowsSession()) {
            if (!ViewerUtils.isRaspberryPiHost(mHostDetail.hostOsVersion ?: "") && !ViewerUtils.isCliHostOs(mHostDetail.hostOsVersion
                    ?: "")) {
                val isEnabledWhiteboard = !mSessionActivity.isViewOnlyMode
                menuItems.add(BottomBarDialogData(2, R.string.whiteboard_txt, R.drawable.whiteboard, isClickable = isEnabledWhiteboard, isOtherSettings = true,isNew = true))
            }
        }

        menuItems.add(BottomBarDialogData(5, 0))

        // Notes show for non-helpdesk, non-Android hosts, iOS included; the also block only calls
        // verifyHelpdeskFlag when the result is true and never alters the value.
        val showNotes = (!mSessionActivity.isHelpdeskSession && !ViewerUtils.isAndroidHost(mHostDetail.hostOs)).also {
            if (it) {
                ViewerUtils.verifyHelpdeskFlag()
            }
        }

        if (showNotes) {
            ViewerUtils.verifyHelpdeskFlag()
            val isEnabledNotes = ViewerUtils.isSessionRestricted()
            menuItems.add(BottomBarDialogData(2, R.string.quick_notes, R.drawable.take_notes_normal, isClickable = isEnabledNotes, isOtherSettings = true,isNew = true))
        }

        // The screenshot, video and background rows are appended unconditionally at the end of
        // every extra menu.
        menuItems.add(BottomBarDialogData(2, R.string.take_screenshot, R.drawable.take_screenshot, isOtherSettings = true, isNew = true))
        menuItems.add(BottomBarDialogData(2, R.string.take_video, R.drawable.take_videos, isOtherSettings = true, isNew = false))
        menuItems.add(BottomBarDialogData(2, R.string.manage_backgound_txt, R.drawable.background, isOtherSettings = false, isNew = false))

        return menuItems
    }


    /**
     * Display list: an optional monitor picker, video quality for desktop hosts, the
     * client-monitor switch, a dual-monitor toggle and, outside helpdesk, multi-select. Before
     * building, it copies either the second or the first monitor resolution preference into
     * settingsResolution, depending on isSwitchMonitor, passing null as the default when the
     * source is unset.
     */
    fun buildMonitorMenu(monitorNameList: List<String>): ArrayList<BottomBarDialogData> {

        KeyUtils.putStringPref(
            "settingsResolution",
            if (KeyUtils.getBooleanPref("isSwitchMonitor")) KeyUtils.getStringPref(
                "secondMonitorResolution", null
            ) else KeyUtils.getStringPref("firstMonitorResolution", null)
        )

        val menuItems = arrayListOf<BottomBarDialogData>()

        menuItems.add(BottomBarDialogData(1, R.string.display_txt, topSeparator = false))

        // The picker appears only with two or more monitors, numbered from 1. With no names, three
        // monitors give the monitor_txt label plus " - 1" through " - 3"; with names, entries read
        // "1 - " followed by the first name. A non-empty name list is indexed at i - 1, so it
        // needs at least monitorCount entries.
        if (SessionSocket.monitorCount > 1) {
            val monitorList = arrayListOf<SwitchMonitorData>()
            for (i in 1..SessionSocket.monitorCount) {
                val name = if (monitorNameList.isEmpty()) {
                    mSessionActivity.getString(R.string.monitor_txt) + " - " + i
                } else {
                    i.toString() + " - " + monitorNameList[i - 1]
                }
                monitorList.add(SwitchMonitorData(name, i))
            }

            if (SessionSocket.monitorCount > 1) {
                // The All entry carries index 0, kept apart from the 1-based monitor indices.
                monitorList.add(SwitchMonitorData("All", 0)) // Add 'All' option
            }

            // Add the menu item with the monitor list
            menuItems.add(
                BottomBarDialogData(
                    8,
                    R.string.select_monitor_txt,
                    isOtherSettings = false,
                    switchMonitorList = monitorList
                )
            )
        }

        // Video quality and its trailing separator are skipped for Android and iOS hosts.
        if (!isMobileHost()) {
            menuItems.add(
                BottomBarDialogData(
                    10,
                    R.string.video_quality_txt,
                    isOtherSettings = false
                )
            )
            menuItems.add(BottomBarDialogData(5, 0))
        }

        menuItems.add(
            BottomBarDialogData(
                2,
                R.string.switch_client_monitors,
                R.drawable.duel_monitor,
                showDivider = true,
                isOtherSettings = true,
                isNew = true
            )
        )

        // The dual-monitor checked state mirrors the activity's isDualMonitorEnabled; no
        // clickability is passed, so view-only mode does not affect it.
        val isDualMonitorEnabled = mSessionActivity.isDualMonitorEnabled
        menuItems.add(
            BottomBarDialogData(
                3,
                R.string.dual_monitor_txt,
                R.drawable.dual_monitor,
                showDivider = true,
                isEnabled = isDualMonitorEnabled,
                isOtherSettings = true
            )
        )

        ViewerUtils.verifyHelpdeskFlag()
        if (!mSessionActivity.isHelpdeskSession) {
            val isViewOnlyMode = mSessionActivity.isViewOnlyMode
            menuItems.add(
                BottomBarDialogData(
                    3,
                    R.string.multiselect_main_activity_title,
                    R.drawable.multi_selection_box,
                    showDivider = true,
                    isEnabled = isViewOnlyMode,
                    isOtherSettings = false
                )
            )
        }
        return menuItems
    }


    /**
     * Recording controls: a header followed by two code-11 rows for stop and pause. Stop is
     * clickable according to ViewerUtils.isSessionRestricted and shows isRecording; pause is
     * clickable only while recording and shows isRecordingPaused.
     */
    fun buildRecordingMenu(): ArrayList<BottomBarDialogData> {
        val menuItems = arrayListOf<BottomBarDialogData>()

        menuItems.add(
            BottomBarDialogData(
                1,
                R.string.quick_notes,
                topSeparator = true
            )
        )

        ViewerUtils.verifyHelpdeskFlag()
        val isQuickNotesEnabled = ViewerUtils.isSessionRestricted()
        val isRecording = mSessionActivity.isRecording
        menuItems.add(
            BottomBarDialogData(
                11,
                R.string.stop_recording,
                R.drawable.stop_record,
                showDivider = false,
                isClickable = isQuickNotesEnabled,
                isEnabled = isRecording,
                isOtherSettings = true
            )
        )

        val isRecording1 = mSessionActivity.isRecording
        val isRecordingPaused = mSessionActivity.isRecordingPaused
        menuItems.add(
            BottomBarDialogData(
                11,
                R.string.text_pause,
                R.drawable.pause_recording,
                showDivider = false,
                isClickable = isRecording1,
                isEnabled = isRecordingPaused,
                isOtherSettings = true
            )
        )
        return menuItems
    }


    /** How the session reaches the host, for the session-info menu: LAN, UDP or the proxy. */
    fun getConnectionType(): String = when {
        // LAN is checked first, so a LAN connection reports LAN even when connectionMode is 3;
        // every other mode falls through to Proxy.
        SessionSocket.instance.isLanConnection -> "LAN"
        mSessionActivity.connectionMode == 3 -> "UDP"
        else -> "Proxy"
    }

    fun isMobileHost(): Boolean = ViewerUtils.isAndroidOrIosHost(mHostDetail.hostOs)

    /**
     * Windows and macOS count as modern regardless of version. Linux counts only when it is not a
     * CLI host and the agent is at least 4.7.0, so 4.6.9 returns false; Android, iOS and unknown
     * hosts return false. This drives wake-on-LAN and monitor access in the main menu.
     */
    fun isModernHost(): Boolean {
        if (!ViewerUtils.isWindowsHost(mHostDetail.hostOs) && !ViewerUtils.isMacHost(mHostDetail.hostOs)) {
            ViewerUtils.verifyHelpdeskFlag()
            if (ViewerUtils.isLinuxHost(mHostDetail.hostOs)) {
                if (ViewerUtils.isCliHostOs(mHostDetail.hostOsVersion ?: "")) {
                    return false
                }
                return ViewerUtils.isVersionAtLeast(mHostDetail.version, "4.7.0")
            }
            return false
        }
        return true
    }

    /**
     * Returns true only for a Windows host in a helpdesk session whose SessionSocket.hostFlag is
     * the string "0" or "2"; any other value returns false. Non-Windows hosts return before
     * verifyHelpdeskFlag runs.
     */
    fun isLegacyWindowsSession(): Boolean {
        if (!ViewerUtils.isWindowsHost(mHostDetail.hostOs)) return false
        ViewerUtils.verifyHelpdeskFlag()
        return mSessionActivity.isHelpdeskSession &&
                (SessionSocket.hostFlag == "0" || SessionSocket.hostFlag == "2")
    }

    private fun isCliOsVersion() = ViewerUtils.isCliHostOs(mHostDetail.hostOsVersion ?: "")


    /**
     * Helpdesk sessions never qualify. Android hosts qualify if the activity allows folder
     * transfer or the host passes isHostSupportedAndroid; Windows and macOS always do, Linux
     * unless Raspberry Pi or CLI, and iOS and other hosts never.
     */
    fun hasFileTransferSupport(): Boolean {
        ViewerUtils.verifyHelpdeskFlag()
        if (mSessionActivity.isHelpdeskSession) return false
        return when {
            ViewerUtils.isAndroidHost(mHostDetail.hostOs) -> mSessionActivity.isFolderTransferAllowed() || ViewerUtils.isHostSupportedAndroid(mHostDetail)
            ViewerUtils.isWindowsHost(mHostDetail.hostOs) || ViewerUtils.isMacHost(mHostDetail.hostOs) -> true
            ViewerUtils.isLinuxHost(mHostDetail.hostOs) -> !ViewerUtils.isRaspberryPiHost(mHostDetail.hostOsVersion ?: "") && !ViewerUtils.isCliHostOs(mHostDetail.hostOsVersion ?: "")
            else -> false
        }
    }


}
