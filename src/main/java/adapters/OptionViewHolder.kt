package adapters

import androidx.recyclerview.widget.RecyclerView
import app.adapter.OptionsAdapter
import app.ui.binding.ImageTextBaseBinding

/**
 * Keeps a nullable reference to the owning adapter next to the binding.
 */
class OptionViewHolder(
    val adapter: OptionsAdapter?,
    val binding: ImageTextBaseBinding
) : RecyclerView.ViewHolder(binding.root)
