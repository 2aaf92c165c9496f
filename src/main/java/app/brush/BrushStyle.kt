/*
 * Pairs a value with an alpha and exposes both through the Style interface.
 */
package app.brush

import t0.I_2
import t0.j_2
import t0.m

data class BrushStyle(
    val value: I_2,
    val alpha: Float
) : Style {
    override val getPacked: Long get() = m.h
    override val getValue: j_2 get() = value
    override val getAlpha: Float get() = alpha
}
