// Stand-in for Room's query-with-bindings view of RoomSQLiteQuery (its binding state is private there).
package app.sqlite

import androidx.sqlite.db.SupportSQLiteProgram

interface BindableQuery {
    fun getSql(): String

    fun bindTo(binder: SupportSQLiteProgram)
}
