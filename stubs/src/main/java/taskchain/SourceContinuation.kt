// Stand-in for the continuation that follows TaskChainOwner's fetch (origin unknown, not served):
// the library's next step is not known, so the fetched result is passed on unchanged.
package taskchain

import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class SourceContinuation(private val owner: TaskChainOwner) : SuccessContinuation<Any?, Any?> {
    override fun then(result: Any?): Task<Any?> = Tasks.forResult(result)
}
