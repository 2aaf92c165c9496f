package app.ui.listeners

import com.obtarix.routemap.ui.main.MainActivity

import composeutil.KeyHashWriter

import composition.ComposeContext
import composition.ComposeContextImpl
import composition.ComposeDefaults
import composition.NodeUpdater

import fonts.FontResources

import fontstyle.FontWeights

import graphics.ColorValues
import graphics.GraphicsDefaults

import material.ProgressSpinner
import material.TextLabel

import modifiers.Alignments
import modifiers.EmptyModifier
import modifiers.ModifierMaterializer

import nodes.NodeOps

import placement.BoxPolicies
import placement.ColumnPolicies
import placement.Spacing

import profeedback.ProFeedbackOverlay

import promo.ProPromptOverlay

import textstyle.TextAlignment

import typeface.FontFamilies

import units.TextUnits

/**
 * Compose content drawn over the main screen: prompts, dialogs and the route loading overlay.
 */
class MainScreenContent(private val activity: MainActivity) : Function2<ComposeContext, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: ComposeContext, changed: Int) {
        // When the low two bits equal 2 the caller reports no parameter change, so the whole group
        // can be skipped if the composer allows it.
        if ((changed and 3) == 2 && (composer as ComposeContextImpl).canSkip()) {
            composer.skipGroup()
        } else {
            val showProPrompt = activity.showProPrompt.value
            val premiumState = activity.premiumState
            // The Pro prompt is shown only while it is requested and premium is not yet active;
            // the feedback overlay follows premium state alone.
            ProPromptOverlay.show(showProPrompt && !premiumState.value, composer, 0)
            ProFeedbackOverlay.show(premiumState.value, composer, 0)
            val impl = composer as ComposeContextImpl
            val empty = ComposeDefaults.EMPTY

            // Callbacks are remembered and recreated only when the activity instance changes.
            impl.startGroup(5004770)
            // Each remembered callback is rebuilt when the activity instance differs from the
            // stored one or when nothing has been stored yet.
            val firstDismissChanged = impl.hasChanged(activity)
            var firstDismiss = impl.storedValue()
            if (firstDismissChanged || firstDismiss === empty) {
                // The integer selects which activity action the callback runs; each slot keeps its
                // own number so stored callbacks stay distinct.
                firstDismiss = ActivityCallback(activity, 4)
                impl.storeValue(firstDismiss)
            }
            val onFirstDismiss = firstDismiss as () -> Unit
            // Each remembered value needs its own start and end group pair so slot positions stay
            // stable between recompositions.
            impl.endGroup(false)
            impl.startGroup(5004770)
            val firstChangeChanged = impl.hasChanged(activity)
            var firstChange = impl.storedValue()
            if (firstChangeChanged || firstChange === empty) {
                firstChange = ActivityValueCallback(activity, 9)
                impl.storeValue(firstChange)
            }
            val onFirstChange = firstChange as (Any?) -> Unit
            impl.endGroup(false)
            impl.startGroup(5004770)
            val firstConfirmChanged = impl.hasChanged(activity)
            var firstConfirm = impl.storedValue()
            if (firstConfirmChanged || firstConfirm === empty) {
                firstConfirm = ActivityCallback(activity, 5)
                impl.storeValue(firstConfirm)
            }
            val onFirstConfirm = firstConfirm as () -> Unit
            impl.endGroup(false)
            android.support.v4.media.session.a_2.d(
                onFirstDismiss,
                onFirstChange,
                onFirstConfirm,
                true,
                activity.firstDialogOption.value,
                impl,
                3072,
                0
            )

            // The second dialog is always composed and receives its visibility as an argument,
            // unlike the third dialog.
            val showSecondDialog = activity.showSecondDialog.value
            impl.startGroup(5004770)
            val secondActionChanged = impl.hasChanged(activity)
            var secondAction = impl.storedValue()
            if (secondActionChanged || secondAction === empty) {
                secondAction = ActivityCallback(activity, 6)
                impl.storeValue(secondAction)
            }
            val onSecondAction = secondAction as () -> Unit
            impl.endGroup(false)
            impl.startGroup(5004770)
            val secondChangeChanged = impl.hasChanged(activity)
            var secondChange = impl.storedValue()
            if (secondChangeChanged || secondChange === empty) {
                secondChange = ActivityValueCallback(activity, 10)
                impl.storeValue(secondChange)
            }
            val onSecondChange = secondChange as (Any?) -> Unit
            impl.endGroup(false)
            com.bumptech.glide.c_2.b(
                showSecondDialog,
                null,
                onSecondAction,
                onSecondChange,
                impl,
                0
            )

            // This group wraps the conditional third dialog so its slots appear or vanish without
            // shifting later slots.
            impl.startGroup(-1129981400)
            val showThirdDialog = activity.showThirdDialog.value
            val loadingRoutes = activity.loadingRoutes
            // The third dialog is hidden while routes load so it never sits under the loading
            // overlay.
            if (showThirdDialog && !loadingRoutes.value) {
                impl.startGroup(5004770)
                val thirdActionChanged = impl.hasChanged(activity)
                var thirdAction = impl.storedValue()
                if (thirdActionChanged || thirdAction === empty) {
                    thirdAction = ActivityCallback(activity, 7)
                    impl.storeValue(thirdAction)
                }
                val onThirdAction = thirdAction as () -> Unit
                impl.endGroup(false)
                impl.startGroup(5004770)
                val thirdChangeChanged = impl.hasChanged(activity)
                var thirdChange = impl.storedValue()
                if (thirdChangeChanged || thirdChange === empty) {
                    thirdChange = ActivityValueCallback(activity, 11)
                    impl.storeValue(thirdChange)
                }
                val onThirdChange = thirdChange as (Any?) -> Unit
                impl.endGroup(false)
                com.bumptech.glide.d_2.d(
                    null,
                    onThirdAction,
                    onThirdChange,
                    activity.thirdDialogOption.value,
                    impl,
                    0
                )
            }
            impl.endGroup(false)

            // The loading overlay is drawn last so it covers everything composed above it.
            if (loadingRoutes.value) {
                val modifierRoot = EmptyModifier.INSTANCE
                // A scrim at 50 percent alpha dims the screen behind the spinner.
                val overlayModifier = androidx.compose.foundation.a_2.b(
                    androidx.compose.foundation.layout.c_2.c,
                    ColorValues.withAlpha(ColorValues.SCRIM_BASE, 0.5f),
                    GraphicsDefaults.OVERLAY_SHAPE
                )
                val boxPolicy = BoxPolicies.measurePolicy(Alignments.BOX_ALIGNMENT, false)
                val boxKeyHash = impl.keyHash
                val boxLocals = impl.localsMap()
                val boxModifier = ModifierMaterializer.materialize(impl, overlayModifier)
                val constructor = NodeOps.CONSTRUCTOR
                // Node creation runs only on first insertion; later recompositions reuse the
                // existing node and just update its properties.
                impl.startNode()
                if (impl.inserting) {
                    impl.createNode(constructor)
                } else {
                    impl.useNode()
                }
                val setMeasurePolicy = NodeOps.SET_MEASURE_POLICY
                NodeUpdater.set(setMeasurePolicy, impl, boxPolicy)
                val setLocals = NodeOps.SET_LOCALS
                NodeUpdater.set(setLocals, impl, boxLocals)
                val setKeyHash = NodeOps.SET_KEY_HASH
                // The key hash is written only when inserting or when it differs from the stored
                // value, avoiding redundant writes.
                if (impl.inserting || impl.storedValue() != boxKeyHash) {
                    KeyHashWriter.write(boxKeyHash, impl, boxKeyHash, setKeyHash)
                }
                val setModifier = NodeOps.SET_MODIFIER
                NodeUpdater.set(setModifier, impl, boxModifier)

                // Bottom padding of 90 lifts the spinner and label above the vertical centre.
                val columnModifier = androidx.compose.foundation.layout.b_2.k(modifierRoot, 0.0f, 0.0f, 0.0f, 90f, 7)
                val columnAlignment = Alignments.COLUMN_ALIGNMENT
                // Spinner and label are separated by 16 units of vertical spacing.
                val columnPolicy = ColumnPolicies.measurePolicy(Spacing.spacedBy(16f), columnAlignment, impl, 54)
                val columnKeyHash = impl.keyHash
                val columnLocals = impl.localsMap()
                val columnContentModifier = ModifierMaterializer.materialize(impl, columnModifier)
                impl.startNode()
                if (impl.inserting) {
                    impl.createNode(constructor)
                } else {
                    impl.useNode()
                }
                NodeUpdater.set(setMeasurePolicy, impl, columnPolicy)
                NodeUpdater.set(setLocals, impl, columnLocals)
                if (impl.inserting || impl.storedValue() != columnKeyHash) {
                    KeyHashWriter.write(columnKeyHash, impl, columnKeyHash, setKeyHash)
                }
                NodeUpdater.set(setModifier, impl, columnContentModifier)
                ProgressSpinner.draw(
                    androidx.compose.foundation.layout.c_2.h(modifierRoot, 48f),
                    GraphicsDefaults.color(4278243412L),
                    3f,
                    0L,
                    0,
                    impl,
                    438,
                    24
                )
                TextLabel.draw(
                    "Loading Routes",
                    null,
                    ColorValues.LABEL_COLOR,
                    TextUnits.sp(16),
                    FontWeights.LABEL_WEIGHT,
                    FontFamilies.of(FontResources.load(2131296265)),
                    0L,
                    null,
                    TextAlignment(3),
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    impl,
                    200070,
                    0,
                    130450
                )
                // The two endGroup(true) calls close the column node and then the box node, in
                // reverse of their start order.
                impl.endGroup(true)
                impl.endGroup(true)
            }
        }
    }
}
