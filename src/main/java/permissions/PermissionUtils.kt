/*
 * Checks each permission with ContextCompat and collects the ones not granted. With none missing,
 * the action runs synchronously and its return value is dropped. Otherwise only the missing ones
 * are requested under the fixed request code, and the action is neither run nor queued, so nothing
 * here runs it after a grant.
 */
package permissions

import android.app.Activity
import android.content.pm.PackageManager
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * Runs an action that needs runtime permissions: at once when all are granted (or none are
 * needed); otherwise the user is told why ([rationale]) and asked, and taps the button again.
 */
object PermissionUtils {

    private const val REQUEST_CODE = 7

    fun runWithPermissions(activity: Activity, rationale: Int, permissions: List<String>, action: () -> Any?) {
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) {
            action()
        } else {
            Toast.makeText(activity, rationale, Toast.LENGTH_SHORT).show()
            ActivityCompat.requestPermissions(activity, missing.toTypedArray(), REQUEST_CODE)
        }
    }
}
