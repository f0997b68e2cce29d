/*
 * Holds one shader program built from a fixed vertex shader and the fragment shader each renderer
 * supplies. build must run on the GL thread once the context exists. Each frame, draw then sets
 * the scale, the pan and texture unit 0, and draws four vertices as a triangle strip.
 */
package com.fennetra.viewer.session.utils

import android.opengl.GLES20
import com.fennetra.viewer.session.utils.custom.CanvasView
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

/**
 * The textured quad both renderers draw. Its size is the frame fitted to the view times the zoom
 * (fitScaleX/Y * zoom), moved by the canvas's pan (in half-view units, as CanvasView keeps it).
 */
class GlQuad(private val fragmentShader: String) {
    private var program = 0
    /**
     * Corners of the whole clip space in strip order: bottom-left, bottom-right, top-left,
     * top-right.
     */
    private val vertices: FloatBuffer = floatBuffer(floatArrayOf(-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f))
    /**
     * V is flipped so the first row of the texture lands at the top of the screen.
     */
    private val texCoords: FloatBuffer = floatBuffer(floatArrayOf(0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f))

    fun build() {
        val vertexShader = "attribute vec4 aPos;\nattribute vec2 aTex;\nuniform vec2 uScale;\nuniform vec2 uPan;\n" +
            "varying vec2 vTex;\nvoid main() { gl_Position = vec4(aPos.xy * uScale + uPan, 0.0, 1.0); vTex = aTex; }"
        program = GLES20.glCreateProgram()
        GLES20.glAttachShader(program, compile(GLES20.GL_VERTEX_SHADER, vertexShader))
        GLES20.glAttachShader(program, compile(GLES20.GL_FRAGMENT_SHADER, fragmentShader))
        GLES20.glLinkProgram(program)
    }

    fun draw(canvas: CanvasView) {
        // Nothing is drawn until build has created the program.
        if (program == 0) return
        GLES20.glUseProgram(program)
        val zoom = if (canvas.zoom <= 0f) 1f else canvas.zoom
        // Example: fitScaleX 0.5 at zoom 2 gives a scale of 1, a quad as wide as the view; a zoom
        // of 0 or less counts as 1.
        GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "uScale"), canvas.fitScaleX * zoom, canvas.fitScaleY * zoom)
        GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "uPan"), canvas.panX, canvas.panY)
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTexture"), 0)
        val position = GLES20.glGetAttribLocation(program, "aPos")
        val texture = GLES20.glGetAttribLocation(program, "aTex")
        GLES20.glEnableVertexAttribArray(position)
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, vertices)
        GLES20.glEnableVertexAttribArray(texture)
        GLES20.glVertexAttribPointer(texture, 2, GLES20.GL_FLOAT, false, 0, texCoords)
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
        GLES20.glDisableVertexAttribArray(position)
        GLES20.glDisableVertexAttribArray(texture)
    }

    private fun compile(type: Int, source: String): Int {
        val shader = GLES20.glCreateShader(type)
        GLES20.glShaderSource(shader, source)
        GLES20.glCompileShader(shader)
        return shader
    }

    private fun floatBuffer(values: FloatArray): FloatBuffer {
        val buffer = ByteBuffer.allocateDirect(values.size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer()
        buffer.put(values).position(0)
        return buffer
    }
}
