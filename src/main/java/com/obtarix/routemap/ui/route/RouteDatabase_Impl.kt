package com.obtarix.routemap.ui.route

import persistence.ClearTablesTask
import persistence.InvalidationTracker
import app.routes.RouteDatabaseCallback
import app.routes.SavedLocationDao
import routes.SavedLocationDao_Impl
import runner.runBlockingTask
import support.OpenDelegate
import kotlin.reflect.KClass

class RouteDatabase_Impl : RouteDatabase() {
    @JvmField
    val _savedLocationDao: Lazy<SavedLocationDao> = lazy { SavedLocationDao_Impl(this) }

    override fun createOpenHelper(): OpenDelegate = RouteDatabaseCallback(this)

    /**
     * SavedLocation is the only table watched for changes.
     */
    override fun createInvalidationTracker(): InvalidationTracker = InvalidationTracker(this, LinkedHashMap(), LinkedHashMap(), "SavedLocation")

    override fun clearAllTables() {
        val tableNames = arrayOf("SavedLocation")
        // Clearing runs blocking I/O, so it is rejected on the main thread and inside a suspending
        // transaction.
        assertNotMainThread()
        assertNotSuspendingTransaction()
        // Deletes the rows of every listed table, blocking until done
        runBlockingTask(ClearTablesTask(this, tableNames, null))
    }

    override fun getRequiredTypeConverters(): LinkedHashMap<KClass<*>, List<KClass<*>>> {
        val converters = LinkedHashMap<KClass<*>, List<KClass<*>>>()
        // The DAO is registered with no required type converters.
        converters[SavedLocationDao::class] = emptyList()
        return converters
    }

    override fun getRequiredAutoMigrationSpecs(): Set<KClass<*>> = LinkedHashSet()

    override fun getAutoMigrations(autoMigrationSpecs: LinkedHashMap<KClass<*>, Any>): List<Any> = ArrayList()

    /**
     * The DAO is created on first use and then reused for the life of this database object.
     */
    override fun routeDao(): SavedLocationDao = _savedLocationDao.value
}
