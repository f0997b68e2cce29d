package util

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Base of the app's RecyclerView adapters: rows are [BaseViewHolder]s, and a row is created with
 * the RecyclerView that asks for it.
 */
abstract class ActionModeController : RecyclerView.Adapter<BaseViewHolder>() {
    abstract fun onCreateViewHolder(parent: RecyclerView, viewType: Int): BaseViewHolder

    // RecyclerView always passes itself as the parent.
    final override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        onCreateViewHolder(parent as RecyclerView, viewType)
}
