/*
 * ProviderInstaller reports to this listener when its update ends; success needs no action, and a
 * failure is written to the chat log with kind and its error code.
 */
package app.callbacks

import android.content.Intent
import com.google.android.gms.security.ProviderInstaller
import com.zoho.livechat.android.utils.LiveChatUtil

/**
 * Hears how the update of the device's security provider went ([kind] 1: asked by the chat's
 * start-up). The chat keeps working with the provider it has, so a failure is only logged.
 */
class ProviderInstallCallback(private val kind: Int) : ProviderInstaller.ProviderInstallListener {
    override fun onProviderInstalled() {
    }

    override fun onProviderInstallFailed(errorCode: Int, recoveryIntent: Intent?) {
        LiveChatUtil.log("Security provider not updated ($kind): $errorCode")
    }
}
