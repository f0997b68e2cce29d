/*
 * Click listener for bottom bar dialog rows that forwards the view, item and position to the
 * adapter's listener. Kind 0 sends the flag true; every other kind sends false.
 */
package com.fennetra.viewer.session.view.adapter

import android.view.View
import com.fennetra.viewer.session.model.BottomBarDialogData
import com.fennetra.viewer.session.view.activity.BottomBarActionListener

class BottomBarDialogClickListener(
    private val adapter: BottomBarDialogAdapter,
    private val item: BottomBarDialogData,
    private val position: Int,
    private val kind: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            // The cast is not a safe call, so a null listener or one of another type throws here
            // instead of being skipped.
            0 -> (adapter.listener as BottomBarActionListener).handleItemClick(view, item, true, position)
            1 -> adapter.listener?.handleItemClick(view, item, false, position)
            2 -> adapter.listener?.handleItemClick(view, item, false, position)
            3 -> adapter.listener?.handleItemClick(view, item, false, position)
            4 -> adapter.listener?.handleItemClick(view, item, false, position)
            else -> adapter.listener?.handleItemClick(view, item, false, position)
        }
    }
}
