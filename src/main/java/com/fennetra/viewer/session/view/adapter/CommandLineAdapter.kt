/*
 * Feeds a console RecyclerView either from a list of CommandLineMessage lines or, when built from
 * a Context, with placeholder rows. The constructor used fixes the mode: dataSource is set only in
 * list mode and inflater only in placeholder mode, and each method branches on dataSource.
 */
package com.fennetra.viewer.session.view.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.PlaceholderBinding
import com.fennetra.viewer.R
import com.fennetra.viewer.utils.BoundViewHolder
import util.ActionModeController
import util.BaseViewHolder

class CommandLineAdapter : ActionModeController {

    /**
     * Null marks placeholder mode; otherwise it is the caller's own list, not a copy, so
     * addMessage changes that list.
     */
    private val dataSource: MutableList<CommandLineMessage>?

    /** The console lines; empty in placeholder mode. */
    val items: List<CommandLineMessage>
        get() = dataSource ?: emptyList()
    private val inflater: LayoutInflater?

    constructor(messageList: ArrayList<CommandLineMessage>) {
        this.dataSource = messageList
        this.inflater = null
    }

    constructor(context: Context) {
        this.dataSource = null
        this.inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    /**
     * In placeholder mode the count is Int.MAX_VALUE, so the view can keep producing placeholder
     * rows.
     */
    override fun getItemCount(): Int = dataSource?.size ?: Int.MAX_VALUE

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        dataSource?.let {
            val commandLineViewHolder = holder as CommandLineViewHolder
            val item = it[position]
            val messageView = commandLineViewHolder.messageView

            // Standard lines of type 1 are yellow, other standard lines take the fixed color
            // below, and other lines are white.
            if (item.isStandardMessage) {
                if (item.type == 1) messageView.setTextColor(Color.YELLOW)
                else messageView.setTextColor(Color.parseColor("#FF5733"))
            } else messageView.setTextColor(Color.WHITE)

            messageView.text = item.text
        }
    }

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): BaseViewHolder {
        return dataSource?.let {
            val itemView =
                LayoutInflater.from(parent.context).inflate(R.layout.commandline_item, parent, false)
            CommandLineViewHolder(itemView)
        } ?: run {
            // inflater is non-null here because only the Context constructor leaves dataSource
            // null.
            val binding = PlaceholderBinding.inflate(inflater!!, parent, false)
            BoundViewHolder(binding)
        }
    }

    fun addMessage(text: String, isStandard: Boolean, type: Int, append: Boolean) {
        // In placeholder mode dataSource is null, so the call does nothing.
        dataSource?.let {
            // Merges into the last line only when append is true and the type matches; e.g. last
            // "ok" of type 2 plus "done" of type 2 gives "ok  done", keeping the old standard flag
            // and ignoring the new one.
            if (it.isNotEmpty() && type == it.last().type && append) {
                val index = it.size - 1
                val previousItem = it[index]
                val updatedText = it[index].text + "  " + text

                it[index] = CommandLineMessage(
                    text = updatedText,
                    type = previousItem.type,
                    isStandardMessage = previousItem.isStandardMessage
                )
                notifyItemChanged(index)
            } else {
                it.add(CommandLineMessage(text, isStandard, type))
                val index = it.size - 1
                notifyItemRangeInserted(index, 1)
            }
        }
    }
}
