package app.integration

import android.app.Application
import android.content.ClipData
import android.content.ContentResolver
import android.content.Context
import android.content.res.AssetFileDescriptor
import android.content.res.AssetManager
import android.content.res.Resources
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.view.ContentInfo
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.datastore.core.DataStore
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.a_2

import app.callbacks.SuccessListener
import app.cachekeys.CacheKeyUpdater
import app.checks.InternalChecks
import app.collections.ObjectVector
import app.common.RecaptchaTokenTask
import app.content.ContentInfoSource
import app.crash.CrashReporter
import app.creation.ObjectFactory
import app.crypto.ProviderEngine
import app.crypto.ProviderPolicy
import app.database.PreparedQuery
import app.di.InstanceFactory
import app.engine.JobListener
import app.engine.LoadJob
import app.executors.TaskExecutor
import app.fido.FidoClient
import app.fido.TaskCallback
import app.fidodata.FidoRequestOptions
import app.geometry.ItemBounds
import app.inject.ValueProvider
import app.items.ItemSlot
import app.jobs.LoadJobFactory
import app.loaders.AssetFetcherFactory
import app.loaders.AssetModelSource
import app.loaders.LoaderFactory
import app.loaders.LoaderRegistry
import app.loaders.ModelSource
import app.loaders.UriFetcherFactory
import app.loaders.UriModelSource
import app.lookup.CountedValue
import app.lookup.IndexedLookup
import app.lookup.LookupValue
import app.media.LoadRequestCallback
import app.media.LoadableSource
import app.media.TrackSetArray
import app.mediaformat.MimeTypeUtil
import app.mediaformat.TrackFormat
import app.mediaformat.TrackSet
import app.nodes.NodeComparators
import app.nodes.NodeSet
import app.nodes.TreeNode
import app.options.ClientOptions
import app.platform.DeviceInfo
import app.playback.MergedPeriod
import app.pools.Pool
import app.preferences.PreferencesRepository
import app.recycler.BoundsCallback
import app.recycler.ItemHolder
import app.recycler.ItemMoveAnimator
import app.recycler.RecyclerLayoutParams
import app.render.Capabilities
import app.reporting.ErrorSink
import app.sqlite.BindableQuery
import app.sqlite.StatementBinder
import app.tasks.ApplyResultTask
import app.telemetry.TelemetryClient
import app.telemetry.TelemetryService
import app.textview.TextViewHelper

import com.bumptech.glide.load.data.e_2
import com.bumptech.glide.load.data.j_2
import com.bumptech.glide.load.data.m
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.internal.RemoteCall
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.common.internal.w_2
import com.google.android.gms.internal.base.zaa
import com.google.android.gms.internal.base.zac
import com.google.android.gms.internal.fido.zzp
import com.google.android.gms.internal.fido.zzs
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.obtarix.routemap.ui.settings.SettingsViewModel

import java.nio.Buffer
import java.nio.ByteBuffer
import java.security.GeneralSecurityException
import java.security.MessageDigest
import java.security.Provider
import java.security.Security
import java.util.ArrayList
import java.util.concurrent.locks.ReentrantLock

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.json.JSONException

/**
 * Holds a single [value] whose meaning, and the interface methods that apply to it, depend on [type].
 */
