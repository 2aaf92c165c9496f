/*
 * Reads a user's referral count from the coupon API. A missing body, missing data or any exception
 * becomes 0.
 */
package app.data

import app.network.ApiHolder

/** Referral count of a user, which decides the free limit shown to users in India. */
object UserLimits {
    /** Reads the count from the referral endpoint; a failed call counts as 0. */
    suspend fun fetch(userId: String): Int = try {
        ApiHolder.couponApiService.value.getReferral(userId).await().body()?.data?.referCount ?: 0
    } catch (e: Exception) {
        0
    }
}
