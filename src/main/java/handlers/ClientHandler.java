/*
 * Applies the PEX socket's life-cycle events to the static state in PexConnection and passes
 * incoming frames on. onConnect and onDisconnect set connectionState and eventHelper.active to
 * opposite values, so calls must alternate for that state to match the socket. onMessage only
 * forwards the text to app.chat2.WmsEventDispatcher.dispatch.
 */
package handlers;

import app.chat3.ConnectionState;
import app.chat3.PexConnection;
import app.chat3.PexEventHelper;

import com.zoho.livechat.android.utils.LiveChatUtil;

/**
 * Connection events of the PEX session, applied to PexConnection's state. kind is the code of the
 * merged handler; the PEX session uses 29.
 */
public final class ClientHandler {
    private final int kind;

    public ClientHandler(int kind) {
        this.kind = kind;
    }

    /** The socket is open: the connection is CONNECTED, retries start over and events flow. */
    public void onConnect() {
        PexConnection.connectionState = ConnectionState.CONNECTED;
        PexConnection.retryCount = 0;
        PexConnection.eventHelper.active = true;
        LiveChatUtil.log("PEX | CONNECTED");
    }

    /**
     * A frame from the chat server. The chat events it carries go to the message processing
     * (app.chat2.WmsEventDispatcher); the text is not logged, it holds user data.
     */
    public void onMessage(String frame) {
        LiveChatUtil.log("PEX | frame of " + frame.length() + " chars");
        app.chat2.WmsEventDispatcher.dispatch(frame);
    }

    /** The socket closed, failed or timed out: the next connect starts fresh. */
    public void onDisconnect() {
        PexConnection.connectionState = ConnectionState.DISCONNECTED;
        PexConnection.eventHelper.active = false;
        // Called after active is cleared, so it runs with events already switched off.
        PexEventHelper.onDisconnect();
    }
}
