/*
 * Packs many unrelated zero-argument callbacks into one class, where kind picks the branch of
 * invoke and captured and extra carry that branch's inputs. Each branch casts those inputs to the
 * types it expects. The branches build lazy Java descriptors and resolver contexts, remove
 * observers and listeners with teardown once none remain, change bottom-sheet and anchored-drag
 * state, forward animator updates, walk a grouped slot table, and send analytics or schedule work.
 * Side-effect branches return Unit; the others return a built object, true or null.
 */
package app.lambdas2

import analytics.AnalyticsTracker
import analytics.ScreenEvent
import anchors.AnchoredDragScope
import android.animation.ValueAnimator
import android.os.Bundle
import app.map.animation.MapValueAnimator
import annotations.Annotations
import base.Annotated
import bottomsheet.BottomSheetState
import bottomsheet.PartialExpandTask
import bottomsheet.SheetValue
import com.mapbox.common.location.DeviceLocationProvider
import compass.LocationUpdateObserver
import compass.SensorTracker
import compass.SensorUpdateListener
import constraints.ConnectivityHelper
import controllers.ConstraintController
import controllers.ConstraintListener
import database.Database
import database.TransactionRunnable
import descriptorimpl.ConstructorDescriptor
import descriptorimpl.FunctionDescriptorImpl
import descriptorimpl.Providers
import descriptors.AnnotatedDescriptor
import descriptors.ReflectJavaType
import draggable.DraggableState
import drawing.DrawBlockNode
import drawing.DrawScope
import focus.FocusTarget
import fqnames.FqNameSource
import holders.Holder
import java.util.UUID
import javastructure.JavaTypeParameter
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import lazydescriptors.LazyClassDescriptor
import lazydescriptors.LazyPackageFragment
import lazydescriptors.LazyTypeParameterDescriptor
import lazyjava.LazyJavaAnnotations
import lazyjava.ResolverComponents
import lazyjava.TypeParameterResolver
import observers.Observer
import observers.ObserverRegistry
import qualifiers.TypeQualifiers
import resolvecontext.PrefsStringWriter
import scatter.TimeZoneViewHolder
import screens.ScreenController
import state.ElementConsumer
import state.ResultCallback2
import typesubstitution.TypeSubstitutor
import work.DismissListener
import work.Schedulers

/**
 * kind is fixed at construction and chooses the branch. captured and extra are untyped and each
 * branch casts them, so a pair that does not match the branch fails with ClassCastException only
 * when invoke runs.
 */
