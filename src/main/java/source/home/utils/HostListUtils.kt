/*
 * Builds and filters the grouped host lists shown on the home screen, and builds the action menu
 * for a single host. buildGroupedHostList turns API groups and hosts into an ordered list. That
 * list can start with a recent-hosts group and can include an All group for hosts that fit no API
 * group; the recent hosts come from getRecentlyAccessedList, which sorts by parseLastSessionTime.
 * filterGroupsByStatus and searchGroups work on copies of those groups, skip the recent group, and
 * keep only groups that still have hosts. buildHostOptions adds menu entries one at a time, then
 * drops the ones the host's status rules out. Plan and user type are read from KeyUtils on every
 * call, so the same input can give different results.
 */
package source.home.utils

import android.content.Context
import com.bumptech.glide.c_2
import com.fennetra.viewer.R
import com.fennetra.viewer.broker.model.HostDetail
import com.fennetra.viewer.utils.ViewerUtils
import com.fennetra.viewer.utils.KeyUtils
import database.AppComponentProvider
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.Locale
import source.home.model.GroupData
import source.home.model.HostOptionsData

/** The Android host's OS version, as buildHostOptions reads it. */
private fun HostDetail.getAndroidHostOSVersion(): String? = androidHostOSVersion

object HostListUtils {

    /**
     * Builds the display order: the recent group if it is added, then the All group if it is
     * added, then the API groups sorted by lowercase name. Each GroupData in groupsListApi gets
     * its new hostList in place, so callers see those changes on their own objects.
     */
    fun buildGroupedHostList(
        context: Context,
        groupsListApi: ArrayList<GroupData>,
        hostList: List<HostDetail>
    ): ArrayList<GroupData> {
        var finalListForEnterpriseAccount: MutableList<HostDetail>? = null
        var mGroupList: ArrayList<GroupData> = ArrayList()
        // Enterprise sub users, and admin sub users with the groups preference, see only hosts
        // whose shFlag1 is set and differs from the scheduled-machine value. Everyone else sees
        // hostList as given.
        val shouldFilterInitialList = (
                KeyUtils.isEnterprisePlan() && KeyUtils.isSubUser())
                || (KeyUtils.isAdminSubUser() && KeyUtils.isGroupsPref())

        val finalListForEnterpriseAccount1: List<HostDetail> = if (shouldFilterInitialList) {
            finalListForEnterpriseAccount = ArrayList()
            for (host in hostList) {
                if (!host.shFlag1.isNullOrEmpty() &&
                    host.shFlag1 != MachineAssignType.SCHEDULED_MACHINE.value
                ) {
                    finalListForEnterpriseAccount.add(host)
                }
            }
            finalListForEnterpriseAccount.toMutableList()
        } else {
            hostList
        }

        // Recents are taken from the already filtered list, so a host dropped above never shows up
        // there.
        val recentlyAccessedList: MutableList<HostDetail> = getRecentlyAccessedList(finalListForEnterpriseAccount1)

        if (recentlyAccessedList.isNotEmpty()) {
            val hasRecentlyAccessedGroup = groupsListApi.any { group ->
                group.groupName.equals(context.getString(R.string.recently_accessed), ignoreCase = true)
            }

            // The recent group is built here only when the API has no group of that name, compared
            // ignoring case. It gets ID "0", goes first and starts expanded.
            if (!hasRecentlyAccessedGroup) {
                mGroupList.add(0, GroupData("0", context.getString(R.string.recently_accessed)))
                mGroupList[0].hostList = recentlyAccessedList
                mGroupList[0].expanded = true
            }
        }
        val hasAllGroup = groupsListApi.any { group ->
            group.groupName.equals(context.getString(R.string.all), ignoreCase = true)
        }

        // The All group gets ID "1". It is skipped when the API already has one or the groups
        // preference is on. In that case allGroupIndex below finds no exact name match and is -1.
        if (!hasAllGroup && !KeyUtils.isGroupsPref()) {
            mGroupList.add(GroupData("1", context.getString(R.string.all)))
        }

        val groupIdList = groupsListApi.map { group -> group.groupID }

        val allGroupIndex = mGroupList.indexOfFirst {
            it.groupName == context.getString(R.string.all)
        }

        // Hosts whose groupInfo matches no API group ID go to All. For example, with API groups
        // "a" and "b", a host with groupInfo "c" or null lands in All. If All was not added, such
        // hosts appear only in recents, if at all.
        val remainingHosts = finalListForEnterpriseAccount1.filter { host ->
            !groupIdList.contains(host.groupInfo)
        }.toMutableList()

        if (remainingHosts.isNotEmpty() && allGroupIndex != -1) {
            mGroupList[allGroupIndex].hostList = remainingHosts
        }

        groupsListApi.forEach { category ->

            val matchingHosts = finalListForEnterpriseAccount1.filter { host ->
                host.groupInfo == category.groupID
            }.toMutableList()

            // A group with no matching host gets a fresh empty list instead of keeping whatever
            // hostList it arrived with.
            if (matchingHosts.isNotEmpty()) {
                category.hostList = matchingHosts
            } else {
                category.hostList = ArrayList()
            }
        }

        // compareBy puts groups with a null name before named ones. sortedWith builds a new list,
        // so groupsListApi itself keeps its order.
        mGroupList.addAll(groupsListApi.sortedWith(compareBy { it.groupName?.lowercase() }).toMutableList())

        // Sub users never see a group whose host list is null or empty. This applies to the All
        // group as well as to API groups.
        if (KeyUtils.isSubUser()) {
            mGroupList.removeAll { it.hostList.isNullOrEmpty() }
        }

        return mGroupList
    }

