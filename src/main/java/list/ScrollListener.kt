package list

import androidx.recyclerview.widget.RecyclerView

/** RecyclerView's scroll listener under the name some callers use. */
typealias ScrollListener = RecyclerView.OnScrollListener
