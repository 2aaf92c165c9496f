/*
 * Receives OkHttp WebSocket callbacks for a PexClient and forwards them only when they come from
 * the socket the client holds now, so late callbacks of a replaced socket are dropped. Opening
 * calls client.opened, and text frames go onto client.queue. Closing and failure both go through
 * ended, which calls client.closed only when the client's socket agrees to detach that connection.
 */
package listeners;

import androidx.annotation.NonNull;

import client.PexClient;

import com.zoho.livechat.android.utils.LiveChatUtil;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import socket.WmsSocket;

/**
 * Socket events of a PEX client, passed on only when they come from the client's live
 * connection. kind is the code of the merged listener; the PEX session uses 27.
 */
public final class ClientListener extends WebSocketListener {
    private final PexClient client;
    private final int kind;

    public ClientListener(PexClient client, int kind) {
        this.client = client;
        this.kind = kind;
    }

    @Override
    public void onOpen(@NonNull WebSocket webSocket, @NonNull Response response) {
        // Read once into a local, so the null check and isCurrent use the same value even if
        // client.socket is replaced meanwhile.
        WmsSocket socket = client.socket;
        if (socket != null && socket.isCurrent(webSocket)) {
            client.opened();
        }
    }

    /** Frames wait in the client's queue for its response thread. */
    @Override
    public void onMessage(@NonNull WebSocket webSocket, @NonNull String text) {
        WmsSocket socket = client.socket;
        if (socket != null && socket.isCurrent(webSocket)) {
            client.queue.offer(text);
        }
    }

    /** The server is closing: answer with a normal close so the connection ends cleanly. */
    @Override
    public void onClosing(@NonNull WebSocket webSocket, int code, @NonNull String reason) {
        // Unlike the other callbacks, this one answers any closing socket, not only the current
        // one.
        webSocket.close(1000, null);
    }

    @Override
    public void onClosed(@NonNull WebSocket webSocket, int code, @NonNull String reason) {
        ended(webSocket);
    }

    @Override
    public void onFailure(@NonNull WebSocket webSocket, @NonNull Throwable t, Response response) {
        // response may be null when the failure came before any reply.
        LiveChatUtil.log(t);
        ended(webSocket);
    }

    private void ended(WebSocket webSocket) {
        WmsSocket socket = client.socket;
        // Normal closing and failure both end here, so client.closed has a single path.
        if (socket != null && socket.detach(webSocket)) {
            client.closed();
        }
    }
}
