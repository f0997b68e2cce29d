package com.fennetra.viewer.session.view.adapter

import android.view.View
import com.fennetra.viewer.session.model.BottomBarDialogData

/**
 * A bottom bar row was tapped. [isParentAFolder] is true for a submenu's back row, which leads to
 * the parent menu; [bottomBarDialogType] is the row's position.
 */
interface BottomBarItemListener {
    fun handleItemClick(actionView: View?, data: BottomBarDialogData, isParentAFolder: Boolean, bottomBarDialogType: Int)
}
