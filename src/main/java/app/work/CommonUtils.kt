/*
 * Gathers unrelated helpers in one object: map camera updates built through a parcel-based
 * delegate, reflective creation of a Glide module, rewriting of Kotlin type descriptors (star
 * projections, annotations, upper-bound walks), mapping a Mapbox style source's "type" property to
 * a source object, view-tree tracking per activity, JSON metadata rules, pointer-gesture
 * coroutines and small bit and array helpers. The only mutable field held here is
 * cameraUpdateFactoryDelegate, and it must be set before newLatLngBounds or newLatLngZoom is
 * called. startTrackingActivity and stopTrackingActivity work as a pair through the shared
 * ViewScanTask.observers map, keyed by activity hash code. The gesture functions read sample
 * batches from a ChannelScope; processLocationUpdate and collectWhileActive take a batch that has
 * already been received and read its first sample.
 */
package app.work

import app.annotations.Annotations
import app.bindings.ValueFactory
import app.builders.ImmutableListBuilder
import app.builtins.StandardNames
import app.builtins.TypeUtils
import app.camera.CameraUpdateFactoryDelegate
import app.checks.Assertions
import app.codeless.ViewScanTask
import app.coroutines.ChannelScope
import app.coroutines.DispatchKind
import app.coroutines.Sample
import app.coroutines.SampleBatch
import app.coroutines.SampleUtils
import app.crash.ErrorReporter
import app.data.Holder
import app.descriptors.ClassDescriptor
import app.descriptors.ClassLikeDescriptor
import app.descriptors.ClassifierDescriptor
import app.descriptors.TypeParameterDescriptor
import app.dynamic.ObjectWrappers
import app.expressions.Expression
import app.flow.Motion
import app.focus.FocusRequester
import app.functions.Identifier
import app.geojson.GeoJsonSource
import app.geojson.GeoJsonSourceCache
import app.geojson.SourceBuilder
import app.inline.InlineClassUtils
import app.maps.CameraUpdate
import app.math.VectorMath
import app.metadata.MetadataRule
import app.modifiers.DescriptionProvider
import app.properties.PropertyValue
import app.resolve.DescriptorUtils
import app.selection.MapRequest
import app.sources.CustomSource
import app.sources.SourceConfig
import app.state.SampleState
import app.text.TextDragObserver
import app.transition.StyleTransition
import app.types.FlexibleType
import app.types.FlexibleTypes
import app.types.KotlinType
import app.types.SimpleType
import app.types.StarProjectionImpl
import app.types.TypeConstructor
import app.types.TypeNullability
import app.types.TypeOps
import app.types.TypeProjectionImpl
import app.types.UnwrappedType
import app.chat.ChatFlags
import app.values.ValueConverters
import app.viewutil.ViewUtils

import android.app.Activity
import android.os.Parcel
import android.os.RemoteException
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.bumptech.glide.module.GlideModule
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.internal.maps.zzc
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.RuntimeRemoteException
import com.mapbox.maps.CustomGeometrySourceOptions
import com.mapbox.maps.CustomRasterSourceOptions
import com.mapbox.maps.MapboxLogger
import com.mapbox.maps.MapboxStyleManager
import com.mapbox.maps.StylePropertyValueKind
import com.zoho.livechat.android.utils.LiveChatUtil

import java.io.Serializable
import java.lang.reflect.InvocationTargetException
import java.util.concurrent.CancellationException

import org.json.JSONObject

object CommonUtils{

    /**
     * Shared by every caller of the two camera factory methods; while it is null,
     * Preconditions.checkNotNull throws with the "not initialized" message before any parcel is
     * built.
     */
    var cameraUpdateFactoryDelegate: CameraUpdateFactoryDelegate? = null

    /**
     * Builds a camera update that fits bounds with padding. Bounds (written by zzc.zze) and then
     * padding are appended to the parcel the delegate supplies, in the order the remote side reads
     * them. The reply carries a binder, which is wrapped and handed to CameraUpdate. A
     * RemoteException is rethrown unchecked as RuntimeRemoteException.
     */
    fun newLatLngBounds(bounds: LatLngBounds?, padding: Int): CameraUpdate {
        try {
            val delegate = cameraUpdateFactoryDelegate
            Preconditions.checkNotNull(delegate, "CameraUpdateFactory is not initialized")
            val parcel: Parcel = delegate!!.zza()
            zzc.zze(parcel, bounds)
            parcel.writeInt(padding)
            // Transaction code 10 of the remote camera update factory
            val reply: Parcel = delegate.zzJ(10, parcel)
            val wrapper = ObjectWrappers.asInterface(reply.readStrongBinder())
            // The reply is recycled only after its binder has been read; recycling first would
            // hand back a parcel that is still needed.
            reply.recycle()
            return CameraUpdate(wrapper)
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }
    }

