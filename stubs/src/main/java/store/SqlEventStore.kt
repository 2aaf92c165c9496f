// Stand-in for datatransport's SQLiteEventStore (its database, clock, config, cursor helper and
// row readers are package-private or private there); its public side is the real interfaces.
package store

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import callbacks.CursorMapper
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import com.google.android.datatransport.runtime.time.Clock

abstract class SqlEventStore : EventStore, ClientHealthMetricsStore {
    abstract val clock: Clock
    abstract val config: Config

    abstract fun getDatabase(): SQLiteDatabase

    /** Reads the cursor's rows into what the mapper carries and returns the mapper's result. */
    abstract fun readRows(cursor: Cursor, mapper: CursorMapper): Any?

    /** How long stored events are kept, in ms. */
    interface Config {
        val eventRetentionMs: Long
    }

    companion object {
        /** Maps the cursor and closes it afterwards, whatever happens. */
        @JvmStatic
        fun runWithCursor(cursor: Cursor, mapper: CursorMapper): Any? =
            try {
                mapper.store.readRows(cursor, mapper)
            } finally {
                cursor.close()
            }
    }
}
