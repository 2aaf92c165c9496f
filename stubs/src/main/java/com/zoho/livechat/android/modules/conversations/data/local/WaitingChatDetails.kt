// Stand-in for the Zoho SalesIQ (Mobilisten) SDK's waiting-chat record (not served): the bot a
// triggered chat waits for, and the chat it belongs to.
package com.zoho.livechat.android.modules.conversations.data.local

data class WaitingChatDetails(
    val botId: String? = null,
    val botName: String? = null,
    /** Set once the wait for the bot timed out. */
    val isTimedOut: Boolean = false,
    val isHandedOff: Boolean = false,
    val chatId: String? = null,
    val departmentName: String? = null,
)
