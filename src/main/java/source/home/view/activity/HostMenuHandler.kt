/*
 * Turns a host's context-menu choice, matched by its exact label text, into an action on the
 * HomeActivity it wraps: starting a session, showing a details, rename, move or confirmation
 * dialog, or opening file access. Each call first copies this handler's resource and scheduler
 * data onto the activity, then runs one branch. Confirmation branches set the activity's
 * dialogType before showing the dialog, so the activity's shared dialog is tagged with the action
 * it is for. Most branches stop early when ViewerUtils.showRestrictionToast returns true, so a
 * restricted user gets that toast and nothing else.
 */
package source.home.view.activity

import android.content.Intent
import app.broker.BrokerSocketListener
import com.google.gson.Gson
import com.fennetra.viewer.broker.model.HostDetail
import com.fennetra.viewer.broker.model.ResourceData
import com.fennetra.viewer.broker.model.SchedulerData
import com.fennetra.viewer.fileaccess.view.activities.FileAccessActivity
import com.fennetra.viewer.filetransfer.utils.DelegatingCallbacks
import com.fennetra.viewer.utils.ViewerUtils
import com.fennetra.viewer.utils.KeyUtils
import details.HostDetailsDialog
import source.home.utils.ScheduleSessionType
import source.home.view.dialog.MoveComputerDialog
import source.home.view.dialog.NameInputDialog

/**
 * Both data values may be null. They are not checked here and are passed to the activity and to
 * the Connect call unchanged.
 */
