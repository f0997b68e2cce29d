package com.fennetra.viewer.session.view.activity

import android.view.GestureDetector
import android.view.InputDevice
import android.view.MotionEvent
import com.fennetra.viewer.utils.AppFlags
import com.fennetra.viewer.utils.ViewerUtils
import touch.SessionTouchHelper

/**
 * Turns gestures into remote mouse events. With capture enabled and non-mouse input, clicks land
 * at the current cursor rather than at the touch point.
 */
class SessionGestureListener(sessionActivity: SessionActivity) : GestureDetector.SimpleOnGestureListener() {
    val activity: SessionActivity
    val touchHelper: SessionTouchHelper

    /**
     * The GestureDetector this listener is hooked into.
     */
    val detector: GestureDetector = GestureDetector(sessionActivity, this)

    /**
     * Whether mouse mode is enabled in the session settings.
     */
    val useMouseMode: Boolean = ViewerUtils.isMouseModeEnabled(sessionActivity.settings)

    /**
     * Initializes the session gesture listener.
     * @param sessionActivity The session activity.
     */
    init {

        /* Hook our gesture listener to Android's gesture detector. */
        activity = sessionActivity
        // Double-tap callbacks reach this listener only once it is registered here.
        detector.setOnDoubleTapListener(this)

        touchHelper = SessionTouchHelper(sessionActivity)
    }

    /**
     * Implementation for onLongPress handler.
     * @param touchEvent The touch event.
     */
    override fun onLongPress(touchEvent: MotionEvent) {
        if (AppFlags.captureEnabled && !ViewerUtils.isMouseSource(touchEvent.source)) {

            // A held button means a drag is in progress, so a long press must not inject another
            // click.
            if (activity.isLeftButtonHeld() || activity.isRightButtonHeld()) {
                return
            }

            // With capture on and touch input, the press is moved to the cursor; adjustEvent below
            // applies only to other long presses.
            touchEvent.setLocation(activity.pointerController().cursorX, activity.pointerController().cursorY)
        } else {
            activity.pointerController().adjustEvent(touchEvent)
        }

        // Sends the same down/up pair, third flag true, that a two-finger tap sends, so a long
        // press acts like that click.
        activity.pointerController().sendMouseEvent(touchEvent, true, true)
        touchEvent.setAction(MotionEvent.ACTION_UP)
        activity.pointerController().sendMouseEvent(touchEvent, false, true)
    }

    /**
     * Implementation for onScroll handler.
     * @param touchEventSrc The source touch event.
     * @param touchEventDest The target touch event.
     * @param xAxis The distance scrolled along the X-Axis.
     * @param yAxis The distance scrolled along the Y-Axis.
     * @return The handled state.
     */
    override fun onScroll(touchEventSrc: MotionEvent?, touchEventDest: MotionEvent, xAxis: Float, yAxis: Float): Boolean {
        // Only one-finger touch scrolls in capture mode move the cursor; all other scrolls are
        // consumed with no effect.
        if (!AppFlags.captureEnabled || touchEventDest.pointerCount != 1 || ViewerUtils.isMouseSource(touchEventDest.source)) {
            return true
        }

        /* One finger scroll. */
        var xDelta = xAxis
        var yDelta = yAxis

        // A multiplier of 1 leaves distances unchanged: xAxis 12 becomes -12 after negation.
        val iMultiplier = 1

        xDelta *= iMultiplier.toFloat()
        yDelta *= iMultiplier.toFloat()

        // GestureDetector reports the previous position minus the current one, so negating gives
        // the direction the finger moved.
        xDelta = -xDelta
        yDelta = -yDelta

        xDelta = activity.toFrameDistance(xDelta)
        yDelta = activity.toFrameDistance(yDelta)

        /* Move relative to the current cursor location. */
        touchEventDest.setLocation(activity.pointerController().cursorX + xDelta, activity.pointerController().cursorY + yDelta)

        // With the right button held, the move is sent with the right-button flags. Otherwise the
        // left-held state decides whether it drags.
        if (activity.isRightButtonHeld()) {
            activity.pointerController().sendMouseEvent(touchEventDest, true, true)
        } else {
            activity.pointerController().sendMouseEvent(touchEventDest, activity.isLeftButtonHeld(), false)
        }
        return true
    }

