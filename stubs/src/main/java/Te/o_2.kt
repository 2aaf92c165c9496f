// Stand-in for kotlin-reflect's obfuscated DescriptorVisibilities (reflection internals): maps a
// Visibility to its DescriptorVisibility. No visibilities are registered in this stand-in, so
// every lookup fails the way the real one does for an unknown visibility.
package Te

object o_2 {
    fun f(visibility: d0_2): n_2 =
        throw IllegalArgumentException("Inapplicable visibility: $visibility")
}
