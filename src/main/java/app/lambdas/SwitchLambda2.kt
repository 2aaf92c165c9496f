/*
 * Bundles thirty small deferred actions (cases 0 to 28 plus a fallback) into one zero-argument
 * function object. Each instance stores a case number and two untyped captured values. `invoke`
 * casts the captures to the types that case expects and runs its body. The cases cover channel
 * sends, map style property reads, layout and semantics tree walks, reflection and type
 * resolution, chat UI actions, text field state updates and text magnifier positioning. Case 16
 * builds new instances with case 17 and posts them to the animator thread, so cases can chain. A
 * capture of the wrong type fails with ClassCastException only when invoke runs.
 */
package app.lambdas

import android.animation.ValueAnimator
import android.widget.EditText
import animator.CameraAnimator
import annotations.EntryRenderers
import app.livechat.formconfig.ApiCallback
import builtins.ClassFactory
import builtins.ClassMemberScope
import builtins.InfoDescription
import builtins.JvmBuiltIns
import animation2.AnimationHolder
import camera.IndexedTask
import app.chat.ui.ChatFragment
import checker.CapturedTypeConstructor
import checker.TypeRefiner
import collection.EmptyObjectIndexMap
import collection.ObjectIndexMap
import com.mapbox.maps.MapboxLogger
import com.mapbox.maps.Style
import com.mapbox.maps.StylePropertyValueKind
import com.mapbox.maps.threading.AnimationThreadController
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.utils.LiveChatUtil
import deserialization.Engine
import deserialization.Holder
import deserialization.IndexedTypeProvider
import deserialized.TypeParameterSource
import descriptors.DeclarationDescriptor
import descriptors.FunctionDescriptor
import descriptors.findClassAcrossModules
import dialog.AlertDialog2
import enums.ordinalOf
import expressions.Expression
import foundation.Bounds
import foundation.OutlineNode
import geometry.Cache
import geometry.PointOffset
import grid.GridItemLookup
import grid.GridItemProvider
import grid.GridState
import holders.MissingClasses
import app.work.MultiTypeHolder
import indexing.IndexedEntries
import input.TextValue
import invalidation.InvalidationScheduler
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import kotlin.reflect.KTypeProjection
import kotlin.reflect.KVariance
import kotlinx.coroutines.channels.Channel
import launcher.BubblePosition
import app.chat.launcher.ChatBubble
import launcher.IndexedAction
import app.chat.launcher.LauncherManager
import lazylayout.Interval
import lazylayout.KeyCollector
import lazylayout.StateHolderPair
import model.TypeMarker
import modifiers.ChainNode
import names.DeclarationName
import nodes.DelegatingNode
import nodes.Layout
import nodes.LayoutDrawScope
import nodes.LookaheadCoordinates
import nodes.LookaheadDelegate
import nodes.Measure
import nodes.Node
import nodes.Owner
import nodes.Scope
import nodes.SemanticsNode
import nodes.Usage
import nodes.currentValueOf
import nodes.pop
import platform.LocalPlatformValue
import preconditions.throwArgumentFailure
import preconditions.throwIndexOutOfBounds
import preconditions.throwPreconditionFailure
import protos.Kind
import protos.TypeParameterProto
import rects.rectOf
import reflect.Descriptor
import reflect.JavaTypeProvider
import reflect.ReflectType
import reflect.Render
import reflect.ResolutionException
import reflect.Signature
import rendering.Renderer
import renderitems.RenderItem
import resolvers.Options
import runtime.MutableValue
import runtime.StateValue
import saveable.Key
import saveable.Store
import search.findIntervalIndex
import selection.Session
import semantics.SemanticsConfig
import sizes.PixelSize
import storage.StorageManager
import text.AnnotatedText
import text.TextSelection
import textfield.Change
import textfield.Handle
import textfield.TransformScope
import transitions.StyleTransition
import types.ResolvedType
import types.TypeProjection
import types.UnwrappedType
import types.Wrapper
import typeutils.unwrapToAny
import typeutils.unwrapToExpression
import typeutils.unwrapToTransition
import units.toSize
import vectors.ObjectVector
import vectors.VectorList

