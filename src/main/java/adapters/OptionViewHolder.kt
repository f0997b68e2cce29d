/*
 * Holds one OptionsAdapter row: its binding, whose root is the item view, and the adapter.
 */
package adapters

import app.adapter.OptionsAdapter
import app.ui.binding.ImageTextBaseBinding
import util.BaseViewHolder

class OptionViewHolder(
    val adapter: OptionsAdapter?,
    val binding: ImageTextBaseBinding
) : BaseViewHolder(binding.root)
