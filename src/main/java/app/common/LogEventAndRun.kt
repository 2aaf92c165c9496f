/*
 * Resolves the event name from its string resource and logs it with params. Block runs only after
 * logEvent returns.
 */
package app.common

import com.obtarix.routemap.ui.main.MainActivity

/**
 * Logs the event named by the string resource [eventName] with [params], then runs [block].
 */
fun logEventAndRun(activity: MainActivity, eventName: Int, params: Map<String, Any?>, block: () -> Unit) {
    activity.analyticsManager.logEvent(activity.getString(eventName), params)
    block()
}
