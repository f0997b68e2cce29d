/*
 * Fills a spinner list with labels from one of two string arrays, chosen once by
 * useAlternateLabels. The row at selectedIndex gets the goal_selector background, and a row click
 * goes to ActionClickListener with the label, its position and a fixed code.
 */
package com.fennetra.viewer.session.view.adapter

import android.content.Context
import android.view.LayoutInflater
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ActionClickListener
import app.session.menu.SelectionListener
import app.ui.binding.ItemSpinnerWbTabTextBinding
import com.fennetra.viewer.R
import com.fennetra.viewer.utils.BindingViewHolder
import util.ActionModeController
import util.BaseViewHolder

class WbTabSpinnerAdapter(
    private val context: Context,
    val listener: SelectionListener,
    private val selectedIndex: Int,
    private val useAlternateLabels: Boolean
) :
    ActionModeController() {
    /** The font list (the first spinner of the text panel) rather than the size list. */
    val isFirstSpinner: Boolean
        get() = useAlternateLabels

    private val inflater: LayoutInflater =
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    /**
     * Fixed at construction: false gives the add-tab options, true the edit-tab options.
     */
    private val labels: Array<String> = if (!useAlternateLabels) {
        context.resources.getStringArray(R.array.wb_add_tab_options)
    } else {
        context.resources.getStringArray(R.array.wb_edit_tab_options)
    }

    override fun getItemCount(): Int = labels.size

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val itemName = labels[position]
        val binding = (holder as BindingViewHolder).binding as ItemSpinnerWbTabTextBinding
        binding.textView.text = itemName
        // Cleared first because rows are recycled: without it a reused row that once held the
        // selection would keep the highlight.
        binding.linearContainer.background = null
        // position is the bind argument here, compared with the selectedIndex fixed at
        // construction.
        if (position == selectedIndex) {
            binding.linearContainer.invalidate()
            binding.linearContainer.background = context.getDrawable(R.drawable.goal_selector)
        }
        binding.root.setOnClickListener(
            ActionClickListener(
                this,
                itemName,
                position,
                2
            )
        )
    }

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): BaseViewHolder {
        val binding = ItemSpinnerWbTabTextBinding.inflate(inflater, parent, false)
        return BindingViewHolder(binding)
    }
}
