package app.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import util.BaseViewHolder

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
