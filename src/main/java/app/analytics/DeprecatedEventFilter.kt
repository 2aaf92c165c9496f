package app.analytics

import app.common.LoggedEvent
import app.internal.AppSettingsManager
import app.internal.JsonHelper
import app.safety.CrashGuard
import app.sdk.SdkContext

import java.util.ArrayList
import java.util.HashSet

import org.json.JSONObject

object DeprecatedEventFilter {
    val deprecatedEventParams = ArrayList<DeprecatedEventParam>()
    val deprecatedEventNames = HashSet<String>()
    var enabled = false

    @JvmStatic
    fun filterDeprecatedEvents(events: ArrayList<LoggedEvent>) {
        if (CrashGuard.isDisabled(DeprecatedEventFilter::class.java)) {
            return
        }
        try {
            if (enabled) {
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
                DeprecatedEventFilter::class.java, th
            )
        }
    }

    @Synchronized
    fun loadDeprecatedEvents() {
        if (CrashGuard.isDisabled(this)) {
            return
        }
        try {
            val settings = AppSettingsManager.querySettings(SdkContext.getApplicationId(), false)
            if (settings == null) {
                return
            }
            val string = settings!!.eventRulesJson
            if (string != null && string.length > 0) {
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
                            var deprecatedParamsArray: MutableList<String?>? = ArrayList()
                            if (jsonArray != null) {
                                deprecatedParamsArray = JsonHelper.toStringList(jsonArray)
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
            CrashGuard.handleThrowable(this, th)
        }
    }
}
