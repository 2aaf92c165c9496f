/*
 * Turns the answer to a referral code into a string status on the invite view model.
 */
package app.work

import app.network.ResultCallback2
import com.obtarix.routemap.model.UseResponse
import com.obtarix.routemap.ui.settings.InviteViewModel
import kotlin.jvm.internal.Ref

/**
 * Receives the answer to a friend's referral code (ReferralCodeFetchJob) and posts it to the
 * view model's status as the "true"/"false" the referral screen reads; any failure is "false".
 * countRef is the caller's counter, kept as given.
 */
class InviteRequestAction(val kind: Int, val countRef: Ref.IntRef, val target: InviteViewModel) : ResultCallback2 {
    override fun onSuccess(obj: Any?) {
        // A null response, or a success value that is not true, posts "false". postValue can be
        // called from any thread and keeps only the last value posted before delivery.
        target.status.postValue(((obj as UseResponse?)?.success == true).toString())
    }

    override fun onError(str: String?) {
        target.status.postValue("false")
    }
}
