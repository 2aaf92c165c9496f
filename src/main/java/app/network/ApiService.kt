package app.network

import com.obtarix.routemap.model.ClaimData
import com.obtarix.routemap.model.FeddbackData
import com.obtarix.routemap.model.InviteCodeResponse
import com.obtarix.routemap.model.PromoResponse
import com.obtarix.routemap.model.UseResponse
import com.obtarix.routemap.model.User
import com.obtarix.routemap.model.UserAuthData
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * The app backend, built by ServiceProvider. Every call starts at once and hands back the whole
 * response (ResponseCallAdapterFactory), so ApiRequestHandler can read error bodies and headers.
 */
interface ApiService {
    /** Signs in with a Google id token; the session cookie comes back in Set-Cookie. */
    @POST("auth/google")
    fun loginWithGoogle(@Body body: UserAuthData?): Deferred<Response<User>>

    /** The user's own invite code and how many friends have used it. */
    @GET("referral/{userId}")
    fun getReferral(@Path("userId") userId: String): Deferred<Response<InviteCodeResponse>>

    /** Credits the referral code a new user was given by a friend. */
    @POST("referral/{code}/apply")
    fun applyReferralCode(@Path("code") code: String): Deferred<Response<UseResponse>>

    /** What a promo code grants: a paywall placement, an expiry date or a tag. */
    @GET("promo/{code}")
    fun getPromo(@Path("code") code: String): Deferred<Response<PromoResponse>>

    /** Marks a promo code as used. */
    @POST("promo/{code}/use")
    fun usePromo(@Path("code") code: String): Deferred<Response<UseResponse>>

    /** Claims the referral reward for an export. */
    @POST("claim")
    fun submitClaim(@Body claim: ClaimData?): Deferred<Response<UseResponse>>

    /** Rating and comment from the rate-us sheet. */
    @POST("feedback")
    fun sendFeedback(@Body feedback: FeddbackData): Call<ResponseBody>
}
