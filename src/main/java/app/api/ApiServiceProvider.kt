package app.api

import network.GsonProvider

/**
 * Creates an ApiService from the shared Retrofit instance.
 */
internal object ApiServiceProvider {
    /** Creates the ApiService instance. */
    fun create(): ApiService =
        GsonProvider.retrofit.create(ApiService::class.java)
}
