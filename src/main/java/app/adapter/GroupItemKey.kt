package app.adapter

import com.fennetra.viewer.broker.model.HostDetail
import source.home.model.GroupData

/**
 * One row of HostGroupAdapter's flat list: a group header, or one host of a group. Two keys are
 * equal when they wrap the same group or the same host.
 */
class GroupItemKey private constructor(val group: GroupData?, val child: HostDetail?) {
    constructor(group: GroupData) : this(group, null)

    constructor(child: HostDetail) : this(null, child)

    val isParent: Boolean get() = group != null

    /** Whether the header's hosts follow it in the flat list. */
    var isExpanded: Boolean = false

    /** A header's hosts, one key each; null for a host row. */
    val children: MutableList<GroupItemKey>? =
        group?.getChildList()?.mapTo(ArrayList()) { GroupItemKey(it) }

    override fun equals(other: Any?): Boolean =
        other is GroupItemKey && other.group == group && other.child == child

    override fun hashCode(): Int = group?.hashCode() ?: child.hashCode()
}
