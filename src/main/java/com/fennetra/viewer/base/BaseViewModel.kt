package com.fennetra.viewer.base

import android.view.View
import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel

/**
 * Base of the screens' view models. loadingState is the visibility of the loading indicator:
 * util.AppUtils sets it to View.VISIBLE when it enqueues a request.
 */
open class BaseViewModel : ViewModel() {
    val loadingState: ObservableField<Int> = ObservableField(View.GONE)
}
