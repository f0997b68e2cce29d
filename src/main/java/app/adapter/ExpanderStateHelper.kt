package app.adapter

/** Tells HostGroupAdapter that a group header was expanded or collapsed by a click. */
class ExpanderStateHelper(private val adapter: HostGroupAdapter) {
    fun onParentExpanded(flatPosition: Int) {
        adapter.flatItems.getOrNull(flatPosition)?.let { adapter.expandGroupAt(it, flatPosition) }
    }

    fun onParentCollapsed(flatPosition: Int) {
        adapter.flatItems.getOrNull(flatPosition)?.let { adapter.collapseGroup(it, flatPosition) }
    }
}
