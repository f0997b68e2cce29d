/*
 * Runs one of three background jobs on its own thread, picked by switching_field. Mode 0 opens a
 * LAN session's main and sound sockets, either by connecting out or by accepting on listening
 * ports. It then sends the version handshake, checks the server's reply, authenticates and hands
 * over to the connection's read loop. Mode 1 reads typed messages from the sound socket and feeds
 * audio frames to the decoder and the activity, only while isRunning and authSucceeded, set by
 * mode 0, are both true. Any other mode sends a one-off HTTP ping built from a map of query
 * parameters.
 */
package com.fennetra.viewer.session.utils.socket;

import android.net.Uri;
import android.util.Log;

import com.fennetra.viewer.session.utils.sound.AudioDecoder;
import com.fennetra.viewer.session.view.activity.SessionActivity;
import com.fennetra.viewer.utils.KeyUtils;
import com.fennetra.viewer.utils.ViewerUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

public final class SocketWorkerThread extends Thread {
    // 0: LAN connect, 1: LAN sound loop, otherwise: ping with the query parameters held in target
    public final int switching_field;
    /**
     * Modes 0 and 1 cast this to LanConnection and change its sockets, streams and flags directly.
     * The ping mode casts it to a Map whose keys and values must be Strings, or the casts throw
     * before the request is made.
     */
    public final Object target;

