/*
 * Holds one socket session whose collaborators (lock, listener, requests, timeout listener,
 * executor, queue, callback, timeout) are assigned from outside before connect. connect builds the
 * handshake and registers the connect request under CONNECT_ID. opened, closed or timedOut then
 * settle it, and timedOut acts only while the entry is still pending. Incoming frames go through
 * queue to one ResponseThread, which hands them in arrival order to the executor that runs the
 * callback.
 */
package client;

import com.zoho.livechat.android.utils.LiveChatUtil;

import handlers.ClientHandler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import listeners.ClientListener;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import requests.ConnectRequest;

import socket.WmsSocket;

/**
 * One PEX session with the chat server over a WebSocket. PexConnection fills in the fields and
 * calls connect(); socket events come back through listener, frames wait in queue for the
 * response thread, which hands them to callback on executor.
 */
public final class PexClient {
    /** Key of the connect request in requests and in the timeout listener. */
    private static final String CONNECT_ID = "pconnect";
    /** A ping every 30 seconds finds a dead connection that never reported its end. */
    private static final long PING_INTERVAL_S = 30L;

    /**
     * Sent as the authtype query parameter when not null.
     */
    public String authType;
    /** -1 while there is no connection, 0 while connecting, 1 once the socket is open. */
    public volatile int status;
    public Object lock;
    public ClientListener listener;
    /** Requests waiting for an answer, by id. */
    public ConcurrentHashMap<String, ConnectRequest> requests;
    public TimeoutListener timeoutListener;
    public ExecutorService executor;
    public LinkedBlockingQueue<String> queue;
    public ClientHandler callback;
    /** How long a request may wait for its answer, in milliseconds. */
    public long timeout;
    /** Read by OkHttp's threads, hence volatile. */
    public volatile WmsSocket socket;
    public ResponseThread responseThread;
    private OkHttpClient http;

    /**
     * Opens the socket to url (ws:// or wss://) with the request as query parameters and the
     * given headers; sid and key resume an earlier session when present. Throws
     * IllegalArgumentException for an address that is not a URL.
     */
    public void connect(String url, ConnectRequest request, Map<String, String> headers, String sid, String key) {
        // Serialises connects: the response thread and the HTTP client start once, and only one
        // caller at a time replaces socket.
        synchronized (lock) {
            if (responseThread == null) {
                responseThread = new ResponseThread(this);
                responseThread.start();
            }
            if (http == null) {
                // The connect timeout reuses the request timeout, so timeout must be set before
                // the first connect; later changes reach only the request deadlines.
                http = new OkHttpClient.Builder()
                        .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                        .pingInterval(PING_INTERVAL_S, TimeUnit.SECONDS)
                        .build();
            }
            // OkHttp takes ws(s) addresses as http(s) ones.
            HttpUrl.Builder address = HttpUrl.get(url.replaceFirst("^(?i)ws", "http")).newBuilder();
            if (authType != null) {
                address.addQueryParameter("authtype", authType);
            }
            // The request's own parameters come after authtype and before sid and key.
            request.addTo(address);
            if (sid != null) {
                address.addQueryParameter("sid", sid);
            }
            if (key != null) {
                address.addQueryParameter("key", key);
            }
            Request.Builder upgrade = new Request.Builder().url(address.build());
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // Null values are skipped because OkHttp's header() rejects null.
                if (header.getValue() != null) {
                    upgrade.header(header.getKey(), header.getValue());
                }
            }
            // Set after the map's headers, and header() replaces, so the request's agent wins over
            // one given in headers.
            if (request.userAgent != null) {
                upgrade.header("User-Agent", request.userAgent);
            }
            // Status and the pending entry are in place before the socket opens, so an open or a
            // failure reported at once finds them.
            status = 0;
            requests.put(CONNECT_ID, request);
            // The deadline counts from when the timeout thread takes the id, not from this call.
            timeoutListener.watch(CONNECT_ID);
            socket = new WmsSocket(http, upgrade.build(), listener);
            socket.open();
        }
    }

    /** The socket is open, which answers the connect request. */
    public void opened() {
        status = 1;
        // Removing the entry first makes a later timedOut for it return early.
        requests.remove(CONNECT_ID);
        timeoutListener.done(CONNECT_ID);
        callback.onConnect();
    }

    /** The connection ended. */
    public void closed() {
        // Also runs from timedOut after the entry is gone; remove and done then find nothing,
        // which is harmless.
        status = -1;
        requests.remove(CONNECT_ID);
        timeoutListener.done(CONNECT_ID);
        callback.onDisconnect();
    }

    /** A request got no answer in time; for the connect request the attempt is given up. */
    public void timedOut(String id) {
        // Any expired id that is still pending ends the session, not only the connect one; an id
        // already answered does nothing.
        if (requests.remove(id) == null) {
            return;
        }
        LiveChatUtil.log("PEX | " + id + " timed out");
        // Read once, because the volatile field can change between the null check and the call.
        WmsSocket current = socket;
        if (current != null) {
            current.release();
        }
        closed();
    }

    /** Takes frames from the client's queue and hands each to the callback on the executor. */
    public static final class ResponseThread extends Thread {
        private final PexClient client;
        /**
         * Volatile because stopProcessing runs on another thread.
         */
        private volatile boolean processing = true;

        ResponseThread(PexClient client) {
            super("PEXResponseThread");
            this.client = client;
            // It must not keep the process alive.
            setDaemon(true);
        }

        public void stopProcessing() {
            processing = false;
        }

        @Override
        public void run() {
            try {
                while (processing) {
                    // take blocks until a frame arrives, so stopProcessing alone ends the loop
                    // only after the next frame; an interrupt ends it at once.
                    String frame = client.queue.take();
                    // A frame taken after stopProcessing is dropped.
                    if (processing) {
                        client.executor.execute(() -> client.callback.onMessage(frame));
                    }
                }
            } catch (InterruptedException ignored) {
                // clearSession interrupts the thread to end it.
            }
        }
    }
}
