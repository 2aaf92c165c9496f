/*
 * Returns the style's alpha for mode 0, otherwise the whole style.
 */
package app.brush

class StyleSupplier(val style: Style, val mode: Int) : () -> Any {
    override fun invoke(): Any {
        return when (mode) {
            0 -> style.getAlpha
            else -> style
        }
    }
}
