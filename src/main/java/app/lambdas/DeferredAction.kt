/*
 * Runs one of five deferred actions chosen by caseId, reading its inputs from the four generic
 * fields. The actions restart a child animation toward a new target, decode a descriptor from a
 * source, settle or hide a bottom sheet, or push new settings into a sheet or popup window host.
 * Each call recasts the fields, so a caseId paired with fields of the wrong types fails with a
 * ClassCastException.
 */
package app.lambdas

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class DeferredAction(val first: Any?, val second: Any?, val third: Any?, val fourth: Any?, val caseId: Int) : Function0<Any?> {

    /**
     * Places target in second and state in third, which is the order case 0 reads them in.
     */
    constructor(
        initial: Number,
        state: ChildAnimationState,
        target: Number,
        spec: AnimationSpecification
    ) : this(initial, target, state, spec, 0)

    override operator fun invoke(): Any? = when (caseId) {
        0 -> {
            val i = third as ChildAnimationState
            val initial = first as Number
            val target = second as Number
            // The numbers are compared with equals, so the same value in another numeric type
            // counts as a change. Equal values leave the running animation untouched.
            if (initial != i.initialValue || target != i.targetValue) {
                i.initialValue = initial
                i.targetValue = target
                i.animation = TargetAnimation(fourth as AnimationSpecification, i.converter, initial, target, null)
                i.transition.refreshNeeded.value = true
                i.isFinished = false
                i.startOnNextFrame = true
            }
            Unit
        }
        1 -> {
            val reader = (second as decoding.DecoderFactory).open(third as descriptors.Descriptor)
            readers.ReadHelpers.read(first as readers.ReadSource, reader, fourth as descriptors.Descriptor)
        }
        2 -> {
            val n = first as sheet.BottomSheetModel
            val scope = second as CoroutineScope
            val isExpanded = (n.draggable.currentHolder as runtime.MutableValueHolder).value as sheet.SheetPosition == sheet.SheetPosition.Expanded

            // Both launches run concurrently and neither is awaited, so this returns before the
            // sheet moves.
            if (isExpanded &&
                (n.draggable.anchors().entries as Map<Any?, Any?>).containsKey(sheet.SheetPosition.PartiallyExpanded)) {
                scope.launch(block = sheet.CallbackJob(third as SheetCallbacks, null) as suspend CoroutineScope.() -> Unit)
                scope.launch(block = sheet.PartialExpandJob(n, null) as suspend CoroutineScope.() -> Unit)
            } else {
                // fourth runs through the completion callback once the hide job ends.
                scope.launch(block = sheet.HideJob(n, null) as suspend CoroutineScope.() -> Unit)
                    .invokeOnCompletion(common.CompletionCallback(1, fourth as Function0<*>))
            }
            Unit
        }
        3 -> {
            (first as sheet.SheetWindowHost).update(second as () -> Unit, third as sheet.SheetSettings, fourth as metrics.Direction)
            Unit
        }
        else -> {
            (first as popup.PopupWindowHost).update(second as () -> Unit, third as popup.WindowSettings, fourth as metrics.Direction)
            Unit
        }
    }
}
