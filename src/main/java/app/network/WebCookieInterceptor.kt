/*
 * Copies each response's Set-Cookie headers into a shared top-level list that other code reads
 * under the same lock.
 */
package app.network

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Set-Cookie values of the latest dashboard answer; ApiRequestHandler.login keeps the session
 * cookie from them. Guard with synchronized(cookieHeaders).
 */
val cookieHeaders: MutableList<String> = ArrayList()

/**
 * Records the Set-Cookie headers of each answer that has any.
 */
class WebCookieInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        val cookies = response.headers("Set-Cookie")
        // A response without Set-Cookie keeps the previous list.
        if (cookies.isNotEmpty()) {
            synchronized(cookieHeaders) {
                // Clearing and refilling under one lock, so a reader never sees a half-replaced
                // list.
                cookieHeaders.clear()
                cookieHeaders.addAll(cookies)
            }
        }
        return response
    }
}
