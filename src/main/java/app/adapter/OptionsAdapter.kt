/*
 * One adapter class serves four kinds of single-choice list. The constructor fixes viewType, which
 * decides the type of items, the binding inflated, how a row is filled and which click listener it
 * gets. selectedPosition drives the mark on the chosen row, but it holds a key, an item id or a
 * row index depending on the mode. Clicks go to AdapterClickListener in mode 0,
 * OptionClickListener in mode 1 and SwitchingClickListener in modes 2 and 3.
 */
package app.adapter

import adapters.ItemClickListener as OptionClickListener
import adapters.OptionViewHolder
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.AvatarBinding
import app.ui.binding.ImageTextBaseBinding
import app.ui.binding.ItemFilterBinding
import androidx.databinding.DataBindingUtil
import app.ui.binding.OptionBinding
import app.click.ItemClickListener
import com.fennetra.viewer.R
import com.fennetra.viewer.utils.BindingViewHolder
import com.fennetra.viewer.utils.BoundViewHolder
import androidx.core.content.ContextCompat
import app.recording.dialog.ListData
import app.ui.listeners.SwitchingClickListener
import app.session.menu.SelectionListener
import source.home.model.KeyValueData
import util.ActionModeController
import util.BaseViewHolder

/**
 * Overloads pick the mode by argument types: an ArrayList with an ItemClickListener gives mode 0,
 * any other List with a non-lambda owner gives mode 2, a (Int) -> Unit listener gives mode 1, and
 * a SelectionListener without items gives mode 3.
 */
class OptionsAdapter : ActionModeController {
    /**
     * A List in modes 0 to 2 and the IntArray of bandwidth options in mode 3; getItemCount and the
     * bind branches cast it by mode.
     */
    val items: Any
    /**
     * Mode 0 compares this with KeyValueData.key and mode 2 with ListData.itemID. Modes 1 and 3
     * compare it with the row index.
     */
    var selectedPosition: Int
    val viewType: Int
    // A LayoutInflater, except in mode 1 where it holds the selection listener
    val inflater: Any?
    val owner: Any?

    constructor(context: Context, items: ArrayList<Any?>, selectedPosition: Int, owner: ItemClickListener) : super() {
        this.viewType = 0
        this.items = items
        this.selectedPosition = selectedPosition
        this.owner = owner
        val layoutInflater: Any? = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
        layoutInflater as LayoutInflater
        inflater = layoutInflater
    }

    // Return the size of your dataset
    override fun getItemCount() = when (viewType) {
        0, 1, 2 -> (items as List<*>).size
        else -> (items as IntArray).size
    }

