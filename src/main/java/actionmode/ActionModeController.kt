package actionmode

import androidx.recyclerview.widget.RecyclerView

/** A list adapter whose rows can be refreshed one by one (setMode) or all together (refresh). */
abstract class ActionModeController<VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {
    /** Rebinds the row at [position]. */
    fun setMode(position: Int) {
        notifyItemChanged(position)
    }

    fun refresh() {
        notifyDataSetChanged()
    }
}
