/*
 * Sends the promo-code answer, or null on error, to the event LiveData of the target view model.
 */
package app.work

import app.network.ResultCallback2
import com.obtarix.routemap.model.PromoResponse
import com.obtarix.routemap.ui.settings.InviteViewModel
import kotlin.jvm.internal.Ref

/**
 * Receives the promo-code answer. Kind 11 (the invite view model's submitCode) posts it to the
 * event channel, and null on failure so the screen shows its error. countRef is the caller's
 * counter, kept as given.
 */
class ReferralShareRequest(val kind: Int, val countRef: Ref.IntRef, val target: Any?) : ResultCallback2 {
    /**
     * target must be an InviteViewModel; otherwise the cast throws ClassCastException, on the
     * success path and on the error path alike.
     */
    override fun onSuccess(obj: Any?) {
        (target as InviteViewModel).event.postValue(obj as PromoResponse?)
    }

    override fun onError(str: String?) {
        (target as InviteViewModel).event.postValue(null)
    }
}
