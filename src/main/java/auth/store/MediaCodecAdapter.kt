/*
 * Bundles several callback roles in one class, with `getInstance` picking its JCA factory from the
 * `mode` set at construction. `createAdapter` calls `createCodec` to build a `MediaCodec` by name,
 * then configures and starts it and wraps it in a `CodecWrapper`. The companion also holds static
 * helpers: `getViewRect` supplies the rectangles that `updateIndicatorBounds` blends for a tab
 * indicator, and `getRetryPolicy` and `getRetryDelay` decide how a load reacts to an IO error.
 * Most other overrides are empty, return a fixed value or throw `UnsupportedOperationException`.
 */
package auth.store

import animation.CompatibilityResult
import animation.OverlayUtil
import app.lambdas.ScrollToPositionRunnable
import app.work.AnimatorHolder
import app.work.CodecWrapper
import callbacks.Callbacks
import codec.CodecAdapter
import codec.CodecInfo
import codec.CodecOutput
import com.google.android.material.tabs.TabLayout
import com.google.crypto.tink.internal.r_2
import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar
import com.mapbox.maps.CustomLayerHost
import com.mapbox.maps.CustomLayerRenderParameters
import config.Config
import decoder.DecoderInputBuffer
import events.Events
import extractor.FlagsHolder
import extractor.MediaSourceEvent
import extractor.TouchGestureListener
import holder.ByteBufferHolder
import lifecycle.LifecycleCallbacks
import listener.Listener
import loading.LoadErrorInfo
import logging.AppSettings
import logging.Logger
import metadata.MetadataOutput
import motion.AnimationUtils
import retry.RetryAction
import services.ServiceLocator
import session.SessionListener
import stream.BufferSource
import tabs.ContentView
import token.TokenCache
import util.Util
import versions.ConfigResolver
import versions.ProviderVersions
import versions.VersionProvider
import android.content.Context
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.media.MediaCodec
import android.media.MediaCrypto
import android.media.MediaFormat
import android.os.Trace
import android.view.Surface
import android.view.View
import androidx.media3.common.ParserException
import androidx.media3.datasource.DataSourceException
import androidx.media3.datasource.HttpDataSource.CleartextNotPermittedException
import androidx.media3.datasource.HttpDataSource.InvalidResponseCodeException
import androidx.media3.exoplayer.upstream.Loader.UnexpectedLoaderException
import java.io.FileNotFoundException
import java.io.IOException
import java.io.Serializable
import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.Provider
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.KeyAgreement
import kotlin.math.min

/**
 * `mode` is read only by `getInstance`; the `Config` constructor fixes it at 2, which falls
 * through to the `MessageDigest` branch.
 */
open class MediaCodecAdapter(@JvmField val mode: Int) : CustomLayerHost, CodecAdapter, SessionListener, Callbacks, BufferSource, ServiceLocator, LifecycleCallbacks, Events, MetadataOutput, VersionProvider, ConfigResolver, TouchGestureListener, Listener {

    constructor(config: Config) : this(2) {
        val defaultName = Config.defaultName
        ConcurrentHashMap<Any, Any>(3, 1.0f, 2)
    }

    /**
     * Holds this object's monitor, then briefly takes `AppSettings.lock`, then writes the marker
     * string under the token key in `TokenCache.tokens`. The inner lock on this is re-entrant, so
     * it does not block.
     */
    fun removeAccessToken(accessToken: String) {
        synchronized(this) {
            synchronized(AppSettings.lock) {}
            synchronized(this) {
                TokenCache.tokens.put(accessToken, "ACCESS_TOKEN_REMOVED")
            }
        }
    }

    /**
     * Both rectangles come from `getViewRect`, so a null start or end view counts as an empty rect
     * at the origin. Only left and right pass through `AnimationUtils.lerp` with `fraction`; top
     * and bottom are kept from the drawable's current bounds.
     */
    fun updateIndicatorBounds(observer: TabLayout, startView: View?, endView: View?, fraction: Float, drawable: Drawable) {
        val startRect = getViewRect(observer, startView)
        val endRect = getViewRect(observer, endView)
        drawable.setBounds(
            AnimationUtils.lerp(startRect.left.toInt(), endRect.left.toInt(), fraction),
            drawable.bounds.top,
            AnimationUtils.lerp(startRect.right.toInt(), endRect.right.toInt(), fraction),
            drawable.bounds.bottom
        )
    }

    override fun onValuesChanged(first: Int, second: Int, third: Int, flag: Boolean) {
    }

