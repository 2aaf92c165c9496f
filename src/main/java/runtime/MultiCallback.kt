package runtime

import callbacks.CursorMapper

import insets.OnApplyWindowInsetsListener
import insets.ScrollToPositionRunnable
import insets.WindowInsetsState

import captions.FlagsHolder
import captions.SeiReader

import functions.SingleArgFunction

import binding.FragmentRef
import camera.CameraTracker
import chat.ChatAction
import common.Accumulator
import consumers.ValueConsumer
import crash.ReportSender
import app.task.CallbackDispatcher
import app.article.ui.DateRangeFormFragment
import handlers.EventHandler
import logging.CrashLogger
import media.ListenerEvent
import media.ParsableBytes
import media.TimedDataConsumer
import metrics.ClientMetrics
import metrics.DropReason
import payload.EventPayload
import app.prefs.AppPrefs
import results.MapResultListener
import screens.ActivityRef
import snapshot.SnapshotState
import store.SqlEventStore
import sync.CriticalSection
import transport.DeliveryContext
import upload.ContextRescheduler
import upload.Uploader
import util.CollectionJoiner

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

import java.util.concurrent.CountDownLatch

import holder.TimeZoneViewHolder

import kotlin.jvm.internal.Lambda

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.tasks.TasksKt

import player.MediaMetadataInfo
import player.PlayerListener
import player.TrackSelectionParams

/**
 * One callback object for many listener interfaces; [variant] selects the behaviour.
 */