    /**
     * Same transaction pattern as newLatLngBounds, but with code 9: the position is followed by
     * the fixed float 15.0f instead of a caller-supplied value.
     */
    fun newLatLngZoom(latLng: LatLng?): CameraUpdate {
        try {
            val delegate = cameraUpdateFactoryDelegate
            Preconditions.checkNotNull(delegate, "CameraUpdateFactory is not initialized")
            val parcel: Parcel = delegate!!.zza()
            zzc.zze(parcel, latLng)
            parcel.writeFloat(15.0f)
            // Transaction code 9 of the remote camera update factory
            val reply: Parcel = delegate.zzJ(9, parcel)
            val wrapper = ObjectWrappers.asInterface(reply.readStrongBinder())
            reply.recycle()
            return CameraUpdate(wrapper)
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }
    }

    /**
     * Loads className reflectively, invokes its no-argument constructor and checks that the result
     * is a GlideModule. A missing class becomes IllegalArgumentException. The four reflective
     * failures go through throwInstantiationException, which returns Nothing, so instance is
     * definitely assigned after the try.
     */
    fun instantiateGlideModule(className: String): GlideModule {
        val clazz: Class<*>
        try {
            clazz = Class.forName(className)
        } catch (e: ClassNotFoundException) {
            throw IllegalArgumentException(
                "Unable to find GlideModule implementation",
                e
            )
        }
        val instance: Any?
        try {
            // The empty parameter-type and argument arrays select the no-argument constructor; a
            // class with only parameterised constructors fails here with NoSuchMethodException.
            instance = clazz.getDeclaredConstructor(*arrayOfNulls<Class<*>>(0)).newInstance(*arrayOfNulls<Any?>(0))
        } catch (e: InstantiationException) {
            throwInstantiationException(clazz, e)
        } catch (e: IllegalAccessException) {
            throwInstantiationException(clazz, e)
        } catch (e: NoSuchMethodException) {
            throwInstantiationException(clazz, e)
        } catch (e: InvocationTargetException) {
            throwInstantiationException(clazz, e)
        }
        // A class that loads and constructs but does not implement GlideModule fails here, with
        // the instance's toString in the message.
        if (instance !is GlideModule) throw RuntimeException("Expected instanceof GlideModule, but found: $instance")
        return instance
    }

    /**
     * Returning Nothing lets the catch blocks above end without an assignment or a return; the
     * class and the cause are kept in the thrown exception.
     */
    fun throwInstantiationException(c: Class<*>, e: ReflectiveOperationException?): Nothing {
        throw RuntimeException("Unable to instantiate GlideModule implementation for $c", e)
    }

    /**
     * Packs two floats into one Long, with the raw bits of first in the upper 32 bits and those of
     * second in the lower 32. The mask is needed because toLong sign-extends: -1.0f (bits
     * 0xBF800000) would otherwise set every upper bit and wipe out first. Example: 1.0f and 2.0f
     * give 0x3F80000040000000.
     */
    fun packFloatPair(first: Float, second: Float): Long {
        val firstBits = java.lang.Float.floatToRawIntBits(first)
        return firstBits.toLong() shl 32 or (java.lang.Float.floatToRawIntBits(second)
            .toLong() and 0xFFFFFFFFL)
    }

    /**
     * Delegates to TypeNullability.makeNullableAsSpecified with true and returns the resulting
     * unwrapped nullable type.
     */
    fun KotlinType.toNullable(): UnwrappedType {
        return TypeNullability.makeNullableAsSpecified(this, true)
    }

    /**
     * Returns the same kotlinType object when both its own annotations and the added ones are
     * empty, so nothing is rebuilt. Otherwise the annotations are merged into the type's
     * attributes and set on the unwrapped type.
     */
    fun withAnnotations(kotlinType: KotlinType, annotations: Annotations): KotlinType {
        return if (!kotlinType.annotations.isEmpty() || !annotations.isEmpty()) {
            val unwrappedType = kotlinType.unwrap()
            val attributes = TypeOps.attributesWithAnnotations(kotlinType.attributes, annotations)
            unwrappedType.replaceAnnotations(attributes)
        } else kotlinType
    }

