/*
 * Adapts one delegate object to many unrelated interfaces, with the integer kind recording which
 * delegate type a constructor stored and, in accept and createConverter, choosing the branch. Each
 * overridden method casts delegate to the type it needs, so calling a method on a holder built for
 * a different delegate fails at the cast. Constructors either take the delegate directly or build
 * it from kind. The stream methods share one InputStream delegate, the ContentInfo methods share
 * one builder that build() finishes, and the request-vector methods resume or cancel queued
 * continuations.
 */
package library.version

import accessibility.NodeInfo
import accessibility.PlatformNodeProvider
import actions.PendingAction
import android.content.ClipData
import android.content.ContentResolver
import android.content.res.AssetManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.ContentInfo
import android.view.View
import androidx.compose.ui.platform.AndroidComposeView
import androidx.profileinstaller.ProfileInstallReceiver
import animation.AnimationSpecs
import animation.FloatSpec
import animation.FloatSpringSpec
import app.chat.ui.ChatFragment
import blockstore.BlockstoreCallback
import blockstore.BlockstoreClient
import blockstore.BlockstoreService
import blockstore.BlockstoreServiceProxy
import blockstorerequest.StoreRequest
import cache.ProfileCache
import client.ServiceClient
import clientconfig.ClientConfig
import collection.LongMap
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.data.j_2
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser
import com.google.android.gms.common.api.internal.RemoteCall
import com.google.android.gms.common.f_2
import com.google.android.gms.identitycredentials.GetCredentialRequest
import com.google.android.gms.internal.auth_blockstore.zza
import com.google.android.gms.internal.auth_blockstore.zzc
import com.google.android.gms.tasks.TaskCompletionSource
import compat.ContentInfoCalls
import connection.HelperConnection
import contentinfo.PlatformContentInfo
import credentials.CredentialsCallback
import credentials.CredentialsClient
import credentials.CredentialsService
import credentials.CredentialsServiceProxy
import crypto.EngineProvider
import crypto.EngineSource
import graphics.GenericOutline
import graphics.Outline
import graphics.OutlinePath
import graphics.OutlineShape
import inject.InstanceProvider
import installer.InstallCallback
import java.io.IOException
import java.io.InputStream
import java.io.Serializable
import java.security.NoSuchAlgorithmException
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.LinkedList
import java.util.TreeMap
import java.util.concurrent.CancellationException
import java.util.concurrent.CopyOnWriteArrayList
import javax.crypto.NoSuchPaddingException
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import lifecycle.LifecycleHelper
import listener.ResultListener
import migration.Migration
import model.AssetFetcherFactory
import model.AssetLoader
import model.DepartmentItemViewHolder
import model.LoaderFactory
import model.LoaderRegistry
import model.UriFetcherFactory
import model.UriLoader
import model.ValueHolder
import modelcache.ModelCache
import options.ClientOptions
import pointer.PointerChange
import pointer.PointerData
import pointer.PointerState
import preconditions.Preconditions
import reader.ByteReader
import request.PendingRequest
import runtime.ObjectVector
import source.ValueSource
import sqlite.Connection
import sqlite.Driver
import sqlitehelper.OpenHelper
import support.InputEvent
import support.LifecycleDelegate
import unit.Density
import unit.LayoutDirectionValue
import urlmodel.UrlLoader
import viewcompat.CompatContentInfo
import viewcompat.ContentBuilder
import viewcompat.InsetsControllerApi30
import viewcompat.InsetsControllerBase

/**
 * kind is fixed at construction while delegate stays var, so the kind-only constructor can pass
 * null first and then assign the object it builds.
 */
