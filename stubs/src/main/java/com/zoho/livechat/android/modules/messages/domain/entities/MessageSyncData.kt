// Stand-in for the Zoho SalesIQ (Mobilisten) SDK's sync state of a conversation's history (not
// served).
package com.zoho.livechat.android.modules.messages.domain.entities

/** Whether newer messages remain to be fetched below, and whether the top of the history is reached. */
data class MessageSyncData(
    val hasMoreDataAvailableAtBottom: Boolean,
    val isAllMessagesReceivedFromTop: Boolean = false
)
