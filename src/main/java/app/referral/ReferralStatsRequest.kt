/*
 * One callback class serves several requests by kind: submit launches a background fetch with a
 * kind-4 instance that has no owner, and its success only stores the returned referral code, while
 * other kinds post the response to their InviteViewModel owner. Errors of every kind are only
 * logged.
 */
package app.referral

import android.util.Log
import app.network.ApiRequestHandler
import app.prefs.AppPrefs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.network.ResultCallback2
import com.obtarix.routemap.model.InviteCodeResponse
import com.obtarix.routemap.ui.settings.InviteViewModel

/**
 * Request object whose [kind] selects the job; kind 17 is the analytics error log, kind 3 the
 * referral stats of the invite screen ([owner] is its view model).
 */
class ReferralStatsRequest(@JvmField val owner: Any?, @JvmField val kind: Int) : ResultCallback2 {
    fun logE(TAG: String, reason: String) {
        Log.e(TAG, reason)
    }

    /** Kind 3: the stats go to the view model's error channel, which the invite screen reads. */
    override fun onSuccess(obj: Any?) {
        // Kind 4 (a push's refresh) has no screen to tell: it only keeps the stored invite code current.
        if (kind == KIND_PUSH) {
            (obj as InviteCodeResponse?)?.data?.referralCode?.let { AppPrefs.setInviteCode(it) }
            // Returning here is needed: the owner cast below would throw on a kind-4 instance,
            // whose owner is null.
            return
        }
        (owner as InviteViewModel).errorSource.postValue(obj as InviteCodeResponse?)
    }

    /** A failure is only logged; the screen keeps what it shows. */
    override fun onError(str: String?) {
        // A null message is logged as empty text.
        logE("ReferralStats", str ?: "")
    }

    companion object {
        /** Kind of the refresh a data-only push starts. */
        const val KIND_PUSH = 4

        /**
         * Asks the backend again for the signed-in user's referral stats (GET referral/{USER_ID}),
         * as a data-only push tells that they changed; without a stored user id there is nothing to
         * ask. A failed or timed-out request is only logged.
         */
        @JvmStatic
        fun submit() {
            val userId = AppPrefs.getUserId()
            // No stored user id means no request and no log line.
            if (userId.isEmpty()) return
            // A fresh IO scope per call, not tied to any screen.
            CoroutineScope(Dispatchers.IO).launch {
                // Anything thrown out of the fetch is logged instead of failing the coroutine.
                try {
                    ApiRequestHandler.fetchWithTimeout(userId, ReferralStatsRequest(null, KIND_PUSH))
                } catch (e: Exception) {
                    Log.e("ReferralStats", e.message ?: "")
                }
            }
        }
    }
}
