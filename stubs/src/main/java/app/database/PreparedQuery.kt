// Stand-in for Room's RoomSQLiteQuery bindings (its binding types are private there): the SQL and,
// per 1-based argument index, the binding type (1 long, 2 double, 3 string, 4 blob, 5 null) and value.
package app.database

class PreparedQuery(
    val sql: String,
    val bindingTypes: IntArray,
    val longBindings: LongArray,
    val doubleBindings: DoubleArray,
    val stringBindings: Array<String?>,
    val blobBindings: Array<ByteArray?>,
)
