package co.ab180.airbridge

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.webkit.WebView
import co.ab180.airbridge.event.Event
import co.ab180.airbridge.event.StandardEventCategory
import co.ab180.airbridge.internal.AttributionSource
import co.ab180.airbridge.internal.DeeplinkHandler
import co.ab180.airbridge.internal.DeeplinkStore
import co.ab180.airbridge.internal.Logger
import co.ab180.airbridge.internal.b0.g.EventSource
import co.ab180.airbridge.internal.b0.g.EventType
import co.ab180.airbridge.internal.provider.DeviceIdProvider
import co.ab180.airbridge.internal.provider.InstallReferrerSource
import co.ab180.airbridge.internal.storage.preference.DeviceAliasStore
import co.ab180.airbridge.internal.hybrid.AirbridgeJavascriptInterface
import co.ab180.airbridge.throwable.AirbridgeSDKNotInitializedException
import org.koin.core.Koin
import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean

/**
 * This is the main class that developers use to access functionality of the AirBridge SDK.
 *
 * Note that this is a singleton.
 */
object Airbridge {

    /**
     * This flag guards every public method. It is set once by init and never cleared by any code
     * here.
     */
    private val initialized: AtomicBoolean = AtomicBoolean(false)
    private val instance = AirbridgeInstance()

    /**
     * Tracks a Deep Link click.
     *
     * @param link The Deep Link to be tracked.
     * @param callback A callback that will receive information about the tracked Deep Link.
     */
    @JvmStatic
    @JvmOverloads
    fun click(link: String, callback: AirbridgeCallback<Boolean>? = null) {
        // Every public entry point follows the same order: it throws if init has not run, then
        // returns a no-op or neutral value if the SDK is disabled. The init check must come first,
        // because the enabled flag lives on an instance that has not been set up yet.
        if (!initialized.get())
            throw AirbridgeSDKNotInitializedException()
        if (!instance.isSdkEnabled)
            return

        // A new AirbridgePlacement is built on each call, with every dependency pulled from Koin.
        // Nothing is cached between clicks.
        val airbridgePlacement = AirbridgePlacement(
            context = getKoin().get(),
            config = getKoin().get(),
            clickRequester = getKoin().get(),
            deviceInfo = getKoin().get(),
            referrerProvider = getKoin().get(),
            deeplinkStorage = getKoin().get()
        )

        // The second argument is true when tracking has not been started. The click is still
        // handed to AirbridgePlacement instead of being dropped, unlike trackEvent, which returns
        // early in that state.
        airbridgePlacement.click(link, !instance.isTrackingStarted, callback)
    }

    /**
     * Tracks a standard event.
     *
     * @param category A value from a set of [StandardEventCategory] that categorizes the Event.
     * Category and action define the event.
     * @param action A string that defines the Event. Category and action define the event.
     * @param label A string that could be used to add information related to the Event.
     * @param value A number that represents a numerical value of the Event.
     * @param attributes Map attributes of the Event.
     * @param customAttributes Map of custom attributes of the Event.
     */
    @JvmStatic
    @JvmOverloads
    fun trackEvent(
        category: StandardEventCategory,
        action: String? = null,
        label: String? = null,
        value: Number? = null,
        attributes: Map<String, Any>? = null,
        customAttributes: Map<String, Any>? = null
    ) {
        trackEvent(
            Event(
                category = category,
                action = action,
                label = label,
                value = value,
                attributes = attributes,
                customAttributes = customAttributes
            )
        )
    }

    /**
     * Tracks a custom event.
     *
     * @param category A string value that categorizes the Event. Category and action define the event.
     * @param action A string that defines the Event. Category and action define the event.
     * @param label A string that could be used to add information related to the Event.
     * @param value A number that represents a numerical value of the Event.
     * @param attributes Map attributes of the Event.
     * @param customAttributes Map of custom attributes of the Event.
     */
    @JvmStatic
    @JvmOverloads
    fun trackEvent(
        category: String,
        action: String? = null,
        label: String? = null,
        value: Number? = null,
        attributes: Map<String, Any>? = null,
        customAttributes: Map<String, Any>? = null
    ) {
        trackEvent(
            Event(
                category = category,
                action = action,
                label = label,
                value = value,
                attributes = attributes,
                customAttributes = customAttributes
            )
        )
    }

