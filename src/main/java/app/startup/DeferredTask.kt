package app.startup

import android.os.Handler
import com.fennetra.viewer.session.utils.socket.SessionSocket
import java.nio.ByteBuffer

/**
 * Sends the session's keep-alive bytes every 6 seconds while the session socket is connected.
 * (Kinds 0 to 2, an EmojiCompat loader, an analytics counter and an empty task that no app code
 * builds, are left out; kind is kept for the callers.)
 */
class DeferredTask(val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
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
