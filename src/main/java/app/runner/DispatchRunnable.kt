/*
 * Runs one small task chosen by an integer kind, using a target and a payload fixed at
 * construction. run() casts both to the types that kind expects and then acts on them. The tasks
 * cover playlist reloads, chaining on a serial executor, completing task sources from callables
 * and a Firebase token fetch, and App Check debug-secret and token storage. They also cover video
 * surface swaps and events, deferred providers, thread setup, back-press wiring, crash reporting,
 * and handing values to library helpers. No kind shares state with another, and a wrong pairing of
 * kind, target and payload fails at a cast only when run() executes.
 */
package app.runner

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.SurfaceTexture
import android.net.Uri
import android.os.StrictMode
import android.util.Log
import android.view.Surface
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedDispatcher
import androidx.core.util.Consumer
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.media3.common.VideoSize
import androidx.media3.exoplayer.DecoderCounters
import androidx.media3.exoplayer.video.VideoRendererEventListener
import androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView
import app.actions.PendingAction
import app.appcheck.ResultWrapper
import app.appcheck.TaskProvider
import app.appcheck.TokenStorage
import app.components.DeferredProvider
import app.components.LazySet
import app.concurrent.ThreadConfig
import app.crash.CrashController
import app.enums.EnumOrdinals
import app.handlers.ActionState
import app.locale.LocaleCallback
import app.locale.LocaleTracker
import app.map.PointMarker
import app.playback.ScrollToPositionRunnable
import app.playlist.PlaylistLoader
import app.position.PositionUpdate
import app.prefs.LocaleActivity
import app.render.SurfaceRenderer
import app.route.RouteEditGestureHandler
import app.task.SerialExecutor
import app.tracking.ViewEventLogger
import com.adapty.ui.AdaptyUI
import com.adapty.ui.internal.cache.CacheCleanupService
import com.adapty.ui.internal.utils.UtilsKt
import com.adapty.utils.AdaptyLogLevel
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore
import com.google.firebase.inject.Provider
import com.google.firebase.messaging.FirebaseMessaging
import com.mapbox.bindgen.Expected
import com.mapbox.common.BatteryMonitorObserver
import com.mapbox.common.LifecycleMonitorAndroid
import com.mapbox.common.LifecycleState
import com.mapbox.common.LifecycleUtils
import com.mapbox.common.MovementInfo
import com.mapbox.common.MovementModeObserver
import com.mapbox.common.battery.AndroidBatteryMonitor
import com.mapbox.common.movement.AndroidMovementMonitor
import com.obtarix.routemap.ui.threeD.ModelActivity
import java.util.ArrayList
import java.util.Collections
import java.util.UUID
import java.util.concurrent.Callable
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Ref
import org.json.JSONException
import org.json.JSONObject

// Runs one of several small tasks, selected by kind, on a target with a payload.
class DispatchRunnable : Runnable {

    /**
     * Selects the branch in run(): each value from 0 through 28 has its own branch, and any other
     * value falls to the movement-monitor branch.
     */
    val kind: Int
    /**
     * The object a branch acts on; its real type depends on kind and is checked only by the cast
     * inside run().
     */
    val target: Any?
    val payload: Any?

    constructor(kind: Int, target: Any?, payload: Any?) {
        // Nothing here checks that kind, target and payload match, so callers must pair them as
        // the branch for that kind expects.
        this.kind = kind
        this.target = target
        this.payload = payload
    }

    /**
     * Builds a kind-23 task, so running it passes the throwable to the reporter's logException.
     */
    constructor(reporter: CrashlyticsCore, throwable: Throwable) {
        this.kind = 23
        this.target = reporter
        this.payload = throwable
        val map = Collections.EMPTY_MAP
    }

