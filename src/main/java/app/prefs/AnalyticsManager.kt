/*
 * Sends one named event to both Firebase Analytics and PostHog. logEvent turns the caller's
 * parameters into a Bundle for Firebase and adds the build type, user email, premium status and
 * user id from AppPrefs. It then builds a separate map with the same extra keys for PostHog. Any
 * exception thrown while building or sending, including one for an unsupported parameter type, is
 * caught and passed to errorHandler, so a failed event is dropped instead of reaching the caller.
 * logScreenView only wraps logEvent with a page_view event.
 */
package app.prefs

import android.content.Context
import android.os.Bundle
import app.referral.ReferralStatsRequest
import com.google.firebase.analytics.FirebaseAnalytics
import com.posthog.PostHog

class AnalyticsManager(context: Context) {

    val firebase: FirebaseAnalytics? = FirebaseAnalytics.getInstance(context)
    val errorHandler = ReferralStatsRequest(this, 17)

    fun logScreenView(screenName: String) {
        logEvent("page_view", mapOf("screen_name" to screenName))
    }

    fun logEvent(eventName: String, parameters: Map<String, Any?>? = null) {

        try {

            // An unsupported value type throws here, which abandons the whole event before either
            // backend is called. An ArrayList holding anything but Strings is left out silently
            // instead.
            val bundle = Bundle().apply {
                parameters?.forEach { (key, value) ->
                    when (value) {
                        is String -> putString(key, value)
                        is Int -> putInt(key, value)
                        is Long -> putLong(key, value)
                        is Float -> putFloat(key, value)
                        is Double -> putDouble(key, value)
                        is Boolean -> putBoolean(key, value)
                        is ArrayList<*> -> {
                            // Cast safely if you know it's ArrayList<String>
                            if (value.all { it is String }) {   // check all items are String
                                putStringArrayList(key, value as ArrayList<String>)
                            }
                        }
                        null -> {
                            // Skip null values
                        }

                        else -> throw IllegalArgumentException("Unsupported type for key: $key")
                    }
                }
            }

            // Add default parameters
            bundle.apply {

                putString("build_type", "release")
                putString("email_id", AppPrefs.getUser()?.email ?: "")
                putBoolean("subscription_status", AppPrefs.isPremium())
                putString("firebase_userid", AppPrefs.getUserId())
            }

            // Send to Firebase
            firebase?.logEvent(eventName, bundle)

            val map = mutableMapOf<String, Any?>()

            // In this map null values become the string "null", while the Bundle skips them, so
            // PostHog can receive keys that Firebase does not.
            parameters?.forEach { (k, v) ->
                map[k] = v ?: "null"   // replace null with "null"
            }

            map["build_type"] = "release"
            // PostHog gets the premium flag as a string such as "true", whereas Firebase gets a
            // boolean.
            map["subscription_status"] = AppPrefs.isPremium().toString()
            map["email_id"] = AppPrefs.getUser()?.email ?: ""
            map["firebase_userid"] = AppPrefs.getUserId()

            @Suppress("UNCHECKED_CAST")
            PostHog.capture(eventName, properties = map as Map<String, Any>)

        } catch (e: Exception) {
            // Handle exceptions (e.g., invalid datatypes)
            val errorMessage = e.message ?: "Unknown error occurred"
            errorHandler.logE(
                TAG = "AnalyticsManager",
                reason = "Event logging failed: $errorMessage"
            )
        }
    }
}
