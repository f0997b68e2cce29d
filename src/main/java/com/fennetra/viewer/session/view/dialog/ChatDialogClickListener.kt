package com.fennetra.viewer.session.view.dialog

import android.view.View
import com.fennetra.viewer.session.model.ChatData
import com.fennetra.viewer.session.utils.socket.SessionSocket
import com.fennetra.viewer.utils.ViewerUtils
import com.fennetra.viewer.utils.KeyUtils
import java.nio.ByteBuffer

class ChatDialogClickListener(
    private val dialog: ChatDialog,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> dialog.closeDialog()
            else -> {
                val message = KeyUtils.getTrimmedText(dialog.binding.edtChat)
                if (KeyUtils.containsUnknownScript(message)) {
                    dialog.binding.edtChat.error = "Emojis are not allowed"
                } else {
                    val session = SessionSocket
                    // Holding mSocketFunctions keeps the protocol code, the header and the body
                    // together, as long as every other sender locks the same object.
                    synchronized(SessionSocket.mSocketFunctions) {
                        // With "hé" the text sent is "hé\n". Its byte length is 4 because é takes
                        // two UTF-8 bytes, while its character count is 3.
                        val bufferSize: Int

                        val messageToSend = message + "\n"
                        val byteMessageToSend: ByteArray

                        try {
                            // Mac hosts expect the byte length, others the character count
                            if (ViewerUtils.isMacHost(session.hostDetail.hostOs)) {
                                byteMessageToSend = messageToSend.toByteArray(Charsets.UTF_8)
                                bufferSize = byteMessageToSend.size
                            } else {
                                bufferSize = messageToSend.length
                                byteMessageToSend = messageToSend.toByteArray(Charsets.UTF_8)
                            }

                            val byteMessageLength = ViewerUtils.intToBytes(bufferSize)
                            // Four header bytes (11, 0, 0, 0) followed by the length. intToBytes
                            // must return at most four bytes, or put throws and the catch below
                            // skips the send.
                            val byteBuffer = ByteBuffer.allocate(8)
                            byteBuffer.put(11.toByte())
                            byteBuffer.put(0.toByte())
                            byteBuffer.put(0.toByte())
                            byteBuffer.put(0.toByte())
                            byteBuffer.put(byteMessageLength)
                            // The protocol code goes out first, then the 8-byte header, then the
                            // UTF-8 body.
                            SessionSocket.sendProtocolCode(11)
                            val byteBufferArray = byteBuffer.array()
                            session.sendBytes(byteBufferArray)
                            session.sendBytes(byteMessageToSend)
                        }catch (e: Exception){
                            e.printStackTrace()
                        }
                    }

                    // This runs even when the send threw, because the exception is caught above.
                    // The local list then shows the message either way.
                    SessionSocket.pendingQueue.add(ChatData(message, 2, System.currentTimeMillis()))
                    dialog.notifyNewMessage()
                    // Clearing the field triggers ChatInputWatcher, which may send the -6 status.
                    dialog.binding.edtChat.setText("")
                }

            }
        }
    }
}
