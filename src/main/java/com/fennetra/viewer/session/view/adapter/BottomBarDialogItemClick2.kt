/*
 * Click handler for a bottom bar dialog row that passes the clicked view, item and position to the
 * adapter's listener with the flag false.
 */
package com.fennetra.viewer.session.view.adapter

import android.view.View
import com.fennetra.viewer.session.model.BottomBarDialogData
import kotlin.jvm.internal.Lambda

internal class BottomBarDialogItemClick2(
    private val adapter: BottomBarDialogAdapter,
    private val item: BottomBarDialogData,
    private val position: Int
) : Lambda<Unit>(1), (View) -> Unit {
    override fun invoke(view: View) {
        // Nothing happens when the adapter has no listener.
        adapter.listener?.handleItemClick(view, item, false, position)
    }
}
