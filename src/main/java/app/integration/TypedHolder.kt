/*
 * Bundles many small adapters into one class: each instance stores a type code and a single value,
 * and every interface method casts value to what it needs. Only the methods that match the
 * constructor used may be called; the others fail with a ClassCastException. Constructors fix the
 * pairing, such as a ContentInfo for the content getters, a NodeSet for add and remove, a
 * LayoutManager or RecyclerView for layout and animation callbacks, an 8-byte buffer for cache key
 * updates, and a PreparedQuery for SQL binding. Methods that serve several roles, such as accept,
 * build and toString, branch on type.
 */
package app.integration

import android.app.Application
import android.content.ClipData
import android.content.ContentResolver
import android.content.Context
import android.content.res.AssetFileDescriptor
import android.content.res.AssetManager
import android.content.res.Resources
import android.net.Uri
import android.util.Log
import android.view.ContentInfo
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.compose.runtime.collection.MutableVector
import androidx.core.util.Pools.Pool
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.media3.common.Format as TrackFormat
import androidx.media3.common.MimeTypes as MimeTypeUtil
import androidx.media3.common.TrackGroup as TrackSet
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.RendererCapabilities as Capabilities
import androidx.media3.exoplayer.source.TrackGroupArray as TrackSetArray
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ItemAnimator.ItemHolderInfo as ItemBounds
import androidx.recyclerview.widget.RecyclerView.LayoutManager
import androidx.recyclerview.widget.RecyclerView.LayoutParams as RecyclerLayoutParams
import androidx.recyclerview.widget.RecyclerView.ViewHolder as ItemHolder

import app.common.RecaptchaTokenTask
import app.content.ContentInfoSource
import app.crypto.ProviderEngine
import app.crypto.ProviderPolicy
import app.database.PreparedQuery
import app.engine.JobListener
import app.engine.LoadJob
import app.fido.TaskCallback
import app.jobs.LoadJobFactory
import app.lookup.CountedValue
import app.lookup.IndexedLookup
import app.lookup.LookupValue
import app.media.LoadRequestCallback
import app.media.LoadableSource
import app.network.ResultCallback2
import app.nodes.NodeComparators
import app.nodes.NodeSet
import app.nodes.TreeNode
import app.options.ClientOptions
import app.playback.MergedPeriod
import app.preferences.PreferencesRepository
import app.recycler.BoundsCallback
import app.sqlite.BindableQuery
import androidx.sqlite.db.SupportSQLiteProgram as StatementBinder
import app.tasks.ApplyResultTask
import androidx.emoji2.viewsintegration.EmojiTextViewHelper as TextViewHelper

import com.bumptech.glide.load.Option.CacheKeyUpdater
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.data.StreamAssetPathFetcher
import com.bumptech.glide.load.data.StreamLocalUriFetcher
import com.bumptech.glide.load.engine.executor.GlideExecutor as TaskExecutor
import com.bumptech.glide.load.model.AssetUriLoader
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.load.model.ResourceLoader
import com.bumptech.glide.load.model.UriLoader
import com.bumptech.glide.util.pool.FactoryPools
import com.google.android.gms.auth.api.signin.internal.Storage as SignInStorage
import com.google.android.gms.common.api.internal.RemoteCall
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.common.internal.TelemetryData
import com.google.android.gms.common.internal.service.zai
import com.google.android.gms.common.internal.service.zap
import com.google.android.gms.fido.fido2.Fido2ApiClient as FidoClient
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialRequestOptions as FidoRequestOptions
import com.google.android.gms.internal.fido.zzp
import com.google.android.gms.internal.fido.zzs
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.obtarix.routemap.ui.settings.SettingsViewModel

import java.io.InputStream
import java.nio.Buffer
import java.nio.ByteBuffer
import java.security.GeneralSecurityException
import java.security.MessageDigest
import java.security.Provider
import java.security.Security
import java.util.ArrayList

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch


/**
 * Holds a single [value] whose meaning, and the interface methods that apply to it, depend on [type].
 */
