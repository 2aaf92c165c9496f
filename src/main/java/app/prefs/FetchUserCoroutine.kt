/*
 * Logs in with the email through ApiRequestHandler. On any exception it calls
 * ReferralStatsRequest.i() and c_2.a().b(e), then returns null.
 */
package app.prefs

import app.network.ApiRequestHandler
import app.referral.ReferralStatsRequest
import com.obtarix.routemap.model.User
import com.obtarix.routemap.model.UserAuthData
import Y8.c_2

suspend fun fetchUserCoroutine(email: String): User? {
    val userRequest = UserAuthData(email)
    return try {
        ApiRequestHandler.login(userRequest)
    } catch (e: Exception) {
        ReferralStatsRequest.i()
        c_2.a().b(e)
        null
    }
}
