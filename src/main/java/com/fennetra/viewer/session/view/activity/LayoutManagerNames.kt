package com.fennetra.viewer.session.view.activity

import androidx.recyclerview.widget.LinearLayoutManager

/** findLastVisibleItemPosition() under its shrunk name (ActivityScrollListener). */
internal fun LinearLayoutManager.M0(): Int = findLastVisibleItemPosition()
