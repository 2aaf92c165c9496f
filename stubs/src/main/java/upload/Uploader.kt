// Stand-in for datatransport's Uploader (its event store is private there).
package upload

import com.google.android.datatransport.runtime.scheduling.persistence.EventStore

abstract class Uploader {
    abstract val eventStore: EventStore
}
