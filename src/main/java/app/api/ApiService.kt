/*
 * The @Url parameter takes a full or relative path on each call, and the Response wrapper leaves
 * error statuses to the caller instead of throwing.
 */
package app.api

import com.zoho.livechat.android.modules.common.data.remote.responses.SalesIQRestResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

/** The chat SDK's general call: [data] (JSON text) posted to a chat server path [url]. */
interface ApiService {
    @POST
    suspend fun send(@Url url: String, @Body data: String): Response<SalesIQRestResponse<Any>>
}
