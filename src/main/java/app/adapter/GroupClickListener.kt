/*
 * Handles a tap on a host group in one of two ways, chosen by the constructor that built the
 * listener: kind 0 connects to an online host of the group, and kind 1 opens a list dialog of
 * group options. Both paths need the HostGroupAdapter's activity to be a HomeActivity, and both do
 * nothing while it is null.
 */
package app.adapter

import android.view.View
import com.google.gson.Gson
import com.fennetra.viewer.R
import com.fennetra.viewer.utils.ViewerUtils
import com.fennetra.viewer.utils.KeyUtils
import source.home.model.GroupData
import source.home.view.activity.GroupActionListener
import source.home.view.activity.HomeActivity
import source.home.view.dialog.StringListDialog

/**
 * The argument order alone decides the kind: (owner, group) gives 1 and (group, owner) gives 0.
 */
class GroupClickListener : View.OnClickListener {
    val kind: Int
    val owner: HostGroupAdapter
    val group: GroupData

    constructor(owner: HostGroupAdapter, group: GroupData) {
        this.kind = 1
        this.owner = owner
        this.group = group
    }

    override fun onClick(view: View) {
        val e = group
        val d = owner
        if (kind == 0) {
            // A group whose groupConnectMachineCount is zero or less ignores the tap.
            if (e.groupConnectMachineCount > 0) {
                val listener = d.activity
                if (listener != null) {
                    val activity = listener as HomeActivity
                    val json = KeyUtils.getStringPref("scheduleConnectionPoolHashMap", null)
                    // The host remembered for each schedule is a JSON map in preferences, keyed by
                    // the scheduler's unique id; when no JSON is stored, the map is empty.
                    val map = if (json == null) HashMap<Any?, Any?>() else Gson().fromJson(json, HashMap::class.java) as HashMap<Any?, Any?>
                    val machineId = map[e.schedulerData?.schedulerUniqueId] as String?
                    // Prefer the online machine remembered for this schedule, else pick a random supported online one
                    var detail = e.hostList.firstOrNull {
                        it.hostStatusType == "Online" && it.machineId == machineId
                    }
                    // Without a remembered online host, one is drawn at random among online hosts
                    // that pass the legacy version check; randomOrNull gives null when none do.
                    if (detail == null) {
                        detail = e.hostList.filter {
                            it.hostStatusType == "Online" && ViewerUtils.isLegacyVersionSupported(
                                it.version, it.hostOs)
                        }.randomOrNull()
                    }
                    if (detail != null) {
                        activity.connectToHost(detail, e.resourceData, e.schedulerData, true)
                        return
                    }
                    ViewerUtils.showToast(activity, R.string.panel_info_not_found)
                }
            }
        }
        else {
            val listener = d.activity
            if (listener != null) {
                val groupName = e.groupName
                val activity = listener as HomeActivity
                if (groupName != null) {
                    activity.selectedGroupName = groupName
                    // The previous dialog, if any, gets x0 before the new one replaces it, and the
                    // later calls go through the activity field that now holds the new dialog.
                    activity.groupOptionsDialog?.x0()
                    val dialog = StringListDialog()
                    activity.groupOptionsDialog = dialog
                    dialog.title = groupName
                    activity.groupOptionsDialog?.q0()
                    activity.groupOptionsDialog?.listener = GroupActionListener(activity, groupName)
                    activity.groupOptionsDialog?.w0(activity.I(), "Group More Options Dialog")
                }
            }
        }
    }

    constructor(group: GroupData, owner: HostGroupAdapter) {
        this.kind = 0
        this.group = group
        this.owner = owner
    }
}
