/*
 * After a 10-second delay, a bot-triggered wait is treated as timed out. A debug record naming the
 * bot is logged, the bot's custom actions are marked as Delayed and the message input is
 * re-enabled.
 */
package app.chat.ui

import com.zoho.livechat.android.modules.conversations.data.local.WaitingChatDetails
import com.zoho.salesiqembed.android.tracking.UTSUtil
import debuginfodata.DebugInfoData
import kotlinx.coroutines.delay
import org.json.JSONObject

suspend fun WaitingTimeoutCoroutine(
    chatFragment: ChatFragment,
    waitingDetails: WaitingChatDetails,
) {
    delay(10000L)
    val chatViewModel = chatFragment.chatViewModel
    val waitingKeyValues = hashMapOf(
        "type" to "bot_trigger_waiting_timed_out",
        "bot_id" to waitingDetails.botId,
        "bot_name" to waitingDetails.botName
    )
    val debugInfo = DebugInfoData("ChatFragment", JSONObject(waitingKeyValues as Map<*, *>).toString())
    chatViewModel.logDebugInfo(debugInfo)
    val botId = waitingDetails.botId
    // Without a bot id the action list is left alone, but the input and action button are still
    // restored below.
    if (botId != null) {
        val actionState = UTSUtil.ActionState.Delayed
        UTSUtil.updateBotTriggeredActionsList(
            botId,
            actionState,
            UTSUtil.getCustomActions(botId)
        )
    }
    val chatViewHolder = chatFragment.chatViewHolder
    chatViewHolder.messageEditText?.setEnabled(true)
    val chatViewHolder2 = chatFragment.chatViewHolder
    chatViewHolder2.actionButton.setAlpha(1.0f)
}