class MultiCallback(
    @JvmField val source: Any?,
    @JvmField val variant: Int,
) : Continuation<Any?, Any?>, OnFailureListener, OfflineSwitchObserver, MapLoadingErrorDelegate, CameraChangedCallback, RenderFrameFinishedCallback, MapResultListener, OnApplyWindowInsetsListener, OnCompleteListener<Any?>, OnSuccessListener<Any?>, CriticalSection, ChatAction, TimedDataConsumer, ValueConsumer, ListenerEvent {
    /**
     * Wraps a single-argument function as variant 23, which only the dispose path uses.
     */
    constructor(action: SingleArgFunction) : this(action as Lambda<*>, 23)

    override fun run(changed: CameraChanged) {
        when (variant) {
            6 -> DebugOptionsController.a(source as DebugOptionsController, changed)
            else -> (source as CameraTracker).onCameraStateChanged(changed.cameraState)
        }
    }

    override fun run(finished: RenderFrameFinished) {
        MapboxRenderer.c(source as MapboxRenderer, finished)
    }

    override fun consume(timeUs: Long, data: ParsableBytes) {
        SeiReader.consume(timeUs, data, (source as TimeZoneViewHolder).outputs as Array<FlagsHolder>)
    }

    override fun accept(value: Any?) {
        val payload = value as EventPayload
        (source as EventHandler).handle(payload)
    }

    fun dispose() {
        val observer = source as Lambda<*>
        // The observer list is replaced by a new list without this observer, under the snapshot
        // lock so concurrent registrations are not lost.
        synchronized(SnapshotState.lock) {
            SnapshotState.applyObservers = CollectionJoiner.minus(SnapshotState.applyObservers as List<*>, observer)
        }
    }

    override fun onApplyWindowInsets(view: View, windowInsets: WindowInsetsState): WindowInsetsState {
        val activity = (source as ActivityRef).activity as SalesIQActivity
        SalesIQActivity.g(activity, windowInsets)
        if (!LiveChatUtil.isConversationEnabled()) {
            // The view is shown only when conversations are disabled; setVisibility(0) is
            // View.VISIBLE.
            activity.e.setVisibility(0)
        }
        return ScrollToPositionRunnable.applyInsets(view, windowInsets)
    }

    override fun perform() {
        UTSUtil.f(source as WaitingChatDetails)
    }

    override fun execute(): Any? {
        val target = source
        return when (variant) {
            // Reads every dropped-event count into ClientMetrics within one transaction; the
            // mapper fills counts and builder while it walks the cursor.
            17 -> {
                val eventStore = target as SqlEventStore
                val defaultCount = ClientMetrics.defaultCount
                val builder = Accumulator(12, false)
                builder.primary = null
                builder.entries = ArrayList<Any?>()
                builder.secondary = null
                builder.namespace = ""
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
                // Events older than now minus the retention window count as expired; with now
                // 1000000 and retention 600000, anything before 400000 goes.
                val cutoff = eventStore.clock.now() - eventStore.config.eventRetentionMs
                val database = eventStore.getDatabase()
                database.beginTransaction()
                try {
                    val args = arrayOf(cutoff.toString())
                    // The expired counts are recorded per transport as MESSAGE_TOO_OLD before the
                    // delete runs, and in the same transaction, so the counts match what is
                    // removed.
                    val cursor = database.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name", args)
                    try {
                        while (cursor.moveToNext()) {
                            val count = cursor.getInt(0)
                            val transportName = cursor.getString(1)
                            eventStore.recordDropped(count, DropReason.MESSAGE_TOO_OLD, transportName)
                        }
                    } finally {
                        cursor.close()
                    }
                    // Returns the number of deleted rows.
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
                    // Clears the dropped counters and stamps the upload time together, so either
                    // both apply or neither does.
                    database.compileStatement("DELETE FROM log_event_dropped").execute()
                    database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + eventStore.clock.now())
                        .execute()
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
                null
            }
            else -> {
                val rescheduler = target as ContextRescheduler
                val contexts = (rescheduler.store as SqlEventStore).queryContexts(com.mapbox.maps.l(18)) as Iterable<DeliveryContext>
                for (context in contexts) {
                    // Every context found is rescheduled with attempt 1; the false flag is passed
                    // to each call.
                    rescheduler.scheduler.schedule(context, 1, false)
                }
                null
            }
        }
    }

    override fun invoke(listener: Any?) {
        val playerListener = listener as PlayerListener
        when (variant) {
            28 -> playerListener.onMediaMetadataChanged(source as MediaMetadataInfo)
            else -> playerListener.onTrackSelectionParametersChanged(source as TrackSelectionParams)
        }
    }

    override fun onResult(map: Map<Any?, Any?>) {
        val fragment = (source as FragmentRef).fragment as DateRangeFormFragment
        fragment.timeZoneInfo = map
        val label = LiveChatUtil.getString(map["gmt"]) + " " + LiveChatUtil.getString(map["name"])
        fragment.timeZoneLabel.setText(label)
    }

    override fun onComplete(task: Task<Any?>) {
        val target = source
        when (variant) {
            13 -> {
                val mode = BaseClass.DEFAULT_MODE
                if (task.isSuccessful) {
                    // A null user id is stored as an empty string, and it is also passed to Adapty
                    // and analytics in that form.
                    var userId = task.result as String?
                    if (userId == null) userId = ""
                    // apply() writes asynchronously; the value may not yet be on disk when Adapty
                    // activates.
                    AppPrefs.editor.putString("USER_ID", userId)
                    AppPrefs.editor.apply()
                    val app = target as BaseClass
                    Adapty.activate(
                        app.applicationContext,
                        AdaptyConfig.Builder("YOUR_ADAPTY_PUBLIC_SDK_KEY").withObserverMode(false).withCustomerUserId(userId).build()
                    )
                    val analytics = app.analyticsManager.firebase
                    // Analytics may be absent; the id is then only saved and sent to Adapty.
                    if (analytics != null) analytics.a.zzO(userId)
                }
            }
            else -> TasksKt.a(target as CompletableDeferred<*>, task)
        }
    }

    override fun onFailure(e: Exception) {
        GoogleDeviceLocationProvider.i(source as GoogleDeviceLocationProvider, e)
    }

    override fun onSuccess(result: Any?) {
        (source as CallbackDispatcher).invoke(result)
    }

    override fun sendMapLoadingError(error: MapLoadingError) {
        when (variant) {
            4 -> MapboxMap.q(source as NativeObserver, error)
            else -> MapboxMap.u(source as MapboxMap, error)
        }
    }

    override fun statusChanged(isOffline: Boolean) {
        MapboxHttpClient.a(source as MapboxHttpClient, isOffline)
    }

    override fun then(task: Task<Any?>): Any? {
        return when (variant) {
            // Returns true only when the report was enqueued; failing to delete the file is logged
            // as a warning but still counts as success.
            0 -> {
                source as ReportSender
                if (task.isSuccessful) {
                    val result = task.result as CrashReportResult
                    val logger = CrashLogger.DEFAULT
                    logger.debug("Crashlytics report successfully enqueued to DataTransport: " + result.sessionId)
                    val reportFile = result.reportFile
                    if (reportFile.delete()) {
                        logger.debug("Deleted report file: " + reportFile.path)
                    } else {
                        logger.warn("Crashlytics could not delete report file: " + reportFile.path, null)
                    }
                    true
                } else {
                    Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", task.exception)
                    false
                }
            }
            // Releases one waiter whatever the task outcome, and returns null.
            1 -> {
                (source as CountDownLatch).countDown()
                null
            }
            // Chains the next task from LauncherState rather than returning a value.
            9 -> (source as LauncherState).call() as Task<*>
            else -> {
                (source as Runnable).run()
                // The runnable runs whatever the task outcome, and a task already completed with
                // null is returned.
                Tasks.forResult(null as Void?)
            }
        }
    }
}
