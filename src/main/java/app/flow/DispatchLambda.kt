/*
 * Packs many unrelated zero-argument callbacks into one Function0 class that holds up to three
 * captured values and an integer kind. invoke casts the captures to whatever types that kind
 * expects, runs the matching body and returns its result. Each kind from 0 to 16 has its own
 * branch, and any other value falls through to the screen-snapshot branch. The branches cover
 * scroll-into-view requests, message parsing, map and camera setup, panel hiding and expanding,
 * reflection, link handling, network callback cleanup and composition state. syncLayout builds a
 * kind 0 callback, and the secondary constructor builds kind 12.
 */
package app.flow

import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.net.ConnectivityManager
import android.net.NetworkRequest
import android.view.View
import android.view.Window
import androidx.compose.ui.platform.J0_2
import androidx.compose.ui.platform.X_2
import androidx.compose.ui.platform.a_2
import animators.AnchorAnimator
import animators.BaseCameraAnimator
import animators.BearingAnimator
import animators.CenterAnimator
import animators.PaddingAnimator
import animators.PitchAnimator
import animators.ZoomAnimator
import annotations.AnnotatedKind
import attach.AttachListener
import callbacks.ContentCallback
import camera.AnimatorType
import camera.CameraAnimationController
import changes.ChangeList
import checks.StateChecks
import com.bumptech.glide.manager.k_2
import com.mapbox.geojson.Point
import com.mapbox.maps.EdgeInsets
import com.mapbox.maps.MapboxMap
import com.mapbox.maps.ScreenCoordinate
import com.mapbox.maps.geofencing.MapGeofencingConsent
import com.mapbox.maps.module.MapTelemetry
import common.MapHolder
import common.ProtocolSettings
import constraints.NetworkConstraints
import constraints.SharedNetworkCallback
import descriptors.ClassDeclaration
import deserialization.DeserializedContext
import effects.StateCollector
import geometry.Bounds
import interaction.InteractionFlow
import java.io.ByteArrayInputStream
import java.lang.reflect.Type
import java.util.NoSuchElementException
import java.util.concurrent.ExecutorService
import java.util.concurrent.ScheduledExecutorService
import kotlin.coroutines.resume
import kotlin.jvm.internal.x_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import layout.NodeCoordinates
import links.ClickableLink
import links.LinkAction
import links.LinkHolder
import links.UrlLink
import listeners.AnimationEndListener
import lists.ItemProvider
import loading.LoaderComponents
import logging.AppLogger
import mapview.MapContext
import members.AnnotationLoader
import members.MemberLoader
import metadata.MessageNode
import pooling.PoolingHelper
import proto.MessageParser
import reflection.ReflectedClass
import reflection.ReflectedType
import reflection.ReflectionError
import reflection.ReflectionUtils
import relocation.RelocationResponder
import replay.ScreenRecorder
import replay.SnapshotTask
import runtime.CompositionEngine
import runtime.InvalidationScope
import runtime.ObservableValue
import runtime.StateReference
import scrolling.RectSource
import sheets.BottomPanelState
import sheets.ExpandPanelTask
import sheets.HideCompletion
import sheets.HidePanelTask
import sheets.PanelValue
import types.TypeReference
import units.PackedSize
import vectors.GrowableArray

/**
 * Merged zero-argument callback; [kind] selects which body runs on the captured values.
 */
