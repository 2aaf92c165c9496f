/*
 * Sends a local broadcast on the "receivelivechat" action that tells receivers to refresh the
 * conversation whose id is carried in the "chid" extra.
 */
package app.chat.launch

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import livechat.init.InitHelper

object ChatRefreshBroadcaster {
    suspend fun broadcast(convId: String) {
        // The non-null assertion throws if no application can be resolved.
        val broadcastManager = LocalBroadcastManager.getInstance(InitHelper.resolveApplication()!!)
        val intent = Intent("receivelivechat").apply {
            putExtra("message", "refreshchat")
            putExtra("chid", convId)
        }
        broadcastManager.sendBroadcast(intent)
    }
}