    /**
     * Replaces the arguments of a parameterised type with one StarProjectionImpl per constructor
     * parameter, in parameter order. A flexible type has its lower and upper bounds rewritten
     * separately and then rejoined. A type whose constructor has no parameters or no declaration
     * descriptor is kept as it is. The result inherits the original's enhancement through
     * TypeOps.inheritEnhancement.
     */
    fun KotlinType.replaceWithStarProjections() : UnwrappedType{
        val unwrapped = unwrap()
        val result = when (unwrapped) {
            is FlexibleType -> {
                val lower = unwrapped.lowerBound
                var newLower: SimpleType = lower
                if (lower.constructor.parameters.isNotEmpty() && lower.constructor.declarationDescriptor != null) {
                    val parameters = lower.constructor.parameters
                    val arguments = parameters.map { StarProjectionImpl(it) }
                    newLower = TypeOps.replace(lower, arguments, null, 2)
                }
                val upper = unwrapped.upperBound
                var newUpper: SimpleType = upper
                if (upper.constructor.parameters.isNotEmpty() && upper.constructor.declarationDescriptor != null) {
                    val parameters = upper.constructor.parameters
                    val arguments = parameters.map { StarProjectionImpl(it) }
                    newUpper = TypeOps.replace(upper, arguments, null, 2)
                }
                FlexibleTypes.flexibleType(newLower, newUpper)
            }
            is SimpleType -> {
                var newSimple: SimpleType = unwrapped
                if (newSimple.constructor.parameters.isNotEmpty() && newSimple.constructor.declarationDescriptor != null) {
                    val parameters = newSimple.constructor.parameters
                    val arguments = parameters.map { StarProjectionImpl(it) }
                    newSimple = TypeOps.replace(unwrapped, arguments, null, 2)
                }
                newSimple
            }
        }
        return TypeOps.inheritEnhancement(result, unwrapped)
    }

    fun KotlinType.getBuiltIns() : TypeUtils{
       return constructor.builtIns
    }

    /**
     * Wraps the receiver in a projection of kind 1, the same kind createTypeProjection produces
     * when the requested kind equals the parameter's variance.
     */
    fun KotlinType.asInvariantProjection() : TypeProjectionImpl{
        return TypeProjectionImpl(1, this)
    }

    /**
     * Returns true when the receiver, or the primary upper bound reached by following type
     * parameters, is an inline class whose fully qualified name is not StandardNames.ANY. A null
     * descriptor or a non-inline class gives false. The ClassDescriptor cast runs only after
     * isInlineClass has returned true, because || short-circuits.
     */
    fun KotlinType.isBoundedByTypeParameter() : Boolean{
        val descriptor = constructor.declarationDescriptor
        val isBoundedByAny = descriptor == null || !InlineClassUtils.isInlineClass(descriptor)
                || DescriptorUtils.getFqName(descriptor as ClassDescriptor) == StandardNames.ANY
        if (!isBoundedByAny) return true

        val typeParameterDescriptor = constructor.declarationDescriptor as? TypeParameterDescriptor
        return if (typeParameterDescriptor != null) {
            val primaryUpperBound: KotlinType = getPrimaryUpperBound(typeParameterDescriptor)
            primaryUpperBound.isBoundedByTypeParameter()
        } else {
            false
        }
    }

    /**
     * Bounds declared by a type parameter, or by anything other than a ClassDescriptor, never
     * qualify in the first pass. With an empty upperBounds list, first() throws
     * NoSuchElementException.
     */
    fun getPrimaryUpperBound(typeParameterDescriptor: TypeParameterDescriptor): KotlinType {
        // First bound that is a class of a kind other than 2 and 5, else the first bound
        return typeParameterDescriptor.upperBounds.firstOrNull { upperBound: KotlinType ->
            val classDescriptor: ClassDescriptor? = upperBound.constructor.declarationDescriptor as? ClassDescriptor
            classDescriptor != null && classDescriptor.kind() != 2 && classDescriptor.kind() != 5
        } ?: typeParameterDescriptor.upperBounds.first()
    }

