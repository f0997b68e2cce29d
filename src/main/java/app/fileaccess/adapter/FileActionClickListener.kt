/*
 * Handles a tap on a row's footer. It hides that footer at once, then asks the adapter's listener
 * to retry this row's item at the holder's current adapter position.
 */
package app.fileaccess.adapter

import android.view.View
import com.fennetra.viewer.fileaccess.model.FileAccessData
import com.fennetra.viewer.utils.BindingViewHolder
import app.ui.binding.ProgressItemBinding

internal class FileActionClickListener(
    private val itemBinding: ProgressItemBinding,
    private val adapter: FileListAdapter,
    private val holder: BindingViewHolder,
    private val item: FileAccessData
) : View.OnClickListener {
    override fun onClick(v: View) {
        itemBinding.footerLayout.visibility = View.GONE
        adapter.mListener.onItemRetry(holder.bindingAdapterPosition, item)
    }
}