    /**
     * Mode 6 returns a `KeyAgreement`, mode 7 a `KeyPairGenerator`, any other mode a
     * `MessageDigest`. A null provider uses the default JCA provider lookup. An unknown algorithm
     * raises `NoSuchAlgorithmException` from the factory.
     */
    @Throws(NoSuchAlgorithmException::class)
    override fun getInstance(algorithm: String?, provider: Provider?): Any {
        return when (mode) {
            6 -> if (provider == null) KeyAgreement.getInstance(algorithm) else KeyAgreement.getInstance(algorithm, provider)
            7 -> if (provider == null) KeyPairGenerator.getInstance(algorithm) else KeyPairGenerator.getInstance(algorithm, provider)
            else -> if (provider == null) MessageDigest.getInstance(algorithm) else MessageDigest.getInstance(algorithm, provider)
        }
    }

    override fun readData(holder: CodecWrapper?, buffer: DecoderInputBuffer, flags: Int): Int {
        // Marks the buffer as end of stream and reports a buffer read.
        buffer.b = 4
        return -4
    }

    override fun contextLost() {
    }

    /**
     * Always reports ready.
     */
    override fun isReady(): Boolean = true

    override fun deinitialize() {
    }

    override fun putValue(key: Int, value: Serializable?) {
    }

    override fun update(keyBytes: ByteArray?, value: Any?, messageDigest: MessageDigest?) {
    }

    /**
     * Returns a new holder on every call; nothing is shared between callers.
     */
    override fun create(): ByteBufferHolder = ByteBufferHolder()

    /**
     * Order matters: create by name, configure, then start. A codec must be configured before
     * `start` is accepted. `callback.b`, `callback.d` and `callback.e` are passed to `configure`
     * as format, surface and crypto.
     */
    override fun createAdapter(callback: r_2): CodecOutput {
        var codec: MediaCodec? = null
        try {
            codec = MediaCodecAdapter.createCodec(callback)
            var flags = 0
            // Only applies on SDK 35 or later, when no surface is given and the codec info
            // requests tunneling.
            if (Util.SDK_INT >= 35 && (callback.d == null) && (callback.a as CodecInfo).tunneling) {
                flags = 8 // MediaCodec.CONFIGURE_FLAG_DETACHED_SURFACE
            }
            Trace.beginSection("configureCodec")
            codec.configure(callback.b as MediaFormat?, callback.d as Surface?, callback.e as MediaCrypto?, flags)
            Trace.endSection()

            Trace.beginSection("startCodec")
            codec.start()
            Trace.endSection()

            return CodecWrapper(codec, callback.f as AnimatorHolder?)
        } catch (e: Exception) {
            // Any failure after creation releases the codec before rethrowing, so a half-set-up
            // native codec is not left allocated. A failure inside `createCodec` leaves `codec`
            // null and nothing to release.
            if (codec != null) {
                codec.release()
            }
            throw e
        }
    }

    override fun maybeThrowError() {
    }

    override fun initialize() {
    }

    /**
     * Local and remote versions both come from the passed provider, which may be this object
     * itself via `ProviderVersions`. The `true` flag goes to the remote lookup.
     */
    override fun selectModule(context: Context?, moduleId: String?, versions: VersionProvider): CompatibilityResult {
        val value = CompatibilityResult()
        value.installed = versions.getLocalVersion(context, moduleId)

        val compatibilityResult = versions.getRemoteVersion(context, moduleId, true)
        value.required = compatibilityResult

        // Status is 0 when both versions are 0, -1 when installed is at least required, and 1
        // otherwise. Example: installed 3, required 5 gives 1; installed 5, required 5 gives -1.
        value.status = if (value.installed == 0 && compatibilityResult == 0) 0 else if (value.installed >= compatibilityResult) -1 else 1
        return value
    }

    /**
     * Skips nothing and reports zero.
     */
    override fun skipData(timestampMs: Long): Int = 0

    /**
     * Seeking is not supported here.
     */
    override fun seekMap(params: MediaSourceEvent?) {
        throw UnsupportedOperationException()
    }

    override fun onComplete() {
    }

    /**
     * Pure delegations to `ProviderVersions`, which is what `selectModule` reaches when given this
     * object.
     */
    override fun getRemoteVersion(context: Context?, moduleId: String?, flag: Boolean): Int {
        return ProviderVersions.getRemoteVersion(context, moduleId, flag)
    }

    override fun getLocalVersion(context: Context?, moduleId: String?): Int {
        return ProviderVersions.getLocalVersion(context, moduleId)
    }

    override fun createComponent(request: r_2): Any? = AnalyticsConnectorRegistrar.`_lambda$getComponents$0`(request)

    override fun onBoundsChanged(left: Int, top: Int, right: Int, bottom: Int) {
    }

    override fun endTracks() {
        throw UnsupportedOperationException()
    }

    override fun render(variant: CustomLayerRenderParameters) {
    }

    /**
     * Maps 7 to 6 and every other input to 3.
     */
    fun mapCode(value: Int): Int {
        if (value == 7) {
            return 6
        }
        return 3
    }

