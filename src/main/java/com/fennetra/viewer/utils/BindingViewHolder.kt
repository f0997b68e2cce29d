package com.fennetra.viewer.utils

import androidx.databinding.ViewDataBinding
import util.BaseViewHolder

/** The same holder under the name that the adapters use. */
typealias BoundViewHolder = BindingViewHolder

/**
 * View holder for recycler view with binding object accessible
 */
class BindingViewHolder (val binding: ViewDataBinding) : BaseViewHolder(binding.e) {
    /** getBindingAdapterPosition under its shrunk name, as MultiTypeAdapter reads it. */
    fun c(): Int = bindingAdapterPosition
}
