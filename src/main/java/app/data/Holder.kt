/*
 * Wraps a single untyped value and implements many unrelated interfaces over it, and each method
 * casts that value to the type it needs. Which methods can be called therefore depends on the
 * constructor used: a Bundle for the notification readers, an IntArray flow for the table
 * counters, a spring array for get(i), or a lock, continuation, resolver, provider or creator for
 * the matching callbacks. A call on a holder built around another kind of value fails with a
 * ClassCastException. The Bundle readers all go through getString, which falls back to the older
 * "gcm.notification." spelling of a "gcm.n." key. Malformed values are logged under one tag and
 * come back as null instead of throwing.
 */
package app.data

import adjust.SelectionAdjustment
import android.content.ContentResolver
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.RemoteException
import android.text.TextUtils
import android.util.Log
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.Magnifier
import androidx.credentials.exceptions.GetCredentialException
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import animation.AnimationStates
import animation.DecaySpec
import animation.FloatAnimation
import animation.FloatAnimations
import animation.FloatSpring
import animation.ValueVector
import annotations.Annotations
import callbacks.MessageListener
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails
import components.Component
import composition.CompositionFactory
import composition.CompositionResult
import credentials.CredentialCallback
import credentials.CredentialResponse
import crypto.EngineCreator
import crypto.EngineWrapper
import descriptors.CopyBuilder
import descriptors.DeclarationOwner
import descriptors.FunctionDescriptor
import descriptors.PackageFragment
import descriptors.PackageFragmentProvider
import descriptors.PackageFragments
import descriptors.Visibility
import deserialization.ClassData
import deserialization.ClassDataFinder
import deserialized.DeserializedPackageFragment
import di.InstanceFactory
import di.ValueProvider
import factory.InstanceProvider
import files.ContextFileProducer
import fling.FlingCallback
import fling.FlingHandler
import fling.FlingResult
import fling.Flings
import functions.FunctionStub
import handles.HandleMode
import input.FieldValue
import invalidation.TableCollector
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.security.NoSuchAlgorithmException
import java.security.Provider
import java.security.Security
import java.util.Arrays
import java.util.MissingFormatArgumentException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.locks.ReentrantLock
import java.util.zip.GZIPInputStream
import java.util.zip.ZipInputStream
import javax.crypto.NoSuchPaddingException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.MutableStateFlow
import logging.Logger
import messaging.MessageChannel
import model.ModelCache
import model.ModelLoader
import model.ModelLoaderFactory
import model.MultiLoaderFactory
import model.UriFetcherFactory
import model.UriModelLoader
import names.ClassId
import names.Name
import org.json.JSONArray
import org.json.JSONException
import prefs.CorruptionDefaults
import referrer.ReferrerSettings
import safety.ErrorReporter
import scroll.ScrollScope
import sdk.SdkContext
import selection.SelectionController
import state.States
import storage.SimpleLock
import substitution.TypeSubstitution
import text.TextRange
import types.KotlinType

