package app.chat.api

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

    private fun request(method: String, conversationId: String, messageId: String, body: JSONObject?): ApiResult<JSONObject> =
        conversationRequest(method, conversationId, "/messages/" + enc(messageId)) { connection ->
            if (body != null) {
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json")
                connection.outputStream.use { it.write(body.toString().toByteArray()) }
            }
        }
}
