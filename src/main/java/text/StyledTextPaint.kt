/*
 * Each apply method compares its argument with a cached field and touches the paint only on
 * change; null arguments to draw style, shadow and decoration are ignored. Color and shader
 * exclude each other: applying a color drops the shader cache and sets shader to null, and a
 * shader brush drops the cached color so the next color is set again.
 */
package text

import paint.PaintWrapper

import node.ShaderLambda

import state.ValueState

import android.graphics.Paint
import android.graphics.Shader
import android.text.TextPaint

import decoration.TextDecorationSpec

import geometry.SizeValue

import graphics.BrushSpec
import graphics.ColorConversions
import graphics.ColorValue
import graphics.ShaderBrushSpec
import graphics.ShadowSpec
import graphics.SolidColorSpec

/**
 * A TextPaint that caches brush, color, shadow, draw style and decoration settings and only
 * reapplies those that change.
 */
class StyledTextPaint(flag: Int) : TextPaint(flag) {

    /**
     * Wrapper around this paint, created on first use.
     */
    @JvmField
    var backingPaint: PaintWrapper? = null

    val paintDelegate: PaintWrapper
        get() = backingPaint ?: PaintWrapper(this).also { backingPaint = it }

    @JvmField
    var textDecoration: TextDecorationSpec? = null
    /**
     * Starts at 0, so a first setNativeColor(0) does nothing.
     */
    @JvmField
    var colorInt = 0

    @JvmField
    var shadow: ShadowSpec? = null

    @JvmField
    var colorState: ColorValue? = null
    @JvmField
    var shaderBrush: BrushSpec? = null
    @JvmField
    var shaderState: ValueState<*>? = null
    @JvmField
    var shaderSize: SizeValue? = null
    @JvmField
    var drawStyle: drawing.DrawStyleSpec? = null

    fun setNativeColor(nativeColor: Int) {
        if (nativeColor == colorInt) return
        paintDelegate.setColor(nativeColor)
        colorInt = nativeColor
    }

    fun applyBrush(brush: BrushSpec?, size: Long, alpha: Float) {
        when (brush) {
            null -> {
                shaderState = null
                shaderBrush = null
                shaderSize = null
                shader = null
            }
            is SolidColorSpec -> {
                // A solid brush becomes a plain color with the alpha folded in, which also drops
                // any shader.
                applyColor(colors.ColorMath.withAlpha(brush.value, alpha))
            }
            is ShaderBrushSpec -> {
                // The cached shader is kept while brush and size stay the same.
                val sameSize = shaderSize?.let { SizeValue.equalsValue(it.value, size) } ?: false
                // A brush or size change rebuilds the shader as derived state from the brush and
                // size; a size equal to the constant below builds nothing, and the state already
                // cached, possibly null, is applied.
                if (shaderBrush != brush || !sameSize) {
                    if (size != 9205357640488583168L) {
                        shaderBrush = brush
                        shaderSize = SizeValue(size)
                        shaderState = state.StateFactory.derived(ShaderLambda(brush, size, 1))
                    }
                }
                paintDelegate.setShader(shaderState?.value as Shader?)
                // Dropping the color cache makes a later applyColor with the previous color take
                // effect instead of being skipped.
                colorState = null
                PaintAlphaHelper.applyAlpha(this, alpha)
            }
        }
    }

    fun applyColor(color: Long) {
        val colorState = colorState
        // A color equal to the cached one, or equal to 16, changes nothing.
        if (colorState == null || !ColorValue.equalsValue(colorState.value, color)) {
            if (color != 16L) {
                this.colorState = ColorValue(color)
                setColor(ColorConversions.toArgb(color))
                this.shaderState = null
                this.shaderBrush = null
                this.shaderSize = null
                shader = null
            }
        }
    }

    fun applyDrawStyle(i: drawing.DrawStyleSpec?) {
        val drawStyle = drawStyle
        if (i != null && drawStyle != i) {
            this.drawStyle = i
            // Fill sets the paint style directly; a stroke spec sets style, width, miter, join and
            // cap and clears any path effect; any other spec only updates the cache.
            if (i == drawing.FillStyle.INSTANCE) {
                style = Paint.Style.FILL
            } else if (i is drawing.StrokeStyle) {
                paintDelegate.setStyle(1)
                paintDelegate.setStrokeWidth(i.width)
                (paintDelegate.nativePaint as Paint).strokeMiter = i.miter
                paintDelegate.setStrokeJoin(i.join)
                paintDelegate.setStrokeCap(i.cap)
                (paintDelegate.nativePaint as Paint).pathEffect = null
            }
        }
    }

    fun applyShadow(d1: ShadowSpec?) {
        if (d1 != null && shadow != d1) {
            shadow = d1
            if (d1 == ShadowSpec.NONE) {
                clearShadowLayer()
            } else {
                // Android removes the shadow layer when the radius is 0, so a zero blur is sent as
                // Float.MIN_VALUE to keep a sharp shadow. The offset packs x in its high 32 bits
                // and y in its low 32 bits, each as float bits.
                setShadowLayer(
                    d1.blurRadius.takeIf { it != 0f } ?: Float.MIN_VALUE,
                    java.lang.Float.intBitsToFloat((d1.offset shr 32).toInt()),
                    java.lang.Float.intBitsToFloat((d1.offset and 4294967295L).toInt()),
                    ColorConversions.toArgb(d1.color),
                )
            }
        }
    }

    fun applyTextDecoration(b: TextDecorationSpec?) {
        if (b != null && textDecoration != b) {
            textDecoration = b
            // Bit 1 of the mask turns on underline and bit 2 strike-through: mask 3 sets both,
            // mask 2 only strike-through.
            val a = b.mask
            isUnderlineText = a or 1 == a
            val a1 = b.mask
            isStrikeThruText = a1 or 2 == a1
        }
    }
}
