/*
 * Runs on the GL render thread and pulls its picture from FrameReader's singleton on every draw
 * instead of being handed one. The newest ARGB array is repacked as RGBA bytes and uploaded to a
 * 2D texture only when it changed. It is then drawn through GlQuad with the canvas's fit, zoom and
 * pan.
 */
package com.fennetra.viewer.session.utils

import android.opengl.GLES20
import android.opengl.GLSurfaceView
import com.fennetra.viewer.session.utils.custom.CanvasView
import java.nio.ByteBuffer
import java.nio.ByteOrder
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/** Draws the frames FrameReader decoded in software, uploaded as an RGBA texture. */
class FrameRenderer(private val canvas: CanvasView) : GLSurfaceView.Renderer {
    private var textureId = 0
    /**
     * The last array sent to the GPU, compared by reference because FrameReader makes a new array
     * for each picture.
     */
    private var uploaded: IntArray? = null
    private val quad = GlQuad(
        "precision mediump float;\nvarying vec2 vTex;\nuniform sampler2D uTexture;\n" +
            "void main() { gl_FragColor = texture2D(uTexture, vTex); }"
    )

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        val textures = IntArray(1)
        GLES20.glGenTextures(1, textures, 0)
        textureId = textures[0]
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
        quad.build()
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        GLES20.glViewport(0, 0, width, height)
        canvas.viewWidth = width
        canvas.viewHeight = height
    }

    override fun onDrawFrame(gl: GL10?) {
        GLES20.glClearColor(0f, 0f, 0f, 1f)
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        val reader = FrameReader.getInstance()
        val frame = reader.latestFrame ?: return
        val width = reader.recorderHandle
        val height = reader.decoderHandle
        // Width and height are read apart from the array, so a size the array cannot fill skips
        // the draw and leaves the cleared black screen.
        if (width <= 0 || height <= 0 || frame.size < width * height) return
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)
        if (frame !== uploaded) {
            // A fresh direct buffer per upload, 4 bytes per pixel in R, G, B, A order. Example:
            // 0xFF102030 becomes 10 20 30 FF.
            val pixels = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder())
            for (argb in frame) {
                pixels.put((argb shr 16).toByte()).put((argb shr 8).toByte()).put(argb.toByte()).put((argb ushr 24).toByte())
            }
            pixels.position(0)
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels)
            uploaded = frame
        }
        quad.draw(canvas)
    }
}
