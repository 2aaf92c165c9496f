/*
 * Room open delegate for a one-table schema. createAllTables builds SavedLocation plus Room's
 * master table and stores the identity hash there, while dropAllTables removes only SavedLocation.
 * onValidateSchema compares the live table with the expected columns. onOpen hands each opened
 * connection to the database implementation's internalInit. The identity hash given to the
 * constructor must match the one inserted into room_master_table.
 */
package app.routes

import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.RoomOpenDelegate
import androidx.room.RoomOpenDelegate.ValidationResult
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL as execute
import com.obtarix.routemap.ui.route.RouteDatabase_Impl

/**
 * Room open delegate that creates, drops and validates the `SavedLocation` schema.
 *
 * The schema version is 1 with identity/legacy hashes.
 */
internal class RouteDatabaseCallback(
    private val db: RouteDatabase_Impl,
) : RoomOpenDelegate(
    1,
    "9e0199b899aade2192f3365b449b2645",
    "f0421835aa0c5491c7021952264fe0ad",
) {

    override fun createAllTables(connection: SQLiteConnection) {
        // AUTOINCREMENT stops SQLite from reusing ids of deleted rows, and text and savedLocation
        // reject nulls.
        connection.execute(
            "CREATE TABLE IF NOT EXISTS `SavedLocation` (`text` TEXT NOT NULL, " +
                "`savedLocation` TEXT NOT NULL, " +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)",
        )
        connection.execute(
            "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)",
        )
        // INSERT OR REPLACE keeps a single row at that id, so running creation again overwrites it
        // instead of failing.
        connection.execute(
            "INSERT OR REPLACE INTO room_master_table (id,identity_hash) " +
                "VALUES(42, '9e0199b899aade2192f3365b449b2645')",
        )
    }

    override fun dropAllTables(connection: SQLiteConnection) {
        connection.execute("DROP TABLE IF EXISTS `SavedLocation`")
    }

    override fun onCreate(connection: SQLiteConnection) {
        // No creation actions needed
    }

    override fun onOpen(connection: SQLiteConnection) {
        db.internalInit(connection)
    }

    override fun onPreMigrate(connection: SQLiteConnection) {
        // No pre-migration actions needed
    }

    override fun onPostMigrate(connection: SQLiteConnection) {
        // Runs after a migration to remove any FTS sync triggers left in the database.
        dropFtsSyncTriggers(connection)
    }

    override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        // Each Column gives name, type, notNull flag, primary-key position and default; id is
        // primary-key column 1 and the others are 0.
        val expectedColumns = mutableMapOf<String, TableInfo.Column>(
            "text" to TableInfo.Column("text", "TEXT", true, 0, null, 1),
            "savedLocation" to TableInfo.Column("savedLocation", "TEXT", true, 0, null, 1),
            "id" to TableInfo.Column("id", "INTEGER", true, 1, null, 1),
        )
        val expectedForeignKeys = mutableSetOf<TableInfo.ForeignKey>()
        val expectedIndices = mutableSetOf<TableInfo.Index>()
        val expectedTableInfo = TableInfo("SavedLocation", expectedColumns, expectedForeignKeys, expectedIndices)

        val actualTableInfo = TableInfo.read(connection, "SavedLocation")
        // Any difference in columns, foreign keys or indices fails validation, and the message
        // prints both table descriptions.
        if (!(expectedTableInfo == actualTableInfo)) {
            return ValidationResult(
                false,
                "SavedLocation(com.obtarix.routemap.ui.route.RouteEntity).\n" +
                    " Expected:\n" + expectedTableInfo + "\n Found:\n" + actualTableInfo,
            )
        }
        return ValidationResult(true, null)
    }
}
