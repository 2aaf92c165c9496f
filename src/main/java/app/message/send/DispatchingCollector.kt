/*
 * Adapts one flow-collector type to many unrelated jobs: the constructor's kind fixes which branch
 * of emit handles every value, and delegate and payload are cast to whatever that branch needs.
 * Some branches transform the value and re-emit it to a downstream collector held in delegate.
 * Others update host state, launch coroutines in a supplied scope, or forward to callbacks. A kind
 * whose delegate or payload does not match the casts fails with ClassCastException on the first
 * emit.
 */
package app.message.send

import interaction.Configured
import interaction.Event
import interaction.Focused
import interaction.Hidden
import interaction.Opened
import interaction.Pressed
import interaction.Released
import interaction.Removed
import interaction.Visible
import node.Dispatcher
import flags.FlagSink
import text.sameIgnoreCase
import layers.LayerFactory
import layers.LayerHost
import layers.ScaleValue
import layers.WidgetHost
import tracking.PointTracker
import androidx.datastore.preferences.core.Preferences
import androidx.work.impl.model.WorkSpec
import app.chat.tasks.ClearDeletedMessageAction
import app.lambdas.OffsetAnimatable
import com.mapbox.geojson.Point
import com.zoho.livechat.android.modules.messages.ui.viewmodels.ChatViewModel
import events.EventProcessor
import prefs.PrefKeys
import prefs.PrefValue
import motion.AnimateOffsetBlock
import visibility.VisibilityTarget
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import workstate.WorkListener
import workstate.WorkProgress
import matching.ListCopier
import results.MatchedList
import geometry.PackedOffset
import measure.SizeValue
import buffers.EventBuffer

/**
 * kind never changes after construction, so each instance always takes the same branch; any kind
 * above 10 falls to the work-progress branch.
 */
