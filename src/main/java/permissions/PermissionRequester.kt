/*
 * Registers a RequestMultiplePermissions launcher at construction and forwards its result map
 * unchanged to onResult; request turns its varargs into an array and launches it, and it can be
 * called repeatedly.
 */
package permissions

import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.contract.ActivityResultContracts

/**
 * Asks for runtime permissions through the Activity Result API. It must be built before the caller
 * (fragment or activity) is started, as registerForActivityResult requires; onResult gets each
 * permission with whether it was granted.
 */
class PermissionRequester(caller: ActivityResultCaller, onResult: (Map<String, Boolean>) -> Unit) {
    private val launcher =
        caller.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { onResult(it) }

    fun request(vararg permissions: String) {
        launcher.launch(arrayOf(*permissions))
    }
}
