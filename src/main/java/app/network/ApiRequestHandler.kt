package app.network

import app.common.ReferralStatsRequest
import app.measurement.EventFactory
import app.preferences.AppPreferences
import app.work.InviteRequestAction
import app.work.MultiTypeHolder
import app.work.ReferralShareRequest
import com.obtarix.routemap.model.ClaimData
import com.obtarix.routemap.model.UserAuthData
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import org.json.JSONObject
import retrofit2.Response

object ApiRequestHandler {

    private fun logDebug(message: Any?) {
        println(message)
    }

    private fun handleResponse(apiResponse: Response<out Any?>, callback: LauncherState) {
        logDebug(apiResponse)
        val headers = apiResponse.headers()
        for (header in headers) {
            logDebug(header.first)
        }
        if (apiResponse.isSuccessful()) {
            try {
                logDebug(apiResponse.body())
                // An empty success body throws here, and the catch below turns that into
                // onFailure("").
                val bodyOfApi = apiResponse.body()!!
                callback.onSuccess(bodyOfApi)
            } catch (e: Exception) {
                logDebug(e.message)
                callback.onFailure("")
            }
        } else {
            try {
                val errorBody = apiResponse.errorBody()
                // The error body can be read only once, so its text is kept in str for both the
                // JSON parse and the fallback.
                val str = errorBody?.string() ?: ""
                var message = str
                try {
                    // Prefer the server's "message" field, then "error", else the raw body
                    val jsonObject = JSONObject(str)
                    // If the body is not JSON, the parse throws and message keeps the raw body
                    // text.
                    message =
                        if (jsonObject.has("message")) jsonObject.getString("message") else if (jsonObject.has(
                                "error"
                            )
                        ) jsonObject.getString("error") else message
                } catch (e2: Exception) {
                    e2.printStackTrace()
                    logDebug("Could not parse error body")
                }
                apiResponse.code()
                callback.onFailure(message)
            } catch (e4: Exception) {
                logDebug(e4.message)
                e4.printStackTrace()
                callback.onFailure("")
            }
        }
    }

    suspend fun sendRequestWithTimeout(
        request: String,
        apiCallback: InviteRequestAction
    ) {
        try {
            // withTimeout throws TimeoutCancellationException after 60000 ms (60 s); it is caught
            // before the general Exception so the caller gets "Timeout occurred" instead of an
            // empty message.
            withTimeout(60000L) {
                apiCallback.run(request)
            }
        } catch (e: TimeoutCancellationException) {
            apiCallback.onFailure("Timeout occurred")
        } catch (e: Exception) {
            logDebug(e.message)
            apiCallback.onFailure("")
        }
    }

    suspend fun submitClaim(
        submitClaimRequest: ClaimData?,
        businessService: EventFactory
    ) {
        // When the 60 s limit passes, the TimeoutCancellationException is not caught here and goes
        // to the caller.
        val result: Unit? = withTimeout(60000L) {
            businessService.submit(submitClaimRequest)
        }
        // A null result means the request did not complete
        if (result == null) {
            businessService.onFailure("")
        }
    }

    suspend fun login(requestBody: UserAuthData?): Any {
        val response = ApiHolder.couponApiService.value.loginWithGoogle(requestBody).await()
        if (!response.isSuccessful) {
            // The exception message is the raw error body text, or null when there is none.
            throw Exception(response.errorBody()?.string())
        }
        val usefulCookies: MutableMap<String?, String?> = LinkedHashMap<String?, String?>()
        // cookieHeaders is read under its own lock so the list cannot change during the loop.
        synchronized(cookieHeaders) {
            val cookies: MutableMap<String?, String?> = LinkedHashMap<String?, String?>()
            for (cookie in cookieHeaders) {
                try {
                    val parts: List<String> =
                        cookie.substringBefore(";").split("=", limit = 2)
                    cookies.put(parts[0], parts.getOrNull(1) ?: "")
                } catch (e: Exception) {
                    cookies.put("", "")
                }
            }
            // Only the session cookie is persisted
            for ((key, value) in cookies) {
                if (key == "sessionid") {
                    usefulCookies.put(key, value)
                }
            }
        }
        // joinToString never returns null, so when no sessionid is present an empty string is
        // stored under "cookie".
        val cookieString: String? = usefulCookies.entries.joinToString("; ") { (key, value) -> "$key=$value" }
        val editor = AppPreferences.editor
        if (cookieString == null) editor.remove("cookie") else editor.putString(
            "cookie",
            cookieString
        )
        // apply() writes in the background, so the login result is returned without waiting for
        // the write to disk.
        editor.apply()
        // A successful response with an empty body throws here.
        return response.body()!!
    }

    suspend fun fetchWithTimeout(
        string: String,
        callback: ReferralStatsRequest
    ) {
        // Same 60 s limit; a timeout propagates to the caller, as in submitClaim.
        val result: Unit? = withTimeout(60000L) {
            callback.fetch(string)
        }
        if (result == null) {
            callback.onFailure("")
        }
    }

    suspend fun fetchDetailWithTimeout(
        string: String,
        callback: ReferralShareRequest
    ) {
        try {
            withTimeout(60000L) {
                callback.fetchDetail(string)
            }
        } catch (e: TimeoutCancellationException) {
            callback.onFailure("Timeout occurred")
        } catch (e: Exception) {
            logDebug(e.message)
            callback.onFailure("")
        }
    }

    suspend fun fetchWithCallback(
        string: String,
        callback: LauncherState
    ) {
        val result: Unit? = withTimeout(60000L) {
            callback.fetch(string)
        }
        if (result == null) {
            callback.onFailure("")
        }
    }

    suspend fun fetchListWithTimeout(
        string: String,
        adListCallback: MultiTypeHolder
    ) {
        try {
            withTimeout(60000L) {
                adListCallback.fetchList(string)
            }
        } catch (e: TimeoutCancellationException) {
            adListCallback.onFailure("Timeout occurred")
        } catch (e: Exception) {
            logDebug(e.message)
            adListCallback.onFailure("")
        }
    }
}
