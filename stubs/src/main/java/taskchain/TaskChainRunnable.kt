// Stand-in for a lifted library runnable (origin unknown, not served): the fetch-then-continue
// chain of TaskDispatcher's case 13 and the executor its failure is reported on.
package taskchain

import java.util.concurrent.Executor

abstract class TaskChainRunnable {
    abstract val owner: TaskChainOwner
    abstract val executor: Executor
}
