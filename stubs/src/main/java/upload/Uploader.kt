// Stand-in for datatransport's Uploader (its event store, guard, scheduler and context are private there).
package upload

import android.content.Context
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard

abstract class Uploader {
    abstract val eventStore: EventStore

    @JvmField var context: Context? = null

    /** The lock the store's critical sections run under. */
    @JvmField var localDataStorage: SynchronizationGuard? = null

    /** Schedules a later upload attempt. */
    @JvmField var dataSyncer: WorkScheduler? = null

    /** Uploads the events of [target] now (the real logAndUpdateState). */
    abstract fun performSync(target: TransportContext, attempt: Int)
}
