// Stand-in for the datatransport runtime's context provider (its dagger internals).
package inject

interface ContextProvider {
    val value: Any?
}
