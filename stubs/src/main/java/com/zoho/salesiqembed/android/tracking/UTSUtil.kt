// Stand-in for the Zoho SalesIQ (Mobilisten) SDK's visitor-tracking helper (not served): without
// the SDK there is no tracking session to update.
package com.zoho.salesiqembed.android.tracking

import com.zoho.livechat.android.modules.conversations.data.local.WaitingChatDetails

object UTSUtil {
    @JvmStatic
    fun f(details: WaitingChatDetails) {
    }

    /** Whether opening the chat waits for a widget-interaction trigger; without tracking it never does. */
    @JvmStatic
    fun shouldWaitForWidgetInteractionTrigger(): Boolean = false
}
