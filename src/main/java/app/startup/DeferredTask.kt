package app.startup

import android.os.Handler
import android.os.Trace
import com.google.android.gms.internal.measurement.S1_2
import com.fennetra.viewer.session.utils.socket.SessionSocket
import java.nio.ByteBuffer

/**
 * kind picks the job: 0 loads emoji support, 1 bumps a counter, 2 does nothing, anything else
 * sends keep-alive bytes.
 */
class DeferredTask(val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                try {
                    Trace.beginSection("EmojiCompat.EmojiCompatInitializer.run")
                    if (EmojiCompatManager.instance != null) {
                        EmojiCompatManager.get().load()
                    }
                } finally {
                    // endSection sits in finally so the trace section closes even if loading
                    // throws.
                    Trace.endSection()
                }
            }
            1 -> S1_2.k.incrementAndGet()
            2 -> Unit
            else -> if (SessionSocket.instance.isConnected) {
                SessionSocket.mSocketFunctions.javaClass
                val buf = ByteBuffer.allocate(1)
                buf.put(60)
                SessionSocket.sendWebSocketBytes(buf.array())
                SessionSocket.sendWebSocketBytes(byteArrayOf(60, 114))
                // Re-schedules itself while the session stays connected
                (SessionSocket.sessionAliveHandler.value as Handler).postDelayed(this, 6000)
            }
        }
    }
}
