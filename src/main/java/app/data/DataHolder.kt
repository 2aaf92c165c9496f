/*
 * Gives one object many unrelated roles: each constructor picks a numeric `tag` and stores one
 * `target`, and each interface method casts `target` to the type that role needs. A method
 * therefore works only on an instance whose constructor stored that type, and `build` is the one
 * method that branches on `tag` itself. The roles include Parcel writing, RecyclerView child
 * bounds, ID3 header peeking, property and function reflection visitors, spring, arc and decay
 * animation specs, stream-to-file encoding, and a cache directory whose file names come from
 * `cacheFileName`. No state is shared between roles beyond `tag` and `target`.
 */
package app.data

import android.content.Context
import android.content.res.Resources
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.util.Log
import android.util.SparseArray
import android.view.GestureDetector
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import animation.AnimationVector
import animation.ArcSegment
import animation.DecaySpec
import animation.FloatAnimations
import animation.VectorAnimationSpec
import animation.createAnimationState
import animspec.FloatVectorSpec
import appcore.AppInstance
import bytes.ParsableBytes
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import declarations.ConstructorDescriptor
import declarations.GetterDescriptor
import declarations.ModuleDescriptor
import declarations.PackageFragmentDescriptor
import declarations.PackageViewDescriptor
import declarations.PropertyDescriptor
import declarations.ReceiverParameterDescriptor
import declarations.SetterDescriptor
import declarations.TypeAliasDescriptor
import declarations.TypeParameterDescriptor
import declarations.ValueParameterDescriptor
import descriptors.ClassDescriptor
import descriptors.ClassifierDescriptor
import descriptors.DescriptorVisitor
import descriptors.FunctionDescriptor
import encoding.Encoder
import encoding.Options
import enums.IntEnums
import extractor.ExtractorInput
import facebook.FacebookSettings
import firebase.AppHolder
import firebase.Provider
import games.ResultListener
import gms.TokenSource
import gmscallback.ForwardingCallback
import graph.Neighbors
import id3.FramePredicate
import id3.Id3Decoder
import java.io.EOFException
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.launch
import loader.CacheLoader
import loader.LoaderFactory
import loader.ModelCache
import loader.ModelLoader
import loader.MultiLoaderFactory
import loader.ResourceLoader
import lookup.ClassLookup
import metadata.Metadata
import names.ClassId
import perf.Performance
import permissions.PermissionCallback
import pool.ArrayPool
import recycler.BoundsCallback
import recycler.ItemLayoutParams
import reflect.DeclarationContainer
import reflect.FunctionCallable
import reflect.MutableProperty0
import reflect.MutableProperty1
import reflect.MutableProperty2
import reflect.Property0
import reflect.Property1
import reflect.Property2
import reflect.ReflectionError
import screens.MainViewModel
import scripts.ScriptDescriptor
import scroll.ScrollScope
import snapping.AnimationResult
import snapping.ApproachAnimation
import snapping.StepCallback
import snapping.animateDecay
import spring.FloatSpringAnimations
import storage.CacheDirProvider
import store.Registry
import support.ContextHolder
import tasks.SuccessListener
import types.TypeReference
import units.PackedSize
import units.SizeType
import web.UriBuilder

/**
 * The `tag` tells which role an instance was built for. Calling a method from another role makes
 * its `as` cast throw instead of returning a value.
 */