    /**
     * Reads the source's "type" style property and maps its string to a source object whose
     * delegate is this manager. Only a CONSTANT string yields a type. Any other kind, a non-string
     * constant, or a RuntimeException thrown inside the when is caught, leaves typeValue null, and
     * makes the function return null without logging. A known type returns at once, while an
     * unknown string is logged and gives null.
     */
    fun MapboxStyleManager.createStyleSource(sourceId: String): SourceConfig?{
        val type = getStyleSourceProperty(sourceId, "type")
        val typeValue: Serializable? = try {
            when (type.kind) {
                StylePropertyValueKind.CONSTANT -> {
                    val value = ValueConverters.unwrapToAny(type.value)
                    // A null constant passes this check, so the type is null and the function
                    // returns null.
                    if (value != null && value !is String) {
                        throw UnsupportedOperationException(
                            "Requested type String doesn't match ".concat(value.javaClass.simpleName)
                        )
                    }
                    value
                }
                StylePropertyValueKind.TRANSITION -> {
                    ValueConverters.unwrapToStyleTransition(type.value)
                    throw IllegalArgumentException(
                        "Requested type String doesn't match ".concat(StyleTransition::class.java.simpleName)
                    )
                }
                StylePropertyValueKind.EXPRESSION -> {
                    ValueConverters.unwrapToExpression(type.value)
                    throw IllegalArgumentException(
                        "Requested type String doesn't match ".concat(Expression::class.java.simpleName)
                    )
                }
                StylePropertyValueKind.UNDEFINED -> throw IllegalArgumentException("Property is undefined")
                else -> throw UnsupportedOperationException("parsing " + type.kind + " is not supported yet")
            }
        } catch (ex: RuntimeException) {
            null
        }
        var source: SourceConfig? = null
        // typeValue can only be null or a String here, because only the CONSTANT branch produces a
        // value and that branch rejects non-strings, so this cast cannot fail.
        val str = typeValue as String?
        if (str != null) {
            // SourceBuilder types get these integers: image 0, raster-array 1, raster-dem 2,
            // raster 3, vector 4. The putAll calls with new empty HashMaps add no entries.
            when (str) {
                "raster-array" -> {
                    source = SourceBuilder(sourceId, 1)
                    source.sourceProperties.putAll(HashMap())
                    source.volatileSourceProperties.putAll(HashMap())
                    source.delegate = this
                    return source
                }
                "custom-geometry" -> {
                    val options = CustomGeometrySourceOptions.Builder().build()
                    source = CustomSource(sourceId, options)
                    source.delegate = this
                    return source
                }
                "raster" -> {
                    source = SourceBuilder(sourceId, 3)
                    source.sourceProperties.putAll(HashMap())
                    source.volatileSourceProperties.putAll(HashMap())
                    source.delegate = this
                    return source
                }
                "vector" -> {
                    source = SourceBuilder(sourceId, 4)
                    source.sourceProperties.putAll(HashMap())
                    source.volatileSourceProperties.putAll(HashMap())
                    source.delegate = this
                    return source
                }
                "custom-raster" -> {
                    val options = CustomRasterSourceOptions.Builder().build()
                    source = CustomSource(sourceId, options)
                    source.delegate = this
                    return source
                }
                "geojson" -> {
                    val builder = GeoJsonSourceCache(sourceId)
                    val value = ValueFactory.toValue("")
                    val property = PropertyValue("data", value)
                    builder.properties.put("data", property)
                    source = GeoJsonSource(builder)
                    source.delegate = this
                    return source
                }
                "image" -> {
                    source = SourceBuilder(sourceId, 0)
                    source.sourceProperties.putAll(HashMap())
                    source.volatileSourceProperties.putAll(HashMap())
                    source.delegate = this
                    return source
                }
                "raster-dem" -> {
                    source = SourceBuilder(sourceId, 2)
                    source.sourceProperties.putAll(HashMap())
                    source.volatileSourceProperties.putAll(HashMap())
                    source.delegate = this
                    return source
                }
            }
            // Reached only when no branch matched, since each branch returns; source is still
            // null, so null is returned after the log.
            MapboxLogger.logE("StyleSourcePlugin", "Source type: $str unknown.")
        }
        return source
    }


    /**
     * Returns the provider's description unless provider.check accepts the identifier, in which
     * case it returns null.
     */
    fun getDescriptionUnlessExcluded(provider: DescriptionProvider, function: Identifier): String? {
        return if (!provider.check(function)) provider.getDescription() else null
    }

    /**
     * A null subtitle leaves the toolbar untouched, fonts included. A non-null subtitle is set
     * first, and then applyToolbarFonts restyles the toolbar's TextView children.
     */
    fun Toolbar.setToolbarSubtitle(subtitle: String?) {
        if (subtitle != null) {
            this.subtitle = subtitle
            applyToolbarFonts(this)
        }
    }

    /**
     * Creates a builder with the argument 10; buildImmutableList freezes such a builder later.
     */
    fun ListBuilder() : ImmutableListBuilder {
        return ImmutableListBuilder(10)
    }

    /**
     * Requires the list to be an ImmutableListBuilder; any other List throws ClassCastException.
     * checkIsMutable runs before isReadOnly is set. A builder with length 0 is swapped for the
     * shared EMPTY instance, so callers may not get back the object they passed in.
     */
    fun buildImmutableList(kotlinList: List<*>) : ImmutableListBuilder{
        val listBuilder = kotlinList as ImmutableListBuilder
        listBuilder.checkIsMutable()
        listBuilder.isReadOnly = true
        return if (listBuilder.length > 0) listBuilder else ImmutableListBuilder.EMPTY
    }

    /**
     * The kind collapses to 1 when it equals the parameter's variance; otherwise the requested
     * kind is kept, and with no parameter the variance counts as 0. Example: projectionKind 2
     * against variance 2 gives 1, while projectionKind 2 with no parameter stays 2.
     */
    fun createTypeProjection(type: KotlinType, projectionKind: Int, typeParameter: TypeParameterDescriptor?) : TypeProjectionImpl{
        val kind = typeParameter?.variance ?: 0
        return TypeProjectionImpl(
            if (kind == projectionKind) 1 else projectionKind,
            type
        )
    }

