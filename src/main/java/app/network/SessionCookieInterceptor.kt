/*
 * An OkHttp interceptor that reads the stored session cookie on each request and adds it as the
 * Cookie header.
 */
package app.network

import app.prefs.AppPrefs
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends the stored session cookie (saved by ApiRequestHandler.login) with every request.
 */
class SessionCookieInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val cookie = AppPrefs.sharedPref.getString("cookie", null)
        // A null or empty stored value leaves the request unchanged; otherwise header replaces any
        // Cookie already set.
        val request = if (cookie.isNullOrEmpty()) chain.request()
        else chain.request().newBuilder().header("Cookie", cookie).build()
        return chain.proceed(request)
    }
}
