// Stand-in for Tink's EngineWrapper (Tink is not on the class path): creates a JCE engine
// (Cipher, Mac, ...) for an algorithm from a given provider.
package app.crypto

import java.security.Provider

interface ProviderEngine {
    fun create(algorithm: String, provider: Provider): Any
}
