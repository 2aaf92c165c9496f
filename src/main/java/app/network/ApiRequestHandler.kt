/*
 * Sends coupon, referral, promo and login requests through ApiHolder.couponApiService and turns
 * each response into a ResultCallback2 result. Most suspend functions await one service call
 * within a 60-second limit and pass the Response to handleResponse, which logs it, unwraps the
 * body and pulls a message out of error JSON. The withTimeout variants report a timeout as
 * "Timeout occurred", and the withTimeoutOrNull variants report it as onError(""). login instead
 * returns the User, throws on failure, and saves the sessionid from cookieHeaders in AppPrefs.
 */
package app.network

import app.prefs.AppPrefs
import com.obtarix.routemap.model.ClaimData
import com.obtarix.routemap.model.User
import com.obtarix.routemap.model.UserAuthData
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONObject
import retrofit2.Response

object ApiRequestHandler {

    private fun logDebug(message: Any?) {
        println(message)
    }

    /**
     * Exceptions from unwrapping or reading a body are caught here and become onError(""), so
     * callers get a callback rather than a throw; if onSuccess itself throws, onError("") follows
     * it.
     */
    private fun handleResponse(apiResponse: Response<out Any?>, callback: ResultCallback2) {
        logDebug(apiResponse)
        val headers = apiResponse.headers()
        for (header in headers) {
            logDebug(header.first)
        }
        if (apiResponse.isSuccessful()) {
            try {
                logDebug(apiResponse.body())
                // An empty success body throws here, and the catch below turns that into
                // onError("").
                val bodyOfApi = apiResponse.body()!!
                callback.onSuccess(bodyOfApi)
            } catch (e: Exception) {
                logDebug(e.message)
                callback.onError("")
            }
        } else {
            try {
                val errorBody = apiResponse.errorBody()
                // A missing error body gives "", which JSONObject cannot parse, so the message
                // stays "".
                val str = errorBody?.string() ?: ""
                var message = str
                try {
                    // Prefer the server's "message" field, then "error", else the raw body
                    val jsonObject = JSONObject(str)
                    // For example, {"error":"expired"} gives "expired", and
                    // {"message":"x","error":"y"} gives "x".
                    message =
                        if (jsonObject.has("message")) jsonObject.getString("message") else if (jsonObject.has(
                                "error"
                            )
                        ) jsonObject.getString("error") else message
                } catch (e2: Exception) {
                    // A parse failure leaves message as the raw body text, so a non-JSON error
                    // page is passed through whole.
                    e2.printStackTrace()
                    logDebug("Could not parse error body")
                }
                apiResponse.code()
                callback.onError(message)
            } catch (e4: Exception) {
                logDebug(e4.message)
                e4.printStackTrace()
                callback.onError("")
            }
        }
    }

    /**
     * Posts applyReferralCode. Other exceptions from await, such as network failures, become
     * onError("").
     */
    suspend fun sendRequestWithTimeout(
        request: String,
        apiCallback: ResultCallback2
    ) {
        try {
            withTimeout(60000L) {
                handleResponse(ApiHolder.couponApiService.value.applyReferralCode(request).await(), apiCallback)
            }
        } catch (e: TimeoutCancellationException) {
            apiCallback.onError("Timeout occurred")
        } catch (e: Exception) {
            logDebug(e.message)
            apiCallback.onError("")
        }
    }

    /**
     * Only the timeout is handled here; exceptions thrown by await propagate to the caller.
     */
    suspend fun submitClaim(
        submitClaimRequest: ClaimData?,
        businessService: ResultCallback2
    ) {
        // When the 60 s limit passes, withTimeoutOrNull returns null instead of throwing to the
        // caller.
        val result: Unit? = withTimeoutOrNull(60000L) {
            handleResponse(ApiHolder.couponApiService.value.submitClaim(submitClaimRequest).await(), businessService)
        }
        // A null result means the request did not complete
        if (result == null) {
            businessService.onError("")
        }
    }

    /**
     * A non-success status throws with the error body text; on success, cookies are parsed before
     * the body is returned.
     */
    suspend fun login(requestBody: UserAuthData?): User {
        val response = ApiHolder.couponApiService.value.loginWithGoogle(requestBody).await()
        if (!response.isSuccessful) {
            throw Exception(response.errorBody()?.string())
        }
        val usefulCookies: MutableMap<String?, String?> = LinkedHashMap<String?, String?>()
        // Iterates cookieHeaders while holding its lock.
        synchronized(cookieHeaders) {
            val cookies: MutableMap<String?, String?> = LinkedHashMap<String?, String?>()
            for (cookie in cookieHeaders) {
                try {
                    // "sessionid=abc; Path=/" gives ["sessionid", "abc"]; a cookie with no "="
                    // gets the value "".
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
        // With no sessionid, the joined string is empty and "" is stored under "cookie".
        val cookieString: String? = usefulCookies.entries.joinToString("; ") { (key, value) -> "$key=$value" }
        val editor = AppPrefs.editor
        if (cookieString == null) editor.remove("cookie") else editor.putString(
            "cookie",
            cookieString
        )
        editor.apply()
        // A success response with no body throws here.
        return response.body()!!
    }

    /**
     * Fetches getReferral. A timeout gives onError(""), and other exceptions propagate.
     */
    suspend fun fetchWithTimeout(
        string: String,
        callback: ResultCallback2
    ) {
        // Same 60 s limit; a timeout yields a null result, as in submitClaim.
        val result: Unit? = withTimeoutOrNull(60000L) {
            handleResponse(ApiHolder.couponApiService.value.getReferral(string).await(), callback)
        }
        if (result == null) {
            callback.onError("")
        }
    }

    /**
     * Fetches getPromo and reports errors the same way as sendRequestWithTimeout.
     */
    suspend fun fetchDetailWithTimeout(
        string: String,
        callback: ResultCallback2
    ) {
        try {
            withTimeout(60000L) {
                handleResponse(ApiHolder.couponApiService.value.getPromo(string).await(), callback)
            }
        } catch (e: TimeoutCancellationException) {
            callback.onError("Timeout occurred")
        } catch (e: Exception) {
            logDebug(e.message)
            callback.onError("")
        }
    }

    /**
     * Makes the same getReferral call as fetchWithTimeout and handles timeouts and exceptions the
     * same way.
     */
    suspend fun fetchWithCallback(
        string: String,
        callback: ResultCallback2
    ) {
        val result: Unit? = withTimeoutOrNull(60000L) {
            handleResponse(ApiHolder.couponApiService.value.getReferral(string).await(), callback)
        }
        if (result == null) {
            callback.onError("")
        }
    }

    /**
     * Calls usePromo and reports a timeout as "Timeout occurred" and any other exception as
     * onError("").
     */
    suspend fun fetchListWithTimeout(
        string: String,
        adListCallback: ResultCallback2
    ) {
        try {
            withTimeout(60000L) {
                handleResponse(ApiHolder.couponApiService.value.usePromo(string).await(), adListCallback)
            }
        } catch (e: TimeoutCancellationException) {
            adListCallback.onError("Timeout occurred")
        } catch (e: Exception) {
            logDebug(e.message)
            adListCallback.onError("")
        }
    }
}
