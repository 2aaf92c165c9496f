// Stand-in for the Airbridge SDK's internal LifecycleHelper (the SDK is not served): whether the SDK follows the app's activities.
package co.ab180.airbridge.internal

import android.app.Application

class LifecycleHelper {
    private var isEnabled = false

    fun register(application: Application, enabled: Boolean) {
        isEnabled = enabled
    }

    fun setEnabled(application: Application, enabled: Boolean) {
        isEnabled = enabled
    }
}
