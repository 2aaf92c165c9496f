package app.chat.api

import app.api.ApiEndpoints
import com.zoho.livechat.android.utils.LiveChatUtil
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import org.json.JSONObject
import results.ApiResult

/**
 * The visitor's message actions on the chat server: PUT
 * visitor/v2/{screen}/conversations/{conversation_id}/messages/{message_id} {"message": text} edits
 * a sent message, DELETE removes it. Both answer the server's "data" object, or its error.
 */
object MessageActionsApi {

    fun edit(conversationId: String, messageId: String, text: String): ApiResult<JSONObject> =
        request("PUT", conversationId, messageId, JSONObject().put("message", text))

    fun delete(conversationId: String, messageId: String): ApiResult<JSONObject> =
        request("DELETE", conversationId, messageId, null)

    private fun request(method: String, conversationId: String, messageId: String, body: JSONObject?): ApiResult<JSONObject> {
        val url = ApiEndpoints.baseUrl() + "/visitor/v2/" + LiveChatUtil.getScreenName() + "/conversations/" +
            enc(conversationId) + "/messages/" + enc(messageId)
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = method
            LiveChatUtil.getAVUID()?.let { connection.setRequestProperty("X-SIQ-AVUID", it) }
            if (body != null) {
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json")
                connection.outputStream.use { it.write(body.toString().toByteArray()) }
            }
            return readAnswer(connection)
        } catch (e: java.io.IOException) {
            LiveChatUtil.log(e)
            return ApiResult.serverUnreachable()
        } finally {
            connection.disconnect()
        }
    }

    private fun enc(s: String): String = URLEncoder.encode(s, "UTF-8")
}
