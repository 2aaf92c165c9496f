// Stand-in for Firebase App Check's DefaultAppCheckToken (firebase-appcheck is not served).
package app.appcheck

import android.util.Base64
import org.json.JSONException
import org.json.JSONObject

/** An App Check token with when it was received and how long it lives, both in ms. */
class ResultWrapper(val token: String, val expiresIn: Long, val receivedAt: Long) {
    companion object {
        /** Reads the JSON form the token is stored in; null when it does not parse. */
        fun fromJson(json: String): ResultWrapper? =
            try {
                val o = JSONObject(json)
                ResultWrapper(o.getString("token"), o.getLong("expiresIn"), o.getLong("receivedAt"))
            } catch (e: JSONException) {
                null
            }

        /** A raw token received now; its lifetime comes from the JWT's iat and exp claims (0 if absent). */
        fun fromRawToken(token: String): ResultWrapper {
            val claims = try {
                val payload = token.split(".")[1]
                JSONObject(String(Base64.decode(payload, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)))
            } catch (e: Exception) {
                JSONObject()
            }
            val lifetimeSeconds = claims.optLong("exp") - claims.optLong("iat")
            return ResultWrapper(token, lifetimeSeconds * 1000, System.currentTimeMillis())
        }
    }
}
