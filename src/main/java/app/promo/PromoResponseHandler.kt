/*
 * Reacts to the promo activity's two server replies, chosen by idx: 0 handles the code lookup
 * result and 1 handles the result of redeeming the code. The lookup branch picks one path by field
 * priority (tags, then placement_id, then expiration_date) and may call useCode, whose reply later
 * reaches the idx 1 branch. The two branches share state through activity.promoCode, which the
 * lookup stores and the redeem branch reads to grant premium.
 */
package app.promo

import android.content.Intent
import android.view.View
import android.widget.Toast
import app.prefs.AppPrefs
import app.util.PrefsHelper
import com.obtarix.routemap.R
import com.obtarix.routemap.adapty.CustomSubscription
import com.obtarix.routemap.model.PromoResponse
import com.obtarix.routemap.model.UseResponse
import com.obtarix.routemap.ui.main.MainActivity
import com.obtarix.routemap.ui.settings.PromoActivity

class PromoResponseHandler(val activity: PromoActivity, val idx: Int) : (Any?) -> Unit {

    override fun invoke(it: Any?) {
        when (idx) {
            // The spinner is hidden before any branch runs, so every lookup outcome clears it.
            0 -> {
                val promoResponse = it as PromoResponse?
                activity.binding.progressBar.visibility = View.GONE
                if (promoResponse == null) {
                    Toast.makeText(activity.applicationContext, activity.getString(R.string.promocode_error), Toast.LENGTH_LONG).show()
                    return
                } else if (promoResponse.tags != null) {
                    // A non-null tag other than this exact value does nothing further and shows no
                    // toast.
                    if (promoResponse.tags == "indian_models_unlock") {
                        AppPrefs.setIndian()
                        activity.viewModel.useCode(activity.binding.editText.text.toString())
                    }
                } else if (promoResponse.placement_id != null) {
                    val intent = Intent(activity, CustomSubscription::class.java)
                    intent.putExtra("placementID", promoResponse.placement_id)
                    intent.putExtra("source", "promo_code")
                    // The subscription screen's result comes back under request code 300 rather
                    // than through useCode.
                    activity.startActivityForResult(intent, 300)
                    return
                } else if (promoResponse.expiration_date != null) {
                    // Stored before useCode so the redeem reply can see it; for example, tags and
                    // placement_id null with expiration_date set leads here.
                    activity.promoCode = promoResponse.expiration_date
                    activity.viewModel.useCode(activity.binding.editText.text.toString())
                } else {
                    Toast.makeText(activity.applicationContext, activity.getString(R.string.promocode_error), Toast.LENGTH_LONG).show()
                    return
                }
            }
            else -> {
                // A null reply returns before the spinner is hidden at the end of this branch.
                val it2 = it as UseResponse?
                if (it2 == null) {
                    Toast.makeText(activity.applicationContext, activity.resources.getString(R.string.promocode_error), Toast.LENGTH_LONG).show()
                    return
                } else if (it2.success) {
                    val intent2 = Intent(activity, MainActivity::class.java)
                    // The flag may have been set by the tag path of the lookup branch just before
                    // this redeem.
                    intent2.putExtra("fromPromoIndian", AppPrefs.isIndian())
                    activity.startActivity(intent2)
                    activity.finish()
                    if (AppPrefs.isIndian()) {
                        activity.analyticsManager.logEvent("indian_models_claimed", mapOf("coupon_code" to activity.binding.editText.text.toString()))
                    }
                    // Non-null only after the expiration_date path, so tag-unlocked codes skip the
                    // premium and PromoDate writes.
                    if (activity.promoCode != null) {
                        AppPrefs.updatePremiumShortcuts(activity, true)
                        val prefs = AppPrefs.sharedPref
                        PrefsHelper.saveBoolean(prefs, "Influencer", true)
                        val promoCode2 = activity.promoCode!!
                        val editor = AppPrefs.editor
                        editor.putString("PromoDate", promoCode2)
                        editor.apply()
                    }
                } else {
                    Toast.makeText(activity.applicationContext, activity.resources.getString(R.string.promocode_error), Toast.LENGTH_LONG).show()
                }
                activity.binding.progressBar.visibility = View.GONE
                return
            }
        }
        return
    }
}
