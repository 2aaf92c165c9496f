/*
 * Manages the SDK's runtime state through a global Koin container that init starts with the
 * application, its Context and the config. While the SDK is enabled, a second module holding the
 * SDK components is loaded; while disabled, that module is unloaded and any component bound as
 * Closeable is closed. init and enableSDK load the components, then start in-app purchase tracking
 * and general tracking as the config asks, and disableSDK tears them down again. The tracking
 * start and stop calls do nothing while the SDK is disabled and delegate to the DeeplinkStore and
 * AttributionSource singletons. init must run first, because every other member reads koin.
 */
package co.ab180.airbridge

import android.app.Application
import android.content.Context
import co.ab180.airbridge.internal.AttributionSource
import co.ab180.airbridge.internal.AttributionSourceImpl
import co.ab180.airbridge.internal.DeeplinkHandler
import co.ab180.airbridge.internal.DeeplinkStore
import co.ab180.airbridge.internal.DeeplinkStoreImpl
import co.ab180.airbridge.internal.EventDispatcher
import co.ab180.airbridge.internal.EventDispatcherImpl
import co.ab180.airbridge.internal.LifecycleHelper
import co.ab180.airbridge.internal.LogSinkProvider
import co.ab180.airbridge.internal.LogSinkProviderImpl
import co.ab180.airbridge.internal.Logger
import co.ab180.airbridge.internal.ReferrerProvider
import co.ab180.airbridge.internal.ReferrerProviderImpl
import co.ab180.airbridge.internal.SessionStore
import co.ab180.airbridge.internal.SessionStoreImpl
import co.ab180.airbridge.internal.network.ClickApi
import co.ab180.airbridge.internal.network.ClickApiImpl
import co.ab180.airbridge.internal.network.ClickRepository
import co.ab180.airbridge.internal.network.ClickRepositoryImpl
import co.ab180.airbridge.internal.provider.CustomDomains
import co.ab180.airbridge.internal.provider.DeviceIdProvider
import co.ab180.airbridge.internal.provider.DeviceIdProviderImpl
import co.ab180.airbridge.internal.provider.DeviceInfoProvider
import co.ab180.airbridge.internal.provider.DeviceInfoProviderImpl
import co.ab180.airbridge.internal.provider.InstallReferrerSource
import co.ab180.airbridge.internal.provider.InstallReferrerSourceImpl
import co.ab180.airbridge.internal.storage.database.EventDatabaseHelper
import co.ab180.airbridge.internal.storage.database.EventRepository
import co.ab180.airbridge.internal.storage.database.EventRepositoryImpl
import co.ab180.airbridge.internal.storage.preference.DeviceAliasStore
import co.ab180.airbridge.internal.storage.preference.DeviceAliasStoreImpl
import co.ab180.airbridge.internal.setup.SdkInitializer
import co.ab180.airbridge.internal.signature.SignatureManager
import co.ab180.airbridge.internal.purchase.PurchaseQueue
import co.ab180.airbridge.internal.purchase.PurchaseQueueImpl
import co.ab180.airbridge.internal.purchase.PurchaseTracker
import co.ab180.airbridge.internal.purchase.PurchaseTrackerImpl
import org.koin.core.Koin
import org.koin.core.context.loadKoinModules
import org.koin.core.context.startKoin
import org.koin.core.context.unloadKoinModules
import org.koin.core.module.Module
import org.koin.dsl.binds
import org.koin.dsl.module
import java.io.Closeable
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

class AirbridgeInstance : AirbridgeInterface {

    /**
     * Assigned only in init; as a lateinit property, reading it before init throws.
     */
    lateinit var koin: Koin
        private set

    /**
     * Keeps the loaded component module so teardownKoin can unload exactly that module; it is null
     * while the SDK is disabled.
     */
    private var koinModule: Module? = null
    /**
     * enableSDK and disableSDK use getAndSet on this flag, so calling either one twice in a row
     * returns early the second time.
     */
    private val sdkEnabled = AtomicBoolean(false)
    /**
     * Set once and never cleared here, so the body of initComponents runs only on the first setup,
     * even across later disable and enable cycles.
     */
    private val coreInitialized = AtomicBoolean(false)
    private val counter = AtomicInteger(0)
    private val lifecycleHelper = LifecycleHelper()

