/*
 * An OkHttp interceptor that attaches a max-stale directive to every request, whatever the network
 * state, before it proceeds.
 */
package app.network

import java.util.concurrent.TimeUnit
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Accepts a stored answer up to a week old, so the screens still fill when the network is gone.
 */
class OfflineCacheInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // cacheControl replaces the request's Cache-Control, so a cached response up to 7 days
        // past expiry can still be used.
        val request = chain.request().newBuilder()
            .cacheControl(CacheControl.Builder().maxStale(7, TimeUnit.DAYS).build())
            .build()
        return chain.proceed(request)
    }
}
