// Stand-in for kotlin-reflect's internal isDynamic check (DynamicTypesKt).
package app.builtins

import app.descriptors.KotlinType

object TypeChecks {
    /** Dynamic types exist only for Kotlin/JS, so no JVM type is dynamic. */
    fun isDynamic(type: KotlinType): Boolean = false
}
