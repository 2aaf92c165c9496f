package app.task

/** The app's databases are Room databases; this name is what the Room-built classes extend. */
typealias SupportDatabase = androidx.room.RoomDatabase