    /**
     * Returns copies of the groups that still have hosts after status filtering, skipping the
     * recent group. Each kept group is expanded. When duplicateGroupsList is true, its connect
     * count is recomputed from the kept hosts only.
     */
    fun filterGroupsByStatus(
        context: Context,
        menuItemId: Int,
        originalGroups: ArrayList<GroupData>,
        duplicateGroupsList: Boolean
    ): ArrayList<GroupData> {
        var list: ArrayList<GroupData> = ArrayList()

        // Copy each group so the input groups are not modified.
        val copiedGroups = originalGroups.map { group ->
            group.copy()
        }.toMutableList()
        var groupName: String?
        for (group in copiedGroups) {
            groupName = group.groupName

            // Skip the "Recently Accessed" group.
            if (groupName.equals(context.getString(R.string.recently_accessed), ignoreCase = true)) {
                continue
            }
            // toMutableList hands over a new list. The name-sort choice sorts in place, so without
            // this copy it would reorder the hosts the input group holds.
            val filteredHostList =
                filterHostsByStatus(group.hostList.toMutableList(), menuItemId)

            if (filteredHostList.isNotEmpty()) {
                if (duplicateGroupsList) {
                    group.groupConnectMachineCount = ScheduleUtils.countOnlineHosts(filteredHostList)
                }
                // Update the group with the filtered hosts.
                group.hostList = filteredHostList
                group.expanded = true
                list.add(group)

            }
        }
        return list
    }

    /**
     * Picks hosts by a status menu choice. The three status choices return new lists. Name sorting
     * sorts the list passed in with KeyUtils.cache as comparator and returns that same list. Any
     * other ID returns the list untouched.
     */
    fun filterHostsByStatus(
        hostList: MutableList<HostDetail>,
        menuItemId: Int
    ): MutableList<HostDetail> {
        return when (menuItemId) {
            // An "In Session" host shows here only when the account is not enterprise or the
            // session indicator is on. Otherwise it counts as Online below, so each "In Session"
            // host appears under exactly one of the two choices.
            R.string.in_session -> {
                hostList.filter {
                    val hostStatusType = it.hostStatusType
                    hostStatusType == "In Session" && (
                            !KeyUtils.isEnterprisePlan() || !KeyUtils.isSessionIndicatorDisabled())
                }.toMutableList()
            }

            R.string.online -> {
                hostList.filter {
                    val hostStatusType = it.hostStatusType
                    hostStatusType == "Online" || (hostStatusType == "In Session"
                            && (
                            KeyUtils.isEnterprisePlan() && KeyUtils.isSessionIndicatorDisabled()
                            ))
                }.toMutableList()
            }

            R.string.offline -> {
                hostList.filter {
                    it.hostStatusType == "Offline"
                }.toMutableList()
            }

            R.string.action_sort_name -> {
                hostList.apply {
                    sortWith(KeyUtils.cache)
                }
            }

            else -> hostList
        }
    }