class SwitchLambda(
    @JvmField val kind: Int,
    @JvmField val captured: Any?,
    @JvmField val extra: Any?,
) : Lambda<Any?>(0), Function0<Any?> {

    /**
     * Fixes kind at 18, which no numbered branch matches, so invoke falls to the final branch and
     * removes observer from registry.
     */
    constructor(registry: ObserverRegistry, observer: Observer, flag: Boolean) : this(18, registry, observer)

    override fun invoke(): Any? {
        return when (kind) {
            // Copies the class descriptor under a fresh resolver context. The components are read
            // field by field into a new ResolverComponents, which is wrapped with the old
            // context's type parameter resolver and qualifier delegate and paired with extra as
            // the Java class.
            0 -> {
                val descriptor = captured as LazyClassDescriptor
                val components = descriptor.context.components as ResolverComponents
                val storageManager = components.storageManager
                val moduleDescriptor = components.moduleDescriptor
                val declarationProvider = components.declarationProvider
                val typeSystemContext = components.typeSystemContext
                val kotlinTypeChecker = components.kotlinTypeChecker
                val classDataFinder = components.classDataFinder
                val annotationAndConstantLoader = components.annotationAndConstantLoader
                val packageFragmentProvider = components.packageFragmentProvider
                val errorReporter = components.errorReporter
                val lookupTracker = components.lookupTracker
                val flexibleTypeDeserializer = components.flexibleTypeDeserializer
                val fictitiousClassDescriptorFactories = components.fictitiousClassDescriptorFactories
                val notFoundClasses = components.notFoundClasses
                val contractDeserializer = components.contractDeserializer
                val kotlinTypeCheckerAgain = components.kotlinTypeCheckerAgain
                val samConversionResolver = components.module
                val samConversionTransformer = components.samConversionTransformer
                val javaSourceElementFactory = components.javaSourceElementFactory
                val languageVersionSettings = components.languageVersionSettings
                val newSchemaTypes = components.newSchemaTypes
                val javaTypeEnhancementState = components.javaTypeEnhancementState
                val reflectionTypes = components.reflectionTypes
                // Arguments are positional, so they must follow the constructor's order rather
                // than the reading order above. moduleDescriptor and declarationProvider are read
                // early but go near the end, and swapping two arguments of the same type would
                // still compile.
                val newComponents = ResolverComponents(
                    storageManager,
                    typeSystemContext,
                    kotlinTypeChecker,
                    classDataFinder,
                    annotationAndConstantLoader,
                    packageFragmentProvider,
                    errorReporter,
                    lookupTracker,
                    flexibleTypeDeserializer,
                    fictitiousClassDescriptorFactories,
                    notFoundClasses,
                    contractDeserializer,
                    kotlinTypeCheckerAgain,
                    samConversionResolver,
                    samConversionTransformer,
                    javaSourceElementFactory,
                    languageVersionSettings,
                    newSchemaTypes,
                    javaTypeEnhancementState,
                    moduleDescriptor,
                    declarationProvider,
                    reflectionTypes,
                )
                val lazyJavaAnnotations = descriptor.context.qualifiersDelegate
                val reflectJavaAnnotationOwner = descriptor.context.typeParameterResolver as LazyJavaAnnotations
                val newContext = PrefsStringWriter(newComponents, reflectJavaAnnotationOwner, lazyJavaAnnotations as Lazy<*>)
                // The new descriptor keeps the original's containing declaration and source class;
                // only the context and the Java class differ.
                val javaClass = descriptor.getContainingDeclaration()
                val reflectJavaClass = extra as ReflectJavaType
                val sourceClass = descriptor.sourceClass
                LazyClassDescriptor(newContext, javaClass, sourceClass, reflectJavaClass)
            }
            1 -> {
                // extra is cast both to ConstructorDescriptor, for its annotations, and to
                // FunctionDescriptorImpl, for its kind and receivers, so it must be both.
                val providers = captured as Providers
                val storageManager = providers.storageManager
                val containing = extra as ConstructorDescriptor
                val annotations = (containing as Annotated).getAnnotations()
                val originalUnderlyingDescriptor = extra as FunctionDescriptorImpl
                val kind = originalUnderlyingDescriptor.getKind()
                val typeAlias = providers.typeAlias
                val newContainer = typeAlias.getSource()
                val oldProviders = providers
                // The copy is built before it is known whether a substitutor exists; when none
                // exists the copy is dropped and the branch returns null.
                val providersCopy = Providers(storageManager, providers.typeAlias, containing, oldProviders, annotations, kind, newContainer)

                // A type alias with no class descriptor gives no expanded type to substitute with,
                // so the substitutor stays null.
                val newSubstitutor: TypeSubstitutor? = if (typeAlias.getClassDescriptor() == null) null else TypeSubstitutor.create(typeAlias.getExpandedType())

                when {
                    newSubstitutor == null -> null
                    else -> {
                        val original = originalUnderlyingDescriptor
                        val substitutor = newSubstitutor
                        val extensionReceiver = original.extensionReceiver
                        val receiverParameter = when {
                            extensionReceiver == null -> null
                            else -> extensionReceiver.substitute(substitutor)
                        }
                        val contextReceiverParameters = original.getContextReceiverParameters()
                        val contextReceiverParameters1 = contextReceiverParameters.map { it.substitute(substitutor) }
                        val typeParameterDescriptors = typeAlias.getDeclaredTypeParameters()
                        val valueParameterDescriptors = providers.getValueParameters()
                        val returnType = providers.returnType!!
                        // Receivers are substituted against the alias's expanded type, type
                        // parameters come from the alias and value parameters from providers.
                        // returnType must already be set, because the non-null assertion throws
                        // otherwise.
                        providersCopy.initialize(null, receiverParameter, contextReceiverParameters1, typeParameterDescriptors, valueParameterDescriptors, returnType, 1, typeAlias.visibility)
                        providersCopy
                    }
                }
            }
            2 -> {
                val bottomSheetViewState = captured as BottomSheetState
                // confirmValueChange acts as a veto: the partial-expand task is launched in the
                // scope from extra only when it accepts PartiallyExpanded. launch returns at once,
                // so true comes back before the sheet moves, and true is also returned when the
                // change was refused.
                val flag = (bottomSheetViewState.anchoredState.confirmValueChange as Function1<Any?, Any?>).invoke(SheetValue.PartiallyExpanded) as Boolean
                if (flag) {
                    val bottomSheetViewState2 = bottomSheetViewState
                    val function2 = PartialExpandTask(bottomSheetViewState2, null)
                    val coroutineScope = extra as CoroutineScope
                    coroutineScope.launch(block = function2 as suspend CoroutineScope.() -> Unit)
                }
                true
            }
            3 -> {
                (captured as DeviceLocationProvider).removeLocationObserver(extra as LocationUpdateObserver)
                Unit
            }
            4 -> {
                val listeners = (captured as Holder).value as SensorTracker
                val listener = extra as SensorUpdateListener
                val sensorListeners = listeners.updateListeners
                // Sensors are unregistered only when this call removed the listener and left the
                // set empty. Removing an absent listener, or one of several, never touches the
                // sensor manager.
                val flag = sensorListeners.remove(listener)
                if (flag) {
                    val sensorListeners2 = listeners.updateListeners
                    val flag2 = sensorListeners2.isEmpty()
                    if (flag2) {
                        val sensor = listeners.primarySensor
                        val sensorManager = listeners.sensorManager
                        // With no primary sensor, both fallback sensors are unregistered instead,
                        // each with the tracker as the listener.
                        if (sensor != null) {
                            sensorManager.unregisterListener(listeners, sensor)
                        } else {
                            sensorManager.unregisterListener(listeners, listeners.firstFallbackSensor)
                            sensorManager.unregisterListener(listeners, listeners.secondFallbackSensor)
                        }
                    }
                }
                Unit
            }
            5 -> {
                val draggableState = captured as DraggableState

                val previousAnimator = draggableState.dragScope as AnchoredDragScope
                val zoomStrategy = draggableState.getAnchors()

                val zoomGestureState = extra
                val zoomAmount = zoomStrategy.positionOf(zoomGestureState)

                // A NaN position skips the offset and velocity reset; the current value is set to
                // extra either way.
                if (!zoomAmount.isNaN()) {
                    val previousAnimatorInput = previousAnimator.state
                    val previousZoomValueAnimator = previousAnimatorInput.offsetState as ResultCallback2
                    // Snaps the offset to the anchor position, zeroes velocity and clears the drag
                    // target, so a position of 240f leaves offset 240f and velocity 0f.
                    previousZoomValueAnimator.setFloatValue(zoomAmount)

                    val previousBearingValueAnimator = previousAnimatorInput.velocityState as ResultCallback2
                    previousBearingValueAnimator.setFloatValue(0f)
                    draggableState.setDragTarget(null)
                }

                draggableState.setCurrentValue(zoomGestureState)

                Unit
            }
            6 -> {
                val animator = captured as ValueAnimator
                val value = animator.animatedValue
                val fraction = animator.animatedFraction
                val holder = extra as MapValueAnimator
                // The holder gets the value and fraction first, then the optional updateAction
                // gets the same value. When updateAction is null, the early return leaves invoke
                // with Unit.
                holder.applyValue(value, fraction)
                val action = holder.updateAction ?: return Unit
                action.invoke(value)
                Unit
            }
            7 -> {
                val holder = captured as TimeZoneViewHolder
                val zones = holder.elements
                val metadata = holder.metadata
                // Metadata holds 8-byte groups packed into Longs, and lastIndex stops one short of
                // the final word. With 3 words only indexes 0 and 1 are scanned; with fewer than 2
                // words nothing is visited.
                val lastIndex = metadata.size - 2
                if (lastIndex >= 0) {
                    var index = 0
                    while (true) {
                        var slots = metadata[index]
                        // each metadata byte below 0x80 marks an occupied slot of this group
                        if (slots.inv() shl 7 and slots and -0x7f7f7f7f7f7f7f80L != -0x7f7f7f7f7f7f7f80L) {
                            // slotCount is 8 before lastIndex and 7 at it. Before lastIndex, index
                            // - lastIndex is negative, its inverse has sign bit 0 and shifts to 0;
                            // at lastIndex the difference is 0, and its inverse -1 shifts to 1.
                            val slotCount = 8 - ((index - lastIndex).inv() ushr 31)
                            for (j in 0 until slotCount) {
                                // Tests the low byte, then the shift below brings the next byte
                                // down. Slot j of group index is element (index shl 3) + j, so
                                // group 2, slot 3 is element 19.
                                if (slots and 0xffL < 128L) {
                                    val zone = zones[(index shl 3) + j]
                                    val consumer = extra as ElementConsumer
                                    consumer.accept(zone)
                                }
                                slots = slots shr 8
                            }
                            // A short count occurs only at lastIndex, so this ends the scan there.
                            // A group with no occupied slot reaches the index check below instead.
                            if (slotCount != 8) break
                        }
                        if (index == lastIndex) break
                        index++
                    }
                }
                Unit
            }
            8 -> {
                val writer = captured as PrefsStringWriter
                val components = writer.components as ResolverComponents
                // Resolves the fully qualified name from extra among the module's built-in classes
                // and returns that class's default type.
                val typedHolder = components.module.builtIns.getBuiltInClassByFqName((extra as FqNameSource).fqName)
                typedHolder.getDefaultType()
            }
            9 -> {
                // Kinds 9 and 10 resolve against the writer's default qualifiers the same way.
                // Kind 9 takes the annotations from a descriptor in extra; kind 10 takes extra as
                // the annotations themselves.
                val inputAnnotations = (extra as AnnotatedDescriptor).getAnnotations()
                val writer = captured as PrefsStringWriter
                val components = writer.components as ResolverComponents
                // Reading value computes the lazy qualifiers on first access and reuses them on
                // later calls.
                val typedProvider = writer.defaultQualifiers as Lazy<*>
                val moduleDescriptor = typedProvider.value as TypeQualifiers
                components.javaSourceElementFactory.resolve(moduleDescriptor, inputAnnotations)
            }
            10 -> {
                val writer = captured as PrefsStringWriter
                val components = writer.components as ResolverComponents
                val typedProvider = writer.defaultQualifiers as Lazy<*>
                val moduleDescriptor = typedProvider.value as TypeQualifiers
                val annotations = extra as Annotations
                components.javaSourceElementFactory.resolve(moduleDescriptor, annotations)
            }
            11 -> {
                // Wraps the Java type parameter from extra in a lazy descriptor that shares the
                // resolver's context.
                LazyTypeParameterDescriptor((captured as TypeParameterResolver).context, extra as JavaTypeParameter)
            }
            12 -> {
                val writer = captured as PrefsStringWriter
                val components = writer.components as ResolverComponents
                val typedHolder = components.typeSystemContext
                val reflectJavaPackageFqName = (extra as LazyPackageFragment).packageSource.fqName
                // no class names are known for the package
                null
            }
            13 -> {
                // Analytics fire only when no saved Bundle is given; with saved state the early
                // return records nothing.
                val savedState = captured as Bundle?
                if (savedState != null) return Unit

                val analytics = (extra as ScreenController).screenInfo
                AnalyticsTracker.track(ScreenEvent.Opened, analytics)
                Unit
            }
            14 -> {
                val wrapper = captured as ConstraintController
                val observer = extra as ConstraintListener
                val helper: ConnectivityHelper = wrapper.tracker
                val set = helper.lock
                // The removal and the emptiness check both run under the helper's lock, so other
                // code holding that lock cannot add a listener between them. stopTracking runs
                // only when this call removed the last listener.
                synchronized(set) {
                    val shouldNotify = helper.listeners as LinkedHashSet<Any?>
                    val flag = shouldNotify.remove(observer)
                    if (flag && (helper.listeners as LinkedHashSet<Any?>).isEmpty()) {
                        helper.stopTracking()
                    }
                }
                Unit
            }
            15 -> {
                (captured as DrawBlockNode).onDraw.invoke(extra as DrawScope)
                Unit
            }
            16 -> {
                val dismissListener = captured as DismissListener
                val database: Database = dismissListener.workDatabase
                val id = extra as UUID
                val lambda = com.mapbox.maps.renderer.egl.a_2(17, dismissListener, id)
                // The lambda built from 17, the listener and the id runs inside a database
                // transaction. Scheduling starts only after runInTransaction returns and uses the
                // listener's configuration, database and schedulers.
                database.runInTransaction(TransactionRunnable(lambda, 0))
                Schedulers.schedule(dismissListener.configuration, dismissListener.workDatabase, dismissListener.schedulers)
                Unit
            }
            17 -> {
                (captured as Ref.ObjectRef<Any?>).element = (extra as FocusTarget).fetchFocusProperties()
                Unit
            }
            else -> {
                (captured as ObserverRegistry).removeObserver(extra as Observer)
                Unit
            }
        }
    }
}
