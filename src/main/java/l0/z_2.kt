package l0

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView.Adapter under its shrunk name: h creates a holder, g binds it, c gives the view
 * type and a the item count.
 */
abstract class z_2<VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {
    abstract fun h(parent: RecyclerView, viewType: Int): VH

    abstract fun g(holder: VH, position: Int)

    open fun c(position: Int): Int = super.getItemViewType(position)

    abstract fun a(): Int

    // A RecyclerView is the only parent that asks an adapter for holders.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH = h(parent as RecyclerView, viewType)

    override fun onBindViewHolder(holder: VH, position: Int) = g(holder, position)

    override fun getItemViewType(position: Int): Int = c(position)

    override fun getItemCount(): Int = a()
}
