package com.fennetra.viewer.utils

import android.view.View

/**
 * Tap on a list row: the row's position, the tapped view and the row's item.
 */
interface ActionCallback<T> {
    fun onItemClick(position: Int, view: View, item: T)
}
