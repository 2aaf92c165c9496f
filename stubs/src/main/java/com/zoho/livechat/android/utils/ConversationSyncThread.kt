// Stand-in for the Zoho SalesIQ (Mobilisten) SDK's conversation sync thread (not served): without
// the SDK there are no conversations on the server to sync.
package com.zoho.livechat.android.utils

class ConversationSyncThread(private val visitorId: String?, private val forceSync: Boolean) : Thread() {
    override fun run() {
        LiveChatUtil.log("Conversation sync skipped for $visitorId: no chat SDK")
    }
}
