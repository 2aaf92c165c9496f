/*
 * Sends, edits and deletes a visitor's messages through conversationRequest. send posts to
 * /messages, while edit and delete share request, which targets /messages/{id} with the id
 * URL-encoded. A JSON body is written only when one is given, so DELETE goes out with no body and
 * no Content-Type.
 */
package app.chat.api

import org.json.JSONObject
import results.ApiResult

/**
 * The visitor's messages on the chat server: POST visitor/v2/{screen}/conversations/{conversation_id}/messages
 * {"message": text, "client_message_id", "reply_to"} sends one (answering the stored message), PUT
 * visitor/v2/{screen}/conversations/{conversation_id}/messages/{message_id} {"message": text} edits
 * a sent message, DELETE removes it. Each answers the server's "data" object, or its error.
 */
object MessageActionsApi {

    /**
     * org.json's put with a null value removes the key, so a null replyTo sends no reply_to field
     * at all.
     */
    fun send(conversationId: String, text: String, clientMessageId: String, replyTo: String?): ApiResult<JSONObject> =
        conversationRequest("POST", conversationId, "/messages") { connection ->
            write(connection, JSONObject().put("message", text).put("client_message_id", clientMessageId).put("reply_to", replyTo))
        }

    fun edit(conversationId: String, messageId: String, text: String): ApiResult<JSONObject> =
        request("PUT", conversationId, messageId, JSONObject().put("message", text))

    fun delete(conversationId: String, messageId: String): ApiResult<JSONObject> =
        request("DELETE", conversationId, messageId, null)

    private fun request(method: String, conversationId: String, messageId: String, body: JSONObject?): ApiResult<JSONObject> =
        conversationRequest(method, conversationId, "/messages/" + enc(messageId)) { connection ->
            if (body != null) write(connection, body)
        }

    private fun write(connection: java.net.HttpURLConnection, body: JSONObject) {
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        // toByteArray encodes in UTF-8, and use closes the output stream once the body is written.
        connection.outputStream.use { it.write(body.toString().toByteArray()) }
    }
}
