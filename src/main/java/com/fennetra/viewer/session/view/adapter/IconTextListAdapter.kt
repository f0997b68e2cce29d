package com.fennetra.viewer.session.view.adapter

import android.content.Context
import android.view.LayoutInflater
import androidx.recyclerview.widget.RecyclerView
import app.session.menu.SelectionListener
import app.ui.binding.ImageTileBinding
import app.ui.listeners.SwitchingClickListener
import com.fennetra.viewer.BR
import com.fennetra.viewer.R
import com.fennetra.viewer.session.utils.HostListComparator
import com.fennetra.viewer.utils.BoundViewHolder
import androidx.core.content.ContextCompat
import util.ActionModeController
import util.BaseViewHolder

class IconTextListAdapter(
    private val context: Context,
    val listener: SelectionListener,
    private val selectedIndex: Int,
    isLeftToRightDirection: Boolean
) :
    ActionModeController() {
    var currentItems: Array<String>
    private val labels: Array<String> = context.resources.getStringArray(R.array.array_wb_tools_text)
    private val descriptions: Array<String> =
        context.resources.getStringArray(R.array.array_wb_tools_description)
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    init {
        // Left-to-right shows the descriptions array, otherwise the labels array. Either array's
        // entries are looked up as icon keys below.
        currentItems = if (isLeftToRightDirection) descriptions else labels
    }

    /** Shows the other array when the panel's switch changes, as the constructor chose it. */
    fun setLeftToRight(isLeftToRightDirection: Boolean) {
        currentItems = if (isLeftToRightDirection) descriptions else labels
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = currentItems.size

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // The row is selected when its adapter position equals the index fixed at construction.
        val isSelected = (selectedIndex == holder.adapterPosition)

        val binding = (holder as BoundViewHolder).binding
        binding.setVariable(BR.isSelected, isSelected)

        val name = currentItems[holder.adapterPosition]
        // Every shown string must be a key in shapeIcons, or the non-null assertion throws.
        val shapeId = HostListComparator.shapeIcons[name]!!

        val drawable = ContextCompat.getDrawable(context, shapeId)
        binding.setVariable(BR.drawable, drawable)
        // Applies the selection and drawable now rather than on the next frame, so a recycled row
        // never shows its old icon.
        binding.executePendingBindings()

        binding.root.setOnClickListener(SwitchingClickListener(6, this, holder))
    }

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): BaseViewHolder {
        val binding = ImageTileBinding.inflate(inflater, parent, false)
        return BoundViewHolder(binding)
    }
}