class DispatchLambda(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val kind: Int,
) : () -> Any? {

    /**
     * Shorthand for a kind 12 callback over an engine, a change list and an invalidation scope.
     */
    constructor(
        engine: CompositionEngine,
        changes: ChangeList,
        scope: InvalidationScope,
        reference: StateReference,
    ) : this(engine, changes, scope, 12)

    /**
     * A capture of the wrong type throws ClassCastException when it is cast, and kinds that
     * produce no value return Unit.
     */
    override fun invoke(): Any? = when (kind) {
        // Resolves queued scroll-into-view requests newest first, then republishes the scroll
        // delta.
        0 -> {
            val node = first as ScrollIntoViewNode
            val queue = node.requests
            // Example: with requests A, B and C queued, where C's bounds are visible and B's are
            // not, C is removed and resumed, then B ends the loop and both A and B stay queued.
            while (true) {
                val pending = queue.vector as GrowableArray<*>
                var size = pending.size
                if (size == 0) break
                if (size == 0) throw NoSuchElementException("MutableVector is empty.")
                // After the decrement, size indexes the last request, and its bounds provider runs
                // again on every pass; null bounds count as satisfied.
                size--
                val bounds = (pending.content[size] as PendingRequest).boundsProvider.invoke() as Bounds?
                if (bounds != null && !node.isFullyVisible(bounds, node.viewportSize)) break

                // The vector is read again before removing, then the waiting caller is resumed
                // with Unit.
                val current = queue.vector as GrowableArray<*>
                (current.removeAt(current.size - 1) as PendingRequest).continuation.resume(Unit)
            }

            // Focus tracking stops once the focused bounds fit entirely inside the viewport.
            if (node.trackingFocus) {
                val focused = node.focusedBounds()
                if (focused != null && node.isFullyVisible(focused, node.viewportSize)) {
                    node.trackingFocus = false
                }
            }

            // The delta is computed after the queue has shrunk and is stored in the animation
            // state.
            val delta = ScrollIntoViewNode.computeScrollDelta(node, third as ScrollSpec)
            (second as ScrollAnimationState).value = delta
            Unit
        }
        // Parses the byte stream using the extensions taken from the deserialization context's
        // protocol settings.
        1 -> {
            val extensions = ((third as DeserializedContext).components.configuration as ProtocolSettings).extensions
            (first as MessageParser).parse(second as ByteArrayInputStream, extensions)
        }
        // Builds a map context from the holder's map, telemetry and geofencing consent.
        2 -> {
            val map = (first as MapHolder).map as MapboxMap
            MapContext(map, second as MapTelemetry, third as MapGeofencingConsent)
        }
        // Reads both observables and the count when invoked, so each call builds an item provider
        // from the current values.
        3 -> {
            val content = (first as ObservableValue<*>).value as ContentCallback
            val mapper = (second as ObservableValue<*>).value as Function1<*, *>
            val count = ((third as Function0<*>).invoke() as Number).toInt()
            ItemProvider(content, mapper, count)
        }
        // Runs on each camera animator update: marks the animator as running, copies its value
        // into the options builder and commits.
        4 -> {
            val animator = third as ValueAnimator
            val controller = first as CameraAnimationController
            val cameraAnimator = second as BaseCameraAnimator
            controller.runningAnimators.add(cameraAnimator)
            // Only the builder property that matches the animator's class is set. A value of
            // another type becomes null through as?, and any other subclass sets nothing.
            when (cameraAnimator) {
                is CenterAnimator -> controller.optionsBuilder.center(cameraAnimator.animatedValue as? Point)
                is ZoomAnimator -> controller.optionsBuilder.zoom(cameraAnimator.animatedValue as? Double)
                is AnchorAnimator -> controller.optionsBuilder.anchor(cameraAnimator.animatedValue as? ScreenCoordinate)
                is PaddingAnimator -> controller.optionsBuilder.padding(cameraAnimator.animatedValue as? EdgeInsets)
                is BearingAnimator -> controller.optionsBuilder.bearing(cameraAnimator.animatedValue as? Double)
                is PitchAnimator -> controller.optionsBuilder.pitch(cameraAnimator.animatedValue as? Double)
            }

            // Anchor animators also move the controller's anchor, using the ValueAnimator's value
            // rather than the camera animator's.
            if (cameraAnimator.type() == AnimatorType.ANCHOR) {
                controller.updateAnchor(animator.animatedValue as ScreenCoordinate)
            }

            controller.commitChanges()
            Unit
        }
        // Adds the controller's end listener to the animator set before the caller's listener.
        5 -> {
            val controller = third as CameraAnimationController
            val endListener = AnimationEndListener(controller, 5)
            val set = first as AnimatorSet
            set.addListener(endListener)
            set.addListener(second as AnimatorListenerAdapter)
            Unit
        }
        // Returns the responder's local bounds shifted by the scroll node's relocation offset, or
        // null.
        6 -> {
            val coordinates = second as NodeCoordinates
            val source = third as RectSource
            val responder = first as RelocationResponder
            val bounds = RelocationResponder.localBounds(responder, coordinates, source)
            if (bounds != null) {
                val node = responder.scrollNode
                // A packed viewport size of zero means the parents have not been placed yet, and
                // reaching this point then fails the check.
                if (PackedSize.isSame(node.viewportSize, 0L)) {
                    StateChecks.fail("Expected BringIntoViewRequester to not be used before parents are placed.")
                }
                // flipping the sign bit of both packed halves negates the offset
                bounds.translate(node.relocationOffset(bounds, node.viewportSize) xor -0x7FFFFFFF80000000L)
            } else {
                null
            }
        }
        // Finds the Java generic type of a supertype as seen from the reflected class.
        7 -> {
            val descriptor = (first as TypeReference).typeConstructor().declaration()
            if (descriptor !is ClassDeclaration) {
                throw ReflectionError("Supertype not a class: $descriptor")
            }
            val superClass = ReflectionUtils.toJavaClass(descriptor)
            val owner = second as ReflectedType
            if (superClass == null) {
                throw ReflectionError("Unsupported superclass of $owner: $descriptor")
            }
            val reflected = third as ReflectedClass
            val jClass = reflected.jClass
            val genericSuperclass: Type
            // If the supertype is the direct superclass, its generic superclass is used.
            if (reflected.jClass.superclass == superClass) {
                genericSuperclass = jClass.genericSuperclass
            } else {
                // getInterfaces and getGenericInterfaces list the same interfaces in declaration
                // order, so the index carries over. For class Foo implements A<X>, B<Y> with
                // supertype B, index 1 yields B<Y>.
                val index = jClass.interfaces.indexOf(superClass)
                if (index < 0) {
                    throw ReflectionError("No superclass of $owner in Java reflection for $descriptor")
                }
                genericSuperclass = jClass.genericInterfaces[index]
            }
            genericSuperclass
        }
        8 -> {
            // UNDISPATCHED runs the collector on the calling thread until its first suspension.
            val start = CoroutineStart.UNDISPATCHED
            val collector = StateCollector(second as ObservableValue<*>, third as InteractionFlow)
            (first as CoroutineScope).launch(start = start, block = collector)
            Unit
        }
        // Only URL links are opened through the handler; clickable links do nothing here.
        9 -> {
            val target = (second as LinkHolder).target as LinkAction
            val handler = third as X_2
            when (target) {
                is UrlLink -> try {
                    handler.a(target.url)
                } catch (e: IllegalArgumentException) {
                    // a link the handler cannot open is ignored
                }
                is ClickableLink -> Unit
            }
            Unit
        }
        // Hides the panel only if its confirmChange accepts Hidden; otherwise nothing launches and
        // the callback never runs.
        10 -> {
            val panel = first as BottomPanelState
            if ((panel.draggable.confirmChange as Function1<Any?, Any?>).invoke(PanelValue.Hidden) as Boolean) {
                val job = (second as CoroutineScope).launch(block = HidePanelTask(panel))
                // The completion handler receives the panel and the third callback once the hide
                // job ends, whether it finished or was cancelled.
                job.invokeOnCompletion(HideCompletion(panel, third as Function0<*>, 0))
            }
            Unit
        }
        // Asks the first panel whether Expanded is allowed, then expands the third panel. It
        // returns true even when the change is refused.
        11 -> {
            if (((first as BottomPanelState).draggable.confirmChange as Function1<Any?, Any?>).invoke(PanelValue.Expanded) as Boolean) {
                val panel = third as BottomPanelState
                (second as CoroutineScope).launch(block = ExpandPanelTask(panel))
            }
            true
        }
        // Points the recorder at the change list and the engine at the scope, then always throws.
        12 -> {
            val engine = first as CompositionEngine
            val recorder = engine.recorder
            val changes = second as ChangeList
            val scope = third as InvalidationScope
            val previousTarget = recorder.target
            // Each nested finally restores one layer in reverse order: the recorder flag, then the
            // engine's scope, group counts and provider updates, then the recorder target. The
            // exception therefore reaches the caller with that state as it was before the call.
            try {
                recorder.target = changes
                val previousScope = engine.activeScope
                val previousCounts = engine.groupCounts
                val previousUpdates = engine.providerUpdates
                // Group counts and provider updates are set to null for the duration of the call.
                engine.groupCounts = null
                engine.providerUpdates = null
                try {
                    engine.activeScope = scope
                    val previousEnabled = recorder.enabled
                    try {
                        recorder.enabled = false
                        // this path always ends in a NullPointerException
                        throw NullPointerException()
                    } finally {
                        recorder.enabled = previousEnabled
                    }
                } finally {
                    engine.activeScope = previousScope
                    engine.groupCounts = previousCounts
                    engine.providerUpdates = previousUpdates
                }
            } finally {
                recorder.target = previousTarget
            }
        }
        // Detaches the view's attach listener and removes the listener from the view's pooling
        // holder.
        13 -> {
            val view: View = first as a_2
            view.removeOnAttachStateChangeListener(second as AttachListener)
            val listener = third as J0_2
            PoolingHelper.holderFor(view).listeners.remove(listener)
            Unit
        }
        // Wraps the annotation loader in a lazy value backed by the loader's storage, so loading
        // waits until the value is first read.
        14 -> {
            val loader = first as MemberLoader
            val storage = (loader.context.components as LoaderComponents).storage
            val task = AnnotationLoader(loader, second as MessageNode, third as AnnotatedKind)
            LazyValue(storage, task)
        }
        15 -> {
            if ((first as x_2).a) {
                AppLogger.get().debug(NetworkConstraints.TAG, "NetworkRequestConstraintController unregister callback")
                (second as ConnectivityManager).unregisterNetworkCallback(third as k_2)
            }
            Unit
        }
        // Unregisters the shared network callback only when the last registered request leaves.
        16 -> {
            val lock = SharedNetworkCallback.lock
            val request = first as NetworkRequest
            val manager = second as ConnectivityManager
            val callback = third as SharedNetworkCallback
            // Example: with two requests registered, the first removal leaves one and keeps the
            // callback, and the second removal empties the set and unregisters it.
            synchronized(lock) {
                val requests = SharedNetworkCallback.requests
                requests.remove(request)
                if (requests.isEmpty()) {
                    AppLogger.get().debug(NetworkConstraints.TAG, "NetworkRequestConstraintController unregister shared callback")
                    manager.unregisterNetworkCallback(callback)
                }
            }
            Unit
        }
        else -> {
            // Queues a screen snapshot when the recorder's controller exists and is active.
            val recorder = first as ScreenRecorder
            val controller = recorder.controller
            if (controller != null && controller.isActive()) {
                val config = recorder.config
                // Snapshots are skipped when the configured SDK name equals this string.
                if (config.sdkName != "posthog-flutter") {
                    // The timestamp is taken on the calling thread before the task is submitted,
                    // so it records when the callback ran, not when the snapshot runs.
                    val timestamp = config.clock.now()
                    val executor: ExecutorService = recorder.executor.value as ScheduledExecutorService
                    val window = third as Window
                    val view = second as View
                    executor.submit(SnapshotTask(recorder, view, window, timestamp))
                }
            }
            Unit
        }
    }
}
