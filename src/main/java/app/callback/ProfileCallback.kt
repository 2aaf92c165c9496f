/*
 * One callback class serves several jobs chosen by kind, with first and second holding each job's
 * inputs; its Adapty result path stores the premium status and then reports it.
 */
package app.callback

import android.content.Context
import app.prefs.AppPrefs
import com.adapty.models.AdaptyProfile
import com.adapty.utils.AdaptyResult
import com.adapty.utils.ResultCallback

/**
 * Callback whose [kind] selects the job; kind 20 takes the Adapty profile of a premium refresh.
 */
class ProfileCallback(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
) : ResultCallback<AdaptyProfile> {

    override fun onResult(result: AdaptyResult<AdaptyProfile>) {
        // first must be a Context and second null or a one-argument function, or the casts throw.
        val context = first as Context
        @Suppress("UNCHECKED_CAST")
        val callback = second as ((Boolean) -> Unit)?
        // Only an active "premium" access level counts; on an error the stored status is kept.
        val isPremium = when (result) {
            is AdaptyResult.Success -> result.value.accessLevels["premium"]?.isActive == true
            is AdaptyResult.Error -> AppPrefs.isPremium()
        }
        // Stored before the callback runs, so the preferences already hold the value it receives.
        AppPrefs.updatePremiumShortcuts(context, isPremium)
        callback?.invoke(isPremium)
    }

    /** Kind 9: a row of the chat's attachment options ([first]: their adapter) was tapped; the chat screen ([second]) acts on it. */
    fun onOptionClicked(item: models.OptionItem) {
        (second as app.chat.ui.ChatFragment).onAttachmentOptionClicked(item)
    }
}
