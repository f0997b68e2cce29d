/*
 * Routes each tap on a bottom bar entry of the remote session screen to its action, keyed on the
 * item id carried in BottomBarDialogData. Most branches take one of three shapes: flip a flag on
 * SessionActivity and redraw the entry with updateBottomBarItem, write a packet through
 * SessionSocket, or open another bottom bar dialog chosen by isParentAFolder. The branches keep
 * three stores of state in step: fields of the activity, preferences written through KeyUtils, and
 * static fields on SessionSocket and SessionActivity. A socket write that sends a payload after
 * its protocol code runs inside a block synchronized on SessionSocket.mSocketFunctions, so any
 * other sender that takes the same lock cannot interleave between the code and its bytes.
 */
package com.fennetra.viewer.session.view.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.SystemClock
import android.util.DisplayMetrics
import android.view.View
import androidx.core.content.PermissionChecker
import com.bumptech.glide.c_2
import com.google.gson.Gson
import com.fennetra.viewer.dialog.HintDialog
import com.fennetra.viewer.filetransfer.utils.FTUtils
import com.fennetra.viewer.filetransfer.view.activity.FileTransferActivity
import com.fennetra.viewer.session.model.BottomBarDialogData
import com.fennetra.viewer.session.utils.socket.SessionSocket
import com.fennetra.viewer.session.view.activity.SessionActivity.BottomBarDialogType
import com.fennetra.viewer.session.view.activity.SessionActivity.SavePreferenceType
import com.fennetra.viewer.session.view.adapter.BottomBarItemListener
import com.fennetra.viewer.session.view.fragment.EnhancedWhiteBoardFragment
import com.fennetra.viewer.session.view.fragment.WhiteBoardFragment
import com.fennetra.viewer.utils.AppFlags
import com.fennetra.viewer.utils.ViewerUtils
import com.fennetra.viewer.utils.KeyUtils
import java.nio.ByteBuffer
import java.util.concurrent.TimeUnit
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * Holds no state of its own. Every flag it reads or flips belongs to the given activity or to
 * static holders, so the activity has to be alive whenever a click arrives.
 */
class BottomBarActionListener(val activity: SessionActivity) : BottomBarItemListener {