    /**
     * Tracks an event.
     *
     * @param event An Event object to be tracked.
     */
    @JvmStatic
    fun trackEvent(event: Event) {
        if (!initialized.get())
            throw AirbridgeSDKNotInitializedException()
        if (!instance.isSdkEnabled)
            return
        // Events are only sent while tracking is started. Otherwise they are logged and dropped,
        // not queued, so events tracked before startTracking are lost.
        if (!instance.isTrackingStarted) {
            Logger.log("The Event will be ignored because tracking is not started")
            return
        }

        val deeplinkStore = getKoin().get<DeeplinkStore>()
        deeplinkStore.sendEvent(
            eventType = EventType.UNDEFINED,
            eventSource = EventSource.USER,
            event = event
        )
    }

    /**
     * Disables AirbridgeSDK work.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun disableSDK() {
        // Unlike most entry points, there is no isSdkEnabled guard, so disabling an already
        // disabled SDK still reaches instance.disableSDK.
        if (!initialized.get())
            throw AirbridgeSDKNotInitializedException()
        instance.disableSDK()
    }

    /**
     * Enables AirbridgeSDK work.
     */
    @JvmStatic
    fun enableSDK() {
        if (!initialized.get())
            throw AirbridgeSDKNotInitializedException()
        instance.enableSDK()
    }

    /**
     * Returns whether SDK is enabled or not.
     *
     * @return A boolean indicating whether Airbridge SDK is enabled.
     */
    @JvmStatic
    fun isSDKEnabled(): Boolean {
        if (!initialized.get())
            throw AirbridgeSDKNotInitializedException()
        return instance.isSdkEnabled
    }

    /**
     * Enables or disables Airbridge SDK by calling [enableSDK] or [disableSDK].
     *
     * @param enabled A boolean to control Airbridge SDK on/off.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun setSDKEnabled(enabled: Boolean) {
        if (!initialized.get())
            throw AirbridgeSDKNotInitializedException()
        // Both branches repeat the init check inside enableSDK or disableSDK. The check here only
        // makes the exception come from this entry point.
        if (enabled) {
            enableSDK()
        } else {
            disableSDK()
        }
    }

    /**
     * Initializes AirbridgeSDK. Further calls are ignored once it has been initialized.
     *
     * @param application Pass your [Application] instance.
     * @param configuration AirbridgeConfig instance.
     */
    @JvmStatic
    fun init(application: Application, configuration: AirbridgeConfig) {
        // getAndSet flips the flag before instance.init runs, so a second or concurrent call
        // returns at once without initializing twice. Because the flag is already true during
        // init, other threads can pass the initialized checks while init is still in progress.
        if(initialized.getAndSet(true))
            return
        instance.init(application, configuration)
    }

    /**
     * Gets the current user.
     *
     * @return The current user.
     */
    @JvmStatic
    fun getCurrentUser(): AirbridgeUser {
        if (!initialized.get())
            throw AirbridgeSDKNotInitializedException()
        // When disabled, a null-object user is returned instead of throwing, so callers never get
        // null.
        if (!instance.isSdkEnabled)
            return AirbridgeUserNullImpl()

        val deviceAliasStore = getKoin().get<DeviceAliasStore>()
        return AirbridgeUserImpl(deviceAliasStore)
    }

    /**
     * Expires the current user.
     */
    @JvmStatic
    fun expireUser() {
        if (!initialized.get())
            throw AirbridgeSDKNotInitializedException()
        if (!instance.isSdkEnabled)
            return

        val deeplinkStore = getKoin().get<DeeplinkStore>()
        deeplinkStore.expireUser()
    }

