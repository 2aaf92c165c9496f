package com.obtarix.routemap.ui.route

import app.task.SupportDatabase
import providers.DatabaseFactory
import app.routes.SavedLocationDao

abstract class RouteDatabase : SupportDatabase() {
    abstract fun routeDao(): SavedLocationDao

    companion object {
        @JvmField
        var instance: RouteDatabase? = null

        @JvmField
        val factory: DatabaseFactory = DatabaseFactory(9)
    }
}
