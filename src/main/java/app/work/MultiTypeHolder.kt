/*
 * Passes the answer to a promo redemption straight to the invite view model's toast LiveData.
 */
package app.work

import app.network.ResultCallback2
import com.obtarix.routemap.model.UseResponse
import com.obtarix.routemap.ui.settings.InviteViewModel
import kotlin.jvm.internal.Ref

/**
 * Receives the answer to a promo redemption (ReferralRewardLoadJob) and posts it to the view
 * model's toast channel, null on failure so the promo screen shows its error. countRef is the
 * caller's counter, kept as given.
 */
class MultiTypeHolder(val kind: Int, val countRef: Ref.IntRef, val target: InviteViewModel) : ResultCallback2 {
    override fun onSuccess(obj: Any?) {
        // A null response posts null too, the same value an error posts.
        target.toast.postValue(obj as UseResponse?)
    }

    override fun onError(str: String?) {
        target.toast.postValue(null)
    }
}
