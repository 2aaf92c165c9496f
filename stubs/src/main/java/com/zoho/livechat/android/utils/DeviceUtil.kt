// Stand-in for the Zoho SalesIQ (Mobilisten) SDK's device helper (not served): toasts on the
// screen in front and the app's package name.
package com.zoho.livechat.android.utils

import android.widget.Toast
import app.lifecycle.ActivityTracker
import com.zoho.livechat.android.provider.MobilistenInitProvider

object DeviceUtil {
    /** Shows the string [resId] as a short toast when a screen is in front. */
    @JvmStatic
    fun showToast(resId: Int) {
        val activity = ActivityTracker.currentActivity ?: return
        Toast.makeText(activity, resId, Toast.LENGTH_SHORT).show()
    }

    /** Shows the string [resId] as a long toast when a screen is in front. */
    @JvmStatic
    fun showMessage(resId: Int) {
        val activity = ActivityTracker.currentActivity ?: return
        Toast.makeText(activity, resId, Toast.LENGTH_LONG).show()
    }

    /** Shows [text] as a long toast when a screen is in front. */
    @JvmStatic
    fun showMessage(text: String?) {
        val activity = ActivityTracker.currentActivity ?: return
        Toast.makeText(activity, text, Toast.LENGTH_LONG).show()
    }

    /** The app's package name, once the init provider has the application. */
    @JvmStatic
    fun getAppPackage(): String? = MobilistenInitProvider.a?.packageName
}
