/*
 * Shows a list of gesture hints, one row per HintItem, using data-bound item_hint rows wrapped in
 * BindingViewHolder. Each bind copies that item's texts, icons and visibility into the row, and
 * also applies the shared isOn flag and the current screen orientation, so changing either only
 * affects rows bound afterwards.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.databinding.DataBindingUtil
import app.ui.binding.ResponsiveImageBinding
import com.fennetra.viewer.R
import com.fennetra.viewer.session.model.HintItem
import com.fennetra.viewer.utils.BindingViewHolder

class HintAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * hints, context and inflater must all be set before the RecyclerView asks for a count or a
     * row; reading them earlier throws UninitializedPropertyAccessException.
     */
    lateinit var hints: List<HintItem>
    lateinit var context: Context
    lateinit var inflater: LayoutInflater
    var isOn: Boolean = false

    override fun getItemCount(): Int {
        return hints.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as BindingViewHolder
        val pos = viewHolder.bindingAdapterPosition
        val hintItem = hints[pos]
        val binding = viewHolder.binding as ResponsiveImageBinding
        holder.itemView.visibility = hintItem.itemVisibility
        binding.subtitleTextView.text = hintItem.gestureText
        binding.titleTextView.text = hintItem.actionText
        binding.rightImage.setImageResource(hintItem.gestureIcon)
        binding.leftImage.setImageResource(hintItem.actionIcon)
        binding.setExpanded(isOn)
        binding.setSizeMode(context.resources.configuration.orientation)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToParent is false because the RecyclerView attaches the row view itself.
        val v = DataBindingUtil.inflate<ResponsiveImageBinding>(inflater, R.layout.item_hint, parent, false)
        return BindingViewHolder(v)
    }

}
