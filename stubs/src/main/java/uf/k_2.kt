// Stand-in for an obfuscated kotlin-reflect internal (reflection internals, not on the class path): d is handed two callable descriptors.
package uf

import Te.c_2

interface k_2 {
    fun d(first: c_2, second: c_2)
}
