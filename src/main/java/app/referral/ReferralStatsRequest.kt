package app.referral

import android.util.Log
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
        (owner as InviteViewModel).errorSource.postValue(obj as InviteCodeResponse?)
    }

    /** A failure is only logged; the screen keeps what it shows. */
    override fun onError(str: String?) {
        logE("ReferralStats", str ?: "")
    }
}