    /**
     * Checks the parameter's direct upper bounds in order and returns true at the first bound that
     * contains the parameter itself and, when typeConstructor is given, has exactly that
     * constructor. The deque is filled once and nothing is added while it drains, so nested bounds
     * are not followed. An empty bound list gives false.
     */
    fun isTypeParameterBoundTo(
        typeParameter: TypeParameterDescriptor,
        typeConstructor: TypeConstructor?,
        set: Set<TypeParameterDescriptor>?
    ): Boolean {
        if (!typeParameter.upperBounds.isEmpty()) {
            val arrayDeque: ArrayDeque<KotlinType> = ArrayDeque()
            arrayDeque.addAll(typeParameter.upperBounds)
            while (!arrayDeque.isEmpty()) {
                val upperBound: KotlinType = arrayDeque.removeFirst()
                if ( containsTypeParameter(upperBound, typeParameter.defaultType.constructor, set)) {
                    if (typeConstructor == null || upperBound.constructor == typeConstructor) return true
                }
            }
        }
        return false
    }

    /**
     * Depth-first search for key: returns true when the type's constructor equals key, and
     * otherwise recurses into each argument. An argument is skipped when it is a star projection
     * or when its matching declared type parameter is in set. Arguments with no matching declared
     * parameter, or types that are not class-like, are searched unless they are star projections.
     */
    fun containsTypeParameter(
        type: KotlinType,
        key: TypeConstructor?,
        set: Set<TypeParameterDescriptor>?
    ): Boolean {
        if (type.constructor == key) return true
        val descriptor: ClassifierDescriptor? = type.constructor.declarationDescriptor
        val classLike: ClassLikeDescriptor? = descriptor as? ClassLikeDescriptor
        val typeParameters = classLike?.declaredTypeParameters

        for ((index, argument) in type.arguments.withIndex()){
            val typeParameter: TypeParameterDescriptor? = typeParameters?.getOrNull(index)
            val z = if (typeParameter != null && set != null && set.contains(typeParameter) || argument.isStarProjection()) false else containsTypeParameter(argument.type, key, set)
            if (z) return true
        }
        return false
    }

    /**
     * Adds the type parameters reachable from type to set; LinkedHashSet keeps them in discovery
     * order. A type parameter other than baseType's own is recorded without looking at its bounds.
     * For a class type, an argument is entered unless its declared parameter is in visited, it is
     * a star projection, its declaration is already in set, or its constructor is baseType's.
     */
    fun collectTypeParameters(
        type: KotlinType,
        baseType: SimpleType,
        set: LinkedHashSet<TypeParameterDescriptor>,
        visited: Set<TypeParameterDescriptor>?
    ) {
        val descriptor: ClassifierDescriptor? = type.constructor.declarationDescriptor
        if (descriptor is TypeParameterDescriptor) {
            // baseType's own parameter is expanded through its upper bounds instead of being
            // recorded, so this function never adds it to set.
            if (type.constructor != baseType.constructor) {
                set.add(descriptor)
                return
            }
            for (upperBound in descriptor.upperBounds) {
                collectTypeParameters(upperBound, baseType, set, visited)
            }
        } else {
            val classLike: ClassLikeDescriptor? =
                type.constructor.declarationDescriptor as? ClassLikeDescriptor
            val typeParameters: List<TypeParameterDescriptor>? = classLike?.declaredTypeParameters

            for ((index, argument) in type.arguments.withIndex()) {
                val typeParameter: TypeParameterDescriptor? = typeParameters?.getOrNull(index)
                var z =
                    (typeParameter == null || visited == null || !visited.contains(typeParameter))
                            && !argument.isStarProjection()
                            && argument.type.constructor.declarationDescriptor !in set
                            && argument.type.constructor != baseType.constructor

                if (z) {
                    collectTypeParameters(argument.type, baseType, set, visited)
                }
            }
        }
    }

    /**
     * Gives each direct TextView child of the toolbar the ChatFlags typeface and turns off its
     * font padding; nested views are not visited. Any throwable is logged through LiveChatUtil.log
     * instead of propagating.
     */
    fun applyToolbarFonts(toolbar: Toolbar) {
        runCatching {
            val childCount = toolbar.childCount
            var i = 0
            while (i < childCount) {
                val childAt = toolbar.getChildAt(i)
                if (childAt is TextView) {
                    childAt.typeface = ChatFlags.typeface
                    childAt.includeFontPadding = false
                }
                i++
            }
        }.getOrElse { th ->
            LiveChatUtil.log(th)
        }
    }


