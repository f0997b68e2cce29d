/*
 * Displays the remote frame in an OpenGL surface and maps between view pixels and frame pixels
 * under fit-to-view scaling, zoom and pan. setFrameSize and updateLayout compute the fit
 * (fitScaleX/Y, pixelRatio, fitScale) and carry the zoom across size changes. clampPan, panBy and
 * sendCursorPosition then derive pan offsets and the on-screen cursor position from that shared
 * state. Touch input flows through handleTouch, which either uses event coordinates as frame
 * pixels or converts them with screenToFrame, stores them in touchX/touchY and sends them through
 * SessionSocket. initialize must run first, since it binds the hosting SessionActivity and picks
 * the renderer.
 */
package com.fennetra.viewer.session.utils.custom

import android.content.Context
import android.content.res.Configuration
import android.graphics.SurfaceTexture
import android.opengl.GLSurfaceView
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import app.action.TaskRunnable
import com.fennetra.viewer.session.utils.CanvasRenderer
import com.fennetra.viewer.session.utils.FrameReader
import com.fennetra.viewer.session.utils.FrameRenderer
import com.fennetra.viewer.session.utils.socket.SessionSocket
import com.fennetra.viewer.session.view.activity.FloatingViewPositionRunnable
import com.fennetra.viewer.session.view.activity.SessionActionTask
import com.fennetra.viewer.session.view.activity.SessionActivity
import com.fennetra.viewer.utils.AppFlags
import com.fennetra.viewer.utils.ViewerUtils
import com.fennetra.viewer.utils.KeyUtils

class CanvasView : GLSurfaceView {
    /**
     * Vertical pan in GL units where half the view height is 1, kept within ±(fitScaleY * zoom -
     * 1); it is 0 when the frame fits vertically.
     */
    var panY: Float = 0.0f

    /**
     * Horizontal pan in the same units, kept within ±(fitScaleX * zoom - 1).
     */
    var panX: Float = 0.0f

    /**
     * Magnification over the fitted size, where 1 means the frame exactly fits the view.
     */
    var zoom: Float = 0.0f

    /**
     * Frame pixels per view pixel at fit zoom, taken along the axis that fills the view; a
     * 1920x1080 frame in a 1000x1000 view gives 1.92.
     */
    var pixelRatio: Float = 0.0f

    /**
     * Share of the view height covered by the fitted frame; it drops below 1 only when the frame's
     * aspect is wider than the view's (0.5625 for 1920x1080 in a square view).
     */
    var fitScaleY: Float = 0.0f

    /**
     * Share of the view width covered by the fitted frame; it drops below 1 only when the frame's
     * aspect is narrower than the view's, and is otherwise 1.
     */
    var fitScaleX: Float = 0.0f

    /**
     * Last pointer position in frame pixels, clamped to the frame bounds by handleTouch and
     * screenToFrame.
     */
    var touchY: Int = 0

    var touchX: Int = 0

    /**
     * Frame size in pixels as passed to setFrameSize; coordinate clamps use frameWidth - 1 and
     * frameHeight - 1.
     */
    var frameHeight: Int = 0

    var frameWidth: Int = 0

    var frameRenderer: FrameRenderer? = null

    var mediaRenderer: CanvasRenderer? = null

    var activity: SessionActivity? = null

    /**
     * Ratio of view size to frame size when the frame is fitted to the view
     */
    var fitScale: Float = 0.0f

    /**
     * Upper zoom bound, 6 / fitScale, so one frame pixel covers at most six view pixels;
     * pixelRatio 1.92 gives 11.52.
     */
    var maxZoom: Float = 0.0f

    /**
     * View size in pixels; setFrameSize uses the activity's canvas size when both values are 0.
     */
    var viewHeight: Int = 0

    var viewWidth: Int = 0

    /**
     * Cursor position in view pixels at fit zoom (frame position / pixelRatio); clampPan centres
     * the pan on it.
     */
    var normX = 0f
    var normY = 0f

