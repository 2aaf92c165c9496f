/*
 * States the shared connection moves through, kept in PexConnection.connectionState.
 */
package app.chat3;

public enum ConnectionState {

    CONNECTING,
    DISCONNECTED,
    RECONNECT,
    CONNECTED
}
