// Stand-in for an obfuscated library-internal class (package U0, not served): b is the indexed source
// whose d(index) gives the item at that index.
package U0

class H_2(@JvmField val b: Source) {
    interface Source {
        fun d(index: Int): Any?
    }
}
