/*
 * Packs many unrelated deferred jobs into one Runnable. The constructor fixes an integer kind, and
 * run() switches on it, casts target to the type that branch needs and does that job. Most
 * branches do their work once per run. The two edge-scroll branches and the fling branch post this
 * same object again for the next animation frame until their stop condition holds. The reference
 * branch blocks in a loop until its thread is interrupted. The object itself keeps only target and
 * kind, so all working state lives in the targets and in the static objects some branches reach.
 */
package app.dispatch2

import android.content.ComponentName
import android.graphics.Rect
import android.os.SystemClock
import android.text.style.ClickableSpan
import android.util.Log
import android.view.MotionEvent
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.compose.ui.platform.AndroidComposeView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import anim.AnimationRunner
import app.chat.ChatAdapter
import checks.ThreadChecks
import app.ui.clicks.ChatBroadcastReceiver
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.internal.B_2
import com.google.android.gms.common.internal.M_2
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.android.material.textfield.TextInputLayout
import com.google.ar.sceneform.rendering.TextureInternalData
import com.zoho.livechat.android.utils.LiveChatUtil
import fling.FlingAnimator
import holders.LazyHolder
import input.InputHelper
import java.io.IOException
import java.lang.ref.ReferenceQueue
import java.util.Date
import java.util.Hashtable
import kit.Executable
import app.chat.launcher.LauncherManager
import measurement.BackgroundListener
import measurement.CleanupTask
import measurement.ConfigFetcher
import measurement.ContentRegistrar
import measurement.DeferredAction
import measurement.EventBatcher
import measurement.FlagsHolder
import measurement.MeasurementManager
import measurement.MeasurementService
import measurement.ServiceConnector
import measurement.ServiceHolder
import measurement.ServiceLocator
import measurement.SessionEndTask
import measurement.SessionTimeout
import measurement.UploadController
import measurement.UploadHelper
import measurement.UploadStarter
import measurement.WorkerInitializer
import livechat.launch.ChatNotifier
import observe.ObserverRef
import profile.ProfileCallback
import profile.TaskContinuation
import recycler.BaseMessageHolder
import recycler.DepartmentItemViewHolder
import sdk.ChatSdkSetup
import service.ServiceRequest
import setup.InitMarker
import app.swipe.SwipeAnimationListener
import swipe.SwipeScroller
import sync.SyncTask
import tasks.TaskSource
import app.work.AnimatorHolder
import app.work.ReferralShareRequest

/**
 * Runnable whose work is chosen by [kind]; [target] is the object that work acts on.
 */
class DispatchRunnable(var target: Any?, val kind: Int) : Runnable {

    /**
     * Builds a kind-12 job with the helper as target. The flag is neither stored nor read, so true
     * and false give the same job, which starts the uploads of the helper's controller.
     */
    constructor(helper: UploadHelper, flag: Boolean) : this(helper, 12)

    /**
     * Builds a kind-16 job. The marker is not stored; only the controller becomes the target of
     * the full startup sequence in run().
     */
    constructor(controller: UploadController, marker: InitMarker) : this(controller, 16)