    /**
     * Gets the device information.
     *
     * @return The device information.
     */
    @JvmStatic
    fun getDeviceInfo(): AirbridgeDeviceInfo {
        if (!initialized.get())
            throw AirbridgeSDKNotInitializedException()
        // When disabled, a null-object implementation is returned. The alias helpers below rely on
        // it, so they become no-ops and do not throw.
        if (!instance.isSdkEnabled)
            return AirbridgeDeviceInfoNullImpl()

        val deviceIdProvider = getKoin().get<DeviceIdProvider>()
        val installReferrerSource =getKoin().get<InstallReferrerSource>()
        val attributionSource = getKoin().get<AttributionSource>()
        val deviceAliasStore = getKoin().get<DeviceAliasStore>()
        return AirbridgeDeviceInfoImpl(deviceIdProvider, installReferrerSource, attributionSource, deviceAliasStore)
    }

    /**
     * Returns Airbridge-generated unique identifier (UUID).
     * Returns false if the SDK is disabled. Otherwise, it will be true.
     *
     * @param success Callback to receive Airbridge-generated UUID string.
     */
    @JvmStatic
    fun fetchAirbridgeGeneratedUUID(success: OnSuccess<String>): Boolean {
        if (!initialized.get())
            throw AirbridgeSDKNotInitializedException()
        if (!instance.isSdkEnabled)
            return false

        // This re-enters getDeviceInfo, which repeats both checks. The enabled state could change
        // in between, in which case the UUID would come from the null-object implementation.
        val deviceInfo = getDeviceInfo()
        // The callback runs synchronously on the caller's thread before true is returned.
        success.invoke(deviceInfo.getAirbridgeGeneratedUUID())

        return true
    }

    /**
     * Sets a device alias.
     *
     * @param key A string key for the alias to set.
     * @param value A string value for the alias to be set.
     */
    @JvmStatic
    fun setDeviceAlias(key: String, value: String) {
        // There is no init or enabled check of its own. getDeviceInfo throws when not initialized
        // and returns a no-op implementation when disabled.
        getDeviceInfo().setDeviceAlias(key, value)
    }

    /**
     * Removes a device alias.
     *
     * @param key A string key for the alias to be removed.
     */
    @JvmStatic
    fun removeDeviceAlias(key: String) {
        // Same guards as setDeviceAlias, inherited through getDeviceInfo.
        getDeviceInfo().removeDeviceAlias(key)
    }

    /**
     * Clears all previously set device aliases.
     */
    @JvmStatic
    fun clearDeviceAlias() {
        // Same guards as setDeviceAlias, inherited through getDeviceInfo.
        getDeviceInfo().clearDeviceAlias()
    }

    /**
     * Starts tracking app sessions.
     */
    @JvmStatic
    fun startTracking() {
        // Tracking can be started or stopped even while the SDK is disabled, because there is no
        // isSdkEnabled guard here.
        if (!initialized.get())
            throw AirbridgeSDKNotInitializedException()
        instance.startTracking()
    }

    /**
     * Stops tracking app sessions.
     */
    @JvmStatic
    fun stopTracking() {
        if (!initialized.get())
            throw AirbridgeSDKNotInitializedException()
        instance.stopTracking()
    }

    /**
     * Checks whether tracking is enabled or not.
     *
     * @return A boolean indicating whether tracking is enabled.
     */
    @JvmStatic
    fun isTrackingEnabled(): Boolean {
        if (!initialized.get())
            throw AirbridgeSDKNotInitializedException()
        // This reports the tracking-started flag only. It can be true while the SDK itself is
        // disabled.
        return instance.isTrackingStarted
    }

    /**
     * Observes In App Purchase transaction events.
     */
    @JvmStatic
    @ExperimentalAirbridgeApi
    fun startInAppPurchaseTracking() {
        if (!initialized.get())
            throw AirbridgeSDKNotInitializedException()
        instance.startInAppPurchaseTracking()
    }

    /**
     * Stops observing In App Purchase transaction events.
     */
    @JvmStatic
    @ExperimentalAirbridgeApi
    fun stopInAppPurchaseTracking() {
        if (!initialized.get())
            throw AirbridgeSDKNotInitializedException()
        instance.stopInAppPurchaseTracking()
    }