    /**
     * Builds the action menu for one host. Entries are added in a fixed order, each only when its
     * own rule holds, and the status pass at the end marks some of them for removal. isAdmin holds
     * KeyUtils.isSubUser(). That flag gates Rename, Move, Remove Computer and the restart entries
     * on Windows OS versions up to 6.0.
     */
    fun buildHostOptions(
        hostDetail: HostDetail,
        groupList: ArrayList<GroupData>,
        context: Context,
        isFromHostList: Boolean
    ): ArrayList<HostOptionsData> {
        val isAdmin = KeyUtils.isSubUser()
        val options = java.util.ArrayList<HostOptionsData>()
        var isConnectVisible = true
        var hideConnectVersion = hostDetail.getAndroidHostOSVersion()
        // Android hosts whose OS version ends in "-cb" get no Connect entry.
        if (ViewerUtils.isAndroidHost(hostDetail.hostOs) && hideConnectVersion != null && hideConnectVersion.isNotEmpty() && hideConnectVersion.endsWith(
                "-cb"
            )
        ) {
            isConnectVisible = false
        }

        if (isConnectVisible) {
            val status: String = hostDetail.hostStatusType ?: ""
            // Connect uses the dark icon and title color only when the "disable_m2o" preference is
            // "0" and the host is in session. Otherwise it is grayed, but still listed.
            var updated = KeyUtils.getStringPref("disable_m2o", "")
            if (updated == "0" && status == "In Session") {
                options.add(
                    HostOptionsData(
                        type = 0,
                        iconRes = R.drawable.monitor_icon,
                        content = "Connect",
                        removeItem = false,
                        shouldShowPartOnRight = false,
                        colorDimLight = R.color.titleTextColor
                    )
                )
            } else{
                options.add(
                    HostOptionsData(
                        type = 0,
                        iconRes = R.drawable.connect_new_icon,
                        content = "Connect",
                        removeItem = false,
                        shouldShowPartOnRight = false,
                        colorDimLight = R.color.gray
                    )
                )
            }
        }

        // File Access needs a non-enterprise plan and a non-Android host. A Linux host also needs
        // an OS version that isCliHostOs rejects, with a missing version checked as an empty
        // string. Other hosts qualify only as Windows or Mac.
        val shouldAddHostFileAccessOption =
            if (!KeyUtils.isEnterprisePlan() && !ViewerUtils.isAndroidHost(hostDetail.hostOs)) {
                if (ViewerUtils.isLinuxHost(hostDetail.hostOs)) {
                    val isHelpdesk =  hostDetail.hostOsVersion?: ""

                    !ViewerUtils.isCliHostOs(isHelpdesk)
                } else {
                    ViewerUtils.isWindowsHost(hostDetail.hostOs) || ViewerUtils.isMacHost(hostDetail.hostOs) || ViewerUtils.isLinuxHost(
                        hostDetail.hostOs
                    )
                }
            } else {
                false
            }

        if (shouldAddHostFileAccessOption) {
            options.add(
                HostOptionsData(
                    type = 0,
                    iconRes = R.drawable.file_browser_icon,
                    content = "File Access",
                    removeItem = false,
                    shouldShowPartOnRight = false,
                    colorDimLight = 0
                )
            )
        }

        // When this is true, File Transfer is added. Android hosts need agent version 1.0.6 or
        // later. Linux, Windows and Mac hosts follow the same rule as File Access, without the
        // plan check.
        val shouldDisableFileTransfer =
            if (ViewerUtils.isAndroidHost(hostDetail.hostOs)) {
                ViewerUtils.isVersionAtLeast(hostDetail.version, "1.0.6")
            } else {
                if (ViewerUtils.isLinuxHost(hostDetail.hostOs)) {
                    val isHelpdesk =  hostDetail.hostOsVersion?: ""

                    !ViewerUtils.isCliHostOs(isHelpdesk)
                } else {
                    ViewerUtils.isWindowsHost(hostDetail.hostOs) || ViewerUtils.isMacHost(hostDetail.hostOs) || ViewerUtils.isLinuxHost(
                        hostDetail.hostOs
                    )
                }
            }

        if (shouldDisableFileTransfer) {
            val iconRes: Int
            val colorDimLight: Int
            // Icon and color reflect whether file transfer is enabled, but the entry is listed
            // either way.
            if (ViewerUtils.isFileTransferEnabled()) {
                iconRes = R.drawable.file_transfer_icon_dark
                colorDimLight = R.color.titleTextColor
            } else {
                iconRes = R.drawable.file_transfer_icon
                colorDimLight = R.color.gray
            }
            options.add(
                HostOptionsData(
                    type = 0,
                    iconRes = iconRes,
                    content = "File Transfer",
                    removeItem = false,
                    shouldShowPartOnRight = false,
                    colorDimLight = colorDimLight
                )
            )

            // A type 1 entry follows File Transfer. The final step drops it if removals leave it
            // first in the list.
            options.add(
                HostOptionsData(1)
            )
        }

        // When this is true, Command Line Utility is added. Non-Android hosts qualify by hostOs
        // code plus a minimum agent version for that code; for example, code "2" needs 7.7.34 or
        // later. Any other code, or a missing one, gives false.
        val hideDeviceInfoOption =
            if (ViewerUtils.isAndroidHost(hostDetail.hostOs)) {
                false
            } else {
                run {
                    val version = hostDetail.version
                    val hostOs = hostDetail.hostOs ?: ""
                    ViewerUtils.verifyHelpdeskFlag()
                    when (hostOs) {
                        "1" -> ViewerUtils.isVersionAtLeast(version, "7.6.84")
                        "2" -> ViewerUtils.isVersionAtLeast(version, "7.7.34")
                        "6" -> ViewerUtils.isVersionAtLeast(version, "4.18.9")
                        else -> false
                    }
                }
            }
        if (hideDeviceInfoOption) {
            options.add(
                HostOptionsData(
                    type = 0,
                    iconRes = R.drawable.device_info_cli_utility_icon,
                    content = "Command Line Utility",
                    removeItem = false,
                    shouldShowPartOnRight = false,
                    colorDimLight = 0
                )
            )
        }

        // Comments needs a non-empty username on the host.
        if (!KeyUtils.isUsernameEmpty(hostDetail.username)) {
            options.add(
                HostOptionsData(
                    type = 0, iconRes = R.drawable.comments_icon,
                    content = "Comments",
                    removeItem = false,
                    shouldShowPartOnRight = false,
                    colorDimLight = 0
                )
            )
        }

        // Rename is offered only to non sub users. On team plans it also needs a host with a
        // username.
        if (!isAdmin && (!KeyUtils.isTeamPlan() || !KeyUtils.isUsernameEmpty(hostDetail.username))) {
            options.add(
                HostOptionsData(
                    type = 0,
                    iconRes = R.drawable.rename_icon,
                    content = "Rename",
                    removeItem = false,
                    shouldShowPartOnRight = false,
                    colorDimLight = 0
                )
            )
        }

        // Move is shown only when every condition holds: opened outside the host list, a non sub
        // user, the Rename rule, an enterprise plan, and a group list with somewhere to move to. A
        // list of only ["1"], only ["0","1"], or two entries with exactly one other group such as
        // ["1","a"] hides it; ["0","1","a"] shows it.
        val shouldHideMoveOption = if (!isFromHostList && !isAdmin && (!KeyUtils.isTeamPlan()
                            || !KeyUtils.isUsernameEmpty(hostDetail.username))
                &&
                KeyUtils.isEnterprisePlan() && groupList.size > 0 &&
                !(groupList.size == 1 && groupList[0].groupID == "1") &&
                !(groupList.size == 2 && groupList[0].groupID == "0" && groupList[1].groupID == "1") &&
                !(groupList.size == 2 && (groupList.count { it.groupID != "0" && it.groupID != "1" } == 1))
        ) {
            false
        } else {
            true
        }

        if (!shouldHideMoveOption) {
            options.add(
                HostOptionsData(
                    type = 0,
                    iconRes = R.drawable.ic_move_host,
                    content = "Move",
                    removeItem = false,
                    shouldShowPartOnRight = false,
                    colorDimLight = 0
                )
            )
        }

        // For Restart, Linux hosts use c_2.t's result on the OS and agent versions, and Android
        // hosts never get it. Windows at OS version 6.0 or below gets it only for non sub users,
        // and otherwise Windows or Mac hosts get it.
        val showRestart = if (ViewerUtils.isLinuxHost(hostDetail.hostOs)) {
            c_2.t(
                hostDetail.hostOsVersion ?: "",
                hostDetail.version ?: ""
            )
        } else if (ViewerUtils.isAndroidHost(hostDetail.hostOs)) {
            false
        } else if (ViewerUtils.isWindowsHost(hostDetail.hostOs)
            && ViewerUtils.isVersionAtMost(hostDetail.hostOsVersion, "6.0")
        ) {
            !isAdmin
        } else {
            ViewerUtils.isWindowsHost(hostDetail.hostOs) || ViewerUtils.isMacHost(hostDetail.hostOs)
        }

        if (showRestart) {
            // A "remote_reboot_flag" of "0" gives the dark icon. Any other value, or none, gives
            // the gray one, and the entry is listed either way.
            val flag = KeyUtils.getStringPref("remote_reboot_flag", null)
            val iconRes: Int
            val colorDimLight: Int


            if (flag == "0") {
                iconRes = R.drawable.restart_computer_icon_dark
                colorDimLight = R.color.titleTextColor
            } else {
                iconRes = R.drawable.restart_computer_icon
                colorDimLight = R.color.gray
            }

            options.add(
                HostOptionsData(
                    type = 0,
                    iconRes = iconRes,
                    content = "Restart",
                    removeItem = false,
                    shouldShowPartOnRight = false,
                    colorDimLight = colorDimLight
                )
            )
        }

        // Safe-mode restart is for Windows only, and follows the same sub-user rule for OS
        // versions up to 6.0 as Restart.
        val enabled = if (ViewerUtils.isWindowsHost(hostDetail.hostOs)
            && ViewerUtils.isVersionAtMost(hostDetail.hostOsVersion, "6.0")
        ) {
            !isAdmin
        } else {
            ViewerUtils.isWindowsHost(hostDetail.hostOs)
        }
        if (enabled) {
            val flag = KeyUtils.getStringPref("remote_reboot_flag", null)
            val iconRes: Int
            val colorDimLight: Int
            if (flag == "0") {
                iconRes = R.drawable.restart_safe_mode_icon_dark
                colorDimLight = R.color.titleTextColor
            } else {
                iconRes = R.drawable.restart_safe_mode_icon
                colorDimLight = R.color.gray
            }

            options.add(
                HostOptionsData(
                    type = 0,
                    iconRes = iconRes,
                    content = "Restart in Safe Mode",
                    removeItem = false,
                    shouldShowPartOnRight = false,
                    colorDimLight = colorDimLight
                )
            )
        }

        // Details is always added before the status pass. It is the only entry with
        // shouldShowPartOnRight set.
        options.add(
            HostOptionsData(
                type = 0,
                iconRes = R.drawable.ic_host_details,
                content = "Details",
                removeItem = false,
                shouldShowPartOnRight = true,
                colorDimLight = 0,
            )
        )

        // Stored credentials are looked up by machine ID, using an empty ID when none is set.
        // Clear Credentials shows when a record exists and has a username, or has no username but
        // has both password and domain. A record with only a password keeps it hidden.
        val entity = AppComponentProvider.getInstance(context).database.hostCredentialDao().findByMachineId(hostDetail.machineId?:"")
        val isVisible =
            !(entity == null || (entity.username.isNullOrEmpty()
                    && (entity.password.isNullOrEmpty() || entity.domain.isNullOrEmpty())))
        if (isVisible) {
            options.add(
                HostOptionsData(
                    type = 0,
                    iconRes = R.drawable.icon_clear_credentials,
                    content = "Clear Credentials",
                    removeItem = false,
                    shouldShowPartOnRight = false,
                    colorDimLight = 0

                )
            )
        }

        // Admin sub users get Remove Computer from the "delete_computer" preference, which
        // defaults to false. Everyone else follows the Rename rule.
        val removeComputer = if (KeyUtils.isAdminSubUser()) {
            KeyUtils.getBooleanPrefWithDefault("delete_computer", false)
        } else {
            !isAdmin && (!KeyUtils.isTeamPlan() || !KeyUtils.isUsernameEmpty(hostDetail.username))
        }
        if (removeComputer) {

           options.add(
                HostOptionsData(
                    type = 0,
                    iconRes = R.drawable.ic_remove_computer,
                    content = "Remove Computer",
                    removeItem = false,
                    shouldShowPartOnRight = false,
                    colorDimLight = R.color.red
                )
            )
        }

        val status: String? = hostDetail.hostStatusType

        val contentsForHostNonIntegralComponent = listOf(
            "Details",
            "Rename",
        )

        val contentsForAndroidHostIntegralComponent = listOf(
            "Connect",
            "File Transfer",
        )

        val contentsForLinuxHostIntegralComponent = listOf(
            "Connect",
            "File Transfer",
            "File Access",
            "Restart",
            "Restart in Safe Mode",
            "Rename",
            "Command Line Utility"
        )

        val contentsForLinuxHostCLI = listOf(
            "File Access",
            "File Transfer",
        )
        // "Online" keeps every entry. "Offline" marks everything in the Linux list whatever the
        // host OS is. "In Session" marks Details and Rename, plus Connect and File Transfer on
        // Android and the two file entries on Linux CLI hosts. Any other status, or null, marks
        // nothing.
        for (items in options) {
            when (status) {
                "Online" -> {
                    items.removeItem = false
                }

                "Offline" -> {
                    if (items.content in contentsForLinuxHostIntegralComponent) {
                        items.removeItem = true
                    }
                }

                "In Session" -> {
                    if (items.content in contentsForHostNonIntegralComponent) {
                        items.removeItem = true
                    } else if (ViewerUtils.isAndroidHost(hostDetail.hostOs) && items.content in contentsForAndroidHostIntegralComponent) {
                        items.removeItem = true
                    } else if (ViewerUtils.isLinuxHost(hostDetail.hostOs)) {
                        val os = hostDetail.hostOsVersion ?: ""
                        if (ViewerUtils.isCliHostOs(os) && items.content in contentsForLinuxHostCLI) {
                            items.removeItem = true
                        }
                    }
                }
            }
        }
        options.removeAll { it.removeItem }
        // If removals leave the type 1 entry first, it goes too. For an offline Windows host,
        // Connect, File Access and File Transfer are all marked, so the type 1 entry would lead
        // the list and is dropped.
        if (options.isNotEmpty() && options[0].type == 1) {
            options.removeAt(0)
        }
        return options
    }