    /**
     * Runs the job picked by kind on each call. Any kind outside 0 to 28, negative ones included,
     * falls to the else branch, whose target must be a Hashtable. Each branch's cast is unchecked,
     * so a target of another type throws ClassCastException there, before any work is done.
     */
    override fun run() {
        when (kind) {
            0 -> {
                val e1 = IOException("TIMEOUT")
                // trySetException succeeds only while the task is still incomplete. The warning is
                // therefore logged only when this timeout completes the task; if a result was
                // already set, nothing happens.
                if ((target as TaskCompletionSource<*>).trySetException(e1)) {
                    Log.w("Rpc", "No response")
                }
            }
            1 -> {
                // Animates from the current animated value back to 0 over 500 ms and records state
                // 3. With state 1 the running animator is cancelled first. With state 2 it is
                // retargeted without a cancel. Any other state returns without touching the
                // animator.
                val b1 = target as DepartmentItemViewHolder
                val state = b1.state
                val animator = b1.animator
                if (state != 1) {
                    if (state != 2) {
                        return
                    }
                } else {
                    animator.cancel()
                }
                b1.state = 3
                // The animated value must be a Float. Starting from it means the new animation
                // begins where the old one stopped rather than jumping.
                animator.setFloatValues(animator.animatedValue as Float, 0.0f)
                animator.duration = 500
                animator.start()
            }
            2 -> {
                // Scrolls the list while the selected item is dragged past its edges
                val b1 = target as BaseMessageHolder
                // With no held item there is nothing to follow, so nothing scrolls and this
                // runnable is not posted again, which ends the per-frame loop.
                if (b1.holder != null) {
                    val now = System.currentTimeMillis()
                    val startTime = b1.scrollStartTime
                    // Long.MIN_VALUE marks that no edge scroll is under way, and elapsed is then
                    // 0. Otherwise elapsed is the milliseconds since the current scroll began, and
                    // it is handed to computeScrollDelta.
                    val elapsed = if (startTime != Long.MIN_VALUE) now - startTime else 0L
                    val layoutManager = b1.recyclerView.layoutManager!!
                    if (b1.offsetRect == null) {
                        // The rect is created once and then reused on every later frame.
                        b1.offsetRect = Rect()
                    }
                    val view = b1.holder.view
                    layoutManager.n(b1.offsetRect, view)
                    var i1: Int
                    // Only when o() is true is there a horizontal overshoot. It is negative while
                    // dx < 0 and the left edge, less offsetRect.left, passes the left padding. It
                    // is positive while dx > 0 and the right edge passes the width minus the right
                    // padding. Otherwise it is 0. Example: left 10, offsetRect.left 0, paddingLeft
                    // 16, dx -3 gives -6.
                    if (layoutManager.o()) {
                        val left = (b1.x + b1.dx).toInt()
                        i1 = left - b1.offsetRect.left - b1.recyclerView.paddingLeft
                        val dx = b1.dx
                        if (!(dx < 0.0f) || i1 >= 0) {
                            if (!(dx > 0.0f)) {
                                i1 = 0
                            } else {
                                i1 = b1.holder.view.width + left + b1.offsetRect.right -
                                        (b1.recyclerView.width - b1.recyclerView.paddingRight)
                                if (i1 <= 0) {
                                    i1 = 0
                                }
                            }
                        }
                    } else {
                        i1 = 0
                    }
                    var var12 = 0
                    // The same rule applies vertically when p() is true. Example: list height 800,
                    // paddingBottom 0, item height 100, top 720, offsetRect.bottom 0, dy 5 gives
                    // 100 + 720 - 800 = 20.
                    if (layoutManager.p()) {
                        val top = (b1.y + b1.dy).toInt()
                        val overTop = top - b1.offsetRect.top - b1.recyclerView.paddingTop
                        val dy = b1.dy
                        if (dy < 0.0f && overTop < 0) {
                            var12 = overTop
                        } else if (dy > 0.0f) {
                            val overBottom = b1.holder.view.height + top + b1.offsetRect.bottom -
                                    (b1.recyclerView.height - b1.recyclerView.paddingBottom)
                            if (overBottom > 0) {
                                var12 = overBottom
                            }
                        }
                    }
                    if (i1 != 0) {
                        val recyclerView = b1.recyclerView
                        val width = b1.holder.view.width
                        b1.recyclerView.width
                        // computeScrollDelta replaces the raw overshoot with this frame's scroll
                        // step, given the list, the item size and the elapsed time.
                        i1 = b1.scroller.computeScrollDelta(recyclerView, width, i1, elapsed)
                    }
                    if (var12 != 0) {
                        val recyclerView = b1.recyclerView
                        val height = b1.holder.view.height
                        b1.recyclerView.height
                        var12 = b1.scroller.computeScrollDelta(recyclerView, height, var12, elapsed)
                    }
                    // When a frame scrolls nothing, the start time is reset and nothing is posted
                    // again, so the next drag past an edge starts timing from zero.
                    if (i1 == 0 && var12 == 0) {
                        b1.scrollStartTime = Long.MIN_VALUE
                    } else {
                        // Only the first scrolling frame records the start time, so elapsed keeps
                        // growing across the frames of one scroll.
                        if (b1.scrollStartTime == Long.MIN_VALUE) {
                            b1.scrollStartTime = now
                        }
                        b1.recyclerView.scrollBy(i1, var12)
                        val holder = b1.holder
                        if (holder != null) {
                            // The holder is read again and checked for null before it is passed to
                            // applyHolder after the scroll.
                            b1.applyHolder(holder)
                        }
                        // Any pending scrollRunnable is dropped before this object is queued for
                        // the next frame. The loop goes on until a frame computes no scroll.
                        b1.recyclerView.removeCallbacks(b1.scrollRunnable)
                        b1.recyclerView.postOnAnimation(this)
                    }
                }
            }
            3 -> {
                (target as StaggeredGridLayoutManager).O0()
            }
            4 -> (target as Executable).execute()
            5 -> {
                // Does one fling step per frame while running. The first frame stamps the start
                // and last times, sets the deadline to -1 (no deadline) and sets lastProgress to
                // 0.5. The fling stops when a set deadline plus timeout has passed or
                // isAnimating() returns false.
                val b1 = target as FlingAnimator
                if (b1.running) {
                    val m1 = b1.firstFrame
                    val a1 = b1.state
                    if (m1) {
                        b1.firstFrame = false
                        val l2 = AnimationUtils.currentAnimationTimeMillis()
                        a1.startTime = l2
                        a1.deadline = -1L
                        a1.lastTime = l2
                        a1.lastProgress = 0.5f
                    }
                    if (a1.deadline > 0L && AnimationUtils.currentAnimationTimeMillis() > a1.deadline + a1.timeout
                        || !b1.isAnimating()
                    ) {
                        b1.running = false
                    } else {
                        val n = b1.needsCancelEvent
                        val c1 = b1.view
                        if (n) {
                            b1.needsCancelEvent = false
                            val time = SystemClock.uptimeMillis()
                            // Before scrolling, the view receives one synthetic MotionEvent with
                            // action 3, ACTION_CANCEL, at the current uptime, and the event is
                            // then recycled. Clearing needsCancelEvent means this is sent only
                            // once until the flag is set again.
                            val e2 = MotionEvent.obtain(time, time, 3, 0f, 0f, 0)
                            c1.onTouchEvent(e2)
                            e2.recycle()
                        }
                        if (a1.lastTime == 0L) {
                            throw RuntimeException("Cannot compute scroll delta before calling start()")
                        }
                        val l2 = AnimationUtils.currentAnimationTimeMillis()
                        val f1 = a1.interpolate(l2)
                        val l4 = l2 - a1.lastTime
                        a1.lastTime = l2
                        // The step is the frame's delta time × (4f − 4f²) × scale, where f is
                        // interpolate(now). The factor 4f − 4f² is 0 at f = 0 and f = 1 and peaks
                        // at 1 for f = 0.5. Example: 16 ms, f 0.25 and scale 10 give 16 × 0.75 ×
                        // 10 = 120 pixels, truncated to an int.
                        val i1 = (l4 * (f1 * 4.0f + -4.0f * f1 * f1) * a1.scale).toInt()
                        b1.scroller.scrollListBy(i1)
                        c1.postOnAnimation(this)
                    }
                }
            }
            6 -> {
                val b1 = target as SyncTask
                // shouldRun() and the setting of inProgress happen under one lock on the task. No
                // other block synchronized on the task can therefore run between the check and the
                // flag.
                val shouldRun = synchronized(b1) {
                    val ready = b1.shouldRun()
                    if (ready) {
                        synchronized(b1) {
                            b1.inProgress = true
                        }
                    }
                    ready
                }
                if (shouldRun) {
                    val n_ = b1.configSource.getConfig()
                    val now = System.currentTimeMillis()
                    // While now is still before the config's expiry, the run is only rescheduled.
                    // Otherwise both tasks start. whenAllComplete finishes even if one of them
                    // fails, so TaskContinuation runs in either case, and ProfileCallback runs
                    // after it, both on the task's executor.
                    if (Date(now).before(n_.expiry)) {
                        b1.scheduleRun()
                    } else {
                        val source = b1.taskSource as TaskSource
                        val v1 = source.primaryTask()
                        val p1 = source.secondaryTask()
                        val b2 = Tasks.whenAllComplete(v1, p1)
                        val d1 = TaskContinuation(b1, v1, p1, 5)
                        val b3 = b2.continueWithTask(b1.executor, d1)
                        Tasks.whenAllComplete(b3).continueWith(b1.executor, ProfileCallback(8, b1, b3))
                    }
                }
            }
            7 -> {
                // Scrolls the list while the swiped item is dragged past its edges
                val b1 = target as SwipeScroller
                // Applies the same edge-scroll rule as kind 2 to a SwipeScroller target. A
                // negative step scrolls left or up and a positive one right or down.
                if (b1.holder != null) {
                    val now = System.currentTimeMillis()
                    val startTime = b1.scrollStartTime
                    val elapsed = if (startTime != Long.MIN_VALUE) now - startTime else 0L
                    val layoutManager = b1.recyclerView.layoutManager!!
                    if (b1.offsetRect == null) {
                        b1.offsetRect = Rect()
                    }
                    val view = b1.holder.view
                    layoutManager.n(b1.offsetRect, view)
                    var v1: Int
                    if (layoutManager.o()) {
                        val left = (b1.x + b1.dx).toInt()
                        v1 = left - b1.offsetRect.left - b1.recyclerView.paddingLeft
                        val dx = b1.dx
                        if (!(dx < 0.0f) || v1 >= 0) {
                            if (!(dx > 0.0f)) {
                                v1 = 0
                            } else {
                                v1 = b1.holder.view.width + left + b1.offsetRect.right -
                                        (b1.recyclerView.width - b1.recyclerView.paddingRight)
                                if (v1 <= 0) {
                                    v1 = 0
                                }
                            }
                        }
                    } else {
                        v1 = 0
                    }
                    var i1 = 0
                    if (layoutManager.p()) {
                        val top = (b1.y + b1.dy).toInt()
                        // Example: top 5, offsetRect.top 0, paddingTop 20, dy -2 gives var8 = -15,
                        // so i1 is -15 before computeScrollDelta.
                        val var8 = top - b1.offsetRect.top - b1.recyclerView.paddingTop
                        val dy = b1.dy
                        if (dy < 0.0f && var8 < 0) {
                            i1 = var8
                        } else if (dy > 0.0f) {
                            val overBottom = b1.holder.view.height + top + b1.offsetRect.bottom -
                                    (b1.recyclerView.height - b1.recyclerView.paddingBottom)
                            if (overBottom > 0) {
                                i1 = overBottom
                            }
                        }
                    }
                    if (v1 != 0) {
                        val recyclerView = b1.recyclerView
                        val width = b1.holder.view.width
                        b1.recyclerView.width
                        v1 = b1.scroller.computeScrollDelta(recyclerView, width, v1, elapsed)
                    }
                    if (i1 != 0) {
                        val recyclerView = b1.recyclerView
                        val height = b1.holder.view.height
                        b1.recyclerView.height
                        i1 = b1.scroller.computeScrollDelta(recyclerView, height, i1, elapsed)
                    }
                    if (v1 == 0 && i1 == 0) {
                        b1.scrollStartTime = Long.MIN_VALUE
                    } else {
                        if (b1.scrollStartTime == Long.MIN_VALUE) {
                            b1.scrollStartTime = now
                        }
                        b1.recyclerView.scrollBy(v1, i1)
                        val holder = b1.holder
                        if (holder != null) {
                            b1.applyHolder(holder)
                        }
                        b1.recyclerView.removeCallbacks(b1.scrollRunnable)
                        b1.recyclerView.postOnAnimation(this)
                    }
                }
            }
            8 -> {
                val b1 = target as SwipeAnimationListener
                // The holder stops being recyclable before the animator starts, so the change is
                // already in place when the first animation frame runs.
                b1.viewHolder.setRecyclable(false)
                b1.animator.start()
            }
            9 -> {
                // Hands every collected reference to the holder until interrupted
                val b1 = target as AnimatorHolder
                // Returns only when interrupted. remove() blocks until a reference is enqueued, so
                // this needs a thread of its own.
                while (true) {
                    try {
                        while (true) {
                            // Every reference taken from the queue must be an ObserverRef. Any
                            // other kind fails the cast, and the loop ends with that exception
                            // rather than by interrupt.
                            b1.onCollected((b1.queue as ReferenceQueue<*>).remove() as ObserverRef)
                        }
                    } catch (var3: InterruptedException) {
                        // Catching InterruptedException clears the thread's interrupt status.
                        // Setting it again lets the code that owns the thread still see the
                        // interrupt after this returns.
                        Thread.currentThread().interrupt()
                        return
                    }
                }
            }
            10 -> {
                val m1 = (target as TextInputLayout).c.g
                m1.performClick()
                m1.jumpDrawablesToCurrentState()
            }
            11 -> (target as AnimationRunner).resetOffset(0)
            12 -> (target as UploadHelper).controller.startUploads()
            13 -> {
                val c1 = (target as ServiceHolder).manager
                // The locator's context and the fixed service class name make up the ComponentName
                // passed to handleDisconnect together with the manager.
                val m1 = (c1.locator as ServiceLocator).context
                MeasurementManager.handleDisconnect(
                    c1,
                    ComponentName(m1, "com.google.android.gms.measurement.AppMeasurementService")
                )
            }
            14 -> {
                val c1 = ((target as ServiceRequest).holder as ServiceHolder).manager
                val scheduler = (c1.locator as ServiceLocator).scheduler
                // The scheduler is checked with ensureRunning before a kind-2 ServiceConnector is
                // posted to it. The connect work thus runs on that scheduler, not on the calling
                // thread.
                ServiceLocator.ensureRunning(scheduler)
                scheduler.post(ServiceConnector(c1, 2))
            }
            15 -> {
                // Handles the move to the background in this order. It logs and sets the
                // backgrounded preference and marks the listener backgrounded. Unless session end
                // is deferred, it ends the session and cancels its timeout. It then logs the
                // timestamp, calls the measurement service when allowed and, if the flag is on,
                // schedules a batch upload.
                val b1 = target as SessionEndTask
                val c1 = b1.session.owner as BackgroundListener
                c1.checkOnWorkerThread()
                val b2 = c1.locator as ServiceLocator
                val i1 = b2.logger
                ServiceLocator.ensureRunning(i1)
                i1.debug.log("Application going to the background")
                val h1 = b2.preferences
                ServiceLocator.ensureInitialized(h1)
                h1.backgrounded.set(true)
                c1.checkOnWorkerThread()
                c1.isBackgrounded = true
                val g1 = b2.config
                // The session is ended here, with the stored elapsed time, only when session end
                // is not deferred.
                if (!g1.isSessionEndDeferred()) {
                    val elapsed = b1.elapsed
                    val g2 = c1.sessionTimer
                    g2.endSession(false, false, elapsed)
                    (g2.timeout as SessionTimeout).cancel()
                }
                val i2 = b2.logger
                ServiceLocator.ensureRunning(i2)
                val l2 = b1.timestampMillis
                i2.info.logValue(l2, "Application backgrounded at: timestamp_millis")
                val p2 = b2.client
                ServiceLocator.ensureActive(p2)
                p2.checkOnWorkerThread()
                p2.checkInitialized()
                val b3 = p2.locator as ServiceLocator
                val n1_ = b3.measurementManager()
                n1_.checkOnWorkerThread()
                n1_.checkInitialized()
                // The service is called unless it is available and reports a version below 242600.
                // An unavailable service still gets the call.
                var callService = true
                if (n1_.isServiceAvailable()) {
                    val l3 = (n1_.locator as ServiceLocator).configStore
                    ServiceLocator.ensureInitialized(l3)
                    if (l3.serviceVersion() < 242600) {
                        callService = false
                    }
                }
                if (callService) {
                    val n1_1 = b3.measurementManager()
                    n1_1.checkOnWorkerThread()
                    n1_1.checkInitialized()
                    val q = n1_1.buildAppInfo(true)
                    n1_1.runOnService(DeferredAction(n1_1, q, 2))
                }
                // When the batch-upload flag is on, the minimum latency is 1000 ms if the package
                // matches the sgtm config. Otherwise it is that package's BATCH_UPLOAD_LATENCY
                // value.
                if (g1.isEnabled(null, FlagsHolder.SGTM_BATCH_UPLOAD_ENABLED)) {
                    val l3 = b2.configStore
                    ServiceLocator.ensureInitialized(l3)
                    val a1 = b2.context
                    val l4: Long
                    if (l3.matchesPackage(a1.packageName, g1.sgtmConfig)) {
                        l4 = 1000L
                    } else {
                        l4 = g1.getLong(a1.packageName, FlagsHolder.BATCH_UPLOAD_LATENCY)
                    }
                    ServiceLocator.ensureRunning(i2)
                    i2.verbose.logValue(l4, "[sgtm] Scheduling batch upload with minimum latency in millis")
                    ServiceLocator.ensureCreated(b2.uploadService)
                    b2.uploadService.scheduleUpload(l4)
                }
            }
            16 -> {
                // Runs startup on the worker thread. It creates the starter, then creates and
                // initializes the service, worker initializer, registrar, batcher and fetcher in
                // that order, then creates the helper. After that it starts the service, prunes
                // stale trigger URIs, seeds a first trigger time and starts uploads.
                val b1 = target as UploadController
                b1.scheduler().checkOnWorkerThread()
                b1.starter = UploadStarter(b1)
                val m1 = MeasurementService(b1)
                m1.initialize()
                b1.service = m1
                val v1 = b1.settings()
                val a1 = b1.appContext
                M_2.h(a1)
                v1.context = a1
                val x1 = WorkerInitializer(b1)
                x1.initialize()
                b1.initializer = x1
                val p1 = ContentRegistrar(b1)
                p1.initialize()
                b1.registrar = p1
                val i1 = EventBatcher(b1, 1)
                i1.initialize()
                b1.batcher = i1
                val i_ = ConfigFetcher(b1)
                i_.initialize()
                b1.fetcher = i_
                b1.helper = UploadHelper(b1)
                // A mismatch between expected and initialized counts is only logged. initialized
                // is still set to true and startup continues.
                if (b1.expectedComponents != b1.initializedComponents) {
                    b1.logger().error.logValues(
                        "Not all upload components initialized",
                        b1.expectedComponents,
                        b1.initializedComponents
                    )
                }
                b1.initialized.set(true)
                b1.logger().verbose.log("UploadController is now fully initialized")
                b1.scheduler().checkOnWorkerThread()
                val c1 = b1.service
                UploadController.requireNonNull(c1)
                c1.start()
                val c2 = b1.service
                UploadController.requireNonNull(c2)
                c2.checkOnWorkerThread()
                c2.checkInitialized()
                if (c2.hasDatabase()) {
                    val maxAge = FlagsHolder.TRIGGER_URI_MAX_AGE
                    // A max age of 0 turns pruning off. Otherwise rows whose timestamp_millis
                    // differs from now by more than the max age, in either direction, are deleted.
                    // Example: max age 1000 and now 5000 delete rows stamped below 4000 or above
                    // 6000.
                    if ((maxAge.get(null) as Long) != 0L) {
                        val database = c2.getDatabase()
                        val b2 = c2.locator as ServiceLocator
                        val deleted = database.delete(
                            "trigger_uris",
                            "abs(timestamp_millis - ?) > cast(? as integer)",
                            arrayOf(System.currentTimeMillis().toString(), maxAge.get(null).toString())
                        )
                        if (deleted > 0) {
                            val logger = b2.logger
                            ServiceLocator.ensureRunning(logger)
                            logger.verbose.logValue(deleted, "Deleted stale trigger uris. rowsDeleted")
                        }
                    }
                }
                // A last trigger time of 0 means none was recorded, so the current time is stored
                // as the first one before uploads start.
                if (b1.initializer.triggerStore.lastTrigger() == 0L) {
                    val triggerStore = b1.initializer.triggerStore
                    b1.timeProvider()
                    triggerStore.recordTrigger(System.currentTimeMillis())
                }
                b1.startUploads()
            }
            17 -> {
                val b1 = target as ServiceLocator
                val l2 = b1.configStore
                ServiceLocator.ensureInitialized(l2)
                l2.checkOnWorkerThread()
                // Only eligibility 1 proceeds. Any pending connection is cancelled first, then a
                // kind-3 CleanupTask runs on a new thread. Any other value only logs a warning.
                if (l2.eligibility() == 1L) {
                    val p2 = b1.client
                    ServiceLocator.ensureActive(p2)
                    p2.checkOnWorkerThread()
                    val m1 = p2.pendingConnection
                    if (m1 != null) {
                        m1.cancel()
                    }
                    ServiceLocator.ensureActive(p2)
                    Thread(CleanupTask(p2, 3)).start()
                } else {
                    val i1 = b1.logger
                    ServiceLocator.ensureRunning(i1)
                    i1.warn.log("registerTrigger called but app not eligible")
                }
            }
            18 -> {
                val b1 = (target as ChatBroadcastReceiver).measurement as ServiceLocator
                ServiceLocator.ensureCreated(b1.uploadService)
                // The delay is read from SCHEDULED_UPLOAD_DELAY on each run and must hold a Long,
                // or the cast fails.
                b1.uploadService.scheduleUpload(FlagsHolder.SCHEDULED_UPLOAD_DELAY.get(null) as Long)
            }
            19 -> {
                val b1 = target as AndroidComposeView
                // Pending posts of this same runnable are removed first, so it is not left queued
                // a second time.
                b1.removeCallbacks(this)
                val motionEvent = b1.N0
                if (motionEvent != null) {
                    val stylusHover = motionEvent.getToolType(0) == 3
                    val actionMasked = motionEvent.actionMasked
                    // With tool type 3, masked actions 10 and 1 are skipped. With any other tool
                    // type only action 1 is skipped. Actions 7 and 9 are passed on as 7, and every
                    // other action as 2.
                    if (if (stylusHover) actionMasked != 10 && actionMasked != 1 else actionMasked != 1) {
                        val action = if (actionMasked != 7 && actionMasked != 9) 2 else 7
                        b1.H(motionEvent, action, b1.O0, false)
                    }
                }
            }
            20 -> {
                // The target's flag is cleared while holding this runnable's monitor. After that
                // the static queue is drained until poll returns null.
                synchronized(this) {
                    (target as androidx.databinding.e_2).g = false
                }
                while (true) {
                    val reference = androidx.databinding.e_2.s.poll() ?: break
                    if (reference is androidx.databinding.f_2) {
                        reference.a()
                    }
                }
                if (!(target as androidx.databinding.e_2).i.isAttachedToWindow) {
                    val root = (target as androidx.databinding.e_2).i
                    val listener = androidx.databinding.e_2.t
                    // Removing the listener before adding it keeps it registered only once on a
                    // root that is not yet attached.
                    root.removeOnAttachStateChangeListener(listener)
                    (target as androidx.databinding.e_2).i.addOnAttachStateChangeListener(listener)
                } else {
                    val b1 = target as androidx.databinding.e_2
                    if (b1.j) {
                        b1.I()
                    } else if (b1.D()) {
                        b1.j = true
                        b1.C()
                        b1.j = false
                    }
                }
            }
            21 -> {
                val b1 = target as com.bumptech.glide.k_2
                b1.c.f(b1)
            }
            22 -> {
                val b1 = target as com.google.android.gms.common.api.internal.M_2
                b1.d.cancelAvailabilityErrorNotifications(b1.c)
            }
            23 -> (target as com.google.android.gms.common.api.internal.V).h()
            24 -> {
                val b1 = ((target as LazyHolder).delegate as com.google.android.gms.common.api.internal.V).b
                // The message starts with the runtime class name of the object being disconnected.
                b1.disconnect(b1.javaClass.name + " disconnecting because it was signed out.")
            }
            25 -> (target as com.google.android.gms.common.api.internal.n0_2).g.b(ConnectionResult(4))
            26 -> {
                val b1 = target as B_2
                val lock = b1.m
                // The target's lock is held for the whole call and released in finally, even if
                // the call throws.
                lock.lock()
                try {
                    B_2.m(b1)
                } finally {
                    lock.unlock()
                }
            }
            27 -> {
                // The UI-thread check comes first, so the count changes only on that thread. Each
                // run lowers the count by one, and s() runs once it reaches 0 or below. Example:
                // from 1 it runs, from 2 it does not.
                ThreadChecks.requireUiThread()
                val b1 = target as TextureInternalData
                if (--b1.b <= 0) {
                    b1.s()
                }
            }
            28 -> {
                val b1 = target as InputHelper
                val d1 = b1.spanHelper as com.zoho.livechat.android.utils.g_2
                d1.f = true
                val textView = b1.textView as TextView
                textView.performHapticFeedback(0)
                d1.c(textView)
                val m1 = ReferralShareRequest.create(textView, b1.span as ClickableSpan)
                val listener = d1.h
                if (listener != null) {
                    val adapter = listener.adapter as ChatAdapter?
                    var url = m1.url as String
                    // Each of "mailto:" and "tel:" is stripped if the URL starts with it,
                    // case-sensitively. So "mailto:x" becomes "x", while "MAILTO:x" and web links
                    // stay unchanged.
                    for (prefix in listOf("mailto:", "tel:")) {
                        if (url.startsWith(prefix, false)) {
                            url = url.removePrefix(prefix)
                        }
                    }
                    // Text is copied only if something remains after stripping and the listener's
                    // adapter is not null. With no listener, the span's own onClick runs instead.
                    if ((if (url.length > 0) adapter else null) != null) {
                        LiveChatUtil.copyText(url)
                    }
                } else {
                    (m1.span as ClickableSpan).onClick(textView)
                }
            }
            else -> {
                // An exception from the listener, the launcher refresh or the notifier update is
                // caught and logged. The steps after a failing one are skipped, but run() itself
                // does not throw.
                try {
                    val listener = ChatSdkSetup.propertiesListener
                    if (listener != null) {
                        listener.onPropertiesLoaded(target as Hashtable<*, *>, "libraryproperties")
                    }
                    LauncherManager.refresh(true)
                    ChatNotifier.update(false)
                } catch (e1: Exception) {
                    LiveChatUtil.log(e1)
                }
            }
        }
    }

    /**
     * Target starts as null, but kind 28 casts it to InputHelper, so target must be assigned
     * before run() is called.
     */
    constructor() : this(null, 28)

}