class DataHolder : VectorAnimationSpec, OnCompleteListener<Void?>, ApproachAnimation, BoundsCallback,
    SuccessListener, PermissionCallback, DescriptorVisitor, Provider, LoaderFactory, Encoder, Neighbors {
    /**
     * Set once by every constructor and never changed afterwards; `build` reads it to choose which
     * loader to create.
     */
    @JvmField
    public val tag: Int

    /**
     * Public and mutable, so outside code can swap the object that every method casts and uses.
     */
    @JvmField
    public var target: Any? = null

    /**
     * Stores both values unchanged; `collectionInfo` uses this with tag 14, and any role whose
     * target is built elsewhere, such as `Resources` for `build` or a `Parcel` for the write
     * methods, must come through here.
     */
    constructor(target: Any?, tag: Int) {
        this.tag = tag
        this.target = target
    }

    constructor(
        originalExpression: TokenSource,
        providedExpressions: ResultListener,
    ) {
        // The listener is kept as `target`, and a `ForwardingCallback` that holds this instance
        // and 1 is passed to the token's `zzC`.
        this.tag = 16

        this.target = providedExpressions

        val callback = ForwardingCallback(this, 1)
        originalExpression.token.zzC(callback)
    }

    /**
     * The count becomes the tag and picks the target: 8 leaves it null, 12 gives `Registry(26)`,
     * 25 an empty `HashSet`, 21 a `ParsableBytes(10)`, 26 a `ModelCache(7)`, and any other count
     * an empty `SparseArray`.
     */
    constructor(count: Int) {
        this.tag = count

        when (count) {
            8 -> {}
            12 -> {
                this.target = Registry(26)
            }

            25 -> {
                val set = HashSet<Any?>()
                this.target = set
            }

            21 -> {
                // Ten bytes is exactly the header length that `peekId3Data` reads into this buffer
                // on each pass.
                this.target = ParsableBytes(10)
            }

            26 -> {
                // `build` wraps this cache in a `CacheLoader` when the tag is 26.
                this.target = ModelCache(7)
            }

            else -> {
                this.target = SparseArray<Any?>()
            }
        }
    }

    constructor(callback: DeclarationContainer) {
        // `visitFunction` and `visitProperty` pass this container to every callable and property
        // object they create.
        this.tag = 20
        this.target = callback
    }

    constructor(context: Context, onGestureListener: GestureDetector.OnGestureListener?) {
        this.tag = 11
        // Passing null as the handler makes the detector use the calling thread's looper, so this
        // must run on a thread that has one.
        val gestureDetector = GestureDetector(context, onGestureListener, null)

        target = gestureDetector
    }

    /**
     * Builds one array of arc segments per interval between consecutive times, so `expressions`
     * and `originalExpressions` need at least as many entries as `providedExpressions`, minus one
     * for the mode codes.
     */
    constructor(originalExpressions: IntArray, providedExpressions: FloatArray, expressions: Array<FloatArray>) {
        this.tag = 1
        val length = providedExpressions.size - 1
        val segments = arrayOfNulls<Array<ArcSegment?>>(length)
        // `lastMode` remembers the last direction (1 or 2) so that code 3 can flip it; codes 0, 4
        // and 5 set `mode` without touching it, and unknown codes keep the previous `mode`. For
        // codes [1, 3, 3] the modes are 1, 2, 1.
        var lastMode = 1
        var mode = 1
        var index = 0
        while (index < length) {
            when (originalExpressions[index]) {
                0 -> mode = 3
                1 -> {
                    lastMode = 1
                    mode = lastMode
                }
                2 -> {
                    lastMode = 2
                    mode = lastMode
                }
                // Alternates between the two directions used before
                3 -> {
                    lastMode = if (lastMode == 1) 2 else 1
                    mode = lastMode
                }
                4 -> mode = 4
                5 -> mode = 5
                else -> {}
            }

            val startValues: FloatArray = expressions[index]
            val next = index + 1
            val endValues: FloatArray = expressions[next]
            val startTime = providedExpressions[index]
            val endTime = providedExpressions[next]
            val size = startValues.size
            // One arc per pair of values, rounded up. Values of size 4 give 2 arcs, built from
            // indices (0,1) and (2,3) of the start and end arrays.
            val arcCount = size / 2 + size % 2
            val arcs = arrayOfNulls<ArcSegment>(arcCount)
            var i = 0
            while (i < arcCount) {
                val offset = i * 2
                arcs[i] = ArcSegment(
                    mode,
                    startTime,
                    endTime,
                    startValues[offset],
                    startValues[offset + 1],
                    endValues[offset],
                    endValues[offset + 1]
                )
                i++
            }
            segments[index] = arcs
            index = next
        }
        // The result has one fewer entry than the times array, so three times give two interval
        // arrays.
        target = segments
    }

    constructor(bundle: Bundle?, tag: String?) {
        // A null bundle is replaced by an empty one, so the URI builder always gets query
        // parameters to read.
        this.tag = 17
        var bundle: Bundle? = bundle
        val uri: Uri
        if (bundle == null) {
            bundle = Bundle()
        }
        val actionTypes = IntEnums.values(2)
        val gamingActions = ArrayList<String>(actionTypes.size)
        // Maps each action type to its dialog name: 1 to "context_choose", 2 to "join_tournament",
        // and any other value throws `NullPointerException`.
        for (actionType in actionTypes) {
            val name: String
            if (actionType != 1) {
                if (actionType != 2) {
                    throw NullPointerException()
                }
                name = "join_tournament"
            } else {
                name = "context_choose"
            }
            gamingActions.add(name)
        }
        // Dialog names from that list get a fixed host with the plain "/dialog/" path. Any other
        // name, null included, uses the dialog authority and a path prefixed with the Graph API
        // version.
        if (gamingActions.contains(tag)) {
            uri = UriBuilder.buildUri(String.format("%s", "fb.gg"), "/dialog/" + tag, bundle)
        } else {
            uri = UriBuilder.buildUri(
                UriBuilder.getDialogAuthority(),
                FacebookSettings.getGraphApiVersion() + "/dialog/" + tag,
                bundle
            )
        }
        this.target = uri
    }

    constructor(context: Context) {
        this.tag = 23
        val holder = ContextHolder(context, 2)
        this.target = holder
    }

    /**
     * A non-null `holder` picks the threshold spring variant; without one a plain float spring is
     * used. Either way the result is wrapped in `FloatVectorSpec`, which the four animation
     * methods below delegate to.
     */
    constructor(min: Float, max: Float, holder: AnimationVector?) {
        this.tag = 2

        val holderValue: FloatAnimations = if (holder != null) {
            ThresholdSpringAnimations(min, max, holder)
        } else {
            FloatSpringAnimations(min, max)
        }
        this.target = FloatVectorSpec(holderValue)
    }

    /**
     * Writes a code byte and then, in some cases, the value. A type equal to `0L` gives code 0 and
     * no float. The two other constants give codes 1 and 2, each followed by the float. Any other
     * type also writes code 0, but the float follows, since the second check only compares with
     * `0L`.
     */
    fun writePackedSize(packed: Long) {
        val type = PackedSize.type(packed)
        var code = 0
        if (!SizeType.isSame(type, 0L)) {
            if (SizeType.isSame(type, 4294967296L)) {
                code = 1
            } else if (SizeType.isSame(type, 8589934592L)) {
                code = 2
            }
        }
        writeByte2(code.toByte())
        if (!SizeType.isSame(PackedSize.type(packed), 0L)) {
            writeFloat2(PackedSize.value(packed))
        }
    }

    /**
     * Needs a target that is a `Parcel`, as does `writeFloat2`.
     */
    fun writeByte2(value: Byte) {
        (target as Parcel).writeByte(value)
    }

    override fun getChildViewAt(index: Int): View? {
        // All four bounds methods need a target of type `a_2`. Results come from its members as
        // shown, with no conversion here.
        return (target as androidx.recyclerview.widget.a_2).F(index)
    }

    override fun getContentTop(): Int {
        return (target as androidx.recyclerview.widget.a_2).paddingTop
    }

    override fun getContentBottom(): Int {
        val layoutManager = target as androidx.recyclerview.widget.a_2
        // The bottom edge is `o` minus the bottom padding, which mirrors how `getContentTop` uses
        // the top padding.
        return layoutManager.o - layoutManager.paddingBottom
    }

    /**
     * Returns the top of the child view including its top margin.
     */
    override fun getTopWithMargin(child: View): Int {
        val layoutParams = child.layoutParams as ItemLayoutParams
        // The cast's result is unused, because `P` is called on the class; the line only makes the
        // call fail when the target is not an `a_2`.
        target as androidx.recyclerview.widget.a_2
        return androidx.recyclerview.widget.a_2.P(child) - layoutParams.topMargin
    }

    override fun getBottomWithMargin(child: View): Int {
        val layoutParams = child.layoutParams as ItemLayoutParams
        // As in `getTopWithMargin`, this cast only checks the target's type. The margin is added
        // here because it lies below the child.
        target as androidx.recyclerview.widget.a_2
        return androidx.recyclerview.widget.a_2.J(child) + layoutParams.bottomMargin
    }

    fun writeFloat2(f: Float) {
        (target as Parcel).writeFloat(f)
    }

    fun removeChildAt(index: Int) {
        val recyclerView = target as RecyclerView
        val child = recyclerView.getChildAt(index)
        if (child != null) {
            // `r` runs on the child and its animation is cleared before removal. If there is no
            // child at that index, both steps are skipped but `removeViewAt` still runs.
            recyclerView.r(child)
            child.clearAnimation()
        }
        recyclerView.removeViewAt(index)
    }

    /**
     * Peeks over every ID3 tag at the start of the input and decodes only the first one. Later
     * tags are just skipped. Only the peek position moves, never the read position. Two tags whose
     * frames are 100 and 50 bytes long give a peeked length of 110 + 60 = 170.
     */
    fun peekId3Data(input: ExtractorInput, framePredicate: FramePredicate?): Metadata? {
        val scratch = target as ParsableBytes
        var metadata: Metadata? = null
        var peekedLength = 0
        while (true) {
            try {
                // An `EOFException` while reading a header ends the scan and keeps whatever was
                // already found.
                input.peekFully(scratch.data, 0, 10, false)
            } catch (e: EOFException) {
                break
            }
            scratch.setPosition(0)
            // "ID3" tag marker
            if (scratch.readUnsignedInt24() != 4801587) {
                break
            }
            // Skips the version and flag bytes; the next four bytes hold the synchsafe frame
            // length, which uses seven bits per byte.
            scratch.skipBytes(3)
            val framesLength = scratch.readSynchSafeInt()
            val tagLength = framesLength + 10
            if (metadata == null) {
                val tagData = ByteArray(tagLength)
                System.arraycopy(scratch.data, 0, tagData, 0, 10)
                input.peekFully(tagData, 10, framesLength, false)
                metadata = Id3Decoder(framePredicate).decode(tagLength, tagData)
            } else {
                input.advancePeekPosition(framesLength, false)
            }
            peekedLength += tagLength
        }
        // Moves the peek position back to the start and then past every tag seen, so the caller's
        // next peek lands on the first byte after the tags.
        input.peekPosition = 0
        input.advancePeekPosition(peekedLength, false)
        return metadata
    }

    /**
     * Constructors, getters and setters are sent here too, so every function-like declaration
     * becomes a `FunctionCallable` bound to the container. Type parameters, modules, package
     * views, type aliases, scripts, receiver and value parameters, and package fragments all give
     * null.
     */
    override fun visitFunction(
        types: FunctionDescriptor?,
        pumpkin: Any?,
    ): Any? {
        return FunctionCallable(target as DeclarationContainer, types)
    }

    override fun visitConstructor(
        descriptor: ConstructorDescriptor?,
        pumpkin: Any?,
    ): Any? {
        return visitFunction(descriptor, pumpkin)
    }

    override fun visitTypeParameter(
        descriptor: TypeParameterDescriptor?,
        pumpkin: Any?,
    ): Any? {
        return null
    }

    override fun visitModule(
        knights: ModuleDescriptor?,
        pumpkin: Any?,
    ): Any? {
        return null
    }

    override fun visitPackageView(
        missions: PackageViewDescriptor?,
        pumpkin: Any?,
    ): Any? {
        return null
    }

    override fun visitTypeAlias(
        descriptor: TypeAliasDescriptor?,
        pumpkin: Any?,
    ): Any? {
        return null
    }

    override fun visitScript(descriptor: ScriptDescriptor?, any: Any?): Any? {
        return null
    }

    override fun isInfinite(): Boolean {
        // Used only as a type check; a spring spec is never infinite here.
        target as FloatVectorSpec
        return false
    }

    override fun onSuccess() {
    }

    override fun teardown() {
    }

    /**
     * Copies the stream into the file through a 64 KiB buffer taken from the pool. It returns true
     * only if the whole copy and the close succeed. An `IOException` is logged at debug level and
     * gives false. The input stream is not closed here, and the buffer goes back to the pool in
     * every case.
     */
    override fun encode(obj: Any, target: File, options: Options): Boolean {
        val stream = obj as InputStream
        val pool = this.target as ArrayPool
        val bArr = pool.get(ByteArray::class.java, 65536) as ByteArray
        var success = false
        var output: OutputStream? = null
        try {
            output = FileOutputStream(target)
            while (true) {
                val read: Int = stream.read(bArr)
                if (read == -1) {
                    break
                }
                output.write(bArr, 0, read)
            }
            output.close()
            success = true
        } catch (e: IOException) {
            if (Log.isLoggable("StreamEncoder", 3)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e)
            }
        } finally {
            // A second `close` after a successful one, or after a failed write, has its exception
            // ignored, so cleanup never hides the result.
            if (output != null) {
                try {
                    output.close()
                } catch (e: IOException) {
                }
            }
            pool.put(bArr)
        }
        return success
    }

    /**
     * If a plain file already has the directory's name it is deleted first, so that `mkdirs` can
     * create the directory.
     */
    fun getCacheDirectory(): File {
        val provider = target as CacheDirProvider
        val fileCacheDirectory = File(provider.context.cacheDir, "lottie_network_cache")

        if (fileCacheDirectory.isFile) {
            fileCacheDirectory.delete()
        }

        if (!fileCacheDirectory.exists()) {
            fileCacheDirectory.mkdirs()
        }

        return fileCacheDirectory
    }

    fun findCachedFile(cacheKey: String,): File? {
        // Checks JSON, then ZIP, then GZIP, each under its final (non-temp) name. The first that
        // exists wins, and null means none does.
        var filesPath = File(getCacheDirectory(), cacheFileName(cacheKey, FileExtension.JSON, false))
        if (filesPath.exists()) {
            return filesPath
        }

        filesPath = File(getCacheDirectory(), cacheFileName(cacheKey, FileExtension.ZIP, false))
        if (filesPath.exists()) {
            return filesPath
        }

        filesPath = File(getCacheDirectory(), cacheFileName(cacheKey, FileExtension.GZIP, false))
        return if (filesPath.exists()) filesPath else null
    }

    /**
     * Writes the stream into a temporary cache file.
     */
    @Throws(IOException::class)
    fun writeCacheFile(cacheKey: String, stream: InputStream, extension: FileExtension,): File {
        // The temp name keeps a file that is still being written out of `findCachedFile`, which
        // looks only for final names. The input stream is closed even when writing fails.
        val file = File(getCacheDirectory(), cacheFileName(cacheKey, extension, true))

        try {
            val output: OutputStream = FileOutputStream(file)
            try {
                val buffer = ByteArray(1024)
                while (true) {
                    val lengthRead = stream.read(buffer)
                    if (lengthRead == -1) {
                        break
                    }
                    output.write(buffer, 0, lengthRead)
                }

                // Flushes before closing so buffered bytes reach the file before the caller
                // receives it.
                output.flush()
            } finally {
                output.close()
            }
        } finally {
            stream.close()
        }
        return file
    }

    override fun build(factory: MultiLoaderFactory): ModelLoader {
        // Tag 26 is the `ModelCache` set by the count constructor. Any other tag needs a
        // `Resources` target, whose loader is built on top of a Uri-to-InputStream loader from the
        // factory.
        return when (this.tag) {
            26 -> {
                CacheLoader(this.target as ModelCache, 1)
            }
            else -> {
                val uriLoader = factory.build(Uri::class.java, InputStream::class.java)

                ResourceLoader((this.target as Resources), uriLoader)
            }
        }
    }

    override fun controlNotificationByPermission(requestCode: Int, permission: String?, result: String?) {
        val viewModel = target as MainViewModel
        // Only the request code reaches the view model; the permission and result strings are
        // ignored. The call returns before `onPermissionResult` runs, since it is launched in the
        // view model's scope.
        viewModel.viewModelScope.launch {
            viewModel.onPermissionResult(requestCode)
        }
    }

    override fun visitSetter(
        descriptor: SetterDescriptor?,
        data: Any?,
    ): Any? {
        return visitFunction(descriptor, data)
    }

    override fun visitGetter(types: GetterDescriptor?, any: Any?): Any? {
        return visitFunction(types, any)
    }

    override fun visitReceiverParameter(descriptor: ReceiverParameterDescriptor?, any: Any?): Any? {
        return null
    }

    override fun visitValueParameter(descriptor: ValueParameterDescriptor?, any: Any?): Any? {
        return null
    }

    /**
     * Returns the class ids of a class's direct supertypes, in order. A supertype whose original
     * declaration is not a class, or that the lookup cannot resolve, is left out, so the list can
     * be shorter than the supertypes.
     */
    override fun getNeighbors(any: Any?): Iterable<Any?> {
        val descriptor: ClassifierDescriptor = any as ClassDescriptor
        val lookup = target as ClassLookup
        val supertypes = descriptor.typeConstructor.supertypes
        val list = ArrayList<Any?>()

        for (supertype in supertypes as Iterable<TypeReference>) {
            val classifier = supertype.constructor.declarationDescriptor
            var classId: ClassId? = null
            val original = classifier?.original
            val classDescriptor = if (original is ClassDescriptor) original else null
            if (classDescriptor != null) {
                classId = lookup.findClassId(classDescriptor)
            }
            if (classId != null) {
                list.add(classId)
            }
        }
        return list
    }

    override fun visitPackageFragment(descriptor: PackageFragmentDescriptor?, any: Any?): Any? {
        return null
    }

    override fun visitProperty(
        i_2: PropertyDescriptor,
        obj: Any?,
    ): Any? {
        // Counts the receivers to choose the property class's arity. A member extension has both a
        // dispatch and an extension receiver, so it counts 2 and gets `Property2`, or
        // `MutableProperty2` when it is a `var`.
        val receiverCount = (if (i_2.dispatchReceiver != null) 1 else 0) + (if (i_2.extensionReceiver != null) 1 else 0)
        val isVar = i_2.isVar
        val container = target as DeclarationContainer
        if (isVar) {
            when (receiverCount) {
                0 -> return MutableProperty0(container, i_2)
                1 -> return MutableProperty1(container, i_2)
                2 -> return MutableProperty2(container, i_2)
            }
        } else {
            when (receiverCount) {
                0 -> return Property0(container, i_2)
                1 -> return Property1(container, i_2)
                2 -> return Property2(container, i_2)
            }
        }
        throw ReflectionError("Unsupported property: $i_2")
    }

    override suspend fun approach(
        id: ScrollScope,
        density: Float,
        durationToCollapse: Float,
        onStep: StepCallback,
    ): AnimationResult {
        // Runs a decay from a fresh animation state made with 28, zero and `durationToCollapse`,
        // using the `DecaySpec` held as target.
        return animateDecay(
            id,
            density,
            createAnimationState(28, 0.0f, durationToCollapse),
            target as DecaySpec,
            onStep
        )
    }

    override fun durationNanos(x: AnimationVector, y: AnimationVector, size: AnimationVector): Long {
        // This method and the next three forward to the `FloatVectorSpec` built by the float
        // constructor.
        return (target as FloatVectorSpec).durationNanos(x, y, size)
    }

    override fun endVelocity(x: AnimationVector, y: AnimationVector, size: AnimationVector): AnimationVector {
        return (target as FloatVectorSpec).endVelocity(x, y, size)
    }

    override fun valueAt(duration: Long, x: AnimationVector, y: AnimationVector, size: AnimationVector): AnimationVector {
        return (target as FloatVectorSpec).valueAt(duration, x, y, size)
    }

    override fun velocityAt(duration: Long, x: AnimationVector, y: AnimationVector, size: AnimationVector): AnimationVector {
        return (target as FloatVectorSpec).velocityAt(duration, x, y, size)
    }

    override fun get(): Any {
        // The target must be an `AppHolder` whose app is an `AppInstance`; the performance
        // instance for that app is returned.
        val firebaseApp = (this.target as AppHolder).app as AppInstance
        return Performance.getInstance(firebaseApp)
    }

    override fun onComplete(task: Task<Void?>) {

        (target as CountDownLatch).countDown()
    }

    companion object {
        @JvmStatic
        fun cacheFileName(url: String, extension: FileExtension, isTemp: Boolean): String {
            var suffix = extension.extension
            if (isTemp) {
                suffix = ".temp$suffix"
            }
            var name = url.replace(Regex("\\W+"), "")
            // Long keys are replaced by their MD5 hash to keep the file name short enough
            val maxLength = 242 - suffix.length
            // With a suffix of 5 characters, any name over 237 is replaced. The hash gives 32 hex
            // characters, two per byte, since `%02x` formats a negative byte as its unsigned
            // value. If MD5 is unavailable, the name is cut to the limit instead.
            if (name.length > maxLength) {
                val digest: MessageDigest
                try {
                    digest = MessageDigest.getInstance("MD5")
                } catch (e: NoSuchAlgorithmException) {
                    name = name.substring(0, maxLength)
                    return "lottie_cache_$name$suffix"
                }
                val bytes = digest.digest(name.toByteArray(Charset.defaultCharset()))
                val builder = StringBuilder()
                for (b in bytes) {
                    builder.append(String.format("%02x", b))
                }
                name = builder.toString()
            }
            return "lottie_cache_$name$suffix"
        }

        @JvmStatic
        fun collectionInfo(rowCount: Int, columnCount: Int, selectionMode: Int): DataHolder {
            // Wraps a non-hierarchical collection info with tag 14 through the generic
            // constructor.
            return DataHolder(AccessibilityNodeInfo.CollectionInfo.obtain(rowCount, columnCount, false, selectionMode), 14)
        }
    }
}
