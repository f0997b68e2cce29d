package com.fennetra.viewer.session.view.activity

import app.bridge.MultiAdapter
import com.fennetra.viewer.R
import com.fennetra.viewer.dialog.CommentDialog
import com.fennetra.viewer.session.utils.SessionEndScheduler
import com.fennetra.viewer.utils.ViewerUtils
import com.fennetra.viewer.utils.KeyUtils
import org.greenrobot.eventbus.EventBus
import source.home.model.BlockStateEvent
import source.home.utils.ScheduleSessionType

/**
 * Runs one command-line activity action chosen by kind, 0 to 6, with any other value scrolling the
 * list.
 */
class ActivityActionRunnable(val activity: CommandUtilityActivity, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                activity.dialogType = CommandUtilityActivity.DialogType.CANCEL_CONNECTION
                activity.isConnectingFlag = true
                val title = activity.getString(R.string.SessionEndedReason)
                val message = activity.getString(R.string.recon_dialog_message)
                val ok = activity.getString(R.string.recon_dialog_ok)
                activity.showTitledDialog(activity, title, message, ok)
            }

            1 -> {
                // SCHEDULE_END
                activity.scheduleData?.run {
                    // The notice lead time is stored as a string. Integer.parseInt throws on
                    // non-numeric text. A missing value or 0 shows no countdown, and a null
                    // scheduleData does nothing.
                    val totalDuration: Int = if (schedulerSettings?.notifyUserBeforeSessionEndMinutes != null) {
                        Integer.parseInt(schedulerSettings!!.notifyUserBeforeSessionEndMinutes!!)
                    } else 0

                    if (totalDuration != 0) {
                        activity.dialogType = CommandUtilityActivity.DialogType.SCHEDULE_END
                        SessionEndScheduler.showCountdownNotificationDefault(activity, totalDuration, ScheduleSessionType.COMMAND_LINE,
                            activity.mHostDetail.hostName)
                    }
                }
            }

            2 -> {
                val message = activity.getString(R.string.mbsc_controlname)
                ViewerUtils.showToastMessage(activity, message)
            }

            3 -> {
                // Block the machine for two minutes
                val hostId = activity.mHostDetail.machineId ?: ""
                // The block lasts until an absolute time in epoch milliseconds, now plus 120000 ms
                // (two minutes). It is keyed by machineId, or "" when that is null.
                val muteDuration = System.currentTimeMillis() + 120000L
                val preferences = KeyUtils.encryptedPreferences
                // Without encrypted preferences the block is not stored, but the event is still
                // posted and the command line still exits.
                if (preferences != null) {
                    val editor = preferences.edit()
                    editor.putLong(hostId, muteDuration)
                    editor.apply()
                }

                val blockStateEvent = BlockStateEvent(hostId, true)
                EventBus.getDefault().post(blockStateEvent)

                activity.exitCommandLine(true)
            }

            4 -> {
                // DISMISS_ACTIVE_DIALOG
                activity.activeDialog?.run dialog@{
                    // Dismisses only a dialog that is currently showing.
                    if (isShowing) {
                        dismiss()
                    }
                }
            }

            5 -> {
                // SHOW_FULL_DISK_PERMISSION
                try {
                    CommandUtilityActivity.logMessage("showFullDiskPermissionAlert() :")
                    activity.messageDialog2 = CommentDialog(activity)
                    val title = activity.getString(R.string.IDS_MESSAGE_FULLDISK_ACCESS_TITLE)
                    val message = activity.getString(R.string.IDS_MESSAGE_FULLDISK_ACCESS_CONTENT)
                    val ok = activity.getString(R.string.recon_dialog_ok)
                    activity.messageDialog2?.setContent(title, message, ok)
                    activity.messageDialog2?.commentBinding = MultiAdapter(activity as Any, 27)
                    activity.messageDialog2?.show()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            6 -> {
                //FOCUS_SEARCH
                val binding = activity.binding
                binding.searchInput.requestFocus()
                ViewerUtils.showKeyboard(activity, binding.searchInput)
            }

            else -> {
                //SCROLL_TO_BOTTOM
                val binding = activity.binding
                // Scrolls to the last item, at index size minus 1.
                binding.suggestionsList.scrollToPosition(activity.mCommandLineAdapter.items.size - 1)
            }
        }
    }
}