    /**
     * Runs synchronously on the calling thread; only kinds 6, 7 and 20 catch exceptions, and any
     * other branch's failure escapes to the caller.
     */
    override fun run() {
        when (kind) {
            0 -> {
                val listener = target as PlaylistListener
                val holder = listener.owner
                val entry = payload as PlaylistEntry
                // Looks up the loader stored under the entry's url in the source's bundles and
                // forces a reload; with no loader under that url the cast fails.
                val tracker = (holder.value as PlaylistSource).tracker
                (tracker.bundles[entry.url] as PlaylistLoader).reload(true)
            }
            1 -> {
                val loader = target as PlaylistLoader
                loader.loadPending = false
                loader.loadImmediately(payload as Uri)
            }
            2 -> {
                (target as Consumer<Any?>).accept(payload)
            }
            3 -> {
                val runnable = target as ScrollToPositionRunnable
                runnable.applyUpdate(payload as PositionUpdate)
            }
            4 -> {
                val tracker = target as LocaleTracker
                tracker.update(payload as LocaleActivity)
                // Callbacks are visited only when update set the changed flag.
                if (tracker.changed) {
                    for (callback in tracker.callbacks as ArrayList<LocaleCallback>) {
                    }
                    // Resetting the flag means a later run sees a change only if update sets it
                    // again.
                    tracker.changed = false
                }
            }
            5 -> {
                val r = target as Runnable
                val e = payload as SerialExecutor
                // The finally block moves the executor to its next task even when this one throws,
                // so one failing task does not stall the queue; the exception still propagates.
                try {
                    r.run()
                } finally {
                    e.runNext()
                }
            }
            6 -> {
                // Tasks.await blocks this thread and throws if called on the main thread; that
                // failure, like a failed token task, ends up as the source's exception.
                val completionSource = payload as TaskCompletionSource<Any?>
                val messaging = target as FirebaseMessaging
                try {
                    // blockingGetToken() is package-private in firebase-messaging; awaiting the
                    // public getToken() task yields the same token.
                    completionSource.setResult(Tasks.await(messaging.token))
                } catch (e: Exception) {
                    completionSource.setException(e)
                }
            }
            7 -> {
                val completionSource = payload as TaskCompletionSource<Any?>
                val source = target as Callable<*>
                try {
                    // Same as kind 20: the callable's return value completes the source, and any
                    // Exception it throws completes it exceptionally instead of escaping run().
                    completionSource.setResult(source.call())
                } catch (e: Exception) {
                    completionSource.setException(e)
                }
            }
            8 -> {
                val eventName = target as String
                val buttonText = payload as String
                // Passes an empty float array as the vararg values, so only the event name and
                // button text are logged.
                ViewEventLogger.logButtonEvent(eventName, buttonText, *floatArrayOf())
            }
            9 -> {
                val action = target as PendingAction
                val handler = (action.state as ActionState).handler
            }
            10 -> {
                val factory = target as VideoRendererEventListener.EventDispatcher
                val dimensions = payload as VideoSize
                // The dispatcher's listener (the player) is private in media3: its public
                // videoSizeChanged posts the same hand-over, where the player stores the new size
                // and then sends event 25 to its listeners.
                factory.videoSizeChanged(dimensions)
            }
            11 -> {
                val factory = target as VideoRendererEventListener.EventDispatcher
                val counters = payload as DecoderCounters
                // The player and its analytics collector are private in media3: the dispatcher's
                // public disabled() makes the counters' latest values visible and posts the same
                // video-disabled event (1020), timed on the collector's playing period.
                factory.disabled(counters)
            }
            12 -> {
                // The new texture and surface are installed and announced to every listener before
                // the old ones are released, so listeners switch over before the previous surface
                // goes invalid. Example: replacing texture A with B, listeners receive Surface(B),
                // then A and its surface are released; on the first swap both old values are null
                // and nothing is released.
                val renderer = target as SurfaceRenderer
                val oldTexture = renderer.surfaceTexture
                val oldSurface = renderer.surface
                val newTexture = payload as SurfaceTexture
                val newSurface = Surface(newTexture)
                renderer.surfaceTexture = newTexture
                renderer.surface = newSurface
                val sinks = renderer.listeners
                for (sink in sinks) {
                    sink.onVideoSurfaceCreated(newSurface)
                }
                oldTexture?.release()
                oldSurface?.release()
            }
            13 -> {
                val manager = target as FirebaseApp
                // Runs before reading the key and context, so the handle is checked before it is
                // used (getName() runs FirebaseApp's private checkNotDeleted()).
                manager.name
                val appName = manager.persistenceKey
                val context = manager.applicationContext
                // These checks throw before any preferences are opened when the context is null or
                // the persistence key is null or empty.
                Preconditions.checkNotNull(context)
                Preconditions.checkNotEmpty(appName)
                // The file name ends with the app's persistence key, so each FirebaseApp keeps its
                // own secret.
                val sharedPrefs = context.getSharedPreferences(
                    "com.google.firebase.appcheck.debug.store.$appName",
                    Context.MODE_PRIVATE
                )
                var debugSecret = sharedPrefs.getString("com.google.firebase.appcheck.debug.DEBUG_SECRET", null)
                // A random UUID is created only when none is stored, so later runs return the same
                // secret; apply() writes in the background, but the value is returned at once.
                if (debugSecret == null) {
                    debugSecret = UUID.randomUUID().toString()
                    sharedPrefs.edit().putString("com.google.firebase.appcheck.debug.DEBUG_SECRET", debugSecret).apply()
                }
                Log.d(
                    "O8.a",
                    "Enter this debug secret into the allow list in the Firebase Console for your project: $debugSecret"
                )
                (payload as TaskCompletionSource<Any?>).setResult(debugSecret)
            }
            // Restores a cached App Check token from preferences: both keys must be present, the
            // stored type picks the parser, and the payload's task is completed with null whether
            // or not a token was restored.
            14 -> {
                val provider = target as TaskProvider
                val tag = TokenStorage.logger.tag
                val storageHelper = provider.storage
                val storage = storageHelper.sharedPrefs
                val prefs = storage.get() as SharedPreferences
                val tokenType = prefs.getString("com.google.firebase.appcheck.TOKEN_TYPE", null)
                val storedToken = (storage.get() as SharedPreferences).getString("com.google.firebase.appcheck.APP_CHECK_TOKEN", null)
                var tokenResult: ResultWrapper? = null
                if (tokenType != null && storedToken != null) {
                    try {
                        // 1 = DEFAULT_APP_CHECK_TOKEN, 2 = UNKNOWN_APP_CHECK_TOKEN
                        var typeIndex = 2
                        if (tokenType == "DEFAULT_APP_CHECK_TOKEN") {
                            typeIndex = 1
                        } else if (tokenType != "UNKNOWN_APP_CHECK_TOKEN") {
                            throw IllegalArgumentException(
                                "No enum constant com.google.firebase.appcheck.internal.StorageHelper.TokenType."
                                    .plus(tokenType)
                            )
                        }
                        // The branch depends on the ordinal ordinalOf returns for the index: 0
                        // parses the stored string with fromJson, 1 with fromRawToken, and
                        // anything else only logs, leaving the result null.
                        val ordinal = EnumOrdinals.ordinalOf(typeIndex)
                        if (ordinal == 0) {
                            tokenResult = ResultWrapper.fromJson(storedToken)
                        } else if (ordinal == 1) {
                            tokenResult = ResultWrapper.fromRawToken(storedToken)
                        } else {
                            Log.e(tag, "Reached unreachable section in #retrieveAppCheckToken()", null)
                        }
                    } catch (e: IllegalArgumentException) {
                        // An IllegalArgumentException, from the unknown type name above or raised
                        // while parsing, removes both stored keys so the same entry is not parsed
                        // again on the next run.
                        Log.e(
                            tag,
                            "Failed to parse TokenType of stored token  with type [" + tokenType + "] with exception: " + e.message,
                            null
                        )
                        (storage.get() as SharedPreferences).edit()
                            .remove("com.google.firebase.appcheck.APP_CHECK_TOKEN")
                            .remove("com.google.firebase.appcheck.TOKEN_TYPE")
                            .apply()
                        tokenResult = null
                    }
                } else {
                    tokenResult = null
                }
                // A null result leaves whatever token the provider already caches in place.
                if (tokenResult != null) {
                    provider.cachedToken = tokenResult
                }
                (payload as TaskCompletionSource<Any?>).setResult(null)
            }
            15 -> {
                // Writes the token under the same two keys kind 14 reads, tagging it with the type
                // name that kind 14 maps to index 1.
                val storageHelper = (target as TaskProvider).storage
                val tokenResult = payload as ResultWrapper
                val isWrapped = tokenResult is ResultWrapper
                val storage = storageHelper.sharedPrefs
                if (isWrapped) {
                    val prefs = storage.get() as SharedPreferences
                    val editor = prefs.edit()
                    var serialized: String? = null
                    try {
                        val json = JSONObject()
                        json.put("token", tokenResult.token)
                        json.put("receivedAt", tokenResult.receivedAt)
                        json.put("expiresIn", tokenResult.expiresIn)
                        serialized = json.toString()
                    } catch (e: JSONException) {
                        Log.e("P8.b", "Could not serialize token: " + e.message)
                    }
                    // If serialization failed, serialized is null, and putString with null removes
                    // the token key; kind 14 then finds no token and restores nothing despite the
                    // type being set.
                    editor.putString("com.google.firebase.appcheck.APP_CHECK_TOKEN", serialized)
                        .putString("com.google.firebase.appcheck.TOKEN_TYPE", "DEFAULT_APP_CHECK_TOKEN")
                        .apply()
                } else {
                    val prefs = storage.get() as SharedPreferences
                    prefs.edit()
                        .putString("com.google.firebase.appcheck.APP_CHECK_TOKEN", tokenResult.token)
                        .putString("com.google.firebase.appcheck.TOKEN_TYPE", "UNKNOWN_APP_CHECK_TOKEN")
                        .apply()
                }
            }
            16 -> {
                // Opens the model screen only for a long-pressed marker that carries a route
                // point, logging the event first; the ref is read when run() executes, so it sees
                // whichever marker it holds at that moment.
                val handler = target as RouteEditGestureHandler
                val activity = handler.activity
                val ref = payload as Ref.ObjectRef<*>
                val marker = ref.element as PointMarker?
                if (marker != null) {
                    val p = marker.routePoint
                    if (p != null) {
                        activity.analyticsManager.logEvent("point_long_press")
                        val intent = Intent(activity, ModelActivity::class.java)
                        intent.putExtra("point", p)
                        // The map's current line color travels with the point, so the opened
                        // screen receives both.
                        intent.putExtra("lineColor", activity.mapManager.lineColor)
                        activity.locationPickerLauncher.launch(intent)
                    }
                }
            }
            17 -> {
                val provider = target as DeferredProvider
                val valueProvider = payload as Provider<Any?>
                // A delegate still equal to the EMPTY sentinel marks the provider as unset; any
                // other value means a provider was already supplied.
                if (provider.delegate !== DeferredProvider.EMPTY) {
                    throw IllegalStateException("provide() can be called only once.")
                }
                // Taking the handler and setting the delegate happen in one block under the
                // provider's lock, so other code synchronizing on the provider never sees one
                // change without the other.
                val pending = synchronized(provider) {
                    val handler = provider.pendingHandler
                    provider.pendingHandler = null
                    provider.delegate = valueProvider
                    handler
                }
                // The pending handler is read and cleared under the provider's lock, but
                // handle is called outside it. If no handler was registered, the pending
                // value is null and nothing is handled.
                pending?.handle(valueProvider)
            }
            18 -> {
                val set = target as LazySet
                val valueProvider = payload as Provider<Any?>
                // While values is null the provider is only queued in pendingProviders; once
                // values exists, get() is called right away and its result added, all under the
                // set's lock.
                synchronized(set) {
                    if (set.values == null) {
                        set.pendingProviders.add(valueProvider)
                    } else {
                        set.values!!.add(valueProvider.get())
                    }
                }
            }
            19 -> {
                val config = target as ThreadConfig
                // Priority and, when present, the StrictMode policy are applied to the current
                // thread before the payload runs, so the runnable executes under them; they stay
                // on the thread after run returns.
                android.os.Process.setThreadPriority(config.priority)
                val policy = config.threadPolicy
                if (policy != null) {
                    StrictMode.setThreadPolicy(policy)
                }
                val r = payload as Runnable
                r.run()
            }
            20 -> {
                val callable = target as Callable<*>
                val result = payload as TaskCompletionSource<Any?>
                try {
                    result.setResult(callable.call())
                } catch (e: Exception) {
                    result.setException(e)
                }
            }
            21 -> {
                // An observer added after ON_CREATE has passed still receives it, because the
                // lifecycle registry replays earlier events to new observers, so the hand-over
                // happens either way.
                val activity = target as ComponentActivity
                val dispatcher = payload as OnBackPressedDispatcher
                // ComponentActivity's addObserverForBackInvoker is private: the same observer,
                // built on public API, hands the window's back dispatcher over once created.
                activity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                    if (event == Lifecycle.Event.ON_CREATE) {
                        // Only ON_CREATE triggers the hand-over; the observer stays registered,
                        // but later events do nothing.
                        dispatcher.setOnBackInvokedDispatcher(activity.onBackInvokedDispatcher)
                    }
                })
            }
            22 -> {
                val controller = target as CrashController
                val key = payload as String
                // Persists the flag named by the payload with the value false.
                controller.persistFlag(key, false)
            }
            23 -> {
                // CrashlyticsCore's controller is private in firebase-crashlytics: its public
                // logException queues the same non-fatal write, which is skipped while a crash is
                // being handled and, with a warning, when no session is open.
                (target as CrashlyticsCore).logException(payload as Throwable)
            }
            24 -> {
                // Kinds 24 to 28 and the else branch only cast their pair and pass both to a
                // static helper of the named library class, so each one does exactly what that
                // helper does with those two arguments.
                val service = target as CacheCleanupService
                val config = payload as AdaptyUI.MediaCacheConfiguration
                CacheCleanupService.b(service, config)
            }
            25 -> {
                val level = target as AdaptyLogLevel
                val messageProvider = payload as Function0<String>
                UtilsKt.a(level, messageProvider)
            }
            26 -> {
                val entry = target as Map.Entry<*, *>
                val state = payload as LifecycleState
                LifecycleMonitorAndroid.b(entry, state)
            }
            27 -> {
                val callback = target as Function1<LifecycleState, Unit>
                val state = payload as LifecycleState
                LifecycleUtils.c(callback, state)
            }
            28 -> {
                val observer = target as BatteryMonitorObserver
                val result = payload as Expected<*, *>
                AndroidBatteryMonitor.a(observer, result)
            }
            else -> {
                // Any kind not matched above, negative values and values above 28 included, lands
                // here, so a mismatched kind fails at these casts.
                val observer = target as MovementModeObserver
                val info = payload as MovementInfo
                AndroidMovementMonitor.a(observer, info)
            }
        }
    }
}
