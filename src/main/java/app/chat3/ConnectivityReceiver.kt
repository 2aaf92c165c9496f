/*
 * On a network-change broadcast, restarts the chat setup. This happens only when the chat has been
 * initialized and the network reports available; otherwise it does nothing.
 */
package app.chat3

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.chat.ChatFlags

/**
 * Registered by the chat's start-up for network changes: when the network is back, the chat's live
 * connection is started again (it stays down while there is none).
 */
class ConnectivityReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (ChatFlags.isInitialized() && ChatFlags.isNetworkAvailable()) {
            sdk.ChatSdkSetup.start()
        }
    }
}