    /**
     * Reads the config from the base module, so it requires init to have run. Koin singles are
     * created lazily on first get, so a component is built only when something resolves it.
     */
    private fun setupKoin() {
        val config = koin.get<AirbridgeConfig>()
        val module = module {
            single<DeviceAliasStore> { DeviceAliasStoreImpl() }
            single { EventDatabaseHelper(get()) }
            single<EventRepository> { EventRepositoryImpl(get()) }
            single<ClickRepository> { ClickRepositoryImpl() }
            // The config captured here is the one read when the module was built.
            single<ClickApi> { ClickApiImpl(config.name, config.token, get()) }

            // Binding to Closeable as well lets teardownKoin find this instance through
            // getAll<Closeable> and close it.
            single { InstallReferrerSourceImpl() } binds arrayOf(
                InstallReferrerSource::class, Closeable::class
            )

            single<DeviceInfoProvider> { DeviceInfoProviderImpl() }
            single { DeviceIdProviderImpl() } binds arrayOf(
                DeviceIdProvider::class, Closeable::class
            )
            single { CustomDomains(config.customDomains) }

            single<SessionStore> { SessionStoreImpl() }
            // Airbridge.getDeeplink reads the deeplink of an opening intent through this.
            single { DeeplinkHandler() }

            single { LogSinkProviderImpl() } binds arrayOf(
                LogSinkProvider::class, Closeable::class
            )
            single<EventDispatcher> { EventDispatcherImpl() }
            single { AttributionSourceImpl() } binds arrayOf(
                AttributionSource::class, Closeable::class
            )
            single { ReferrerProviderImpl() } binds arrayOf(
                ReferrerProvider::class, Closeable::class
            )
            single { DeeplinkStoreImpl() } binds arrayOf(
                DeeplinkStore::class, Closeable::class
            )
            single { PurchaseTrackerImpl() } binds arrayOf(
                PurchaseTracker::class, Closeable::class
            )
            single { PurchaseQueueImpl() } binds arrayOf(
                PurchaseQueue::class, Closeable::class
            )
        }
        
        // The module is stored before loading so that a later teardown can unload the same object.
        koinModule = module
        koinModule?.let {
            loadKoinModules(it)
        }

        // start logger
        Logger.addSink(koin.get<LogSinkProvider>().sink)

        // setup components
        initComponents()
    }

    /**
     * Runs after the module is loaded, because it resolves EventDatabaseHelper and the two
     * SdkInitializer arguments from it.
     */
    private fun initComponents() {
        if (coreInitialized.getAndSet(true)) return

        // init sdk
        val config = koin.get<AirbridgeConfig>()
        // When enabled, this clears every row of the event table before SdkInitializer runs.
        if (config.isResetEventBufferEnabled) {
            (koin.get<EventDatabaseHelper>()).writableDatabase.apply {
                delete("event", null, null)
                close()
            }
        }
        SdkInitializer.initialize(
            koin.get(),
            koin.get(),
            "2.27.1"
        )
        // The signature secret is set only when this flag is on, and only during the first
        // initialization.
        if (config.isSDKSignatureSecretEnabled) SignatureManager.setSecret(
            config.secretId, config.secretKey
        )
    }

    /**
     * Closing comes first and sink removal second, because both resolve instances from the module,
     * which must still be loaded. Unloading it last lets the next setupKoin build new instances.
     */
    private fun teardownKoin() {
        koin.getAll<Closeable>().forEach {
            it.close()
        }
        Logger.removeSink(koin.get<LogSinkProvider>().sink)
        koinModule?.let {
            unloadKoinModules(it)
        }
        koinModule = null
    }

    override fun disableSDK() {
        // Returns early if the SDK is already disabled, so teardown runs once per enabled period.
        if (!sdkEnabled.getAndSet(false)) return

        lifecycleHelper.setEnabled(koin.get(), false)
        teardownKoin()
    }

