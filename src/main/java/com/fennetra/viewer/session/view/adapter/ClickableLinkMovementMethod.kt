package com.fennetra.viewer.session.view.adapter

import android.content.Context
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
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

/** The link tap listener under the name that ClickableLinkMovementMethod builds it by. */
typealias ChatDialog = LinkTapListener

/**
 * Gestures on a chat message: a single tap on a link opens it. [movementMethod] holds the text view
 * and text of the last touch.
 */
class LinkTapListener(val movementMethod: ClickableLinkMovementMethod) :
    GestureDetector.SimpleOnGestureListener() {

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        val widget = movementMethod.linkTextView ?: return false
        val buffer = movementMethod.linkText ?: return false
        val layout = widget.layout ?: return false
        val x = e.x.toInt() - widget.totalPaddingLeft + widget.scrollX
        val y = e.y.toInt() - widget.totalPaddingTop + widget.scrollY
        val line = layout.getLineForVertical(y)
        val offset = layout.getOffsetForHorizontal(line, x.toFloat())
        val links = buffer.getSpans(offset, offset, ClickableSpan::class.java)
        if (links.isEmpty()) {
            return false
        }
        links[0].onClick(widget)
        return true
    }
}
