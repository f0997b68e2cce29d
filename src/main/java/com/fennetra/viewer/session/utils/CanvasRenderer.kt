/*
 * Runs on the GLSurfaceView's render thread. onSurfaceCreated makes the external texture and the
 * SurfaceTexture the decoder writes into, and onFrameAvailable marks a new frame and asks for a
 * render. onDrawFrame then latches that frame with updateTexImage and draws it through GlQuad. The
 * surface size is copied into CanvasView so its fit and pan match what is drawn.
 */
package com.fennetra.viewer.session.utils

import android.graphics.SurfaceTexture
import android.opengl.GLES11Ext
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import com.fennetra.viewer.session.utils.custom.CanvasView
import com.fennetra.viewer.session.utils.socket.SessionSocket
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/**
 * Draws the MediaCodec output: the decoder renders into [surfaceTexture] (an external OES texture)
 * and each frame is drawn as a quad, scaled and moved by the canvas's fit, zoom and pan.
 */
class CanvasRenderer(private val canvas: CanvasView) : GLSurfaceView.Renderer, SurfaceTexture.OnFrameAvailableListener {
    /**
     * Null until onSurfaceCreated; a new one replaces it each time the GL surface is created.
     */
    var surfaceTexture: SurfaceTexture? = null
        private set
    private var textureId = 0
    private val quad = GlQuad(
        "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\nvarying vec2 vTex;\nuniform samplerExternalOES uTexture;\n" +
            "void main() { gl_FragColor = texture2D(uTexture, vTex); }"
    )
    /**
     * Set from the listener's thread and cleared on the render thread, hence volatile.
     */
    @Volatile
    private var frameAvailable = false

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        val textures = IntArray(1)
        GLES20.glGenTextures(1, textures, 0)
        textureId = textures[0]
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId)
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
        quad.build()
        val texture = SurfaceTexture(textureId)
        texture.setOnFrameAvailableListener(this)
        surfaceTexture = texture
        // A decoder that waited for the surface starts now.
        SessionSocket.instance.onSurfaceReady()
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        GLES20.glViewport(0, 0, width, height)
        canvas.viewWidth = width
        canvas.viewHeight = height
        // The layout is recomputed on the UI thread, and only once a frame size is known.
        canvas.post { if (canvas.frameWidth > 0 && canvas.frameHeight > 0) canvas.updateLayout() }
    }

    override fun onDrawFrame(gl: GL10?) {
        // updateTexImage needs the GL context, so the frame is latched here rather than in
        // onFrameAvailable; a failure is ignored and the quad shows whatever the texture last
        // held.
        if (frameAvailable) {
            frameAvailable = false
            runCatching { surfaceTexture?.updateTexImage() }
        }
        GLES20.glClearColor(0f, 0f, 0f, 1f)
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId)
        quad.draw(canvas)
    }

    /**
     * Only flags and requests a render; one draw may take several signals, showing just the newest
     * frame.
     */
    override fun onFrameAvailable(texture: SurfaceTexture?) {
        frameAvailable = true
        canvas.requestRender()
    }
}
