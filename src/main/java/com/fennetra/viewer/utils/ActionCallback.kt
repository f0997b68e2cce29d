package com.fennetra.viewer.utils

import android.view.View

/** Told which row of a list was clicked. */
interface ActionCallback<T> {
    fun onItemClick(position: Int, view: View, item: T)
}
