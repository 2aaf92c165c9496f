package app.routes

import androidx.sqlite.SQLiteConnection
import com.google.gson.Gson
import com.obtarix.routemap.ui.route.RouteEntity

/**
 * Function that writes or deletes a SavedLocation entity within a SQLite transaction.
 *
 * When mode == 0: Deletes the row by id.
 * When mode != 0: Inserts the row (INSERT OR ABORT, with Gson-serialized savedLocation).
 *
 * @param routeEntity The RouteEntity to persist or delete.
 * @param mode Write mode: 0 = delete, non-zero = insert.
 */
internal class SavedLocationWriter(
    dao: SavedLocationDao,
    private val routeEntity: RouteEntity,
    private val mode: Int,
) : (SQLiteConnection) -> Unit {

    override fun invoke(db: SQLiteConnection) {
        when (mode) {
            0 -> {
                // Delete by ID
                db.prepare("DELETE FROM `SavedLocation` WHERE `id` = ?").use { statement ->
                    statement.bindLong(1, routeEntity.id.toLong())
                    // The statement is stepped once; a missing id deletes nothing and raises no
                    // error.
                    statement.step()
                }
                // This reads the count of rows changed by the delete but discards the result.
                db.prepare("SELECT changes()").use { statement ->
                    statement.step()
                    statement.getLong(0)
                }
            }
            else -> {
                // Insert, aborting on conflict
                db.prepare(
                    "INSERT OR ABORT INTO `SavedLocation` (`text`,`savedLocation`,`id`) " +
                        "VALUES (?,?,nullif(?, 0))",
                ).use { statement ->
                    statement.bindText(1, routeEntity.text)
                    // The savedLocation column holds Gson JSON, so reading it back requires the
                    // same Gson mapping.
                    val jsonValue = Gson().toJson(routeEntity.savedLocation)
                    statement.bindText(2, jsonValue)
                    // An id of 0 becomes NULL through nullif, which lets AUTOINCREMENT assign a
                    // new id; any other id that already exists aborts the insert.
                    statement.bindLong(3, routeEntity.id.toLong())
                    statement.step()
                }
            }
        }
    }
}
