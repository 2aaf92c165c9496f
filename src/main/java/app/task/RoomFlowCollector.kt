/*
 * Forwards a tracker's invalidated-table events to this collector, syncing triggers on the
 * database's query context when registering the observer requires it, and always unregisters the
 * observed tables when collection ends or is cancelled.
 */
package app.task

import androidx.activity.resolveCoroutineContext
import app.flow.TablesCollector
import kotlin.jvm.internal.IntHolder
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

suspend inline fun FlowCollector<Any>.roomFlow(
    dao: TableChangeTracker,
    tables: IntArray,
    tableNames: Array<String>,
) {
    if (dao.observedTables.addObserver(tables)) {
        val queryCoroutineContext = resolveCoroutineContext(dao.database, false)
        withContext(queryCoroutineContext) { dao.syncTriggers() }
    }
    try {
        dao.invalidatedTables.collect(
            TablesCollector(
                IntHolder(0), this, tableNames, tables, 1
            )
        )
    } finally {
        dao.observedTables.removeObserver(tables)
    }
}
