/*
 * Builds each bottom bar menu row in code at bind time, not from layout files. onCreateViewHolder
 * makes the same empty horizontal LinearLayout for every view type. onBindViewHolder clears that
 * row and fills it according to the item's type: a divider line, a strip of monitor buttons, or a
 * standard row. A standard row can hold a back arrow, an icon, a label, side text, a switch or
 * radio indicator and a side arrow. Standard row taps go through BottomBarDialogClickListener,
 * while monitor buttons call listener directly after storing the chosen monitor on the item.
 */
package com.fennetra.viewer.session.view.adapter

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import actionmode.ActionModeController
import com.fennetra.viewer.session.model.BottomBarDialogData
import com.fennetra.viewer.session.utils.socket.SessionSocket

/**
 * The rows of a bottom bar menu, one layout per [BottomBarDialogData.type]. A row's tap goes to
 * [listener] (BottomBarDialogClickListener); a back row reports isParentAFolder = true.
 */
class BottomBarDialogAdapter(
    private val context: Context,
    var mList: ArrayList<BottomBarDialogData>,
    var listener: BottomBarItemListener?
) : ActionModeController<BottomBarDialogAdapter.RowHolder>() {

    class RowHolder(val row: LinearLayout) : RecyclerView.ViewHolder(row)

    override fun getItemCount(): Int = mList.size

    /**
     * The view type is the item type, so rows of different types are not recycled into one
     * another, even though every holder starts out identical.
     */
    override fun getItemViewType(position: Int): Int = mList[position].type

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder {
        val row = LinearLayout(context)
        row.orientation = LinearLayout.HORIZONTAL
        row.gravity = Gravity.CENTER_VERTICAL
        row.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val padding = dp(12)
        row.setPadding(dp(16), padding, dp(16), padding)
        return RowHolder(row)
    }

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        val item = mList[position]
        val row = holder.row
        // Holders are reused, so the old children and click handler must go; otherwise views would
        // pile up and a divider could keep an earlier row's click handler.
        row.removeAllViews()
        row.setOnClickListener(null)
        // Dividers and monitor strips return early, so they get no label, no dimming and no row
        // click handler.
        when (item.type) {
            BottomBarDialogData.TYPE_DIVIDER -> {
                val line = View(context)
                line.setBackgroundColor(0x33000000)
                row.addView(line, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(1)))
                return
            }
            BottomBarDialogData.TYPE_SWITCH_MONITOR -> {
                bindMonitors(row, item, position)
                return
            }
        }
        if (item.showBackArrow) row.addView(icon(android.R.drawable.ic_media_previous))
        if (item.showIcon && item.icon != 0) row.addView(icon(item.icon))
        val label = TextView(context)
        label.text = label(item.itemID)
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (item.type == BottomBarDialogData.TYPE_HEADING) 16f else 14f)
        if (item.type == BottomBarDialogData.TYPE_HEADING) label.setTypeface(label.typeface, Typeface.BOLD)
        row.addView(label, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        if (item.sideText.isNotEmpty()) {
            val side = TextView(context)
            side.text = item.sideText
            row.addView(side)
        }
        when (item.type) {
            BottomBarDialogData.TYPE_SWITCH -> {
                val toggle = SwitchCompat(context)
                toggle.isChecked = item.isEnabled
                // The indicator ignores touches so the tap reaches the row's listener; its state
                // only mirrors item.isEnabled.
                toggle.isClickable = false
                row.addView(toggle)
            }
            BottomBarDialogData.TYPE_RADIO_BUTTON, BottomBarDialogData.TYPE_RESOLUTION, BottomBarDialogData.TYPE_TOUCH_MODE -> {
                val radio = RadioButton(context)
                radio.isChecked = item.isEnabled
                radio.isClickable = false
                row.addView(radio)
            }
        }
        if (item.showSideArrow) row.addView(icon(android.R.drawable.ic_media_play))
        // Rows that cannot be clicked are drawn at half opacity.
        row.alpha = if (item.isClickable) 1f else 0.5f
        // This reads as (clickable and not a heading) or has a back arrow, so a back row gets a
        // handler even when isClickable is false. Its last argument is 0 for a back row and 1
        // otherwise.
        if (item.isClickable && item.type != BottomBarDialogData.TYPE_HEADING || item.showBackArrow) {
            row.setOnClickListener(BottomBarDialogClickListener(this, item, position, if (item.showBackArrow) 0 else 1))
        }
    }

    /** One button per monitor ("All" is number 0); the shown monitor is selected. */
    private fun bindMonitors(row: LinearLayout, item: BottomBarDialogData, position: Int) {
        item.switchMonitorList.forEach { monitor ->
            val button = TextView(context)
            button.text = if (monitor.monitorNumber == 0) monitor.monitorName else monitor.monitorNumber.toString()
            button.gravity = Gravity.CENTER
            button.setPadding(dp(12), dp(8), dp(12), dp(8))
            // A button is selected when its number equals SessionSocket.currentMonitor, and it is
            // drawn bold.
            button.isSelected = SessionSocket.currentMonitor == monitor.monitorNumber
            button.setTypeface(null, if (button.isSelected) Typeface.BOLD else Typeface.NORMAL)
            button.setOnClickListener { view ->
                item.switchToMonitorNumber = monitor.monitorNumber
                listener?.handleItemClick(view, item, false, position)
            }
            row.addView(button)
        }
    }

    private fun icon(resId: Int): ImageView {
        val image = ImageView(context)
        // A resource id that cannot be loaded leaves the image empty instead of throwing.
        runCatching { image.setImageResource(resId) }
        image.layoutParams = LinearLayout.LayoutParams(dp(24), dp(24)).apply { marginEnd = dp(12) }
        return image
    }

    /**
     * An id of 0, or one that fails to resolve, yields an empty label.
     */
    private fun label(resId: Int): String = if (resId == 0) "" else runCatching { context.getString(resId) }.getOrDefault("")

    /**
     * Truncates toward zero; for example, at density 2.625, dp(12) is 31.5, which becomes 31 px.
     */
    private fun dp(value: Int): Int = (value * context.resources.displayMetrics.density).toInt()
}
