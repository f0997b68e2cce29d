/*
 * Hands a stream to the connection's listener when the task runs. If the listener throws
 * IOException, the failure is logged with the connection's name and the stream is closed with
 * PROTOCOL_ERROR; an IOException from that close is swallowed, so runOnce returns -1 on every
 * path.
 */
package app.http2;

import java.io.IOException;
import java.util.List;

import okhttp3.internal.http2.ErrorCode;
import platform.PlatformLogger;
import tasks.QueueTask;

public final class PushHeadersTask extends QueueTask {
    public final ConnectionReader connection;
    public final List headers;
    public final FrameStream stream;

    public PushHeadersTask(String str, FrameStream frameStream, ConnectionReader connectionReader, List list) {
        super(str, true);
        this.stream = frameStream;
        this.connection = connectionReader;
        this.headers = list;
    }

    @Override // tasks.QueueTask
    public final long runOnce() {
        try {
            this.connection.connection.listener.onStream(this.stream);
            return -1L;
        } catch (IOException e) {
            // getClass() forces a NullPointerException if no current logger is set, before the
            // static log call.
            PlatformLogger.current.getClass();
            PlatformLogger.log("Http2Connection.Listener failure for " + this.connection.connection.connectionName, 4, e);
            try {
                this.stream.close(ErrorCode.PROTOCOL_ERROR, e);
                return -1L;
            } catch (IOException unused) {
                return -1L;
            }
        }
    }
}
