/*
 * Adapts many listener and callback interfaces onto one object that holds a source and an integer
 * variant. Each callback casts source to the type it needs and either forwards the event to it or
 * runs a fixed routine on it. In methods that serve several uses, variant picks the branch, and
 * unlisted variants take the else branch. The object keeps no state beyond these two fields, so
 * each variant must be paired with a source of the matching type, or the cast throws
 * ClassCastException when the callback fires.
 */
package runtime

import callbacks.CursorMapper

import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import androidx.media3.extractor.TrackOutput
import androidx.media3.extractor.CeaUtil

import kotlin.jvm.functions.Function1

import binding.FragmentRef
import camera.CameraTracker
import chat.ChatAction
import androidx.core.util.Consumer
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator
import com.google.firebase.crashlytics.internal.common.CrashlyticsReportWithSessionId
import app.article.ui.DateRangeFormFragment
import com.google.firebase.events.EventHandler
import com.google.firebase.crashlytics.internal.Logger
import androidx.media3.common.util.ListenerSet
import androidx.media3.common.util.ParsableByteArray
import androidx.media3.container.ReorderingSeiMessageQueue
import com.google.android.datatransport.runtime.firebase.transport.ClientMetrics
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped
import com.google.firebase.events.Event
import app.prefs.AppPrefs
import presenters.TimeZonePresenter
import screens.ActivityRef
import snapshot.SnapshotState
import store.SqlEventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import upload.ContextRescheduler
import upload.Uploader

import android.util.Log
import android.view.View

import com.adapty.Adapty
import com.adapty.models.AdaptyConfig
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.mapbox.common.OfflineSwitchObserver
import com.mapbox.common.location.GoogleDeviceLocationProvider
import com.mapbox.common.module.MapboxHttpClient
import com.mapbox.maps.CameraChanged
import com.mapbox.maps.CameraChangedCallback
import com.mapbox.maps.MapLoadingError
import com.mapbox.maps.MapLoadingErrorDelegate
import com.mapbox.maps.MapboxMap
import com.mapbox.maps.NativeObserver
import com.mapbox.maps.RenderFrameFinished
import com.mapbox.maps.RenderFrameFinishedCallback
import com.mapbox.maps.debugoptions.DebugOptionsController
import com.mapbox.maps.renderer.MapboxRenderer
import com.obtarix.routemap.util.BaseClass
import com.zoho.livechat.android.modules.conversations.data.local.WaitingChatDetails
import com.zoho.livechat.android.ui.activities.SalesIQActivity
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.salesiqembed.android.tracking.UTSUtil

import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch

import holder.TimeZoneViewHolder

import kotlin.jvm.internal.Lambda

import kotlinx.coroutines.CompletableDeferred

import androidx.media3.common.MediaMetadata
import androidx.media3.common.Player
import androidx.media3.common.TrackSelectionParameters

/**
 * One callback object for many listener interfaces; [variant] selects the behaviour.
 */
