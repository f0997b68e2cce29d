/*
 * Sends a tap on one part of a row to one of three listener callbacks, chosen by the action code
 * the adapter passes in. Codes 0 to 2 pick open or click by file type, 3 asks for the menu, and
 * any other code opens the item. The position is read from the holder when the tap happens, not
 * when the listener is built.
 */
package app.fileaccess.adapter

import android.view.View
import com.fennetra.viewer.fileaccess.model.FileAccessData
import com.fennetra.viewer.utils.BindingViewHolder

internal class FileItemClickListener(
    private val adapter: FileListAdapter,
    private val holder: BindingViewHolder,
    private val item: FileAccessData,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        // 0-2: detail area, 3: row area, anything else: the item root
        when (action) {
            0 -> {
                // A fileType of 4 or 1 goes to onItemOpen. Every other type, 0 included, goes to
                // onItemClick.
                if (item.fileType == 4 || item.fileType == 1) {
                    adapter.mListener.onItemOpen(holder.bindingAdapterPosition, item)
                } else {
                    adapter.mListener.onItemClick(holder.bindingAdapterPosition, item)
                }
            }

            1 -> if (item.fileType == 4 || item.fileType == 1) {
                adapter.mListener.onItemOpen(holder.bindingAdapterPosition, item)
            } else {
                adapter.mListener.onItemClick(holder.bindingAdapterPosition, item)
            }

            2 -> if (item.fileType == 4 || item.fileType == 1) {
                adapter.mListener.onItemOpen(holder.bindingAdapterPosition, item)
            } else {
                adapter.mListener.onItemClick(holder.bindingAdapterPosition, item)
            }

            // The adapter passes 4 for the row root, so that code lands in the else branch and
            // opens the item whatever its type.
            3 -> adapter.mListener.onItemMenu(holder.bindingAdapterPosition, item)
            else -> adapter.mListener.onItemOpen(holder.bindingAdapterPosition, item)
        }
    }
}
