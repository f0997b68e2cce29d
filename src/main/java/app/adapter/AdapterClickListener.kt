package app.adapter

import android.view.View
import com.fennetra.viewer.broker.model.HostDetail
import com.fennetra.viewer.utils.ActionCallback
import source.home.model.KeyValueData
import source.home.view.activity.HomeActivity
import util.BaseViewHolder

/**
 * Row click of the list adapters. [kind] decides how [first] and [second] are read:
 * - 0: OptionsAdapter filter row (holder, KeyValueData): the row becomes the selection, then the
 *   adapter's owner is told.
 * - 1, 6, 9: ContentAdapter row (holder, item): the adapter's listener is told.
 * - 2: HostGroupAdapter host row (HostDetail, holder): the host becomes the selected one, under the
 *   resource and schedule of its group, and its options are shown.
 */
class AdapterClickListener(
    private val adapter: Any,
    private val kind: Int,
    private val first: Any?,
    private val second: Any?
) : View.OnClickListener {

    @Suppress("UNCHECKED_CAST")
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val options = adapter as OptionsAdapter
                val holder = first as BaseViewHolder
                val item = second as KeyValueData
                options.selectedPosition = item.key
                options.notifyDataSetChanged()
                (options.owner as ActionCallback<Any?>?)?.onItemClick(holder.bindingPosition, view, item)
            }
            2 -> {
                val hosts = adapter as HostGroupAdapter
                val holder = second as BaseViewHolder
                val activity = hosts.activity as HomeActivity? ?: return
                val group = hosts.groups.getOrNull(hosts.countGroupsBefore(holder.bindingPosition))
                activity.selectedResourceData = group?.resourceData
                activity.selectedSchedulerData = group?.schedulerData
                activity.selectedHost = first as HostDetail
                activity.showHostDialog()
            }
            else -> {
                val content = adapter as ContentAdapter
                val holder = first as BaseViewHolder
                (content.listener as ActionCallback<Any?>?)?.onItemClick(holder.bindingPosition, view, second)
            }
        }
    }
}