    // Most recently accessed hosts, newest first, limited by the account plan
    fun getRecentlyAccessedList(hostList: List<HostDetail>): MutableList<HostDetail> {
        // Only hosts with a parseable last session time count. The list is sorted oldest first,
        // reversed, then cut to 5 entries when planDescription starts with "Consumer/SOHO" and to
        // 10 otherwise. For example, 12 timed hosts on any other plan give back the 10 newest.
        var limitedHosts : MutableList<HostDetail> = Collections.synchronizedList(ArrayList())

        val hostsWithTimestamps = hostList.filter { parseLastSessionTime(it) != null }
        // The timed hosts are also stored in DefaultLists, and the sort below reads them back from
        // there.
        DefaultLists.setHostsWithTimeStamps(hostsWithTimestamps as MutableList<HostDetail>)

        if (DefaultLists.getHostsWithTimeStamps().isNotEmpty()) {
            val sortedHosts = DefaultLists.getHostsWithTimeStamps()
                .sortedWith(compareBy { parseLastSessionTime(it) })
            // With no timed hosts, the empty synchronized list from above is returned. Otherwise
            // the sorted list replaces it, and reverse and subList then act on that sorted list.
            limitedHosts = sortedHosts as MutableList<HostDetail>
        }

        var maxCount: Int
        val planDescription : String = KeyUtils.getStringPref(
            "planDescription", ""
        ) ?: ""
        if (planDescription.startsWith("Consumer/SOHO")) {
            maxCount = 5
        } else {
            maxCount = 10
        }
        limitedHosts.reverse()
        if (limitedHosts.size > maxCount) {
            // subList returns a view backed by the sorted list, not a separate copy.
            limitedHosts = limitedHosts.subList(0, maxCount)
        }
        return limitedHosts
    }

