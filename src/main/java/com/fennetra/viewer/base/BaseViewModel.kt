package com.fennetra.viewer.base

import android.view.View
import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel

/**
 * Shared base of the screens' view models. loadingState holds the visibility of the loading
 * indicator: the request helpers set it to View.VISIBLE when a call is enqueued.
 */
open class BaseViewModel : ViewModel() {
    val loadingState: ObservableField<Int> = ObservableField(View.GONE)
}
