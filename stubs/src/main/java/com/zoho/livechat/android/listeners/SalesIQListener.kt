// Stand-in for the Zoho SalesIQ (Mobilisten) SDK's event listener interface (not served): only the
// member the app calls.
package com.zoho.livechat.android.listeners

interface SalesIQListener {
    /** Told whether the app's own launcher should show in place of the SDK's. */
    fun handleCustomLauncherVisibility(visible: Boolean)
}
