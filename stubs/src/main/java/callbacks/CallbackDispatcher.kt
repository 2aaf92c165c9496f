// Stand-in for a lifted library failure listener of a given kind (origin unknown, not served; not
// the project's app.task.CallbackDispatcher, which is no failure listener): logs the failure.
package callbacks

import android.util.Log
import com.google.android.gms.tasks.OnFailureListener

class CallbackDispatcher(private val target: Any?, private val kind: Int) : OnFailureListener {
    override fun onFailure(e: Exception) {
        Log.w("CallbackDispatcher", "task of kind $kind failed", e)
    }
}
