// Stand-in for datatransport's SQLiteEventStore cursor lambdas (private there): which store reads
// the rows, into what, and which reading (kind) it is.
package callbacks

import store.SqlEventStore

class CursorMapper(
    @JvmField val store: SqlEventStore,
    @JvmField val counts: MutableMap<Any?, Any?>,
    @JvmField val builder: Any?,
    @JvmField val kind: Int,
)
