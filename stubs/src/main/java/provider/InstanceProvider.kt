// Stand-in for the datatransport runtime's dagger Provider (shaded there).
package provider

interface InstanceProvider {
    fun get(): Any?
}