    /**
     * Check if In App Purchase tracking is enabled or not.
     *
     * @return A boolean indicating whether In App Purchase tracking is enabled.
     */
    @JvmStatic
    @ExperimentalAirbridgeApi
    fun isInAppPurchaseTrackingEnabled(): Boolean {
        if (!initialized.get())
            throw AirbridgeSDKNotInitializedException()
        return instance.isInAppPurchaseTrackingStarted
    }

    /**
     * Gets a Deep Link from intent.
     *
     * @param intent An Intent object.
     * @param callback A callback that will receive information about the Deep Link.                 If SDK is disabled, callback success will not be called.
     */
    @JvmStatic
    fun getDeeplink(intent: Intent, callback: AirbridgeCallback<Uri>) {
        if (!initialized.get())
            throw AirbridgeSDKNotInitializedException()
        // When disabled, the method returns without touching the callback, so neither success nor
        // failure is ever delivered.
        if (!instance.isSdkEnabled)
            return

        val deeplinkHandler = getKoin().get<DeeplinkHandler>()
        deeplinkHandler.getDeeplink(intent, callback)
    }

    /**
     * Registers a push token.
     *
     * @param token The push token of the device.
     */
    @JvmStatic
    fun registerPushToken(token: String) {
        if (!initialized.get())
            throw AirbridgeSDKNotInitializedException()
        if (!instance.isSdkEnabled)
            return
        val deeplinkStore = getKoin().get<DeeplinkStore>()
        deeplinkStore.registerPushToken(token)
    }

    /**
     * Tracks an impression event.
     *
     * @param link The URL of the impression event to be tracked
     */
    @JvmStatic
    fun impression(link: String) {
        if (!initialized.get())
            throw AirbridgeSDKNotInitializedException()
        if (!instance.isSdkEnabled)
            return

        val airbridgePlacement = AirbridgePlacement(
            context = getKoin().get(),
            config = getKoin().get(),
            clickRequester = getKoin().get(),
            deviceInfo = getKoin().get(),
            referrerProvider = getKoin().get(),
            deeplinkStorage = getKoin().get(),
        )

        // Same as click: the impression is still passed on when tracking is off, with the flag set
        // to true in that case.
        airbridgePlacement.impression(link, !instance.isTrackingStarted)
    }

    /**
     * Sets a [WebView] for the AirbridgeSDK to notify web events.
     *
     * - Note: This function will add JavascriptInterface to forward web events.
     *
     * @param webView WebView object to add JavascriptInterface.
     * @param channelName The name of the channel.
     */
    @JvmStatic
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @SuppressLint("AddJavascriptInterface")
    fun setJavascriptInterface(webView: WebView, channelName: String) {
        if (!initialized.get())
            throw AirbridgeSDKNotInitializedException()
        // No interface is injected when the SDK is disabled, and enabling later does not add it
        // retroactively.
        if (!instance.isSdkEnabled)
            return

        val airbridgeJavascriptInterface = AirbridgeJavascriptInterface(
            channelName = channelName,
            deviceAliasStore = getKoin().get(),
            deeplinkStore = getKoin().get()
        )
        // The JavaScript-side object name is fixed as "AirbridgeNative". channelName is only
        // passed to the interface object and the log line. Calling this twice on one WebView
        // replaces the earlier object under the same name.
        webView.addJavascriptInterface(airbridgeJavascriptInterface, "AirbridgeNative")
        Logger.log("Javascript interface has been injected ($channelName)")
    }

    /**
     * This resolves through the instance's own Koin container. Callers check initialized first,
     * since the container exists only after init.
     */
    private fun getKoin(): Koin {
        return instance.koin
    }

    internal fun getLifecycleIntegration(): AirbridgeLifecycleIntegration? {
        // Internal callers get null instead of an exception before init, so they must handle the
        // uninitialized case themselves.
        return if (initialized.get()) instance.lifecycleIntegration else null
    }

    internal fun isInAppPurchaseIntegrationEnabled(): Boolean {
        // Returns false before init instead of throwing, so it is safe to call from code that may
        // run before init.
        return if (initialized.get()) instance.isInAppPurchaseTrackingStarted else false
    }
}
