package app.adapter

import androidx.databinding.ViewDataBinding
import util.BaseViewHolder

class HostGroupViewHolder(
    val owner: HostGroupAdapter?,
    binding: ViewDataBinding
) : BaseViewHolder(binding.root) {
    var data: Any? =null
    /**
     * This is separate from owner. groupPosition reads only this field, so it returns -1 until it
     * is assigned.
     */
    var adapter: HostGroupAdapter? =null
    val binding: ViewDataBinding = binding

    // Maps this holder's position through the adapter, or -1 when it is unbound
    fun groupPosition(): Int {
        val position = bindingPosition
        val adapter = adapter
        if (adapter != null && position != -1) {
            return adapter.countGroupsBefore(position)
        }
        return -1
    }
}
