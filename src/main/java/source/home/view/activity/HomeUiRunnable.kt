/*
 * Runnable that runs one of several HomeActivity UI steps, chosen by mode. Modes 0 and 2 show
 * titled dialogs, and 1 requests the notification permission. Mode 3 reconciles the host list
 * after a change, and 4 refreshes the UI. Modes 5 and 6 start and stop the list's refresh
 * indicator, and any other value shows the content container.
 */
package source.home.view.activity

import android.view.View
import com.fennetra.viewer.R
import source.home.utils.ScheduleSessionType

 class HomeUiRunnable(private val activity: HomeActivity, private val mode: Int) : Runnable {

    override fun run() {
        val homeActivity = activity

        when (mode) {
            0 ->{
                homeActivity.dialogType = HomeActivity.DialogType.SCHEDULE_ACCESS_UPDATE_APP
                homeActivity.showTitledDialog(
            homeActivity, homeActivity.getString(R.string.menu_unattended_access),
                                 homeActivity.getString(R.string.schedule_access_info),
                                 homeActivity.getString(R.string.action_ok)) }

            1 -> homeActivity.notificationPermissionLauncher.launch("android.permission.POST_NOTIFICATIONS")
            2 -> {
                // The session type picks the title and message resources. A null type becomes an
                // empty string and so falls to the desktop pair, as does any unlisted value. The
                // message is formatted with the selected host's name; for example, COMMAND_LINE
                // uses the command-line pair with that name inserted.
                val serviceTypeEnum = homeActivity.scheduleSessionType
                val value = serviceTypeEnum?.value ?: ""
                val titleCallString: Pair<Int?, Int?> = when (value) {

                    ScheduleSessionType.FILE_TRANSFER.value -> Pair(
                        R.string.action_filetransfer_access_denied, R.string.access_denied_for_file_transfer
                    )

                    ScheduleSessionType.COMMAND_LINE.value -> Pair(
                        R.string.action_command_line_access_denied, R.string.access_denied_for_command_line
                    )

                    ScheduleSessionType.COMMENTS.value -> Pair(
                        R.string.action_comments_access_denied, R.string.access_denied_for_comments
                    )
                    else ->  Pair(
                        R.string.menu_drawer_remote_access, R.string.access_denied_for_desktop
                    )

                }
                val title: Int? = titleCallString.first
                val callString: Int? = titleCallString.second
                val message = String.format(homeActivity.getString(callString!!),
                    homeActivity.selectedHost?.hostName
                )
                homeActivity.showTitledDialog(
                    homeActivity, homeActivity.getString(title!!),
                    message,
                    homeActivity.getString(R.string.action_ok))
            }
            // While a host is being removed, the list is updated only once it is empty, and an
            // empty list also leaves unattended mode and shows the hosts again. Otherwise the list
            // is updated only when it has entries.
            3 -> if (homeActivity.isRemovingHost) {
                if (homeActivity.hostList.size == 0) {
                    homeActivity.updateHostList()
                    if (homeActivity.isUnattendedMode) {
                        homeActivity.isUnattendedMode = false
                        homeActivity.showHostList(true)
                    }
                }
            } else if (homeActivity.hostList.size > 0) {
                homeActivity.updateHostList()
            }
            4 -> homeActivity.refreshUi()
            5 -> homeActivity.binding.navigationInclude.recyclerList.setRefreshing(true)
            6 -> homeActivity.binding.navigationInclude.recyclerList.setRefreshing(false)
            else -> homeActivity.binding.navigationInclude.contentContainer.setVisibility(View.VISIBLE)
        }
    }
}