class TypedHolder private constructor(val type: Int, var value: Any?) : IndexedLookup, LoadRequestCallback,
    ObjectFactory, ProviderPolicy, RemoteCall<Any?, Any?>, BoundsCallback, ContentInfoSource, BindableQuery,
    ErrorSink, LoaderFactory, AssetFetcherFactory, UriFetcherFactory, CacheKeyUpdater, Continuation<Any?, Any?>,
    InstanceFactory, SuccessListener {

    constructor(options: ClientOptions) : this(27, Preconditions.checkNotNull(options))

    constructor(value: Any?, type: Int) : this(type, value)
    constructor(type: Int) : this(type, null) {
        this.value = when (type) {
            12 -> ObjectVector(arrayOfNulls<ItemSlot>(16))
            13 -> NodeSet(NodeComparators.BY_DEPTH)
            22, 24 -> null
            23 -> ByteBuffer.allocate(java.lang.Long.SIZE / java.lang.Byte.SIZE)
            else -> CountedValue(3)
        }
    }

    constructor(context: Context) : this(0, null) {
        val storage = SignInStorage.getInstance(context)
        this.value = storage
        storage.initialize()
        val string = storage.getString("defaultGoogleSignInAccount")
        if (!TextUtils.isEmpty(string)) {
            val options = storage.getString(SignInStorage.buildKey("googleSignInOptions", string)) ?: return
            try {
                GoogleSignInOptions.d(options)
            } catch (ignored: JSONException) {
                // ignored
            }

        }
    }

    constructor(client: FidoClient, request: FidoRequestOptions) : this(18, request)

    constructor(application: Application) : this(7, null) {
        this.value = application.applicationContext.getSharedPreferences("com.tiktok.sdk.keystore", 0)
    }

    constructor(group: ViewGroup) : this(3, group.overlay)

    constructor(view: TextView) : this(29, TextViewHelper(view))

    constructor(info: ContentInfo) : this(10, info)

    override fun get(): Any? {
        val store = (value as ValueProvider).get() as DataStore<*>
        return PreferencesRepository(store)
    }

    override fun get(index: Int): LookupValue {
        return value as LookupValue
    }

    override fun onLoadRequested(source: LoadableSource) {
        val period = value as MergedPeriod
        period.callback.onLoadRequested(period)
    }

    override fun accept(client: Any?, completionSource: Any?) {
        when (type) {
            6 -> {
                val telemetryClient = client as TelemetryClient
                val taskCompletionSource = completionSource as TaskCompletionSource<Any?>
                val service: zaa = telemetryClient.service as TelemetryService
                val parcel = service.zaa()
                zac.zac(parcel, value as w_2)
                service.zad(1, parcel)
                taskCompletionSource.setResult(null)
            }
            else -> {
                val fidoClient = client as zzp
                val taskCompletionSource = completionSource as TaskCompletionSource<Any?>
                val callback = TaskCallback(taskCompletionSource)
                (fidoClient.service as zzs).zzc(callback, value as FidoRequestOptions)
            }
        }
    }

    fun add(node: TreeNode) {
        if (!node.isAttached()) {
            InternalChecks.fail("DepthSortedSet.add called on an unattached node")
        }
        (value as NodeSet).add(node)
    }

    override fun getSource(): Int {
        return (value as ContentInfo).source
    }

    override fun getClip(): ClipData {
        return (value as ContentInfo).clip
    }

    override fun update(bArr: ByteArray, key: Any?, messageDigest: MessageDigest) {
        val id = key as Long
        messageDigest.update(bArr)
        synchronized(value as ByteBuffer) {
            (value as Buffer).position(0)
            messageDigest.update((value as ByteBuffer).putLong(id).array())
        }
    }

    override fun create(): Any {
        val defaultFactory = LoadJob.DEFAULT_FACTORY
        val factory = value as LoadJobFactory
        return LoadJob(
            factory.sourceExecutor as TaskExecutor,
            factory.diskCacheExecutor as TaskExecutor,
            factory.sourceUnlimitedExecutor as TaskExecutor,
            factory.animationExecutor as TaskExecutor,
            factory.jobListener as JobListener,
            factory.resourceListener as JobListener,
            factory.pool as Pool
        )
    }

    override fun getChildStart(view: View): Int {
        val layoutParams = view.layoutParams as RecyclerLayoutParams
        return a_2.L(view) - layoutParams.leftMargin
    }

    override fun getChildEnd(view: View): Int {
        val layoutParams = view.layoutParams as RecyclerLayoutParams
        return a_2.O(view) + layoutParams.rightMargin
    }

    override fun buildAssetFetcher(manager: AssetManager, path: String): e_2 {
        return j_2(manager, path, 1)
    }

    override fun getFlags(): Int {
        return (value as ContentInfo).flags
    }

    override fun bindTo(binder: StatementBinder) {
        val query = value as PreparedQuery
        for (i in 1 until query.bindingTypes.size) {
            when (query.bindingTypes[i]) {
                1 -> binder.bindLong(i, query.longBindings[i])
                2 -> binder.bindDouble(query.doubleBindings[i], i)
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
        return (value as a_2).getPaddingLeft()
    }

    override fun getParentEnd(): Int {
        val layoutManager = value as a_2
        return layoutManager.n - layoutManager.paddingRight
    }

    override fun buildUriFetcher(uri: Uri): e_2 {
        return m(1, uri, value as ContentResolver)
    }

    override fun onSuccess(result: Any?) {
        val viewModel = value as SettingsViewModel
        viewModel.coroutineScope.launch(Dispatchers.Main, block = ApplyResultTask(result, viewModel, null))
    }

    override fun build(registry: LoaderRegistry): ModelSource {
        return when (type) {
            19 -> AssetModelSource(0, value as AssetManager, this)
            20 -> {
                val uriSource = registry.build(Uri::class.java, AssetFileDescriptor::class.java)
                AssetModelSource(value as Resources, uriSource)
            }
            else -> UriModelSource(this)
        }
    }

    fun onPeriodPrepared() {
        val period = value as MergedPeriod
        val remaining = period.pendingChildCount - 1
        period.pendingChildCount = remaining
        if (remaining > 0) {
            return
        }
        var total = 0
        for (child in period.children) {
            child.ensurePrepared()
            total += child.trackGroups.length
        }
        val trackSets = arrayOfNulls<TrackSet>(total)
        var index = 0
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
        period.trackGroups = TrackSetArray(trackSets)
        period.callback.onPrepared(period)
    }

    fun processAppeared(holder: ItemHolder, preInfo: ItemBounds?, postInfo: ItemBounds) {
        val recyclerView = value as RecyclerView
        holder.setIsRecyclable(false)
        val animator = recyclerView.R as ItemMoveAnimator
        val needsRun: Boolean
        if (preInfo != null && (preInfo.left != postInfo.left || preInfo.top != postInfo.top)) {
            needsRun = animator.animateMove(holder, preInfo.left, preInfo.top, postInfo.left, postInfo.top)
        } else {
            animator.resetAnimation(holder)
            holder.itemView.alpha = 0.0f
            animator.pendingAdditions.add(holder)
            needsRun = true
        }
        if (needsRun) {
            recyclerView.X()
        }
    }

    fun processDisappeared(holder: ItemHolder, preInfo: ItemBounds, postInfo: ItemBounds?) {
        val recyclerView = value as RecyclerView
        recyclerView.c.m(holder)
        recyclerView.h(holder)
        holder.setIsRecyclable(false)
        val animator = recyclerView.R as ItemMoveAnimator
        val oldLeft = preInfo.left
        val oldTop = preInfo.top
        val view = holder.itemView
        val newLeft = if (postInfo == null) view.left else postInfo.left
        val newTop = if (postInfo == null) view.top else postInfo.top
        var needsRun = false
        if (holder.shouldIgnore() || (oldLeft == newLeft && oldTop == newTop)) {
            animator.resetAnimation(holder)
            animator.pendingRemovals.add(holder)
            needsRun = true
        } else {
            view.layout(newLeft, newTop, view.width.plus(newLeft), view.height.plus(newTop))
            needsRun = animator.animateMove(holder, oldLeft, oldTop, newLeft, newTop)
        }
        if (needsRun) {
            recyclerView.X()
        }
    }

    override fun reportError(str: String) {
        CrashReporter.getInstance().recordException(Exception(str))
    }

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

    override fun toString(): String {
        return when (type) {
            13 -> (value as NodeSet).toString()
            10 -> "ContentInfoCompat{" + (value as ContentInfo) + "}"
            else -> {
                super.toString()
            }
        }
    }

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

    fun remove(node: TreeNode): Boolean {
        if (!node.isAttached()) {
            InternalChecks.fail("DepthSortedSet.remove called on an unattached node")
        }
        return (value as NodeSet).remove(node)
    }

    override fun getSql(): String {
        return (value as PreparedQuery).sql
    }

    fun getFormatSupport(format: TrackFormat): Int {
        val mimeType = format.sampleMimeType
        if (mimeType != null && MimeTypeUtil.isImage(mimeType)) {
            val sdkInt = DeviceInfo.SDK_INT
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

    override fun getChildAt(i: Int): View {
        return (value as a_2).F(i)
    }

    companion object {
        var instance: TypedHolder? = null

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

    @Synchronized
    fun clearPreferences() {
        val storage = value as SignInStorage
        val lock: ReentrantLock = storage.lock
        lock.lock()
        try {
            storage.preferences.edit().clear().apply()
        } finally {
            lock.unlock()
        }
    }
}