    override fun track(id: Int, type: Int): FlagsHolder {
        throw UnsupportedOperationException()
    }

    companion object {
        @JvmField
        var instance: MediaCodecAdapter? = null

        /**
         * A null view yields an empty `RectF`. Otherwise the result is the view's own bounds,
         * unless the content-sized case below applies.
         */
        @JvmStatic
        fun getViewRect(observer: TabLayout, view: View?): RectF {
            if (view == null) {
                return RectF()
            }

            // Used only when `observer.D` is false and the view is a `ContentView`. The rect is
            // then centred on the view, with the content's height and a width of at least 24 dp.
            if (!observer.D && view is ContentView) {
                val textWidth: Int = (view as ContentView).getContentWidth()
                val textHeight: Int = (view as ContentView).getContentHeight()
                val minWidth = OverlayUtil.dpToPx(
                    view.getContext(),
                    24
                ).toInt()
                val width: Int
                if (textWidth < minWidth) {
                    width = minWidth
                } else {
                    width = textWidth
                }
                // Integer division truncates. Example: left 100, right 301 gives centre 200; a
                // content width of 40 then spans 180 to 220.
                val left = (view.getLeft() + view.getRight()) / 2
                val top = (view.getTop() + view.getBottom()) / 2
                return RectF(
                    (left - width / 2).toFloat(),
                    (top - textHeight / 2).toFloat(),
                    (width / 2 + left).toFloat(),
                    (textHeight / 2 + top).toFloat()
                )
            }
            return RectF(
                view.getLeft().toFloat(),
                view.getTop().toFloat(),
                view.getRight().toFloat(),
                view.getBottom().toFloat()
            )
        }

        /**
         * The trace section is labelled with the codec name. `createByCodecName` throws
         * `IOException` when the codec cannot be created.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun createCodec(callback: r_2): MediaCodec {
            val name = (callback.a as CodecInfo).name
            Trace.beginSection("createCodec:$name")
            val mediaCodec = MediaCodec.createByCodecName(name)
            Trace.endSection()
            return mediaCodec
        }

        /**
         * Returns a `RetryAction` only for an `InvalidResponseCodeException` with HTTP status 403,
         * 404, 410, 416, 500 or 503, and only if `maxAttempts - attempt > 1`. Example: max 5,
         * attempt 3 gives 2 and retries; attempt 4 gives 1 and returns null. Every other error
         * returns null.
         */
        @JvmStatic
        fun getRetryPolicy(mediaLoadData: LoadErrorInfo, response: ScrollToPositionRunnable): RetryAction? {
            val e = response.exception as IOException?
            if (e is InvalidResponseCodeException) {
                val code: Int = e.responseCode
                if ((((code == 403) || (code == 404)) || (code == 410)) || (code == 416) || (code == 500) || (code == 503)) {
                    if (mediaLoadData.maxAttempts - mediaLoadData.attempt > 1) {
                        return RetryAction(2, 60000L)
                    }
                }
            }
            return null
        }

        /**
         * Parser, missing-file, cleartext and unexpected-loader errors skip retry timing and
         * return the sentinel value. Other errors get a linear delay unless a
         * `DataSourceException` with reason 2008 appears in their cause chain.
         */
        @JvmStatic
        fun getRetryDelay(errorCount: ScrollToPositionRunnable): Long {
            val exception = errorCount.exception as IOException?
            if (exception !is ParserException && exception !is FileNotFoundException
                && exception !is CleartextNotPermittedException
                && exception !is UnexpectedLoaderException
            ) {
                // Static read; the value is unused.
                DataSourceException.b
                var cause: Throwable? = exception
                while (cause != null) {
                    // Walks the whole cause chain, not just the top exception, so a wrapped
                    // `DataSourceException` is still found.
                    if (cause is DataSourceException && 2008 == (cause as DataSourceException).reason) {
                        return -9223372036854775807L
                    }
                    cause = cause.cause
                }
                // Delay grows by 1000 per prior error and is capped at 5000. Example: error count
                // 3 gives 2000; count 8 gives 7000, capped to 5000.
                return min((errorCount.errorCount - 1) * 1000, 5000).toLong()
            }
            return -9223372036854775807L
        }

        @JvmStatic
        inline fun logVerbose(logger: Logger?, tag: String, message: String) {
            logDebug(logger, tag, message)
        }

        @JvmStatic
        fun logDebug(logger: Logger?, tag: String, message: String) {
            // Only takes the settings lock; nothing is written.
            synchronized(AppSettings.lock) {}
        }

        @JvmStatic
        fun logFormatted(logger: Logger?, tag: String, format: String?, vararg args: Any?) {
            synchronized(AppSettings.lock) {}
        }
    }
}