class MultiCallback(
    @JvmField val source: Any?,
    @JvmField val variant: Int,
) : Continuation<Any?, Any?>, OnFailureListener, OfflineSwitchObserver, MapLoadingErrorDelegate, CameraChangedCallback, RenderFrameFinishedCallback, TimeZonePresenter, OnApplyWindowInsetsListener, OnCompleteListener<Any?>, OnSuccessListener<Any?>, SynchronizationGuard.CriticalSection<Any?>, ChatAction, ReorderingSeiMessageQueue.SeiConsumer, Consumer<Any?>, ListenerSet.Event<Any?> {
    /**
     * Wraps a function as the source with variant 23, which no when branch here tests, so
     * variant-switched methods run their else branches.
     */
    constructor(action: Function1<*, *>) : this(action as Lambda<*>, 23)

    /**
     * Variant 6 passes the whole event to DebugOptionsController.a; any other variant hands only
     * the event's camera state to a CameraTracker.
     */
    override fun run(changed: CameraChanged) {
        when (variant) {
            6 -> DebugOptionsController.a(source as DebugOptionsController, changed)
            else -> (source as CameraTracker).onCameraStateChanged(changed.cameraState)
        }
    }

    override fun run(finished: RenderFrameFinished) {
        MapboxRenderer.c(source as MapboxRenderer, finished)
    }

    /**
     * Each SEI payload, with its timestamp in microseconds, goes to CeaUtil along with the outputs
     * array held by the source.
     */
    override fun consume(timeUs: Long, data: ParsableByteArray) {
        CeaUtil.consume(timeUs, data, (source as TimeZoneViewHolder).outputs as Array<TrackOutput>)
    }

    /**
     * The value must be an Event; it is passed unchanged to the source handler, and any other type
     * fails the cast.
     */
    override fun accept(value: Any?) {
        val payload = value as Event<Any?>
        (source as EventHandler<Any?>).handle(payload)
    }

    /**
     * Removes the source function from the global apply-observer list under SnapshotState.lock,
     * replacing the list with a new one instead of changing it in place; minus drops only the
     * first equal entry, so a function registered twice stays once.
     */
    fun dispose() {
        val observer = source as Lambda<*>
        synchronized(SnapshotState.lock) {
            SnapshotState.applyObservers = (SnapshotState.applyObservers as List<*>).minus(observer)
        }
    }

    /** A conversation row was tapped (variant 21, the conversation list): that chat opens. */
    fun onChatClicked(chat: com.zoho.livechat.android.models.SalesIQChat) {
        (source as app.article.ui.ConversationsFragment).openChat(chat)
    }

    /**
     * Insets first go to SalesIQActivity.g, then the visibility is set, and the result comes from
     * ViewCompat's default handling so the view still applies the insets itself.
     */
    override fun onApplyWindowInsets(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        val activity = (source as ActivityRef).activity as SalesIQActivity
        SalesIQActivity.g(activity, windowInsets)
        if (!LiveChatUtil.isConversationEnabled()) {
            // The view is shown only when conversations are disabled.
            activity.e.setVisibility(View.VISIBLE)
        }
        return ViewCompat.onApplyWindowInsets(view, windowInsets)
    }

    override fun perform() {
        UTSUtil.f(source as WaitingChatDetails)
    }

    /**
     * Runs inside a SynchronizationGuard critical section; variants 17, 18 and 19 each wrap their
     * database work in a transaction that commits only after setTransactionSuccessful, so an
     * exception lets endTransaction in finally roll the work back.
     */
    override fun execute(): Any? {
        val target = source
        return when (variant) {
            17 -> {
                val eventStore = target as SqlEventStore
                val defaultCount = ClientMetrics.getDefaultInstance()
                // newBuilder() starts with no window, an empty source list, no global metrics and
                // an empty namespace.
                val builder = ClientMetrics.newBuilder()
                // The empty map and the builder go to the cursor mapper, whose result is cast to
                // the ClientMetrics returned.
                val counts = HashMap<Any?, Any?>()
                val database = eventStore.getDatabase()
                database.beginTransaction()
                try {
                    val metrics = SqlEventStore.runWithCursor(
                        database.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped", arrayOf<String>()),
                        CursorMapper(eventStore, counts, builder, 15),
                    ) as ClientMetrics
                    database.setTransactionSuccessful()
                    metrics
                } finally {
                    database.endTransaction()
                }
            }
            18 -> {
                val eventStore = target as SqlEventStore
                // Rows older than the retention window are counted, then deleted: with a clock of
                // 10,000 ms and retention of 3,000 ms the cutoff is 7,000, and an event stamped
                // exactly 7,000 survives.
                val cutoff = eventStore.clock.time - eventStore.config.eventRetentionMs
                val database = eventStore.getDatabase()
                database.beginTransaction()
                try {
                    val args = arrayOf(cutoff.toString())
                    // Counting happens before the delete so each transport's dropped total is
                    // recorded as MESSAGE_TOO_OLD while the rows still exist.
                    val cursor = database.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name", args)
                    try {
                        while (cursor.moveToNext()) {
                            val count = cursor.getInt(0)
                            val transportName = cursor.getString(1)
                            eventStore.recordLogEventDropped(count.toLong(), LogEventDropped.Reason.MESSAGE_TOO_OLD, transportName)
                        }
                    } finally {
                        // The cursor is closed even when recording a drop throws, before the
                        // transaction ends.
                        cursor.close()
                    }
                    // The same cutoff argument is reused, so the delete matches the rows just
                    // counted; the number deleted is what the section returns.
                    val deleted = database.delete("events", "timestamp_ms < ?", args)
                    database.setTransactionSuccessful()
                    deleted
                } finally {
                    database.endTransaction()
                }
            }
            19 -> {
                val eventStore = (target as Uploader).eventStore as SqlEventStore
                val database = eventStore.getDatabase()
                database.beginTransaction()
                try {
                    // Clearing the dropped counts and stamping the upload time share one
                    // transaction, so neither persists without the other.
                    database.compileStatement("DELETE FROM log_event_dropped").execute()
                    database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + eventStore.clock.time)
                        .execute()
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
                null
            }
            else -> {
                // Each active context loaded from the store is rescheduled through the
                // rescheduler's scheduler with the same fixed arguments, and nothing is returned.
                val rescheduler = target as ContextRescheduler
                // The store's public loadActiveContexts() runs the same active-contexts query.
                val contexts = rescheduler.store.loadActiveContexts()
                for (context in contexts) {
                    rescheduler.scheduler.schedule(context, 1, false)
                }
                null
            }
        }
    }

    /**
     * Applied by ListenerSet to each registered listener: variant 28 reports the source as new
     * media metadata, any other variant as new track selection parameters.
     */
    override fun invoke(listener: Any) {
        val playerListener = listener as Player.Listener
        when (variant) {
            28 -> playerListener.onMediaMetadataChanged(source as MediaMetadata)
            else -> playerListener.onTrackSelectionParametersChanged(source as TrackSelectionParameters)
        }
    }

    /** Variant 15 (a calendar card's date form, opened by OpenFormRunnable): the picked date is the card's answer in the chat. */
    fun onDateFormSubmitted(text: String, type: com.zoho.livechat.android.modules.messages.domain.entities.Message.Type?, json: String) {
        (source as app.chat.ui2.OpenFormRunnable).host.sendListener?.sendMessage(text, type, json, null)
    }

    /**
     * Stores the picked time-zone map on the date-range form and shows the gmt value, a space and
     * the name; for gmt "GMT+2" and name "Athens" the label reads "GMT+2 Athens".
     */
    override fun onResult(map: Map<Any?, Any?>) {
        val fragment = (source as FragmentRef).fragment as DateRangeFormFragment
        fragment.timeZoneInfo = map
        val label = LiveChatUtil.getString(map["gmt"]) + " " + LiveChatUtil.getString(map["name"])
        fragment.timeZoneLabel.setText(label)
    }

    /**
     * Variant 13 acts only on success, so a failed task leaves prefs, Adapty and analytics
     * untouched; other variants bridge the task to a coroutine deferred.
     */
    override fun onComplete(task: Task<Any?>) {
        val target = source
        when (variant) {
            13 -> {
                val mode = BaseClass.DEFAULT_MODE
                if (task.isSuccessful) {
                    // A null result becomes an empty string, so the same non-null id is saved
                    // under USER_ID, passed to Adapty as the customer user id and, when analytics
                    // is present, set as the Firebase user id.
                    var userId = task.result as String?
                    if (userId == null) userId = ""
                    // The id is saved before Adapty is activated, so it is stored even if
                    // activation throws.
                    AppPrefs.editor.putString("USER_ID", userId)
                    AppPrefs.editor.apply()
                    val app = target as BaseClass
                    Adapty.activate(
                        app.applicationContext,
                        AdaptyConfig.Builder("YOUR_ADAPTY_PUBLIC_SDK_KEY").withObserverMode(false).withCustomerUserId(userId).build()
                    )
                    val analytics = app.analyticsManager.firebase
                    if (analytics != null) analytics.setUserId(userId)
                }
            }
            // Completes the waiting deferred from the task: cancelled, failed or with its result.
            else -> {
                val deferred = target as CompletableDeferred<Any?>
                val e = task.exception
                // The exception is checked before isCanceled and result because reading result on
                // a failed or cancelled Task throws instead of returning.
                if (e == null) {
                    if (task.isCanceled) deferred.cancel() else deferred.complete(task.result)
                } else {
                    deferred.completeExceptionally(e)
                }
            }
        }
    }

    override fun onFailure(e: Exception) {
        GoogleDeviceLocationProvider.i(source as GoogleDeviceLocationProvider, e)
    }

    override fun onSuccess(result: Any?) {
        // The source is an app.task.CallbackDispatcher, which is a (Any?) -> Any?.
        (source as (Any?) -> Any?).invoke(result)
    }

    /**
     * Variant 4 routes the error through the native observer source; other variants through the
     * MapboxMap source.
     */
    override fun sendMapLoadingError(error: MapLoadingError) {
        when (variant) {
            4 -> MapboxMap.q(source as NativeObserver, error)
            else -> MapboxMap.u(source as MapboxMap, error)
        }
    }

    override fun statusChanged(isOffline: Boolean) {
        MapboxHttpClient.a(source as MapboxHttpClient, isOffline)
    }

    /**
     * Task continuation: variant 0 turns an enqueue attempt into a Boolean, variant 1 releases a
     * latch, variant 9 chains a new task, and other variants run a Runnable.
     */
    override fun then(task: Task<Any?>): Any? {
        return when (variant) {
            0 -> {
                source as SessionReportingCoordinator
                // On success the report's file is deleted and true is returned even when deletion
                // fails, which is only logged as a warning; on failure the task's exception is
                // logged and false returned.
                if (task.isSuccessful) {
                    val result = task.result as CrashlyticsReportWithSessionId
                    val logger = Logger.getLogger()
                    logger.d("Crashlytics report successfully enqueued to DataTransport: " + result.sessionId)
                    val reportFile = result.reportFile
                    if (reportFile.delete()) {
                        logger.d("Deleted report file: " + reportFile.path)
                    } else {
                        logger.w("Crashlytics could not delete report file: " + reportFile.path, null)
                    }
                    true
                } else {
                    Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", task.exception)
                    false
                }
            }
            // Counting down lets a thread waiting on this latch continue once the task finishes,
            // whatever its outcome.
            1 -> {
                (source as CountDownLatch).countDown()
                null
            }
            // Chains the next task from the source Callable rather than returning a value.
            9 -> (source as Callable<*>).call() as Task<*>
            else -> {
                (source as Runnable).run()
                // An already completed task with a null result lets the chain continue after the
                // runnable has run.
                Tasks.forResult(null as Void?)
            }
        }
    }
}
