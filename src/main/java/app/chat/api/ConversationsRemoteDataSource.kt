/*
 * Wraps the app's conversation API service. Each call builds a JSON body from key-value pairs,
 * runs it through SafeApiCaller, and turns the SalesIQResponse into an ApiResult with result. The
 * service is created on first use, and the screen name is read again on every call. A server error
 * wins over an exception; otherwise the response data is cast to the expected type.
 */
package app.chat.api

import app.api.ApiServiceProvider
import app.api.SafeApiCaller
import com.google.gson.JsonObject
import com.zoho.livechat.android.modules.common.data.remote.responses.SalesIQResponse
import com.zoho.livechat.android.modules.conversations.data.remote.entities.ConversationResponse
import com.zoho.livechat.android.utils.LiveChatUtil
import network.GsonProvider
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import results.ApiResult
import results.ChatInfo

/**
 * The visitor's conversation calls on the chat server ([ConversationApi] through SafeApiCaller),
 * each answered as the app's ApiResult: the server's error (code and message) or a failure that
 * stopped the call comes back as its error.
 */
class ConversationsRemoteDataSource {
    private val api by lazy { ApiServiceProvider.conversations() }
    private val caller = SafeApiCaller()

    /** Leaves [message] for the team while nobody is available; the server files it as a missed conversation. */
    suspend fun leaveMessage(message: String, departmentId: String?, chatId: String?): ApiResult<ConversationResponse> =
        result(caller.sendRequest { api.uploadLeaveMessage(screen(), body("question" to message, "department_id" to departmentId, "chat_id" to chatId)) })

    /** Starts a conversation with [question]. */
    suspend fun createConversation(question: String, departmentId: String?): ApiResult<ConversationResponse> =
        result(caller.sendRequest { api.createConversation(screen(), body("question" to question, "department_id" to departmentId)) })

    /** Joins the visitor to the conversation [conversationId]. */
    suspend fun joinConversation(conversationId: String): ApiResult<Unit> =
        result(caller.sendRequest { api.joinConversation(screen(), conversationId, body()) })

    /** The visitor's conversations with their unread counts. */
    suspend fun getConversations(): ApiResult<List<ConversationResponse>> =
        result(caller.sendRequest { api.getConversations(screen()) })

    /**
     * A missing screen name is passed on as an empty string.
     */
    private fun screen(): String = LiveChatUtil.getScreenName() ?: ""

    private fun body(vararg fields: Pair<String, String?>): RequestBody {
        val json = JsonObject()
        // Null values are left out, so e.g. a question "Hi" with a null department_id sends
        // {"question":"Hi"}, and body() with no pairs sends {}.
        fields.forEach { (key, value) -> if (value != null) json.addProperty(key, value) }
        return GsonProvider.instance.toJson(json).toRequestBody("application/json".toMediaType())
    }

    /**
     * The cast is unchecked and erased, so data of the wrong type fails only where the caller
     * reads it.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> result(response: SalesIQResponse): ApiResult<T> = when {
        response.error != null -> ApiResult.failure(response.error)
        // An exception without a message is reported by its toString, and the code is null.
        response.exception != null -> ApiResult.failure(ChatInfo(null, response.exception.message ?: response.exception.toString()))
        else -> ApiResult.success(response.data as T?)
    }
}
