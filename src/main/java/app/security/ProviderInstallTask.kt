/*
 * Runs ProviderInstaller.installIfNeeded on a new thread, turns its outcome into a
 * ConnectionResult code, and posts that code to the main looper, where success calls
 * onProviderInstalled and any other code onProviderInstallFailed.
 */
package app.security

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.security.ProviderInstaller

/**
 * Updates the device's security provider off the main thread and tells [listener] on the main
 * thread, as ProviderInstaller.installIfNeededAsync does; a Play services set-up that throws
 * anything else (e.g. no Play services version in the manifest) is reported as a developer error
 * instead of ending the app.
 */
class ProviderInstallTask(
    private val context: Context,
    private val listener: ProviderInstaller.ProviderInstallListener,
) {
    fun execute() {
        Thread {
            // Repairable and unavailable errors keep their own Play services codes for the
            // listener.
            val code = try {
                ProviderInstaller.installIfNeeded(context)
                ConnectionResult.SUCCESS
            } catch (e: GooglePlayServicesRepairableException) {
                e.connectionStatusCode
            } catch (e: GooglePlayServicesNotAvailableException) {
                e.errorCode
            } catch (e: RuntimeException) {
                // Caught last, so only runtime exceptions outside the two Play services types end
                // here.
                ConnectionResult.DEVELOPER_ERROR
            }
            Handler(Looper.getMainLooper()).post {
                // The failure callback always gets a null recovery intent.
                if (code == ConnectionResult.SUCCESS) listener.onProviderInstalled() else listener.onProviderInstallFailed(code, null)
            }
        }.start()
    }
}
