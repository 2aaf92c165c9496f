/*
 * Turns a Retrofit call into a SalesIQResponse instead of letting it throw. The generic
 * sendRequest runs the given call and sorts the result into success, empty, error or exception;
 * the url/data overload passes through it, using an ApiService created on first use.
 */
package app.api

import com.zoho.livechat.android.modules.common.data.remote.responses.ErrorParser
import com.zoho.livechat.android.modules.common.data.remote.responses.SalesIQResponse
import com.zoho.livechat.android.modules.common.data.remote.responses.SalesIQRestResponse
import network.GsonProvider
import retrofit2.Response

/**
 * Lazily holds a reference to the [ApiService] Retrofit proxy.
 */
internal class SafeApiCaller {
    /** Retrofit API service instance, created lazily. */
    private val apiService: ApiService by lazy {
        ApiServiceProvider.create()
    }

    /**
     * Calls the API with the given arguments and returns a
     * [SalesIQResponse] wrapping the result or error.
     */
    suspend fun sendRequest(url: String, data: String): SalesIQResponse = sendRequest { apiService.send(url, data) }

    /** The same for any call of the chat server's Retrofit APIs (e.g. app.chat.api.ConversationApi). */
    suspend fun sendRequest(call: suspend () -> Response<*>): SalesIQResponse {
        return try {
            val response = call()
            try {
                if (response.isSuccessful) {
                    // A successful response without a body gives empty with the status code; a
                    // body of another type makes the cast throw, which the catch below turns into
                    // exception.
                    val body = response.body() as SalesIQRestResponse<*>?
                        ?: return SalesIQResponse.empty(response.code())
                    try {
                        val result = body.data
                        if (result != null) {
                            // Success keeps the data, the status code, the more-data flag and the
                            // raw headers as a map.
                            SalesIQResponse.success(result, response.code(), body.moreDataAvailable, response.raw().headers.toMap())
                        } else {
                            SalesIQResponse.empty(response.code())
                        }
                    } catch (_: Throwable) {
                        // If reading the data throws, the response is parsed as an error; when
                        // parsing gives null, the body's text becomes the exception message.
                        val error = ErrorParser.parse(response, GsonProvider.instance)
                        if (error != null) {
                            SalesIQResponse.error(error, response.code())
                        } else {
                            SalesIQResponse.exception(Exception(body.toString()))
                        }
                    }
                } else {
                    val errorBody = response.errorBody()
                    if (errorBody != null) {
                        val error = ErrorParser.parse(response, GsonProvider.instance)
                        if (error != null) {
                            SalesIQResponse.error(error, response.code())
                        } else {
                            SalesIQResponse.exception(Exception(errorBody.toString()))
                        }
                    } else {
                        // A failed response with no error body yields an exception without a
                        // message.
                        SalesIQResponse.exception(Exception())
                    }
                }
            } catch (e: Throwable) {
                SalesIQResponse.exception(e)
            }
        } catch (e: Throwable) {
            // This outer catch covers failures thrown by the call itself, while the inner one
            // covers inspecting the response.
            SalesIQResponse.exception(e)
        }
    }
}