    /**
     * Called for each tap. data.isEnabled is the entry's state before the tap, so toggles invert
     * it. isParentAFolder picks between two dialogs for entries that open a submenu.
     * bottomBarDialogType is passed to notifyItemChanged in the mic and remote sound branches. An
     * id that matches no branch does nothing beyond hiding the keyboard.
     */
    override fun handleItemClick(
        actionView: View?, data: BottomBarDialogData,
        isParentAFolder: Boolean, bottomBarDialogType: Int
    ) {
        // Runs first for every tap, including ids with no branch and branches that return early.
        activity.hideKeyboard()
        // Item ids are the string resource ids of the bottom bar entries
        when (data.itemID) {
            2131820831 -> {
                // The flag is flipped in memory, then persisted, then applied, then drawn, so the
                // preference, the arrow keys on screen and the entry all end up with the same new
                // value.
                activity.isArrowKeysShown = !activity.isArrowKeysShown
                KeyUtils.putBooleanPref(
                    "isArrowKeysShown", activity.isArrowKeysShown
                )
                activity.updateArrowKeys()
                activity.updateBottomBarItem(data, activity.isArrowKeysShown)
            }
            2131820836 -> {
                // Each quality entry stores its own item id under "sessionQuality", so the saved
                // choice is the id of the last such entry picked. This entry sends nothing over
                // the socket.
                KeyUtils.putIntPref(data.itemID, "sessionQuality")
                activity.updateBottomBarItem(data, true)
            }
            2131820841 -> {
                // Only the in-memory flag changes. Nothing is persisted, so the value does not
                // carry over to a new activity instance.
                activity.isToggleOptionEnabled = !activity.isToggleOptionEnabled
                activity.updateBottomBarItem(data, activity.isToggleOptionEnabled)
            }
            2131820845 -> {
                // Background audio on / off
                val state = if (!data.isEnabled) {
                    SessionActivity.BackgroundAudioState.ON
                } else {
                    SessionActivity.BackgroundAudioState.OFF
                }
                // Stored as a static on SessionSocket rather than on the activity, so every reader
                // of backgroundAudioState sees the change at once.
                SessionSocket.backgroundAudioState = state
                activity.updateBottomBarItem(data, !data.isEnabled)
            }
            2131820848 -> {
                KeyUtils.putIntPref(data.itemID, "sessionQuality")
                // The value sent depends on the socket's current colorMode: a mode of 0 sends 2,
                // and any other mode sends 3.
                SessionSocket.instance.sendYuv444Format(if (SessionSocket.instance.colorMode == 0) 2 else 3)
                activity.updateBottomBarItem(data, true)
            }
            2131820849 -> {
                KeyUtils.putIntPref(data.itemID, "sessionQuality")
                // Sends quality '6' after saving this entry's id as the selected quality.
                SessionSocket.instance.sendQuality('6')
                activity.updateBottomBarItem(data, true)
            }
            2131820850 -> {
                KeyUtils.putIntPref(data.itemID, "sessionQuality")
                // Same steps as the previous branch, but sends quality '0'.
                SessionSocket.instance.sendQuality('0')
                activity.updateBottomBarItem(data, true)
            }
            2131820851 -> {
                // Blank host screen
                if (activity.isFeatureRestricted("bhs")) return
                // Both guards return before isPreferenceChanged is set, so a restricted or
                // disabled feature changes nothing and the entry is not redrawn.
                if (activity.isPreferenceDisabled(SavePreferenceType.BLANK_HOST_SCREEN)) return
                activity.isPreferenceChanged = true
                activity.setBlankHostScreen(
                    !activity.isBlankHostScreenEnabled, true
                )
                // The entry is drawn from the activity flag after setBlankHostScreen has run, so
                // it shows whatever state that call left.
                activity.updateBottomBarItem(data, activity.isBlankHostScreenEnabled)
            }
            2131820852 -> {
                // Block remote input
                if (activity.isFeatureRestricted("bri")) return
                activity.isPreferenceChanged = true
                ViewerUtils.verifyHelpdeskFlag()
                // In helpdesk mode the preference-disabled check is skipped and false is passed as
                // the second argument. Otherwise the toggle happens only when the preference is
                // not disabled. Either way the entry is redrawn from the activity flag, so a
                // skipped toggle shows the unchanged value.
                if (activity.isHelpdeskMode) {
                    activity.setBlockRemoteInput(!activity.isRemoteInputBlocked, false)
                } else if (!activity.isPreferenceDisabled(SavePreferenceType.BLOCK_REMOTE_INPUT)) {
                    activity.setBlockRemoteInput(
                        !activity.isRemoteInputBlocked, true
                    )
                }
                activity.updateBottomBarItem(
                    data,
                    activity.isRemoteInputBlocked
                )
            }
            2131820858 -> {
                // Resolution change
                if (activity.isViewOnlyMode) {
                    // In view-only mode the change is refused with an alert. dialogType is set
                    // before the dialog is shown, so the alert's handling can tell which case
                    // raised it.
                    activity.log("View only option enabled for Resolution change. ")
                    activity.dialogType = SessionActivity.DialogType.VIEW_ONLY_MODE
                    activity.showAlertDialog(
                        activity,
                        activity.getString(2131821299),
                        activity.getString(2131821301),
                        activity.getString(2131821099)
                    )
                    return
                }
                // Compared against the last resolution sent. Picking the same one again sends
                // nothing and leaves the dialog open. A missing resolutionData yields "".
                val savedResolution = KeyUtils.getStringPref("settingsResolution", "")
                val resolution = data.resolutionData?.resolutionAfterSplit ?: ""
                if (resolution != savedResolution) {
                    // Saved before the packet goes out, so a later pick of the same entry counts
                    // as already applied.
                    KeyUtils.putStringPref("settingsResolution", resolution)
                    activity.dismissBottomBarDialog()
                    val session = SessionSocket.instance
                    // The split-off form is what gets compared and saved, while the form before
                    // the split is what is logged and sent to the host.
                    val value = data.resolutionData?.resolutionBeforeSplit ?: ""
                    SessionSocket.log("Resolution selected : $value")
                    synchronized(SessionSocket.mSocketFunctions) {
                        // The protocol code, an 8-byte header and the trimmed text are all written
                        // under one lock. The header holds the bytes of
                        // ViewerUtils.intToByteArray(value.length) followed by the byte -56.
                        // ByteBuffer.allocate zero-fills, so any header bytes left unwritten are
                        // sent as 0.
                        SessionSocket.sendProtocolCode(200)
                        val byteBuffer: ByteBuffer = ByteBuffer.allocate(8)
                        byteBuffer.put(ViewerUtils.intToByteArray(value.length))
                        byteBuffer.put((-56).toByte())
                        session.sendBytes(byteBuffer.array())
                        session.sendBytes(value.trim().toByteArray())
                    }
                    SessionSocket.log("Resolution data sent")
                    // Set only after the bytes are written, and only when the resolution actually
                    // changed.
                    session.isResolutionChanged = true
                }
            }
            2131820859 -> {
                // The dialog closes before the clipboard action runs.
                activity.dismissBottomBarDialog()
                activity.onClipboardAction()
            }
            2131820865 -> {
                // A blocked action returns before the time stamp at the end is written, so it does
                // not restart the one-second window.
                if (activity.isActionBlocked()) {
                    return
                }
                // A one-second throttle on wall-clock time. The time stamp is written after this
                // check on every unblocked tap, whether it sent or not. So a tap 800 ms after the
                // previous one is dropped, and a run of taps under a second apart keeps being
                // dropped until a pause of more than a second.
                if (System.currentTimeMillis() - activity.lastClipboardSendTime > TimeUnit.SECONDS.toMillis(1)) {
                    // The text comes from getClipboardText(true). An empty result shows a toast
                    // instead of sending. The dialog closes in both cases, but only when the tap
                    // got past the throttle.
                    var clipboardKeys = activity.getClipboardText(true)
                    activity.log(
                        "Clip board key strokes length : " + clipboardKeys.length +
                                " "
                    )
                    if (clipboardKeys.isNotEmpty()) {
                        // With this bound, a 100-character text is sent whole, while 101
                        // characters or more are cut to the first 100.
                        if (clipboardKeys.length > 100) {
                            clipboardKeys = clipboardKeys.substring(0, 100)
                        }
                        synchronized(SessionSocket.mSocketFunctions) {
                            SessionSocket.sendProtocolCode(141)
                            val byteBuffer: ByteBuffer =
                                ByteBuffer.allocate(4)
                            val clipboardBytes = clipboardKeys.toByteArray()
                            // The limit above counts characters, while this prefix counts the
                            // bytes from toByteArray, so 100 multi-byte characters give a prefix
                            // above 100. putInt writes big-endian and the array is reversed before
                            // sending, so a size of 5 goes out as 05 00 00 00.
                            byteBuffer.putInt(clipboardBytes.size)
                            SessionSocket.instance.sendBytes(byteBuffer.array().reversedArray())
                            SessionSocket.instance.sendBytes(clipboardBytes)
                        }
                        activity.log("Clip board key strokes sent data ")
                    } else {
                        ViewerUtils.showToastMessage(
                            activity,
                            activity.getString(2131821091)
                        )
                    }
                    activity.dismissBottomBarDialog()
                }
                activity.lastClipboardSendTime = System.currentTimeMillis()
            }
            2131820867 -> {
                if (activity.isActionBlocked()) return
                // Nothing is sent here: a folder parent opens ACTIONS, and any other tap opens
                // LABEL_CLIPBOARD_SYNC.
                if (isParentAFolder) {
                    activity.showBottomBarDialog(BottomBarDialogType.ACTIONS, null)
                } else {
                    activity.showBottomBarDialog(
                        BottomBarDialogType.LABEL_CLIPBOARD_SYNC,
                        null
                    )
                }
            }
            2131820893 -> {
                // Same pattern: SESSION_INFO for a folder parent, CONNECTION_INFO otherwise.
                if (isParentAFolder) {
                    activity.showBottomBarDialog(
                        BottomBarDialogType.SESSION_INFO,
                        null
                    )
                } else {
                    activity.showBottomBarDialog(BottomBarDialogType.CONNECTION_INFO, null)
                }
            }
            // Both ids share this branch and send protocol code 80 with no payload, after closing
            // the dialog.
            2131820905, 2131821181 -> {
                activity.dismissBottomBarDialog()
                SessionSocket.log(
                    "Ctrl+Al_Delete / Force quit clicked"
                )
                SessionSocket.sendProtocolCode(80)
            }
            2131820925 -> {
                // Closes the dialog, then hands off to inviteUser.
                activity.dismissBottomBarDialog()
                activity.inviteUser()
            }
            2131820947 -> {
                // Microphone redirection
                if (ViewerUtils.isMicrophoneBusy(activity)) {
                    activity.log("Microphone is already in use.")
                    val dialogType = activity.getString(2131821353)
                    val dialogMessage = activity.getString(2131821061)
                    // The dialog is posted to the UI thread through MicDialogOrBackgroundRunnable,
                    // with the message and title read from resources here.
                    activity.runOnUiThread(
                        MicDialogOrBackgroundRunnable(
                            activity, dialogMessage, dialogType
                        )
                    )
                    // If redirection was on, it is switched off on the host with display mode '0'
                    // and locally with updateMicState(false) before returning.
                    if (activity.isMicRedirectEnabled) {
                        SessionSocket.instance.sendDisplayMode('0')
                        activity.updateMicState(false)
                    }
                    return
                }
                // A 500 ms debounce on the monotonic clock. A tap 300 ms after the last accepted
                // one is dropped, and one at 600 ms goes through. The time is recorded only for
                // taps that pass.
                if (SystemClock.elapsedRealtime() - activity.lastMicClickTime < 500) return
                activity.lastMicClickTime = SystemClock.elapsedRealtime()
                if (PermissionChecker.checkSelfPermission(
                        activity,
                        Manifest.permission.RECORD_AUDIO
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    activity.log("Record Audio permission is already granted")
                    // The flag flips only when the permission is already granted. The entry data
                    // is updated in place and the adapter notified before applyMicRedirect acts on
                    // the new value.
                    activity.isMicRedirectEnabled = !activity.isMicRedirectEnabled
                    val isChecked = activity.isMicRedirectEnabled
                    activity.isPreferenceChanged = true
                    data.isEnabled = isChecked
                    activity.bottomBarAdapter?.notifyItemChanged(bottomBarDialogType)
                    activity.log(
                        "isRedirectMICEnabled Status ? " +
                                activity.isMicRedirectEnabled
                    )
                    activity.applyMicRedirect()
                } else {
                    // Without the permission nothing is toggled here. canEnterPip is cleared, and
                    // then the request is launched through permissionLauncher.
                    activity.canEnterPip = false
                    activity.log("Waiting for Record Audio permission ".trimIndent())
                    activity.permissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
                }
            }
            2131820948 -> {
                // Show remote cursor
                val enabled = !data.isEnabled
                // The new state is written to the preference and read back. The socket gets 1 or 0
                // from that read, and the entry is redrawn from the computed value.
                KeyUtils.putBooleanPref("isShowRemoteCursorChecked", enabled)
                if (KeyUtils.getBooleanPref("isShowRemoteCursorChecked")) {
                    SessionSocket.instance.sendRemoteCursor(1)
                    SessionSocket.log("Remote Cursor ON : sending 1")
                } else {
                    SessionSocket.instance.sendRemoteCursor(0)
                    SessionSocket.log("Remote Cursor OFF : sending 0")
                }
                activity.updateBottomBarItem(data, enabled)
            }
            2131820949 -> {
                // A restricted feature returns before any change.
                if (activity.isFeatureRestricted("rs")) return
                val wasEnabled = SessionActivity.isRemoteSoundOn
                if (wasEnabled) {
                    // Turning sound off also clears remoteSoundInfo. Turning it on leaves that
                    // field as it was.
                    activity.remoteSoundInfo = ""
                }
                // isRemoteSoundOn is a static on SessionActivity. It is flipped there, and
                // applyRemoteSound(true) acts on the new value before the entry data is updated
                // and the adapter notified.
                SessionActivity.isRemoteSoundOn = !wasEnabled
                activity.isPreferenceChanged = true
                activity.applyRemoteSound(true)
                data.isEnabled = SessionActivity.isRemoteSoundOn
                activity.bottomBarAdapter?.notifyItemChanged(bottomBarDialogType)
            }
            2131820979 -> {
                // File transfer
                if (activity.isActionBlocked()) {
                    return
                }
                activity.dismissBottomBarDialog()
                // The checks run in this order: blocked by ViewerUtils (silent), unsupported
                // (toast), host platform and version rejected by FTUtils (alert), then
                // canStartFileTransfer (toast). The transfer starts only when all of them pass.
                if (ViewerUtils.isFileTransferBlocked(activity)) {
                    return
                }
                if (ViewerUtils.isFileTransferUnsupported()) {
                    ViewerUtils.showToast(
                        activity,
                        2131820999
                    )
                    return
                }
                val platform = activity.mHostDetail.hostOs
                val version = activity.mHostDetail.version
                // A null platform or version is passed to FTUtils as an empty string.
                if (!FTUtils.isSupportedVersion(
                        platform ?: "",
                        version ?: ""
                    )
                ) {
                    activity.dialogType = SessionActivity.DialogType.FT_VERSION_CHECK
                    activity.showAlertDialog(
                        activity,
                        null,
                        activity.getString(2131820666),
                        activity.getString(2131821099)
                    )
                    return
                }
                if (!ViewerUtils.canStartFileTransfer(activity)) {
                    ViewerUtils.showToast(
                        activity,
                        2131821502
                    )
                    return
                }
                activity.canEnterPip = false
                //sending the command to get Lock status
                SessionSocket.log("Sent 251 for HOST to check lock status")
                // Protocol code 251 is sent before the file transfer screen opens.
                // verifyHelpdeskFlag runs right after it.
                SessionSocket.sendProtocolCode(251)
                ViewerUtils.verifyHelpdeskFlag()
                if (SessionSocket.instance.isReverseConnectionSupportedInFT) {
                    // bestProxy is refreshed from the "LANRemotePrintProxy" preference only when
                    // the socket reports isReverseConnectionSupportedInFT, and a null read stores
                    // "". Otherwise the activity's earlier bestProxy is passed on unchanged.
                    val bestProxy = KeyUtils.getStringPref(
                        "LANRemotePrintProxy",
                        "proxy.example"
                    )
                    activity.bestProxy = bestProxy ?: ""
                }
                //Intent to open FileTransferActivity
                val gson = Gson()
                // The host details travel in the intent as a Gson JSON string under
                // "hostDetailsData", alongside the in-session flag, the proxy, and the resource
                // and scheduler data.
                val hostDetailsData = gson.toJson(activity.mHostDetail)
                val intent = Intent(activity, FileTransferActivity::class.java)
                intent.putExtra("hostDetailsData", hostDetailsData)
                intent.putExtra("IS_INSESSION_FT", true)
                intent.putExtra("BEST_PROXY", activity.bestProxy)
                intent.putExtra(
                    "resourceData", activity.resourceData
                )
                intent.putExtra(
                    "schedulerData", activity.schedulerData
                )
                activity.startActivity(intent)
            }
            2131821026 -> {
                activity.dismissBottomBarDialog()
                // The dialog is kept on the activity before show(). It is built from the state and
                // mode the activity reports at this moment.
                val hintDialog = HintDialog(activity, true, activity.hintDialogState(), activity.hintDialogMode())
                activity.hintDialog = hintDialog
                hintDialog.show()
            }
            2131821038 -> {
                //Auto  keyboard
                val isAutoKeyboardEnabled = !activity.isAutoKeyboardPopUp
                // Flipped, saved through savePreference with the boolean argument, and redrawn
                // from the activity flag.
                activity.isAutoKeyboardPopUp = isAutoKeyboardEnabled
                activity.savePreference(
                    SavePreferenceType.AUTO_KEYBOARD_POP_UP, isAutoKeyboardEnabled,
                    null
                )
                activity.updateBottomBarItem(data, activity.isAutoKeyboardPopUp)
            }
            2131821047 -> {
                // Local to remote copy paste
                if (activity.isLocalToRemoteCopyPaste) {
                    // The toast shows whenever the feature was on before the tap, even when sync
                    // turns out not to be allowed and nothing changes.
                    ViewerUtils.showToastMessage(
                        activity, activity.getString(2131821477)
                    )
                }
                // The allowed check takes helpdesk mode into account. A blocked action returns
                // without redrawing. The new state is saved as "1" or "0" in the string argument,
                // with false as the boolean.
                if (activity.isClipboardSyncAllowed(activity.isHelpdeskMode)) {
                    if (activity.isActionBlocked()) return
                    activity.isLocalToRemoteCopyPaste = !activity.isLocalToRemoteCopyPaste
                    val rc = if (activity.isLocalToRemoteCopyPaste) "1" else "0"
                    activity.savePreference(
                        SavePreferenceType.LOCAL_TO_REMOTE_COPY_PASTE, false, rc
                    )
                } else {
                    // When sync is not allowed, the entry data is forced off, but the redraw below
                    // still uses the activity flag.
                    data.isEnabled = false
                }
                activity.updateBottomBarItem(
                    data,
                    activity.isLocalToRemoteCopyPaste
                )
            }
            2131821049 -> {
                activity.dismissBottomBarDialog()
                // Closes the dialog, logs, and sends protocol code 81 with no payload.
                SessionSocket.log("Lock computer clicked")
                SessionSocket.sendProtocolCode(81)
            }
            2131821050 -> {
                // Lock on session end
                if (activity.isFeatureRestricted("ls")) return
                // This is the state before the toggle. With the host flag, the inverted value is
                // saved and sent through the socket instance. Without it, the inverted value is
                // stored as a local pref and sent as 1 or 0. The item always shows the inverted
                // value.
                val isLockOnSessionChecked = data.isEnabled
                // Which branch runs depends on c_2.l applied to the host's flag12.
                val hasLockOnSessionFlag = c_2.l(activity.mHostDetail.flag12 ?: "")
                if (hasLockOnSessionFlag) {
                    // isPreferenceChanged is set only in this branch. The local-preference branch
                    // leaves it untouched.
                    activity.isPreferenceChanged = true
                    activity.savePreference(
                        SavePreferenceType.LOCK_ON_SESSION_END,
                        !isLockOnSessionChecked, null
                    )
                    SessionSocket.instance.setLockOnSessionEnd(
                        !isLockOnSessionChecked
                    )
                } else {
                    KeyUtils.putBooleanPref(
                        "isLockOnSessionChecked",
                        !isLockOnSessionChecked
                    )
                    // As with the remote cursor, the value sent is the preference read back after
                    // it was written.
                    if (KeyUtils.getBooleanPref("isLockOnSessionChecked")) {
                        SessionSocket.sendLockOnSessionEnd(1)
                        SessionSocket.log(" Lock on session end - ON : sending 1")
                    } else {
                        SessionSocket.sendLockOnSessionEnd(0)
                        SessionSocket.log(" Lock on session end - OFF : sending 0")
                    }
                }
                activity.updateBottomBarItem(
                    data,
                    !isLockOnSessionChecked
                )
            }
            // CONNECTION for a folder parent, LOCK_OPTIONS otherwise.
            2131821051 -> if (isParentAFolder) {
                activity.showBottomBarDialog(
                    BottomBarDialogType.CONNECTION, null
                )
            } else {
                activity.showBottomBarDialog(
                    BottomBarDialogType.LOCK_OPTIONS, null
                )
            }
            // Both ids send restart click '0' after closing the dialog. Unlike the '1' and '3'
            // branches, there is no RESTART preference check.
            2131821055, 2131821231 -> {
                activity.dismissBottomBarDialog()
                SessionSocket.instance.sendRestartClick('0')
            }
            2131821067 -> {
                // Mouse mode
                if (actionView != null && actionView.id == 2131296759) {
                    activity.showBottomBarDialog(
                        BottomBarDialogType.MOUSE_MODE,
                        null
                    )
                } else if (isParentAFolder) {
                    activity.showBottomBarDialog(
                        BottomBarDialogType.ACTIONS, null
                    )
                } else {
                    activity.dismissBottomBarDialog()
                    AppFlags.captureEnabled = true
                    activity.setMouseMode(true)
                }
            }
            2131821077 -> {
                // Persisted as the inverse of the entry's old state, then applied and drawn with
                // that same value.
                val isNeedToShow = !data.isEnabled
                KeyUtils.putBooleanPref("showNavigationButtons", isNeedToShow)
                activity.showNavigationButtons(isNeedToShow)
                activity.updateBottomBarItem(data, isNeedToShow)
            }
            2131821100 -> {
                val enabled = !data.isEnabled
                KeyUtils.putBooleanPref("single_pan_mode", enabled)
                activity.updateBottomBarItem(data, enabled)
                // The mouse mode branch sets AppFlags.captureEnabled to true and the touch mode
                // branch sets it to false. So the new pan setting is applied at once only after
                // touch mode was picked; otherwise it is only saved.
                if (!AppFlags.captureEnabled) {
                    activity.applySinglePanMode()
                }
            }
            2131821119 -> {
                // Picture in picture
                if (activity.isPipSupported() && !activity.hasPipPermission()) {
                    activity.dialogType = SessionActivity.DialogType.ENABLE_PIP_PERMISSION
                    activity.showConfirmDialog(
                        "Picture In Picture",
                        "Enable picture in picture",
                        "Enable",
                        "Cancel"
                    )
                    return
                }
                // When the selected mode id equals 2131821096, a toast is shown and the setting
                // stays unchanged.
                if (KeyUtils.getSelectedModeId() == 2131821096) {
                    ViewerUtils.showToastMessage(
                        activity, activity.getString(2131820924)
                    )
                    return
                }
                // The new value is saved under "EnablePIP", copied to canEnterPip and shown on the
                // entry.
                val enabled = !data.isEnabled
                activity.log("PIP mode enabled from [session screen]:- $enabled")
                KeyUtils.putBooleanPref("EnablePIP", enabled)
                activity.canEnterPip = enabled
                activity.updateBottomBarItem(data, enabled)
            }
            // ACTIONS for a folder parent, PRIVACY_FEATURES otherwise.
            2131821121 -> if (isParentAFolder) {
                activity.showBottomBarDialog(
                    BottomBarDialogType.ACTIONS, null
                )
            } else {
                activity.showBottomBarDialog(
                    BottomBarDialogType.PRIVACY_FEATURES,
                    null
                )
            }
            // DISPLAY for a folder parent, QUALITY otherwise.
            2131821123 -> if (isParentAFolder) {
                activity.showBottomBarDialog(
                    BottomBarDialogType.DISPLAY, null
                )
            } else {
                activity.showBottomBarDialog(BottomBarDialogType.QUALITY, null)
            }
            2131821128 -> {
                activity.dismissBottomBarDialog()
                // The task with code 5 is posted to the UI thread after the dialog closes. The
                // chat branch, by contrast, runs its task directly.
                activity.runOnUiThread(
                    ActivityActionTask(5, activity)
                )
            }
            2131821142 -> {
                // Remote to local copy paste
                if (activity.isRemoteToLocalCopyPaste) {
                    // As in the local-to-remote branch, the toast shows whenever the feature was
                    // on before the tap, the saved value is "1" or "0", and the entry is forced
                    // off when sync is not allowed.
                    ViewerUtils.showToastMessage(
                        activity, activity.getString(2131821478)
                    )
                }
                if (activity.isClipboardSyncAllowed(activity.isHelpdeskMode)) {
                    if (activity.isActionBlocked()) return
                    activity.isRemoteToLocalCopyPaste = !activity.isRemoteToLocalCopyPaste
                    val rc = if (activity.isRemoteToLocalCopyPaste) "1" else "0"
                    activity.savePreference(
                        SavePreferenceType.REMOTE_TO_LOCAL_COPY_PASTE,
                        false, rc
                    )
                } else {
                    data.isEnabled = false
                }
                activity.updateBottomBarItem(
                    data,
                    activity.isRemoteToLocalCopyPaste
                )
            }
            // DISPLAY for a folder parent, RESOLUTION otherwise.
            2131821152 -> if (isParentAFolder) {
                activity.showBottomBarDialog(
                    BottomBarDialogType.DISPLAY, null
                )
            } else {
                activity.showBottomBarDialog(BottomBarDialogType.RESOLUTION, null)
            }
            2131821153 -> {
                activity.dismissBottomBarDialog()
                // The dialog closes before the check, so it closes even when RESTART is disabled
                // and nothing is sent. This branch sends '1' and the next one sends '3'.
                if (activity.isPreferenceDisabled(SavePreferenceType.RESTART)) return else {
                    SessionSocket.instance.sendRestartClick('1')
                }
            }
            2131821154 -> {
                activity.dismissBottomBarDialog()
                if (activity.isPreferenceDisabled(SavePreferenceType.RESTART)) return else {
                    SessionSocket.instance.sendRestartClick('3')
                }
            }
            // CONNECTION for a folder parent, RESTART_OPTIONS otherwise.
            2131821158 -> if (isParentAFolder) {
                activity.showBottomBarDialog(
                    BottomBarDialogType.CONNECTION, null
                )
            } else {
                activity.showBottomBarDialog(
                    BottomBarDialogType.RESTART_OPTIONS,
                    null
                )
            }
            // CONNECTION for a folder parent, RUN_IN_BACKGROUND_OPTIONS otherwise.
            2131821164 -> {
                if (isParentAFolder) {
                    activity.showBottomBarDialog(
                        BottomBarDialogType.CONNECTION, null
                    )
                } else {
                    activity.showBottomBarDialog(BottomBarDialogType.RUN_IN_BACKGROUND_OPTIONS, null)
                }
            }
            2131821170 -> {
                // Same flip, persist, apply and redraw order as the arrow keys entry.
                activity.isScrollBarShown = !activity.isScrollBarShown
                KeyUtils.putBooleanPref(
                    "isScrollBarShown",
                    activity.isScrollBarShown
                )
                activity.updateScrollBars()
                activity.updateBottomBarItem(data, activity.isScrollBarShown)
            }
            // CONNECTION for a folder parent, SESSION_INFO otherwise.
            2131821182 -> if (isParentAFolder) {
                activity.showBottomBarDialog(
                    BottomBarDialogType.CONNECTION, null
                )
            } else {
                activity.showBottomBarDialog(
                    BottomBarDialogType.SESSION_INFO, null
                )
            }
            // ACTIONS for a folder parent, LAYOUT_CONTROL otherwise.
            2131821183 -> {
                if (isParentAFolder) {
                    activity.showBottomBarDialog(
                        BottomBarDialogType.ACTIONS, null
                    )
                } else activity.showBottomBarDialog(
                    BottomBarDialogType.LAYOUT_CONTROL,
                    null
                )
            }
            // CONNECTION for a folder parent, RECORD_NOW otherwise.
            2131821189 -> if (isParentAFolder) {
                activity.showBottomBarDialog(
                    BottomBarDialogType.CONNECTION, null
                )
            } else {
                activity.showBottomBarDialog(
                    BottomBarDialogType.RECORD_NOW, null
                )
            }
            2131821222 -> {
                val enable = !data.isEnabled
                KeyUtils.putBooleanPref(
                    "showMouseButtons", enable
                )
                // The preference is always saved, but the buttons are shown or hidden right away
                // only when isInteractionSetting holds.
                if (KeyUtils.isInteractionSetting(activity)) {
                    activity.showMouseButtons(enable)
                }
                activity.updateBottomBarItem(data, enable)
            }
            2131821245 -> {
                activity.dismissBottomBarDialog()
                SessionSocket.log(
                    "Sticky Notes clicked"
                )
                // Closes the dialog and sends protocol code 113 with no payload.
                SessionSocket.sendProtocolCode(113)
            }
            // Switches to the monitor number carried by the entry. The dialog is left open.
            2131821253 -> activity.switchToMonitor(
                data.switchToMonitorNumber
            )
            2131821258 -> {
                // Touch mode
                if (actionView != null && actionView.id == 2131296759) {
                    // Mirrors mouse mode: the same view id opens TOUCH_MODE, a folder parent opens
                    // ACTIONS, and any other tap sets captureEnabled to false before leaving mouse
                    // mode.
                    activity.showBottomBarDialog(BottomBarDialogType.TOUCH_MODE, null)
                } else if (isParentAFolder) {
                    activity.showBottomBarDialog(
                        BottomBarDialogType.ACTIONS, null
                    )
                } else {
                    activity.dismissBottomBarDialog()
                    AppFlags.captureEnabled = false
                    activity.setMouseMode(false)
                }
            }
            2131821295 -> {
                // View only mode
                activity.isViewOnlyMode = !activity.isViewOnlyMode
                if (activity.isViewOnlyMode) {
                    // Close white board menu as well
                    activity.isWhiteBoardMenuOpen = false
                    activity.savePreference(
                        SavePreferenceType.VIEW_ONLY_ENABLE,
                        activity
                            .isViewOnlyMode,
                        null
                    )
                    //removing half screen keyboard
                    if (activity.isHalfKeyboardShown) {
                        activity.hideKeyboard()
                    }
                    if (activity.isSideMenuOpen()) {
                        activity.closeSideMenu()
                    }
                    // Runs after the keyboard and side menu are closed, so input is disabled last.
                    activity.updateInputState(false)
                    activity.updateBottomBarItem(data, activity.isViewOnlyMode)
                } else {
                    activity.disableViewOnly()
                }
            }
            com.fennetra.viewer.R.string.text_chat -> {
                // Chat: the status goes out, then the chat window opens (ActivityActionTask 14).
                activity.dismissBottomBarDialog()
                // run() executes on the calling thread right after the dialog closes.
                ActivityActionTask(14, activity).run()
            }
            2131821304 -> {
                // White board
                activity.dismissBottomBarDialog()
                // When checkHostOs holds and the socket reports whiteBoardUnsupported, the block
                // is recorded on the activity with status 140. The check below also catches a
                // block recorded earlier with that same status.
                if (ViewerUtils.checkHostOs(activity.mHostDetail.hostOs) && SessionSocket.whiteBoardUnsupported) {
                    activity.whiteBoardStatusCode = 140
                    activity.isWhiteBoardBlocked = true
                }
                // Only the pair of blocked and status 140 stops here. A block with any other
                // status code goes on to open the board.
                if (activity.isWhiteBoardBlocked && activity.whiteBoardStatusCode == 140) {
                    ViewerUtils.showToast(activity, 2131821527)
                    return
                }
                // Before the board frame is shown, the toolbar is hidden, the mouse buttons are
                // turned off and white board mode is turned on. On phones the keyboard layout is
                // also set to 0.
                activity.binding.layoutToolbar.root.visibility = View.GONE
                activity.showMouseButtons(false)
                activity.setWhiteBoardMode(true)
                if (!activity.isTablet()) {
                    activity.setKeyboardLayout(0)
                }
                ViewerUtils.showToast(
                    activity,
                    2131821536
                )
                // Launching the White Board
                activity.binding.whiteBoardFrame.setVisibility(View.VISIBLE)
                activity.sessionState().isWhiteBoardStarted = true
                // The enhanced board needs enhanced support or a tablet, hostOs exactly "1", and a
                // host version of at least 7.6.83. A tablet screen under 7 inches then turns it
                // off again.
                var isEnhanceWhiteBoardEnabled = false
                if (activity.isEnhancedWhiteBoardSupported || activity.isTablet()) {
                    val version = activity.mHostDetail.version
                    val hostOS = activity.mHostDetail.hostOs
                    if (!(hostOS.isNullOrBlank())) {
                        if (hostOS == "1") {
                            if (ViewerUtils.isVersionAtLeast(
                                    version,
                                    "7.6.83"
                                )
                            ) {
                                isEnhanceWhiteBoardEnabled = true
                            }
                        }
                    }
                }
                if (activity.isTablet()) {
                    val dm = DisplayMetrics()
                    activity.windowManager.defaultDisplay.getMetrics(dm)
                    // Diagonal in inches from pixels over dpi. At 1200 by 1920 pixels and 240 dpi
                    // the sides are 5 and 8 inches, and sqrt(25 + 64) is about 9.43, so the
                    // enhanced board is kept. At 720 by 1280 and 240 dpi the sides are 3 and about
                    // 5.33, giving about 6.12, so it is turned off.
                    val x = (dm.widthPixels / dm.xdpi).toDouble().pow(2.0).toFloat()
                    val y = (dm.heightPixels / dm.ydpi).toDouble().pow(2.0).toFloat()
                    val screenInches = sqrt((x + y).toDouble()).toFloat()
                    // Enhanced white board only on screens of 7 inches or more
                    if (!(screenInches >= 7.0)) {
                        isEnhanceWhiteBoardEnabled = false
                    }
                }
                // Both paths tell the host which board starts before replacing the fragment in
                // container 2131297389. isEnhancedWhiteBoard records which fragment is live.
                if (isEnhanceWhiteBoardEnabled) {
                    activity.isEnhancedWhiteBoard = true
                    SessionSocket.instance.sendWhiteBoardText(
                        "1",
                        false,
                        0,
                        0,
                        0,
                        0,
                        false,
                        0,
                        false,
                        false,
                        false,
                        0,
                        "Arial",
                        "18"
                    )
                    // replace removes any fragment already in the container, so a second launch
                    // swaps the board instead of adding another.
                    val fragmentTransaction = activity.supportFragmentManager.beginTransaction()
                    fragmentTransaction.replace(
                        2131297389,
                        EnhancedWhiteBoardFragment()
                    )
                    fragmentTransaction.commit()
                } else {
                    activity.isEnhancedWhiteBoard = false
                    SessionSocket.instance.sendWhiteBoardTool("1", 0, 0, false)
                    val fragmentTransaction = activity.supportFragmentManager.beginTransaction()
                    fragmentTransaction.replace(
                        2131297389,
                        WhiteBoardFragment()
                    )
                    fragmentTransaction.commit()
                }
            }
            com.fennetra.viewer.R.string.take_screenshot -> activity.takeScreenshot()
            com.fennetra.viewer.R.string.take_video -> {
                // Video: starts a recording; while one runs, its menu (stop, pause / resume).
                if (activity.recordingActive) activity.showBottomBarDialog(BottomBarDialogType.RECORD_NOW, null)
                else activity.onRecordingAction()
            }
            2131821428 -> {
                // Pause / resume screen recording
                activity.isRecordingPaused = !activity.isRecordingPaused
                if (activity.isRecordingPaused) {
                    val screenshotCount = activity.sessionState().screenshotCount
                    val videoCount = activity.sessionState().videoCount
                    // For example, with base 100000 and now 160000 the offset is -60000. On resume
                    // at 200000 the base becomes 140000, so the timer again shows 60 s and counts
                    // on from there.
                    activity.pausedRecordingOffset =
                        activity.binding.recordingTimer.base - SystemClock.elapsedRealtime()
                    activity.binding.recordingTimer.stop()
                } else {
                    // Resuming sends protocol code 126 before restarting the timer. Pausing sends
                    // no code.
                    SessionSocket.sendProtocolCode(126)
                    activity.binding.recordingTimer.base =
                        SystemClock.elapsedRealtime() + activity.pausedRecordingOffset
                    activity.binding.recordingTimer.start()
                }
                // With a recorder present, pausing calls updateElapsedTime. Resuming clears
                // recording and sets lastFrameTime and lastAudioTime to the resume time. stopped
                // then mirrors isRecordingPaused in both cases.
                activity.screenRecorder?.apply {
                    if (activity.isRecordingPaused) {
                        updateElapsedTime()
                    } else {
                        recording = false
                        lastFrameTime = SystemClock.elapsedRealtime()
                        lastAudioTime = lastFrameTime
                    }
                    stopped = activity.isRecordingPaused
                }
                // The entry shows the paused state, and then the dialog closes.
                activity.updateBottomBarItem(data, activity.isRecordingPaused)
                activity.dismissBottomBarDialog()
            }
            // Calls onRecordingAction directly, without the running check that the video entry
            // makes.
            2131821455 -> activity.onRecordingAction()
        }
    }
}
