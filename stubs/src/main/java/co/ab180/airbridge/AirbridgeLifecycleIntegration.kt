// Stand-in for the Airbridge SDK's AirbridgeLifecycleIntegration (the SDK is not served): a host hook that reads deeplink data off an activity.
package co.ab180.airbridge

import android.app.Activity

interface AirbridgeLifecycleIntegration {
    fun getDataString(activity: Activity): String?
}
