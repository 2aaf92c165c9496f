package util

import android.content.Context
import android.telephony.TelephonyManager
import java.util.Locale

/**
 * Two-letter country code of the user, lowercase: the SIM country first, then the network
 * country (not reliable on CDMA phones), then the country of the device locale. Gives "" when
 * none of them is known.
 */
fun Context.sl_get_country_iso(): String {
    val telephony = getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
    val sim = telephony?.simCountryIso
    if (sim != null && sim.length == 2) return sim.lowercase(Locale.ROOT)
    if (telephony != null && telephony.phoneType != TelephonyManager.PHONE_TYPE_CDMA) {
        val network = telephony.networkCountryIso
        if (network != null && network.length == 2) return network.lowercase(Locale.ROOT)
    }
    return Locale.getDefault().country.lowercase(Locale.ROOT)
}