    /**
     * True when zoom was 1 at the last layout, so an orientation change or stayAtLastZoom restores
     * the fitted view instead of scaling the old zoom.
     */
    var atFitZoom: Boolean = false

    /**
     * Whether [handleTouch] also refreshes the cursor position outside capture mode
     */
    var notifyOnMove: Boolean = false

    /**
     * Last applied configuration orientation
     */
    var orientation: Int = 0

    /**
     * Unlike the attribute constructor, this one does not call initialize, so activity and the
     * renderer stay unset.
     */
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        panX = 0.0f
        panY = 0.0f
        normX = 0.0f
        normY = 0.0f
        orientation = 0
        // Every layout method dereferences activity with !!, so this call must bind it before any
        // of them runs.
        initialize()
    }

    /**
     * Recomputes the fit after the view size changes and keeps the on-screen size of a frame pixel
     * by scaling zoom by new pixelRatio / old pixelRatio. Outside picture-in-picture, it first
     * records the canvas width and screen size on the activity and stores a fifth of the view size
     * as the arrow layout split prefs.
     */
    fun updateLayout() {
        val activity: SessionActivity = this.activity!!
        val viewW = viewWidth
        val viewH = viewHeight

        if (!activity.isInPictureInPictureMode) {
            activity.canvasWidth = viewW
            ViewerUtils.getUsableScreenSize(activity)

            SessionActivity.screenWidth = activity.resources.displayMetrics.widthPixels
            SessionActivity.screenHeight = activity.resources.displayMetrics.heightPixels

            activity.runOnUiThread(SessionActionTask(15, activity))

            KeyUtils.putIntPref(viewW / 5, "arrowLayoutSplitX")
            KeyUtils.putIntPref(viewH / 5, "arrowLayoutSplitY")
        }

        // The previous values are needed after the reset below to carry the zoom over.
        val oldPixelRatio = pixelRatio
        val oldZoom = zoom
        fitScaleY = 1.0f
        fitScaleX = 1.0f
        zoom = 1.0f
        val width = frameWidth.toFloat()
        val height = frameHeight.toFloat()
        val frameRatio = width / height
        val viewRatio = viewWidth.toFloat() / viewHeight.toFloat()
        // A relatively wider frame fills the width and is letterboxed vertically; otherwise it
        // fills the height. For 1920x1080 in 1000x1000, 1.78 > 1, so fitScaleY is 0.5625 and
        // pixelRatio is 1.92.
        if (frameRatio > viewRatio) {
            fitScaleY = viewRatio / frameRatio
            pixelRatio = width / viewWidth.toFloat()
            fitScale = viewWidth.toFloat() / width
        } else {
            fitScaleX = frameRatio / viewRatio
            pixelRatio = height / viewHeight.toFloat()
            fitScale = viewHeight.toFloat() / height
        }

        val newOrientation = resources.configuration.orientation

        maxZoom = 6.0f / fitScale

        // In picture-in-picture, or in multi-window on an ARC device, zoom keeps the reset value
        // 1.
        if (!this.activity!!.isInPictureInPictureMode) {

            var inMultiWindow = false
            if (ViewerUtils.isArcDevice(context)) {
                val sessionActivity = this.activity!!
                // An exception from isInMultiWindowMode is treated as not being in multi-window.
                inMultiWindow = try {
                    sessionActivity.isInMultiWindowMode
                } catch (e: Exception) {
                    false
                }
            }

            if (!inMultiWindow) {
                // Returns to fit when the orientation flipped while fitted; otherwise zoom /
                // pixelRatio stays constant, so pixelRatio going from 2 to 1 with zoom 4 gives
                // zoom 2.
                if (orientation != newOrientation && atFitZoom) {
                    zoom = 1.0f
                } else {
                    zoom = pixelRatio / oldPixelRatio * oldZoom
                }

                if (zoom <= 1.0f) {
                    zoom = 1.0f
                } else if (zoom > maxZoom) {
                    zoom = maxZoom
                }
            }
        }

        atFitZoom = (zoom == 1.0f)
        orientation = newOrientation

        // Rebuilds the fit-zoom cursor position from the frame coordinates before clampPan
        // re-centres on it.
        normX = touchX.toFloat() / pixelRatio
        normY = touchY.toFloat() / pixelRatio
        activity!!.isZoomed = zoom > 1.0f
        activity!!.runOnUiThread(TaskRunnable(this, 12))
        clampPan()
        sendCursorPosition()
        requestRender()
    }

    /**
     * Translates the location of the [MotionEvent] by the view's top offset
     */
    fun adjustEventLocation(event: MotionEvent) {
        // Offsetting by -top makes the coordinates relative to the view's top edge.
        event.offsetLocation(0f, top * -1f)
        event.setLocation(event.x, event.y)
    }

    /**
     * Maps touchX/touchY from frame pixels to view pixels under the current zoom and pan, then
     * moves the activity's floating view to that point.
     */
    fun sendCursorPosition() {
        val scaleX = fitScaleX * zoom
        val scaleY = fitScaleY * zoom
        var rightInset = 0
        val leftInset: Int
        // When the displayed frame is narrower than the view, the centred letterbox margin is
        // added. When it is wider, the frame width scrolled off the left is subtracted: 0 at panX
        // = scaleX - 1 and (scaleX - 1) * viewWidth at panX = -(scaleX - 1).
        if (scaleX < 1.0f) {
            leftInset = ((viewWidth - viewWidth * scaleX) * 0.5).toInt()
        } else {
            leftInset = 0
            rightInset = ((scaleX - 1.0f - panX) * 0.5 * viewWidth).toInt()
        }
        val cursorFrameX = touchX.toFloat() / pixelRatio * zoom + leftInset - rightInset

        val topInset: Int
        val bottomInset: Int
        // Same as X but with the sign of panY flipped, so bottomInset is 0 at panY = -(scaleY -
        // 1), where the frame top meets the view top.
        if (scaleY < 1.0f) {
            topInset = ((viewHeight - viewHeight * scaleY) * 0.5).toInt()
            bottomInset = 0
        } else {
            topInset = 0
            bottomInset = ((scaleY - 1.0f - -panY) * 0.5 * viewHeight).toInt()
        }
        val cursorFrameY = touchY.toFloat() / pixelRatio * zoom + topInset - bottomInset

        val cursorSocket = SessionSocket.instance
        // The position is computed even without a floating view, but only posted when one exists.
        if (activity!!.floatingView == null) return
        // The socket cursor position, scaled by scaleFactor, is subtracted to offset the floating
        // view from the computed point.
        val relScaleFactor = cursorSocket.scaleFactor
        val ogXPos = cursorSocket.cursorX
        val ogYPos = cursorSocket.cursorY
        activity!!.runOnUiThread(
            FloatingViewPositionRunnable(
                activity!!,
                cursorFrameX - ogXPos * relScaleFactor,
                cursorFrameY - ogYPos * relScaleFactor
            )
        )
    }

    fun clampPan() {
        // Sets the pan so the cursor at normX/normY lands in the view centre, then clamps to
        // ±(scale - 1) so no frame edge moves inside the view edge. With viewHeight 1000,
        // fitScaleY 1 and zoom 2, normY 500 gives panY 0 and normY 250 gives -1, the top limit.
        val scaleX = fitScaleX * zoom
        val scaleY = fitScaleY * zoom
        // When the frame is no larger than the view on an axis, it stays centred with zero pan.
        if (scaleY <= 1.0f) {
            panY = 0.0f
        } else {
            val maxPanY = scaleY - 1.0f
            panY = normY / (viewHeight * 0.5f) * zoom - scaleY
            if (panY < -maxPanY) {
                panY = -maxPanY
            } else if (panY > maxPanY) {
                panY = maxPanY
            }
        }
        if (scaleX <= 1.0f) {
            panX = 0.0f
        } else {
            val maxPanX = scaleX - 1.0f
            // The sign is reversed relative to Y, matching the rightInset formula in
            // sendCursorPosition, where a larger panX shows more of the frame's left side.
            panX = scaleX - normX / (viewWidth * 0.5f) * zoom
            if (panX < -maxPanX) {
                panX = -maxPanX
            } else if (panX > maxPanX) {
                panX = maxPanX
            }
        }
        requestRender()
        sendCursorPosition()
    }

    /**
     * Converts touch input into the coordinates of the canvas that was sent from the host machine
     */
    fun screenToFrame(x: Int, y: Int): IntArray {
        // Inverse of the mapping in sendCursorPosition: removes the letterbox margin or adds back
        // the scrolled-off width, scales by pixelRatio / zoom and clamps to the frame. For a
        // 1920x1080 frame in a 1000x1000 view at zoom 1, topInset is 218, so y 500 gives (500 -
        // 218) * 1.92 = 541 and x 500 gives 960.
        val scaleX = fitScaleX * zoom
        val scaleY = fitScaleY * zoom
        var rightInset = 0
        var leftInset = 0
        val topInset: Int
        val bottomInset: Int
        if (scaleX < 1.0f) {
            leftInset = ((viewWidth - viewWidth * scaleX) * 0.5).toInt()
        } else {
            rightInset = ((scaleX - 1.0f - panX) * 0.5 * viewWidth).toInt()
        }
        val relX = ((x + rightInset - leftInset).toFloat() * pixelRatio / zoom).toInt()
        val finalX = when {
            relX < 0 -> 0
            relX >= frameWidth -> frameWidth - 1
            else -> relX
        }
        if (scaleY < 1.0f) {
            topInset = ((viewHeight - viewHeight * scaleY) * 0.5).toInt()
            bottomInset = 0
        } else {
            topInset = 0
            bottomInset = ((scaleY - 1.0f - -panY) * 0.5 * viewHeight).toInt()
        }
        val relY = ((y + bottomInset - topInset).toFloat() * pixelRatio / zoom).toInt()

        val finalY = when {
            relY < 0 -> 0
            relY >= frameHeight -> frameHeight - 1
            else -> relY
        }
        return intArrayOf(finalX, finalY)
    }

    fun initialize() {
        // The view's context must be a SessionActivity, or this cast throws.
        activity = context as SessionActivity
        isFocusable = true
        isFocusableInTouchMode = true
        setEGLContextClientVersion(2)
        val canvasSocket = SessionSocket.instance
        ViewerUtils.logDebug(
            "initializing canvas, isMediaCodec: " + canvasSocket.canSendInput,
            "CanvasView"
        )
        // CanvasRenderer is used when the socket can send input; otherwise FrameRenderer is used,
        // and it immediately gets a setFrameSize call with the FrameReader handles passed as width
        // and height.
        if (canvasSocket.canSendInput) {
            mediaRenderer = CanvasRenderer(this)
            setRenderer(mediaRenderer)
        } else {
            frameRenderer = FrameRenderer(this)
            setRenderer(frameRenderer)

            setFrameSize(
                FrameReader.getInstance().recorderHandle,
                FrameReader.getInstance().decoderHandle, false, false
            )
        }
        // Outside ARC devices, frames draw only on requestRender, which is why pan, zoom and
        // layout changes call it.
        if(ViewerUtils.isArcDevice(context)) {
            renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY
        } else {
            renderMode = GLSurfaceView.RENDERMODE_WHEN_DIRTY
        }
    }

    fun setFrameSize(frameW: Int, frameH: Int, stayAtLastZoom: Boolean, zoomOut: Boolean) {
        // Resets zoom, pan and cursor to the frame origin and recomputes the fit for a new frame
        // size. stayAtLastZoom and zoomOut then decide how zoom is restored, using atFitZoom as it
        // was before this call unless zoomOut sets it.
        frameWidth = frameW
        frameHeight = frameH
        val oldPixelRatio = pixelRatio
        val oldZoom = zoom
        fitScaleY = 1.0f
        fitScaleX = 1.0f
        zoom = 1.0f
        touchY = 0
        touchX = 0
        panY = 0.0f
        panX = 0.0f
        normY = 0.0f
        normX = 0.0f
        val ratio = frameW.toFloat() / frameH.toFloat()
        // Before the first layout the view size is unknown, so the activity's canvas size is used.
        if (viewHeight == 0 && viewWidth == 0) {
            viewWidth = activity!!.canvasWidth
            viewHeight = activity!!.canvasHeight
        }
        val viewRatio = viewWidth.toFloat() / viewHeight.toFloat()
        if (ratio > viewRatio) {
            fitScaleY = viewRatio / ratio
            pixelRatio = frameW.toFloat() / viewWidth.toFloat()
            fitScale = viewWidth.toFloat() / frameW.toFloat()
        } else {
            fitScaleX = ratio / viewRatio
            pixelRatio = frameH.toFloat() / viewHeight.toFloat()
            fitScale = viewHeight.toFloat() / frameH.toFloat()
        }
        maxZoom = 6.0f / fitScale
        // Runs while zoom is 1 and the cursor is at 0,0, placing the floating view for the fitted
        // frame.
        sendCursorPosition()
        // zoomOut forces the stayAtLastZoom branch back to zoom 1 through atFitZoom.
        if (zoomOut) {
            zoom = 0.0f
            atFitZoom = true
        }
        orientation = resources.configuration.orientation
        if (stayAtLastZoom) {
            if (atFitZoom) {
                zoom = 1.0f
            } else {
                zoom = pixelRatio / oldPixelRatio * oldZoom
            }
            if (zoom <= 1.0f) {
                zoom = 1.0f
            } else if (zoom > maxZoom) {
                zoom = maxZoom
            }
        } else if (!activity!!.fitToScreen && !ViewerUtils.isAndroidOrIosHost(activity!!.hostOs) && orientation == Configuration.ORIENTATION_PORTRAIT) {
            // For a portrait view with fitToScreen off and a host that is not Android or iOS, zoom
            // grows until the frame height fills the view, and panX is set to its maximum,
            // aligning the frame's left edge. For 1920x1080 in 1080x2000, fitScaleY is 0.304, zoom
            // 3.29 and panX 2.29.
            zoom = 1.0f / fitScaleY
            panX = zoom * fitScaleX - 1.0f
        }
        // The activity's isZoomed follows zoom > 1 here and in updateLayout.
        atFitZoom = (zoom == 1.0f)
        activity!!.isZoomed = zoom > 1.0f
        activity!!.runOnUiThread(TaskRunnable(this, 12))
        sendCursorPosition()
    }

    fun getSurfaceTexture(): SurfaceTexture? {
        // Only valid when initialize chose CanvasRenderer; with FrameRenderer, mediaRenderer is
        // null and !! throws.
        return mediaRenderer!!.surfaceTexture
    }

    /**
     * Sends the coordinates corresponding to the control surface to the peer.
     *
     * @param event a MotionEvent object specifying the event
     */
    fun handleTouch(event: MotionEvent, isMouseDown: Boolean, isRightMouseClick: Boolean) {
        // The button mask is 1 for left or 4 for right on ACTION_DOWN or on a move while the mouse
        // is down, and 0 otherwise, so releases and hover moves report no button.
        val x = event.x.toInt()
        val y = event.y.toInt()
        var buttonMask = 0
        val action = event.action
        val metaState = event.metaState

        if (action == MotionEvent.ACTION_DOWN || (isMouseDown && action == MotionEvent.ACTION_MOVE)) {
            buttonMask = if (isRightMouseClick) 0x4 else 0x1
        }

        try {
            // In capture mode, event coordinates are used as frame pixels and only clamped;
            // clampPan then scrolls to keep the cursor centred. Otherwise they are view pixels
            // converted by screenToFrame.
            if (AppFlags.captureEnabled && !ViewerUtils.isPasswordInputType(event.source)) {
                touchX = x
                touchY = y
                when {
                    x < 0 -> touchX = 0
                    x >= frameWidth -> touchX = frameWidth - 1
                }
                when {
                    y < 0 -> touchY = 0
                    y >= frameHeight -> touchY = frameHeight - 1
                }
                if (activity != null)
                    SessionSocket.instance.sendPointerEvent(touchX, touchY, buttonMask)

                normX = touchX.toFloat() / pixelRatio
                normY = touchY.toFloat() / pixelRatio
                clampPan()
            } else {
                val result = screenToFrame(x, y)
                touchX = result[0]
                touchY = result[1]

                if (activity != null)
                    SessionSocket.instance.sendPointerEvent(touchX, touchY, buttonMask)


                if (notifyOnMove) {
                    sendCursorPosition()
                }
            }
        } catch (e: Exception) {
            // Any failure while mapping or sending is printed and dropped, so a touch never
            // propagates an exception.
            e.printStackTrace()
        }

    }

    /**
     * Pans the view by the given distance scaled by [precise], keeping it within bounds.
     */
    fun panBy(distX: Float, distY: Float, precise: Double) {
        // Distances are multiplied by precise, and the Y distance is negated before adding; distX
        // 10 with precise 0.01 moves panX by 0.1.
        val newPanX = (distX * precise + panX).toFloat()
        panX = newPanX
        val newPanY = (-distY * precise + panY).toFloat()
        panY = newPanY
        val viewH = viewHeight
        val scaleX = fitScaleX * zoom
        val scaleY = fitScaleY * zoom
        // Uses the same bound as clampPan: zero pan when the frame does not exceed the view on an
        // axis, else ±(scale - 1). Unlike clampPan, it does not update the floating cursor.
        if (viewH.toFloat() * scaleY <= viewH.toFloat()) {
            panY = 0.0f
        } else {
            val maxPanY = scaleY - 1.0f
            if (newPanY > 0.0f && newPanY > maxPanY) {
                panY = maxPanY
            } else if (newPanY < 0.0f && newPanY < -maxPanY) {
                panY = -maxPanY
            }
        }
        val viewW = viewWidth
        if (viewW.toFloat() * scaleX <= viewW.toFloat()) {
            panX = 0.0f
        } else {
            val maxPanX = scaleX - 1.0f
            if (newPanX > 0.0f && newPanX > maxPanX) {
                panX = maxPanX
            } else if (newPanX < 0.0f && newPanX < -maxPanX) {
                panX = -maxPanX
            }
        }
        requestRender()
    }

    /**
     * The event code depends on the selected on-screen button: low bits 1 (left) or 4 (right), as
     * in handleTouch's mask, plus 8 when isLeftBtnPressed is true or 16 when false. With no
     * selection, 8 or 16 is sent alone, at the last touchX/touchY.
     */
    fun sendMouseClick(isLeftBtnPressed: Boolean) {
        val eventType: Int
        eventType = if (isLeftBtnPressed) {
            when {
                activity!!.binding.layoutMouseButtons.btnLeftClick.isSelected -> {
                    9
                }
                activity!!.binding.layoutMouseButtons.btnRightClick.isSelected -> {
                    12
                }
                else -> {
                    8
                }
            }
        } else {
            when {
                activity!!.binding.layoutMouseButtons.btnLeftClick.isSelected -> {
                    17
                }
                activity!!.binding.layoutMouseButtons.btnRightClick.isSelected -> {
                    20
                }
                else -> {
                    16
                }
            }
        }
        SessionSocket.instance.sendPointerEvent(touchX, touchY, eventType)
    }

    override fun onCreateInputConnection(editor: EditorInfo): InputConnection? {
        // NO_EXTRACT_UI keeps the keyboard from opening a full-screen editor. A
        // BaseInputConnection with fullEditor false is a dummy editor that turns committed text
        // into key events for this view.
        editor.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI
        return BaseInputConnection(this, false)
    }
}