    /**
     * Finds or creates the ViewScanTask for the activity in the shared observers map, keyed by
     * activity.hashCode(). It then attaches the task as a global layout listener on the root view
     * and calls process once. isTracking.getAndSet(true) turns a repeat call for an already
     * tracked observer into a no-op. Work is skipped for a class or an observer that ErrorReporter
     * reports as crashing, and errors are passed to ErrorReporter.
     */
    fun startTrackingActivity(activity: Activity) {
        val hashCode = activity.hashCode()
        var map: HashMap<Int, ViewScanTask>? = null
        if (!ErrorReporter.isObjectCrashing(ViewScanTask::class.java)) {
            try {
                map = ViewScanTask.observers
            } catch (th: Throwable) {
                ErrorReporter.handleThrowable(ViewScanTask::class.java, th)
            }
        }
        // Nothing is registered when the class is flagged as crashing or when reading observers
        // threw.
        if (map == null) return
        val existing = map[hashCode]
        val observer: ViewScanTask
        if (existing == null) {
            observer = ViewScanTask(activity)
            map[hashCode] = observer
        } else {
            observer = existing
        }

        if (!ErrorReporter.isObjectCrashing(ViewScanTask::class.java)) {
            try {
                if (!ErrorReporter.isObjectCrashing(observer)) {
                    try {
                        if (!observer.isTracking.getAndSet(true)) {
                            val view = ViewUtils.getRootView(observer.activityReference.get())
                            if (view != null) {
                                val viewTreeObserver = view.viewTreeObserver
                                if (viewTreeObserver.isAlive) {
                                    viewTreeObserver.addOnGlobalLayoutListener(observer)
                                    observer.process()
                                }
                            }
                        }
                    } catch (th: Throwable) {
                        ErrorReporter.handleThrowable(observer, th)
                    }
                }
            } catch (th: Throwable) {
                ErrorReporter.handleThrowable(ViewScanTask::class.java, th)
            }
        }
    }

    /**
     * Undoes startTrackingActivity. The observer is removed from the map first; only if it was
     * tracking is isTracking cleared and the listener detached from the root view found now. The
     * map entry is gone even when the listener cannot be detached because the view is null or its
     * tree observer is no longer alive.
     */
    fun stopTrackingActivity(activity: Activity) {
        val hashCode = activity.hashCode()
        var map: HashMap<Int, ViewScanTask>? = null
        if (!ErrorReporter.isObjectCrashing(ViewScanTask::class.java)) {
            try {
                map = ViewScanTask.observers
            } catch (th: Throwable) {
                ErrorReporter.handleThrowable(ViewScanTask::class.java, th)
            }
        }
        val observer = map?.remove(hashCode)
        if (observer != null && !ErrorReporter.isObjectCrashing(ViewScanTask::class.java)) {
            try {
                if (!ErrorReporter.isObjectCrashing(observer)) {
                    try {
                        if (observer.isTracking.getAndSet(false)) {
                            val view = ViewUtils.getRootView(observer.activityReference.get())
                            if (view != null) {
                                val viewTreeObserver = view.viewTreeObserver
                                if (viewTreeObserver.isAlive) {
                                    viewTreeObserver.removeOnGlobalLayoutListener(observer)
                                }
                            }
                        }
                    } catch (th: Throwable) {
                        ErrorReporter.handleThrowable(observer, th)
                    }
                }
            } catch (th: Throwable) {
                ErrorReporter.handleThrowable(ViewScanTask::class.java, th)
            }
        }
    }