/**
 * Function object shared by several call sites; [caseIndex] selects which behaviour
 * [invoke] runs on the two captured values.
 */
class SwitchLambda2 : Lambda<Any?>, () -> Any? {
    /**
     * Chooses the branch of invoke. Any value outside 0 to 28 falls into the final else branch,
     * which treats the captures as a customizer and a storage manager.
     */
    @JvmField
    val caseIndex: Int

    /**
     * Both captures are typed Any? and only cast inside invoke, so no constructor checks that they
     * fit the chosen case.
     */
    @JvmField
    val firstCapture: Any?

    @JvmField
    val secondCapture: Any?

    constructor(caseIndex: Int, firstCapture: Any?, secondCapture: Any?) : super(0) {
        // The general constructor takes the case number as given. super(0) records an arity of
        // zero for the Lambda base class.
        this.caseIndex = caseIndex
        this.firstCapture = firstCapture
        this.secondCapture = secondCapture
    }

    /**
     * Typed constructor fixed to case 21. There, secondCapture matters only as null or non-null
     * when the argument types are built.
     */
    constructor(firstCapture: ReflectType, secondCapture: (() -> Any?)?) : super(0) {
        this.caseIndex = 21
        this.firstCapture = firstCapture
        this.secondCapture = secondCapture
    }

    /**
     * Typed constructor fixed to case 24. The optional provider is tried first, and the layout is
     * the fallback.
     */
    constructor(firstCapture: (() -> Cache?)?, secondCapture: Layout) : super(0) {
        this.caseIndex = 24
        this.firstCapture = firstCapture
        this.secondCapture = secondCapture
    }

