// Stand-in for the Zoho SalesIQ (Mobilisten) SDK's upload/download progress of one message (not
// served).
package com.zoho.livechat.android.modules.messages.domain.entities

/** How far the file of message [messageId] has been transferred, in percent. */
data class MessageProgress(val messageId: String, val progressValue: Int)
