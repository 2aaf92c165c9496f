/*
 * Works out whether the user counts as premium, checking local flags first and otherwise the
 * Adapty profile, and reports the result through the optional callback.
 */
package app.prefs

import android.content.Context
import app.callback.ProfileCallback
import app.task.ConstantCallback
import app.util.SafeCall
import com.adapty.Adapty
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object PremiumRefresher {

    fun refreshPremiumStatus(context: Context, callback: ((Boolean) -> Unit)?) {

        // Free-country users with a stored user are premium without any further check, and the
        // shortcuts are refreshed to match.
        if (AppPrefs.isUserFromFreeCountry() && AppPrefs.getUser() != null) {
            AppPrefs.updatePremiumShortcuts(context, true)
            callback?.invoke(true)
        } else {
            if (AppPrefs.sharedPref.getBoolean("Influencer", false)) {
                val promoDate = AppPrefs.sharedPref.getString("PromoDate", "").orEmpty()
                // Re-evaluates the influencer promo against its expiration date
                val isPremium = SafeCall.execute(
                    mapOf("expirationDate" to promoDate),
                    { SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(promoDate)!!.after(Date()) },
                    ConstantCallback(19)
                ) as Boolean
                // Writing the result back means an expired promo clears Influencer, so later calls
                // fall through to Adapty.
                val editPremium = AppPrefs.sharedPref.edit()
                editPremium.putBoolean("Influencer", isPremium)
                editPremium.apply()
                AppPrefs.updatePremiumShortcuts(context, isPremium)
                callback?.invoke(isPremium)
            } else Adapty.getProfile(ProfileCallback(20, context, callback))
        }
    }
}
