/*
 * Acts as a RegionActivity callback whose meaning depends on type: type 0 treats the value as an
 * action id, and any other type treats it as a new region list for the activity's adapter. The
 * action path saves activity.region, which region row taps set, applies its language and returns
 * to the main screen.
 */
package app.region.ui

import android.content.Intent
import app.locale.LocaleHelper
import app.prefs.AppPrefs
import com.obtarix.routemap.model.RegionModelItem
import com.obtarix.routemap.ui.main.MainActivity
import com.obtarix.routemap.ui.region.RegionActivity
import java.util.Locale

class RegionSelectionHandler(
    val activity: RegionActivity,
    val type: Int
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (type) {
            0 -> {
                val id = value as Int
                // 1 closes the screen, 2 stores the selected region and reopens the main screen
                when (id) {
                    1 -> activity.onBackPressed()
                    2 -> {
                        activity.region?.let {
                            val json = AppPrefs.gson.toJson(it)
                            AppPrefs.editor.putString("region_obj", json).apply()
                            // The language comes from the region just stored, and the device
                            // default language is used only when that region has no code.
                            val selectedRegion = AppPrefs.getRegion()
                            val language = selectedRegion?.languageCode ?: Locale.getDefault().language
                            LocaleHelper.setLocale(activity, Locale(language))
                            activity.pageTracker.logEvent("language_changed", mapOf("language" to selectedRegion?.languageCode))
                        }
                        val intent = Intent(activity, MainActivity::class.java)
                        // CLEAR_TOP brings an existing MainActivity forward and drops the screens
                        // above it.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        activity.startActivity(intent)
                    }
                }
            }
            else -> {
                // A null list empties the adapter, and notifyDataSetChanged then redraws every
                // row.
                val data = value as List<RegionModelItem>?
                val adapter = activity.regionAdapter
                val list = adapter.regionModelList as ArrayList<RegionModelItem>
                list.clear()
                if (data != null) {
                    list.addAll(data)
                }
                adapter.notifyDataSetChanged()
            }
        }
    }
}
