// Stand-in for Firebase App Check's storage logger (firebase-appcheck is not served).
package app.appcheck

object TokenStorage {
    /** The tag App Check's token storage logs under. */
    val logger = LogTag("StorageHelper")

    class LogTag(val tag: String)
}
