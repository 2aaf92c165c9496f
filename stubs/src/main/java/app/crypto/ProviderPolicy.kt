// Stand-in for Tink's EngineFactory policy (Tink is not on the class path): picks the security
// provider an engine is created with.
package app.crypto

interface ProviderPolicy {
    fun getEngine(s: String): Any
}
