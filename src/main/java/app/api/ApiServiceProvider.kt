package app.api

import app.chat.api.ConversationApi
import network.GsonProvider

/**
 * Creates an ApiService from the shared Retrofit instance.
 */
internal object ApiServiceProvider {
    /** Creates the ApiService instance. */
    fun create(): ApiService =
        GsonProvider.retrofit.create(ApiService::class.java)

    /** The visitor's conversation calls (leave a message, start, join). */
    fun conversations(): ConversationApi =
        GsonProvider.retrofit.create(ConversationApi::class.java)
}