    /**
     * Implementation for onSingleTapConfirmed handler.
     * @param touchEvent The event to filter.
     * @return The handled state.
     */
    override fun onSingleTapConfirmed(touchEvent: MotionEvent): Boolean {
        var propagation = true

        // When keepToolbar is set, the toolbar stays up across taps.
        if (!activity.pointerController().keepToolbar) {
            activity.hideToolbar()
        }

        // With a popup open, a mouse or touchpad tap only closes the popup and is not forwarded.
        if (!activity.hasOpenPopup() || !ViewerUtils.isMouseSource(touchEvent.source) && touchEvent.source != InputDevice.SOURCE_TOUCHPAD) {
            activity.dismissPopups()
        } else {
            activity.dismissPopups()
            return true
        }

        if (AppFlags.captureEnabled && !ViewerUtils.isMouseSource(touchEvent.source)) {

            if (activity.isLeftButtonHeld() || activity.isRightButtonHeld()) {
                return true
            }

            /* Determine if a two finger touch occurred */
            val secondaryClick = touchEvent.pointerCount > 1

            /* Simulate a single left click or a 2 finger mouse right click. */
            touchEvent.setLocation(activity.pointerController().cursorX, activity.pointerController().cursorY)
            // The third flag is true for taps with more than one pointer, which makes the
            // two-finger click.
            activity.pointerController().sendMouseEvent(touchEvent, true, secondaryClick)
            touchEvent.setAction(MotionEvent.ACTION_UP)
            activity.pointerController().sendMouseEvent(touchEvent, false, secondaryClick)

            propagation = false
        } else if (!ViewerUtils.isMouseSource(touchEvent.source)) {

            activity.pointerController().adjustEvent(touchEvent)

            /* Simulate a single left click. */
            activity.pointerController().sendMouseEvent(touchEvent, true, false)
            touchEvent.setAction(MotionEvent.ACTION_UP)
            activity.pointerController().sendMouseEvent(touchEvent, false, false)

            propagation = false
        } else {

            activity.pointerController().adjustEvent(touchEvent)

            // A mouse tap with neither button pressed sends nothing and returns true.
            val isLeftClick = touchEvent.isButtonPressed(MotionEvent.BUTTON_PRIMARY)
            val isRightClick = touchEvent.isButtonPressed(MotionEvent.BUTTON_SECONDARY)

            if (isLeftClick) {

                /* Simulate a single left click. */
                activity.pointerController().sendMouseEvent(touchEvent, true, false)
                touchEvent.setAction(MotionEvent.ACTION_UP)
                activity.pointerController().sendMouseEvent(touchEvent, false, false)

                propagation = false
            } else if (isRightClick) {

                /* Simulate a single right click. */
                activity.pointerController().sendMouseEvent(touchEvent, true, true)
                touchEvent.setAction(MotionEvent.ACTION_UP)
                activity.pointerController().sendMouseEvent(touchEvent, false, true)

                propagation = false
            }
        }
        // false once a click was sent, true when nothing was sent.
        return propagation
    }

    /**
     * Implementation for onDoubleTap handler.
     * @param touchEvent The double tap touch event.
     * @return The handled state.
     */
    override fun onDoubleTap(touchEvent: MotionEvent): Boolean {
        var propagation = true

        activity.dismissPopups()

        if (AppFlags.captureEnabled && !ViewerUtils.isMouseSource(touchEvent.source)) {

            if (activity.isLeftButtonHeld() || activity.isRightButtonHeld()) {
                return true
            }

            touchEvent.setLocation(activity.pointerController().cursorX, activity.pointerController().cursorY)
        } else {

            activity.pointerController().adjustEvent(touchEvent)
        }

        activity.pointerController().sendMouseEvent(touchEvent, true, false)
        touchEvent.setAction(MotionEvent.ACTION_UP)
        activity.pointerController().sendMouseEvent(touchEvent, false, false)

        // A second down/up pair at the same spot forms the double click. The action is reset to
        // DOWN because the first pair left it as UP.
        touchEvent.setAction(MotionEvent.ACTION_DOWN)
        activity.pointerController().sendMouseEvent(touchEvent, true, false)
        touchEvent.setAction(MotionEvent.ACTION_UP)
        activity.pointerController().sendMouseEvent(touchEvent, false, false)

        // Always false here; only the held-button early return yields true.
        propagation = false
        return propagation
    }
}
