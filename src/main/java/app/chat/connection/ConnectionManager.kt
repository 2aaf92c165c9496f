/*
 * Passes the chat screen's connection needs on to PexConnection: reading its current session and
 * asking it to connect.
 */
package app.chat.connection

import app.chat3.PexConnection
import client.PexClient

/** The chat screen's view of the PEX live connection. */
object ConnectionManager {
    /** The live PEX session, or null while none is open. */
    @JvmStatic
    val activeSession: PexClient?
        get() = PexConnection.session

    /** Opens the PEX connection; PexConnection starts one only when none is active. */
    @JvmStatic
    fun connect() {
        PexConnection.connect()
    }
}
