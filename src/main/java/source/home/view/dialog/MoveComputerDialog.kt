/*
 * Bottom-sheet used to pick the group a computer is moved into. The caller sets allGroups,
 * machineId and title before the view is built. onViewCreated then shows groupList, made from
 * copies of allGroups without group "0" and without the machine's current group. Row clicks go
 * through ItemClickListener with code 25. The header, hidden at first, confirms the move through
 * GroupSelectClickListener action 1, and the back icon cancels through action 0.
 */
package source.home.view.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.adapter.MultiTypeAdapter
import app.ui.binding.DeviceListBinding
import app.click.ItemClickListener
import app.recording.dialog.DialogShowListener
import fragment.ActionDialogFragment
import source.home.view.dialog.MoveComputerSheetDialog
import source.home.model.GroupData
import source.home.view.activity.GroupActionListener

class MoveComputerDialog : ActionDialogFragment() {
    lateinit var binding: DeviceListBinding
    /**
     * Read from listener on every access, so it is null whenever the listener is not a
     * GroupActionListener.
     */
    val activityRef: GroupActionListener? get() = listener as? GroupActionListener
    var groupList: MutableList<GroupData> = mutableListOf()
    var allGroups: MutableList<GroupData> = mutableListOf()
    var adapter: MultiTypeAdapter? = null
    var selectedGroup: GroupData? = null
    var title = ""
    var machineId = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = DeviceListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View) {
        binding.header.visibility = View.GONE
        binding.summary.visibility = View.GONE
        // The summary shows only when allGroups is empty. If groups exist but all are filtered out
        // below, the list is empty and the summary stays hidden.
        if (allGroups.isEmpty()) binding.summary.visibility = View.VISIBLE
        binding.title.text = title
        // Needs allGroups and machineId set before the view is created, because the filtering
        // reads both.
        groupList = removeGroupsFromList()
        adapter = MultiTypeAdapter(requireContext(), groupList, ItemClickListener(this, 25), 0.toByte())
        binding.list.adapter = adapter
        binding.backIcon.setOnClickListener(GroupSelectClickListener(this, 0))
        binding.header.setOnClickListener(GroupSelectClickListener(this, 1))
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = MoveComputerSheetDialog(requireContext(), dialogTheme)
        dialog.setOnShowListener(DialogShowListener(this, 10))
        return dialog
    }

    /** The back icon: closes the menu without moving the computer. */
    fun onCancel() = x0()

    fun updateEmptyState() {
        // Leaves the header as it is while the selected group is still in groupList; otherwise it
        // is hidden so nothing outside the list can be confirmed.
        if (groupList.any { it.groupID == selectedGroup?.groupID }) return
        binding.header.visibility = View.GONE
    }

    // Copies the groups without group "0" and without the group holding this machine; any failure yields an empty list.
    fun removeGroupsFromList(): MutableList<GroupData> = runCatching {
        allGroups
            .map { it.copy() }
            .toMutableList()
            .apply { removeAll { it.groupID == "0" } }
            .also { list ->
                var pos = -1
                // Only the first group holding the machine is removed, with ids compared ignoring
                // case. Example: machineId "m1" with groups A(hosts m1) and B(hosts M1) removes A
                // and keeps B.
                list.indices.forEach { i ->
                    if (pos == -1 && list[i].hostList.any { it.machineId.equals(machineId, true) }) pos = i
                }
                if (pos != -1) list.removeAt(pos)
            }
    }.getOrDefault(mutableListOf())
}