open class ServiceHolder(
    // Single delegate field; its type depends on kind
    @JvmField var delegate: Any?,
    @JvmField val kind: Int,
) : AnimationSpecs, RemoteCall<Any, Any>, EngineSource, InstallCallback, ContentBuilder, Driver,
    InstanceProvider, OutlineShape, ValueSource, LoaderFactory, AssetFetcherFactory, UriFetcherFactory,
    ResultListener, ByteReader {

    companion object {
        // Singleton instance
        @JvmField
        @Volatile
        var instance: ServiceHolder? = null
    }

    /**
     * tag is ignored; delegate stays null and only kind is stored.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(kind: Int, tag: Boolean) : this(null as Any?, kind)

    /**
     * Kind 16; open() later asks this helper for the database.
     */
    constructor(openHelper: OpenHelper) : this(openHelper, 16)

    /**
     * Any kind not listed below gets an empty HashSet; kind 3, for example, ends up with one.
     */
    constructor(kind: Int) : this(null as Any?, kind) {
        // kind selects the backing object
        delegate = when (kind) {
            2 -> ProfileCache(5, 1.0f, false)
            5 -> ObjectVector(arrayOfNulls<PendingRequest>(16))
            7 -> LongMap(null)
            13 -> LinkedHashMap<Any?, Any?>()
            14 -> PlatformNodeProvider(this)
            15 -> CopyOnWriteArrayList<Any?>()
            21 -> ArrayDeque<Any?>()
            23 -> HashMap<Any?, Any?>()
            // createConverter's default branch expects this ModelCache.
            25 -> ModelCache(26, false)
            else -> HashSet<Any?>()
        }
    }

    constructor(view: View) : this(null as Any?, 12) {
        // API 30 and above get the newer insets controller, which also has its view field set;
        // older versions get the base controller. Either way kind is 12.
        if (Build.VERSION.SDK_INT >= 30) {
            val controller = InsetsControllerApi30(view)
            controller.view = view
            delegate = controller
        } else {
            delegate = InsetsControllerBase(view)
        }
    }

    /**
     * Kind 11: the builder from ContentInfoCalls is shared by setExtras, setLinkUri, setFlags and
     * build.
     */
    constructor(data: ClipData, source: Int) : this(ContentInfoCalls.newBuilder(data, source), 11)

    /**
     * Kind 1; the spring's third argument is fixed at 0.01f, and get() returns this one spec for
     * every index.
     */
    constructor(damping: Float, stiffness: Float) : this(FloatSpringSpec(damping, stiffness, 0.01f), 1)

    override fun setExtras(bundle: Bundle?) {
        ContentInfoCalls.setExtras(delegate as ContentInfo.Builder, bundle)
    }

    /**
     * Kind 4 sends a StoreRequest to the block store service under transaction code 2, and every
     * other kind sends a GetCredentialRequest to the credentials service under code 1. Each branch
     * writes the interface token first. The order of the request and callback writes sets the
     * parcel layout that the remote side reads, and that order differs between the two branches.
     */
    override fun accept(client: Any, source: TaskCompletionSource<Any>) {
        when (kind) {
            4 -> {
                val blockstoreClient = client as BlockstoreClient
                val request = delegate as StoreRequest
                val callback = BlockstoreCallback(source)
                val service: zza = (blockstoreClient.service as BlockstoreService) as BlockstoreServiceProxy
                val parcel = service.obtainAndWriteInterfaceToken()
                zzc.zzb(parcel, request)
                zzc.zzc(parcel, callback)
                service.transactAndReadExceptionReturnVoid(2, parcel)
            }
            else -> {
                val credentialsClient = client as CredentialsClient
                val request = delegate as GetCredentialRequest
                val callback = CredentialsCallback(source)
                val service: com.google.android.gms.internal.identity_credentials.zza =
                    (credentialsClient.service as CredentialsService) as CredentialsServiceProxy
                val parcel = service.obtainAndWriteInterfaceToken()
                com.google.android.gms.internal.identity_credentials.zzc.zzc(parcel, callback)
                com.google.android.gms.internal.identity_credentials.zzc.zzb(parcel, request)
                service.transactAndReadExceptionReturnVoid(1, parcel)
            }
        }
    }

    override fun onFinished() {}

    /**
     * Finishes the kind-11 builder and wraps the platform ContentInfo for the compat layer;
     * delegate still holds the same builder afterwards.
     */
    override fun build(): CompatContentInfo {
        return CompatContentInfo(PlatformContentInfo((delegate as ContentInfo.Builder).build()))
    }

    override fun setLinkUri(uri: Uri?) {
        ContentInfoCalls.setLinkUri(delegate as ContentInfo.Builder, uri)
    }

    override fun createOutline_Pq9zytI(
        size: Long,
        layoutDirection: LayoutDirectionValue,
        density: Density,
    ): Outline {
        // Size, direction and density are ignored; the outline always wraps the stored path.
        return GenericOutline(delegate as OutlinePath)
    }

    /**
     * Open hook whose default does nothing; findProfile, findProfileAt and handleCommand likewise
     * return null or false unless a subclass overrides them.
     */
    open fun onDiagnostic(
        id: Int,
        info: NodeInfo?,
        key: String?,
        bundle: Bundle?,
    ) {
    }

    /**
     * Each known code maps to a fixed name; code 9 and unknown codes give an empty message.
     */
    override fun onResultReceived(code: Int, data: Serializable?) {
        val message = when (code) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        // Codes 6, 7 and 8 are logged as errors with data cast to Throwable, so data must be a
        // Throwable or null for them; other codes go to the debug log. In both cases the code is
        // then passed to the receiver.
        if (code != 6 && code != 7 && code != 8) {
            Log.d("ProfileInstaller", message)
        } else {
            Log.e("ProfileInstaller", message, data as Throwable?)
        }
        (delegate as ProfileInstallReceiver).setResultCode(code)
    }

    override fun setFlags(flags: Int) {
        ContentInfoCalls.setFlags(delegate as ContentInfo.Builder, flags)
    }

    override fun createInstance(): Any {
        val config = delegate as ClientConfig
        return ServiceClient(config.source as f_2, config.options as ClientOptions)
    }

    override fun get(index: Int): FloatSpec {
        return delegate as FloatSpringSpec
    }

    @Throws(IOException::class)
    override fun getUInt16(): Int {
        // Big-endian: the shift is evaluated before the second read, so the first byte read
        // becomes the high byte. For bytes 0x01 then 0x02, 256 or 2 gives 258.
        val high = getUInt8().toInt() shl 8
        return getUInt8().toInt() or high
    }

    @Throws(IOException::class)
    override fun getUInt8(): Short {
        // read() returns 0 to 255, or -1 at end of stream; -1 becomes an end-of-file exception, so
        // callers never see it.
        val read = (delegate as InputStream).read()
        if (read == -1) {
            throw DefaultImageHeaderParser.Reader.EndOfFileException()
        }
        return read.toShort()
    }

    /**
     * fileName is ignored; the connection wraps whatever database the helper opens.
     */
    override fun open(fileName: String): Connection {
        return HelperConnection((delegate as OpenHelper).openDatabase())
    }

    override fun buildAssetFetcher(manager: AssetManager, path: String): DataFetcher<*> {
        // Ignores delegate; only the arguments shape the fetcher.
        return j_2(manager, path, 0)
    }

    @Suppress("UNCHECKED_CAST")
    open fun addMissingProjections(migration: Migration) {
        // Migrations are indexed by start version, then by end version in a TreeMap that keeps
        // ascending order. Adding 1→2 creates table[1] = {2: migration}; adding another 1→2 logs a
        // warning and replaces the first.
        val table = delegate as LinkedHashMap<Int, TreeMap<Int, Migration>>
        val key = migration.startVersion
        var inner = table[key]
        if (inner == null) {
            inner = TreeMap()
            table[key] = inner
        }
        val nested = inner
        val endVersion = migration.endVersion
        if (nested.containsKey(endVersion)) {
            Log.w("ROOM", "Overriding migration ${nested[endVersion]} with " + migration)
        }
        nested[endVersion] = migration
    }

    open fun cancelAll(cause: CancellationException) {
        val requests = delegate as ObjectVector
        val size = requests.size
        // The continuations are copied out first, so cancelling cannot disturb the loop. After
        // cancelling, requests is expected to be empty, and any entry left raises an illegal-state
        // error.
        val continuations = Array<CancellableContinuation<Unit>>(size) {
            (requests.content[it] as PendingRequest).continuation
        }
        for (i in 0 until size) {
            continuations[i].cancel(cause)
        }
        if (requests.size == 0) {
            return
        }
        Preconditions.throwIllegalState("uncancelled requests present")
    }

    open fun findProfile(id: Int): NodeInfo? {
        return null
    }

    override fun onCompressedProfile() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    open fun findProfileAt(focus: Int): NodeInfo? {
        return null
    }

    override fun buildUriFetcher(uri: Uri): DataFetcher<*> {
        return com.bumptech.glide.load.data.a_2(delegate as ContentResolver, uri, 1)
    }

    override fun onSuccess() {}

    override fun createConverter(registry: LoaderRegistry): DepartmentItemViewHolder {
        // Kind 22 builds an asset loader from the AssetManager delegate, kind 24 builds a URI
        // loader given this holder, and every other kind builds a URL loader over the ModelCache
        // delegate that kind 25 creates.
        return when (kind) {
            22 -> AssetLoader(0, delegate as AssetManager, this)
            24 -> UriLoader(this)
            else -> UrlLoader(delegate as ModelCache)
        }
    }

    open fun attachDelegate(lifecycleDelegate: LifecycleDelegate) {
        // Replays the queued actions in queue order once the delegate is attached, then empties
        // the queue and drops the saved state, so each action runs once.
        val helper = delegate as LifecycleHelper
        helper.delegate = lifecycleDelegate
        val iterator = (helper.pendingActions as LinkedList<*>).iterator()
        while (iterator.hasNext()) {
            (iterator.next() as PendingAction).run()
        }
        (helper.pendingActions as LinkedList<*>).clear()
        helper.savedState = null
    }

    open fun handleCommand(
        id: Int,
        action: Int,
        bundle: Bundle?,
    ): Boolean {
        return false
    }

    @Throws(IOException::class)
    override fun read(buffer: ByteArray, byteCount: Int): Int {
        // Keeps reading until byteCount bytes are filled or the stream ends, so a short read does
        // not stop early. If byteCount is 10 and the stream yields 4 bytes and then -1, it returns
        // 4. The end-of-file exception comes only when nothing was read and the stream had ended;
        // a byteCount of 0 returns 0 without reading.
        var total = 0
        var lastRead = 0
        while (total < byteCount) {
            lastRead = (delegate as InputStream).read(buffer, total, byteCount - total)
            if (lastRead == -1) {
                break
            }
            total += lastRead
        }
        if (total == 0 && lastRead == -1) {
            throw DefaultImageHeaderParser.Reader.EndOfFileException()
        }
        return total
    }

    open fun convertEvents(event: InputEvent, view: AndroidComposeView): com.bumptech.glide.manager.l {
        // delegate is a LongMap of per-pointer state from earlier events, keyed by pointer id,
        // which this method both reads and updates.
        val pointers = event.pointers as ArrayList<*>
        val size = pointers.size
        val changes = LongMap(size)
        val count = pointers.size
        for (i in 0 until count) {
            val data = pointers[i] as PointerData
            val id = data.id
            val previousStates = delegate as LongMap
            val previous = previousStates.get(id) as PointerState?
            val previousUptime: Long
            val previousDown: Boolean
            val previousPosition: Long
            // A pointer seen for the first time reports itself as its own previous sample, with
            // previous down false. A known pointer uses its stored uptime and down flag, and its
            // stored screen position passed through view.F.
            if (previous == null) {
                previousUptime = data.uptime
                previousPosition = data.position
                previousDown = false
            } else {
                previousPosition = view.F(previous.positionOnScreen)
                previousUptime = previous.uptime
                previousDown = previous.down
            }
            changes.put(
                data.id,
                PointerChange(
                    data.id,
                    data.uptime,
                    data.position,
                    data.down,
                    data.pressure,
                    previousUptime,
                    previousPosition,
                    previousDown,
                    data.type,
                    data.historical,
                    data.scrollDelta,
                    data.originalEventPosition,
                ),
            )
            // Only pointers still down are remembered; a lifted pointer's entry is removed, so a
            // later press with the same id starts fresh.
            if (data.down) {
                previousStates.put(data.id, PointerState(data.uptime, data.positionOnScreen, data.down))
            } else {
                previousStates.remove(data.id)
            }
        }
        return com.bumptech.glide.manager.l(changes, event)
    }

    @Throws(IOException::class)
    override fun skip(total: Long): Long {
        // A negative count skips nothing.
        if (total < 0L) {
            return 0L
        }
        var remaining = total
        // skip() may return 0 before the end of the stream, so one byte is read instead, and -1
        // from that read stops the loop. With total 5, skip returning 3 brings remaining to 2, and
        // a later skip of 0 followed by a one-byte read brings it to 1. If the stream then ends,
        // the method returns 4.
        while (remaining > 0L) {
            val stream = delegate as InputStream
            val skipped = stream.skip(remaining)
            if (skipped > 0L) {
                remaining -= skipped
                continue
            }
            if (stream.read() == -1) {
                break
            }
            remaining -= 1L
        }
        return total - remaining
    }

    open fun resumeAll() {
        val requests = delegate as ObjectVector
        // Resumes each queued continuation in order, then empties the vector so a later call does
        // not resume them again.
        for (i in 0 until requests.size) {
            (requests.content[i] as PendingRequest).continuation.resume(Unit)
        }
        requests.clear()
    }

    @Throws(NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    override fun getCipher(algorithm: String): Any? {
        // Passes null as the second argument; the declared algorithm and padding exceptions
        // propagate to the caller.
        return (delegate as EngineProvider).getInstance(algorithm, null)
    }

    override fun onErrorResponse(code: Int, message: String, details: String) {
        // details is dropped; only message and code reach the fragment.
        ChatFragment.handleConversationError(delegate as ChatFragment, message, code)
    }

    override fun supply(): Any? {
        return (delegate as ValueHolder).value
    }
}