    // Replace the content of a view
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        when (viewType) {
            0 -> {
                val originPair = (items as List<*>)[((holder as BindingViewHolder).bindingPosition)] as KeyValueData
                val bindingH = (holder.binding as ItemFilterBinding)

                bindingH.titleText.text = originPair.value
                // Only the row whose key equals selectedPosition shows the radio button.
                bindingH.radioButton.visibility = if (selectedPosition == originPair.key) View.VISIBLE else View.GONE
                bindingH.root.setOnClickListener(
                    AdapterClickListener(
                        this,
                        0,
                        holder,
                    originPair
                    )
                )
            }

            2 -> {
                val revisedPair =
                    (items as List<*>)[((holder as BindingViewHolder).bindingPosition)] as ListData
                val revisedBinding = holder.binding as OptionBinding

                revisedBinding.titleText.text = revisedPair.content
                revisedBinding.subtitleText.text = revisedPair.subContent

                // An empty subContent hides the subtitle so the title stands alone.
                if (revisedPair.subContent.isEmpty()) {
                    revisedBinding.subtitleText.visibility = View.GONE
                } else {
                    revisedBinding.subtitleText.visibility = View.VISIBLE
                }

                revisedBinding.radioButton.isChecked = selectedPosition == revisedPair.itemID

                revisedBinding.root.setOnClickListener(SwitchingClickListener(
                    2,
                    this,
                revisedPair
                ))
            }
            1 -> {
                val holderSettings = holder as OptionViewHolder
                // Mode 1 items are Numbers used as string resource ids, read through the holder's
                // adapter; the holder was built with this adapter in onCreateViewHolder.
                val titleTextId = ((holderSettings.adapter!!.items as List<*>)[position] as Number).toInt()
                val bindingSettings = holderSettings.binding
                val context = holderSettings.adapter!!.owner as Context

                bindingSettings.textView.text = context.getString(titleTextId)
                // Mode 1 compares selectedPosition with the position argument: the selected row
                // gets statusGreen text and a visible image, and the others get colorSecondaryText
                // and no image.
                val color = if (position == holderSettings.adapter!!.selectedPosition) ContextCompat.getColor(context, R.color.statusGreen) else ContextCompat.getColor(context, R.color.colorSecondaryText)
                bindingSettings.textView.setTextColor(color)
                bindingSettings.imageView.visibility = if (position == holderSettings.adapter!!.selectedPosition) View.VISIBLE else View.GONE
                bindingSettings.root.setOnClickListener(OptionClickListener(
                    holderSettings.adapter!!,
                    position,
                    0
                ))
            }
            else -> {
                val viewHolder = (holder as BoundViewHolder)
                // Mode 3 marks the row whose index equals selectedPosition, then hands the binding
                // that flag and the row's array value under variable ids 4 and 1.
                val selection = selectedPosition == viewHolder.bindingPosition
                viewHolder.binding.setVariable(4, selection)
                viewHolder.binding.setVariable(1, (items as IntArray)[viewHolder.bindingPosition])
                viewHolder.binding.c()
                viewHolder.binding.root.setOnClickListener(SwitchingClickListener(5, this, viewHolder))
            }
        }
    }

    // Create new views
    override fun onCreateViewHolder(
        parent: RecyclerView,
        viewType: Int
    ): BaseViewHolder {
        // Branches on the field, not the parameter; mode 3 falls through to AvatarBinding below.
        when(this.viewType){
            0 -> {
                val binding =
                    ItemFilterBinding.inflate(inflater as LayoutInflater, parent, false)
                return BindingViewHolder(binding)
            }
            2 -> {
                val binding =
                    DataBindingUtil.inflate<OptionBinding>(inflater as LayoutInflater, R.layout.item_radio_button_selection, parent, false)
                return BindingViewHolder(binding)
            }
            1 -> {
                val binding =
                    ImageTextBaseBinding.inflate(LayoutInflater.from(owner as Context), parent, false)
                return OptionViewHolder(this, binding)
            }

        }
        val binding =
            AvatarBinding.inflate(inflater as LayoutInflater, parent, false)
        return (BoundViewHolder(binding))
    }

    constructor(context: Context, items: List<Any?>, selectedPosition: Int, owner: Any?) : super() {
        this.viewType = 2
        this.items = items
        this.selectedPosition = selectedPosition
        this.owner = owner
        this.inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    /**
     * The lambda is stored in inflater and the Context in owner, which the bind branch reads for
     * strings and colours.
     */
    constructor(context: Context, items: List<Any?>, selectedPosition: Int, listener: (Int) -> Unit) : super() {
        this.viewType = 1
        this.owner = context
        this.items = items
        this.selectedPosition = selectedPosition
        this.inflater = listener
    }
    /**
     * The incoming selectedPosition is an option value, not an index; the loop below converts it.
     */
    constructor(context: Context, owner: SelectionListener?, selectedPosition: Int) : super() {
        this.viewType = 3
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater?
        items = context.resources.getIntArray(R.array.bandwidth_options)
        this.owner = owner
        // Select the first option matching the given value, or the first option if none does
        val options = items as IntArray
        // The first matching value wins: a value equal to the third entry gives index 2, and a
        // value matching no entry leaves index 0.
        var index = 0
        for (i in options.indices) {
            if (selectedPosition == options[i]) {
                index = i
                break
            }
        }
        this.selectedPosition = index
    }
}
