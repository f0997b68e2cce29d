package util

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Row holder of the app's adapters (those built on [ActionModeController]). */
open class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /** The row's position in the adapter that bound it, or RecyclerView.NO_POSITION. */
    val bindingPosition: Int
        get() = bindingAdapterPosition
}
