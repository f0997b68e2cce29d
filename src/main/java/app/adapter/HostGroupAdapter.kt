/*
 * Shows groups as header rows with their hosts as child rows below them, using one flat list,
 * flatItems, in which a header is followed by its children only while that group is expanded. The
 * constructor copies mList into groups, points groupList at the copy and rebuilds flatItems,
 * restoring expansion from expandedStates or each group's isInitiallyExpanded default. Header
 * clicks reach expandGroupAt and collapseGroup through ExpanderStateHelper; these insert or remove
 * the children in flatItems and report the changed range. collapseAll and expandGroup also update
 * any visible header holders in the attached RecyclerViews. Binding picks the header or host
 * layout from each item's isParent flag.
 */
package app.adapter

import androidx.core.content.ContextCompat
import android.annotation.SuppressLint
import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.HostItemBinding
import app.ui.binding.ListItemDetailBaseBinding
import app.ui.listeners.SwitchingClickListener
import com.fennetra.viewer.broker.model.HostDetail
import com.fennetra.viewer.utils.ViewerUtils
import com.fennetra.viewer.utils.KeyUtils
import app.adapter.ActionClickListener
import app.adapter.ExpandableViewHolder
import app.adapter.HostGroupViewHolder
import util.ActionModeController
import util.BaseViewHolder
import source.home.model.GroupData
import source.home.utils.HostListUtils
import source.home.utils.ScheduleUtils

/**
 * Suppresses the lint warning for the notifyDataSetChanged call in rebuildFlatList, which rebinds
 * every row.
 */
