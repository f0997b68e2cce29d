/*
 * Runs one of two socket jobs when its timer fires, chosen by the type fixed at construction: 0
 * processes the transfer under FTSocket's current key, and any other value requests frames over
 * the session connection.
 */
package com.fennetra.viewer.filetransfer.utils.socket;

import com.fennetra.viewer.filetransfer.model.FTData;
import com.fennetra.viewer.session.utils.socket.SessionSocket;

import java.util.TimerTask;

public final class FTSocketTask extends TimerTask {

    /**
     * {@link #run()} will call the respective method based on this field
     */
    public final int type;

    public FTSocketTask(int type) {
        this.type = type;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                FTData toProcess = FTSocket.transfers.get(FTSocket.currentKey);
                FTSocket.ftSocket.processData(toProcess);
                break;
            default:
                SessionSocket.instance.connection.requestFrame(SessionSocket.receivedFrameCount);
                // The shared static counter is reset only after its value has been passed to
                // requestFrame.
                SessionSocket.receivedFrameCount = 1;
                break;
        }
    }
}
