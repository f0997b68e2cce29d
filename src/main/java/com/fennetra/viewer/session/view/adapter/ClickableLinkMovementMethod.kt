package com.fennetra.viewer.session.view.adapter

import android.content.Context
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.TextView
import app.adapter.MultiTypeAdapter

class ClickableLinkMovementMethod(
    val clickListener: MultiTypeAdapter,
    context: Context,
    val position: Int
) :
    LinkMovementMethod() {
    private val gestureDetector = GestureDetector(context, ChatDialog(this))
    var linkTextView: TextView? = null
    var linkText: Spannable? = null

    /**
     * Keeps the widget and buffer for the gesture callback to read. Returns false, so this method
     * never reports the touch as consumed; a null event throws.
     */
    override fun onTouchEvent(widget: TextView?, buffer: Spannable?, event: MotionEvent?): Boolean {
        linkTextView = widget
        linkText = buffer
        gestureDetector.onTouchEvent(event!!)
        return false
    }
}
