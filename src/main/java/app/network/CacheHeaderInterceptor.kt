/*
 * An OkHttp interceptor that rewrites each outgoing request's Cache-Control header before passing
 * it on.
 */
package app.network

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Lets the HTTP cache answer a request when its stored copy is under a minute old.
 */
class CacheHeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // header replaces any Cache-Control the caller set; max-age is in seconds.
        val request = chain.request().newBuilder()
            .header("Cache-Control", "public, max-age=60")
            .build()
        return chain.proceed(request)
    }
}
