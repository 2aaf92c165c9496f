/*
 * Shares one lambda class among three singleton functions picked by mode. Modes 0 and 2 cast their
 * argument to a_2 and return Unit, while mode 1 builds a ScaleBarView from a Context.
 */
package app.ui3

import android.content.Context
import eb.a_2
import kotlin.jvm.internal.Lambda

class ScaleBarFunction(arityValue: Int, @JvmField val mode: Int) : Lambda<Any>(arityValue), Function1<Any?, Any> {

    companion object {
        @JvmField
        val settingsValidator = ScaleBarFunction(1, 0)

        @JvmField
        val scaleBarFactory = ScaleBarFunction(1, 1)

        @JvmField
        val settingsValidatorAlt = ScaleBarFunction(1, 2)
    }

    override fun invoke(value: Any?): Any {
        return when (mode) {
            0 -> {
                // Empty settings block: nothing is configured
                value as a_2
                Unit
            }
            // Any argument that is not a Context, null included, fails this cast and throws.
            1 -> ScaleBarView(value as Context)
            else -> {
                // Empty settings block: nothing is configured
                value as a_2
                Unit
            }
        }
    }
}