class TypedHolder private constructor(val type: Int, var value: Any?) : IndexedLookup, LoadRequestCallback,
    FactoryPools.Factory<Any>, ProviderPolicy, RemoteCall<Any, Any>, BoundsCallback, ContentInfoSource, BindableQuery,
    ModelLoaderFactory<Any, Any>, AssetUriLoader.AssetFetcherFactory<InputStream>,
    UriLoader.LocalUriFetcherFactory<InputStream>, CacheKeyUpdater<Any>, Continuation<Any?, Any?>,
    javax.inject.Provider<Any?>, ResultCallback2 {

    /**
     * The options pass through Preconditions.checkNotNull, so a null argument fails here rather
     * than on later use.
     */
    constructor(options: ClientOptions) : this(27, Preconditions.checkNotNull(options))

    constructor(value: Any?, type: Int) : this(type, value)
    /**
     * Type codes not listed here get a CountedValue(3); types 22 and 24 start with no value.
     */
    constructor(type: Int) : this(type, null) {
        this.value = when (type) {
            12 -> MutableVector<Any>(16)
            13 -> NodeSet(NodeComparators.BY_DEPTH)
            22, 24 -> null
            // Long.SIZE / Byte.SIZE is 64 / 8, so the buffer holds exactly one long for update.
            23 -> ByteBuffer.allocate(java.lang.Long.SIZE / java.lang.Byte.SIZE)
            else -> CountedValue(3)
        }
    }

    /**
     * Holds the sign-in storage for the context; clearPreferences later casts value back to it.
     */
    constructor(context: Context) : this(0, null) {
        val storage = SignInStorage.getInstance(context)
        this.value = storage
        // Reads the options saved with the default account; unreadable options count as none.
        storage.savedDefaultGoogleSignInOptions
    }

    /**
     * The client argument is not kept; only the request is stored, for the FIDO branch of accept.
     */
    constructor(client: FidoClient, request: FidoRequestOptions) : this(18, request)

    /**
     * The preferences come from the application context, so no activity is retained.
     */
    constructor(application: Application) : this(7, null) {
        this.value = application.applicationContext.getSharedPreferences("com.tiktok.sdk.keystore", 0)
    }

    constructor(group: ViewGroup) : this(3, group.overlay)

    constructor(view: TextView) : this(29, TextViewHelper(view))

    constructor(info: ContentInfo) : this(10, info)

    /**
     * The value must be a provider of a preferences DataStore, and each call wraps the store in a
     * new PreferencesRepository.
     */
    override fun get(): Any? {
        @Suppress("UNCHECKED_CAST")
        val store = (value as javax.inject.Provider<*>).get() as DataStore<Preferences>
        return PreferencesRepository(store)
    }

    /**
     * The index is ignored, so every position yields the same held value.
     */
    override fun get(index: Int): LookupValue {
        return value as LookupValue
    }

    /**
     * Forwards the request with the merged period itself as the source, so the listener sees one
     * source and never the individual child.
     */
    override fun onLoadRequested(source: LoadableSource) {
        val period = value as MergedPeriod
        period.callback.onLoadRequested(period)
    }

    /**
     * Type 6 sends the held telemetry data and completes the task at once with null. Any other
     * type starts a FIDO request and leaves completion to TaskCallback, which runs when the
     * service answers.
     */
    override fun accept(client: Any, completionSource: Any) {
        when (type) {
            6 -> {
                val telemetryClient = client as zap
                @Suppress("UNCHECKED_CAST")
                val taskCompletionSource = completionSource as TaskCompletionSource<Any?>
                val service = telemetryClient.service as zai
                service.zae(value as TelemetryData)
                taskCompletionSource.setResult(null)
            }
            else -> {
                val fidoClient = client as zzp
                @Suppress("UNCHECKED_CAST")
                val taskCompletionSource = completionSource as TaskCompletionSource<Any?>
                val callback = TaskCallback(taskCompletionSource)
                (fidoClient.service as zzs).zzd(callback, value as FidoRequestOptions)
            }
        }
    }

    /**
     * Only attached nodes may enter the depth-ordered set; any other node throws before the set is
     * touched.
     */
    fun add(node: TreeNode) {
        if (!node.isAttached()) {
            throw IllegalStateException("DepthSortedSet.add called on an unattached node")
        }
        (value as NodeSet).add(node)
    }

    override fun getSource(): Int {
        return (value as ContentInfo).source
    }

    override fun getClip(): ClipData {
        return (value as ContentInfo).clip
    }

    /**
     * Feeds the caller's bytes into the digest, then the long key as 8 bytes in the buffer's byte
     * order.
     */
    override fun update(bArr: ByteArray, key: Any, messageDigest: MessageDigest) {
        val id = key as Long
        messageDigest.update(bArr)
        // Every call on this instance shares one buffer, so the lock stops one call's rewind and
        // write from interleaving with another's.
        synchronized(value as ByteBuffer) {
            (value as Buffer).position(0)
            messageDigest.update((value as ByteBuffer).putLong(id).array())
        }
    }

    /**
     * Each call builds a fresh LoadJob from the factory's executors, listeners and pool, so those
     * factory fields must be set first.
     */
    override fun create(): Any {
        val factory = value as LoadJobFactory
        return LoadJob(
            factory.sourceExecutor as TaskExecutor,
            factory.diskCacheExecutor as TaskExecutor,
            factory.sourceUnlimitedExecutor as TaskExecutor,
            factory.animationExecutor as TaskExecutor,
            factory.jobListener as JobListener,
            factory.resourceListener as JobListener,
            factory.pool as Pool<*>
        )
    }

    /**
     * The start edge takes in the item decoration and the left margin; e.g. a decorated left of 40
     * with margin 8 gives 32.
     */
    override fun getChildStart(view: View): Int {
        val layoutParams = view.layoutParams as RecyclerLayoutParams
        return (value as LayoutManager).getDecoratedLeft(view) - layoutParams.leftMargin
    }

    /**
     * The end edge adds the right margin to the decorated right; e.g. 200 with margin 8 gives 208.
     */
    override fun getChildEnd(view: View): Int {
        val layoutParams = view.layoutParams as RecyclerLayoutParams
        return (value as LayoutManager).getDecoratedRight(view) + layoutParams.rightMargin
    }

    /**
     * Serves as the fetcher factory for the asset loader that build creates for type 19.
     */
    override fun buildFetcher(manager: AssetManager, path: String): DataFetcher<InputStream> {
        return StreamAssetPathFetcher(manager, path)
    }

    override fun getFlags(): Int {
        return (value as ContentInfo).flags
    }

    /**
     * Binding indices start at 1, so slot 0 of the arrays is never read. Each type code picks the
     * array that supplies slot i, and a code outside 1 to 5 leaves that slot unbound.
     */
    override fun bindTo(binder: StatementBinder) {
        val query = value as PreparedQuery
        for (i in 1 until query.bindingTypes.size) {
            when (query.bindingTypes[i]) {
                1 -> binder.bindLong(i, query.longBindings[i])
                2 -> binder.bindDouble(i, query.doubleBindings[i])
                // String and blob slots must be non-null when their code selects them, or the
                // assertion throws.
                3 -> binder.bindString(i, query.stringBindings[i]!!)
                4 -> binder.bindBlob(i, query.blobBindings[i]!!)
                5 -> binder.bindNull(i)
            }
        }
    }

    override fun getContentInfo(): ContentInfo {
        return value as ContentInfo
    }

    override fun getParentStart(): Int {
        return (value as LayoutManager).getPaddingLeft()
    }

    /**
     * The end edge is the width less the right padding; e.g. width 1080 with padding 16 gives
     * 1064.
     */
    override fun getParentEnd(): Int {
        val layoutManager = value as LayoutManager
        return layoutManager.width - layoutManager.paddingRight
    }

    /**
     * Used by the UriLoader that build returns in its default branch; value must then be a
     * ContentResolver.
     */
    override fun build(uri: Uri): DataFetcher<InputStream> {
        return StreamLocalUriFetcher(value as ContentResolver, uri)
    }

    /**
     * The result is applied on the main thread within the view model's scope, so it is cancelled
     * along with that scope.
     */
    override fun onSuccess(result: Any?) {
        val viewModel = value as SettingsViewModel
        viewModel.uiScope.launch(Dispatchers.Main, block = ApplyResultTask(result, viewModel, null))
    }

    // A failed request is recorded for crash reporting; there is nothing to hand on.
    override fun onError(str: String?) {
        FirebaseCrashlytics.getInstance().recordException(Exception(str))
    }

    /**
     * Type 19 serves assets through buildFetcher. Type 20 resolves resource ids through the
     * registry's loader from Uri to AssetFileDescriptor. Any other type serves URIs through
     * build(uri).
     */
    @Suppress("UNCHECKED_CAST")
    override fun build(registry: MultiModelLoaderFactory): ModelLoader<Any, Any> {
        return when (type) {
            19 -> AssetUriLoader(value as AssetManager, this)
            20 -> {
                val uriSource = registry.build(Uri::class.java, AssetFileDescriptor::class.java)
                ResourceLoader(value as Resources, uriSource)
            }
            else -> UriLoader(this)
        } as ModelLoader<Any, Any>
    }

    /**
     * Holds nothing to release.
     */
    override fun teardown() {
    }

    /**
     * Runs once per child, and only the call that brings pendingChildCount to zero goes on. E.g.
     * with 3 children, the first two calls just leave 2 and then 1, and the third builds the
     * merged track list.
     */
    fun onPeriodPrepared() {
        val period = value as MergedPeriod
        val remaining = period.pendingChildCount - 1
        period.pendingChildCount = remaining
        if (remaining > 0) {
            return
        }
        // A first pass sums the group counts to size the array; e.g. children with 2 and 3 groups
        // give 5 slots.
        var total = 0
        for (child in period.children) {
            child.ensurePrepared()
            total += child.trackGroups.length
        }
        val trackSets = arrayOfNulls<TrackSet>(total)
        var index = 0
        // The second pass copies groups in child order, so in that example the merged index runs
        // from 0 to 4 across both children.
        for (child in period.children) {
            child.ensurePrepared()
            val count = child.trackGroups.length
            var groupIndex = 0
            while (groupIndex < count) {
                child.ensurePrepared()
                trackSets[index] = child.trackGroups.get(groupIndex)
                groupIndex++
                index++
            }
        }
        // requireNoNulls throws if any slot was left unfilled.
        period.trackGroups = TrackSetArray(*trackSets.requireNoNulls())
        period.callback.onPrepared(period)
    }

    /**
     * The holder is kept from being recycled while it animates, and animations run on the next
     * frame only when the animator asks for a pass.
     */
    fun processAppeared(holder: ItemHolder, preInfo: ItemBounds?, postInfo: ItemBounds) {
        val recyclerView = value as RecyclerView
        holder.setIsRecyclable(false)
        val animator = recyclerView.itemAnimator as RecyclerView.ItemAnimator
        // The animator moves the view from its old bounds, or fades it in when it is new.
        val needsRun = animator.animateAppearance(holder, preInfo, postInfo)
        if (needsRun) {
            recyclerView.postOnAnimation { animator.runPendingAnimations() }
        }
    }

    /**
     * Mirrors processAppeared for views that leave the layout.
     */
    fun processDisappeared(holder: ItemHolder, preInfo: ItemBounds, postInfo: ItemBounds?) {
        val recyclerView = value as RecyclerView
        holder.setIsRecyclable(false)
        val animator = recyclerView.itemAnimator as RecyclerView.ItemAnimator
        // The animator moves the view to its new bounds, or removes it when it has none.
        val needsRun = animator.animateDisappearance(holder, preInfo, postInfo)
        if (needsRun) {
            recyclerView.postOnAnimation { animator.runPendingAnimations() }
        }
    }

    /**
     * Acts as the continuation of the token task; on success its string result becomes the
     * request's token.
     */
    override fun then(task: Task<Any?>): Any? {
        val successful = task.isSuccessful
        val request = value as RecaptchaTokenTask
        return if (!successful) {
            val exception = task.exception
            Preconditions.checkNotNull(exception)
            Log.e(
                "RecaptchaCallWrapper",
                "Failed to get Recaptcha token, error - " + exception!!.message + "\n\n Failing open with a fake token."
            )
            request.withToken("NO_RECAPTCHA")
        } else {
            request.withToken(task.result as String)
        }
    }

    /**
     * Types 13 and 10 describe their held value, and the others use the default object
     * description.
     */
    override fun toString(): String {
        return when (type) {
            13 -> (value as NodeSet).toString()
            10 -> "ContentInfoCompat{" + (value as ContentInfo) + "}"
            else -> {
                super.toString()
            }
        }
    }

    /**
     * Tries whichever of three fixed provider names are installed, in order, and returns the first
     * engine that the held ProviderEngine creates. The first failure becomes the cause of the
     * final exception; when no provider is installed, that exception carries a null cause.
     */
    @Throws(GeneralSecurityException::class)
    override fun getEngine(s: String): Any {
        var securityException: Exception? = null
        val providerNames = arrayOf("GmsCore_OpenSSL", "AndroidOpenSSL", "Conscrypt")
        val arrayList = ArrayList<Provider>()
        var index = 0
        while (index < 3) {
            val provider = Security.getProvider(providerNames[index])
            if (provider != null) {
                arrayList.add(provider)
            }
            index++
        }
        for (provider in arrayList) {
            try {
                return (value as ProviderEngine).create(s, provider)
            } catch (e: Exception) {
                if (securityException == null) {
                    securityException = e
                }
            }
        }
        throw GeneralSecurityException("No good Provider found.", securityException)
    }

    /**
     * Keeps the same attached-node rule as add and returns whether the node was in the set.
     */
    fun remove(node: TreeNode): Boolean {
        if (!node.isAttached()) {
            throw IllegalStateException("DepthSortedSet.remove called on an unattached node")
        }
        return (value as NodeSet).remove(node)
    }

    override fun getSql(): String {
        return (value as PreparedQuery).sql
    }

    /**
     * Non-image formats score 0, listed image types 4, and other images 1. AVIF needs SDK 34 and
     * HEIC or HEIF need SDK 26, so AVIF on SDK 33 leaves the when and scores 1.
     */
    fun getFormatSupport(format: TrackFormat): Int {
        val mimeType = format.sampleMimeType
        if (mimeType != null && MimeTypeUtil.isImage(mimeType)) {
            val sdkInt = Util.SDK_INT
            when (mimeType) {
                "image/avif" -> if (sdkInt >= 34) {
                    return Capabilities.create(4, 0, 0, 0)
                }
                "image/heic", "image/heif" -> if (sdkInt >= 26) {
                    return Capabilities.create(4, 0, 0, 0)
                }
                "image/jpeg", "image/webp", "image/bmp", "image/png" -> return Capabilities.create(4, 0, 0, 0)
            }
            return Capabilities.create(1, 0, 0, 0)
        }
        return Capabilities.create(0, 0, 0, 0)
    }

    /**
     * The assertion makes a missing child at i throw instead of returning null.
     */
    override fun getChildAt(i: Int): View {
        return (value as LayoutManager).getChildAt(i)!!
    }

    companion object {
        /**
         * Holds the shared instance that getInstance builds.
         */
        var instance: TypedHolder? = null

        /**
         * The first call builds the holder from the application context, so it holds sign-in
         * storage; later calls return that same holder whatever context is passed.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): TypedHolder {
            val app = context.applicationContext
            var holder: TypedHolder? = null
            synchronized(TypedHolder::class.java) {
                holder = instance
                if (holder == null) {
                    holder = TypedHolder(app)
                    instance = holder
                }
            }
            return holder!!
        }
    }

    /**
     * Valid only on instances that hold sign-in storage, such as the one getInstance returns.
     */
    @Synchronized
    fun clearPreferences() {
        // Storage clears its preferences under its own lock.
        (value as SignInStorage).clear()
    }
}
