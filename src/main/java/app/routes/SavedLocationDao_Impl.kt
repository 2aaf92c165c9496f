/*
 * Implements the DAO by hand: getAll makes a read-only blocking call that looks up column
 * positions by name once, then walks the rows into RouteEntity objects; insert hands a
 * SavedLocationWriter to a writing call inside a transaction.
 */
package app.routes

import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import app.prefs.AppPrefs
import com.obtarix.routemap.model.SavedLocation
import com.obtarix.routemap.ui.route.RouteEntity

/**
 * Room-style implementation of [SavedLocationDao] (no annotation processor runs in this build);
 * inserts go through [SavedLocationWriter] so both paths share the same SQL.
 */
class SavedLocationDao_Impl(@JvmField val __db: RoomDatabase) : SavedLocationDao {

    override fun getAll(): List<RouteEntity> = performBlocking(__db, true, false) { connection ->
        connection.prepare("SELECT * FROM SavedLocation").use { statement ->
            val textIndex = statement.getColumnNames().indexOf("text")
            val locationIndex = statement.getColumnNames().indexOf("savedLocation")
            val idIndex = statement.getColumnNames().indexOf("id")
            val result = ArrayList<RouteEntity>()
            // step moves to the next row and returns false when none remain, so an empty table
            // yields an empty list.
            while (statement.step()) {
                // Read back with the app's Gson, which knows how to rebuild route points.
                val location = AppPrefs.gson.fromJson(statement.getText(locationIndex), SavedLocation::class.java)
                val entity = RouteEntity(statement.getText(textIndex), location)
                // The stored id is a long; toInt keeps its low 32 bits.
                entity.id = statement.getLong(idIndex).toInt()
                result.add(entity)
            }
            result
        }
    }

    override fun insert(entity: RouteEntity) {
        performBlocking(__db, false, true, SavedLocationWriter(this, entity, 1))
    }
}
