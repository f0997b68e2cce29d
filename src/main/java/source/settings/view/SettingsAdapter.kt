/*
 * Binds SettingsData rows into a RecyclerView and picks a layout from each item's type: 1 is a
 * text heading, 2 is a status panel, 4 is an empty row, and any other value is a switch row.
 * onCreateViewHolder inflates the binding for the type, and onBindViewHolder fills it by checking
 * the binding's class, so the two mappings must stay in step. Status panel taps go to
 * ItemClickHandler together with this adapter. Switch taps go through SettingsSwitchClickListener
 * to the listener callback.
 */
package source.settings.view

import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ItemClickHandler
import source.settings.view.SettingsSwitchClickListener as FileActionClickListener
import app.ui.binding.EmptyBinding
import app.ui.binding.StatusPanelBinding
import app.ui.binding.SwitchLabelBinding
import app.ui.binding.TextBaseBinding
import androidx.core.content.ContextCompat
import com.fennetra.viewer.R
import com.fennetra.viewer.utils.ActionCallback
import com.fennetra.viewer.utils.BindingViewHolder
import util.ActionModeController
import util.BaseViewHolder
import settings.SettingsData

class SettingsAdapter(
    mContext: Context,
    val listener: ActionCallback<SettingsData>,
    val items:ArrayList<SettingsData>
) :
    ActionModeController() {
    val inflater: LayoutInflater
    val context: Context = mContext
    var lastClickTime: Long = 0

    /**
     * The inflater comes from the context's system service once and is reused for every view
     * holder.
     */
    init {
        inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The type value drives onCreateViewHolder; for example, an item of type 2 gets a
     * StatusPanelBinding.
     */
    override fun getItemViewType(position: Int): Int {
        return items[position].type
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val viewHolder = holder as BindingViewHolder
        // The item is read at the holder's adapterPosition rather than at the position argument.
        val pos = viewHolder.adapterPosition
        val settings = items[pos]
        when (val binding = viewHolder.binding) {

            is TextBaseBinding -> binding.textView.text = settings.heading

            is StatusPanelBinding -> {
                binding.titleText.text = settings.heading

                // Each optional text is shown or hidden in both branches, so a reused holder drops
                // text left by an earlier row. subHeading fills timeText and sideHeading fills
                // subtitleText.
                if(settings.subHeading.isEmpty()){
                    binding.timeText.visibility = View.GONE
                } else{
                    binding.timeText.visibility = View.VISIBLE
                    binding.timeText.text = settings.subHeading
                }
                if (settings.sideHeading.isEmpty()) {
                    binding.subtitleText.visibility = View.GONE
                } else {
                    binding.subtitleText.visibility = View.VISIBLE
                    binding.subtitleText.text = settings.sideHeading
                }

                binding.statusIcon.visibility = if (settings.showArrow) View.VISIBLE else View.GONE
                binding.divider.visibility = if (settings.showDivider) View.VISIBLE else View.GONE

                // Headings are matched against the current string resources. A row titled with the
                // logout text or the battery setting text gets the hint color, and every other
                // title is red.
                val color: Int = if (settings.heading == context.getString(R.string.logout)
                    || settings.heading == context.getString(R.string.battery_opt_settings))
                    ContextCompat.getColor(context, R.color.app_hint)
                else
                    ContextCompat.getColor(context, R.color.app_red)
                binding.titleText.setTextColor(color)

                // New layout params are built on each bind and replace the title's old ones. A
                // logout row is centered and bold, and other rows are start-aligned at normal
                // weight, so a recycled title never keeps the previous style.
                val params: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )

                if (settings.heading == context.getString(R.string.logout)) {
                    params.gravity = Gravity.CENTER
                    binding.titleText.setTypeface(null, Typeface.BOLD)
                } else {
                    params.gravity = Gravity.START
                    binding.titleText.setTypeface(null, Typeface.NORMAL)
                }

                binding.titleText.setLayoutParams(params)
                binding.root.setOnClickListener(ItemClickHandler(this, 10, viewHolder, settings))
            }

            is EmptyBinding -> {
            }

            else -> {
                // every other row is the check box row
                binding as SwitchLabelBinding
                binding.statusText.text = settings.heading

                // Both states are set here, so a recycled holder does not keep the label visibility
                // it had before.
                if(settings.subHeading.isNotEmpty()){
                    binding.labelText.visibility = View.VISIBLE
                    binding.labelText.text = settings.subHeading
                } else {
                    binding.labelText.visibility = View.GONE
                }

                val isChecked = settings.checked
                binding.toggleSwitch.isChecked = isChecked

                binding.root.setOnClickListener(FileActionClickListener(this, binding, settings, viewHolder))
            }
        }
    }

    /**
     * Types 1, 2 and 4 have their own layouts. Any other type, including 3, falls to the switch
     * layout, which is what onBindViewHolder's final branch casts to.
     */
    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): BaseViewHolder {
        return when (viewType) {
            1 -> BindingViewHolder(
                TextBaseBinding.inflate(inflater, parent, false)
            )

            2 -> BindingViewHolder(
                StatusPanelBinding.inflate(inflater, parent, false)
            )

            4 -> BindingViewHolder(
                EmptyBinding.inflate(inflater, parent, false)
            )

            else -> BindingViewHolder(
                SwitchLabelBinding.inflate(
                    inflater,
                    parent,
                    false
                )
            )
        }
    }
}

/**
 * A tap on a switch row of the settings list: the switch shows the new state and the screen that
 * owns the list saves it (SettingsFragment flips the stored value from item.isChecked).
 */
class SettingsSwitchClickListener(
    private val adapter: SettingsAdapter,
    private val binding: SwitchLabelBinding,
    private val item: SettingsData,
    private val holder: BindingViewHolder,
) : View.OnClickListener {

    /**
     * The switch is set to the inverse of item.isChecked before the listener runs. The listener
     * gets the holder's bindingPosition at tap time, which may differ from the position used at
     * bind.
     */
    override fun onClick(view: View) {
        binding.toggleSwitch.isChecked = !item.isChecked
        adapter.listener.onItemClick(holder.bindingPosition, view, item)
    }
}
