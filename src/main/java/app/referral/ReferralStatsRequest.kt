package app.referral

import android.util.Log

/**
 * Request object whose [kind] selects the job; kind 17 is the analytics error log.
 */
class ReferralStatsRequest(@JvmField val owner: Any?, @JvmField val kind: Int) {
    fun logE(TAG: String, reason: String) {
        Log.e(TAG, reason)
    }
}
