// Stand-in for Play In-App Updates' AppUpdateInfo (com.google.android.play:app-update, not served): the state of an available update.
package com.google.android.play.core.appupdate

class AppUpdateInfo {
    /** InstallStatus of a flexible update; without the Play update service 0 (UNKNOWN). */
    fun installStatus(): Int = 0

    /** UpdateAvailability; without the Play update service 0 (UNKNOWN), so no update is offered. */
    fun updateAvailability(): Int = 0
}
