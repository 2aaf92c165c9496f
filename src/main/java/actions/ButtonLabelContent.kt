/*
 * Renders one of three pieces of button label content, chosen by kind, as a three-argument
 * composable lambda. The lambda receives a layout scope, a composer-like sink and an integer of
 * change flags. Kinds 0 and 1 draw payload as a String at size 16. Kind 0 first runs a setup
 * sequence on the sink, and kind 1 draws directly. Kind 2 reads a Boolean from payload and draws
 * one of two contents, one for each value. Every kind first checks the change flags and, when they
 * match, calls sink.N() instead of drawing.
 */
package actions

import X.E0_2
import X.e1_2
import X.j1_2
import X.k1_2

import a0.Z_2
import a0.l0_2

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.ui.Modifier

class ButtonLabelContent : Function3<Any?, Any?, Any?, Any?> {
    // Selects which content this lambda renders
    val kind: Int
    /**
     * A String for kinds 0 and 1. For any other kind, a Z_2 whose value is read as a Boolean.
     */
    val payload: Any?

    constructor(payload: Any?, kind: Int) {
        this.kind = kind
        this.payload = payload
    }

    /**
     * third must be a Number, or the cast throws ClassCastException. Only bits 0x11 of changed are
     * checked. With changed = 0x10, (0x10 and 0x11) is 16, so sink.x() is consulted. With changed
     * = 0x11 the result is 17, so content is always drawn.
     */
    override fun invoke(first: Any?, second: Any?, third: Any?): Any? {
        val changed = (third as Number).toInt()
        when (kind) {
            0 -> {
                val scope = first as ColumnScope
                val sink = second as a0.o_2
                if ((changed and 0x11) == 16 && sink.x()) {
                    sink.N()
                } else {
                    // Every path through this branch calls sink.X() before the setup and
                    // sink.p(true) after the text, so any content added here must stay between
                    // those two calls.
                    val modifier = H.n_2.d(m0.c_2.e, false)
                    val density = sink.P
                    val compositionLocalMap: l0_2 = sink.m()
                    val materializedModifier: Modifier = m0.a_2.c(sink, androidx.compose.foundation.layout.c_2.c)
                    val applierCopy = K0.i_2.b
                    sink.X()

                    // sink.O decides between calling sink.l with applierCopy and calling
                    // sink.h0(). The same flag also forces the density step below.
                    if (sink.O) {
                        sink.l(applierCopy)
                    } else {
                        sink.h0()
                    }

                    a0.b_2.p(K0.i_2.e, sink, modifier)
                    a0.b_2.p(K0.i_2.d, sink, compositionLocalMap)
                    val compositionLocalMapCopy = K0.i_2.f
                    // This step runs when sink.O is set or when sink.H() no longer equals the
                    // density read above.
                    if (sink.O || sink.H() != density) {
                        r2.g_2.p(density, sink, density, compositionLocalMapCopy)
                    }

                    a0.b_2.p(K0.i_2.c, sink, materializedModifier)
                    e1_2.a(
                        payload as String,
                        null,
                        t0.m.d,
                        Z3.C_2.n(16),
                        Y0.t_2.g,
                        null,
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
                        sink,
                        200064,
                        0,
                        131026
                    )
                    sink.p(true)
                }
            }
            1 -> {
                val rowScope = first as RowScope
                val sink = second as a0.k_2
                // The sink is typed a0.k_2 here but is cast to a0.o_2 for the flag check and for
                // N(), so it must be an a0.o_2 at runtime.
                if ((changed and 0x11) == 16 && (sink as a0.o_2).x()) {
                    (sink as a0.o_2).N()
                } else {
                    e1_2.a(
                        payload as String,
                        null,
                        t0.m.b,
                        Z3.C_2.n(16),
                        Y0.t_2.g,
                        null,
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
                        sink,
                        200064,
                        0,
                        131026
                    )
                }
            }
            else -> {
                val rowScope = first as RowScope
                val sink = second as a0.o_2
                if ((changed and 0x11) == 16 && sink.x()) {
                    sink.N()
                } else {
                    // The value is read on each call, so a change to it picks the branch the next
                    // time this content is invoked.
                    val isLoading = (payload as Z_2).value as Boolean
                    if (isLoading) {
                        // Each branch passes its own integer to sink.T and closes with
                        // sink.p(false), so the two branches stay bracketed separately.
                        sink.T(2_028_234_231)
                        val loadingLabel = q8.b_2.v(sink, 2_131_952_662)
                        // The value read through sink.k(k1_2.a) supplies the extra style argument
                        // that only this text call passes. The other text calls pass null there.
                        val json = (sink.k(k1_2.a) as j1_2).m_2
                        e1_2.a(
                            loadingLabel,
                            null,
                            t0.m.b,
                            Z3.C_2.n(18),
                            Y0.t_2(600),
                            V6.a_2.b(a.a_2.a(2_131_296_265)),
                            0L,
                            null,
                            null,
                            0L,
                            0,
                            false,
                            0,
                            0,
                            null,
                            json,
                            sink,
                            200064,
                            0,
                            65426
                        )
                        sink.p(false)
                    } else {
                        sink.T(481_082_459)
                        // The false branch draws no text. It passes a 24-unit size modifier and
                        // t0.m.d to E0_2.a instead.
                        E0_2.a(
                            androidx.compose.foundation.layout.c_2.h(m0.p_2.a, 24),
                            t0.m.d,
                            0.0f,
                            0L,
                            0,
                            sink,
                            54,
                            28
                        )
                        sink.p(false)
                    }
                }
            }
        }
        return Unit
    }
}
