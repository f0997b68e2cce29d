/*
 * Applies one of two kinds of update to HomeActivity, chosen by which constructor built the
 * runnable: a list of groups to display, or a broker event object with its raw message text. The
 * group path refills the activity's group adapter, restores expanded groups, switches between the
 * empty and list layouts, and may scroll to a pending group. The event path branches on the
 * event's type string. It removes a host, edits the activity's group list, stores account status
 * preferences, requests the IP whitelist, or handles the raw message as proxy, settings or account
 * notices. All state lives on the activity, its adapter and dialogs, KeyUtils preferences and the
 * EventBus, so each run reads and changes them directly.
 */
package source.home.view.activity

import android.util.Log
import android.view.View
import util.AppUtils
import com.fennetra.viewer.base.model.EventBusData
import com.fennetra.viewer.broker.model.BestProxyData
import com.fennetra.viewer.broker.model.HostDetail
import com.fennetra.viewer.broker.model.HostDetailObject
import com.fennetra.viewer.session.utils.socket.SessionSocket
import com.fennetra.viewer.utils.ViewerUtils
import com.fennetra.viewer.utils.KeyUtils
import app.adapter.GroupItemKey
import org.greenrobot.eventbus.EventBus
import source.home.model.GroupData
import source.home.utils.HostListUtils
import source.home.viewmodel.HomeViewModel
import source.home.view.activity.HomeStateCallback

/**
 * Each instance carries one payload and is used by one run call. Both constructors fix mode, so
 * run can cast payload back to the type it was built with.
 */
class HomeEventRunnable : Runnable
{
    // 0 handles a broker event, 1 shows a loaded group list.
    private val mode: Int

    // Every branch of run reads and writes this activity's fields, adapter, binding and dialogs.
    private val homeActivity: HomeActivity

    // One field for whichever payload applies to this branch.
    private val payload: Any
    // In the group path this is the text shown by showEmptyMessage when the list is empty. In the
    // event path it is logged and, for types not matched by name, passed with BestProxyData to the
    // a_2.e call.
    private val message: String

    // Event constructor: mode 0 makes run take the broker-event branch and cast payload to
    // HostDetailObject.
    constructor(payload: HostDetailObject, context: HomeActivity, message: String)
    {
        this.mode = 0
        this.payload = payload
        this.homeActivity = context
        this.message = message
    }

    // Group constructor: mode 1, and any mode other than 0 takes the group-list branch in run.
    constructor(context: HomeActivity, payload: ArrayList<GroupData>, message: String)
    {
        this.mode = 1
        this.payload = payload
        this.homeActivity = context
        this.message = message
    }
    
