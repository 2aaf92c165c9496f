// Stand-in for firebase-components' LazySet (package-private there, so its add() is not reachable).
package app.components

import com.google.firebase.inject.Provider
import java.util.concurrent.ConcurrentHashMap

/** A set built from providers: they are queued until the set is first read, then resolved. */
class LazySet {
    @Volatile
    var values: MutableSet<Any?>? = null
    val pendingProviders: MutableSet<Provider<Any?>> = ConcurrentHashMap.newKeySet()
}
