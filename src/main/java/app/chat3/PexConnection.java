/*
 * Static holder for one shared push-connection client and its state flags. connect builds the
 * client on first use and opens a socket only from DISCONNECTED with a stored anonymous id, moving
 * the state to CONNECTING. disconnect, stopTimers and clearSession undo this in steps: closing the
 * socket, cancelling the timeout timer, and dropping the session ids and system properties. State
 * lives in static fields that all methods read and write, and only connect is synchronized.
 */
package app.chat3;

import requests.ConnectRequest;

import listeners.ClientListener;

import android.content.SharedPreferences;
import android.util.Log;

import handlers.ClientHandler;

import kotlin.jvm.functions.Function1;

import client.PexClient;
import client.TimeoutListener;

import sdk.ChatSdkSetup;

import socket.WmsSocket;

import tracker.TimeoutTracker;

import com.zoho.livechat.android.utils.J_2;
import com.zoho.livechat.android.utils.LiveChatUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;

import app.chat.ChatFlags;

public abstract class PexConnection {
    /**
     * Created in the static block below; disconnect sets it inactive.
     */
    public static final PexEventHelper eventHelper;
    /**
     * 2097152 bytes is 2 × 1024 × 1024, sent as the x-pex-bw header on every connect attempt.
     */
    public static final Long MAX_BANDWIDTH = 2097152L;
    /**
     * Five delays in milliseconds, from 5000 (5 s) up to 900000 (15 min).
     */
    public static final List<Long> RETRY_DELAYS = Arrays.asList(5000L, 15000L, 30000L, 60000L, 900000L);
    public static PexClient session;
    /**
     * connect only starts an attempt from DISCONNECTED and sets CONNECTING before calling the
     * client; a failed or skipped attempt sets it back to DISCONNECTED.
     */
    public static ConnectionState connectionState = ConnectionState.DISCONNECTED;
    public static Timer timeoutTimer;
    /**
     * Set by stopTimers and cleared when a connect attempt starts or resume runs.
     */
    public static boolean stopped = false;
    public static int retryCount = 0;
    /**
     * Passed to the client on connect and nulled by clearSession, together with sessionKey.
     */
    public static String sessionId = null;
    public static String sessionKey = null;
    public static boolean reconnectPending = false;

