package com.obtarix.routemap.ui.route

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import app.routes.SavedLocationDao

abstract class RouteDatabase : RoomDatabase() {
    abstract fun routeDao(): SavedLocationDao

    fun dao(): SavedLocationDao = routeDao()

    companion object {
        @JvmField
        var instance: RouteDatabase? = null

        /**
         * One database per process; screens read it on the main thread right after a tap, so
         * main-thread queries are allowed.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): RouteDatabase =
            instance ?: Room.databaseBuilder(context.applicationContext, RouteDatabase::class.java, "route_database")
                .allowMainThreadQueries()
                .build()
                .also { instance = it }
    }
}
