package com.fennetra.viewer.session.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ItemClickHandler
import app.dispatch.MonitorSwitchListener
import app.ui.binding.ItemSwitchMonitorBinding
import com.fennetra.viewer.R
import com.fennetra.viewer.session.model.SwitchMonitorData
import com.fennetra.viewer.session.utils.socket.SessionSocket
import com.fennetra.viewer.utils.BindingViewHolder
import androidx.core.content.ContextCompat
import util.ActionModeController
import util.BaseViewHolder

class MonitorSwitchAdapter(
    private val context: Context,
    var list: List<SwitchMonitorData>,
    var listener: MonitorSwitchListener
) :
    ActionModeController() {
    private val inflater: LayoutInflater =
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // The item is looked up by the holder's adapter position, not the position argument.
        val adapterPosition = holder.adapterPosition
        val data = list[adapterPosition]

        val binding = (holder as BindingViewHolder).binding as ItemSwitchMonitorBinding

        // Monitor number 0 gets the desktop icon with no label. Any other number gets the mobile
        // icon and its number.
        if (data.monitorNumber == 0) {
            binding.labelView.visibility = View.GONE
            binding.iconView.setImageResource(R.drawable.ic_fas_desktop)
        } else {
            binding.labelView.visibility = View.VISIBLE
            binding.iconView.setImageResource(R.drawable.ic_mobile)
        }

        // The highlight is decided only at bind time. A change to SessionSocket.currentMonitor
        // shows only after the rows are bound again.
        if (SessionSocket.currentMonitor == data.monitorNumber
        ) {
            (binding.container).setBackgroundResource(R.drawable.card_radius_5)
            (binding.labelView).setTextColor(ContextCompat.getColor(context, R.color.appColor2))
            (binding.iconView).setColorFilter(ContextCompat.getColor(context, R.color.appColor2))
        } else {
            (binding.container).setBackgroundResource(R.color.card_background_color)
            (binding.labelView).setTextColor(ContextCompat.getColor(context, R.color.frontStrokeColor3))
            (binding.iconView).setColorFilter(ContextCompat.getColor(context, R.color.frontStrokeColor3))
        }

        binding.labelView.text = data.monitorNumber.toString()
        // Each row is given the total number of monitors, not its own index.
        binding.setLevel(list.size)

        val itemClickHandler = ItemClickHandler(this, data, holder)
        binding.container.setOnClickListener(itemClickHandler)
    }

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): BaseViewHolder {
        val view = ItemSwitchMonitorBinding.inflate(inflater, parent, false)
        return BindingViewHolder(view)
    }
}
