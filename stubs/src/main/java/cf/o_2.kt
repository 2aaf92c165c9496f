// Stand-in for kotlin-reflect's obfuscated JavaDescriptorVisibilities (reflection internals): the
// Java-specific visibilities (package-private, protected static ...) keyed by Visibility.
package cf

import Te.d0_2
import Te.n_2

object o_2 {
    @JvmField val d: MutableMap<d0_2, n_2> = HashMap()
}
