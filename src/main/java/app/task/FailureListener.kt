/*
 * Serves as both success and failure listener for one task; neither callback reads kind, so
 * success always invokes target and failure always logs.
 */
package app.task

import android.util.Log
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener

/**
 * Task listener for the invite share: kind 21 hands the result to [target], a (Any?) -> Unit;
 * kind 22 logs the failure (the share sheet is then not shown).
 */
class FailureListener(val target: Any?, val kind: Int) : OnSuccessListener<Any?>, OnFailureListener {
    /**
     * target must be a one-argument function; the result is passed through as given.
     */
    override fun onSuccess(result: Any?) {
        (target as (Any?) -> Unit).invoke(result)
    }

    override fun onFailure(e: Exception) {
        Log.e("InviteActivity", "Could not build the invite link", e)
    }
}
