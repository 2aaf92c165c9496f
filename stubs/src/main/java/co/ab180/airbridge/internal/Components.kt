// Stand-ins for Airbridge SDK internals the facade only registers (the SDK is not served): event dispatch, session and referrer stores.
package co.ab180.airbridge.internal

import java.io.Closeable

interface EventDispatcher
class EventDispatcherImpl : EventDispatcher

interface SessionStore
class SessionStoreImpl : SessionStore

interface ReferrerProvider
class ReferrerProviderImpl : ReferrerProvider, Closeable {
    override fun close() {}
}