@SuppressLint("NotifyDataSetChanged")
class HostGroupAdapter(
    val context: Context,
    mList: ArrayList<GroupData>,
    val activity: ConnectionState?
) : ActionModeController() {
    var items: List<*>? = null
    /**
     * When true, header rows use the schedule and resource layout in onBindParentViewHolder, and
     * GroupViewHolder.updateExpandIcon keeps the close button hidden.
     */
    var searchActive: Boolean = false
    /**
     * The single helper given to every group holder in onCreateViewHolder, so header clicks call
     * back into this adapter.
     */
    var stateHelper: ExpanderStateHelper = ExpanderStateHelper(this)
    /**
     * Starts as mList, then init points it at the groups copy; rebuildFlatList and collapseAll
     * walk this list in order.
     */
    var groupList: List<GroupData> = mList
    /**
     * Adapter positions index this list. The initializer builds it from each group's default flag,
     * and init then replaces it through rebuildFlatList.
     */
    var flatItems: ArrayList<GroupItemKey> = ArrayList<GroupItemKey>().apply {
        for (data in mList) {
            addGroupWithChildren(data, data.isInitiallyExpanded())
        }
    }
    /**
     * Filled and emptied by the attach and detach callbacks, so collapseAll and expandGroup can
     * find the header holders on screen in each RecyclerView.
     */
    var recyclerViews: ArrayList<RecyclerView> = ArrayList<RecyclerView>()
    /**
     * Saved expansion per group, written by collapseGroup and expandGroupAt and read by
     * rebuildFlatList; a group with no entry falls back to isInitiallyExpanded.
     */
    var expandedStates: HashMap<GroupData?, Boolean?> =
        HashMap<GroupData?, Boolean?>(groupList.size)
    /**
     * A non-empty value turns on case-insensitive highlighting of host names in
     * onBindChildViewHolder.
     */
    var query: String = ""
    val inflater: LayoutInflater =
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    /**
     * A new list holding mList's elements, so adding to or removing from the caller's list later
     * does not change it; GroupViewHolder indexes it with countGroupsBefore.
     */
    val groups: ArrayList<GroupData> = ArrayList<GroupData>(mList)

    init {
        // Kotlin runs property initializers and init blocks in declaration order, so groups and
        // expandedStates already exist here. expandedStates is still empty, so every group gets
        // its isInitiallyExpanded value.
        this.groupList = groups
        rebuildFlatList()
    }


    /**
     * Headers plus the children of expanded groups: with groups of 3 and 2 hosts and only the
     * first expanded, the count is 1 + 3 + 1 = 5.
     */
    override fun getItemCount(): Int {
        val eCount = flatItems.size
        return eCount
    }

    override fun getItemViewType(position: Int): Int {
        val isParent = flatItems.get(position).isParent
        val groupIndex = countGroupsBefore(position)
        // onCreateViewHolder turns this type into a GroupViewHolder; any other item gets a host
        // row holder.
        if (isParent) return VIEW_TYPE_GROUP
        checkGroupsBefore(position)
        return VIEW_TYPE_CHILD
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        recyclerViews.add(recyclerView)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, flatPosition: Int) {
        // Bounds check so a data change without a notify call is reported clearly
        if (flatPosition > flatItems.size) {
            throw IllegalStateException(
                "Trying to bind item out of bounds, size " + flatItems.size +
                        " flatPosition " + flatPosition + ". Was the data changed without a call to notify...()?"
            )
        }

        val item = flatItems.get(flatPosition)

        // The casts below depend on getItemViewType having created the matching holder type for
        // this position.
        if (item.isParent) {
            val vh = holder as GroupViewHolder
            vh.itemView.setOnClickListener(vh)
            // Holders are recycled, so the arrow rotation and close button are reset from the
            // item's own flag on every bind.
            vh.setExpanded(item.isExpanded)
            val groupIndex = countGroupsBefore(flatPosition)

            // Update the group UI
            onBindParentViewHolder(vh, item.group!!)
        } else {
            val childViewHolder = holder as HostGroupViewHolder
            childViewHolder.data = item.child
            countGroupsBefore(flatPosition)
            checkGroupsBefore(flatPosition)
            onBindChildViewHolder(childViewHolder, item.child as HostDetail)
        }
    }

    /**
     * Header rows have two layouts: while searchActive, a schedule and resource layout with a
     * connection container; otherwise a plain row showing the group name.
     */
    private fun onBindParentViewHolder(parentViewHolder: GroupViewHolder, parent: GroupData) {
        val binding = parentViewHolder.binding
        // The host count, for example "(3)", whether the group is expanded or not.
        binding.valueText.text = "(" + parent.hostList.size + ")"
        val groupAdapter = parentViewHolder.adapter
        // Replaces the listener set at the start of the bind on the same root view. onGroupClick
        // flips groupData.isExpanded, runs the holder's onClick, records the id in the home
        // activity's expandedGroupIds and asks the activity to refresh its group list.
        binding.root.setOnClickListener { view -> parentViewHolder.onGroupClick(parent, groupAdapter, view) }
        val groupContext = groupAdapter.context
        if (groupAdapter.searchActive) {
            binding.valueText.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                groupContext.resources.getDimension(2131166043)
            )
            binding.valueText.setTextColor(ContextCompat.getColor(groupContext, 2131100497))
            // The divider is hidden only on the first row.
            binding.divider.visibility = if (parentViewHolder.bindingPosition == 0) View.GONE else View.VISIBLE
            // Comparing with true treats a null anywhere in the chain as false. The container
            // shows only when both the resource and the schedule connection pool flags are true.
            val connectionPool = parent.resourceData?.resourceSettings?.connectionPool == true
            if (connectionPool) {
                val scheduleConnectionPool =
                    parent.schedulerData?.schedulerSettings?.scheduleConnectionPool == true
                if (scheduleConnectionPool) {
                    binding.container.visibility = View.VISIBLE
                    // The background, icon and text color depend on whether any machine in the
                    // group is connected.
                    if (parent.groupConnectMachineCount > 0) {
                        binding.container.setBackgroundResource(2131230901)
                        binding.iconStart.setImageResource(2131231039)
                        binding.actionText.setTextColor(ContextCompat.getColor(groupContext, 2131099746))
                    } else {
                        binding.container.setBackgroundResource(2131230902)
                        binding.iconStart.setImageResource(2131231040)
                        binding.actionText.setTextColor(ContextCompat.getColor(groupContext, 2131100482))
                    }
                } else {
                    binding.container.visibility = View.GONE
                }
            } else {
                binding.container.visibility = View.GONE
            }
            binding.subtitleText.visibility = View.VISIBLE
            binding.actionText.text = "(" + parent.groupConnectMachineCount + ")"
            val schedulerName = parent.schedulerData?.schedulerName ?: ""
            val shortName = ScheduleUtils.truncate(24, groupContext, schedulerName)
            binding.subtitleText.text = shortName + " | " + parent.schedulerData?.localScheduleStartTime +
                    " - " + parent.schedulerData?.localScheduleEndTime
            val resourceName = parent.resourceData?.resourceName ?: ""
            binding.titleText.text = ScheduleUtils.truncate(20, groupContext, resourceName)
            binding.titleText.isSelected = true
            binding.titleText.setPadding(0, 0, 20, 0)
            binding.closeButton.visibility = View.GONE
            binding.container.setOnClickListener(GroupClickListener(parent, groupAdapter))
        } else {
            binding.valueText.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                groupContext.resources.getDimension(2131165783)
            )
            binding.valueText.setTextColor(ContextCompat.getColor(groupContext, 2131100527))
            binding.divider.visibility = View.GONE
            binding.subtitleText.visibility = View.GONE
            binding.titleText.text = parent.groupName
            binding.container.visibility = View.GONE
            // The close button gets a listener only in the plain layout; its visibility is set by
            // updateExpandIcon through setExpanded.
            binding.closeButton.setOnClickListener(GroupClickListener(groupAdapter, parent))
        }
    }

    /**
     * Reads the query and context from the holder's owner adapter rather than from this instance.
     */
    private fun onBindChildViewHolder(childViewHolder: HostGroupViewHolder, detail: HostDetail) {
        val binding = childViewHolder.binding as HostItemBinding
        val hostName = detail.hostName
        val owner = childViewHolder.owner!!
        val ownerContext = owner.context
        if (owner.query.length > 0) {
            // Does a case-insensitive check first; a name without a match is shown as plain text.
            if (hostName!!.contains(owner.query, true)) {
                // Highlight every occurrence of the search query in the host name
                val highlighted = SpannableString(hostName)
                val highlightColor = ContextCompat.getColor(ownerContext, 2131099811)
                // Spans run from each match's start to start plus the query length, and the next
                // search begins at end. For query "ab" in "xAbyab": span [1,3), then [4,6), then
                // indexOf returns -1. Overlapping matches are not highlighted separately: "aa" in
                // "aaa" gives only [0,2).
                var start = hostName.indexOf(owner.query, 0, true)
                while (start != -1) {
                    val end = owner.query.length + start
                    highlighted.setSpan(
                        BackgroundColorSpan(highlightColor),
                        start,
                        end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    start = hostName.indexOf(owner.query, end, true)
                }
                binding.tvHostName.text = highlighted
            } else {
                binding.tvHostName.text = hostName
            }
        } else {
            binding.tvHostName.text = hostName
        }
        // Hidden by default; only the In Session branch can show it again.
        binding.layoutSessionAction.visibility = View.GONE
        binding.tvHostStatus.isSelected = true
        // A null status becomes empty and falls through to the offline branch.
        val hostStatusType = detail.hostStatusType ?: ""
        val icon = binding.ivHostMachineIcon
        // Statuses are compared case-insensitively. "Online" and "In Session" have branches of
        // their own, and any other value is treated as offline.
        if (hostStatusType.equals("Online", true)) {
            // The position is passed to ActionClickListener with action 0 here and 1 in the In
            // Session branch.
            val position = childViewHolder.groupPosition()
            icon.setImageResource(onlineIconFor(detail))
            if (ViewerUtils.isAndroid(detail.hostOs)) {
                val androidHostOSVersion = detail.androidHostOSVersion
                // An Android host whose androidHostOSVersion contains "-cb" gets no connect
                // button; every other online host shows it.
                if (androidHostOSVersion != null && androidHostOSVersion.length != 0 &&
                    androidHostOSVersion.contains("-cb")
                ) {
                    binding.layoutConnect.visibility = View.GONE
                } else {
                    binding.layoutConnect.visibility = View.VISIBLE
                    binding.ivConnect.setImageResource(2131231043)
                }
            } else {
                binding.layoutConnect.visibility = View.VISIBLE
                binding.ivConnect.setImageResource(2131231043)
            }
            binding.layoutConnect.setOnClickListener(ActionClickListener(owner, detail, position, 0))
            binding.tvHostName.setTextColor(ContextCompat.getColor(ownerContext, 2131100527))
        } else if (hostStatusType.equals("In Session", true)) {
            val position = childViewHolder.groupPosition()
            val osName = detail.osName
            val version = detail.version
            // Windows needs version 7.1.8 or later and Mac 7.1.6 or later. Linux and Android can
            // always connect, and any other OS never can. A managed account in static icon mode
            // gets a static icon; otherwise the icon is animated.
            val canConnect: Boolean
            if (ViewerUtils.isWindows(osName)) {
                canConnect = ViewerUtils.isVersionAtLeast(version, "7.1.8")
                if (KeyUtils.isManagedAccount() && KeyUtils.isStaticIconMode()) {
                    icon.setImageResource(2131231360)
                } else {
                    KeyUtils.loadAnimatedImage(icon, 2131231358)
                }
            } else if (ViewerUtils.isLinux(osName)) {
                if (KeyUtils.isManagedAccount() && KeyUtils.isStaticIconMode()) {
                    icon.setImageResource(2131231134)
                } else {
                    KeyUtils.loadAnimatedImage(icon, 2131231346)
                }
                canConnect = true
            } else if (ViewerUtils.isAndroid(osName)) {
                if (KeyUtils.isManagedAccount() && KeyUtils.isStaticIconMode()) {
                    icon.setImageResource(2131230883)
                } else {
                    KeyUtils.loadAnimatedImage(icon, 2131230881)
                }
                canConnect = true
            } else if (ViewerUtils.isMac(osName)) {
                canConnect = ViewerUtils.isVersionAtLeast(version, "7.1.6")
                if (KeyUtils.isManagedAccount() && KeyUtils.isStaticIconMode()) {
                    icon.setImageResource(2131231458)
                } else {
                    KeyUtils.loadAnimatedImage(icon, 2131231456)
                }
            } else {
                // An unrecognised OS falls back to the online icon.
                icon.setImageResource(onlineIconFor(detail))
                canConnect = false
            }
            var multiToOne = ViewerUtils.supportsMultiToOne(detail.version, detail.hostOs, false)
            // On a managed account, a "disable_m2o" preference equal to "0" turns multi-to-one off
            // whatever the version check said.
            if (KeyUtils.getPreference("disable_m2o", "") == "0" && KeyUtils.isManagedAccount()) {
                multiToOne = false
            }
            val sessionAction = binding.layoutSessionAction
            if (canConnect) {
                // With this boolean resource true: multi-to-one shows only connect, a sub-user
                // sees neither control, and anyone else sees only the session action. With it
                // false, connect is shown, its icon depends on multi-to-one, and a sub-user
                // without multi-to-one loses it.
                if (ownerContext.resources.getBoolean(2131034117)) {
                    if (multiToOne) {
                        sessionAction.visibility = View.GONE
                        binding.layoutConnect.visibility = View.VISIBLE
                        binding.ivConnect.setImageResource(2131231043)
                    } else if (KeyUtils.isSubUser()) {
                        binding.layoutConnect.visibility = View.GONE
                        sessionAction.visibility = View.GONE
                    } else {
                        binding.layoutConnect.visibility = View.GONE
                        sessionAction.visibility = View.VISIBLE
                    }
                    // Attached even when the session action is hidden, so it is ready on a later
                    // bind that shows it.
                    sessionAction.setOnClickListener(SwitchingClickListener(1, owner, detail))
                } else {
                    binding.layoutConnect.visibility = View.VISIBLE
                    if (multiToOne) {
                        binding.ivConnect.setImageResource(2131231043)
                    } else {
                        binding.ivConnect.setImageResource(2131231062)
                        if (KeyUtils.isSubUser()) {
                            binding.layoutConnect.visibility = View.GONE
                        }
                    }
                    sessionAction.visibility = View.GONE
                }
                // Set on both paths, including those that hid the connect button.
                binding.layoutConnect.setOnClickListener(ActionClickListener(owner, detail, position, 1))
            } else {
                binding.layoutConnect.visibility = View.GONE
                sessionAction.visibility = View.GONE
            }
            binding.tvHostName.setTextColor(ContextCompat.getColor(ownerContext, 2131100527))
        } else {
            icon.setImageResource(offlineIconFor(detail))
            // INVISIBLE keeps the button's space, so offline rows line up with online ones.
            binding.layoutConnect.visibility = View.INVISIBLE
            binding.tvHostName.setTextColor(ContextCompat.getColor(ownerContext, 2131100482))
        }
        val isSubUser = KeyUtils.isSubUser()
        val root = binding.root
        // A sub-user cannot open an Android host that is in session; every other row opens through
        // AdapterClickListener.
        if (isSubUser && ViewerUtils.isAndroid(detail.hostOs) && hostStatusType.equals("In Session", true)) {
            root.isClickable = false
        } else {
            root.setOnClickListener(AdapterClickListener(owner, 2, detail, childViewHolder))
        }
    }

    /** Icon resource for a host that is online. */
    private fun onlineIconFor(hostDetail: HostDetail): Int {
        // The OS is checked on osName in the order Windows, Mac, Android, Linux.
        // HostListUtils.useAlternateIcon picks between the two icons for each OS, and any other OS
        // gets the Mac default.
        return if (ViewerUtils.isWindows(hostDetail.osName)) {
            if (HostListUtils.useAlternateIcon(hostDetail)) 2131231143 else 2131231360
        } else if (ViewerUtils.isMac(hostDetail.osName)) {
            if (HostListUtils.useAlternateIcon(hostDetail)) 2131231329 else 2131231458
        } else if (ViewerUtils.isAndroid(hostDetail.osName)) {
            if (HostListUtils.useAlternateIcon(hostDetail)) 2131230999 else 2131230883
        } else if (ViewerUtils.isLinux(hostDetail.osName)) {
            if (HostListUtils.useAlternateIcon(hostDetail)) 2131231135 else 2131231134
        } else {
            2131231458
        }
    }

    /** Icon resource for a host that is neither online nor in session. */
    private fun offlineIconFor(hostDetail: HostDetail): Int {
        // Follows the same OS order and alternate-icon choice as onlineIconFor, with offline
        // resources.
        return if (ViewerUtils.isWindows(hostDetail.osName)) {
            if (HostListUtils.useAlternateIcon(hostDetail)) 2131231142 else 2131231359
        } else if (ViewerUtils.isMac(hostDetail.osName)) {
            if (HostListUtils.useAlternateIcon(hostDetail)) 2131231333 else 2131231457
        } else if (ViewerUtils.isAndroid(hostDetail.osName)) {
            if (HostListUtils.useAlternateIcon(hostDetail)) 2131230998 else 2131230882
        } else if (ViewerUtils.isLinux(hostDetail.osName)) {
            if (HostListUtils.useAlternateIcon(hostDetail)) 2131231133 else 2131231132
        } else {
            2131231457
        }
    }

    /**
     * Group holders get the shared stateHelper and this adapter as owner, so their onClick can
     * splice children into flatItems.
     */
    override fun onCreateViewHolder(
        parent: RecyclerView,
        viewType: Int
    ): BaseViewHolder{
        if (viewType == VIEW_TYPE_GROUP) {
            val groupBinding = ListItemDetailBaseBinding.inflate(inflater, parent, false)
            val holder: ExpandableViewHolder = GroupViewHolder(this, groupBinding)
            holder.stateHelper = stateHelper
            holder.owner = this
            return holder
        } else {
            val binding = HostItemBinding.inflate(inflater, parent, false)
            val hostViewHolder = HostGroupViewHolder(this, binding)
            hostViewHolder.adapter = this
            return hostViewHolder
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        recyclerViews.remove(recyclerView)
    }

    /**
     * The header position is looked up again for each group, because each collapse removes rows
     * and shifts later positions. Visible holders are updated directly, and collapseGroup does
     * nothing for a group that is already collapsed.
     */
    fun collapseAll() {
        for (i in groupList.indices) {
            val viewType = GroupItemKey(groupList.get(i))
            // A freshly built key is found only if it equals the one stored in flatItems; if not,
            // the group is skipped.
            val flatPosition = flatItems.indexOf(viewType)
            if (flatPosition == -1) continue
            val item = flatItems.get(flatPosition)
            for (recyclerView in recyclerViews) {
                val holder = recyclerView.findViewHolderForAdapterPosition(flatPosition) as ExpandableViewHolder?
                if (holder != null && holder.expanded) {
                    holder.setExpanded(false)
                    holder.animateExpandIcon(true)
                }
            }
            collapseGroup(item, flatPosition)
        }
    }

    /**
     * A null group throws through the !! operator. The lookup, holder update and splice mirror
     * collapseAll for a single group.
     */
    fun expandGroup(group: GroupData?) {
        val viewType = GroupItemKey(group!!)
        val flatPosition: Int = flatItems.indexOf(viewType)
        if (flatPosition == -1) return
        val item: GroupItemKey = flatItems.get(flatPosition)
        for (recyclerView in recyclerViews) {
            val holder = recyclerView.findViewHolderForAdapterPosition(flatPosition) as ExpandableViewHolder?
            if (holder != null && !holder.expanded) {
                holder.setExpanded(true)
                holder.animateExpandIcon(false)
            }
        }
        expandGroupAt(item, flatPosition)
    }

    /**
     * Walks the items before the given position and reads whether each one is a
     * group header; the result is not used.
     */
    private fun checkGroupsBefore(position: Int) {
        if (position == 0) return
        for (i in 0..<position) {
            if (flatItems.get(i).isParent) {
            }
        }
    }

    /**
     * Returns the zero-based index of the group that the given flat position belongs to.
     *
     * @param position flat adapter position to inspect
     * @return number of group headers from the start up to and including `position`, minus one
     */
    fun countGroupsBefore(position: Int): Int {
        // Counts headers from position 0 through position, starting at -1. For flat [G0, h, h, G1,
        // h], position 4 sees headers at 0 and 3 and returns 1, and position 2 returns 0.
        if (position == 0) return 0
        var count = -1
        for (i in 0..position) {
            if (flatItems.get(i).isParent) count++
        }
        return count
    }

    /**
     * Rebuilds the flattened list of items used by the adapter using the current `groupList`
     * and the saved expansion state for each group.
     *
     * The method:
     * - Walks `groupList` in order and adds each group, followed by its children when it is expanded.
     * - Restores expansion state from `expandedStates` or falls back to the group's default
     *   `isInitiallyExpanded` value when no saved state exists.
     * - Updates `flatItems` and triggers a full rebind with `notifyDataSetChanged()`.
     */
    fun rebuildFlatList() {
        // The new list is built before flatItems is replaced, and the full notify that follows
        // rebinds every row against it.
        val newFlat = ArrayList<GroupItemKey>()
        if (groupList.size > 0) {
            for (g in groupList) {
                // Restore saved expansion state from `expandedStates`. If there is no saved
                // value for this group, fall back to the group's own `initiallyExpanded` flag.
                val transferData: Boolean? = expandedStates.get(g)
                newFlat.addGroupWithChildren(g, transferData ?: g.isInitiallyExpanded())
            }
        }
        flatItems = newFlat
        notifyDataSetChanged()
    }

    /**
     * Returns early if the group is already collapsed, so repeated calls are harmless. The
     * collapsed state is saved before the children's rows are removed.
     */
    fun collapseGroup(parent: GroupItemKey, parentPos: Int) {
        if (!parent.isExpanded) return
        parent.isExpanded = false
        expandedStates.put(parent.group, false)
        if (!parent.isParent) throw IllegalStateException("Parent not wrapped")

        val children: MutableList<GroupItemKey>? = parent.children
        if (children != null) {
            val count = children.size
            // Remove children in reverse order to avoid shifting indices
            for (i in count - 1 downTo 0) {
                flatItems.removeAt(parentPos + i + 1)
            }
            notifyItemRangeRemoved(parentPos + 1, count)
        }
    }

    /**
     * Returns early if the group is already expanded. Otherwise it saves the expanded state and
     * inserts the children right after the header.
     */
    fun expandGroupAt(parent: GroupItemKey, parentPos: Int) {
        if (parent.isExpanded) return
        parent.isExpanded = true
        expandedStates.put(parent.group, true)
        if (!parent.isParent) throw IllegalStateException("Parent not wrapped")

        val children: MutableList<GroupItemKey>? = parent.children
        if (children != null) {
            val count = children.size
            for (i in 0..<count) {
                // With parentPos 3 and 2 children, they go to indices 4 and 5, and the inserted
                // range (4, 2) is reported.
                flatItems.add(parentPos + i + 1, children.get(i))
            }
            notifyItemRangeInserted(parentPos + 1, count)
        }
    }

    companion object {
        /**
         * Returned by getItemViewType and compared in onCreateViewHolder.
         */
        private const val VIEW_TYPE_GROUP = 0
        private const val VIEW_TYPE_CHILD = 1

        /**
         * Appends the group's header and, when expand is true, marks it expanded and appends its
         * children right after it. The flatItems initializer and rebuildFlatList use it. A null
         * children list on an expanded group throws through the !! operator.
         */
        @JvmStatic
        fun ArrayList<GroupItemKey>.addGroupWithChildren(
            group: GroupData,
            expand: Boolean
        ) {
            val parent = GroupItemKey(group)
            this.add(parent)
            if (expand) {
                parent.isExpanded = true
                if (!parent.isParent) throw IllegalStateException("Parent not wrapped")
                val children = parent.children!!
                for (child in children) {
                    this.add(child)
                }
            }
        }
    }
}
