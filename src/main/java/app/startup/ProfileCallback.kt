/*
 * Only logs how a Boolean remote config task ended: debug on success, a warning with the exception
 * on failure.
 */
package app.startup

import android.app.Activity
import android.util.Log
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * Completion of the splash's remote config fetch: the activated values are read later by each
 * screen, so this only records how the fetch ended.
 */
class ProfileCallback(val config: FirebaseRemoteConfig, val activity: Activity) : OnCompleteListener<Boolean> {
    override fun onComplete(task: Task<Boolean>) {
        if (task.isSuccessful) {
            // task.result is read only after isSuccessful, because reading it on a failed task
            // throws.
            Log.d("RemoteConfig", "Config params updated: ${task.result}")
        } else {
            Log.w("RemoteConfig", "Fetch failed", task.exception)
        }
    }
}
