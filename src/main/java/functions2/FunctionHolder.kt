/*
 * Holds a no-argument function, exposed as o_2 through a cast.
 */
package functions2

import kotlin.jvm.internal.o_2

class FunctionHolder(function: () -> Any?) {
    val function: o_2 = function as o_2
}
