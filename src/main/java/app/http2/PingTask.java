/*
 * Sends a ping carrying the two stored payload ints through the connection's writer when the task
 * runs; a write failure is handed to failConnection instead of propagating.
 */
package app.http2;

import java.io.IOException;

import tasks.QueueTask;

public final class PingTask extends QueueTask {
    public final ConnectionReader connection;
    public final int payload1;
    public final int payload2;

    public PingTask(String str, ConnectionReader connectionReader, int i, int i2) {
        super(str, true);
        this.connection = connectionReader;
        this.payload1 = i;
        this.payload2 = i2;
    }

    @Override // tasks.QueueTask
    public final long runOnce() {
        MultiplexedConnection multiplexedConnection = this.connection.connection;
        // getClass() only forces a NullPointerException early if the reader holds no connection.
        multiplexedConnection.getClass();
        try {
            multiplexedConnection.writer.writePing(this.payload1, this.payload2, true);
            // Success and failure both return -1.
            return -1L;
        } catch (IOException e) {
            multiplexedConnection.failConnection(e);
            return -1L;
        }
    }
}
