/*
 * Declares Retrofit suspend endpoints for a visitor's conversations, all under
 * visitor/v2/{screen_name}/conversations and all annotated with VisitorAuth. Callers pass a
 * ready-encoded RequestBody and get back a Retrofit Response wrapping SalesIQRestResponse, so HTTP
 * errors arrive as a non-successful Response rather than as an exception.
 */
package app.chat.api

import auth.VisitorAuth
import com.zoho.livechat.android.modules.common.data.remote.responses.SalesIQRestResponse
import com.zoho.livechat.android.modules.conversations.data.remote.entities.ConversationResponse
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface ConversationApi {

    /**
     * Uses PUT on the leavemessage subpath; the body is sent as given, so the caller chooses its
     * encoding and content type.
     */
    @VisitorAuth
    @PUT("visitor/v2/{screen_name}/conversations/leavemessage")
    suspend fun uploadLeaveMessage(
        @Path("screen_name") screenName: String,
        @Body requestBody: RequestBody
    ): Response<SalesIQRestResponse<ConversationResponse>>

    @VisitorAuth
    @POST("visitor/v2/{screen_name}/conversations")
    suspend fun createConversation(
        @Path("screen_name") screenName: String,
        @Body requestBody: RequestBody
    ): Response<SalesIQRestResponse<ConversationResponse>>

    /**
     * The reply carries no payload data, so callers can only check the Response status and the
     * wrapper.
     */
    @VisitorAuth
    @POST("visitor/v2/{screen_name}/conversations/{conversation_id}/join")
    suspend fun joinConversation(
        @Path("screen_name") screenName: String,
        @Path("conversation_id") conversationId: String,
        @Body body: RequestBody
    ): Response<SalesIQRestResponse<Unit>>

    /** The visitor's conversations, each with its unread count and last message (the conversation list). */
    @VisitorAuth
    @GET("visitor/v2/{screen_name}/conversations")
    suspend fun getConversations(
        @Path("screen_name") screenName: String
    ): Response<SalesIQRestResponse<List<ConversationResponse>>>
}
