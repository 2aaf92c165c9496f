// Stand-in for datatransport's WorkInitializer (its store and scheduler are private there).
package upload

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore

abstract class ContextRescheduler {
    abstract val store: EventStore
    abstract val scheduler: WorkScheduler
}
