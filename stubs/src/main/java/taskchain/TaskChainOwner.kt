// Stand-in for the owner of TaskChainRunnable (origin unknown, not served): where the fetch comes
// from and the executor its continuation runs on.
package taskchain

import com.google.android.gms.tasks.Task
import java.util.concurrent.Executor

abstract class TaskChainOwner {
    abstract val taskSource: Source
    abstract val executor: Executor

    interface Source {
        fun fetch(): Task<Any?>
    }
}