    /**
     * The lifecycle helper is switched on before the components are loaded. When auto-start is
     * off, DeeplinkStore restores its saved state instead of starting tracking. init does not take
     * this restore step.
     */
    override fun enableSDK() {
        if (sdkEnabled.getAndSet(true)) return

        // start lifecycle component
        lifecycleHelper.setEnabled(koin.get(), true)
        setupKoin()

        val config = koin.get<AirbridgeConfig>()
        if (config.isInAppPurchaseTrackingEnabled) {
            startInAppPurchaseTracking()
        }
        if (config.isAutoStartTrackingEnabled) {
            startTracking()
        } else {
            koin.get<DeeplinkStore>().restoreState()
        }
    }

    /**
     * Returns null if the config cannot be resolved from koin.
     */
    val lifecycleIntegration: AirbridgeLifecycleIntegration?
        get() = koin.getOrNull<AirbridgeConfig>()?.lifecycleIntegration

    /**
     * The application and config are kept in modules that are never unloaded, so they stay
     * resolvable while the SDK is disabled.
     */
    override fun init(application: Application, config: AirbridgeConfig) {
        // init koin which initializes required properties by SDK
        koin = startKoin {
            modules(
                module {
                    single { application }
                    single<Context> { application }
                },
                module { single { config } })
        }.koin
        Logger.setLevel(config.logLevel)
        // The flag is written directly instead of through getAndSet, so the setupKoin call below
        // runs without the early return that enableSDK uses.
        sdkEnabled.set(config.isSdkEnabled)

        // The lifecycle helper is registered in both branches, with the current enabled state.
        if (isSdkEnabled) {
            setupKoin()
            lifecycleHelper.register(application, isSdkEnabled)

            if (config.isInAppPurchaseTrackingEnabled) {
                startInAppPurchaseTracking()
            }

            if (config.isAutoStartTrackingEnabled) {
                startTracking()
            }
        } else {
            lifecycleHelper.register(application, isSdkEnabled)
        }
    }

    /**
     * Reports false while the SDK is disabled, because DeeplinkStore is unloaded then and
     * getOrNull yields null.
     */
    val isInAppPurchaseTrackingStarted: Boolean
        get() = koin.getOrNull<DeeplinkStore>()?.isInAppPurchaseTrackingStarted ?: false

    val isSdkEnabled: Boolean
        get() = sdkEnabled.get()

    val isTrackingStarted: Boolean
        get() = koin.getOrNull<DeeplinkStore>()?.isTrackingStarted ?: false

    /**
     * Ignored while the SDK is disabled; a repeated start only logs a message.
     */
    override fun startInAppPurchaseTracking() {
        if (!sdkEnabled.get()) return

        if (isInAppPurchaseTrackingStarted) {
            Logger.log("Airbridge SDK already started in-app purchase tracking")
            return
        }

        koin.get<DeeplinkStore>().startInAppPurchaseTracking()
    }

    /**
     * Starts DeeplinkStore tracking before the attribution source.
     */
    override fun startTracking() {
        if (!sdkEnabled.get()) return

        if (isTrackingStarted) {
            Logger.log("Airbridge SDK already started tracking")
            return
        }

        koin.get<DeeplinkStore>().startTracking()
        koin.get<AttributionSource>().start()
    }

    /**
     * Ignored while the SDK is disabled; if purchase tracking is not running, only a message is
     * logged.
     */
    override fun stopInAppPurchaseTracking() {
        if (!sdkEnabled.get()) return

        if (!isInAppPurchaseTrackingStarted) {
            Logger.log("Airbridge SDK already stopped in-app purchase tracking")
            return
        }

        koin.get<DeeplinkStore>().stopInAppPurchaseTracking()
    }

    /**
     * Unlike the other stop method, this one logs the already-stopped message and then still calls
     * stop on both components.
     */
    override fun stopTracking() {
        if (!sdkEnabled.get()) return

        if (!isTrackingStarted) Logger.log("Airbridge SDK already stopped tracking")

        koin.get<DeeplinkStore>().stopTracking()
        koin.get<AttributionSource>().stop()
    }

}
