/*
 * Builds the messages address from the current screen name and the chat id and sends an
 * authenticated GET on the IO dispatcher. Every entry of the reply's data array is then merged
 * into the shared MessagesRepository as a Sent message whose server id doubles as its unique id. A
 * stored copy is updated through upsert's merge lambda instead of being replaced. A non-200 answer
 * or any thrown exception, JSON parsing included, ends as serverUnreachable. A missing screen or
 * an unnamed chat counts as success with nothing fetched.
 */
package messagesdomain

import app.api.ApiEndpoints
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.utils.LiveChatUtil
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import messagesdata.MessagesRepository
import org.json.JSONObject
import results.ApiResult

/**
 * Fetches a conversation's messages from the chat server (GET visitor/v2/{screen}/conversations/{chat
 * id}/messages) into the message store the chat list follows.
 */
class RefreshMessages {
    suspend fun handleMessage(acknowledgementKey: String?, chatId: String?): ApiResult<Unit> = withContext(Dispatchers.IO) {
        val screen = LiveChatUtil.getScreenName()
        // A chat the server has not named yet ("temp_chid" and the like) has no history there.
        if (chatId == null || chatId.endsWith("temp_chid") || screen == null) return@withContext ApiResult.success(Unit)
        try {
            // The placeholders are positional, so screen fills the first path segment and chatId
            // the second; each dollar sign is escaped so Kotlin does not read it as a string
            // template.
            val url = ApiEndpoints.baseUrl() + String.format("/visitor/v2/%1\$s/conversations/%2\$s/messages", screen, chatId)
            val connection = LiveChatUtil.getCommonHeaders(URL(url).openConnection() as HttpURLConnection)
            connection.setRequestProperty("X-SIQ-AVUID", LiveChatUtil.getAVUID())
            // Reading responseCode sends the request; any code but 200, other 2xx codes included,
            // returns before the body is read and leaves the stored messages untouched.
            if (connection.responseCode != 200) return@withContext ApiResult.serverUnreachable()
            val data = JSONObject(connection.inputStream.bufferedReader().readText()).getJSONArray("data")
            val repository = MessagesRepository()
            for (i in 0 until data.length()) {
                val item = data.getJSONObject(i)
                // optString and optLong fall back to an empty string and 0, so an entry without
                // time gets serverTime and clientTime 0. An entry without id makes getString
                // throw, which ends the refresh as serverUnreachable with the earlier entries
                // already stored.
                val fetched = Message(
                    acknowledgementKey = acknowledgementKey, chatId = chatId, id = item.getString("id"),
                    content = item.optString("message"), serverTime = item.optLong("time"), clientTime = item.optLong("time"),
                    sender = item.optString("sender"), status = Message.Status.Sent,
                    // The server's id is the message's unique id there, under this conversation: the visitor
                    // can reply to, edit or delete it.
                    uniqueID = item.getString("id"), conversationId = chatId,
                )
                // A message already stored (e.g. from the socket) keeps what the server's list does not tell: the bot
                // as its sender, the bot's hand-off offer in its meta.
                repository.upsert(fetched) {
                    it.copy(acknowledgementKey = fetched.acknowledgementKey, content = fetched.content, serverTime = fetched.serverTime,
                        clientTime = fetched.clientTime, sender = it.sender, status = fetched.status, uniqueID = fetched.uniqueID,
                        conversationId = chatId)
                }
            }
            ApiResult.success(Unit)
        } catch (e: Exception) {
            LiveChatUtil.log(e)
            ApiResult.serverUnreachable()
        }
    }
}
