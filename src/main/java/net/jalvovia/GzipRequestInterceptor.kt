/*
 * Gzips outgoing request bodies in memory before sending. Requests with no body, an existing
 * `Content-Encoding` or a multipart body are sent untouched. Any failure while compressing is
 * logged and the original request is sent instead.
 */
package net.jalvovia

import okio.Buffer

import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.Response

import com.posthog.PostHogConfig as SdkConfig

class GzipRequestInterceptor(val owner: SdkConfig) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()

        val requestBody = originalRequest.body
        if (requestBody == null || originalRequest.header("Content-Encoding") != null || requestBody is MultipartBody) {
            return chain.proceed(originalRequest)
        }

        val gzippedRequest = try {
            val requestBuilder = originalRequest.newBuilder()
                .header("Content-Encoding", "gzip")

            val gzippedBody = GzipRequestBody(requestBody)

            val buffer = Buffer()
            // Compressing into a `Buffer` first gives the sent body a known length and lets
            // failures surface here rather than mid-upload.
            gzippedBody.writeTo(buffer)

            requestBuilder.method(originalRequest.method, DelegatingRequestBody(gzippedBody, buffer))
                .build()
        } catch (throwable: Throwable) {
            owner.logger.log("Failed to gzip the request body: $throwable.")
            return chain.proceed(originalRequest)
        }

        // Sent outside the `try`, so network errors propagate and the request is never retried
        // uncompressed.
        return chain.proceed(gzippedRequest)
    }
}
