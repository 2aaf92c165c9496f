// Stand-in for firebase-components' OptionalProvider (package-private there, so its set() is not reachable).
package app.components

import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider

/** A provider whose value arrives later; a handler registered before that waits in pendingHandler. */
class DeferredProvider {
    @Volatile
    var delegate: Provider<Any?> = EMPTY
    var pendingHandler: Deferred.DeferredHandler<Any?>? = null

    companion object {
        /** The delegate until a value is provided. */
        val EMPTY: Provider<Any?> = Provider { null }
    }
}
