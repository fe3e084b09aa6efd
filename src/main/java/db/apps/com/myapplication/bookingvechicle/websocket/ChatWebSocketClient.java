/*
 * Only logs the connection's open, close and error events under the tag WebSocket; onMessage stays
 * abstract, so each subclass supplies the message handling. Java-WebSocket runs these callbacks on
 * its own thread, not the main thread.
 */
package db.apps.com.myapplication.bookingvechicle.websocket;

import android.util.Log;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;

/**
 * WebSocket client to the booking server; the caller says what to do with each message.
 */
public abstract class ChatWebSocketClient extends WebSocketClient {

    public ChatWebSocketClient(URI serverUri) {
        super(serverUri);
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {
        Log.i("WebSocket", "Connected to " + getURI());
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        Log.i("WebSocket", "Closed: " + reason);
    }

    @Override
    public void onError(Exception ex) {
        // getMessage can be null, and then the log reads "Error: null".
        Log.e("WebSocket", "Error: " + ex.getMessage());
    }
}
