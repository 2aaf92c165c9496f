/*
 * One Gson is shared by direct callers and by the Retrofit converter. The retrofit getter is
 * synchronized and compares the cached Retrofit's base address with the current one. On a mismatch
 * it builds a new client and Retrofit and caches them in built.
 */
package network

import app.api.ApiEndpoints
import auth.VisitorAuth
import com.google.gson.Gson
import com.zoho.livechat.android.utils.LiveChatUtil
import okhttp3.OkHttpClient
import retrofit2.Invocation
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The chat SDK's Gson and its Retrofit against the chat server (ApiEndpoints.chatBaseUrl). The
 * Retrofit is built again when that address changes, so a server started later is still reached.
 */
object GsonProvider {
    @JvmStatic
    val instance: Gson = Gson()

    /** The same Gson, under the name the start-up code uses. */
    @JvmStatic
    val gson: Gson get() = instance

    /** Builds the Gson during the chat's start-up rather than on the first message's thread. */
    @JvmStatic
    fun initialize() {
        // Reading the property is enough: the Gson is created when the object initializes, so this
        // call just forces that initialization early.
        instance
    }

    private var built: Retrofit? = null

    @JvmStatic
    val retrofit: Retrofit
        @Synchronized get() {
            // Retrofit needs a base URL ending in a slash; the same string is used in the
            // comparison, so the cached instance is reused while the address stays the same.
            val base = ApiEndpoints.baseUrl() + "/"
            built?.takeIf { it.baseUrl().toString() == base }?.let { return it }
            val client = OkHttpClient.Builder().addInterceptor { chain ->
                val request = chain.request()
                // Calls marked @VisitorAuth carry the visitor's id, which the server files them under.
                val visitorCall = request.tag(Invocation::class.java)?.method()?.isAnnotationPresent(VisitorAuth::class.java) == true
                val avuid = LiveChatUtil.getAVUID()
                // Without a visitor id the call goes out unchanged rather than with an empty
                // header.
                if (visitorCall && avuid != null) {
                    chain.proceed(request.newBuilder().header("X-SIQ-AVUID", avuid).build())
                } else {
                    chain.proceed(request)
                }
            }.build()
            return Retrofit.Builder().baseUrl(base).client(client)
                .addConverterFactory(GsonConverterFactory.create(instance)).build().also { built = it }
        }
}
