/*
 * Deletes a visitor's message on the chat server and then on this device, and decides which
 * message actions the chat offers. Deletion looks the message up in the in-memory store and calls
 * MessageActionsApi on the IO dispatcher. The local copy is removed only after a reply without
 * error. Reply is governed by a system property, and edit and delete by a JSON setting in the chat
 * preferences.
 */
package messagesdomain

import app.chat.ChatFlags
import app.chat.api.MessageActionsApi
import app.message.actions.MessageAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import messagesdata.MessagesRepository
import org.json.JSONObject
import results.ApiResult
import results.ChatInfo

/** What the visitor may do with sent messages (edit, delete, reply), as the chat server allows. */
class MessageActionUseCases(private val repository: MessagesRepository = MessagesRepository()) {

    /**
     * Deletes the visitor's message [messageUId] of conversation [conversationId] on the chat
     * server (under the id the server stored it with); once the server removed it, it leaves this
     * device too. A refused delete leaves the message as it is.
     */
    suspend fun deleteMessageFromRemoteJob(conversationId: String, messageUId: String): ApiResult<Unit> {
        // A message that is not found in any conversation fails with code 404 before any network
        // call.
        val message = repository.getMessage(messageUId) ?: return ApiResult.failure(ChatInfo(404, "no such message"))
        val serverId = message.id ?: messageUId
        val result = withContext(Dispatchers.IO) { MessageActionsApi.delete(conversationId, serverId) }
        val error = result.error
        if (error != null) return ApiResult.failure(error)
        // Both the server id and the unique id are matched, so the row is removed whichever id it
        // still carries.
        message.chatId?.let { chatId -> repository.delete(chatId) { it.id == serverId || it.uniqueID == messageUId } }
        return ApiResult.success(Unit)
    }

    /**
     * Copy is always offered; reply unless the app turned it off (system property
     * is_mobilisten_reply_enabled); edit and delete as the portal's message actions set-up allows
     * (kept from the sdkdevice answer: "enabled" and the visitor's "edit"/"delete").
     */
    fun isMessageActionEnabled(messageAction: MessageAction): ApiResult<Boolean> = ApiResult.success(
        when (messageAction) {
            // The default is true, so only a set value other than exactly true, such as false or
            // TRUE, turns reply off.
            MessageAction.Reply -> System.getProperty("is_mobilisten_reply_enabled", "true") == "true"
            MessageAction.Edit, MessageAction.Delete -> {
                val settings = ChatFlags.getPreferences()?.getString("message_actions", null)
                    ?.let { runCatching { JSONObject(it) }.getOrNull() }
                val key = if (messageAction == MessageAction.Edit) "edit" else "delete"
                // Example: {"enabled":true,"visitor":{"edit":true}} allows Edit but not Delete;
                // missing preferences or JSON that does not parse allow neither.
                settings?.optBoolean("enabled") == true && settings.optJSONObject("visitor")?.optBoolean(key) == true
            }
            else -> true
        }
    )

    /** Whether only one open conversation is allowed; no server setting says so here. */
    suspend fun isMultipleChatRestricted(): Boolean = false
}
