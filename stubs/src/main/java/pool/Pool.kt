// Stand-in for an obfuscated Room-internal query holder (its fields are private in the library):
// the query it runs (key) and the database that runs it (interval).
package pool

import androidx.sqlite.db.SupportSQLiteQuery

interface Pool {
    val interval: Any?

    fun key(): SupportSQLiteQuery
}
