package app.filetransfer

import android.view.View
import com.fennetra.viewer.utils.BindingViewHolder

/**
 * Reports a long click on a file row to the adapter's listener with the row's position.
 */
class ItemLongClickListener(
    val adapter: FileListAdapter,
    val viewHolder: BindingViewHolder,
) : View.OnLongClickListener {

    /**
     * Returning true consumes the long press, so no click follows it. The position is -1 if the
     * row is no longer bound.
     */
    override fun onLongClick(view: View): Boolean {
        adapter.listener.onItemLongClick(viewHolder.getAdapterPosition())
        return true
    }
}