    static {
        // The helper starts inactive and gets a one-thread pool, so tasks given to it run one
        // after another in submission order.
        PexEventHelper helper = new PexEventHelper();
        helper.active = false;
        helper.eventNames = new ArrayList<>(Arrays.asList("acctranschat", "addsupportrep", "acceptforward",
                "forwardsupport", "joinsupport", "transchat", "reopen", "missed", "updatechatparticipant",
                "desktopsharing"));
        helper.executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);
        eventHelper = helper;
    }

    /**
     * Interrupts and stops the response thread, releases the socket, then forgets the session ids
     * and the sid, xa, insid and pnskey system properties. Any error while stopping the thread or
     * socket is logged and the ids are still cleared; the client object itself stays in session
     * for reuse.
     */
    public static void clearSession() {
        PexClient pexClient = session;
        if (pexClient != null) {
            try {
                if (pexClient.responseThread != null) {
                    LiveChatUtil.log("WMS, Response thread interrupted");
                    pexClient.responseThread.interrupt();
                    pexClient.responseThread.stopProcessing();
                    pexClient.responseThread = null;
                }
                WmsSocket wsClient = pexClient.socket;
                if (wsClient != null) {
                    wsClient.release();
                }
            } catch (Throwable e) {
                LiveChatUtil.log(e);
            }
        }
        sessionId = null;
        sessionKey = null;
        System.clearProperty("sid");
        System.clearProperty("xa");
        System.clearProperty("insid");
        System.clearProperty("pnskey");
        LiveChatUtil.log("WMS, Session cleared");
    }

    /**
     * Builds the shared client and its timeout threads once, then starts a connection only when no
     * socket is active, state is DISCONNECTED and an "annonid" is stored. One caller at a time: the chat screen
     * calls it from several background threads, which could all find no connection and each open one.
     */
    public static synchronized void connect() {
        // First call only: builds the client, its request map and executors, and starts the
        // timeout listener and tracker threads; later calls reuse it.
        if (session == null) {
            PexClient pexClient = new PexClient();
            pexClient.authType = "IAMAGENTTICKET";
            pexClient.status = -1;
            pexClient.lock = new Object();
            pexClient.listener = new ClientListener(pexClient, 27);
            pexClient.requests = new ConcurrentHashMap(500, 0.8F, 32);
            TimeoutListener pexTimeoutListener = new TimeoutListener("PEXTimeOutListener-queue");
            pexTimeoutListener.queue = new LinkedBlockingQueue();
            // Access-ordered map (third argument true), so iteration runs from the least to the
            // most recently used entry.
            pexTimeoutListener.entries = new LinkedHashMap(100, 0.75F, true);
            pexTimeoutListener.start();
            new TimeoutTracker(pexTimeoutListener, "PEXTimeOutListener-tracker").start();
            pexTimeoutListener.client = pexClient;
            pexClient.timeoutListener = pexTimeoutListener;
            pexClient.executor = Executors.newFixedThreadPool(20);
            pexClient.queue = new LinkedBlockingQueue();
            session = pexClient;
            pexClient.callback = new ClientHandler(29);
        }
        if (timeoutTimer == null) {
            timeoutTimer = new Timer();
        }
        if (!isSessionAlive()) {
            // The socket is not active here; an attempt left in CONNECTING keeps that state, so
            // the DISCONNECTED check below skips it and no second connection is opened.
            if (connectionState == ConnectionState.CONNECTING) {
                stopped = false;
            }
            // A scheduled reconnect is replaced by a fresh attempt: the timer is cancelled,
            // retries reset and the state dropped to DISCONNECTED so the check below passes.
            if (connectionState == ConnectionState.RECONNECT) {
                reconnectPending = false;
                Timer timer = timeoutTimer;
                if (timer != null) {
                    timer.cancel();
                    timeoutTimer.purge();
                }
                retryCount = 0;
                connectionState = ConnectionState.DISCONNECTED;
            }
            SharedPreferences preferences = ChatFlags.getPreferences();
            System.setProperty("enablelog", "false");
            if (preferences != null && connectionState == ConnectionState.DISCONNECTED && preferences.contains("annonid")) {
                connectionState = ConnectionState.CONNECTING;
                reconnectPending = false;
                stopped = false;
                String annonid = preferences.getString("annonid", null);
                System.setProperty("pex.prd", "LD");
                System.setProperty("pex.config", "15");
                HashMap<String, String> headers = new HashMap<>();
                headers.put("X-Pex-Agent", ChatFlags.getAgent(false));
                headers.put("x-pex-bw", MAX_BANDWIDTH.toString());
                headers.put("x-appkey", J_2.b());
                // Copied to system properties only when stored; clearSession removes both again.
                if (preferences.contains("insid")) {
                    System.setProperty("insid", preferences.getString("insid", null));
                }
                if (preferences.contains("pnskey")) {
                    System.setProperty("pnskey", preferences.getString("pnskey", null));
                }
                String accountName = J_2.a();
                ConnectRequest request = new ConnectRequest();
                request.params = new Hashtable();
                request.account = accountName;
                request.type = 5;
                String bundle = J_2.c();
                ((Hashtable) request.params).put("bundleid", bundle);
                String useragent = null;
                try {
                    useragent = "Android";
                } catch (Exception ignored) {
                }
                ((Hashtable) request.params).put("useragent", useragent);
                request.userAgent = useragent;
                request.anonId = annonid;
                request.visitorName = LiveChatUtil.getVisitorName();
                // 60 * 1000 ms gives a 60 second timeout.
                session.timeout = 60 * 1000L;
                try {
                    if (getServerUrl() != null && !getServerUrl().equalsIgnoreCase("wss://")) {
                        session.connect(getServerUrl() + "/pconnect", request, headers, sessionId, sessionKey);
                        LiveChatUtil.log("PEX | PCONNECT INIT");
                    } else {
                        connectionState = ConnectionState.DISCONNECTED;
                    }
                } catch (Exception e) {
                    connectionState = ConnectionState.DISCONNECTED;
                    LiveChatUtil.log(e);
                }
            }
        }
    }

    /**
     * Closes the socket but keeps the client and ids, so connect can reopen with the same
     * sessionId and sessionKey. The timer stop and event helper deactivation happen even with no
     * session.
     */
    public static void disconnect() {
        eventHelper.active = false;
        LiveChatUtil.log("PEX | disconnect");
        stopTimers();
        try {
            if (session != null) {
                connectionState = ConnectionState.DISCONNECTED;
                WmsSocket wsClient = session.socket;
                if (wsClient != null) {
                    wsClient.close();
                }
            }
        } catch (Exception e) {
            LiveChatUtil.log(e);
        }
    }

    public static String getServerUrl() {
        if (ChatFlags.getPreferences() != null) {
            // An address that names its scheme (ws:// of the local chat server replacement) is used as it is.
            String stored = ChatFlags.getPreferences().getString("wms_server_url", "");
            if (stored.startsWith("ws://") || stored.startsWith("wss://")) {
                return stored;
            }
            return "wss://" + ChatFlags.getPreferences().getString("wms_server_url", "");
        }
        return null;
    }

    /**
     * True only when a client exists, it has a socket and that socket reports active; any
     * exception counts as not alive.
     */
    public static boolean isSessionAlive() {
        try {
            PexClient pexClient = session;
            if (pexClient != null) {
                WmsSocket wsClient = pexClient.socket;
                return wsClient != null ? wsClient.isActive() : false;
            }
        } catch (Exception e) {
            LiveChatUtil.log(e);
        }
        return false;
    }

    public static boolean isConnected() {
        // Returns true only when the state is CONNECTED and the socket is active.
        return connectionState == ConnectionState.CONNECTED && isSessionAlive();
    }

    /**
     * Does nothing when DISCONNECTED. Otherwise it resumes the socket, invokes the pending
     * one-shot callback with true and clears it so it fires once; exceptions go to the Android
     * log.
     */
    public static void resume() {
        try {
            if (connectionState != ConnectionState.DISCONNECTED) {
                stopped = false;
                WmsSocket wsClient = session.socket;
                if (wsClient != null) {
                    wsClient.resume();
                }
                LiveChatUtil.log("PEX | RESUME");
                Boolean bool = Boolean.TRUE;
                final com.onesignal.b_2 recordPositionListener = ChatSdkSetup.callbackHolder;
                if (((Function1<Boolean, ?>) recordPositionListener.b) != null) {
                    ((Function1<Boolean, ?>) recordPositionListener.b).invoke(bool);
                    recordPositionListener.b = null;
                }
            }
        } catch (Exception exp) {
            Log.e("ZohoLiveDesk", exp.toString());
        }
    }

    /**
     * Marks the connection stopped, cancels the timeout timer's scheduled tasks and resets the
     * retry count to 0.
     */
    public static void stopTimers() {
        stopped = true;
        Timer timer = timeoutTimer;
        if (timer != null) {
            timer.cancel();
            timeoutTimer.purge();
        }
        retryCount = 0;
    }
}
