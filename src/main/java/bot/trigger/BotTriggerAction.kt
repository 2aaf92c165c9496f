/*
 * Runs a bot trigger when invoked as a no-argument function. It marks the bot's custom actions as
 * triggered and acknowledges the trigger id. It may post a local "receivelivechat" broadcast, then
 * saves any waiting-chat details and finally notifies the SalesIQ listener. The broadcast is sent
 * only for a triggered chat, with ChatFlags enabled, while multiple chats or conversations are
 * disabled.
 */
package bot.trigger

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zoho.livechat.android.modules.conversations.data.local.WaitingChatDetails
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.salesiqembed.android.tracking.UTSUtil
import livechat.init.InitHelper
import app.chat.ChatFlags
import store.WaitingChatStore

internal class BotTriggerAction(
    private val botName: String,
    private val triggerId: String?,
    private val waitingDetails: WaitingChatDetails?,
    repository: ChatTriggerRepository,
    private val actionKey: String?,
    private val isTriggeredChat: Boolean,
    private val acknowledgementKey: String?,
) : () -> Unit {
    override fun invoke() {
        UTSUtil.updateBotTriggeredActionsList(
            botName,
            UTSUtil.ActionState.Triggered,
            UTSUtil.getCustomActions(botName),
        )
        UTSUtil.sendTriggerAcknowledgement(triggerId)
        val intent = Intent("receivelivechat")
        var shouldBroadcast = false
        if (isTriggeredChat) {
            val isChatInstalled = ChatFlags.isEnabled
            if (isChatInstalled) {
                val multipleChatsDisabled = LiveChatUtil.isMultipleChatsDisabled()
                // Either condition is enough: with multiple chats disabled but conversations
                // enabled, the broadcast is still prepared.
                if (multipleChatsDisabled || !LiveChatUtil.isConversationEnabled()) {
                    intent.putExtra("message", "triggered_chat")
                    // A null or empty action key asks the receiver to force-load the triggered
                    // chat; otherwise only the acknowledgement key is sent, and it may itself be
                    // null.
                    if (actionKey.isNullOrEmpty()) {
                        intent.putExtra("must_force_load_triggered_chat", true)
                    } else {
                        intent.putExtra("acknowledgement_key", acknowledgementKey)
                    }
                    shouldBroadcast = true
                }
            }
        }
        if (shouldBroadcast) {
            // If no application can be resolved, the broadcast is dropped without error.
            InitHelper.resolveApplication()?.let { app ->
                LocalBroadcastManager.getInstance(app).sendBroadcast(intent)
            }
        }
        waitingDetails?.let {
            ChatTriggerRepository.saveWaitingDetails(it)
            // Waiting details are saved whether or not a broadcast went out, but the waiting chat
            // under actionKey is removed only while ChatFlags is disabled.
            if (!ChatFlags.isEnabled) {
                WaitingChatStore.removeWaitingChat(actionKey)
            }
        }
        LiveChatUtil.triggerSalesIQListener("BOT_TRIGGER", null, null)
    }
}
