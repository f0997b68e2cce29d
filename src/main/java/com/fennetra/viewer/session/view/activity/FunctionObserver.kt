package com.fennetra.viewer.session.view.activity

import androidx.lifecycle.Observer

/**
 * A LiveData Observer that hands each value to fn. kind only tells the call sites apart.
 */
class FunctionObserver<T>(val kind: Int, private val fn: (T) -> Unit) : Observer<T> {
    override fun onChanged(value: T) {
        fn(value)
    }
}