    @Override
    public final void run() {
        Object obj;
        Uri.Builder builder;
        Map map;
        int capacity;
        String url;
        String message;
        switch (this.switching_field) {
            case 0:
                obj = this.target;
                try {
                    boolean connected = false;
                    ViewerUtils.log("LAN -> Skip LAN flow ? " + ((LanConnection) obj).isReconnecting, "LAN Socket");
                    // A reconnect skips socket setup entirely and reports failure; the second
                    // phase below still runs, but its flag check decides whether anything is read.
                    if (((LanConnection) obj).isReconnecting) {
                        ((LanConnection) obj).onHandshakeFailed();
                    } else {
                        // soundEnabled selects the outgoing flow: connect to serverAddress on port
                        // pendingFlag with a 2000 ms timeout, then open the sound socket on
                        // pendingFlag + 10, for example 5900 and then 5910. A connect timeout
                        // throws and lands in the catch below.
                        if (((LanConnection) obj).soundEnabled) {
                            ((LanConnection) obj).socket = new Socket();
                            LanConnection client = ((LanConnection) obj);
                            client.socket.connect(new InetSocketAddress(client.serverAddress, client.pendingFlag), 2000);
                            ViewerUtils.log("LAN -> New Flow is connected ? " + ((LanConnection) obj).socket.isConnected(), "LAN Socket");
                            if (((LanConnection) obj).socket.isConnected()) {
                                // Mac hosts get a 200 ms pause between the two connects.
                                if (ViewerUtils.isMacHost(client.hostDetail.getHostOs())) {
                                    sleep(200);
                                }
                                ((LanConnection) obj).soundSocket = new Socket();
                                LanConnection audioClient = ((LanConnection) obj);
                                audioClient.soundSocket.connect(new InetSocketAddress(audioClient.serverAddress, audioClient.pendingFlag + 10), 2000);
                            }
                        } else {
                            // The other flow listens instead: it accepts one peer on pendingFlag,
                            // closes that listener, then accepts the sound peer on pendingFlag +
                            // 10. Each accept blocks with no timeout.
                            ServerSocket serverSocket;
                            serverSocket = new ServerSocket(((LanConnection) obj).pendingFlag);
                            ((LanConnection) obj).socket = serverSocket.accept();
                            KeyUtils.writeLog(" LAN -> Old flow is connected ?" + ((LanConnection) obj).socket.isConnected());
                            if (((LanConnection) obj).socket.isConnected()) {
                                serverSocket.close();
                                serverSocket = new ServerSocket(((LanConnection) obj).pendingFlag + 10);
                                ((LanConnection) obj).soundSocket = serverSocket.accept();
                                KeyUtils.writeLog(" LAN Audio Socket connected? " + ((LanConnection) obj).soundSocket.isConnected());
                                if (((LanConnection) obj).soundSocket.isConnected()) {
                                    serverSocket.close();
                                    serverSocket.close();
                                }
                            }
                        }
                        // Success needs the main socket connected and the sound socket either null
                        // or connected. isRunning records the result for the read phase below and
                        // for the sound loop.
                        if (((LanConnection) obj).socket.isConnected() && (((LanConnection) obj).soundSocket == null || ((LanConnection) obj).soundSocket.isConnected())) {
                            connected = true;
                        }
                        ((LanConnection) obj).isRunning = connected;
                        ViewerUtils.log("LAN ->  is LAN success ? " + ((LanConnection) obj).isRunning, "LAN Socket");
                        // setSoTimeout takes milliseconds, so each blocking read on the main
                        // stream gives up after resolutionIndex ms with a timeout exception.
                        if (((LanConnection) obj).isRunning) {
                            ((LanConnection) obj).socket.setTcpNoDelay(true);
                            ((LanConnection) obj).socket.setKeepAlive(false);
                            ((LanConnection) obj).socket.setSoTimeout(((LanConnection) obj).resolutionIndex);
                            ((LanConnection) obj).inputStream = new DataInputStream(((LanConnection) obj).socket.getInputStream());
                            ((LanConnection) obj).outputStream = new DataOutputStream(((LanConnection) obj).socket.getOutputStream());
                            // Sound streams are opened only when a sound socket exists and is
                            // connected.
                            if (((LanConnection) obj).soundSocket != null && ((LanConnection) obj).soundSocket.isConnected()) {
                                ((LanConnection) obj).soundInputStream = new DataInputStream(((LanConnection) obj).soundSocket.getInputStream());
                                ((LanConnection) obj).soundOutputStream = new DataOutputStream(((LanConnection) obj).soundSocket.getOutputStream());
                            }
                            // Only the outgoing flow sends the handshake; the listening flow goes
                            // to onHandshakeFailed once its streams are open.
                            if (!((LanConnection) obj).soundEnabled) {
                                ((LanConnection) obj).onHandshakeFailed();
                            } else {
                                // The first message encodes protocolVersion. Below 10 it is sent
                                // as its own decimal text, so 7 sends "7"; 10 to 13 map to "1" to
                                // "4", and 14 or higher sends "5". For example, 12 passes the
                                // >=10, >=11 and >=12 checks but fails >=13, so it sends "3".
                                int protocolV5 = ((LanConnection) obj).protocolVersion;
                                if (protocolV5 >= 10) {
                                    if (protocolV5 >= 11) {
                                        if (protocolV5 >= 12) {
                                            if (protocolV5 >= 13) {
                                                if (protocolV5 >= 14) {
                                                    ((LanConnection) obj).writeMessage("5".getBytes());
                                                } else {
                                                    ((LanConnection) obj).writeMessage("4".getBytes());
                                                }
                                            } else {
                                                ((LanConnection) obj).writeMessage("3".getBytes());
                                            }
                                        } else {
                                            ((LanConnection) obj).writeMessage("2".getBytes());
                                        }
                                    } else {
                                        ((LanConnection) obj).writeMessage("1".getBytes());
                                    }
                                } else {
                                    LanConnection versionConnection = ((LanConnection) obj);
                                    versionConnection.writeMessage(String.valueOf(versionConnection.protocolVersion).getBytes());
                                }
                                // Next go the buffer built from screenIndex and protocolVersion,
                                // then a fixed "4". All three writes are sent in this order before
                                // any reply is read.
                                LanConnection lan = (LanConnection) obj;
                                int screenIndex = lan.screenIndex;
                                int protocolV5_2 = lan.protocolVersion;
                                lan.writeMessage(lan.buildHandshakeBuffer(screenIndex, protocolV5_2));
                                ((LanConnection) obj).writeMessage("4".getBytes());
                                ViewerUtils.log("LAN -> init data sent", "LAN Socket");
                                // The server answers with 12 bytes, read in full. A first byte of
                                // zero or less counts as no valid version message, and byte 6 is
                                // logged as the server major.
                                byte[] b = new byte[12];
                                LanConnection reader = (LanConnection) obj;
                                reader.readFully(b);
                                KeyUtils.writeLog(" LAN -> Server Major : " + b[6]);
                                if (b[0] <= 0) {
                                    KeyUtils.writeLog(" LAN -> Did not get the valid version message. ");
                                    ((LanConnection) obj).onHandshakeFailed();
                                } else {
                                    ((LanConnection) obj).getAuthHandler().parseVersionMessage(b);
                                    // The major is taken from SessionSocket's companion after the
                                    // reply has been parsed. Accepted values are 3, 4, 6, 7 and 8,
                                    // so 5 or 9 fails the handshake.
                                    int major = SessionSocket.Companion.getServerMajor();
                                    if (major >= 3 && major <= 8 && major != 5) {
                                        // streamActive is set before authenticate runs and
                                        // awaitingLan is cleared after it returns. Only a
                                        // successful authentication goes on to onAuthenticated.
                                        KeyUtils.writeLog(" LAN -> Server Major in expected range");
                                        ((LanConnection) obj).streamActive = true;
                                        ((LanConnection) obj).authenticate();
                                        ((LanConnection) obj).activity.awaitingLan = false;
                                        if (((LanConnection) obj).authSucceeded) ((SessionSocket) obj).onAuthenticated();
                                    } else {
                                        KeyUtils.writeLog(" LAN -> Server major not in expected range");
                                        ((LanConnection) obj).onHandshakeFailed();
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception exception) {
                    // Any exception during setup, including a connect timeout, clears
                    // authSucceeded so the read phase below is skipped, and then reports failure.
                    exception.printStackTrace();
                    KeyUtils.writeLog(" LAN -> ConnectLAN method exception");
                    ((LanConnection) obj).authSucceeded = false;
                    ((LanConnection) obj).onHandshakeFailed();
                }
                // This second phase is reached after success and failure alike, and proceeds only
                // when isRunning and authSucceeded are both true.
                obj = this.target;
                try {
                    if (((LanConnection) obj).isRunning && ((LanConnection) obj).authSucceeded) {
                        // The audio decoder is created and started here only if none exists yet;
                        // an existing one is reused.
                        if (((LanConnection) obj).soundPlayer == null) {
                            ((LanConnection) obj).soundPlayer = new AudioDecoder();
                            ((LanConnection) obj).soundPlayer.start();
                        }
                        // The main read loop runs on this thread. An exception escaping it is
                        // reported through onHandshakeFailed.
                        LanConnection.readLoop((LanConnection) obj);
                    }
                    break;
                } catch (Exception exception) {
                    exception.printStackTrace();
                    ((LanConnection) obj).onHandshakeFailed();
                }
                break;
            // Mode 1, the sound loop, is also the mode set by the named constructor.
            case 1:
                obj = this.target;
                try {
                    // Each message starts with one type byte. Session, connection and interrupt
                    // state are re-checked before every type read.
                    byte[] buffer = new byte[1];
                    while (SessionActivity.isSessionActive && ((LanConnection) obj).isRunning && ((LanConnection) obj).authSucceeded && !isInterrupted()) {
                        LanConnection.readSoundMessage((LanConnection) obj, buffer);
                        // Checked after every read, so a close flagged during a blocking read
                        // takes effect once that read returns.
                        if (((LanConnection) obj).singleByte[0] == -1 || SessionSocket.sessionClosedByHost || ((LanConnection) obj).closing) {
                            KeyUtils.writeLog("LAN ->  While sound loop exiting " + buffer[0]);
                            return;
                        }
                        // Type 65 carries an audio frame: a 16-byte header followed by the frame
                        // bytes.
                        if (buffer[0] == 65) {
                            LanConnection connection;
                            long soundTimeOut;
                            long timestamp;
                            // While paused, the length is the first 4 header bytes read through
                            // bytesToUnsignedInt and bytes 4 to 7 are ignored. Otherwise the first
                            // 8 bytes are read as a long. The timestamp is bytes 8 to 15 in both
                            // layouts.
                            if (((LanConnection) obj).isPaused) {
                                byte[] header = new byte[16];
                                connection = ((LanConnection) obj);
                                LanConnection.readSoundMessage(connection, header);
                                byte[] first = new byte[4];
                                byte[] second = new byte[8];
                                System.arraycopy(header, 0, first, 0, 4);
                                soundTimeOut = ViewerUtils.bytesToUnsignedInt(first, true);
                                System.arraycopy(header, 8, second, 0, 8);
                                timestamp = ViewerUtils.bytesToLong(second);
                            } else {
                                byte[] header = new byte[16];
                                connection = ((LanConnection) obj);
                                LanConnection.readSoundMessage(connection, header);
                                byte[] first = new byte[8];
                                System.arraycopy(header, 0, first, 0, 8);
                                soundTimeOut = ViewerUtils.bytesToLong(first);
                                System.arraycopy(header, 8, first, 0, 8);
                                timestamp = ViewerUtils.bytesToLong(first);
                            }
                            LanConnection frameConnection = (LanConnection) obj;
                            // The frame is read in full even when it will not be decoded, which
                            // keeps the stream aligned on the next type byte.
                            int frameLength = (int) soundTimeOut;
                            byte[] frame = new byte[frameLength];
                            LanConnection.readSoundMessage(frameConnection, frame);
                            // Starts a decoder here if none exists yet.
                            if (((LanConnection) obj).soundPlayer == null && ((LanConnection) obj).soundPlayer == null) {
                                ((LanConnection) obj).soundPlayer = new AudioDecoder();
                                ((LanConnection) obj).soundPlayer.start();
                            }
                            // Frames of 10 bytes or fewer are read but dropped, so a 10-byte frame
                            // is skipped and an 11-byte one is decoded. Decoded frames then go to
                            // the activity with the same timestamp.
                            if (((LanConnection) obj).soundPlayer != null && frameLength > 10) {
                                ((LanConnection) obj).soundPlayer.decodeFrame(frame, frameLength, timestamp);
                                ((LanConnection) obj).activity.onAudioFrame(frame, timestamp);
                            }
                        } else if (buffer[0] == 60) {
                            ((LanConnection) obj).writeSoundMessage(new byte[]{60});
                            ((LanConnection) obj).writeSoundMessage(new byte[]{60, 114});
                        }
                    }
                } catch (Exception e) {
                    // Any read or decode failure ends the loop and the thread. It is only logged;
                    // the connection is not notified here.
                    message = e.getMessage();
                    StringBuilder sb = new StringBuilder();
                    sb.append(" Remote sound thread exception: ");
                    sb.append(message);
                    Log.e("LAN Socket", sb.toString());
                    e.printStackTrace();
                }
                break;
            // Any other mode pings a fixed URL, appending each map entry as a query parameter in
            // the map's iteration order.
            default:
                builder = Uri.parse("https://pagead2.googlesyndication.com/pagead/gen_204?id=gmob-apps").buildUpon();
                map = (Map) this.target;
                Iterator iterator = map.keySet().iterator();
                while (iterator.hasNext()) {
                    String str = (String) iterator.next();
                    builder.appendQueryParameter(str, (String) map.get(str));
                }
                url = builder.build().toString();
                try {
                    // getResponseCode sends the request and waits for the reply. Only codes
                    // outside 200 to 299 are logged, and the finally block disconnects in every
                    // case.
                    HttpURLConnection urlc = (HttpURLConnection) new URL(url).openConnection();
                    try {
                        int responseCode = urlc.getResponseCode();
                        if (responseCode < 200 || responseCode >= 300) {
                            // The builder is pre-sized to the URL length plus 65, for example 165
                            // for a 100-character URL; StringBuilder grows if that is too short.
                            capacity = String.valueOf(url).length() + 65;
                            Log.w("HttpUrlPinger", new StringBuilder(capacity).append("Received non-success response code ").append(responseCode).append(" from pinging URL: ").append(url).toString());
                        }
                    } finally {
                        urlc.disconnect();
                    }
                } catch (IndexOutOfBoundsException indexOutOfBoundsException) {
                    // An IndexOutOfBoundsException is logged as a URL parse error, while I/O and
                    // other runtime failures are logged as ping errors. Nothing is rethrown.
                    message = indexOutOfBoundsException.getMessage();
                    Log.w("HttpUrlPinger", "Error while parsing ping URL: " + url + ". " + message, indexOutOfBoundsException);
                } catch (IOException | RuntimeException exception) {
                    message = exception.getMessage();
                    Log.w("HttpUrlPinger", "Error while pinging URL: " + url + ". " + message, exception);
                }
                break;
        }
    }

    /**
     * i picks the mode and obj must match it: a LanConnection for 0 or 1, a String-to-String map
     * otherwise. The thread keeps its default name.
     */
    public SocketWorkerThread(Object obj, int i) {
        this.switching_field = i;
        this.target = obj;
    }

    /**
     * Names the thread "Rpc Sound" and fixes mode 1, so run() enters the sound loop, which casts
     * sessionSocket to LanConnection.
     */
    public SocketWorkerThread(SessionSocket sessionSocket) {
        super("Rpc Sound");
        this.switching_field = 1;
        this.target = sessionSocket;
    }
}
