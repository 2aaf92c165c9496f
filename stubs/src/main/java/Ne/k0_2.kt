// Stand-in for kotlin-reflect's internal KTypeImpl: b computes the Java type, when known.
package Ne

import java.lang.reflect.Type
import kotlin.reflect.KType

abstract class k0_2 : KType {
    @JvmField var b: Function0<Type?>? = null
}
