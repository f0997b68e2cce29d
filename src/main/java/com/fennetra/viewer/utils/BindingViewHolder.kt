package com.fennetra.viewer.utils

import androidx.databinding.p_2
import androidx.recyclerview.widget.RecyclerView.ViewHolder as RecyclerViewHolder

/**
 * View holder for recycler view with binding object accessible
 */
class BindingViewHolder (val binding: p_2) : RecyclerViewHolder(binding.e)