    // Any nonzero mode renders the group list and returns at the end of that block. Mode 0 falls
    // through to the event handling below.
    override fun run()
    {
        val homeActivity = this.homeActivity
        val message = this.message

        if (mode != 0)
        {
            // The unchecked cast holds because only the group constructor sets a nonzero mode, and
            // it stores an ArrayList<GroupData>.
            @Suppress("UNCHECKED_CAST")
            val groupList = payload as List<GroupData>

            val groupAdapter = homeActivity.groupAdapter
            // With a null adapter the refill is skipped, but the expansion, empty-state and
            // updateGroupList steps below still run on groupList.
            if (groupAdapter != null)
            {
                val searchText = homeActivity.currentSearchText()
                val searchByScheduler = homeActivity.searchByScheduler
                val groups = groupAdapter.groups
                // Clearing before addAll replaces the groups rather than appending. The query and
                // searchActive are set before rebuildFlatList, so the flattened rows use the
                // current search text and scheduler flag.
                groups.clear()
                groupAdapter.query = searchText
                groups.addAll(groupList)
                groupAdapter.searchActive = searchByScheduler
                groupAdapter.rebuildFlatList()
            }
            // Called through a safe call outside the null check, so it does nothing when there is
            // no adapter.
            homeActivity.groupAdapter?.notifyDataSetChanged()

            // Restore the expanded state of the remembered groups when no search is active.
            if (homeActivity.currentSearchText().isEmpty() && homeActivity.filterMode == 2131820823)
            {
                // Every group is collapsed first, so only groups whose ids are in expandedGroupIds
                // end up expanded. For example, with groups A, B and C and only B's id remembered,
                // only B is expanded afterwards.
                for (data in groupList)
                {
                    data.isExpanded = false
                }
                for (expandedId in homeActivity.expandedGroupIds)
                {
                    // In scheduler mode a remembered id is compared with schedulerData's
                    // schedulerUniqueId, and a null schedulerData never matches. Otherwise it is
                    // compared with groupID.
                    val index = groupList.indexOfFirst {
                        if (homeActivity.searchByScheduler)
                        {
                            it.schedulerData?.schedulerUniqueId == expandedId
                        }
                        else
                        {
                            it.groupID == expandedId
                        }
                    }
                    // A remembered id with no matching group gives -1 and is ignored.
                    if (index >= 0)
                    {
                        groupList[index].isExpanded = true
                    }
                }
            }

            val size = groupList.size
            // This loop runs whether or not the restore above ran, so groups that arrive already
            // flagged isExpanded are expanded in the adapter as well.
            for (i in 0 until size)
            {
                if (groupList[i].isExpanded)
                {
                    homeActivity.groupAdapter?.expandGroup(groupList[i])
                }
            }

            // An empty list shows the message text instead of the list.
            if (groupList.isEmpty())
            {
                if (homeActivity.searchByScheduler)
                {
                    // schedulerListEmpty is only ever set to true in this method, never reset.
                    homeActivity.schedulerListEmpty = true
                }
                homeActivity.showEmptyMessage(message)
            }
            else
            {
                // A non-empty list hides the empty, no-result and message layouts, shows the
                // recycler view, and then records groupsShown.
                homeActivity.binding.contentLayout.emptyLayout.visibility = View.GONE
                homeActivity.binding.contentLayout.recyclerView.visibility = View.VISIBLE
                homeActivity.binding.contentLayout.noResultLayout.visibility = View.GONE
                homeActivity.binding.contentLayout.messageLayout.visibility = View.GONE
                homeActivity.groupsShown = true
            }
            // updateGroupList runs for both empty and non-empty lists, after the visibility
            // change.
            homeActivity.updateGroupList(groupList)

            // Scroll to the pending group once the unfiltered list is shown.
            if (homeActivity.pendingGroupScroll && homeActivity.filterMode == 2131820823 &&
                homeActivity.currentSearchText().isEmpty())
            {
                // The pending group is looked up by exact, case-sensitive name in allGroupsList,
                // not in groupList. Its index is then reused to read adapter.groupList.
                val index = homeActivity.allGroupsList.indexOfFirst {
                    it.groupName.equals(homeActivity.scrollToGroupName, ignoreCase = false)
                }
                if (index != -1)
                {
                    var position = 0
                    val adapter = homeActivity.groupAdapter
                    if (adapter != null)
                    {
                        val data = adapter.groupList[index]
                        // Finding the GroupItemKey in flatItems turns the group index into a row
                        // position in the flattened list. If the key is absent, the group index is
                        // used instead. With no adapter, the scroll goes to position 0.
                        position = adapter.flatItems.indexOf(GroupItemKey(data))
                        if (position == -1)
                        {
                            position = index
                        }
                    }
                    homeActivity.binding.contentLayout.recyclerView.scrollToPosition(position)
                }
            }
            // The group path ends here, so none of the event handling below runs for it.
            return
        }

        // Only mode 0 reaches this point, and the event constructor stored a HostDetailObject.
        val hostDetailObject = payload as HostDetailObject

        // A null type becomes empty. That matches none of the named branches, so it reaches the
        // final else that handles the raw message.
        val type = hostDetailObject.type ?: ""
        val log1 = "Type = $type  | Response = $message"
        homeActivity.log(log1)

        // All type names are compared ignoring case, so mixed-case event names still match.
        if (type.equals("MachineRemoved", ignoreCase = true))
        {
            val removedHostList = hostDetailObject.hostDetails
            if (removedHostList != null)
            {
                // Only the first entry of hostDetails is used. A null entry or a null machineId
                // ends run without changes.
                val removedHost = removedHostList[0]
                val machineIDToRemove = removedHost?.machineId
                if (machineIDToRemove == null) return
                val hostList = homeActivity.mHostList
                // Removal compares machineId exactly, while the dialog check below compares it
                // ignoring case.
                hostList.removeIf{it.machineId == machineIDToRemove }
                // The broker socket's list, which the next incremental update is merged into, drops it too.
                app.broker.BrokerSocketListener.hostDetailList.removeIf { it.machineId == machineIDToRemove }

                // Dismiss the open action dialog if it was showing the same host that just got removed.
                val dialog = homeActivity.actionDialog
                // The dialog's x0 is called only when the dialog is non-null, Q() returns true,
                // and selectedHost has the removed machineId ignoring case. A null selectedHost
                // fails this comparison.
                if (dialog != null && dialog.Q() && homeActivity.selectedHost?.machineId
                        .equals(machineIDToRemove, ignoreCase = true)
                )
                {
                    homeActivity.actionDialog?.x0()
                }

                // refreshHostList receives the already trimmed list, with true as its second
                // argument.
                homeActivity.refreshHostList(hostList, true)
            }
        }
        else if (type.equals("UPDATE_GROUP_DETAILS", ignoreCase = true))
        {
            // A null op becomes empty and matches no branch of the when below.
            val opType = hostDetailObject.op ?: ""
            homeActivity.log("Groups Update data received. Type = $opType")
            // opList is the activity's groupDataList itself, so ADD, RENAME and DELETE edit it in
            // place before notifyGroupsChanged.
            val opList = homeActivity.groupDataList

            when (opType)
            {
                "ADD" ->
                {
                    // A group is added only if no existing groupID equals teamId ignoring case, so
                    // a repeated ADD for the same team does nothing.
                    val containsGroup =
                        opList.any { it.groupID.equals(hostDetailObject.teamId, ignoreCase = true) }

                    Log.e(homeActivity.tag, "Adding new group.. Does it exist ?? $containsGroup: ")
                    if (!containsGroup)
                    {
                        // The new group gets 0 and an empty mutable list as its third and fourth
                        // arguments, the activity's defaultFlag, two nulls and a final 0.
                        opList.add(
                            GroupData(
                                hostDetailObject.teamId, hostDetailObject.teamName!!,
                                0, mutableListOf(),
                                homeActivity.defaultFlag,
                                null, null, 0
                            )
                        )
                        homeActivity.notifyGroupsChanged()
                    }
                }
                "RENAME" ->
                {
                    // Only the first matching group is renamed. With no match nothing changes, but
                    // notifyGroupsChanged still runs.
                    val existingGroup = opList.firstOrNull {
                        it.groupID.equals(hostDetailObject.teamId, ignoreCase = true)
                    }
                    existingGroup?.groupName = hostDetailObject.teamName
                    homeActivity.notifyGroupsChanged()
                }
                "DELETE" ->
                {
                    // removeAll drops every group whose id matches ignoring case.
                    // notifyGroupsChanged is called even when none matched.
                    opList.removeAll { it.groupID.equals(hostDetailObject.teamId, ignoreCase = true) }

                    homeActivity.notifyGroupsChanged()
                }
            }

            // Any group update, including an unknown op, clears pendingGroupScroll, so the scroll
            // in the group branch stays off until it is set again.
            homeActivity.pendingGroupScroll = false

            // Push the fresh group snapshot into the open dialog.
            val moveDialog = homeActivity.moveDialog
            if (moveDialog != null)
            {
                // The dialog takes allGroupsList and then rebuilds its own groupList from
                // removeGroupsFromList. Clearing first means entries are replaced, not duplicated.
                moveDialog.allGroups = homeActivity.allGroupsList
                moveDialog.groupList.clear()
                moveDialog.groupList.addAll(moveDialog.removeGroupsFromList())
                moveDialog.adapter?.notifyDataSetChanged()

                // Keep the same group selected if it still exists after the update.
                runCatching {
                    // Reselecting by groupID swaps in the fresh object from the rebuilt list. If
                    // the group is gone, the old selection stays. runCatching discards any
                    // exception from this step.
                    if (moveDialog.selectedGroup != null)
                    {
                        val groupID = moveDialog.selectedGroup?.groupID
                        moveDialog.groupList.find { it.groupID == groupID }?.let { moveDialog.selectedGroup = it }
                    }
                }
            }
        }
        else if (type.equals("UPDATE_ACCOUNT_STATUS", ignoreCase = true))
        {
            // accountType decides whether preferences change, and op names the change.
            val opType = hostDetailObject.accountType ?: ""
            val opKey = hostDetailObject.op ?: ""

            // Only these three account types write preferences. Any other type goes straight to
            // reloadAccount.
            if (opType.equals("free_trial_user", ignoreCase = true) || opType.equals("paid_user", ignoreCase = true) ||
                opType.equals("sub_user", ignoreCase = true))
            {
                when
                {
                    opKey.equals("account_suspended", ignoreCase = true) ->
                    {
                        // Suspension writes ecomFlag FT and accountStatus S, then dispatches code
                        // 308.
                        KeyUtils.putStringPref(
                            "ecomFlag",
                            "FT"
                        )
                        KeyUtils.putStringPref(
                            "accountStatus", "S")
                        homeActivity.dispatchCode(308)
                    }
                    opKey.equals("account_reactivated", ignoreCase = true) ->
                    {
                        // Reactivation writes ecomFlag Y and also writes accountStatus S, but
                        // dispatches no code.
                        KeyUtils.putStringPref(
                            "ecomFlag",
                            "Y"
                        )
                        KeyUtils.putStringPref(
                            "accountStatus", "S")
                    }
                }
            }
            // reloadAccount runs for every UPDATE_ACCOUNT_STATUS event, whatever its accountType
            // or op.
            homeActivity.reloadAccount()
        }
        else if (type.equals("APP_REMOTE_ACCESS_IP_CONTROL", ignoreCase = true))
        {
            val log2 = "IP Control is enabled ? = " +
                       "${hostDetailObject.isEnabled}"
            homeActivity.log(log2)
            // When IP control is disabled, only the log line above is written.
            if (hostDetailObject.isEnabled)
            {
                homeActivity.log("Invoking whitelisted IP API")
                // Fetch the whitelisted IP list and observe the result.
                val viewModel: HomeViewModel = homeActivity.mHomeViewModel

                val accessToken = KeyUtils.getAccessToken()
                val proxyTopic = KeyUtils.getProxyTopic()
                // The repository call is wrapped by AppUtils.enqueueToObservableField, and the
                // result replaces viewModel.subtitle. The callback below must therefore attach to
                // this new field.
                viewModel.subtitle =
                    AppUtils.enqueueToObservableField(
                        viewModel.repository.fetchIpWhitelist(accessToken, proxyTopic),
                        viewModel
                    )
                // The callback is built with the activity and 5, then registered on the new
                // subtitle field so it is told when that field changes.
                val observable = HomeStateCallback(
                    homeActivity,
                    5
                )
                viewModel.subtitle.addOnPropertyChangedCallback(
                    observable
                )
            }
        }
        else // Home Screen events (best proxy, settings push, account status)
        {
            // Any type not matched above ends up here. The BestProxyData class and the raw message
            // go to a_2.e, and a null result is logged as an error with nothing else done.
            val bestProxyData = androidx.privacysandbox.ads.adservices.java.internal.a_2.e(
                BestProxyData::class.java, message
            )
            if (bestProxyData == null)
            {
                homeActivity.log("ERROR -> Best proxy serialization failed")
            }
            else
            {
                val bestProxyList = bestProxyData.bestProxy

                // A non-empty bestProxy list is posted with code 306, and none of the settings or
                // account branches run. Those branches run only when the list is null or empty.
                if (!bestProxyList.isNullOrEmpty())
                {
                    EventBus.getDefault().post(
                        EventBusData(
                            306,
                            bestProxyData.bestProxy
                        )
                    )
                }
                else // For system and account related events
                {
                    // Null type and desc become empty strings, so the comparisons below never see
                    // null.
                    val type1 = bestProxyData.type ?: ""
                    val desc = bestProxyData.desc ?: ""
                    homeActivity.log("type : $type1  desc : $desc")

                    // Conditions are tried from top to bottom and only the first true one runs.
                    // The invalid token check looks only at desc, so it fires for any type1 not
                    // matched before it.
                    when
                    {
                        type1.equals("UPDATE_USER_COMPUTER_SETTINGS", ignoreCase = true) ->
                        {
                            // The stored flag defaults to true when it was never written, so the
                            // first settings push with file transfer off can show the toast.
                            val fileTransferWasEnabled = KeyUtils.getBooleanPrefWithDefault(
                                "ft_enable_flag", true)

                            // The toast appears only on a change from enabled to disabled. Once
                            // ft_enable_flag holds false, later pushes with "0" stay silent.
                            if (fileTransferWasEnabled)
                            {
                                // A value of "0" means file transfer has been turned off.
                                val isFileTransferDisabled = bestProxyData.fileTransfer.equals(
                                    "0", ignoreCase = true)

                                // The toast is shown only for "0", compared ignoring case, before
                                // the new flag is stored below.
                                if (isFileTransferDisabled)
                                {
                                    // The message depends on whether the user logged in with a username.
                                    if (SessionSocket.isLoginWithUsername)
                                    {
                                        ViewerUtils.showToast(
                                            homeActivity,
                                            2131821471
                                        )
                                    }
                                    else
                                    {
                                        ViewerUtils.showToast(
                                            homeActivity,
                                            2131821494
                                        )
                                    }
                                }
                            }

                            // File transfer is enabled when the value is missing, empty or "1".
                            val fileTransferEnabled = bestProxyData.fileTransfer.isNullOrEmpty() ||
                                    bestProxyData.fileTransfer == "1"

                            // Store the file transfer enabled flag.
                            KeyUtils.putBooleanPref(
                                "ft_enable_flag",
                                fileTransferEnabled
                            )

                            // Store the blank host screen flag.
                            KeyUtils.putStringPref(
                                "blank_host_screen_flag",
                                bestProxyData.blankHostScreenFlag
                            )

                            // Store the block remote input flag.
                            KeyUtils.putStringPref(
                                "block_remote_input_flag",
                                bestProxyData.blockRemoteInputFlag
                            )

                            // Store the remote reboot flag.
                            KeyUtils.putStringPref(
                                "remote_reboot_flag",
                                bestProxyData.remoteRebootFlag
                            )

                            // Store the system authentication flag.
                            KeyUtils.putStringPref(
                                "sys_auth_flag",
                                bestProxyData.sysAuthFlag
                            )

                            // Store the remote print setting.
                            KeyUtils.putStringPref(
                                "disbale_remote_print",
                                bestProxyData.remotePrint
                            )

                            // Store the concurrent remote sessions setting.
                            KeyUtils.putStringPref(
                                "disable_m2o",
                                bestProxyData.concurrentRemoteSessions
                            )

                            // Store the session recording setting.
                            KeyUtils.putStringPref(
                                "disable_session_recording",
                                bestProxyData.sessionRecording
                            )

                            // Store the remote sound setting.
                            KeyUtils.putStringPref(
                                "disable_remote_sound",
                                bestProxyData.remoteSound
                            )

                            // Store the session indicator setting.
                            KeyUtils.putStringPref(
                                "disable_session_indicator",
                                bestProxyData.inSessionIndicator
                            )

                            // Notify the event bus that the settings changed.
                            EventBus.getDefault().post(EventBusData(313))

                            // Recompute host options and push them into the open dialog.
                            val selectedHost = homeActivity.selectedHost
                            // With no selected host, the option rebuild is skipped.
                            if (selectedHost != null)
                            {
                                // Options are rebuilt from the selected host, allGroupsList and
                                // the scheduler flag, then given to the action dialog if one
                                // exists.
                                val hostOptionList = HostListUtils.buildHostOptions(selectedHost, homeActivity.allGroupsList,
                                    homeActivity, homeActivity.searchByScheduler)
                                homeActivity.actionDialog?.setHostList(hostOptionList)
                            }

                            // Show in session alert dialog
                            if (KeyUtils.isEnterprisePlan() && KeyUtils.isSubUser()
                                && (bestProxyData.inSessionIndicator == "0" || bestProxyData.inSessionIndicator == "1"))
                            {
                                // Show alert dialog for hosts that are in session state
                                val hostList = homeActivity.mHostList
                                // isNullOrEmpty guards against both a null and an empty host list.
                                if (!hostList.isNullOrEmpty())
                                {
                                    // The status must equal "In Session" exactly. The alert is
                                    // shown once for the current filter and search text, however
                                    // many hosts match.
                                    val hostListInSession: MutableList<HostDetail> = hostList.filterTo(ArrayList()){
                                        it.hostStatusType == "In Session"
                                    }
                                    // Show in session alert dialog if list contains in session hosts.
                                    if (hostListInSession.size > 0)
                                    {
                                        val query = homeActivity.currentSearchText()
                                        homeActivity.showInSessionAlert(homeActivity.filterMode, query)
                                    }
                                }
                            }

                            // The flat list is rebuilt at the end of every settings push, after
                            // the dialog and alert steps.
                            homeActivity.groupAdapter?.rebuildFlatList()
                        }
                        type1.equals("UPDATE_USER_SETTINGS", ignoreCase = true) -> {
                            // User settings are refreshed with true, whatever desc holds.
                            homeActivity.refreshUserSettings(true)
                        }
                        type1.equals("pwd_info", ignoreCase = true) ->
                        {
                            // Only this exact desc, ignoring case, dispatches 307. Other pwd_info
                            // descriptions are only logged above.
                            if (desc.equals("password reset is done.", ignoreCase = true))
                            {
                                homeActivity.dispatchCode(307)
                            }
                        }
                        type1.equals("cancel_info", ignoreCase = true) ->
                        {
                            // Only this exact desc dispatches 308. Other cancel_info descriptions
                            // are only logged.
                            if (desc.equals("account cancelled.", ignoreCase = true))
                            {
                                homeActivity.dispatchCode(308)
                            }
                        }
                        type1.equals("fileVaultError", ignoreCase = true) ->
                        {
                            // Dispatches 505 whatever desc holds.
                            homeActivity.dispatchCode(505)
                        }
                        type1.equals("upgrade_info", ignoreCase = true) ||
                        type1.equals("account_suspended", ignoreCase = true) ||
                        type1.equals("parent_account_suspended", ignoreCase = true)
                            || type1.equals("upgrade", ignoreCase = true) ->
                        {
                            // Case for account status update.
                            if (desc.equals("account upgraded", ignoreCase = true) ||
                                desc.equals("upgrade", ignoreCase = true))
                            {
                                // Upgrade descriptions refresh user settings and suspension
                                // descriptions dispatch 309. Any other desc under these four types
                                // does nothing beyond the log.
                                homeActivity.refreshUserSettings(true)
                            }
                            else if (desc.equals("account_suspended", ignoreCase = true) ||
                                     desc.equals("parent_account_suspended", ignoreCase = true))
                            {
                                homeActivity.dispatchCode(309)
                            }
                        }
                        desc.equals("invalid token", ignoreCase = true) ->
                        {
                            // Case for invalid token.
                            homeActivity.log("Invalid token case.")
                            // Logs the user out from the activity, whatever type1 holds, as long
                            // as no earlier condition matched.
                            ViewerUtils.logoutUser(homeActivity)
                        }
                        // Needs both type Error and this desc. Because the invalid token check
                        // comes first, an Error event with desc invalid token logs out instead.
                        type1.equals("Error", ignoreCase = true) && desc.equals(
                            "Host is logged out state", ignoreCase = true)
                        ->
                        {
                            // Notify the event bus that the host is logged out.
                            EventBus.getDefault().post(EventBusData(502))
                        }
                    }

                }
            }
        }
    }
}
