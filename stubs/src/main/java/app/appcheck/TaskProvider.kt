// Stand-in for Firebase App Check's DefaultFirebaseAppCheck (firebase-appcheck is not served).
package app.appcheck

/** The App Check instance: its token storage and the token it has in memory. */
class TaskProvider(val storage: StorageHelper) {
    @Volatile
    var cachedToken: ResultWrapper? = null
}
