/*
 * Supplies composable content as Function3 values whose branch is fixed by kind, with one shared
 * instance per kind kept in the companion. Kind 0, kind 2 and the else branch first test the
 * changed flags and, when that test passes, call N() and emit nothing. Otherwise kind 0 and the
 * else branch each draw one string resource through e1_2.a, and kind 2 builds a padded row holding
 * an icon and a two-text column. Kind 1 has no such test and always draws a G0_2.b container with
 * a 16f shape, ComposableSingletons.lambda as content, and colors derived from the composer's
 * local value.
 */
package app.feedback

import H.X_2
import X.G0_2
import X.e1_2
import Z3.C_2
import t0.G_2
import theme.AppTheme

class FeedbackLambdas(@JvmField val kind: Int) : Function3<Any, a0.k_2, Int, Unit> {

    override fun invoke(scope: Any, composer: a0.k_2, changed: Int) {
        when (kind) {
            0 -> {
                // Masking with 0x11 keeps bits 0 and 4 of changed: 0x10 or 0x12 gives 16 and skips
                // when x() is true, while 0x11 gives 17 and always draws the text.
                if ((changed and 0x11) == 16 && (composer as a0.o_2).x()) {
                    (composer as a0.o_2).N()
                } else {
                    e1_2.a(
                        q8.b_2.v(composer, 2131952661), null, t0.m.d, 0L, null, null, 0L, null, null, 0L, 0, false, 0,
                        0, null, null, composer, 384, 0, 131066
                    )
                }
            }
            1 -> {
                val shape = N.f_2.a(16f)
                val modifier = androidx.compose.foundation.layout.b_2.g(m0.p_2.a, 12f)
                val colorsLocal = X.n_2.a
                // The value read through k(colorsLocal) is cast to X.l before G0_2.g, so any other
                // type there throws a ClassCastException.
                val colors = G0_2.g((composer as a0.o_2).k(colorsLocal) as X.l)
                val containerColor = G_2.d(18, 36, 46, 229)
                val colorC = colors.c
                val colorD = colors.d
                // Only the first argument of colors.a is fixed here, built by G_2.d from 18, 36,
                // 46 and 229; the other three are read back from colors, so they stay as G0_2.g
                // produced them.
                G0_2.b(
                    modifier, shape, colors.a(containerColor, colors.b, colorC, colorD), null, null,
                    ComposableSingletons.lambda, composer, 196614, 24
                )
            }
            2 -> {
                if ((changed and 0x11) == 16 && (composer as a0.o_2).x()) {
                    (composer as a0.o_2).N()
                } else {
                    val modifierCompanion = m0.p_2.a
                    val padding = 16f
                    val modifier = androidx.compose.foundation.layout.b_2.g(modifierCompanion, padding)
                    val verticalAlignment = m0.c_2.k
                    // Row: an icon, then a column with the title and the body text
                    val rowPolicy = X_2.a(H.j_2.a, verticalAlignment, composer, 48)
                    val composerImpl = composer as a0.o_2
                    val rowKeyHash = composerImpl.P
                    val rowLocals = composerImpl.m()
                    val rowModifier = m0.a_2.c(composer, modifier)
                    val nodeFactory = K0.i_2.b
                    // Each node follows the same order: read P, m() and the materialized modifier,
                    // call X(), then l(nodeFactory) when O is true or h0() when not, then apply
                    // policy, locals, key hash and modifier; the column below repeats it with its
                    // own values.
                    composerImpl.X()
                    if (composerImpl.O) {
                        composerImpl.l(nodeFactory)
                    } else {
                        composerImpl.h0()
                    }
                    val setMeasurePolicy = K0.i_2.e
                    a0.b_2.p(setMeasurePolicy, composer, rowPolicy)
                    val setLocals = K0.i_2.d
                    a0.b_2.p(setLocals, composer, rowLocals)
                    val setKeyHash = K0.i_2.f
                    // rowKeyHash was captured from P before X(), so the write through r2.g_2.p
                    // happens when O is true or when H() now returns a different value, and is
                    // skipped otherwise.
                    if (composerImpl.O || composerImpl.H() != rowKeyHash) {
                        r2.g_2.p(rowKeyHash, composerImpl, rowKeyHash, setKeyHash)
                    }
                    val setModifier = K0.i_2.c
                    a0.b_2.p(setModifier, composer, rowModifier)
                    val icon = q8.a_2.D(2131231260, composer, 0)
                    val iconDescription = q8.b_2.v(composer, 2131952688)
                    val tint = t0.m.h
                    val noPadding = 0f
                    X.B_2.a(
                        icon, iconDescription,
                        androidx.compose.foundation.layout.b_2.j(modifierCompanion, noPadding, padding, padding, padding),
                        tint, composer, 3456
                    )
                    val columnPolicy = H.u_2.a(H.j_2.b, m0.c_2.m, composer, 0)
                    val columnKeyHash = composerImpl.P
                    val columnLocals = composerImpl.m()
                    val columnModifier = m0.a_2.c(composer, modifierCompanion)
                    composerImpl.X()
                    if (composerImpl.O) {
                        composerImpl.l(nodeFactory)
                    } else {
                        composerImpl.h0()
                    }
                    a0.b_2.p(setMeasurePolicy, composer, columnPolicy)
                    a0.b_2.p(setLocals, composer, columnLocals)
                    if (composerImpl.O || composerImpl.H() != columnKeyHash) {
                        r2.g_2.p(columnKeyHash, composerImpl, columnKeyHash, setKeyHash)
                    }
                    a0.b_2.p(setModifier, composer, columnModifier)
                    e1_2.a(
                        q8.b_2.v(composer, 2131951897), null, t0.m.d, C_2.n(14), null, AppTheme.titleFont, 0L, null,
                        null, 0L, 0, false, 0, 0, null, null, composer, 1576320, 0, 130994
                    )
                    val body = q8.b_2.v(composer, 2131952524)
                    val bodyColor = G_2.d(194, 220, 247, 153)
                    val bodySize = C_2.n(12)
                    val lineHeight = C_2.n(20)
                    val bodyFont = AppTheme.bodyFont
                    // The body differs from the title in color, a 12 size with a 20 line height,
                    // and a modifier whose only nonzero padding argument is 12f, in third place.
                    e1_2.a(
                        body, androidx.compose.foundation.layout.b_2.j(modifierCompanion, noPadding, noPadding, 12f, noPadding),
                        bodyColor, bodySize, null, bodyFont, 0L, null, null, lineHeight, 0, false, 0, 0, null, null,
                        composer, 1576368, 6, 129968
                    )
                    // Closes the column, then the row
                    composerImpl.p(true)
                    composerImpl.p(true)
                }
            }
            else -> {
                if ((changed and 0x11) == 16 && (composer as a0.o_2).x()) {
                    (composer as a0.o_2).N()
                } else {
                    e1_2.a(
                        q8.b_2.v(composer, 2131952673), null, t0.m.d, C_2.n(18), null, AppTheme.titleFont, 0L, null,
                        f1.k_2(3), 0L, 0, false, 0, 0, null, null, composer, 1576320, 0, 130482
                    )
                }
            }
        }
    }

    /**
     * One shared instance per kind; kind 3 lands in the else branch, as would any value outside 0
     * to 2.
     */
    companion object {
        @JvmField
        val buttonContent = FeedbackLambdas(0)

        @JvmField
        val animatedContent = FeedbackLambdas(1)

        @JvmField
        val cardContent = FeedbackLambdas(2)

        @JvmField
        val secondaryButtonContent = FeedbackLambdas(3)
    }
}