class HostMenuHandler(
    val activity: HomeActivity,
    val resourceData: ResourceData?,
    val schedulerData: SchedulerData?
) {

    /**
     * A label that matches no branch still overwrites the activity's selected resource and
     * scheduler data, and then does nothing else.
     */
    fun handleMenuAction(selectedValue: String, hostDetail: HostDetail) {
        // These are assigned before the when, so every branch, including session starts that read
        // state from the activity, sees this host's data rather than data left by an earlier menu.
        activity.selectedResourceData = resourceData
        activity.selectedSchedulerData = schedulerData

        when (selectedValue) {
            "File Transfer" -> {
                activity.startSession(false, source.home.utils.ScheduleSessionType.FILE_TRANSFER)
            }

            "Command Line Utility" -> {
                activity.startSession(false, source.home.utils.ScheduleSessionType.COMMAND_LINE)
            }

            "Comments" -> {
                // Unlike the two branches above, which pass the type to startSession, this one
                // stores the type on the activity first and then calls launchSelectedSession.
                activity.scheduleSessionType = ScheduleSessionType.COMMENTS
                activity.launchSelectedSession()
            }

            "Connect" -> {
                androidx.work.x_2.j(activity, hostDetail, resourceData, schedulerData, 8)
            }

            "Details" -> {
                if (ViewerUtils.showRestrictionToast(activity)) return
                val detailsDialog = HostDetailsDialog(activity)
                detailsDialog.hostDetail = hostDetail
                detailsDialog.show()
            }

            "File Access" -> {
                // File Transfer, Command Line Utility, Comments, Connect and Move skip this
                // restriction check. All the other branches run it.
                if (ViewerUtils.showRestrictionToast(activity)) return

                // Templates turn a null osName or version into the text "null", so the checks
                // below always get a non-null string.
                val hostOs = "${hostDetail.osName}"
                val version = "${hostDetail.version}"

                // Minimum host app version that supports file access, per host OS
                val isOutdated = when {
                    ViewerUtils.isWindowsHost(hostOs) ->
                        !ViewerUtils.isVersionAtLeast(version, "7.6.73")
                    ViewerUtils.isMacHost(hostOs) ->
                        !ViewerUtils.isVersionAtLeast(version, "7.7.24")
                    else ->
                        !ViewerUtils.isVersionAtLeast(version, "4.16.1")
                }

                // An outdated host gets the update dialog and returns before the network and
                // session checks are run.
                if (isOutdated) {
                    val title = activity.getString(2131820666)
                    val desc = activity.getString(2131821099)
                    activity.dialogType = HomeActivity.DialogType.FT_UPDATE_APP
                    activity.showTitledDialog(activity, null, title, desc)
                    return
                }

                // Network connectivity is checked first, and only then the broker session. With no
                // network, the user gets a toast, and the session state is not checked.
                if (ViewerUtils.isNetworkConnected(activity)) {
                    if (BrokerSocketListener.sessionActive) {
                        // The whole HostDetail is sent to FileAccessActivity as a JSON string
                        // under the "hostDetailsData" extra.
                        val gsonRe = Gson().toJson(hostDetail)
                        val intent = Intent(activity, FileAccessActivity::class.java)
                        intent.putExtra("hostDetailsData", gsonRe)
                        activity.startActivity(intent)
                    } else {
                        ViewerUtils.showToast(activity, 2131821134)
                        activity.showNotLoggedIn()
                    }
                } else {
                    ViewerUtils.showToast(activity, 2131821502)
                }
            }

            "Rename" -> {
                if (ViewerUtils.showRestrictionToast(activity)) return
                // Any dialog already held in activeDialog is dismissed before the new one replaces
                // it, so the earlier one is not left on screen.
                activity.activeDialog?.dismiss()
                val nameDialog = NameInputDialog(activity, 2131886375, 1)
                activity.activeDialog = nameDialog
                nameDialog.originalName = hostDetail.hostName ?: ""
                // The activity's current host list is passed in with the host being renamed as
                // target.
                nameDialog.existingItems = activity.hostList
                nameDialog.target = hostDetail
                nameDialog.isGroup = ViewerUtils.isPlatformSupported(hostDetail.hostOs, hostDetail.version, hostDetail.hostOsVersion)
                activity.activeDialog?.arg = DelegatingCallbacks(hostDetail, 20)
                activity.activeDialog?.show()
            }

            "Remove Computer" -> {
                if (ViewerUtils.showRestrictionToast(activity)) return
                val titleDesc =
                    activity.getString(2131821145)
                val nameDesc = activity.getString(
                    2131820691,
                    hostDetail.hostName
                )
                val removeDesc =
                    activity.getString(2131821144)
                val cancelDesc = activity.getString(2131820853)
                // dialogType is set before showDialog is called, so it already names the remove
                // action when the dialog appears.
                activity.dialogType = HomeActivity.DialogType.REMOVE_HOST_MACHINE
                activity.showDialog(
                    titleDesc,
                    nameDesc,
                    removeDesc,
                    cancelDesc
                )
            }

            "Clear Credentials" -> {
                if (ViewerUtils.showRestrictionToast(activity)) return

                val titleDesc =
                    activity.getString(2131820862)
                val nameDesc = activity.getString(
                    2131820641
                )
                val removeDesc =
                    activity.getString(2131821099)
                // Remove Computer, Clear Credentials and both restart branches all use this same
                // cancel-label resource.
                val cancelDesc = activity.getString(2131820853)
                activity.dialogType = HomeActivity.DialogType.CLEAR_CREDENTIALS
                activity.showDialog(
                    titleDesc,
                    nameDesc,
                    removeDesc,
                    cancelDesc
                )
            }

            "Restart" -> {
                if (ViewerUtils.showRestrictionToast(activity)) return
                // The confirmation is replaced by a toast only when both conditions hold: a
                // sub-user whose remote reboot is disabled. A sub-user with reboot allowed still
                // gets the dialog.
                if (KeyUtils.isSubUser()
                    && KeyUtils.isRemoteRebootDisabled()
                ) {
                    val message =
                        activity.getString(2131821156)
                    ViewerUtils.showToastMessage(activity, message)
                } else {
                    activity.dialogType = HomeActivity.DialogType.RESTART
                    val titleDesc =
                        activity.getString(2131821157)
                    val nameDesc = activity.getString(
                        2131820693,
                        hostDetail.hostName
                    )
                    val restartDesc =
                        activity.getString(2131821153)
                    val cancelDesc = activity.getString(2131820853)
                    // The restart branches call showDialogWithCancel, while remove and
                    // clear-credentials call showDialog.
                    activity.showDialogWithCancel(
                        titleDesc,
                        nameDesc,
                        restartDesc,
                        cancelDesc
                    )
                }
            }

            "Restart in Safe Mode" -> {
                if (ViewerUtils.showRestrictionToast(activity)) return
                if (KeyUtils.isSubUser()
                    && KeyUtils.isRemoteRebootDisabled()
                ) {
                    val message =
                        activity.getString(2131821155)
                    ViewerUtils.showToastMessage(activity, message)
                } else {
                    // This branch is the same as Restart except for the dialogType and the title,
                    // message and blocked-toast resources. The confirm label is shared with
                    // Restart.
                    activity.dialogType = HomeActivity.DialogType.RESTART_IN_SAFE_MODE

                    val titleDesc =
                        activity.getString(2131821154)
                    val nameDesc = activity.getString(
                        2131820694,
                        hostDetail.hostName
                    )
                    val restartDesc =
                        activity.getString(2131821153)
                    val cancelDesc = activity.getString(2131820853)
                    activity.showDialogWithCancel(
                        titleDesc,
                        nameDesc,
                        restartDesc,
                        cancelDesc
                    )
                }
            }

            "Move" -> {
                // The host name and machine id are turned into strings with templates, so a null
                // becomes "null" instead of failing.
                val hostDataName = "${hostDetail.hostName}"
                val machineId = "${hostDetail.machineId}"
                // The host name is stored on the activity as well as being used for the dialog's
                // title.
                activity.moveHostName = hostDataName
                activity.moveDialog?.x0()
                // A new MoveComputerDialog is built for every Move and stored in
                // activity.moveDialog, replacing the earlier one.
                val moveDialog = MoveComputerDialog()
                activity.moveDialog = moveDialog
                moveDialog.allGroups = activity.groupsList
                moveDialog.title = hostDataName
                moveDialog.machineId = machineId
                activity.moveDialog?.q0()
                // The listener is bound to this host's machineId, so actions taken in the dialog
                // refer to the host that was chosen.
                activity.moveDialog?.listener = GroupActionListener(activity, machineId)
                activity.moveDialog?.w0(activity.I(), "Move computer Dialog")
            }

        }
    }
}