    /**
     * Adds one MetadataRule for each entry whose value is a JSON object with a non-empty "k";
     * entries that are not objects, or that lack "k", are skipped. Example: {"r1": {"k": "a,b",
     * "v": "x"}} gives MetadataRule("r1", "x", ["a", "b"]). split keeps spaces and empty pieces,
     * so "a,,b" yields three keys. Rules are appended, so parsing the same JSON twice appends them
     * again.
     */
    fun constructRules(rules: JSONObject) {
        val keys = rules.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            val rule = rules.optJSONObject(key) ?: continue
            val k = rule.optString("k")
            val v = rule.optString("v")
            if (k.length == 0) {
                continue
            }
            val ruleSet = MetadataRule.getRules()
            // "k" holds a comma separated list of keys
            val keyList = k.split(",")
            ruleSet.add(MetadataRule(key, v, keyList))
        }
    }

    /**
     * Math.getExponent returns 1024 for infinity and NaN and at most 1023 for every other double,
     * so this is false only for those two cases.
     */
    fun isFiniteExponent(value: Double): Boolean {
        return Math.getExponent(value) <= 1023
    }

    /**
     * Returns the significand of a finite double as a Long, keeping value = result × 2^(exponent −
     * 52). For normal values the implicit bit 2^52 is added to the 52 stored fraction bits. For
     * zero and subnormals, reported with exponent -1023, the shift by one matches their true scale
     * of 2^-1074. Example: 1.0 gives 0x10000000000000, and 1.5 gives 0x18000000000000.
     */
    fun doubleToMantissaBits(value: Double): Long {
        Assertions.checkArgument("not a normal value", isFiniteExponent(value))
        val exponent: Int = Math.getExponent(value)
        val bits: Long = java.lang.Double.doubleToRawLongBits(value) and 0xFFFFFFFFFFFFFL
        // Subnormal values have no implicit leading bit
        return if (exponent == -1023) bits shl 1
        else bits or 0x10000000000000L
    }

    /**
     * Extracts the 5-bit group of index that starts at bit shift, giving a value from 0 to 31.
     * Example: index 100 (binary 1100100) with shift 5 gives 3.
     */
    fun indexSegment(index: Int, shift: Int): Int {
        return (index shr shift) and 0x1f
    }

    /**
     * True when each sample in the batch has type 2; an empty batch also gives true, because all()
     * holds on an empty list.
     */
    fun allItemsMatchKind(batch: SampleBatch): Boolean {
        @Suppress("UNCHECKED_CAST")
        val items = batch.samples as List<Sample>
        return items.all { sample -> sample.type == 2 }
    }

    /**
     * Handles a press: it updates the click count, picks a single-, double- or multi-click
     * selection mode, and, if selection can start, begins it at the press position and follows the
     * drag. The first sample of batch is read, so an empty sample list throws.
     */
    suspend fun processLocationUpdate(ch: ChannelScope, holder: Holder, state: SampleState, batch: SampleBatch) {
        val previous = state.previousSample
        @Suppress("UNCHECKED_CAST")
        val current = (batch.samples as List<Sample>)[0]

        // Count repeated clicks that are close in time and position
        state.clickCount = if (previous == null) {
            1
        } else {
            val ageMs = current.uptimeMillis - previous.uptimeMillis
            val cfg = state.viewConfiguration
            // A gap at or beyond doubleTapTimeoutMillis resets the count to 1. Within that gap,
            // the count grows only when the new press is closer than the slop. Example: presses
            // 100 ms and 3 px apart, with a 300 ms timeout and an 8 px slop, raise a count of 1 to
            // 2.
            if (ageMs >= cfg.doubleTapTimeoutMillis) {
                1
            } else {
                val slop = if (previous.type == 2) cfg.touchSlop * Motion.mouseSlopMultiplier else cfg.touchSlop
                val dist = VectorMath.length(VectorMath.subtract(previous.position, current.position))
                if (dist < slop) state.clickCount + 1 else 1
            }
        }
        // Stored before the selection check, so the next press is compared with this one even when
        // no selection starts.
        state.previousSample = current

        @Suppress("UNCHECKED_CAST")
        val first = (batch.samples as List<Sample>)[0]
        val count = state.clickCount
        val adjustment = when (count) {
            1 -> MapRequest.forSingleClick
            2 -> MapRequest.forDoubleClick
            else -> MapRequest.forMultiClick
        }
        val position = first.position
        val manager = holder.manager
        // Selection starts only when the manager is enabled, holds non-empty text and has a layout
        // result; otherwise the function returns without touching drag state.
        val started = if (manager.isEnabled()
            && manager.currentValue().annotatedText.text.length != 0
            && manager.layoutState?.layoutResult() != null
        ) {
            manager.focusRequester?.let { FocusRequester.requestFocus(it) }
            manager.dragBeginPosition = position
            manager.dragBeginOffset = -1
            manager.setSelectionActive(true)
            holder.updateSelection(manager.currentValue(), manager.dragBeginPosition, true, adjustment)
            true
        } else {
            false
        }
        if (!started) return

        // A double or multi click counts as consumed from the start, so its up event is consumed
        // even without movement; a single click needs holder.onDrag to return true first.
        var dragConsumed = adjustment != MapRequest.forSingleClick
        val shouldConsumeUp = Motion.drag(ch, first.id) { change: Sample ->
            if (holder.onDrag(change.position, adjustment)) {
                change.consume()
                dragConsumed = true
            }
        }
        // Up changes in the scope's current event are consumed only when Motion.drag returned true
        // and the drag was marked consumed.
        if (shouldConsumeUp && dragConsumed) {
            @Suppress("UNCHECKED_CAST")
            val changes = ch.node.currentEvent.samples as List<Sample>
            for (change in changes) {
                if (SampleUtils.changedToUp(change)) {
                    change.consume()
                }
            }
        }
    }

    /**
     * Waits for a long press on the first pointer of batch; if the wait yields null, it returns
     * without any observer calls. A long press that ends farther than the slop from the down
     * position is ignored without notice. Otherwise the observer gets onStart, then onDrag for
     * each change, then onStop if Motion.drag returned true or onCancel if it returned false. On
     * cancellation onCancel runs, even before onStart, and the exception is rethrown.
     */
    suspend fun collectWhileActive(ch: ChannelScope, observer: TextDragObserver, batch: SampleBatch) {
        try {
            @Suppress("UNCHECKED_CAST")
            val down = (batch.samples as List<Sample>).first()
            val longPress = Motion.awaitLongPressOrCancellation(ch, down.id) ?: return
            val position = longPress.position
            val viewConfiguration = ch.viewConfiguration
            val slop = if (down.type == 2) viewConfiguration.touchSlop * Motion.mouseSlopMultiplier else viewConfiguration.touchSlop
            // Only start dragging when the long press stayed within the slop
            if (VectorMath.length(VectorMath.subtract(down.position, position)) < slop) {
                observer.onStart(position)
                val completed = Motion.drag(ch, longPress.id) { change: Sample ->
                    observer.onDrag(change.position)
                    change.consume()
                }
                // Remaining up changes in the current event are consumed before onStop is sent.
                if (completed) {
                    @Suppress("UNCHECKED_CAST")
                    val changes = ch.node.currentEvent.samples as List<Sample>
                    for (change in changes) {
                        if (SampleUtils.changedToUp(change)) {
                            change.consume()
                        }
                    }
                    observer.onStop()
                } else {
                    observer.onCancel()
                }
            }
        } catch (th: CancellationException) {
            observer.onCancel()
            throw th
        }
    }

    /**
     * Waits on the Main pass until a batch arrives in which each sample changed to down. A batch
     * containing any other sample is dropped and the next one awaited. An empty batch is returned
     * at once, because the inner loop finds nothing to reject.
     */
    suspend fun awaitMainDispatch(ch: ChannelScope): SampleBatch {
        var batch = ch.awaitEvent(DispatchKind.Main)
        OUTER@ while (true) {
            @Suppress("UNCHECKED_CAST")
            val items = batch.samples as List<Sample>
            for (i in items.indices) {
                if (!SampleUtils.changedToDown(items[i])) {
                    batch = ch.awaitEvent(DispatchKind.Main)
                    continue@OUTER
                }
            }
            return batch
        }
    }

    /**
     * Waits on the Main pass for a batch whose flags share a bit with 0x42 and whose samples are
     * all unconsumed, pressed now and not pressed before, then returns that batch's first sample.
     * A qualifying batch with no samples would make items[0] throw.
     */
    suspend fun awaitStableLocation(ch: ChannelScope): Sample {
        var batch = ch.awaitEvent(DispatchKind.Main)
        while (true) {
            val flags = batch.flags
            if ((flags and 0x42) != 0) {
                @Suppress("UNCHECKED_CAST")
                val items = batch.samples as List<Sample>
                var allPressed = true
                for (i in items.indices) {
                    val sample = items[i]
                    if (sample.isConsumed() || sample.previousPressed || !sample.pressed) { allPressed = false; break }
                }
                if (allPressed) return items[0]
            }
            batch = ch.awaitEvent(DispatchKind.Main)
        }
    }

    /**
     * Returns a new array two elements longer, with value1 and value2 at index and index + 1,
     * elements before index unchanged and the rest shifted right by two. index must be in
     * 0..arr.size. Example: [a, b, c] at index 1 gives [a, x, y, b, c].
     */
    fun insertPair(arr: Array<Any?>, index: Int, value1: Any?, value2: Any?): Array<Any?> {
        val result = arrayOfNulls<Any>(arr.size + 2)
        arr.copyInto(result, endIndex = index)
        arr.copyInto(result, destinationOffset = index + 2, startIndex = index, endIndex = arr.size)
        result[index] = value1
        result[index + 1] = value2
        return result
    }

    /**
     * Returns a new array without the pair at index and index + 1; index must be in 0..arr.size -
     * 2. Example: [a, x, y, b] at index 1 gives [a, b].
     */
    fun removeTwoElementsAt(index: Int, arr: Array<Any?>): Array<Any?> {
        val result = arrayOfNulls<Any>(arr.size - 2)
        arr.copyInto(result, endIndex = index)
        arr.copyInto(result, destinationOffset = index, startIndex = index + 2, endIndex = arr.size)
        return result
    }

    /**
     * Returns a new array without the element at index, which must be in 0 until arr.size; arr
     * itself is only read. Example: [a, b, c] at index 1 gives [a, c].
     */
    fun removeElementAt(index: Int, arr: Array<Any?>): Array<Any?> {
        val result = arrayOfNulls<Any>(arr.size - 1)
        arr.copyInto(result, endIndex = index)
        arr.copyInto(result, destinationOffset = index, startIndex = index + 1, endIndex = arr.size)
        return result
    }
}
