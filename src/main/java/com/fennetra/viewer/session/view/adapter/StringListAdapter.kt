package com.fennetra.viewer.session.view.adapter

import android.content.Context
import android.view.LayoutInflater
import androidx.recyclerview.widget.RecyclerView
import app.ui.listeners.SwitchingClickListener
import com.fennetra.viewer.R
import androidx.core.content.ContextCompat
import util.ActionModeController
import util.BaseViewHolder

class StringListAdapter(
    private val context: Context,
    private val originalList: ArrayList<String>,
    val onItemClick: (String) -> Unit
) : ActionModeController() {

    /**
     * This is the same list object as originalList, so later changes to that list show here.
     */
    private var displayList: List<String> = originalList

    // The full list and the rows shown, under the names the command box's filter uses.
    val allItems: List<String>
        get() = originalList

    var filteredItems: List<String>
        get() = displayList
        set(value) {
            displayList = value
        }

    override fun getItemCount() = displayList.size

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val itemHolder = holder as StringItemViewHolder
        val contentList = displayList[position]
        var displayText = contentList

        // Entries over 15 characters show their first 15 plus an ellipsis, so 20 characters
        // display as 16. The click listener still gets the full string.
        if (contentList.length > 15) {
            displayText = contentList.take(15) + "…"
        }

        itemHolder.textView.text = displayText
        itemHolder.textView.background = ContextCompat.getDrawable(context, R.drawable.card_radius_3)
        itemHolder.textView.setTextColor(ContextCompat.getColor(context, R.color.frontStrokeColor1))
        itemHolder.textView.setOnClickListener(SwitchingClickListener(4, this, contentList))
    }

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): BaseViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.item_string_list, parent, false)
        return StringItemViewHolder(itemView)
    }
}