class Holder(@JvmField val value: Any?) : FloatAnimations, EngineWrapper, FlingHandler, ClassDataFinder, SimpleLock,
    CopyBuilder, InstallReferrerStateListener, MessageListener,
    CredentialCallback<CredentialResponse, GetCredentialException>, ValueProvider, ModelLoaderFactory,
    UriFetcherFactory, InstanceProvider {

    /**
     * Only the first argument is kept, so the holder behaves exactly as if built from value alone.
     */
    constructor(value: Any?, extra: Any?) : this(value)

    /**
     * The kind picks which container becomes the held value. Any kind other than the two listed
     * gives an empty ConcurrentHashMap.
     */
    constructor(kind: Int, flag: Boolean) : this(
        when (kind) {
            22 -> States.mutableStateOf(false)
            26 -> ModelCache(500L)
            else -> ConcurrentHashMap<Any, Any>()
        }
    )

    /**
     * A null bundle throws a NullPointerException carrying "data". Otherwise the holder keeps a
     * new Bundle built from the given one, so later puts or removes on the caller's bundle do not
     * change what the readers see.
     */
    constructor(bundle: Bundle?) : this(Bundle(bundle ?: throw NullPointerException("data")) as Any?)

    /**
     * Holds one counter per table, all starting at 0, inside a state flow. incrementTableCounts
     * swaps in whole new arrays, and collectTables observes those swaps.
     */
    constructor(count: Int) : this(MutableStateFlow(IntArray(count)))

    /**
     * Builds one spring per threshold entry, and all of them share the same damping ratio and
     * stiffness. For example, a vector of size 3 gives springs 0 to 2, and get(i) later returns
     * spring i.
     */
    constructor(dampingRatio: Float, stiffness: Float, thresholds: ValueVector) : this(
        Array(thresholds.size()) { index -> FloatSpring(dampingRatio, stiffness, thresholds.get(index)) }
    )

    /**
     * The context comes from the InstanceFactory held as value. If the preferences file is
     * corrupt, the store replaces it with empty preferences instead of failing on read.
     */
    override fun get(): Any {
        val context = (value as InstanceFactory).instance as Context
        val store = PreferenceDataStoreFactory.create(
            corruptionHandler = ReplaceFileCorruptionHandler(CorruptionDefaults.emptyPreferences),
            produceFile = ContextFileProducer(context, 1)
        )
        return store ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
    }

    @Suppress("UNCHECKED_CAST")
    override operator fun get(i: Int): FloatAnimation {
        // Only works on a holder made by the spring constructor. An index outside the threshold
        // vector's size throws.
        return (value as Array<FloatSpring>)[i]
    }

    companion object {

        @JvmStatic
        fun isGcmNotification(extras: Bundle): Boolean {
            // Checks both spellings of the flag key, so a payload that uses only the older
            // "gcm.notification." prefix is still detected. Only the exact string "1" counts as
            // true.
            return "1" == extras.getString("gcm.n.e") || "1" == extras.getString("gcm.n.e".replace("gcm.n.", "gcm.notification."))
        }

        @JvmStatic
        fun obtainCollectionItem(rowIndex: Int, rowSpan: Int, columnIndex: Int, columnSpan: Int, selected: Boolean): Holder {
            // The heading argument is always passed as false, so only position, span and selection
            // come from the caller.
            return Holder(AccessibilityNodeInfo.CollectionItemInfo.obtain(rowIndex, rowSpan, columnIndex, columnSpan, false, selected))
        }

        @JvmStatic
        fun removePrefix(key: String): String {
            // The prefix "gcm.n." is six characters long, so substring(6) drops exactly that. For
            // example, "gcm.n.title" becomes "title", and any other key comes back unchanged. This
            // is used to shorten keys in log messages.
            return if (key.startsWith("gcm.n.")) {
                key.substring(6)
            } else {
                key
            }
        }
    }

    fun getLocKey(key: String): String? {
        return getString(key + "_loc_key")
    }

    fun getLocArgs(key: String): Array<out Any?>? {
        // A missing, empty or malformed args array gives null. getLocalizedString then formats the
        // resource with no arguments.
        val jsonArgs = getJsonArray(key + "_loc_args") ?: return null
        val length = jsonArgs.length()
        val args = arrayOfNulls<String>(length)
        for (i in 0 until length) {
            // Each element is converted to its string form, so numbers in the JSON array are
            // passed as strings to the format call.
            args[i] = jsonArgs.optString(i)
        }
        return args
    }

    fun getJsonArray(key: String): JSONArray? {
        val jsonArrayString = getString(key)
        // Empty and missing values are treated the same, which avoids a JSONException on an empty
        // string.
        if (TextUtils.isEmpty(jsonArrayString)) {
            return null
        }
        try {
            return JSONArray(jsonArrayString)
        } catch (e: JSONException) {
            // Bad JSON is logged with the shortened key and the raw text, and the caller gets null
            // as if the key were absent.
            Log.w(
                "NotificationParams",
                "Malformed JSON for key " + removePrefix(key) + ": " + jsonArrayString + ", falling back to default"
            )
            return null
        }
    }

    /**
     * Get's a localized String resource from the calling app's resources given a localized
     * resource key that is accessible from the provided Bundle.
     *
     * @param key the loc_key that indexes the string resource to be fetched from the resources.
     * @param resources the Resources for the calling app (context.getResources).
     * @param packageName the package name of the calling app.
     *
     * @return The plain value if set, else the String from the app's resources, or `null` in the
     * case that the requested key's resource could not be found.
     */
    fun getLocalizedString(resources: Resources, packageName: String, key: String): String? {
        val value = getString(key)
        // A plain value for the key wins over any localized resource, even when a loc key is also
        // present.
        if (!TextUtils.isEmpty(value)) {
            return value
        }
        val locKey = getLocKey(key)
        if (TextUtils.isEmpty(locKey)) {
            return null
        }
        // A name lookup in the app's "string" resources. A result of 0 means no resource has that
        // name.
        val resId = resources.getIdentifier(locKey, "string", packageName)
        if (resId == 0) {
            Log.w(
                "NotificationParams",
                removePrefix((key + "_loc_key")) + " resource not found: " + key +
                        " Default value will be used."
            )
            return null
        }

        // Without an args array the raw resource string is returned, and its format placeholders
        // are not filled in.
        val args = getLocArgs(key) ?: return resources.getString(resId)
        return try {
            // If the string has more placeholders than the array has entries, the resulting
            // MissingFormatArgumentException is caught below and the caller gets null.
            resources.getString(resId, *args)
        } catch (e: MissingFormatArgumentException) {
            Log.w(
                "NotificationParams",
                "Missing format argument for " + removePrefix(key) + ": " + Arrays
                    .toString(args) + " Default value will be used.", e
            )
            null
        }
    }

    /**
     * Packs the magnifier's width into the high and its height into the low 32 bits.
     */
    fun getMagnifierSize(): Long {
        val magnifier = value as Magnifier
        // The height is masked to its low 32 bits so that sign extension cannot overwrite the
        // width half. For example, width 200 and height 100 give 200 × 2^32 + 100 = 858993459300.
        return (magnifier.width.toLong() shl 32) or (magnifier.height.toLong() and 0xffffffffL)
    }

    fun getString(key: String): String? {
        var key = key
        val bundle = value as Bundle
        // Falls back only when the new-style key is absent and the old-style key exists. For
        // example, if "gcm.n.title" is missing but "gcm.notification.title" is set, the latter is
        // read. If neither exists, the original key is looked up and gives null.
        if (!bundle.containsKey(key) && key.startsWith("gcm.n.")) {
            val oldStyleKey = key.replace("gcm.n.", "gcm.notification.")
            if (bundle.containsKey(oldStyleKey)) {
                key = oldStyleKey
            }
        }
        return bundle.getString(key)
    }

    fun getBoolean(string: String): Boolean {
        val value = getString(string)
        // Accepts "1" or any casing of "true". A missing value gives false, because parseBoolean
        // treats null as false.
        return "1" == value || java.lang.Boolean.parseBoolean(value)
    }

    fun getInteger(string: String): Int? {
        val value = getString(string)
        if (TextUtils.isEmpty(value)) {
            return null
        }

        return try {
            // Values with decimals or out of Int range fail here and are logged and returned as
            // null, not truncated.
            Integer.parseInt(value)
        } catch (e: NumberFormatException) {
            Log.w(
                "NotificationParams",
                "Couldn't parse value of " + removePrefix(string) +
                        "(" + value + ") into an int"
            )
            null
        }

    }

    fun getVibrateTimings(): LongArray? {
        val vibrateTimingsJSONArray = getJsonArray("gcm.n.vibrate_timings") ?: return null

        try {
            // A pattern with fewer than two entries is rejected through the same catch path as
            // malformed JSON, so it is logged and skipped.
            if (vibrateTimingsJSONArray.length() <= 1) {
                throw JSONException("vibrateTimings have invalid length")
            }
            val length = vibrateTimingsJSONArray.length()
            val vibrateTimings = LongArray(length)

            for (index in 0 until length) {
                // optLong turns an entry that cannot be read as a number into 0 instead of
                // throwing. For example, ["0","300","x"] gives [0, 300, 0].
                vibrateTimings[index] = vibrateTimingsJSONArray.optLong(index)
            }

            return vibrateTimings

        } catch (e: JSONException) {
            Log.w(
                "NotificationParams",
                "User defined vibrateTimings is invalid: $vibrateTimingsJSONArray. Skipping setting vibrateTimings."
            )
        } catch (e: NumberFormatException) {
            Log.w(
                "NotificationParams",
                "User defined vibrateTimings is invalid: $vibrateTimingsJSONArray. Skipping setting vibrateTimings."
            )
        }

        return null
    }

    /**
     * Atomically increments the counter of every table whose index is in [tableIds].
     */
    @Suppress("UNCHECKED_CAST")
    fun incrementTableCounts(tableIds: Set<Int>) {
        // Returning early avoids building and swapping in an identical copy, which would
        // needlessly wake collectors.
        if (tableIds.isEmpty()) {
            return
        }
        val counts = value as MutableStateFlow<IntArray>
        do {
            // A new array is built on every attempt instead of changing current in place, so
            // collectors always see a different value. For example, with tableIds {1} and current
            // [0,2,5], the result is [0,3,5].
            val current = counts.value
            val updated = IntArray(current.size) { i -> if (tableIds.contains(i)) current[i] + 1 else current[i] }
        } while (!counts.compareAndSet(current, updated))
    }

    fun release() {}

    /**
     * Copy of the extras that keeps only the "google.c.a." keys and "from".
     */
    fun analyticsBundle(): Bundle {
        val extras = value as Bundle
        // Removal happens on the copy while the loop walks the original's key set. This avoids
        // changing the set being iterated.
        val bundle = Bundle(extras)
        for (key in extras.keySet()) {
            // Keeps "from" and every key under the "google.c.a." prefix; for example
            // "google.c.a.udt" survives while "gcm.n.title" is removed.
            if (!key.startsWith("google.c.a.") && key != "from") {
                bundle.remove(key)
            }
        }
        return bundle
    }

    fun applySelection(fieldValue: FieldValue, position: Long, isStartHandle: Boolean, adjustment: SelectionAdjustment) {
        // The selection is first updated on the controller. A collapsed resulting range, where
        // start equals end, switches the handles to cursor mode, and any other range uses
        // selection mode.
        val mode = if (TextRange.isCollapsed(
                SelectionController.updateSelection(value as SelectionController, fieldValue, position, isStartHandle, false, adjustment, false)
            )
        ) HandleMode.Cursor else HandleMode.Selection
        (value as SelectionController).setHandleMode(mode)
    }

    @Keep
    @Nullable
    fun getLightSettings(): IntArray? {
        val lightSettingsJSONArray = getJsonArray("gcm.n.light_settings") ?: return null

        val lightSettings = IntArray(3)
        try {
            // Exactly three entries are required: a color string and two integers. Any other count
            // is logged and the method returns null.
            if (lightSettingsJSONArray.length() != 3) {
                throw JSONException("lightSettings don't have all three fields")
            }

            // parseColor throws IllegalArgumentException for an unknown color string. That is
            // caught below, like the explicit check that follows.
            val argb = Color.parseColor(lightSettingsJSONArray.optString(0))
            if (argb == -16777216) {
                throw IllegalArgumentException("Transparent color is invalid")
            }
            lightSettings[0] = argb
            // optInt gives 0 for entries that cannot be read as numbers, so only the color is
            // strictly checked.
            lightSettings[1] = lightSettingsJSONArray.optInt(1)
            lightSettings[2] = lightSettingsJSONArray.optInt(2)

            return lightSettings
        } catch (e: JSONException) {
            Log.w(
                "NotificationParams",
                "LightSettings is invalid: $lightSettingsJSONArray. Skipping setting LightSettings"
            )
        } catch (e: IllegalArgumentException) {
            Log.w(
                "NotificationParams",
                "LightSettings is invalid: " + lightSettingsJSONArray + ". " + e.message + ". Skipping setting LightSettings"
            )
        }

        return null
    }

    fun getEventTime(): Long? {
        val value = getString("gcm.n.event_time")
        if (TextUtils.isEmpty(value)) {
            return null
        }

        return try {
            // The value is parsed as a whole number. Anything else, including decimals, is logged
            // and gives null.
            java.lang.Long.parseLong(value)

        } catch (e: NumberFormatException) {
            Log.w(
                "NotificationParams",
                "Couldn't parse value of " + removePrefix("gcm.n.event_time")
                        + "(" + value + ") into a long"
            )
            null
        }
    }

    /**
     * Every CopyBuilder setter in this class records nothing and returns this same holder. A chain
     * of setters therefore ends at build(), which returns the held FunctionStub unchanged.
     */
    override fun setValueParameters(parameters: List<*>): CopyBuilder {
        return this
    }

    override fun teardown() {}

    override fun build(): FunctionDescriptor {
        return value as FunctionStub
    }

    @Suppress("UNCHECKED_CAST")
    override fun onError(e: GetCredentialException) {
        // The isActive check skips continuations that are already cancelled or resumed, so a late
        // callback does nothing. onResult uses the same check.
        val continuation = value as CancellableContinuation<CredentialResponse>
        if (continuation.isActive) {
            continuation.resumeWith(Result.failure(e))
        }
    }

    override fun setKind(kind: Int): CopyBuilder {
        return this
    }

    override fun setVisibility(visibility: Visibility): CopyBuilder {
        return this
    }

    override fun setDropOriginalInContainingParts(): CopyBuilder {
        return this
    }

    override suspend fun performFling(scope: ScrollScope, offset: Float, velocity: Float, callback: FlingCallback): FlingResult {
        // The decay state starts at 0 with the fling's velocity.
        val state = AnimationStates.create(28, 0.0f, velocity)
        val abs = Math.abs(offset)
        // The target distance takes its size from the offset and its sign from the velocity. For
        // example, offset -50 with velocity 300 gives 50.
        return Flings.animateDecay(scope, Math.signum(velocity) * abs, offset, state, value as DecaySpec, callback) as FlingResult
    }

    override fun setHiddenToOvercomeSignatureClash(): CopyBuilder {
        return this
    }

    override fun setHiddenForResolutionEverywhereBesideSupercalls(): CopyBuilder {
        return this
    }

    override fun setOwner(owner: DeclarationOwner): CopyBuilder {
        return this
    }

    override fun setAdditionalAnnotations(additionalAnnotations: Annotations): CopyBuilder {
        return this
    }

    override fun setReturnType(type: KotlinType): CopyBuilder {
        return this
    }

    /**
     * Must be paired with unlock() on the same thread. ReentrantLock throws
     * IllegalMonitorStateException when a thread that does not hold it calls unlock.
     */
    override fun lock() {
        (value as ReentrantLock).lock()
    }

    override fun setSignatureChange(): CopyBuilder {
        return this
    }

    override fun setName(name: Name): CopyBuilder {
        return this
    }

    override fun buildFetcher(uri: Uri): com.bumptech.glide.load.data.e_2 {
        return com.bumptech.glide.load.data.a_2(value as ContentResolver, uri, 0)
    }

    override fun onInstallReferrerServiceDisconnected() {}

    override fun onInstallReferrerSetupFinished(responseCode: Int) {
        // Returns at once when the error reporter flags this instance. Throwables raised later in
        // the method are routed to the same reporter instead of escaping the listener.
        if (ErrorReporter.isCrashing(this)) {
            return
        }
        val client = value as InstallReferrerClient
        try {
            // 0: connection established, 2: feature not supported
            if (responseCode == 0) {
                val details: ReferrerDetails = try {
                    // If reading the details throws a RemoteException, the method returns at once
                    // without updating any preferences.
                    client.installReferrer
                } catch (e: RemoteException) {
                    return
                }
                val referrer = details.installReferrer
                // The referrer is stored only when it contains one of the two marker substrings,
                // matched case-sensitively. A null referrer is not stored.
                if (referrer != null && (referrer.contains("fb", false) || referrer.contains("facebook", false))) {
                    val current = ReferrerSettings.current
                    SdkContext.applicationContext().getSharedPreferences("com.facebook.sdk.appEventPreferences", 0).edit()
                        .putString("install_referrer", referrer).apply()
                }
                // The updated flag is set after any successful read, whether or not the referrer
                // was stored. Response codes other than 0 and 2 leave it unset.
                SdkContext.applicationContext().getSharedPreferences("com.facebook.sdk.appEventPreferences", 0).edit()
                    .putBoolean("is_referrer_updated", true).apply()
            } else if (responseCode == 2) {
                SdkContext.applicationContext().getSharedPreferences("com.facebook.sdk.appEventPreferences", 0).edit()
                    .putBoolean("is_referrer_updated", true).apply()
            }
            try {
                // The connection is ended for codes 0, 2 and any other code, but not after the
                // early return above.
                client.endConnection()
            } catch (e: Exception) {
                // failing to close the connection is ignored
            }
        } catch (e: Throwable) {
            ErrorReporter.handleThrowable(this, e)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onResult(result: CredentialResponse) {
        val continuation = value as CancellableContinuation<CredentialResponse>
        if (continuation.isActive) {
            continuation.resumeWith(Result.success(result))
        }
    }

    override fun onSuccess() {}

    override fun createLoader(factory: MultiLoaderFactory): ModelLoader {
        return UriModelLoader(this)
    }

    override fun setPreserveSourceElement(): CopyBuilder {
        return this
    }

    override fun setJustForTypeSubstitution(): CopyBuilder {
        return this
    }

    @Suppress("UNCHECKED_CAST")
    override fun findClassData(classId: ClassId): ClassData? {
        val packageFqName = classId.packageFqName
        // Asks the provider for every fragment of the class's package. Only deserialized fragments
        // are searched, and the first one that knows the class wins.
        for (fragment in PackageFragments.packageFragments(value as PackageFragmentProvider, packageFqName) as ArrayList<PackageFragment>) {
            if (fragment is DeserializedPackageFragment) {
                val classData = fragment.classDataFinder.findClassData(classId)
                if (classData != null) {
                    return classData
                }
            }
        }
        return null
    }

    override fun setSubstitution(substitution: TypeSubstitution): CopyBuilder {
        return this
    }

    /**
     * Tries the preferred security providers in order and falls back to the default one.
     */
    @Throws(NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    override fun getInstance(algorithm: String): Any? {
        // The two named providers are tried in this order, and any that are not installed are left
        // out of the list.
        val providerNames = arrayOf("GmsCore_OpenSSL", "AndroidOpenSSL")
        val providers = ArrayList<Provider>()
        for (i in 0 until 2) {
            val provider = Security.getProvider(providerNames[i])
            if (provider != null) {
                providers.add(provider)
            }
        }
        val iterator = providers.iterator()
        var firstError: Exception? = null
        while (true) {
            val hasNext = iterator.hasNext()
            val creator = value as EngineCreator
            if (!hasNext) {
                // Once every listed provider has failed, or when none were installed, the creation
                // is retried with a null provider. Any exception from this last call reaches the
                // caller.
                return creator.create(algorithm, null)
            }
            val provider = iterator.next()
            try {
                // A failure from one provider is caught so the next can be tried. Only the first
                // of these errors is kept.
                return creator.create(algorithm, provider)
            } catch (e: Exception) {
                if (firstError == null) {
                    firstError = e
                }
            }
        }
    }

    override fun unlock() {
        (value as ReentrantLock).unlock()
    }

    override fun onMessage(code: Int, message: String, detail: String) {
        // Delivers the message with its code to the held channel.
        MessageChannel.deliver(value as MessageChannel, message, code)
    }

    override fun setModality(modality: Int): CopyBuilder {
        return this
    }

    override fun setHasStableParameterNames(): CopyBuilder {
        return this
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun collectTables(collector: TableCollector): Nothing {
        (value as MutableStateFlow<IntArray>).collect(collector)
    }

    @Throws(IOException::class)
    fun fromInputStream(context: Context, url: String, stream: InputStream, contentType: String?, cacheKey: String?): CompositionResult {
        // A missing content type is treated as JSON. The URL check then ignores the query, because
        // the URL is split at the first "?".
        val type = contentType ?: "application/json"
        val contains = type.contains("application/zip")
        val cache = value as NetworkCache
        val extension: FileExtension
        val result: CompositionResult
        // Zip handling is chosen when the type is one of the three zip types or the path ends in
        // ".lottie". Gzip is chosen for the gzip types or ".tgs", and everything else is parsed as
        // plain JSON. For example, "anim.lottie?v=2" with type "text/plain" goes to zip.
        if (!contains && !type.contains("application/x-zip") && !type.contains("application/x-zip-compressed")
            && !url.split("\\?".toRegex())[0].endsWith(".lottie")
        ) {
            if (!type.contains("application/gzip") && !type.contains("application/x-gzip")
                && !url.split("\\?".toRegex())[0].endsWith(".tgs")
            ) {
                Logger.debug()
                extension = FileExtension.JSON
                if (cacheKey != null) {
                    // With a cache key, the stream is first written to a temp file and parsed from
                    // that file. The same file is later renamed to become the cached copy.
                    val file = cache.writeTempFile(url, stream, extension)
                    result = CompositionFactory.fromJsonStream(FileInputStream(file.absolutePath), url)
                } else {
                    result = CompositionFactory.fromJsonStream(stream, null)
                }
            } else {
                Logger.debug()
                extension = FileExtension.GZIP
                if (cacheKey != null) {
                    val file = cache.writeTempFile(url, stream, extension)
                    result = CompositionFactory.fromJsonStream(GZIPInputStream(FileInputStream(file)), url)
                } else {
                    result = CompositionFactory.fromJsonStream(GZIPInputStream(stream), null)
                }
            }
        } else {
            Logger.debug()
            extension = FileExtension.ZIP
            if (cacheKey != null) {
                val file = cache.writeTempFile(url, stream, extension)
                result = CompositionFactory.fromZipStream(context, ZipInputStream(FileInputStream(file)), url)
            } else {
                result = CompositionFactory.fromZipStream(context, ZipInputStream(stream), null)
            }
        }
        // The rename happens only when parsing produced a value, so a failed download stays under
        // its temp name.
        if (cacheKey != null && result.value != null) {
            val fileName = NetworkCache.fileName(url, extension, true)
            val file = File(cache.cacheDir(), fileName)
            // The final name is the temp path with ".temp" removed.
            val path = file.absolutePath.replace(".temp", "")
            val renamed = File(path)
            val renameTo = file.renameTo(renamed)
            renamed.toString()
            Logger.debug()
            // A failed rename is only logged. The parsed result is returned either way.
            if (!renameTo) {
                Logger.warning(
                    "Unable to rename cache file " + file.absolutePath + " to " + renamed.absolutePath + "."
                )
            }
        }
        return result
    }

    override fun provide(): Any {
        // Delegates to the wrapped provider. A null result is turned into a NullPointerException
        // with the same message used by get().
        return (value as InstanceProvider).provide() as Component?
            ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
    }
}
