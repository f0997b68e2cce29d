package touch

import android.os.SystemClock
import android.view.MotionEvent
import com.fennetra.viewer.session.utils.socket.SessionSocket
import com.fennetra.viewer.session.view.activity.SessionActivity

/**
 * Turns gestures into host pointer events through the session's CanvasView. [cursorX] and
 * [cursorY] are the cursor's place in view coordinates, kept between gestures for mouse mode.
 */
class SessionTouchHelper(private val activity: SessionActivity) {
    var cursorX = 0f
    var cursorY = 0f

    /** The toolbar stays up after a touch on the picture (the toolbar's lock button). */
    var keepToolbar = false

    /** Shifts the event into the canvas's own coordinates. */
    fun adjustEvent(event: MotionEvent) {
        activity.canvasView().adjustEventLocation(event)
    }

    /** Sends [event] as a press ([down]) or release, with the right button when [secondary]. */
    fun sendMouseEvent(event: MotionEvent, down: Boolean, secondary: Boolean) {
        cursorX = event.x
        cursorY = event.y
        activity.canvasView().handleTouch(event, down, secondary)
    }

    /**
     * Moves the cursor by a finger's movement on the touch pad; [panSpeed] pans the picture when the
     * cursor reaches the edge of the view.
     */
    fun moveCursor(dx: Float, dy: Float, panSpeed: Double) {
        val canvas = activity.canvasView()
        val width = canvas.width.toFloat()
        val height = canvas.height.toFloat()
        cursorX += dx
        cursorY += dy
        if (cursorX < 0f || cursorX > width || cursorY < 0f || cursorY > height) {
            canvas.panBy(-dx, -dy, panSpeed)
        }
        cursorX = cursorX.coerceIn(0f, maxOf(0f, width - 1))
        cursorY = cursorY.coerceIn(0f, maxOf(0f, height - 1))
        val now = SystemClock.uptimeMillis()
        val move = MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, cursorX, cursorY, 0)
        canvas.handleTouch(move, activity.isLeftButtonHeld() || activity.isRightButtonHeld(), activity.isRightButtonHeld())
        move.recycle()
    }

    /** One wheel step up or down at the cursor (wheel buttons 8 and 16, pressed and released). */
    fun sendScroll(up: Boolean) {
        val canvas = activity.canvasView()
        val socket = SessionSocket.instance
        socket.sendPointerEvent(canvas.touchX, canvas.touchY, if (up) 8 else 16)
        socket.sendPointerEvent(canvas.touchX, canvas.touchY, 0)
    }
}
