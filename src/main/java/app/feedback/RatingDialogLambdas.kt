/*
 * Provides composable content for a rating flow as Function2 values whose branch is fixed by kind.
 * The ScreenModel constructor always sets kind 2, which hands the model and onClick to
 * AnalyticsTracker.TrackedContent; the other constructor takes kind directly and stores a () ->
 * Unit in content. Kind 0 lays out a column with an icon, title, body, a button wired to onClick
 * and a clickable secondary text that calls content through a remembered ClickLambdas. Kind 1 lays
 * out a header icon that calls content, a round icon badge, title, detail text and an action
 * button wired to onClick. Every branch first checks whether it may skip.
 */
package app.feedback

import H.X_2
import X.G0_2
import X.e1_2
import Z3.C_2
import analytics.AnalyticsTracker
import common.ClickLambdas
import models.ScreenModel
import t0.G_2
import theme.AppTheme

class RatingDialogLambdas : Function2<a0.k_2, Int, Unit> {
    @JvmField
    val kind: Int

    /**
     * Holds a ScreenModel when kind is 2 and a () -> Unit otherwise; each branch casts it to the
     * type it expects, so a mismatched kind throws a ClassCastException inside invoke.
     */
    @JvmField
    val content: Any?

    @JvmField
    val onClick: () -> Unit

    constructor(model: ScreenModel, onClick: () -> Unit) {
        kind = 2
        content = model
        this.onClick = onClick
    }

