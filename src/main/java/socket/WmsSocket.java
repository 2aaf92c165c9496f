/*
 * Wraps one OkHttp WebSocket request and listener, so callers can open, pause, resume and drop the
 * connection through a single object. Every method is synchronized on the instance. The webSocket
 * field marks the current connection: open sets it, hold and release clear it, and detach clears
 * it when the listener reports that the current connection ended. Listener callbacks should test
 * their WebSocket with isCurrent or detach first, because a connection replaced by open or cleared
 * by hold may still deliver events.
 */
package socket;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * The WebSocket of a PEX session. hold() closes the live connection while the app is in the
 * background but keeps its request, so resume() opens it again without a new connect. Events of
 * a connection closed by hold() or release() are no longer this socket's (see isCurrent).
 */
public final class WmsSocket {
    private final OkHttpClient http;
    private final Request request;
    private final WebSocketListener listener;
    private WebSocket webSocket;
    /**
     * Only hold sets this; open, close and release clear it, so resume reopens just once per hold.
     */
    private boolean held;

    public WmsSocket(OkHttpClient http, Request request, WebSocketListener listener) {
        this.http = http;
        this.request = request;
        this.listener = listener;
    }

    /** Opens the connection; its events reach the listener. */
    public synchronized void open() {
        held = false;
        webSocket = http.newWebSocket(request, listener);
    }

    /** True while the connection is being opened or is open; a held socket is not active. */
    public synchronized boolean isActive() {
        return webSocket != null;
    }

    /** True when an event comes from this socket's live connection. */
    public synchronized boolean isCurrent(WebSocket source) {
        return source != null && source == webSocket;
    }

    /**
     * Forgets the live connection after the server closed it or it failed. Returns false for an
     * older connection, whose end is not news.
     */
    public synchronized boolean detach(WebSocket source) {
        if (!isCurrent(source)) {
            return false;
        }
        webSocket = null;
        return true;
    }

    /** Closes the live connection quietly and remembers to open it again on resume(). */
    public synchronized void hold() {
        // With no live connection there is nothing to hold, so held stays false and a later resume
        // does nothing.
        if (webSocket != null) {
            held = true;
            webSocket.close(1000, "hold");
            webSocket = null;
        }
    }

    /** Opens the connection again after hold(); otherwise does nothing. */
    public synchronized void resume() {
        if (held) {
            open();
        }
    }

    /** Closes the connection normally; the listener reports the close. */
    public synchronized void close() {
        held = false;
        if (webSocket != null) {
            // The field is kept, so when the listener's close callback passes this connection to
            // detach, it still matches and is cleared.
            webSocket.close(1000, null);
        }
    }

    /** Drops the connection at once, without a report. */
    public synchronized void release() {
        held = false;
        if (webSocket != null) {
            webSocket.cancel();
            webSocket = null;
        }
    }
}
