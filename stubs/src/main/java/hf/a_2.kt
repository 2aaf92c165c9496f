// Stand-in for kotlin-reflect's obfuscated JavaTypeAttributes (reflection internals): how a Java
// type is used (usage code), whether it is raw or an annotation parameter, and the type
// parameters already visited while resolving bounds.
package hf

import gf.D_2

class a_2(
    @JvmField val usage: Int,
    @JvmField val isRaw: Boolean,
    @JvmField val isForAnnotationParameter: Boolean,
    @JvmField val visitedTypeParameters: Set<D_2>?,
)
