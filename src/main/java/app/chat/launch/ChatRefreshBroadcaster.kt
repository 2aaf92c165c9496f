package app.chat.launch

import android.content.Intent
import livechat.init.InitHelper

object ChatRefreshBroadcaster {
    suspend fun broadcast(convId: String) {
        // Receivers listening for "receivelivechat" see the "refreshchat" message with the chat id
        // under "chid".
        val broadcastManager = m2.b_2.a(InitHelper.resolveApplication()!!)
        val intent = Intent("receivelivechat").apply {
            putExtra("message", "refreshchat")
            putExtra("chid", convId)
        }
        broadcastManager.c(intent)
    }
}