    /**
     * Returns null when the host has no last session time or the value does not parse with the
     * "yyyy-MM-dd HH:mm:ss" pattern. A new formatter using the default locale is created on every
     * call.
     */
    fun parseLastSessionTime(host: HostDetail): Date? {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        return try {
            dateFormat.parse(host.viewerLastSessionTime ?: return null)
        } catch (e: ParseException) {
            null
        }
    }


    /**
     * Works like filterGroupsByStatus but matches on text instead of status. Changes to group
     * fields go to the copies.
     */
    fun searchGroups(
        context: Context,
        originalGroups: ArrayList<GroupData>,
        searchedText: String,
        duplicateGroupsList: Boolean
    ): ArrayList<GroupData> {
        val groups = ArrayList<GroupData>()
        val copiedGroups = originalGroups.map { group ->
            group.copy()
        }.toMutableList()
        for (group in copiedGroups) {

            val groupName = group.groupName

            // The recent group is skipped, so search results never include it.
            if (groupName.equals(context.getString(R.string.recently_accessed), ignoreCase = true)) {
                continue
            }
            // A group matches when its name contains the search text, ignoring case, as the list
            // highlights it. For example, "off" matches the group "Office". A matched group keeps
            // all its hosts and its count.
            if (groupName != null && groupName.contains(searchedText, true)) {
                groups.add(group)
            } else {
                val filteredHostList = group.hostList.filter {
                    val hostName = it.hostName
                    // Hosts match the same way: by the search text appearing inside their name.
                    hostName != null && hostName.contains(searchedText, true)
                }.toMutableList()

                if (filteredHostList.isNotEmpty()) {
                    // When duplicateGroupsList is true, the count is recomputed from the hosts
                    // that matched.
                    if (duplicateGroupsList) {
                        group.groupConnectMachineCount = ScheduleUtils.countOnlineHosts(filteredHostList)
                    }
                    group.hostList = filteredHostList
                    groups.add(group)
                }
            }
        }
        return groups
    }

    fun useAlternateIcon(hostDetail: HostDetail): Boolean = isFlagNineEnabled(hostDetail)

    /**
     * True only on team plans, for a host whose flag9 is "1" in any case and whose username is not
     * empty. useAlternateIcon returns exactly this value.
     */
    fun isFlagNineEnabled(hostDetail: HostDetail): Boolean {
        return KeyUtils.isTeamPlan() &&
                !hostDetail.flag9.isNullOrEmpty() &&
                hostDetail.flag9.equals("1", ignoreCase = true) &&
                !KeyUtils.isUsernameEmpty(hostDetail.username)
    }


}
