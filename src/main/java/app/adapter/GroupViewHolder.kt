package app.adapter

import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import app.ui.binding.ListItemDetailBaseBinding
import com.fennetra.viewer.utils.KeyUtils
import source.home.model.GroupData
import source.home.view.activity.HomeActivity
import androidx.recyclerview.widget.RecyclerView
import util.BaseViewHolder

/**
 * Group header row. The arrow rotation and close-button visibility follow the expanded flag kept
 * by ExpandableViewHolder.
 */
class GroupViewHolder(
    val adapter: HostGroupAdapter,
    val binding: ListItemDetailBaseBinding
) : ExpandableViewHolder(binding.root) {

    init {
        expanded = false
    }

    /**
     * Animates the arrow icon into its rest angle, starting from 90° when
     * [collapsing] is `true` and from -90° otherwise.
     *
     * @param collapsing `true` if the holder has just been collapsed, `false`
     * if it has just been expanded.
     */
    override fun animateExpandIcon(collapsing: Boolean) {
        try {
            // Both animations end at 0° and turn about the icon's centre. Collapsing starts from
            // 90°, the angle updateExpandIcon gives an expanded row, and expanding starts from
            // -90°.
            val rotateAnim =
                if (collapsing) RotateAnimation(
                    90f, 0f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f
                )
                else RotateAnimation(
                    -90f, 0f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f
                )

            rotateAnim.duration = 200L
            // fillAfter keeps the final angle once the 200 ms animation ends.
            rotateAnim.fillAfter = true
            binding.iconEnd.startAnimation(rotateAnim)
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("TAG", "onExpansionToggled: " + Unit)
        }
    }

    override fun setExpanded(expanded: Boolean) {
        // The flag is stored before the icon update, so it holds even if that update throws.
        this.expanded = expanded
        try {
            updateExpandIcon(expanded)
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("TAG", "setExpanded: " + Unit)
        }
    }

    fun updateExpandIcon(isSelected: Boolean) {
        if (isSelected) {
            binding.iconEnd.setRotation(90f)
            if (KeyUtils.isGroupsPref() || adapter.searchActive) {
                binding.closeButton.visibility = View.GONE
            } else {
                // An expanded row shows the close button only outside group preference and search
                // mode, for non-sub-users, and for group IDs other than "0", "1" and "2".
                if (KeyUtils.isSubUser() || adapter.groups.get(adapter.countGroupsBefore(this.bindingPosition)).groupID == "0" || adapter.groups.get(adapter.countGroupsBefore(this.bindingPosition)).groupID == "1" || adapter.groups.get(adapter.countGroupsBefore(this.bindingPosition)).groupID == "2"
                ) binding.closeButton.visibility =
                    View.GONE else binding.closeButton.visibility = View.VISIBLE
            }
        } else {
            binding.iconEnd.setRotation(0f)
            binding.closeButton.visibility = View.GONE
        }
    }

    fun onGroupClick(groupData: GroupData, adapter1: HostGroupAdapter, view: View) {
        // The model flag flips first, so the add/remove below records the new state.
        groupData.isExpanded = !groupData.isExpanded
        this.onClick(view)
        val activity = adapter1.activity
        if (activity != null) {
            val homeActivity = activity as HomeActivity
            // In schedule view the key is the scheduler unique ID, which is null when
            // schedulerData is missing.
            val groupID =
                if (homeActivity.isScheduleView) groupData.schedulerData?.schedulerUniqueId else groupData.groupID
            val isExpanded = groupData.isExpanded
            val expandedSet = homeActivity.expandedGroupIds
            if (isExpanded) expandedSet.add(groupID)
            else expandedSet.remove(groupID)
            homeActivity.refreshGroupList(if (homeActivity.groupAdapter != null) { homeActivity.groupAdapter!!.groupList } else { null })
        }
    }
}

/**
 * Row of a group header that expands and collapses its hosts when clicked. [stateHelper] tells
 * the adapter; subclasses show the state in [setExpanded] and [animateExpandIcon].
 */
open class ExpandableViewHolder(itemView: View) : BaseViewHolder(itemView), View.OnClickListener {
    @JvmField
    var expanded: Boolean = false
    var stateHelper: ExpanderStateHelper? = null
    var owner: HostGroupAdapter? = null

    open fun setExpanded(expanded: Boolean) {
        this.expanded = expanded
    }

    /** [collapsing] is true when the row has just been collapsed. */
    open fun animateExpandIcon(collapsing: Boolean) {
    }

    override fun onClick(v: View) {
        val position = bindingPosition
        if (position == RecyclerView.NO_POSITION) return
        if (expanded) {
            setExpanded(false)
            animateExpandIcon(true)
            stateHelper?.onParentCollapsed(position)
        } else {
            setExpanded(true)
            animateExpandIcon(false)
            stateHelper?.onParentExpanded(position)
        }
    }
}

/** Tells HostGroupAdapter that a group header was expanded or collapsed by a click. */
class ExpanderStateHelper(private val adapter: HostGroupAdapter) {
    fun onParentExpanded(flatPosition: Int) {
        adapter.flatItems.getOrNull(flatPosition)?.let { adapter.expandGroupAt(it, flatPosition) }
    }

    fun onParentCollapsed(flatPosition: Int) {
        adapter.flatItems.getOrNull(flatPosition)?.let { adapter.collapseGroup(it, flatPosition) }
    }
}
