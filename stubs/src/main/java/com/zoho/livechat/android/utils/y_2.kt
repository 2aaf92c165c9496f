// Stand-in for the Zoho SalesIQ (Mobilisten) SDK's obfuscated permission helper (not served): the
// permissions to explain before asking, and the dialog that sends the user to the app's settings.
package com.zoho.livechat.android.utils

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.provider.Settings

object y_2 {
    /** Permissions the user refused for good, so asking again needs the settings screen; none without the SDK. */
    @JvmField
    val a: MutableSet<String> = HashSet()

    /**
     * Shows [message] with a button that opens the app's settings page for result [requestCode],
     * and returns the dialog.
     */
    @JvmStatic
    fun a(activity: Activity?, requestCode: Int, message: String?): Dialog {
        val host = checkNotNull(activity) { "no activity to show the permission dialog in" }
        return AlertDialog.Builder(host)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                val settings = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", host.packageName, null))
                host.startActivityForResult(settings, requestCode)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
