/*
 * Dispatches on templateId to one of thirty actions, each casting the single stored value to the
 * type it needs. Some actions build a wrapper or read a value from that object and return it.
 * Others mutate state and return Unit or true, and one computes a content-aware hash of a map. The
 * lambda keeps nothing between calls besides its two constructor values, so each invocation acts
 * on the current state of the stored object.
 */
package animation2

import reflection.ValueProvider
import reflection.ValueMapper
import reflection.MapSource
import reflection.MappedValue
import reflection.ReducerSource
import reflection.ReducedValue
import reflection.StateSource
import reflection.TypeInfo
import reflection.TypeParameterRef
import reflection.ValueUnwrapper
import holders.StateHolder
import credentials.ClearCredentialCallback
import app.data.Holder
import app.flow.DensityHolder
import app.message.options.MessageOperationAdapter
import app.message.options.MessageOptions
import components.OffsetWrapper
import components.ValueHolder
import defaults.DefaultsHolder
import functions.FunctionHolder
import state.StateValue
import textinput.InputViewHolder
import textinput.InputConnectionSource
import descriptors.DescriptorBase
import resolution.ResolutionDefaults
import geometry.Bounds
import geometry.PackedOffset
import counts.CountSource
import snapshots.ValueSnapshot
import nodestate.StateNode
import stateops.StateUpdater
import units.PackedSize
import units.SizeSource
import nodes.ClearableNode
import nodes.ClearableModifierNode
import invalidation.Invalidator
import positioning.PositionDispatcher
import builtins.BuiltinsHolder
import scopes.ScopeQuery
import toggle.ToggleableNode
import toggles.ToggleState
import toggles.ToggleDrawNode
import android.os.Trace
import android.view.View
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.InputMethodManager
import androidx.credentials.exceptions.ClearCredentialUnsupportedException
import androidx.credentials.exceptions.GetCredentialUnsupportedException

/**
 * Each instance is bound to one templateId at construction; the return type is Any? because
 * branches return unrelated types.
 */
