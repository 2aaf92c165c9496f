// Stand-in for kotlin-reflect's internal UtilKt (asKPropertyImpl, asKCallableImpl). kotlin-reflect
// is not on the class path, so no callable has an implementation and both give null.
package Ne

import java.lang.reflect.Field
import kotlin.reflect.KFunction
import kotlin.reflect.KProperty

object w0_2 {
    fun c(property: KProperty<*>): PropertyImpl? = null

    fun a(function: KFunction<*>): CallableImpl? = null

    /** A property's implementation; j is its backing Java field. */
    class PropertyImpl(@JvmField val j: Lazy<Field?>)

    /** A callable's implementation; o() is its caller. */
    interface CallableImpl {
        fun o(): Caller?
    }

    /** b() is the Java member the caller invokes. */
    interface Caller {
        fun b(): Any?
    }
}
