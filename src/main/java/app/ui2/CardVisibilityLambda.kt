/*
 * A three-argument function whose body is picked by the arity value: 0 reads its arguments as a
 * ColumnScope, an o_2 composer and an int of flags, and builds a row in which X.B_2.a and e1_2.a
 * are called, while any other value reads them as an s scope and an o_2 composer and passes
 * CardComposableSingletons.cardContent to G0_2.b with theme-derived colors. Both paths return
 * Unit, and INSTANCE and INSTANCE2 are the shared objects for 0 and 1.
 */
package app.ui2

import H.X_2
import K0.i_2
import N.f_2
import X.G0_2
import X.e1_2
import X.l
import X.n_2
import Z3.C_2
import a0.o_2
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.b_2
import kotlin.jvm.functions.Function3
import m0.p_2
import r2.g_2
import t0.G_2
import app.ui.SheetComponents
import z.s

class CardVisibilityLambda(
    val arity: Int
) : Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        return when (arity) {
            0 -> {
                val column = p1 as ColumnScope
                val composer = p2 as o_2
                val flags = (p3 as Number).toInt()
                run uiComponents@{
                    // Masking with 0x11 keeps bits 0 and 4; the test passes only when bit 4 is set
                    // and bit 0 clear, e.g. flags 18 gives 16 and passes, 17 gives 17 and fails.
                    // Only then is composer.x() consulted, and a true result ends the body after
                    // composer.N().
                    if ((flags and 0x11) == 16 && composer.x()) {
                        composer.N()
                        return@uiComponents
                    }
                    val rootModifier = b_2.g(p_2.a, 8f)
                    val rowAlignment = m0.c_2.k
                    val arrangement = H.j_2.a
                    // Horizontal layout holding an icon followed by a label
                    val rowPolicy = X_2.a(arrangement, rowAlignment, composer, 48)
                    // The key is read before composer.X() and compared with composer.H() further
                    // down; g_2.p is called when composer.O is set or the two differ.
                    val composeCompositeKey = composer.P
                    val localsMap = composer.m()
                    val modifier = m0.a_2.c(composer, rootModifier)
                    val layoutFactory = i_2.b
                    composer.X()
                    // composer.O decides between composer.l with the factory and composer.h0();
                    // the a0.b_2.p calls after it run in either case.
                    if (composer.O) {
                        composer.l(layoutFactory)
                    } else {
                        composer.h0()
                    }
                    a0.b_2.p(i_2.e, composer, rowPolicy)
                    a0.b_2.p(i_2.d, composer, localsMap)
                    val webDispatch = i_2.f
                    if (composer.O || composer.H() != composeCompositeKey) {
                        g_2.p(composeCompositeKey, composer, composeCompositeKey, webDispatch)
                    }
                    a0.b_2.p(i_2.c, composer, modifier)
                    val painter = q8.a_2.D(2131231013, composer, 0)
                    val tint = t0.m.h
                    X.B_2.a(
                        painter,
                        null,
                        b_2.i(p_2.a, 12f, 0.0f, 2),
                        tint,
                        composer,
                        3504
                    )
                    val title = q8.b_2.v(composer, 2131952241)
                    val textColor = t0.m.d
                    val typography = SheetComponents.labelFont
                    val fontSize = C_2.n(14)
                    val padding = b_2.k(p_2.a, 0.0f, 0.0f, 8f, 0.0f, 11)
                    e1_2.a(
                        title,
                        padding,
                        textColor,
                        fontSize,
                        null,
                        typography,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        null,
                        composer,
                        1576368,
                        0,
                        130992
                    )
                    // This is the last call of the row path and is skipped along with everything
                    // else when the early return is taken.
                    composer.p(true)
                }
                Unit
            }
            else -> {
                // p3 is not read on this path; p1 and p2 must be an s and an o_2 or the casts
                // throw ClassCastException.
                val scope = p1 as s
                val composer = p2 as o_2
                val shape = f_2.a(16)
                val paddedModifier = b_2.g(p_2.a, 12f)
                val themeContext = composer.k(n_2.a)
                // The value from composer.k(n_2.a) must be an l; G0_2.g turns it into the theme
                // whose a method and b, c and d fields are used below.
                val theme = G0_2.g(themeContext as l)
                val shadowColor = G_2.d(18, 36, 46, 229)
                val containerColor = theme.c
                val dividerColor = theme.d
                // theme.a takes the fixed G_2.d color first, then theme.b, c and d, and its result
                // is the container passed to G0_2.b.
                val container = theme.a(shadowColor, theme.b, containerColor, dividerColor)
                G0_2.b(
                    paddedModifier,
                    shape,
                    container,
                    null,
                    null,
                    CardComposableSingletons.cardContent,
                    composer,
                    196614,
                    24
                )
                Unit
            }
        }
    }

    companion object {
        @JvmField
        val INSTANCE = CardVisibilityLambda(0)
        @JvmField
        val INSTANCE2 = CardVisibilityLambda(1)
    }
}
