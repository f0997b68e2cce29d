/*
 * Runs one delayed action on an UploadDownloadSocket, chosen by taskType. The actions are a
 * reconnection retry, a low disk space error, a liveness check, and a UI refresh followed by the
 * next upload.
 */
package com.fennetra.viewer.fileaccess.utils.socket

class SocketTaskRunnable(internal val socket: UploadDownloadSocket, internal val taskType: Int) : Runnable {
    override fun run() {
        when(taskType){
            // Socket reconnection timer
            0 -> {
                socket.log("startSocketReconnectionTimer: ${socket.reconnectCount}")
                // Counts up to 3 ask for connect-again; above that the count resets to 0 and the
                // socket closes with time-out, so a count of 4 gives time-out.
                if (socket.reconnectCount <= 3) {
                    socket.requestClose("connect-again")
                } else {
                    socket.reconnectCount = 0
                    socket.requestClose("time-out")
                }
            }
            1 -> socket.mActivity.showLowDiskSpaceError()
            // Connection alive check timer
            2 -> {
                socket.log("startConnectionAliveCheckTimer: ${socket.exitFlow}")
                if(socket.exitFlow){
                    socket.clearCallbacks()
                    socket.requestClose("force-reconnection")
                }
            }
            else -> {
                socket.mActivity.refreshUi()
                socket.mActivity.startNextUpload(socket)
            }
        }
    }
}