    /**
     * Each branch reads only its own two captures. Branches ending in Unit act only through side
     * effects; the others return the computed value to the caller.
     */
    override fun invoke(): Any? {
        return when (caseIndex) {
            0 -> {
                // trySend returns a result instead of suspending. That result is ignored here, so
                // a full or closed channel simply does not get the value.
                @Suppress("UNCHECKED_CAST")
                (firstCapture as Channel<Any?>).trySend(secondCapture)
                Unit
            }
            1 -> {
                (firstCapture as Renderer).complete(secondCapture as RenderItem, false)
                Unit
            }
            2 -> {
                val node = firstCapture as OutlineNode
                val shape = node.shape
                val scope = secondCapture as LayoutDrawScope
                // The outline is rebuilt from the node's current shape, using the canvas size and
                // layout direction of this draw scope. It is stored on the node, replacing any
                // earlier outline.
                node.outline = shape.createOutline(scope.canvasScope.size(), scope.layoutDirection, scope)
                Unit
            }
            3 -> {
                // The local's current value at the given bounds node leaves through the ref's
                // element, because this branch itself returns Unit.
                val value = currentValueOf(secondCapture as Bounds, LocalPlatformValue)
                @Suppress("UNCHECKED_CAST")
                (firstCapture as Ref.ObjectRef<Any?>).element = value
                Unit
            }
            4 -> {
                val layerId = secondCapture as String
                // Reads the layer's "source" property. Only a constant String is returned; every
                // other kind of value ends in an exception.
                val property = (firstCapture as Style).getStyleLayerProperty(layerId, "source")
                when (property.kind) {
                    StylePropertyValueKind.CONSTANT -> {
                        val value = unwrapToAny(property.value)
                        // A constant of any other type is rejected with
                        // UnsupportedOperationException, and the message names its actual class.
                        if (value !is String) {
                            throw UnsupportedOperationException(
                                "Requested type String doesn't match " + value.javaClass.simpleName,
                            )
                        }
                        value
                    }
                    StylePropertyValueKind.TRANSITION -> {
                        // The unwrapped transition is discarded, and this kind always ends in
                        // IllegalArgumentException naming StyleTransition.
                        unwrapToTransition(property.value)
                        throw IllegalArgumentException(
                            "Requested type String doesn't match " + StyleTransition::class.java.simpleName,
                        )
                    }
                    StylePropertyValueKind.EXPRESSION -> {
                        unwrapToExpression(property.value)
                        throw IllegalArgumentException(
                            "Requested type String doesn't match " + Expression::class.java.simpleName,
                        )
                    }
                    // An undefined property raises IllegalArgumentException rather than returning
                    // null.
                    StylePropertyValueKind.UNDEFINED -> throw IllegalArgumentException("Property is undefined")
                    else -> throw UnsupportedOperationException("parsing ${property.kind} is not supported yet")
                }
            }
            5 -> {
                (firstCapture as InvalidationScheduler).schedule(secondCapture as ChainNode)
                Unit
            }
            6 -> {
                // The components and the name resolver are cast to Engine and Options, so a holder
                // whose context uses other implementations fails here before any loading.
                val context = (firstCapture as Holder).context
                (context.components as Engine).annotationLoader
                    .loadTypeAnnotations(secondCapture as Kind, context.nameResolver as Options)
            }
            7 -> {
                val source = firstCapture as TypeParameterSource
                val loader = (source.context.components as Engine).annotationLoader
                // The proto comes from the source and the type parameter proto from the second
                // capture. toList turns the loader's result into a list for the caller.
                loader.loadTypeParameterAnnotations(source.proto, secondCapture as TypeParameterProto).toList()
            }
            8 -> {
                // The wrapper's computation runs again on every invoke. Its result must be a
                // ResolvedType, or the final cast throws ClassCastException.
                @Suppress("UNCHECKED_CAST")
                val type = ((secondCapture as Wrapper).computation as () -> Any?).invoke() as TypeMarker
                firstCapture as TypeRefiner
                type as ResolvedType
            }
            9 -> {
                val key = secondCapture as Key
                val store = firstCapture as Store
                // Builds a new pair of the store, an empty map and the key. Nothing from any
                // earlier pair is copied in.
                StateHolderPair(store, emptyMap(), key)
            }
            10 -> {
                val bubble = firstCapture as ChatBubble
                val position = secondCapture as BubblePosition
                // Both coordinates are written into the bubble's existing layout params, and
                // updateLayout receives that same params object. The !! throws
                // NullPointerException if the bubble has no params yet.
                bubble.layoutParams!!.y = position.y
                bubble.layoutParams!!.x = position.x
                LauncherManager.updateLayout(bubble.view, bubble.layoutParams)
                Unit
            }
            11 -> {
                // A null supertype list is treated as empty, so the result is an empty list rather
                // than null. Each supertype is refined with the captured refiner, keeping its
                // order.
                val supertypes = (firstCapture as CapturedTypeConstructor).lazySupertypes.value as List<*>?
                (supertypes ?: emptyList<Any?>()).map { (it as UnwrappedType).refine(secondCapture as TypeRefiner) }
            }
            12 -> {
                // Builds a key-to-index lookup covering only the items in the grid's nearest range
                // around the scroll position; keys outside that range are not indexed.
                val provider = (firstCapture as StateValue).value as GridItemProvider
                val state = secondCapture as GridState
                val nearestRange = state.scrollPosition.nearestRangeState.value as IntRange
                val keyIndexMap = IndexedEntries()
                val intervals = provider.intervals
                val first = nearestRange.first
                // A negative range start breaks a precondition and throws. A range past the end of
                // the items is handled below as an empty map instead.
                if (first < 0) {
                    throwPreconditionFailure("negative nearestRange.first")
                }
                // The end is clamped to the last item index, intervals.position - 1. Example:
                // nearestRange 10..40 with 25 items gives first 10 and last 24, so 15 key slots
                // are made.
                val last = Math.min(nearestRange.last, intervals.position - 1)
                // Example: nearestRange 30..40 with only 25 items gives last 24, below first 30,
                // so the map is empty and its position is 0.
                if (last < first) {
                    keyIndexMap.entries = EmptyObjectIndexMap
                    keyIndexMap.keys = arrayOfNulls<Any>(0)
                    keyIndexMap.position = 0
                } else {
                    val size = last - first + 1
                    // keys gets one slot per item in first..last, and position records first as
                    // the index of the first slot.
                    keyIndexMap.keys = arrayOfNulls<Any>(size)
                    keyIndexMap.position = first
                    val keyToIndex = ObjectIndexMap(size)
                    val collector = KeyCollector(first, last, keyToIndex, keyIndexMap)
                    if (first < 0 || first >= intervals.position) {
                        throwIndexOutOfBounds("Index $first, size ${intervals.position}")
                    }
                    if (last < 0 || last >= intervals.position) {
                        throwIndexOutOfBounds("Index $last, size ${intervals.position}")
                    }
                    if (last < first) {
                        throwArgumentFailure("toIndex ($last) should be not smaller than fromIndex ($first)")
                    }
                    val vector = intervals.entries as ObjectVector
                    // The search finds the interval containing first. Counting starts at that
                    // interval's start index, which can lie before first.
                    var intervalIndex = findIntervalIndex(first, vector)
                    var itemIndex = (vector.content[intervalIndex] as Interval).startIndex
                    // Visit every interval overlapping [first, last].
                    while (itemIndex <= last) {
                        // Each pass adds the interval's size to itemIndex, so the loop stops once
                        // the next interval would start after last. The collector was built with
                        // first, last and both maps it fills.
                        val interval = vector.content[intervalIndex] as Interval
                        collector.invoke(interval)
                        itemIndex += interval.size
                        intervalIndex++
                    }
                    // The filled key map is attached only after every overlapping interval has
                    // been visited.
                    keyIndexMap.entries = keyToIndex
                }
                GridItemLookup(state, provider, keyIndexMap)
            }
            13 -> {
                // Walks the chain from tail toward head. For every node whose kind set has bit 8,
                // it applies the semantics of that node and of its matching delegates into the
                // config held by the ref.
                val chain = (firstCapture as Node).nodes
                // The head's aggregate child kind set is tested first, so a chain with no such
                // node is skipped without walking it.
                if ((chain.head.aggregateChildKindSet and 8) != 0) {
                    var node: ChainNode? = chain.tail
                    while (node != null) {
                        if ((node.kindSet and 8) != 0) {
                            // Depth-first walk over a node and its delegates. A single matching
                            // delegate is followed directly; two or more go onto a stack, created
                            // on first need with 16 slots, and are popped in turn.
                            var current: ChainNode? = node
                            var stack: ObjectVector? = null
                            while (current != null) {
                                if (current is SemanticsNode) {
                                    @Suppress("UNCHECKED_CAST")
                                    val configRef = secondCapture as Ref.ObjectRef<SemanticsConfig>
                                    // A node that clears descendant semantics puts a new config,
                                    // marked as clearing, into the ref. Settings applied earlier
                                    // in the walk are therefore no longer in the ref's config.
                                    if (current.shouldClearDescendantSemantics()) {
                                        val config = SemanticsConfig()
                                        configRef.element = config
                                        config.isClearingSemantics = true
                                    }
                                    if (current.shouldMergeDescendantSemantics()) {
                                        // Merging is set on whatever config the ref holds at this
                                        // point, including one just created above.
                                        configRef.element.isMergingSemanticsOfDescendants = true
                                    }
                                    current.applySemantics(configRef.element)
                                } else if ((current.kindSet and 8) != 0 && current is DelegatingNode) {
                                    var delegate: ChainNode? = current.delegate
                                    var count = 0
                                    while (delegate != null) {
                                        if ((delegate.kindSet and 8) != 0) {
                                            // Example: with one matching delegate, count is 1 and
                                            // current becomes that delegate; the continue below
                                            // re-enters the loop without popping. With two, the
                                            // first delegate and then the second are pushed, and
                                            // current becomes null.
                                            if (++count == 1) {
                                                current = delegate
                                            } else {
                                                if (stack == null) {
                                                    stack = ObjectVector(arrayOfNulls<ChainNode>(16))
                                                }
                                                if (current != null) {
                                                    stack.add(current)
                                                    current = null
                                                }
                                                stack.add(delegate)
                                            }
                                        }
                                        delegate = delegate.child
                                    }
                                    if (count == 1) {
                                        continue
                                    }
                                }
                                // Reached after a semantics node, a non-matching node, or a node
                                // with two or more matching delegates. The next node comes from
                                // the stack, and the loop ends when that is null.
                                current = pop(stack)
                            }
                        }
                        node = node.parent
                    }
                }
                Unit
            }
            14 -> {
                // onPlaced may return null, and then nothing is called. Otherwise the callback
                // receives coordinates wrapping the captured lookahead delegate.
                val callback = (firstCapture as Owner).element.onPlaced()
                if (callback != null) {
                    callback.invoke(LookaheadCoordinates(secondCapture as LookaheadDelegate))
                }
                Unit
            }
            15 -> {
                // Runs one placement pass over the lookahead children. It resets their place
                // orders, lets the measure result place them, marks the children left unplaced,
                // and records which alignment lines were used.
                val measure = firstCapture as Measure
                val delegate = measure.layoutDelegate
                // The place-order counter restarts at 0 before any child is placed.
                delegate.nextChildPlaceOrder = 0
                val children = delegate.node.childrenVector()
                val childArray = children.content
                val childCount = children.size
                for (i in 0 until childCount) {
                    val child = (childArray[i] as Node).layoutDelegate.lookahead!!
                    // Saving the old order and setting Int.MAX_VALUE lets the check after
                    // placement find children that placement did not reach.
                    child.previousPlaceOrder = child.placeOrder
                    child.placeOrder = Int.MAX_VALUE
                    // Children whose usage is InLayoutBlock are reset to NotUsed before placement.
                    if (child.usage == Usage.InLayoutBlock) {
                        child.usage = Usage.NotUsed
                    }
                }
                val node = measure.layoutDelegate.node
                val resetChildren = node.childrenVector()
                val resetArray = resetChildren.content
                val resetCount = resetChildren.size
                for (i in 0 until resetCount) {
                    val child = (resetArray[i] as Node).layoutDelegate.lookahead!!
                    // Alignment-line use is cleared for every child before placement. The last
                    // loop copies the new value into previousUsedDuringParentLayout.
                    child.alignmentLines.usedDuringParentLayout = false
                }
                val lookahead = measure.innerLayout().lookaheadDelegate
                if (lookahead != null) {
                    // While the inner layout has a lookahead delegate, each child's current
                    // lookahead takes this placing-for-alignment flag for the duration of
                    // placeChildren. The flag is set back to false right after.
                    val placing = lookahead.isPlacingForAlignment
                    val list = node.childList() as VectorList
                    val count = list.vector.size
                    for (i in 0 until count) {
                        val childLookahead = (list[i] as Node).nodes.innerLayout.currentLookahead()
                        if (childLookahead != null) {
                            childLookahead.isPlacingForAlignment = placing
                        }
                    }
                }
                (secondCapture as Scope).measureResult().placeChildren()
                if (measure.innerLayout().lookaheadDelegate != null) {
                    val list = node.childList() as VectorList
                    val count = list.vector.size
                    for (i in 0 until count) {
                        val childLookahead = (list[i] as Node).nodes.innerLayout.currentLookahead()
                        if (childLookahead != null) {
                            childLookahead.isPlacingForAlignment = false
                        }
                    }
                }
                val placedChildren = node.childrenVector()
                val placedArray = placedChildren.content
                val placedCount = placedChildren.size
                for (i in 0 until placedCount) {
                    val child = (placedArray[i] as Node).layoutDelegate.lookahead!!
                    // Example: a child with previous order 3 that placement never reached still
                    // has order Int.MAX_VALUE, so its subtree is marked not placed. A child whose
                    // previous order was also Int.MAX_VALUE is left alone.
                    val previous = child.previousPlaceOrder
                    val current = child.placeOrder
                    // Children that were not placed again in this pass.
                    if (previous != current && current == Int.MAX_VALUE) {
                        child.markSubtreeNotPlaced(true)
                    }
                }
                val finalChildren = node.childrenVector()
                val finalArray = finalChildren.content
                val finalCount = finalChildren.size
                for (i in 0 until finalCount) {
                    val child = (finalArray[i] as Node).layoutDelegate.lookahead!!
                    val alignmentLines = child.alignmentLines
                    // Keeps this pass's alignment-line use as the previous value for the next
                    // pass.
                    alignmentLines.previousUsedDuringParentLayout = alignmentLines.usedDuringParentLayout
                }
                Unit
            }
            16 -> {
                // Every element must be a camera animator. At the first one that is not, an error
                // is logged and the branch returns before any animator is added to the holder.
                val animators = firstCapture as Array<ValueAnimator>
                val holder = secondCapture as AnimationHolder
                for (animator in animators) {
                    if (animator !is CameraAnimator<*>) {
                        MapboxLogger.logE(
                            "Mbgl-CameraManager",
                            "All animators must be CameraAnimator's to be registered!",
                        )
                        return Unit
                    }
                    // The listener is attached on the animator thread by posting a case 17
                    // instance of this class, not on the calling thread.
                    @Suppress("UNCHECKED_CAST")
                    AnimationThreadController.postOnAnimatorThread(
                        SwitchLambda2(17, animator, holder) as () -> Unit,
                    )
                }
                // Only reached when every element passed the check, so these casts cannot fail.
                holder.animators.addAll(animators.map { it as CameraAnimator<*> })
                Unit
            }
            17 -> {
                val listener = IndexedAction(secondCapture as AnimationHolder, 1)
                (firstCapture as CameraAnimator<*>).addListener(listener)
                Unit
            }
            18 -> {
                val fragment = firstCapture as ChatFragment
                val editText = fragment.chatViewHolder.msgEditText
                // The input field is cleared first. Then the message content, visitor id, message
                // id and chat id go to a new ApiCallback, with a case 7 MultiTypeHolder of the
                // fragment and message as its last argument. Both ids are null when the fragment
                // has no chat.
                fragment.setEditText(editText, "")
                val message = secondCapture as Message
                val content = message.content
                val visitorId = fragment.chat?.visitorid
                val id = message.id
                val chatId = fragment.chat?.chid
                ApiCallback(content, visitorId, id, chatId, MultiTypeHolder(7, fragment, message)).start()
                Unit
            }
            19 -> {
                // The keyboard is hidden for the field before the dialog is dismissed.
                LiveChatUtil.hideKeyboard(firstCapture as EditText)
                (secondCapture as AlertDialog2).dismiss()
                Unit
            }
            20 -> {
                // Resolves a function by JVM signature. The name "<init>" selects the container's
                // constructors, and any other name selects its functions with that identifier.
                // Exactly one of them must match the descriptor's signature.
                val descriptor = firstCapture as Descriptor
                val container = descriptor.container
                val name = secondCapture as String
                val signature = descriptor.signature
                val members: Iterable<*> = if (name == "<init>") {
                    container.constructorDescriptors().toList()
                } else {
                    container.functions(DeclarationName.identifier(name))
                }
                val matching = members.filter { Signature.of(it as FunctionDescriptor).asString() == signature }
                // Zero matches and several matches both throw. The message lists every candidate,
                // one rendered member per line, or says no members were found.
                if (matching.size != 1) {
                    val allMembers = members.joinToString("\n", transform = Render.member)
                    throw ResolutionException(
                        "Function '$name' (JVM signature: $signature) not resolved in $container:" +
                            (if (allMembers.length == 0) " no members found" else "\n" + allMembers),
                    )
                }
                matching.single() as FunctionDescriptor
            }
            21 -> {
                // Converts the type's arguments into reflection projections. Star projections
                // become STAR; the others map ordinal 0, 1 or 2 of their projection kind to
                // INVARIANT, IN or OUT, and any other ordinal throws.
                val reflectType = firstCapture as ReflectType
                val arguments = reflectType.type.arguments()
                if (arguments.isEmpty()) {
                    emptyList<KTypeProjection>()
                } else {
                    // The Java types are computed only when an argument's type provider first asks
                    // for them. PUBLICATION lets concurrent first calls each compute them, and the
                    // first published value is kept.
                    val javaTypes = lazy(LazyThreadSafetyMode.PUBLICATION, JavaTypeProvider(reflectType, 0))
                    arguments.mapIndexed { index, argument ->
                        val projection = argument as TypeProjection
                        if (projection.isStarProjection()) {
                            KTypeProjection.STAR
                        } else {
                            // Without a secondCapture, no Java type provider is attached to the
                            // argument types, and javaTypes is never read.
                            val argumentType = ReflectType(
                                projection.type(),
                                if (secondCapture == null) null else IndexedTypeProvider(reflectType, index, javaTypes),
                            )
                            when (ordinalOf(projection.projectionKind())) {
                                0 -> KTypeProjection(KVariance.INVARIANT, argumentType)
                                1 -> KTypeProjection(KVariance.IN, argumentType)
                                2 -> KTypeProjection(KVariance.OUT, argumentType)
                                else -> throw NoWhenBranchMatchedException()
                            }
                        }
                    }
                }
            }
            22 -> {
                val newValue = firstCapture as TextValue
                val state = secondCapture as MutableValue
                val currentSelection = (state.value as TextValue).selection
                // The state is written only when the selection or the composition differs from the
                // current value. An equal selection and an equal composition return early and
                // leave the state untouched.
                if (TextSelection.areEqual(newValue.selection, currentSelection)) {
                    val currentComposition = (state.value as TextValue).composition
                    if (newValue.composition == currentComposition) {
                        return Unit
                    }
                }
                state.value = newValue
                Unit
            }
            23 -> {
                // A null change skips straight to the fallback text in secondCapture.
                val change = firstCapture as Change?
                if (change != null) {
                    val transforms = change.transforms
                    val text = if (transforms.isEmpty()) {
                        change.text
                    } else {
                        // The transforms run in order on one shared scope, so each sees the text
                        // left by the ones before it. The scope's final text is written back to
                        // change.text.
                        val scope = TransformScope(change.text)
                        for (i in 0 until transforms.size) {
                            @Suppress("UNCHECKED_CAST")
                            (transforms[i] as (TransformScope) -> Any?).invoke(scope)
                        }
                        scope.text
                    }
                    change.text = text
                    // A non-null text is returned. A null text, or a null change, falls back to
                    // the captured AnnotatedText.
                    if (text != null) {
                        return text
                    }
                }
                secondCapture as AnnotatedText
            }
            24 -> {
                // When the provider is present it is called first, and a non-null cache from it is
                // the result.
                @Suppress("UNCHECKED_CAST")
                val cached = (firstCapture as (() -> Any?)?)?.invoke() as Cache?
                if (cached != null) {
                    cached
                } else {
                    // Otherwise the bounds come from the layout only while its tail is attached: a
                    // rect at offset 0L with the measured size. A detached layout gives null.
                    val layout = (secondCapture as Layout).takeIf { it.tail().isAttached }
                    if (layout != null) rectOf(0L, toSize(layout.measuredSize)) else null
                }
            }
            // Builds '@', the class's canonical name, then the map entries in parentheses,
            // separated by ", " and formatted by EntryRenderers.entry. Example: an empty map gives
            // the name followed by "()".
            25 -> buildString {
                append('@')
                append((firstCapture as Class<*>).canonicalName)
                (secondCapture as Map<*, *>).entries.joinTo(this, ", ", "(", ")", transform = EntryRenderers.entry)
            }
            26 -> {
                // Produces the magnifier centre as a packed float pair, with x in the high 32 bits
                // and y in the low 32 bits. The sentinel below is used when there is no drag,
                // text, handle or layout result.
                val containerSize = ((secondCapture as MutableValue).value as PixelSize).packed
                val session = firstCapture as Session
                val dragPosition = session.dragPosition()
                val position = run magnifier@{
                    if (dragPosition != null) {
                        val text = session.state?.textDelegate.text
                        if (text != null && text.content.length != 0) {
                            val handle = session.draggingHandle.value as Handle?
                            if (handle != null) {
                                val selection = session.value().selection
                                val offset = when (handle) {
                                    // The selection packs two 32-bit halves. Cursor and
                                    // SelectionStart use the high half, SelectionEnd the low half.
                                    // Example: (5 shl 32) or 9 gives 5 for SelectionStart and 9
                                    // for SelectionEnd.
                                    Handle.Cursor, Handle.SelectionStart -> selection shr 32
                                    Handle.SelectionEnd -> selection and 0xffffffffL
                                }.toInt()
                                val layoutResult = session.state?.layoutResult()
                                if (layoutResult != null) {
                                    val currentText = session.state?.textDelegate.text
                                    if (currentText != null) {
                                        // The offset is mapped into the transformed text and
                                        // clamped to its length, so the line lookup below gets an
                                        // offset within the text.
                                        val transformed = session.offsetMapping.toTransformed(offset)
                                            .coerceIn(0, currentText.content.length)
                                        // Only the horizontal part of the drag is used: the float
                                        // in the high 32 bits after conversion to inner text
                                        // coordinates.
                                        val dragX = Float.fromBits(
                                            (layoutResult.toInnerPosition(dragPosition.packed) shr 32).toInt(),
                                        )
                                        val textLayout = layoutResult.value
                                        val paragraph = textLayout.paragraph
                                        val line = paragraph.lineForOffset(transformed)
                                        val lineLeft = textLayout.lineLeft(line)
                                        val lineRight = textLayout.lineRight(line)
                                        // x is clamped between the line's left and right edges in
                                        // whichever order they come. Example: a line from 20 to
                                        // 120 with the drag at 150 gives x 120.
                                        val x = dragX.coerceIn(Math.min(lineLeft, lineRight), Math.max(lineLeft, lineRight))
                                        // The clamped x is used only when the container size is
                                        // zero or the drag is at most half the container width
                                        // from it. Example: width 100 allows a gap of 50, so drag
                                        // 150 with x 120 is accepted.
                                        if (PixelSize.areEqual(containerSize, 0L) ||
                                            !(Math.abs(dragX - x) > (containerSize shr 32).toInt() / 2)
                                        ) {
                                            val top = paragraph.lineTop(line)
                                            // The vertical centre is half the line's height below
                                            // its top.
                                            val centerY = (paragraph.lineBottom(line) - top) / 2 + top
                                            return@magnifier (centerY.toRawBits().toLong() and 0xffffffffL) or
                                                (x.toRawBits().toLong() shl 32)
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Packed sentinel used when no position applies.
                    9205357640488583168L
                }
                PointOffset(position)
            }
            27 -> {
                // Builds a synthetic class named CLASS_NAME under the declaration computed from
                // the factory's module, with Any from that module's built-ins as its only
                // supertype.
                val factory = firstCapture as ClassFactory
                val computeContainingDeclaration = factory.computeContainingDeclaration
                val module = factory.module
                val containingDeclaration = computeContainingDeclaration.invoke(module) as DeclarationDescriptor
                val className = ClassFactory.CLASS_NAME
                val supertypes = listOf(module.builtIns.anyType())
                val storageManager = secondCapture as StorageManager
                val syntheticClass = SyntheticClass(containingDeclaration, className, 4, 2, supertypes, storageManager)
                // initialize runs before the class is returned, with a member scope bound to the
                // same storage manager and an empty set.
                syntheticClass.initialize(ClassMemberScope(storageManager, syntheticClass), emptySet(), null)
                syntheticClass
            }
            28 -> {
                val builtIns = firstCapture as JvmBuiltIns
                val module = builtIns.builtInsModule()
                // Creates the description for the built-ins module, passing a case 24 IndexedTask
                // over these built-ins and the captured storage manager.
                val task = IndexedTask(builtIns, 24)
                val storageManager = secondCapture as StorageManager
                InfoDescription(module, storageManager, task)
            }
            else -> {
                // Fallback for every case number not listed above. Looks up CLASS_ID across
                // modules, starting at the customizer's owner module, with a MissingClasses built
                // from the storage manager and owner module, and returns the found class's default
                // type.
                val customizer = firstCapture as InfoDescription
                val module = customizer.settings().ownerModule
                val classId = ClassFactory.CLASS_ID
                val ownerModule = customizer.settings().ownerModule
                val storageManager = secondCapture as StorageManager
                findClassAcrossModules(module, classId, MissingClasses(storageManager, ownerModule)).defaultType()
            }
        }
    }
}
