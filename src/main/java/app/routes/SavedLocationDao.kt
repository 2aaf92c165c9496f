/*
 * Room DAO for the SavedLocation table: getAll reads every row unfiltered and unordered, insert
 * adds one RouteEntity row.
 */
package app.routes

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.obtarix.routemap.ui.route.RouteEntity

/** Saved routes of the user; the route itself is stored as Gson JSON in `savedLocation`. */
@Dao
interface SavedLocationDao {
    @Query("SELECT * FROM SavedLocation")
    fun getAll(): List<RouteEntity>

    @Insert
    fun insert(entity: RouteEntity)
}
