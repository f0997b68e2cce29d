/*
 * Reports a long press on a row to the adapter's listener, using the holder's position at press
 * time. It returns true so the press counts as handled.
 */
package app.fileaccess.adapter

import android.view.View
import com.fennetra.viewer.fileaccess.model.FileAccessData
import com.fennetra.viewer.utils.BindingViewHolder

internal class FileItemLongClickListener(
    private val adapter: FileListAdapter,
    private val holder: BindingViewHolder,
    private val item: FileAccessData
) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        adapter.mListener.onItemLongClick(holder.bindingAdapterPosition, item)
        return true
    }
}