    /**
     * Only kinds 0 and 1 work with this constructor: any other value reaches the else branch,
     * whose ScreenModel cast fails on the function stored in content.
     */
    constructor(onClick: () -> Unit, content: () -> Unit, kind: Int) {
        this.kind = kind
        this.onClick = onClick
        this.content = content
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: a0.k_2, changed: Int) {
        when (kind) {
            0 -> {
                // Masking with 3 keeps the two low bits: changed of 2 or 6 gives 2 and returns at
                // once when x() is true, while 0, 1 or 3 always build the content.
                if ((changed and 3) == 2) {
                    val skipping = composer as a0.o_2
                    if (skipping.x()) {
                        skipping.N()
                        return
                    }
                }
                val centerHorizontally = m0.c_2.n
                val modifierCompanion = m0.p_2.a
                val modifier = androidx.compose.foundation.layout.b_2.g(
                    androidx.compose.foundation.layout.c_2.b(modifierCompanion, 1.0f), 24f
                )
                val spacing = 16f
                // Column: icon row, title, body, button and the secondary text
                val columnPolicy = H.u_2.a(H.j_2.g(spacing), centerHorizontally, composer, 54)
                val composerImpl = composer as a0.o_2
                val columnKeyHash = composerImpl.P
                val columnLocals = composerImpl.m()
                val columnModifier = m0.a_2.c(composer, modifier)
                val nodeFactory = K0.i_2.b
                // Every node in this file opens in this order: read P, m() and the materialized
                // modifier, call X(), then l(nodeFactory) when O is true or h0() when not, then
                // apply policy, locals, key hash and modifier.
                composerImpl.X()
                if (composerImpl.O) {
                    composerImpl.l(nodeFactory)
                } else {
                    composerImpl.h0()
                }
                val setMeasurePolicy = K0.i_2.e
                a0.b_2.p(setMeasurePolicy, composer, columnPolicy)
                val setLocals = K0.i_2.d
                a0.b_2.p(setLocals, composer, columnLocals)
                val setKeyHash = K0.i_2.f
                if (composerImpl.O || composerImpl.H() != columnKeyHash) {
                    r2.g_2.p(columnKeyHash, composerImpl, columnKeyHash, setKeyHash)
                }
                val setModifier = K0.i_2.c
                a0.b_2.p(setModifier, composer, columnModifier)
                val rowArrangement = H.j_2.g(spacing)
                val rowModifier = androidx.compose.foundation.layout.b_2.k(modifierCompanion, 0f, 0f, 0f, 8f, 7)
                val rowPolicy = X_2.a(rowArrangement, m0.c_2.j, composer, 6)
                val rowKeyHash = composerImpl.P
                val rowLocals = composerImpl.m()
                val rowMaterialized = m0.a_2.c(composer, rowModifier)
                composerImpl.X()
                if (composerImpl.O) {
                    composerImpl.l(nodeFactory)
                } else {
                    composerImpl.h0()
                }
                a0.b_2.p(setMeasurePolicy, composer, rowPolicy)
                a0.b_2.p(setLocals, composer, rowLocals)
                if (composerImpl.O || composerImpl.H() != rowKeyHash) {
                    r2.g_2.p(rowKeyHash, composerImpl, rowKeyHash, setKeyHash)
                }
                a0.b_2.p(setModifier, composer, rowMaterialized)
                V6.a_2.c(q8.a_2.D(2131231292, composer, 0), "Diamond Icon", null, null, null, 0.0f, null, composer, 48, 124)
                // The row holds only the icon; this p(true) follows right after it, so the title,
                // body, button and secondary text are emitted into the column, which is matched at
                // the end of this branch.
                composerImpl.p(true)
                val title = q8.b_2.v(composer, 2131952675)
                val titleSize = C_2.n(24)
                val white = t0.m.d
                val titleFont = AppTheme.titleFont
                e1_2.a(
                    title, null, white, titleSize, null, titleFont, 0L, null, f1.k_2(3), 0L, 0, false, 0, 0, null, null,
                    composer, 1576320, 0, 130482
                )
                val body = q8.b_2.v(composer, 2131952671)
                val bodySize = C_2.n(14)
                // The body color value is used again for the secondary text below, so the two stay
                // alike.
                e1_2.a(
                    body, null, G_2.e(2579684599L), bodySize, null, AppTheme.bodyFont, 0L, null, f1.k_2(3), 0L, 0,
                    false, 0, 0, null, null, composer, 1576320, 0, 130482
                )
                val buttonModifier = androidx.compose.foundation.layout.c_2.c(
                    androidx.compose.foundation.layout.c_2.b(modifierCompanion, 1.0f), 55f
                )
                val buttonColors = X.c_2.a(G_2.e(4278209762L), 0L, 0L, composer, 14)
                val buttonShape = N.f_2.a(20f)
                val buttonContent = RatingDialogSingletons.buttonContent
                // onClick goes straight to the button, while the secondary text is wired to
                // content, so the two fields drive different actions.
                G0_2.a(
                    onClick, buttonModifier, false, buttonShape, buttonColors, null, null, buttonContent, composer,
                    805306416, 484
                )
                val secondaryText = q8.b_2.v(composer, 2131952366)
                val secondaryColor = G_2.e(2579684599L)
                val secondarySize = C_2.n(14)
                val secondaryModifier = androidx.compose.foundation.layout.b_2.k(modifierCompanion, 0f, 0f, 0f, spacing, 7)
                // Remembers the click handler for the secondary text
                composerImpl.T(5004770)
                val function = content as () -> Unit
                val functionChanged = composerImpl.g(function)
                var remembered = composerImpl.H()
                // On the first pass H() equals a0.j_2.a, so a ClickLambdas is built and stored
                // with e0; later passes with the same function per g() reuse that instance, and a
                // new function replaces it.
                if (functionChanged || remembered == a0.j_2.a) {
                    remembered = ClickLambdas(3, function)
                    composerImpl.e0(remembered)
                }
                val secondaryClick = remembered as () -> Unit
                // p(false) matches the T(5004770) call above and ends the remembered block before
                // the secondary text is emitted.
                composerImpl.p(false)
                e1_2.a(
                    secondaryText,
                    androidx.compose.foundation.a_2.e(secondaryModifier, false, null, secondaryClick, 7),
                    secondaryColor, secondarySize, null, titleFont, 0L, null, f1.k_2(3), 0L, 0, false, 0, 0, null,
                    null, composer, 1576320, 0, 130480
                )
                composerImpl.p(true)
            }
            1 -> {
                if ((changed and 3) == 2) {
                    val skipping = composer as a0.o_2
                    if (skipping.x()) {
                        skipping.N()
                        return
                    }
                }
                val centerHorizontally = m0.c_2.n
                val modifierCompanion = m0.p_2.a
                val spacing = 16f
                val modifier = androidx.compose.foundation.layout.b_2.g(modifierCompanion, spacing)
                // Unlike kind 0, the column uses H.j_2.b instead of a spaced arrangement, so gaps
                // come from the title's top padding argument and the detail's 12f padding.
                val columnPolicy = H.u_2.a(H.j_2.b, centerHorizontally, composer, 48)
                val composerImpl = composer as a0.o_2
                val columnKeyHash = composerImpl.P
                val columnLocals = composerImpl.m()
                val columnModifier = m0.a_2.c(composer, modifier)
                val nodeFactory = K0.i_2.b
                composerImpl.X()
                if (composerImpl.O) {
                    composerImpl.l(nodeFactory)
                } else {
                    composerImpl.h0()
                }
                val setMeasurePolicy = K0.i_2.e
                a0.b_2.p(setMeasurePolicy, composer, columnPolicy)
                val setLocals = K0.i_2.d
                a0.b_2.p(setLocals, composer, columnLocals)
                val setKeyHash = K0.i_2.f
                if (composerImpl.O || composerImpl.H() != columnKeyHash) {
                    r2.g_2.p(columnKeyHash, composerImpl, columnKeyHash, setKeyHash)
                }
                val setModifier = K0.i_2.c
                a0.b_2.p(setModifier, composer, columnModifier)
                // Header box with the clickable icon
                val headerModifier = androidx.compose.foundation.layout.c_2.b(modifierCompanion, 1.0f)
                val topStart = m0.c_2.a
                // Header and badge get the same H.n_2.d(topStart, false) policy; their icons
                // differ only through the boxScope.a argument, m0.c_2.f for the header icon and
                // m0.c_2.e for the badge icon.
                val headerPolicy = H.n_2.d(topStart, false)
                val headerKeyHash = composerImpl.P
                val headerLocals = composerImpl.m()
                val headerMaterialized = m0.a_2.c(composer, headerModifier)
                composerImpl.X()
                if (composerImpl.O) {
                    composerImpl.l(nodeFactory)
                } else {
                    composerImpl.h0()
                }
                a0.b_2.p(setMeasurePolicy, composer, headerPolicy)
                a0.b_2.p(setLocals, composer, headerLocals)
                if (composerImpl.O || composerImpl.H() != headerKeyHash) {
                    r2.g_2.p(headerKeyHash, composerImpl, headerKeyHash, setKeyHash)
                }
                a0.b_2.p(setModifier, composer, headerMaterialized)
                val boxScope = androidx.compose.foundation.layout.a_2.a
                val headerIcon = q8.a_2.D(2131231903, composer, 0)
                val tint = t0.m.h
                // content is cast and passed directly to a_2.e here, without the remembered
                // ClickLambdas wrapper that kind 0 builds.
                X.B_2.a(
                    headerIcon, null,
                    androidx.compose.foundation.a_2.e(
                        boxScope.a(modifierCompanion, m0.c_2.f), false, null, content as () -> Unit, 7
                    ),
                    tint, composer, 3120
                )
                composerImpl.p(true)
                // Round badge with the centered icon
                val white = t0.m.d
                val badgeModifier = androidx.compose.foundation.layout.c_2.h(
                    androidx.compose.foundation.a_2.b(modifierCompanion, t0.m.b(white, 0.1f), N.f_2.a(22f)), 64f
                )
                val badgePolicy = H.n_2.d(topStart, false)
                val badgeKeyHash = composerImpl.P
                val badgeLocals = composerImpl.m()
                val badgeMaterialized = m0.a_2.c(composer, badgeModifier)
                composerImpl.X()
                if (composerImpl.O) {
                    composerImpl.l(nodeFactory)
                } else {
                    composerImpl.h0()
                }
                a0.b_2.p(setMeasurePolicy, composer, badgePolicy)
                a0.b_2.p(setLocals, composer, badgeLocals)
                if (composerImpl.O || composerImpl.H() != badgeKeyHash) {
                    r2.g_2.p(badgeKeyHash, composerImpl, badgeKeyHash, setKeyHash)
                }
                a0.b_2.p(setModifier, composer, badgeMaterialized)
                val badgeIconModifier = boxScope.a(modifierCompanion, m0.c_2.e)
                // The badge icon's description reuses the title's string resource, so both change
                // together.
                X.B_2.a(
                    q8.a_2.D(2131231528, composer, 0), q8.b_2.v(composer, 2131952575), badgeIconModifier, tint,
                    composer, 3072
                )
                composerImpl.p(true)
                val title = q8.b_2.v(composer, 2131952575)
                val titleSize = C_2.n(24)
                val titleFont = AppTheme.titleFont
                e1_2.a(
                    title, androidx.compose.foundation.layout.b_2.k(modifierCompanion, 0f, spacing, 0f, 0f, 13), white,
                    titleSize, null, titleFont, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 1576368, 0,
                    130992
                )
                val detail = q8.b_2.v(composer, 2131952574)
                // The detail color passes 200 on a 0..255 scale, converted to 0..1, as the alpha
                // argument to t0.m.b, while the badge background passes 0.1f to the same call.
                val detailColor = t0.m.b(G_2.e(4290960631L), 200.0f / 255.0f)
                // The alpha works out to 200 / 255, about 0.784f; the detail also passes 0L where
                // the other texts pass a C_2.n value.
                e1_2.a(
                    detail, androidx.compose.foundation.layout.b_2.g(modifierCompanion, 12f), detailColor, 0L, null,
                    AppTheme.bodyFont, 0L, null, f1.k_2(3), 0L, 0, false, 0, 0, null, null, composer, 1573296, 0,
                    130488
                )
                // In this branch onClick drives only the action button, and content only the
                // header icon.
                AppTheme.ActionButton(
                    q8.b_2.v(composer, 2131952573),
                    androidx.compose.foundation.layout.c_2.b(modifierCompanion, 1.0f),
                    onClick,
                    composer,
                    48
                )
                // Third p(true) against three X() calls: header and badge were each matched right
                // after their icons, leaving this one for the column.
                composerImpl.p(true)
            }
            else -> {
                if ((changed and 3) == 2) {
                    val skipping = composer as a0.o_2
                    if (skipping.x()) {
                        skipping.N()
                        return
                    }
                }
                // Reached for kind 2 from the ScreenModel constructor and for any kind outside 0
                // and 1; null and 0 are fixed arguments here.
                AnalyticsTracker.TrackedContent(content as ScreenModel, onClick, null, composer, 0)
            }
        }
    }
}