class SwitchLambda(
    @JvmField val it: kotlin.Any?,
    @JvmField val templateId: kotlin.Int,
) : () -> kotlin.Any? {
    override operator fun invoke(): kotlin.Any? {
        // Any templateId outside 0 to 28 reads items.value from a StateHolder; a mismatched stored
        // type fails with ClassCastException.
        return when (templateId) {
            0 -> {
                (it as AnimationHolder).update()
                Unit
            }
            // Returns the stored value itself, acting only as a checked cast; 12 does the same for
            // ValueSnapshot.
            1 ->
                it as Bounds
            2 ->
                MessageOperationAdapter(it as MessageOptions)
            3 -> {
                val node = it as ToggleableNode
                // Passes the negated current value to the callback; value on the node itself is
                // not written here.
                node.onValueChange.invoke(!node.value)
                Unit
            }
            4 -> {
                // Both credential branches report a fixed unsupported error through the stored
                // callback instead of throwing: 4 uses the clear variant, 5 the get variant.
                val error = ClearCredentialUnsupportedException("Your device doesn't support credential manager")
                (it as ClearCredentialCallback).onError(error)
                Unit
            }
            5 -> {
                val error = GetCredentialUnsupportedException("Your device doesn't support credential manager")
                (it as Holder).onFailure(error)
                Unit
            }
            // count.value may be any Number; toInt drops any fraction, so 2.9 gives 2.
            6 ->
                ((it as CountSource).count.value as Number).toInt()
            7 ->
                ValueUnwrapper.unwrap((it as ValueProvider).provide())
            8 ->
                ValueMapper(it as MapSource)
            9 ->
                MappedValue(it as ReducerSource)
            10 ->
                ReducedValue(it as StateSource)
            // Each upper bound becomes one TypeInfo with a null second argument, in the same order
            // as the bounds.
            11 ->
                (it as TypeParameterRef).descriptor.upperBounds.map { bound -> TypeInfo(bound, null) }
            12 ->
                it as ValueSnapshot
            13 -> {
                StateUpdater.update(it as StateNode)
                Unit
            }
            14 ->
                (it as ValueHolder).current()
            15 ->
                OffsetWrapper(it as DensityHolder, 0f)
            16 ->
                PackedSize((it as SizeSource).size())
            // Worked example: for a map holding only "a" to intArrayOf(1), the content hash is 32
            // and "a".hashCode() * 127 is 12319, so the result is 32 xor 12319 = 12351. An empty
            // map yields 0, and Int overflow wraps silently.
            17 ->
                // Sum over entries of (127 * key hash) xor value hash, hashing arrays by content
                (it as kotlin.collections.Map<kotlin.String, kotlin.Any>).entries.fold(
                    0,
                    operation = { sum, (k, v) ->
                        val valueHash =
                            when (v) {
                                is kotlin.BooleanArray -> v.contentHashCode()
                                is kotlin.CharArray -> v.contentHashCode()
                                is kotlin.ByteArray -> v.contentHashCode()
                                is kotlin.ShortArray -> v.contentHashCode()
                                is kotlin.IntArray -> v.contentHashCode()
                                is kotlin.FloatArray -> v.contentHashCode()
                                is kotlin.LongArray -> v.contentHashCode()
                                is kotlin.DoubleArray -> v.contentHashCode()
                                is kotlin.Array<*> -> v.contentHashCode()
                                else -> v.hashCode()
                            }

                        sum + (valueHash xor (k.hashCode() * 127))
                    },
                )
            // "input_method" is the input method service name, looked up through the view's
            // context.
            18 ->
                ((it as InputViewHolder).view as View).context.getSystemService("input_method") as InputMethodManager
            // The false argument creates the connection as a non-full editor.
            19 ->
                BaseInputConnection((it as InputConnectionSource).view, false)
            // pending is cleared first, then measurement, layout and draw are invalidated in that
            // order, and true is returned rather than Unit; 21 does the same for
            // ClearableModifierNode.
            20 -> {
                val node = it as ClearableNode
                node.pending = null
                Invalidator.invalidateMeasurement(node)
                Invalidator.invalidateLayout(node)
                Invalidator.invalidateDraw(node)
                true
            }
            21 -> {
                val node = it as ClearableModifierNode
                node.pending = null
                Invalidator.invalidateMeasurement(node)
                Invalidator.invalidateLayout(node)
                Invalidator.invalidateDraw(node)
                true
            }
            22 -> {
                // Accessed for its initialization side effect only
                DefaultsHolder.defaults
                // Wraps the stored offset's packed bits in a fresh PackedOffset.
                PackedOffset(((it as StateValue).value as PackedOffset).packedValue)
            }
            23 -> {
                val dispatcher = it as PositionDispatcher
                // The pending callback is cleared before dispatching, and endSection sits in
                // finally so the trace section closes even when dispatch throws.
                dispatcher.pendingCallback = null
                Trace.beginSection("OnPositionedDispatch")
                try {
                    dispatcher.dispatch()
                } finally {
                    Trace.endSection()
                }
                Unit
            }
            24 -> {
                val holder = it as BuiltinsHolder
                // A missing initializer throws AssertionError. After a successful run the
                // initializer is set to null, so invoking this branch again throws. If the
                // initializer itself throws, it stays in place.
                val initializer = holder.initializer
                    ?: throw AssertionError("JvmBuiltins instance has not been initialized properly")
                val settings = initializer.invoke()
                holder.initializer = null
                settings
            }
            // The factory is called with ResolutionDefaults.instance, and its result must be a
            // DescriptorBase or the cast throws.
            25 ->
                ((it as FunctionHolder).factory as (kotlin.Any?) -> kotlin.Any?).invoke(ResolutionDefaults.instance) as DescriptorBase
            26 -> {
                val query = it as ScopeQuery
                query.source.lookup(query.key).resolve()
            }
            27 -> {
                val toggle = it as ToggleState
                // The cast requires checked.value to hold a Boolean, so a null there throws before
                // anything is written.
                toggle.checked.value = !(toggle.checked.value as kotlin.Boolean)
                Unit
            }
            28 -> {
                // Only draw is invalidated here, unlike 20 and 21, which also invalidate
                // measurement and layout.
                Invalidator.invalidateDraw(it as ToggleDrawNode)
                Unit
            }
            else ->
                (it as StateHolder).items.value
        }
    }
}
