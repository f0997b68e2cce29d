/*
 * Writes a window update for streamId with the stored increment through the connection's writer
 * when run; an IOException from the write goes to failConnection rather than propagating, and both
 * paths return -1.
 */
package app.http2;

import java.io.IOException;

import tasks.QueueTask;

public final class WindowUpdateTask extends QueueTask {
    public final MultiplexedConnection connection;
    public final long increment;
    public final int streamId;

    public WindowUpdateTask(String str, MultiplexedConnection multiplexedConnection, int i, long j) {
        super(str, true);
        this.connection = multiplexedConnection;
        this.streamId = i;
        this.increment = j;
    }

    @Override // tasks.QueueTask
    public final long runOnce() {
        MultiplexedConnection multiplexedConnection = this.connection;
        try {
            multiplexedConnection.writer.writeWindowUpdate(this.streamId, this.increment);
            return -1L;
        } catch (IOException e) {
            multiplexedConnection.failConnection(e);
            return -1L;
        }
    }
}
