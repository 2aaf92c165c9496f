/*
 * Drops logged events whose names the app settings mark as deprecated. loadDeprecatedEvents reads
 * the restrictive-data JSON from the app settings and fills two shared collections: a set of fully
 * deprecated event names and a list of deprecated parameters per event. filterDeprecatedEvents
 * then removes matching events from a batch in place, but only while enabled is true. Both entry
 * points return early once the crash guard has flagged this object, and both pass throwables to
 * that guard.
 */
package app.analytics

import com.facebook.FacebookSdk
import com.facebook.appevents.AppEvent as LoggedEvent
import com.facebook.internal.FetchedAppSettingsManager as AppSettingsManager
import com.facebook.internal.Utility
import com.facebook.internal.instrument.crashshield.CrashShieldHandler as CrashGuard

import java.util.ArrayList
import java.util.HashSet

import org.json.JSONObject

object DeprecatedEventFilter {
    val deprecatedEventParams = ArrayList<DeprecatedEventParam>()
    val deprecatedEventNames = HashSet<String>()
    var enabled = false

    @JvmStatic
    fun filterDeprecatedEvents(events: ArrayList<LoggedEvent>) {
        if (CrashGuard.isObjectCrashing(DeprecatedEventFilter::class.java)) {
            return
        }
        try {
            if (enabled) {
                // Removal goes through the iterator so the list can shrink during the walk without
                // a concurrent modification error.
                val iterator = events.iterator()
                while (iterator.hasNext()) {
                    val event = iterator.next()
                    if (deprecatedEventNames.contains(event.name)) {
                        iterator.remove()
                    }
                }
            }
        } catch (th: Throwable) {
            CrashGuard.handleThrowable(
                th, DeprecatedEventFilter::class.java
            )
        }
    }

    @Synchronized
    fun loadDeprecatedEvents() {
        if (CrashGuard.isObjectCrashing(this)) {
            return
        }
        try {
            val settings = AppSettingsManager.queryAppSettings(FacebookSdk.getApplicationId(), false)
            // With no settings available, the collections keep whatever an earlier load put in
            // them.
            if (settings == null) {
                return
            }
            val string = settings!!.restrictiveDataSetting
            if (string != null && string.length > 0) {
                // Each top-level key names an event; e.g.
                // {"a":{"is_deprecated_event":true},"b":{"deprecated_param":["x"]}} adds a to the
                // name set and records b with params [x].
                val rules = JSONObject(string)

                deprecatedEventParams.clear()
                val iterator = rules.keys()
                while (iterator.hasNext()) {
                    val key = iterator.next()
                    val rule = rules.getJSONObject(key)
                    if (rule != null) {
                        if (rule.optBoolean("is_deprecated_event")) {
                            deprecatedEventNames.add(key)
                        } else {
                            val jsonArray = rule.optJSONArray("deprecated_param")
                            // An event with no deprecated_param array still gets an entry, with an
                            // empty list.
                            var deprecatedParamsArray: List<String> = ArrayList()
                            if (jsonArray != null) {
                                deprecatedParamsArray = Utility.convertJSONArrayToList(jsonArray)
                            }

                            val deprecatedEventParam = DeprecatedEventParam()
                            deprecatedEventParam.eventName = key
                            deprecatedEventParam.deprecatedParams = deprecatedParamsArray

                            deprecatedEventParams.add(deprecatedEventParam)
                        }
                    }
                }
            }
        } catch (e: Exception) {
        } catch (th: Throwable) {
            CrashGuard.handleThrowable(th, this)
        }
    }
}
