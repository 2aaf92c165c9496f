/*
 * Concrete Room database behind RouteDatabase, built around the single SavedLocation table. Room
 * calls these overrides when it builds and opens the database. The open delegate comes from
 * RouteDatabaseCallback, which reaches the protected invalidation-tracker setup through
 * internalInit. The DAO is created on the first routeDao call and reused after that.
 */
package com.obtarix.routemap.ui.route

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import app.routes.RouteDatabaseCallback
import app.routes.SavedLocationDao
import app.routes.SavedLocationDao_Impl
import kotlin.reflect.KClass

class RouteDatabase_Impl : RouteDatabase() {
    @JvmField
    val _savedLocationDao: Lazy<SavedLocationDao> = lazy { SavedLocationDao_Impl(this) }

    override fun createOpenDelegate(): RoomOpenDelegate = RouteDatabaseCallback(this)

    /** The open delegate lives in its own class, so it reaches the protected init through here. */
    fun internalInit(connection: SQLiteConnection) = internalInitInvalidationTracker(connection)

    /**
     * The two empty maps mean there are no shadow tables and no views; only changes to
     * SavedLocation notify observers.
     */
    override fun createInvalidationTracker(): InvalidationTracker = InvalidationTracker(this, LinkedHashMap<String, String>(), LinkedHashMap<String, Set<String>>(), "SavedLocation")

    override fun clearAllTables() {
        val tableNames = arrayOf("SavedLocation")
        // Each check throws in a disallowed context, so in that case no rows are deleted.
        assertNotMainThread()
        assertNotSuspendingTransaction()
        // Deletes the rows of every listed table, blocking until done
        performClear(false, *tableNames)
    }

    override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
        val converters = LinkedHashMap<KClass<*>, List<KClass<*>>>()
        // Records that SavedLocationDao needs no type converters.
        converters[SavedLocationDao::class] = emptyList()
        return converters
    }

    override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> = LinkedHashSet()

    /**
     * With no auto-migration specs, this returns an empty list.
     */
    override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> = ArrayList()

    override fun routeDao(): SavedLocationDao = _savedLocationDao.value
}
