package app.recording.dialog

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

// The BottomSheetBehavior calls of DialogShowListener, under the names it uses.

/** The collapsed height; the sheets pass 0. */
fun <V : View> BottomSheetBehavior<V>.I(peekHeight: Int) = setPeekHeight(peekHeight)

fun <V : View> BottomSheetBehavior<V>.J(state: Int) = setState(state)

fun <V : View> BottomSheetBehavior<V>.w(callback: BottomSheetBehavior.BottomSheetCallback) =
    addBottomSheetCallback(callback)

/** The behaviour's callback list: clear() drops every callback, add() adds one. */
val <V : View> BottomSheetBehavior<V>.W: BottomSheetCallbacks<V>
    get() = BottomSheetCallbacks(this)

class BottomSheetCallbacks<V : View>(private val behavior: BottomSheetBehavior<V>) {
    fun clear() = behavior.removeAllCallbacks()

    fun add(callback: BottomSheetBehavior.BottomSheetCallback) = behavior.addBottomSheetCallback(callback)
}

@Suppress("DEPRECATION")
private fun <V : View> BottomSheetBehavior<V>.removeAllCallbacks() = setBottomSheetCallback(null)
