/*
 * A process-wide singleton that writes a request's providerInfo into the siq_session preferences
 * under "provider_info".
 */
package app.common

import android.app.Application
import android.content.Context
import app.request.ProviderInfoRequest

/** Chat data shared by all chats, kept in the chat's preferences. */
class CommonRepository private constructor(private val application: Application) {

    /** Keeps the start-up provider's info for the next start. */
    suspend fun save(request: ProviderInfoRequest) {
        application.getSharedPreferences("siq_session", Context.MODE_PRIVATE).edit()
            .putString("provider_info", request.providerInfo).apply()
    }

    companion object {
        @Volatile
        private var instance: CommonRepository? = null

        /**
         * Double-checked locking: a volatile read, then a second check under the lock. The first
         * application passed is kept, and later ones are ignored.
         */
        @JvmStatic
        fun getInstance(application: Application): CommonRepository =
            instance ?: synchronized(this) { instance ?: CommonRepository(application).also { instance = it } }
    }
}
