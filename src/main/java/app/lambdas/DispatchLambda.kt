/*
 * Dispatches one two-argument call to a behaviour chosen by caseId, with target holding the single
 * captured object that each branch casts to the type it needs. Many branches render content: they
 * take p0 as the Composer and derive changed flags from 1. Other branches compute packed alignment
 * positions, sheet anchors, a feedback expiry decision, rectangle hit tests or saveable lists.
 * Branches 17, 18 and 21 take a set of changed objects: 17 records invalidations on a Recomposer,
 * 18 forwards the set to a channel, and 21 queues it on a StateObserver.
 */
package app.lambdas

import android.graphics.RectF
import androidx.compose.ui.Modifier
import androidx.compose.ui.contentcapture.AndroidContentCaptureManager
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.utils.LiveChatUtil
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

class DispatchLambda(val target: Any?, val caseId: Int) : Function2<Any?, Any?, Any?> {

    /**
     * A lone save function selects case 20, which wraps that function with saveability checks.
     */
    constructor(save: Function2<*, *, *>) : this(save, 20)

    /**
     * The middle Int is dropped; only caseId chooses the branch.
     */
    constructor(target: Any?, ignored: Int, caseId: Int) : this(target, caseId)

    override operator fun invoke(p0: Any?, p1: Any?): Any? {
        when (caseId) {
            // p1 is unused here and in the other rendering branches.
            0 -> {
                val s = runtime.ComposeFlags.updateChangedFlags(1)
                (target as RepeatingTransition).run(p0 as runtime.Composer, s)
                return Unit
            }
            1 -> {
                val s = runtime.ComposeFlags.updateChangedFlags(1)
                views.ViewContent.Content(target as models.ContentState, p0 as runtime.Composer, s)
                return Unit
            }
            2 -> {
                val x = (p0 as Number).toFloat()
                val y = (p1 as Number).toFloat()
                val b = target as scrolling.ScrollingNode
                // Returns true at once, while the scroll itself runs later in the node's scope.
                b.scope().launch(block = scrolling.ScrollByTask(b, x, y, null) as suspend CoroutineScope.() -> Unit)
                return true
            }
            3 -> {
                val isSkipped = p0 as Boolean
                val chatId = p1 as String
                LiveChatUtil.log("FeedbackTest")

                val propertyString = System.getProperty("feedback_cards_deletion_expiry_duration", null)

                val preferences = target as feedback.FeedbackRepository

                // The system property is used as is; the stored duration is given in minutes.
                val expiry: Long = propertyString?.toLongOrNull() ?: run {
                    val store = preferences.preferences()
                    val key = keys.KeyFormatter.keyFor(settings.ConfigKey.FeedbackValidityDuration)
                    // runCatching turns a failing read into a logged error rather than a crash. If
                    // the mapped outcome carries no Long, 86400 minutes is used, which gives 86400
                    // × 60 × 1000 = 5,184,000,000 ms.
                    val result = runCatching { store.preferencesFor(key).getLong(key, 86400L) }
                    val e = result.exceptionOrNull()

                    if (e != null) {
                        LiveChatUtil.log(e)
                    }

                    val stored = results.ResultMapper.toOutcome(result).data as Long?
                    (stored ?: 86400L) * 60 * 1000
                }

                val now = time.TimeProvider.now()

                // When the feedback was skipped and ShowFeedbackAfterSkip reads as true, the
                // result is false and the chat is never looked up.
                if (isSkipped) {
                    val store = preferences.preferences()
                    val key = keys.KeyFormatter.keyFor(settings.ConfigKey.ShowFeedbackAfterSkip)
                    if (store.readBoolean(key, true).data == true) {
                        return false
                    }
                }

                val chat: SalesIQChat? = preferences.chats().getChat(chatId)

                // The result is true only for a known chat whose end time is positive and lies
                // more than expiry before now. For example, with an end time of 1,000,000 and an
                // expiry of 60,000, it turns true once now passes 1,060,000. An unknown chat
                // passes null to orFalse.
                return util.Values.orFalse(
                    if (chat != null) {
                        util.Values.isGreaterThan(chat.chatEndTime, 0) && now > chat.chatEndTime + expiry
                    } else {
                        null
                    }
                )
            }
            4 -> {
                val s = runtime.ComposeFlags.updateChangedFlags(1)
                widgets.ModifierContent.Content(target as Modifier, p0 as runtime.Composer, s)
                return Unit
            }
            5 -> {
                val size = (p0 as metrics.Size).packedValue
                // Position packs x in the high 32 bits and y in the low 32. Here x stays 0 and y
                // is aligned within the height taken from the size's low 32 bits, so a height of
                // 100 calls align(0, 100).
                val y = (target as modifiers.VerticalAlign).align(0, (size and 0xFFFFFFFFL).toInt())
                return metrics.Position((0L shl 32) or (y.toLong() and 0xFFFFFFFFL))
            }
            6 -> {
                val size = (p0 as metrics.Size).packedValue
                // Aligns a zero size within the full packed size, honouring the layout direction,
                // and wraps the packed result unchanged.
                return metrics.Position((target as modifiers.Align2D).align(0L, size, p1 as metrics.Direction))
            }
            7 -> {
                val size = (p0 as metrics.Size).packedValue
                // Mirrors case 5: the width comes from the high 32 bits and y stays 0.
                val x = (target as modifiers.HorizontalAlign).align(0, (size shr 32).toInt(), p1 as metrics.Direction)
                return metrics.Position((x.toLong() shl 32) or (0L and 0xFFFFFFFFL))
            }
            8 -> {
                val b = target as paging.PageState
                // p1 carries the index and p0 is ignored; the index is coerced before the position
                // is updated.
                val a = b.coerceIndex((p1 as Number).toInt())
                b.position.update(a)
                return Unit
            }
            9 -> {
                val composer = p0 as runtime.ComposerImpl
                // The resource read is bracketed by a start and an end of a replace group on the
                // same composer, and the text is returned rather than Unit.
                composer.startReplaceGroup(-1744780674)
                val s = strings.Resources.text(composer, (target as material.LabelItem).textRes)
                composer.endGroup(false)
                return s
            }
            10 -> {
                val s = runtime.ComposeFlags.updateChangedFlags(1)
                material.Components.render(target as common.ComponentModel, p0 as runtime.Composer, s)
                return Unit
            }
            11 -> {
                (target as material.DragHandler).onDrag((p1 as geometry.Point).packedValue)
                return Unit
            }
            12 -> {
                val s = runtime.ComposeFlags.updateChangedFlags(1)
                (target as material.ContentHost).Render(p0 as runtime.Composer, s)
                return Unit
            }
            13 -> {
                val androidRect = graphics.RectConverter.toBox(p0 as RectF)
                val androidRect2 = graphics.RectConverter.toBox(p1 as RectF)

                // Type 18 selects plain overlap; any other type uses the centre test below.
                return when ((target as matching.MatchMode).type) {
                    18 -> androidRect.overlaps(androidRect2)
                    else -> {
                        // Tests whether the centre of the first box lies inside the second one.
                        val s = androidRect.center()
                        // The packed centre holds the float bits of x in the high half and those
                        // of y in the low half.
                        val x = java.lang.Float.intBitsToFloat((s shr 32).toInt())
                        val y = java.lang.Float.intBitsToFloat((s and 0xFFFFFFFFL).toInt())
                        // The left and top edges count as inside, but the right and bottom edges
                        // do not, so a centre x of 10 against a box spanning 0 to 10 is outside.
                        x >= androidRect2.left && x < androidRect2.right && y >= androidRect2.top && y < androidRect2.bottom
                    }
                }
            }
            14 -> {
                val s = runtime.ComposeFlags.updateChangedFlags(1)
                (target as sheet.SheetWindow).Content(p0 as runtime.Composer, s)
                return Unit
            }
            15 -> {
                val size = (p0 as metrics.Size).packedValue
                val maxHeight = metrics.LayoutLimits.maxHeightOf((p1 as metrics.LayoutLimits).packedValue).toFloat()
                val model = target as sheet.BottomSheetModel
                // The builder fills config with the anchor positions available for this height and
                // size, and the map is built from those same positions.
                val builder = sheet.AnchorBuilder(maxHeight, size, model)
                val config = anchors.AnchorConfig()
                builder.invoke(config)
                val positions = config.positions
                val map = anchors.AnchorMap(positions)

                // Hidden stays Hidden. Any other current target becomes PartiallyExpanded if that
                // anchor exists, else Expanded if present, else Hidden. This means an Expanded
                // target moves to PartiallyExpanded whenever both anchors exist.
                val newTarget = when ((model.draggable.targetHolder as runtime.ValueHolder).value as sheet.SheetPosition) {
                    sheet.SheetPosition.Hidden -> sheet.SheetPosition.Hidden
                    sheet.SheetPosition.PartiallyExpanded, sheet.SheetPosition.Expanded -> when {
                        positions.containsKey(sheet.SheetPosition.PartiallyExpanded) -> sheet.SheetPosition.PartiallyExpanded
                        positions.containsKey(sheet.SheetPosition.Expanded) -> sheet.SheetPosition.Expanded
                        else -> sheet.SheetPosition.Hidden
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
                return Pair(map, newTarget)
            }
            16 -> {
                val flags = (p1 as Number).toInt()
                val composer = p0 as runtime.ComposerImpl
                if (composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    throw NullPointerException()
                }
                composer.skipToGroupEnd()
                return Unit
            }
            17 -> {
                val set = p0 as Set<*>
                val b = target as runtime.Recomposer
                // The recomposer state is read and invalidations are recorded under stateLock.
                // deriveStateLocked yields a continuation, or null, and it is resumed only after
                // the lock is released.
                val continuation = synchronized(b.stateLock) {
                    // Below Idle the changes are dropped and nothing is resumed.
                    if ((b.stateFlow.value as runtime.RecomposerState) >= runtime.RecomposerState.Idle) {
                        val g = b.pendingInvalidations
                        if (set is wrappers.SetWrapper) {
                            val h = set.store
                            val elements = h.elements
                            val array = h.metadata
                            val length = array.size - 2

                            if (length >= 0) {
                                var offset = 0

                                while (true) {
                                    var slot = array[offset]
                                    // Each metadata word covers eight slots; a byte below 0x80 marks a full slot.
                                    if (((slot.inv() shl 7) and slot and -9187201950435737472L) != -9187201950435737472L) {
                                        // Every word except the last covers eight slots. For
                                        // offset < length the expression gives 8, and at offset ==
                                        // length it gives 7; for example, with length 3 the fourth
                                        // word scans bytes 0 to 6.
                                        val capacity = 8 - (offset - length).inv().ushr(31)
                                        for (bitIndex in 0 until capacity) {
                                            if ((slot and 0xFFL) < 128L) {
                                                // The slot index is the word offset times eight plus
                                                // the byte index, so offset 2 and byte 3 read
                                                // element 19.
                                                val obj = elements[(offset shl 3) + bitIndex]
                                                // A TrackedState is kept only when it was read in 1,
                                                // while every other object is kept.
                                                if (obj !is snapshots.TrackedState || obj.isReadIn(1)) {
                                                    g.add(obj)
                                                }
                                            }
                                            slot = slot shr 8
                                        }

                                        if (capacity != 8) break
                                    }

                                    if (offset == length) break
                                    offset++
                                }
                            }
                        } else {
                            for (obj in set) {
                                if (obj is snapshots.TrackedState && !obj.isReadIn(1)) {
                                    continue
                                }
                                g.add(obj)
                            }
                        }

                        b.deriveStateLocked()
                    } else {
                        null
                    }
                }
                // Resuming outside the synchronized block means the continuation is not resumed
                // while stateLock is held.
                continuation?.resume(Unit)
                return Unit
            }
            18 -> {
                val triggerChanges = p0 as Set<*>

                // The whole set is sent at most once, as soon as any element is a non-TrackedState
                // or a TrackedState read in 4. The result of trySend is not checked.
                if (triggerChanges is wrappers.SetWrapper) {
                    val trigger = triggerChanges.store
                    val elements = trigger.elements
                    val array = trigger.metadata
                    val lastIndex = array.size - 2

                    if (lastIndex >= 0) {
                        var offset = 0

                        while (true) {
                            var slot = array[offset]
                            // Each metadata word covers eight slots; a byte below 0x80 marks a full slot.
                            if (((slot.inv() shl 7) and slot and -9187201950435737472L) != -9187201950435737472L) {
                                val capacity = 8 - (offset - lastIndex).inv().ushr(31)
                                for (bitIndex in 0 until capacity) {
                                    if ((slot and 0xFFL) < 128L) {
                                        val obj = elements[(offset shl 3) + bitIndex]
                                        if (obj !is snapshots.TrackedState || obj.isReadIn(4)) {
                                            (target as Channel<Any?>).trySend(triggerChanges)
                                            return Unit
                                        }
                                    }
                                    slot = slot shr 8
                                }

                                if (capacity != 8) break
                            }

                            if (offset == lastIndex) break
                            offset++
                        }
                    }
                    return Unit
                }

                if (triggerChanges.any { obj -> obj !is snapshots.TrackedState || obj.isReadIn(4) }) {
                    (target as Channel<Any?>).trySend(triggerChanges)
                }
                return Unit
            }
            19 -> {
                val flags = (p1 as Number).toInt()
                val composer = p0 as runtime.ComposerImpl
                // a_2's content is rendered only when shouldExecute allows it; otherwise the group
                // is skipped.
                if (composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    (target as androidx.compose.ui.platform.a_2).Content(composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            20 -> {
                val b = p0 as saving.SaveScope
                // target is the wrapped save function, and the list it returns is checked against
                // the scope's registry before it is returned.
                val list = (target as Function2<Any?, Any?, Any?>).invoke(b, p1) as List<*>

                for (i in 0 until list.size) {
                    val v = list[i]
                    // Null items skip the check, as does every item when the registry is missing.
                    // The first item the registry rejects aborts with an IllegalArgumentException.
                    if (v != null) {
                        val registry = b.registry
                        if (registry != null && !registry.canBeSaved(v)) {
                            throw IllegalArgumentException("item can't be saved")
                        }
                    }
                }

                // An empty list is saved as null; otherwise a new ArrayList copy is returned.
                return if (!list.isEmpty()) ArrayList<Any?>(list) else null
            }
            21 -> {
                val set = p0 as Set<*>

                while (true) {
                    val v = target as snapshots.StateObserver
                    val b = v.pendingChanges
                    val current = b.get()

                    // Merges set into the pending changes. With nothing pending it is the set
                    // itself; a single pending Set becomes a list of the old set then the new one;
                    // an existing List gets the new set prepended.
                    val targetSet: Any? = when (current) {
                        null -> set
                        is Set<*> -> listOf(current, set)
                        is List<*> -> listOf(set) + current
                        else -> runtime.RuntimeErrors.composeRuntimeError("Unexpected notification")
                    }

                    // If compareAndSet fails while pendingChanges still holds current, the same
                    // value is retried. Once the value changes, the outer loop rebuilds targetSet
                    // from it.
                    do {
                        if (b.compareAndSet(current, targetSet)) {
                            // An ActionLambda is handed to onChangedExecutor only when drain
                            // reports true.
                            if (snapshots.StateObserver.drain(v)) {
                                val task = sheet.ActionLambda(v, 20)
                                (v.onChangedExecutor as Function1<Any?, Any?>).invoke(task)
                            }
                            return Unit
                        }
                    } while (b.get() === current)
                }
            }
            22 -> {
                val modifier = p0 as Modifier
                var element: Modifier = p1 as modifiers.ModifierElement
                // A composed element is first replaced by the result of invoking its factory on an
                // empty modifier and materializing that result with target's composer.
                if (element is modifiers.ComposedElement) {
                    val factory = element.factory as Function3<Any?, Any?, Any?, Any?>
                    val composer = target as runtime.Composer
                    element = modifiers.Materializer.materialize(
                        composer,
                        factory.invoke(modifiers.EmptyModifier.instance, composer, 0) as Modifier
                    )
                }
                // p0 is the modifier built so far, and the element is appended after it.
                return modifier.then(element)
            }
            23 -> {
                (target as AndroidContentCaptureManager).g((p0 as Number).toInt(), p1 as semantics.NodeInfo)
                return Unit
            }
            24 -> {
                // p1 may be null and is passed to UiThread.post together with target's list.
                val i = p1 as Int?
                dispatch.UiThread.post(com.mapbox.maps.renderer.egl.a_2(24, i, target as List<*>))
                return Unit
            }
            else -> {
                val s = p0 as transitions.VisibilityPhase
                val w = p1 as transitions.VisibilityPhase
                // The result is true only when both phases are PostExit and the model's state is
                // no longer active.
                return s == transitions.VisibilityPhase.PostExit &&
                    w == transitions.VisibilityPhase.PostExit &&
                    !(target as transitions.VisibilityModel).state.isActive
            }
        }
    }
}
