package geocoding

import android.content.Context
import app.support.common.AddressFormatter

/** Reverse geocoding for the route labels, through the Android Geocoder. */
object GeocodeUtils {

    /**
     * Address line of the place at [lat], [lng], shortened as the saved-route list shows it
     * (AddressFormatter.getAddressLine: "Ocean" when nothing is there, "Error" when the lookup
     * fails). Blocks while the geocoder looks up, so it is called off the main thread.
     */
    fun reverseGeocode(context: Context, lat: Double, lng: Double): String =
        AddressFormatter.getAddressLine(context, lat, lng)
}
