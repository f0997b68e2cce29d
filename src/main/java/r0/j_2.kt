package r0

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/** SwipeRefreshLayout's refresh listener under the name the decompiled listeners implement: a() is onRefresh. */
interface j_2 : SwipeRefreshLayout.OnRefreshListener {
    fun a()

    override fun onRefresh() = a()
}
