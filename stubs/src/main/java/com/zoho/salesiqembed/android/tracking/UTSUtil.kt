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

    /** How a bot-triggered action went. */
    enum class ActionState { Delayed }

    /** The custom actions the tracking session has for [botId]; without tracking there are none. */
    @JvmStatic
    fun getCustomActions(botId: String?): List<String>? = null

    /** Records [state] for the bot's triggered actions; without tracking there is nothing to record. */
    @JvmStatic
    fun updateBotTriggeredActionsList(botId: String?, state: ActionState, actions: List<String>?) {
    }
}