class DispatchingCollector(
    val kind: Int,
    val delegate: Any?,
    val payload: Any?
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val target = delegate as FlowCollector<Any?>
                val arg = payload as String
                // A missing key and a key mapped to null both end as an empty list, so downstream
                // never receives null.
                val inst = value as HashMap<String, List<*>?>
                val picked = inst.get(arg)
                val z = picked ?: emptyList<Any?>()
                target.emit(z)
            }
            1 -> {
                val target = delegate as FlowCollector<Any?>
                val chosen = payload as Array<String>
                val haystack = value as Set<String>
                val acc = MatchedList()
                // For every needle, each haystack entry for which sameIgnoreCase(needle, item,
                // true) holds adds the needle once. A needle can therefore appear more than once:
                // chosen ["Foo"] against {"foo","FOO"} could yield ["Foo","Foo"].
                var i = 0
                while (i < chosen.size) {
                    var j = 0
                    val needle = chosen[i]
                    while (j < haystack.size) {
                        val item = haystack.elementAt(j)
                        if (sameIgnoreCase(needle, item, true)) {
                            acc.add(needle)
                        }
                        j++
                    }
                    i++
                }
                val snapshot = ListCopier.copy(acc)
                // An empty result is turned into null and not emitted, so downstream only ever
                // sees non-empty matches.
                val normalized: MatchedList? = if (snapshot.items.isEmpty()) null else snapshot
                if (normalized != null) target.emit(normalized)
            }
            2 -> {
                val event = value as Event
                val sink = payload as FlagSink
                val focusable = event is Opened || event is Focused || event is Visible
                val emitter = delegate as EventBuffer
                if (focusable) emitter.push(event)
                else if (event is Pressed) emitter.pushItem(event.cell)
                else if (event is Released) emitter.pushItem(event.cell)
                else if (event is Hidden) emitter.pushItem(event.cell)
                else if (event is Removed) emitter.pushItem(event.cell)
                // The mask is rebuilt from the whole buffer after each event, not just the current
                // one, so bits from earlier Opened, Focused or Visible events stay set while those
                // events remain buffered.
                var bits = 0
                var k = 0
                while (k < emitter.size) {
                    when (val current = emitter.items[k]) {
                        is Opened -> bits = bits or 0b010
                        is Focused -> bits = bits or 0b001
                        is Visible -> bits = bits or 0b100
                    }
                    k++
                }
                sink.target.setMask(bits)
            }
            3 -> {
                val self = delegate as CoroutineScope
                val ctx = payload as ChatViewModel
                val messages = value as List<Nothing>
                // The cleanup job is launched before the state flow is updated, and it receives
                // the same list that is published.
                val work = ClearDeletedMessageAction(messages, ctx)
                self.launch(block = work)
                ctx.messagesMutableStateFlow.value = messages
                // This flag flips at most once: only after the initial transcript call has
                // completed, and never back to false here.
                if (ctx.isInitialTranscriptCallCompleted && !ctx.isMessagesReceivedAfterFirstApi) {
                    ctx.isMessagesReceivedAfterFirstApi = true
                }
            }
            4 -> {
                val target = delegate as FlowCollector<Any?>
                val prefsInst: Preferences = value as Preferences
                val entry: PrefValue = PrefValue(prefsInst[PrefKeys.stringKey])
                target.emit(entry)
            }
            5 -> {
                val self = delegate as OffsetAnimatable
                val ctx = payload as CoroutineScope
                val goal: Long = (value as PackedOffset).packed
                // Only the low 32 bits of each offset are read as floats for the equality test, so
                // two offsets whose low halves match snap instead of animating even if their high
                // halves differ.
                val current = (self.current as PackedOffset).packed.toULong()
                val cx = java.lang.Float.intBitsToFloat((current.toLong() and 0xffff_ffffL).toInt())
                val gx = java.lang.Float.intBitsToFloat((goal and 0xffff_ffffL).toInt())
                // 0x7fc0_0000_7fc0_0000 marks an unspecified offset
                val needsAnim = (current and 0x7fff_ffff_7fff_ffffU) != 0x7fc0_0000_7fc0_0000uL
                    && (goal.toULong() and 0x7fff_ffff_7fff_ffffU) != 0x7fc0_0000_7fc0_0000uL
                    && cx != gx
                if (needsAnim) {
                    val animate = AnimateOffsetBlock(self, goal)
                    ctx.launch(block = animate)
                } else {
                    self.snapTo(PackedOffset(goal))
                }
            }
            6 -> {
                val entry = value as Event
                val holder = delegate as LayerHost
                val visible = entry is Visible
                if (visible) {
                    val lc = entry as Visible
                    // The layer instance source is created once per host and cached; later Visible
                    // events reuse it.
                    val cached = holder.cache ?: run {
                        val fresh = LayerFactory.create(holder.layerKey)
                        holder.cache = fresh
                        fresh
                    }
                    val inst = cached.acquire(holder)
                    val a3 = holder.startTime
                    val a4 = holder.frame
                    val liveWidth = (holder.sizeState.value as SizeValue).packed
                    val a6 = (holder.scaleState.value as ScaleValue).scale
                    val a7 = holder.switchLambda

                    inst.draw(lc, holder.content, a3, a4, liveWidth, a6, a7)
                    holder.holderState.value = inst
                } else if (entry is Hidden) {
                    val hidden = entry.cell
                    holder.holderState.value?.release()
                } else if (entry is Removed) {
                    val hidden = entry.cell
                    holder.holderState.value?.release()
                } else {
                    // Every event other than Visible, Hidden and Removed goes to the host's
                    // processor using the scope passed in payload.
                    holder.processor.process(entry, payload as CoroutineScope)
                }
            }
            7 -> {
                val value = value as Event
                val host = delegate as WidgetHost
                if (value is Configured) {
                    // Configured events that arrive before the host is ready are queued in pending
                    // rather than dropped.
                    if (host.ready) host.handleConfigured(value)
                    else host.pending.push(value)
                } else {
                    var p = host.processor
                    // The processor is created lazily on the first non-Configured event, and the
                    // host is attached to Dispatcher only at that moment, so attach runs once per
                    // host unless processor is reset.
                    if (p == null) {
                        p = EventProcessor(host.factory as () -> Event, host.policy)
                        Dispatcher.attach(host)
                        host.processor = p
                    }
                    p.process(value, payload as CoroutineScope)
                }
            }
            8 -> {
                val value = value as Event
                val c = delegate as Ref.IntRef
                val target = payload as VisibilityTarget

                // The counter tracks net visibility: Visible, Visible, Hidden leaves 1, so target
                // stays visible.
                if (value is Visible) c.element++
                else if (value is Hidden) c.element--
                else if (value is Removed) c.element--
                val next = c.element > 0
                // Dispatcher is notified only when the derived visibility actually changes, not on
                // every event.
                if (target.visible != next) {
                    target.visible = next
                    Dispatcher.notifyChanged(target)
                }
            }
            9 -> {
                val self = delegate as PointTracker
                val arr: Array<Point> = arrayOf(value as Point)
                // With no callback set, the point is dropped and emit returns without error.
                val cb = self.callback ?: return
                cb.onPoints(*arr)
            }
            10 -> {
                val target = delegate as FlowCollector<Any?>
                val value = value as Preferences
                val inst = payload as Preferences.Key<Any>
                val picked = value.get(inst)
                // A missing preference is emitted as an empty set instead of null.
                val z = picked ?: emptySet<Any?>()
                target.emit(z)
            }
            else -> {
                val value = value as WorkProgress
                val spec = payload as WorkSpec
                (delegate as WorkListener).onProgress(spec, value)
            }
        }
    }
}
